/*
 * Fetches the unread message count for an API key and hands it back to the caller through a
 * ResultReceiver. Both the receiver and the key come from the start intent, not from stored
 * preferences. parseResponse reads the body as a JSON object and returns its unread_msg_count
 * field.
 */
package in.taldenor.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import in.taldenor.models.Response;
import in.taldenor.utils.ConstantsUtils;
import in.taldenor.utils.StreamUtility;
import in.taldenor.utils.WebServices;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadMessageCountService extends IntentService {

    private static final String UNREAD_MSG_COUNT = "unread_msg_count";

    public UnreadMessageCountService() {
        super(UnreadMessageCountService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver resultReceiver = intent.getParcelableExtra(ConstantsUtils.INTENT_FOR_RECIVER);
        String apiKey = intent.getStringExtra(ConstantsUtils.INTENT_FOR_API_KEY);
        Response response = WebServices.getUnreadMessageCount(apiKey);

        if (response != null) {
            Bundle bundle = new Bundle();

            // Only status 200 is handled, so a null response or any other code sends nothing to
            // the receiver.
            switch (response.getStatusCode()) {
                case 200:
                    try {
                        bundle.putInt(ConstantsUtils.INTENT_FOR_RESULT, parseResponse(response.getInputStream()));
                        resultReceiver.send(200, bundle);
                    } catch (JSONException e) {
                        // On a parse failure the same result key holds an error string instead of
                        // an int, so the receiver has to check the result code before reading the
                        // value.
                        bundle.putString(ConstantsUtils.INTENT_FOR_RESULT, ConstantsUtils.JSON_PARSING_ERROR);
                        resultReceiver.send(ConstantsUtils.JSON_PARSING_ERROR_RESULT_CODE, bundle);
                    }
                    break;
            }
        }
    }

    /**
     * JSONException is thrown for malformed JSON or a missing or non-numeric unread_msg_count
     * field.
     */
    private int parseResponse(InputStream inputStream) throws JSONException {
        String response = StreamUtility.convertStreamToString(inputStream);
        JSONObject jsonObject = new JSONObject(response);
        return jsonObject.getInt(UNREAD_MSG_COUNT);
    }
}
