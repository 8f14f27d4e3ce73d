/*
 * Loads one page of the user's inbox with the stored API key and passes it to the listener, with
 * no progress dialog. doInBackground keeps the HTTP status and maps a 200 body onto InboxMessage.
 * onPostExecute delivers that page, turns a 204 into an empty last page, and sends null data on a
 * 401. It shows a toast for 202, 400 and everything else. The static mIsMore, exposed by isMore(),
 * tracks whether another page exists.
 */
package in.taldenor.asyntasks;

import android.content.Context;
import android.os.AsyncTask;

import in.taldenor.R;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.InboxMessage;
import in.taldenor.models.InboxMessageRequest;
import in.taldenor.models.Response;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.StreamUtility;
import in.taldenor.utils.WebServices;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class InboxAsynTask extends AsyncTask<Void, Void, InboxMessage> {

	private InboxMessageRequest mInboxMessageRequest;
	private int mStatusCode;
	private Context mContext;
	/**
	 * Static and shared by every instance. It starts true, so isMore() reports more pages until a
	 * load says otherwise.
	 */
	private static boolean mIsMore = true;

	public InboxAsynTask(Context context, InboxMessageRequest inboxMessageRequest) {
		mContext = context;
		mInboxMessageRequest = inboxMessageRequest;

	}

	@Override
	protected InboxMessage doInBackground(Void... params) {
		Response response = WebServices.getInboxMessage(TaldenorSharedPrefrence.getInstance(mContext).getApiKey(""),
				mInboxMessageRequest);
		InboxMessage inboxMessage = null;
		if (response != null) {
			mStatusCode = response.getStatusCode();
			if (response.getStatusCode() == 200) {
				inboxMessage = StreamUtility.mapResponseToModel(response.getInputStream(),
						new TypeReference<InboxMessage>() {
						});

			}
		}
		return inboxMessage;
	}

	@Override
	protected void onPostExecute(InboxMessage result) {
		super.onPostExecute(result);
		if (result != null) {
			if (mStatusCode == 200) {
				mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(InboxAsynTask.class.getName(), result));
				// Set after the listener returns, so a callback that calls isMore() still sees the
				// previous value. On the very first page, for example, it sees true even when
				// next_page is false.
				mIsMore = result.isNext_page();
			}
		} else if (mStatusCode == 204) {
			// A 204 becomes an empty inbox with next_page false, giving the listener the same
			// model type as a normal page.
			InboxMessage emptyInboxMessage = new InboxMessage();
			emptyInboxMessage.setInbox(new ArrayList<>());
			emptyInboxMessage.setNext_page(false);
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(InboxAsynTask.class.getName(),
					emptyInboxMessage));
			mIsMore = false;

		} else if (mStatusCode == 202) {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.request_accepted));
		} else if (mStatusCode == 400) {
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
		} else if (mStatusCode == 401) {
			// A 401 notifies the listener with null data instead of showing a toast.
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(InboxAsynTask.class.getName(), null));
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
