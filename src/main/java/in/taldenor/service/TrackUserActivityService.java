/*
 * Sends one user-activity record to the server. The TrackUserActivity object arrives serialized in
 * the start intent. The service sets its category id, looked up locally from the record's business
 * id, and adds the device's latitude and longitude when a location is available. It then posts the
 * record with the stored API key and logs the status code.
 */
package in.taldenor.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import in.taldenor.controller.TaldenorDataController;
import in.taldenor.models.Response;
import in.taldenor.models.TrackUserActivity;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.ConstantsUtils;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

public class TrackUserActivityService extends IntentService {

    public TrackUserActivityService() {
        super(TrackUserActivityService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TrackUserActivity trackUserActivity = (TrackUserActivity) intent.getSerializableExtra(ConstantsUtils
                .INTENT_FOR_TRACK_USER_ACTIVITY);
        Boolean isChat = intent.getExtras().getBoolean(ConstantsUtils.IS_CHAT);
        int categoryId = TaldenorDataController.getInstance(this).getCategoryId(trackUserActivity.getBusinessId());

        String apiKey = TaldenorSharedPrefrence.getInstance(this).getApiKey("");
        Location location = AndroidUtils.getLocation(this);

        // Without a location, the coordinates keep whatever values the object carried in the
        // intent.
        if (location != null) {
            trackUserActivity.setLatitude(location.getLatitude());
            trackUserActivity.setLongitude(location.getLongitude());
        }

        trackUserActivity.setCategoryId(categoryId);
        Response response = WebServices.trackUserActivity(apiKey, trackUserActivity);

        if (response != null) {
            Log.i(TrackUserActivityService.class.getName(), response.getStatusCode() + "");
        }
    }
}
