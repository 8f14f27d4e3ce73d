/*
 * Records a business view: it stores a UserRecent entry stamped with the current date and passes
 * the business id to setBusinessHitCount.
 */
package in.taldenor.service;

import android.app.IntentService;
import android.content.Intent;

import in.taldenor.controller.TaldenorDataController;
import in.taldenor.models.UserRecent;
import in.taldenor.utils.ConstantsUtils;
import in.taldenor.utils.DateUtil;

public class UserRecentServiceService extends IntentService {

    public UserRecentServiceService() {
        super(UserRecentServiceService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The business id is read from the INTENT_FOR_MESSAGE_ID extra, so callers must store it
        // under that key; a missing extra writes nothing.
        int businessId = intent.getIntExtra(ConstantsUtils.INTENT_FOR_MESSAGE_ID, ConstantsUtils.DEFAULT_VALUE_FOR_INTEGER);

        if (businessId != ConstantsUtils.DEFAULT_VALUE_FOR_INTEGER) {
            UserRecent userRecent = new UserRecent(businessId, DateUtil.getCurrentDate(ConstantsUtils.DATE_FORMATE));
            TaldenorDataController.getInstance(this).setUserRecent(userRecent);
            TaldenorDataController.getInstance(this).setBusinessHitCount(businessId);
        }
    }
}
