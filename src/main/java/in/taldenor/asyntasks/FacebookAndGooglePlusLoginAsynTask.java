/*
 * Signs a user up or in through a Facebook or Google Plus account and hands the returned API key
 * to the listener. doInBackground picks the endpoint from the login type and stores the HTTP
 * status in mStatusCaode. On 200 or 201 it reads the api_key field from the JSON body.
 * onPostExecute runs on the UI thread, dismisses the progress dialog and branches on that key and
 * the status. Every branch that calls the listener does so without a null check, so the listener
 * must be set before execute.
 */
package in.taldenor.asyntasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.taldenor.R;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Response;
import in.taldenor.models.SignUpRequest;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.StreamUtility;
import in.taldenor.utils.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAndGooglePlusLoginAsynTask extends AsyncTask<Void, Void, String> {

	private ProgressDialog mProgressDialog;
	/**
	 * Stays 0 when no response arrives, which leads to the connection-error toast.
	 */
	private int mStatusCaode;
	private Context mContext;
	private SignUpRequest mSignUpRequest;
	private String mLoginType;

	public FacebookAndGooglePlusLoginAsynTask(Context context, SignUpRequest signUpRequest, String loginType) {
		mContext = context;
		mSignUpRequest = signUpRequest;
		mLoginType = loginType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));

	}

	@Override
	protected String doInBackground(Void... params) {
		Response response = null;
		// Only the exact string "facebook" selects the Facebook endpoint. Any other value,
		// including "Facebook" with a capital, goes to Google Plus, and a null login type throws
		// here.
		if (mLoginType.equals("facebook")) {
			response = WebServices.signupViaFacebook(mSignUpRequest);
		} else {
			response = WebServices.signupViaGooglePlus(mSignUpRequest);
		}
		if (response != null) {
			mStatusCaode = response.getStatusCode();
			if (response.getStatusCode() == 200 || response.getStatusCode() == 201) {
				String json = StreamUtility.convertStreamToString(response.getInputStream());
				try {
					JSONObject jsonObject = new JSONObject(json);
					// If the body is not JSON or lacks api_key, this throws and the method returns
					// null. With status 200, that null then reaches the final else and shows the
					// connection-error toast.
					return jsonObject.getString("api_key");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.i("status code", mStatusCaode + "");
		mProgressDialog.dismiss();
		// A non-null key means the status was 200 or 201, and both branches deliver the key the
		// same way.
		if (result != null) {
			if (mStatusCaode == 200) {
				AsynTaskData asynTaskData = new AsynTaskData();
				asynTaskData.setAsynTaskName(FacebookAndGooglePlusLoginAsynTask.class.getName());
				asynTaskData.setData(result);
				mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);

			} else if (mStatusCaode == 201) {
				AsynTaskData asynTaskData = new AsynTaskData();
				asynTaskData.setAsynTaskName(FacebookAndGooglePlusLoginAsynTask.class.getName());
				asynTaskData.setData(result);
				mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
			}
		} else if (mStatusCaode == 400) {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
		} else if (mStatusCaode == 403) {
			// A 403 notifies the listener with null data, so the listener must handle a missing
			// key.
			AsynTaskData asynTaskData = new AsynTaskData();
			asynTaskData.setAsynTaskName(FacebookAndGooglePlusLoginAsynTask.class.getName());
			asynTaskData.setData(null);
			mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);

		} else {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
		}

	}

	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;

	public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener asynTaskFinishedListener) {
		mOnAsynTaskFinishedListener = asynTaskFinishedListener;
	}

	public void clearOnAsynTasskFinishedListener() {
		mOnAsynTaskFinishedListener = null;
	}
}
