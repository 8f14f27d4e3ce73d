/*
 * Signs a user up by phone number and extracts the API key the server returns. doInBackground
 * sends the request without any stored key and records the HTTP status in mStatusCaode. For 200,
 * 201 or 206 it parses the body as JSON and returns its api_key string; every other path returns
 * null. onPostExecute then branches on both the returned key and the recorded status. On success
 * the listener gets a SignUpViaPhoneNumberResponse holding the status and key, on 403 it gets null
 * data, and other outcomes show toasts.
 */
package in.taldenor.asyntasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.taldenor.R;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Response;
import in.taldenor.models.SignUpRequest;
import in.taldenor.models.SignUpViaPhoneNumberResponse;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.StreamUtility;
import in.taldenor.utils.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupViaPhoneNumberAsynTask extends AsyncTask<Void, Void, String>
{
	private Context mContext;
	private SignUpRequest mSignUpPhoneNumberRequest;
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
	private ProgressDialog mProgressDialog;
	/**
	 * Stays 0 when the service returns no response, which onPostExecute treats as a connection
	 * error.
	 */
	private int mStatusCaode;

	public SignupViaPhoneNumberAsynTask(Context context, SignUpRequest signUpPhoneNumberRequest)
	{
		this.mContext = context;
		this.mSignUpPhoneNumberRequest = signUpPhoneNumberRequest;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
	}

	@Override
	protected String doInBackground(Void... params)
	{
		Response response = WebServices.signUpViaPhoneNumber(mSignUpPhoneNumberRequest);
		if (response != null)
		{
			mStatusCaode = response.getStatusCode();
			if (response.getStatusCode() == 200 || response.getStatusCode() == 201 || response.getStatusCode() == 206)
			{
				JSONObject jsonDataObject;
				// The body is read only for the three success codes, so other statuses never touch
				// the stream.
				String json = StreamUtility.convertStreamToString(response.getInputStream());

				try
				{
					jsonDataObject = new JSONObject(json);
					return jsonDataObject.getString("api_key");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		if (result != null)
		{
			// The three success branches build identical data; the listener tells 200, 201 and 206
			// apart by the status stored in the response object.
			if (mStatusCaode == 200)
			{
				AsynTaskData asynTaskData = new AsynTaskData();
				asynTaskData.setAsynTaskName(SignupViaPhoneNumberAsynTask.class.getName());
				SignUpViaPhoneNumberResponse signUpViaPhoneNumberResponse = new SignUpViaPhoneNumberResponse(mStatusCaode, result);
				asynTaskData.setData(signUpViaPhoneNumberResponse);
				mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
			} else if (mStatusCaode == 201)
			{
				AsynTaskData asynTaskData = new AsynTaskData();
				asynTaskData.setAsynTaskName(SignupViaPhoneNumberAsynTask.class.getName());
				SignUpViaPhoneNumberResponse signUpViaPhoneNumberResponse = new SignUpViaPhoneNumberResponse(mStatusCaode, result);
				asynTaskData.setData(signUpViaPhoneNumberResponse);
				mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
			} else if (mStatusCaode == 206)
			{
				AsynTaskData asynTaskData = new AsynTaskData();
				asynTaskData.setAsynTaskName(SignupViaPhoneNumberAsynTask.class.getName());
				SignUpViaPhoneNumberResponse signUpViaPhoneNumberResponse = new SignUpViaPhoneNumberResponse(mStatusCaode, result);
				asynTaskData.setData(signUpViaPhoneNumberResponse);
				mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
			}
		} else
		{
			// Example: a 403 leaves result null and gives the listener null data, while a network
			// failure leaves mStatusCaode at 0 and shows the connection-error toast.
			if (mStatusCaode == 400)
			{
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
			} else
			{
				if (mStatusCaode == 403)
				{
					AsynTaskData asynTaskData = new AsynTaskData();
					asynTaskData.setAsynTaskName(SignupViaPhoneNumberAsynTask.class.getName());
					asynTaskData.setData(null);
					mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
				} else
				{
					AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
				}

			}

		}
	}

	/**
	 * Listener function to set the OnAsynTaskFinishedListener
	 * 
	 * @param asynTaskFinishedListener
	 */
	public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener asynTaskFinishedListener)
	{
		this.mOnAsynTaskFinishedListener = asynTaskFinishedListener;
	}

	/**
	 * Function to clear the OnAsynTaskFinishedListener
	 */
	public void clearOnAsynTasskFinishedListener()
	{
		this.mOnAsynTaskFinishedListener = null;
	}
}
