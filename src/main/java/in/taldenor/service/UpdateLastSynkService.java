/*
 * Calls the last-sync update endpoint with the stored API key and logs the returned status code.
 */
package in.taldenor.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import in.taldenor.models.Response;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

public class UpdateLastSynkService extends IntentService {

    public UpdateLastSynkService() {
        super(UpdateLastSynkService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String apiKey = TaldenorSharedPrefrence.getInstance(this).getApiKey("");
        Response response = WebServices.updateLastSynkData(apiKey);

        // Nothing depends on the outcome: a null response is skipped and any status code is only
        // logged.
        if (response != null) {
            Log.i(UpdateLastSynkService.class.getName(), response.getStatusCode() + "");
        }
    }
}
