/*
 * Fetches one page of reviews for the given request and passes it to the listener, with no
 * progress dialog. doInBackground keeps the HTTP status and maps a 200 body onto ViewAllReview.
 * onPostExecute delivers that page, turns a 204 into an empty last page, and shows a toast for
 * 202, 400 and every other outcome. The static mIsMore records whether another page exists, and
 * isMore() exposes it.
 */
package in.taldenor.asyntasks;

import android.content.Context;
import android.os.AsyncTask;

import in.taldenor.R;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Response;
import in.taldenor.models.ViewAllReview;
import in.taldenor.models.ViewAllReviewRequest;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.StreamUtility;
import in.taldenor.utils.WebServices;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class GetAllReviewsAsyntask extends AsyncTask<Void, Void, ViewAllReview> {

	private ViewAllReviewRequest mViewAllReviewRquest;
	private int mStatusCode;
	private Context mContext;
	/**
	 * Static, so it is shared by every instance: isMore() reports the flag from the most recent
	 * page to finish, and returns false until a page has loaded.
	 */
	private static boolean mIsMore;

	public GetAllReviewsAsyntask(Context context, ViewAllReviewRequest viewAllReviewRquest) {
		mViewAllReviewRquest = viewAllReviewRquest;
		mContext = context;
	}

	@Override
	protected ViewAllReview doInBackground(Void... params) {
		ViewAllReview viewAllReview = null;
		Response response = WebServices.getAllReviews(mViewAllReviewRquest);
		if (response != null) {
			mStatusCode = response.getStatusCode();
			if (response.getStatusCode() == 200) {
				viewAllReview = StreamUtility.mapResponseToModel(response.getInputStream(),
						new TypeReference<ViewAllReview>() {
						});
			}
		}
		return viewAllReview;
	}

	@Override
	protected void onPostExecute(ViewAllReview result) {
		super.onPostExecute(result);
		if (result != null) {
			if (mStatusCode == 200) {
				// Updated before the listener runs, so a callback that calls isMore() sees this
				// page's flag.
				mIsMore = result.isNext_page();
				mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetAllReviewsAsyntask.class.getName(),
						result));
			}
		} else if (mStatusCode == 204) {
			// A 204 is turned into an empty review list with next_page false, so the listener gets
			// the same model type as for a normal page.
			ViewAllReview viewAllReview = new ViewAllReview();
			viewAllReview.setUser_review(new ArrayList<>());
			viewAllReview.setNext_page(false);
			// Cleared before notifying, so the listener already sees that no more pages follow.
			mIsMore = false;
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetAllReviewsAsyntask.class.getName(),
					viewAllReview));
		} else if (mStatusCode == 202) {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.request_accepted));
		} else if (mStatusCode == 400) {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
		} else {
			// Also reached when a 200 body maps to null, or when no response arrived and the
			// status is still 0.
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
	
	public static boolean isMore(){
		return mIsMore;
	}
}
