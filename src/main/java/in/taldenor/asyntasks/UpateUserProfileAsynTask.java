/*
 * Sends a profile update with the stored api key on a background thread while a modal please-wait
 * dialog is shown. When the task completes the dialog is dismissed and the status decides the
 * outcome. A 200 hands the submitted request back to the listener, 400, 202 and 401 show toasts,
 * and a null response shows a connection error. Any other status gives no feedback at all.
 */
package in.taldenor.asyntasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.taldenor.R;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Response;
import in.taldenor.models.UpdateUserProfileRequest;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

public class UpateUserProfileAsynTask extends AsyncTask<Void, Void, Response> {
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private UpdateUserProfileRequest mUpdateUserProfileRequest;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;

    public UpateUserProfileAsynTask(Context context,
                                    UpdateUserProfileRequest updateUserProfileRequest) {
        mContext = context;
        mUpdateUserProfileRequest = updateUserProfileRequest;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created on the main thread before the request starts; onPostExecute
        // dismisses it without a null check, so this step must run first.
        mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
    }

    @Override
    protected Response doInBackground(Void... params) {
        // With no stored key the empty default is sent as the key.
        String apiKey = TaldenorSharedPrefrence.getInstance(mContext).getApiKey("");
        return WebServices.updateUserProfile(apiKey, mUpdateUserProfileRequest);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // Dismissed before any branch so the dialog closes whatever the outcome.
        mProgressDialog.dismiss();
        if (response != null) {
            if (response.getStatusCode() == 200) {
                // The listener gets the request object that was sent, not the server body, so the
                // caller sees the values it submitted.
                mOnAsynTaskFinishedListener.onAsynTaskFinished(
                        new AsynTaskData(UpateUserProfileAsynTask.class.getName(),
                                mUpdateUserProfileRequest));
            } else if (response.getStatusCode() == 400) {
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
            } else if (response.getStatusCode() == 202) {
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.accept));
            } else if (response.getStatusCode() == 401) {
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.unauthorized));
            }
        } else {
            // A null response from the web call is reported as a connection problem.
            AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
        }
    }


    public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener onAsynTaskFinishedListener) {
        mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }

    public void clearOnAsynTasskFinishedListener() {
        mOnAsynTaskFinishedListener = null;
    }
}
