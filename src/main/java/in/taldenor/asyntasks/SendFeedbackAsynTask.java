/*
 * Posts a user's feedback text to the server in the background with no progress dialog, then gives
 * the listener the HTTP status code, or -1 when no response was obtained. The API key is read from
 * shared preferences on the worker thread, just before the call.
 */
package in.taldenor.asyntasks;

import android.content.Context;
import android.os.AsyncTask;

import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Response;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

public class SendFeedbackAsynTask extends AsyncTask<Void, Void, Response>
{
	private Context mContext;
	private String mFeedback;
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;

	public SendFeedbackAsynTask(Context context, String feedback)
	{
		this.mContext = context;
		this.mFeedback = feedback;
	}

	@Override
	protected Response doInBackground(Void... params)
	{
		String apiKey = TaldenorSharedPrefrence.getInstance(mContext).getApiKey("");
		return WebServices.sendFeedback(apiKey, mFeedback);
	}

	@Override
	protected void onPostExecute(Response result)
	{
		super.onPostExecute(result);
		if (result != null)
		{
			// Interpreting the status, including showing any message, is left to the listener.
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(SendFeedbackAsynTask.class.getName(), result.getStatusCode()));
		} else
		{
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(SendFeedbackAsynTask.class.getName(), -1));
		}
	}

	/**
	 * Set this before execute; onPostExecute invokes the listener on every outcome.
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
