/*
 * doInBackground fetches the favorites for the stored API key and maps a 200 body onto
 * GetUserFavorite. onPostExecute dismisses the dialog and then branches on the result and the HTTP
 * status. A 204 reaches the listener with null data. A 400, a 401 and other failures only show a
 * toast.
 */
package in.taldenor.asyntasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.taldenor.R;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.GetUserFavorite;
import in.taldenor.models.Response;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.StreamUtility;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import org.codehaus.jackson.type.TypeReference;

/**
 * Loads the user's favorites behind a progress dialog and caches them in TaldenorDataController
 * before notifying the listener.
 */
public class GetUserFavoritesAsynTask extends AsyncTask<Object, Object, GetUserFavorite> {
	private Context mContext;
	/**
	 * Stays 0 when no response arrives, which ends in the connection-error toast.
	 */
	private int mStatusCode;
	private ProgressDialog mProgressDialog;

	public GetUserFavoritesAsynTask(Context context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown on the UI thread before the request starts; onPostExecute dismisses it first on
		// every path.
		mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
	}

	@Override
	protected GetUserFavorite doInBackground(Object... params) {
		GetUserFavorite getUserFavorite = null;
		Response response = WebServices.getUserFavorites(TaldenorSharedPrefrence.getInstance(mContext).getApiKey(""));
		if (response != null) {
			mStatusCode = response.getStatusCode();
			if (mStatusCode == 200) {
				getUserFavorite = StreamUtility.mapResponseToModel(response.getInputStream(),
						new TypeReference<GetUserFavorite>() {
						});

			}
		}
		return getUserFavorite;
	}

	@Override
	protected void onPostExecute(GetUserFavorite result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		// A non-null result comes only from a 200 response, so the status needs no second check
		// here.
		if (result != null) {
			// The controller is updated before the listener runs, so a callback that reads
			// favorites from TaldenorDataController sees the new list.
			TaldenorDataController.getInstance(mContext).setUserFavorites(result.getUser_favorite());
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetUserFavoritesAsynTask.class.getName(),
					result));
		} else if (mStatusCode == 204) {
			// With a 204 the result is null, so the listener must accept null data here. The
			// cached favorites are left unchanged.
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetUserFavoritesAsynTask.class.getName(),
					result));
		} else if (mStatusCode == 400) {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
		} else if (mStatusCode == 401) {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.unauthorized));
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
