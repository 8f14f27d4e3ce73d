/*
 * Submits a business review to the server on a background thread and reports the outcome to one
 * listener. onPreExecute shows a blocking progress dialog on the UI thread. doInBackground reads
 * the stored API key and posts the review. onPostExecute dismisses the dialog and gives the
 * listener the HTTP status code, or -1 when no response came back. The listener must be set before
 * execute, because onPostExecute calls it without a null check.
 */
package in.taldenor.asyntasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.taldenor.R;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.PostBusinessReview;
import in.taldenor.models.Response;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

public class PostBusinessReviewAsynTask extends AsyncTask<Void, Void, Response>
{
	private Context mContext;
	private PostBusinessReview mPostBusinessReview;
	private ProgressDialog mProgressDialog;
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;

	public PostBusinessReviewAsynTask(Context context, PostBusinessReview postBusinessReview)
	{
		this.mContext = context;
		this.mPostBusinessReview = postBusinessReview;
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
		String apiKey = TaldenorSharedPrefrence.getInstance(mContext).getApiKey("");
		return WebServices.postBusinessReview(apiKey, mPostBusinessReview);
	}

	@Override
	protected void onPostExecute(Response result)
	{
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		if (result != null)
		{
			// The task's class name lets a listener shared by several tasks tell which one
			// finished.
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(PostBusinessReviewAsynTask.class.getName(), result.getStatusCode()));
		} else
		{
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(PostBusinessReviewAsynTask.class.getName(), -1));
		}
	}

	public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener asynTaskFinishedListener)
	{
		this.mOnAsynTaskFinishedListener = asynTaskFinishedListener;
	}

	public void clearOnAsynTasskFinishedListener()
	{
		this.mOnAsynTaskFinishedListener = null;
	}
}
