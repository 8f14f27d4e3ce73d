/*
 * Loads a business's rating and reviews with the stored API key and reports back to the listener
 * on every outcome. doInBackground keeps the HTTP status and maps a 200 body onto
 * BusinessRatingAndReview. On success, onPostExecute stamps the requested business id onto the
 * result. On every other outcome it shows a toast and passes null data. No progress dialog is
 * shown.
 */
package in.taldenor.asyntasks;

import android.content.Context;
import android.os.AsyncTask;

import in.taldenor.R;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.BusinessRatingAndReview;
import in.taldenor.models.BusinessRatingAndReviewRequest;
import in.taldenor.models.Response;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.StreamUtility;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import org.codehaus.jackson.type.TypeReference;

public class GetReviewAndRatingAsynTask extends AsyncTask<Void, Void, BusinessRatingAndReview> {

	private BusinessRatingAndReviewRequest mBusinessRatingAndReviewRequest;
	private int mStatusCode;
	private Context mContext;

	public GetReviewAndRatingAsynTask(Context context,
			BusinessRatingAndReviewRequest businessRatingAndReviewRequest) {
		mContext = context;
		mBusinessRatingAndReviewRequest = businessRatingAndReviewRequest;
	}

	@Override
	protected BusinessRatingAndReview doInBackground(Void... params) {
		BusinessRatingAndReview businessRatingAndReview = null;
		// The API key is read from shared preferences on the worker thread and sent with the
		// request object.
		Response response = WebServices.getBusinessRatingAndReview(TaldenorSharedPrefrence.getInstance(mContext)
				.getApiKey(""), mBusinessRatingAndReviewRequest);
		if (response != null) {
			mStatusCode = response.getStatusCode();
			if (mStatusCode == 200) {
				businessRatingAndReview = StreamUtility.mapResponseToModel(response.getInputStream(),
						new TypeReference<BusinessRatingAndReview>() {
						});

			}
		}
		return businessRatingAndReview;
	}

	@Override
	protected void onPostExecute(BusinessRatingAndReview result) {
		super.onPostExecute(result);
		// A result exists only when the status was 200, so this branch always delivers it.
		if (result != null) {
			if (mStatusCode == 200) {
				// The business id is copied from the request object rather than taken from the
				// parsed body.
				result.setBusinessId(mBusinessRatingAndReviewRequest.getBusinessId());
				mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetReviewAndRatingAsynTask.class
						.getName(), result));
			} 
		} else if (mStatusCode == 202) {
			// From here on the result is null. Each branch shows its toast and then still notifies
			// the listener, which must accept null data.
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.accept));
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetReviewAndRatingAsynTask.class.getName(),result));
		} else if (mStatusCode == 401) {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.unauthorized));
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetReviewAndRatingAsynTask.class.getName(),result));
		} else if (mStatusCode == 400) {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetReviewAndRatingAsynTask.class.getName(),result));
		} else {
			// Also reached when a 200 body maps to null, or when no response arrived and the
			// status is still 0.
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetReviewAndRatingAsynTask.class.getName(),result));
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
