/*
 * Sends the device's current location to the server as the last visit, using the stored API key,
 * and logs the returned status code.
 */
package in.taldenor.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import in.taldenor.models.Response;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

public class UpdateLastVisitService extends IntentService {

    public UpdateLastVisitService() {
        super(UpdateLastVisitService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Location location = AndroidUtils.getLocation(this);

        // When no location is available, the run ends without reading the API key or making any
        // request.
        if (location != null) {
            String apiKey = TaldenorSharedPrefrence.getInstance(this).getApiKey("");
            Response response = WebServices.updateLastVisit(apiKey, location);

            if (response != null) {
                Log.i(UpdateLastVisitService.class.getName(), response.getStatusCode() + "");
            }
        }
    }
}
