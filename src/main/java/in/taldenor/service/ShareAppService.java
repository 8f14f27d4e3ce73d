/*
 * Reports to the server that the app was shared on a social network, sending the network id from
 * the start intent with the stored API key.
 */
package in.taldenor.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import in.taldenor.models.Response;
import in.taldenor.utils.ConstantsUtils;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

public class ShareAppService extends IntentService {

    public ShareAppService() {
        super(ShareAppService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The id is sent as read, so an intent without this extra sends
        // ConstantsUtils.DEFAULT_VALUE_FOR_INTEGER as the network id.
        int socialNetworkId = intent.getIntExtra(ConstantsUtils.INTENT_FOR_SOCIAL_NETWORK_ID, ConstantsUtils.DEFAULT_VALUE_FOR_INTEGER);
        String apiKey = TaldenorSharedPrefrence.getInstance(this).getApiKey("");
        Response response = WebServices.shareApp(apiKey, socialNetworkId);

        if (response != null) {
            if (response.getStatusCode() == 200) {
                Log.i(ShareAppService.class.getName(), "data successfully recorded");
            }
        }
    }
}
