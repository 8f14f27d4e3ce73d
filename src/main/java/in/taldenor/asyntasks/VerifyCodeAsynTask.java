/*
 * Submits a verification code together with an api key supplied by the caller, on a background
 * thread behind a please-wait dialog. When the task completes, a 200 tells the listener with no
 * payload. A 401, 202 or 400 shows a toast, and a 400 is worded as a wrong code. A null response
 * shows a connection error, and other statuses show nothing.
 */
package in.taldenor.asyntasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.taldenor.R;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Response;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.WebServices;

public class VerifyCodeAsynTask extends AsyncTask<Void, Void, Response> {
    private Context mContext;
    private int mStatusCode;
    private ProgressDialog mProgressDialog;
    private String mVerificationCode;
    private String mApiKey;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;

    public VerifyCodeAsynTask(Context context, String verificationCode,
                              String apiKey) {
        mContext = context;
        mVerificationCode = verificationCode;
        // The key comes from the constructor, unlike the profile tasks that read it from shared
        // preferences.
        mApiKey = apiKey;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Must be shown here because onPostExecute dismisses it unconditionally.
        mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
    }

    @Override
    protected Response doInBackground(Void... params) {
        Response response = WebServices.VerificationCode(mApiKey, mVerificationCode);
        if (response != null) {
            mStatusCode = response.getStatusCode();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        mProgressDialog.dismiss();
        if (response != null) {

            // Success carries null data, so the listener can identify this task only by the class
            // name in AsynTaskData.
            if (response.getStatusCode() == 200) {
                mOnAsynTaskFinishedListener.onAsynTaskFinished(
                        new AsynTaskData(VerifyCodeAsynTask.class.getName(), null));

            } else if (response.getStatusCode() == 401) {
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.unauthorized));

            } else if (response.getStatusCode() == 202) {
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.request_accepted));
            } else if (response.getStatusCode() == 400) {
                // A 400 from this endpoint is reported to the user as a rejected verification
                // code.
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.wrong_verification_code));

            }
        } else {
            // No response object at all is reported as a connection problem.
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
