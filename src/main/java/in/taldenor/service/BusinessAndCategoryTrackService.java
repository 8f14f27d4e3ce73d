/*
 * Uploads the business and category hit counts kept by TaldenorDataController and clears them once
 * the server accepts them. Each start request is handled on the IntentService worker thread. It
 * reads both count lists, wraps them in a HitCountRequest, serializes that to JSON and posts it
 * with the stored API key.
 */
package in.taldenor.service;

import android.app.IntentService;
import android.content.Intent;

import in.taldenor.controller.TaldenorDataController;
import in.taldenor.models.BusinessTrack;
import in.taldenor.models.CategoryTrack;
import in.taldenor.models.HitCountRequest;
import in.taldenor.models.Response;
import in.taldenor.utils.JsonUtil;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import java.util.ArrayList;

public class BusinessAndCategoryTrackService extends IntentService {

    public BusinessAndCategoryTrackService() {
        super(BusinessAndCategoryTrackService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
          String apiKey = TaldenorSharedPrefrence.getInstance(this).getApiKey("");
        ArrayList<BusinessTrack> businessTracks = TaldenorDataController.getInstance(this).getBusinessHitCount();
        ArrayList<CategoryTrack> categoryTracks = TaldenorDataController.getInstance(this).getCategoryHitCount();
        HitCountRequest request = new HitCountRequest();
        request.setBusiness(businessTracks);
        request.setCategory(categoryTracks);
        String dataToTrack = JsonUtil.toJson(request);
        Response response = WebServices.updateHitCount(apiKey, dataToTrack);

        // Counts are reset only on status 200, so a null response or any other code leaves them
        // stored and the next run sends the same totals again.
        if (response != null) {
            if (response.getStatusCode() == 200) {
                TaldenorDataController.getInstance(this).resetBusinessHitCount();
                TaldenorDataController.getInstance(this).resetCategoryHitCount();
            }
        }
    }
}
