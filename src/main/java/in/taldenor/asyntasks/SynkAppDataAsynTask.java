/*
 * Fetches the offline sync data on a background thread and maps a 200 response body into a
 * SynkData model. The request is anonymous or keyed depending on whether an api key is stored. On
 * the main thread, a parsed result is copied section by section into the TaldenorDataController
 * singleton, and then the listener is told with code 200. Without a result, the remembered status
 * code picks a toast or, for 401, a listener callback. The status reaches onPostExecute through a
 * field because the result carries only the model, and a listener must be set before execution
 * since both the 200 and 401 paths call it.
 */
package in.taldenor.asyntasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import in.taldenor.R;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Response;
import in.taldenor.models.SynkData;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.StreamUtility;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import org.codehaus.jackson.type.TypeReference;

public class SynkAppDataAsynTask extends AsyncTask<Void, Void, SynkData> {
    private Context mContext;
    /**
     * Last HTTP status seen in doInBackground; it stays 0 when no response came back, which
     * onPostExecute reports as a connection error.
     */
    private int mStatusCode;
    private ProgressDialog mProgressDialog;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;

    public SynkAppDataAsynTask(Context context) {
        mContext = context;
    }


    @Override
    protected SynkData doInBackground(Void... params) {
        // A missing key reads as the empty default, which selects the anonymous request below.
        String token = TaldenorSharedPrefrence.getInstance(mContext).getApiKey("");
        Response response = null;

        // Without a stored api key the data is fetched anonymously
        if (TextUtils.isEmpty(token)) {
            response = WebServices.getSynkOffLineData();
        } else {
            response = WebServices.getSynkOffLineData(token);
        }

        SynkData synkData = null;

        if (response != null) {
            // Kept in the field because the SynkData returned to onPostExecute cannot carry the
            // status.
            mStatusCode = response.getStatusCode();
            // Only a 200 body is parsed; for example a 401 leaves synkData null with mStatusCode
            // 401, so onPostExecute takes its 401 branch.
            if (response.getStatusCode() == 200) {
                synkData = StreamUtility.mapResponseToModel(response.getInputStream(),
                        new TypeReference<SynkData>() {
                        });
            }
        }

        return synkData;
    }

    @Override
    protected void onPostExecute(SynkData synkData) {
        super.onPostExecute(synkData);
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        // Non-null data can only come from the 200 branch above; null covers every other status, a
        // missing response, or a parse that gave no model.
        if (synkData != null) {
            if (mStatusCode == 200) {
                // All sections are stored in the controller before the listener is called, so the
                // listener already sees the new data.
                TaldenorDataController.getInstance(mContext).setCountries(synkData.getCountry());
                TaldenorDataController.getInstance(mContext).setCategories(synkData.getCategory());
                TaldenorDataController.getInstance(mContext).setBusinesses(synkData.getBusiness());
                TaldenorDataController.getInstance(mContext).setCustomerCareHeader(synkData.getCustomer_care_header());
                TaldenorDataController.getInstance(mContext).setBusinessQuickLink(synkData.getBusiness_quick_link());
                TaldenorDataController.getInstance(mContext).setBusinessSocialMedia(synkData.getBusiness_social_media());
                TaldenorDataController.getInstance(mContext).setCustomerCareInfo(synkData.getCustomer_care_info());
                // These two sections are written only when present; when absent the controller is
                // not updated for them.
                if (synkData.getSocial_share() != null) {
                    TaldenorDataController.getInstance(mContext).setSocialShare(synkData.getSocial_share());
                }
                if (synkData.getSocial_media_type() != null) {
                    TaldenorDataController.getInstance(mContext).setSocialMediaType(synkData.getSocial_media_type());
                }

                mOnAsynTaskFinishedListener.onAsynTaskFinished(
                        new AsynTaskData(SynkAppDataAsynTask.class.getName(), 200));
            }
        } else {
            // A 202 gives no body to store, so only a toast is shown and the listener is not
            // called.
            if (mStatusCode == 202) {
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.request_accepted));
            } else if (mStatusCode == 401) {
                mOnAsynTaskFinishedListener.onAsynTaskFinished(
                        new AsynTaskData(SynkAppDataAsynTask.class.getName(),
                                401));
            } else if (mStatusCode == 400) {
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
            } else {
                // Any other status, including 0 when no response arrived, is shown as a connection
                // error.
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
            }
        }
    }


    public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener onAsynTaskFinishedListener) {
        mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }

    public void clearOnAsynTasskFinishedListener() {
        mOnAsynTaskFinishedListener = null;
    }
}
