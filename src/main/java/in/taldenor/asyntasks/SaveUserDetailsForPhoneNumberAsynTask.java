/*
 * Sends a user name and email, with the stored API key, to the user-detail web service while a
 * progress dialog blocks the screen. Only a 200 reaches the listener, and it carries no data
 * beyond the task's class name, so the listener learns only that the save succeeded. 401, 202 and
 * 400 each show a toast, a null response shows a connection-error toast, and any other status
 * shows nothing.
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
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

public class SaveUserDetailsForPhoneNumberAsynTask extends AsyncTask<Void, Void, Response>
{
	private Context mContext;
	private ProgressDialog mProgressDialog;
	/**
	 * Name and email are handed to the web service as given; no checks happen here.
	 */
	private String mUserName;
	private String mEmail;
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;

	public SaveUserDetailsForPhoneNumberAsynTask(Context ctx, String userName, String email)
	{
		this.mContext = ctx;
		this.mUserName = userName;
		this.mEmail = email;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
	}

	@Override
	protected Response doInBackground(Void... params)
	{
		return WebServices.sendUserDetail(TaldenorSharedPrefrence.getInstance(mContext).getApiKey(""), mUserName, mEmail);
	}

	@Override
	protected void onPostExecute(Response result)
	{
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		if (result != null)
		{
			if (result.getStatusCode() == 200)
			{
				// The data is null, so the class name alone signals success and the listener must
				// not read a payload.
				mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(SaveUserDetailsForPhoneNumberAsynTask.class.getName(), null));
			} else if (result.getStatusCode() == 401)
			{
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.unauthorized));
			} else if (result.getStatusCode() == 202)
			{
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.request_accepted));
			} else if (result.getStatusCode() == 400)
			{
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
			}
		} else
		{
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
		}
	}

	/**
	 * Listener function to set the OnAsynTaskFinishedListener
	 * 
	 * @param asynTaskFinishedListener
	 */
	public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener asynTaskFinishedListener)
	{
		// Must run before execute, because a 200 result calls the listener without a null check.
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
