/*
 * Asks the server to resend a verification code for the given API key and reports the result only
 * through toasts. This task has no listener. The key is passed in by the caller rather than read
 * from shared preferences, a progress dialog covers the request, and onPostExecute maps each known
 * status to a message.
 */
package in.taldenor.asyntasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.taldenor.R;
import in.taldenor.models.Response;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.WebServices;

public class ResendVerificationCodeAsynTask extends AsyncTask<Void, Void, Response>
{
	private Context mContext;
	private String mApiKey;
	private ProgressDialog mProgressDialog;

	public ResendVerificationCodeAsynTask(Context context, String apiKey)
	{
		this.mContext = context;
		this.mApiKey = apiKey;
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
		return WebServices.resendVerificationCode(mApiKey);
	}

	@Override
	protected void onPostExecute(Response result)
	{
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		// Status 200 confirms the send, and 401, 202 and 400 each get their own message. Any other
		// code shows nothing, and a null response shows the connection-error message.
		if (result != null)
		{
			if (result.getStatusCode() == 200)
			{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.verification_code_send_successfully), Toast.LENGTH_SHORT).show();
			} else if (result.getStatusCode() == 401)
			{
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.unauthorized));
			} else if (result.getStatusCode() == 202)
			{
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.request_accepted));
			} else if (result.getStatusCode() == 400)
			{
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.wrong_verification_code));
			}
		} else
		{
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
		}
	}
}
