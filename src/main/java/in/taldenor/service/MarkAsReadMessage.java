/*
 * Tells the server that one message has been read, using the message id from the start intent and
 * the stored API key, and logs the returned status code.
 */
package in.taldenor.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import in.taldenor.models.Response;
import in.taldenor.utils.ConstantsUtils;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

public class MarkAsReadMessage extends IntentService {

    public MarkAsReadMessage() {
        super(MarkAsReadMessage.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int messageId = intent.getIntExtra(ConstantsUtils.INTENT_FOR_MESSAGE_ID, ConstantsUtils.DEFAULT_VALUE_FOR_INTEGER);

        // The default value doubles as an absent-id marker, so an intent without the extra sends
        // no request.
        if (messageId != ConstantsUtils.DEFAULT_VALUE_FOR_INTEGER) {
            Response response = WebServices.markReadMessage(TaldenorSharedPrefrence.getInstance(this).getApiKey(""),
                    messageId);
            if (response != null) {
                Log.i(MarkAsReadMessage.class.getName(), String.valueOf(response.getStatusCode()));
            }
        }
    }
}
