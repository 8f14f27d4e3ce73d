/*
 * Fetches the user's profile from the server and copies its fields into shared preferences. The
 * work runs on the IntentService worker thread and is skipped entirely when no network is
 * available. On a 200 response the body stream is mapped to a UserProfile through Jackson, and six
 * of its fields are written through TaldenorSharedPrefrence.
 */
package in.taldenor.service;

import android.app.IntentService;
import android.content.Intent;

import in.taldenor.controller.ConnectivityController;
import in.taldenor.models.Response;
import in.taldenor.models.UserProfile;
import in.taldenor.utils.StreamUtility;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import org.codehaus.jackson.type.TypeReference;

public class GetUserProfileService extends IntentService {

    public GetUserProfileService() {
        super(GetUserProfileService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (ConnectivityController.isNetworkAvailable(this)) {
            String apiKey = TaldenorSharedPrefrence.getInstance(this).getApiKey("");
            Response response = WebServices.getUserProfile(apiKey);

            if (response != null) {
                if (response.getStatusCode() == 200) {
                    // The anonymous TypeReference subclass keeps the UserProfile target type
                    // available at runtime for the mapper.
                    UserProfile userProfile = StreamUtility.mapResponseToModel(response.getInputStream(), new
                            TypeReference<UserProfile>() {
                            });

                    // A null profile skips every write, so the values stored earlier stay as they
                    // were.
                    if (userProfile != null) {
                        TaldenorSharedPrefrence.getInstance(this).setCountryShortCode(userProfile
                                .getCountry_short_code());
                        TaldenorSharedPrefrence.getInstance(this).setUserEmail(userProfile.getUser_email());
                        TaldenorSharedPrefrence.getInstance(this).setUserName(userProfile.getUser_full_name());
                        TaldenorSharedPrefrence.getInstance(this).setUserPhone(userProfile.getUser_phone());
                        TaldenorSharedPrefrence.getInstance(this).setEmailVerified(userProfile.isEmailVerified());
                        TaldenorSharedPrefrence.getInstance(this).setPhoneVerified(userProfile.isPhoneVerified());
                    }
                }
            }
        }
    }
}
