/*
 * Adds one business to the signed-in user's favorites behind a progress dialog. onPreExecute shows
 * the dialog. doInBackground posts the business id with the stored API key. onPostExecute
 * dismisses the dialog and reacts to the HTTP status. A 200 notifies the listener with the
 * business id, a 401 notifies it with null data, and 202, 400 and 409 only show a toast.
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

public class AddToFavoriteAsynTask extends AsyncTask<Void, Void, Integer> {

	private ProgressDialog mProgressDialog;
	private Context mContext;
	private int mBusinessId;
	private static final String BUSINESS_ID = "business_id";

	public AddToFavoriteAsynTask(Context context, int businessId) {
		mContext = context;
		mBusinessId = businessId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		Response response;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put(BUSINESS_ID, String.valueOf(mBusinessId));
		// The id is the single map entry, keyed by BUSINESS_ID. The API key is read from shared
		// preferences on the worker thread.
		response = WebServices.addToFavorite(TaldenorSharedPrefrence.getInstance(mContext).getApiKey(""), hashMap);
		if (response != null) {
			return response.getStatusCode();
		}
		// Null means no response arrived at all, and onPostExecute reports that as a connection
		// error rather than as a status.
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		// Codes other than 200, 202, 400, 401 and 409 match no branch; a 500, for example, only
		// dismisses the dialog. A 200 or 401 with no listener set also ends silently.
		if (result != null) {
			if (result == 200 && mOnAsynTaskFinishedListener != null) {
				mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(AddToFavoriteAsynTask.class.getName(),
						mBusinessId));
			} else if (result == 400) {
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
			} else if (result == 401 && mOnAsynTaskFinishedListener != null) {
				mOnAsynTaskFinishedListener
						.onAsynTaskFinished(new AsynTaskData(AddToFavoriteAsynTask.class.getName(), null));
			} else if (result == 202) {
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.request_accepted));
			} else if (result == 409) {
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.conflict));
			}
		} else {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
		}
	}

	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;

	public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener asynTaskFinishedListener) {
		mOnAsynTaskFinishedListener = asynTaskFinishedListener;
	}

	/**
	 * Clearing the listener makes a later 200 or 401 end without a callback, because both branches
	 * test for null.
	 */
	public void clearOnAsynTasskFinishedListener() {
		mOnAsynTaskFinishedListener = null;
	}

}
