/*
 * Deletes an inbox message on the server while a progress dialog blocks the screen. The message id
 * travels in a string map under the msg_id key, together with the stored API key. A 200 gives the
 * listener the deleted message id, so the caller can drop that message from its view, and a 401
 * gives it -1. A missing response shows a connection-error toast and skips the listener.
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

import java.util.HashMap;

public class RemoveInboxMessageAsynTask extends AsyncTask<Void, Void, Response>
{
	private static final String MESSAGE_ID = "msg_id";
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
	private int mMessageId;

	public RemoveInboxMessageAsynTask(Context context, int messageId)
	{
		this.mContext = context;
		this.mMessageId = messageId;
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
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put(MESSAGE_ID, String.valueOf(mMessageId));

		return WebServices.removeInboxMessage(TaldenorSharedPrefrence.getInstance(mContext).getApiKey(""), hashMap);
	}

	@Override
	protected void onPostExecute(Response result)
	{
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		if (result != null)
		{
			// Statuses other than 200 and 401 end silently: the dialog closes but no callback or
			// toast follows.
			if (result.getStatusCode() == 200)
			{
				mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(RemoveInboxMessageAsynTask.class.getName(), mMessageId));
			} else if (result.getStatusCode() == 401)
			{
				mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(RemoveInboxMessageAsynTask.class.getName(), -1));
			}
		} else
		{
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
		}
	}

	/**
	 * Must be set before execute, because onPostExecute calls the listener without checking for
	 * null.
	 */
	public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener asynTaskFinishedListener)

	{
		this.mOnAsynTaskFinishedListener = asynTaskFinishedListener;
	}

	public void clearOnAsynTasskFinishedListener()
	{
		this.mOnAsynTaskFinishedListener = null;
	}
}
