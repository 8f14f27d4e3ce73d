/*
 * Shows a business's reviews in a list that loads page by page as the user scrolls to its end.
 * onCreate shows a loading placeholder and requests page 1. Each result from GetAllReviewsAsyntask
 * is appended to one list that the adapter also holds. onScroll asks for the next page when the
 * end is visible, more pages exist and no request is pending. mPageCount and isAsynTaskCalling
 * together keep requests one at a time and in page order.
 */
package in.taldenor.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.taldenor.R;
import in.taldenor.adapters.ViewReviewsAdapter;
import in.taldenor.asyntasks.GetAllReviewsAsyntask;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.UserReview;
import in.taldenor.models.ViewAllReview;
import in.taldenor.models.ViewAllReviewRequest;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.ConstantsUtils;

import java.util.ArrayList;

public class ViewAllReviewsActivity extends ActionBarActivity implements
		OnAsynTaskFinishedListener, AbsListView.OnScrollListener {
	/**
	 * Accumulates every page received; the same list object is given to the adapter, so appending
	 * here and notifying updates the rows.
	 */
	private ArrayList<UserReview> mReviews;
	private ViewReviewsAdapter mViewReviewsAdapter;
	/**
	 * Number of the page last requested, starting at 1.
	 */
	private int mPageCount;
	/**
	 * True while a page request is pending or paging has stopped; onScroll requests nothing while
	 * it is set.
	 */
	private boolean isAsynTaskCalling;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_all_reviews);
		String mBusinessName = getIntent()
				.getStringExtra("business name");
		Toolbar mToolbar = (Toolbar) findViewById(R.id.tool_bar);
		mToolbar.setBackgroundColor(getResources().getColor(
				R.color.taldenor_tool_bar_color));
		TextView mToolbarTitle = (TextView) mToolbar
				.findViewById(R.id.toolbar_title);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.back_icon);

		// With business name "Cafe" the title reads "Cafe - " followed by the reviews string; a
		// null or empty name leaves only the reviews string.
		mToolbarTitle.setText(TextUtils.isEmpty(mBusinessName) ? getResources()
				.getString(R.string.reviews)
				: mBusinessName
						+ " - "
						+ getResources().getString(R.string.reviews));

		ListView mReviewsListView = (ListView) findViewById(R.id.list_reviews);
		mReviews = new ArrayList<UserReview>();
		mViewReviewsAdapter = new ViewReviewsAdapter(this, mReviews);
		mReviewsListView.setAdapter(mViewReviewsAdapter);
		findViewById(R.id.place_holder).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.place_holder_text))
				.setText(getResources().getString(R.string.loading_data));
		// Set before the scroll listener is attached, so scroll callbacks fired while the list
		// lays out cannot request page 2 before page 1 arrives.
		isAsynTaskCalling = true;
		mReviewsListView.setOnScrollListener(this);
		mPageCount = 1;
		callAsynTask();
		AndroidUtils.setCustomFont(this, mToolbarTitle, "MuseoSansRounded-700.otf");
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(
				R.string.flurry_api_id));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Method <code>callAsynTask()</code> use to call async task and get all
	 * customer reviews according to page count.
	 */
	private void callAsynTask() {
		ViewAllReviewRequest viewAllReviewRquest = new ViewAllReviewRequest();
		viewAllReviewRquest.setPageNumber(mPageCount);
		// DEFAULT_VALUE_FOR_INTEGER is sent when the intent carries no business id.
		viewAllReviewRquest.setBusinessId(getIntent().getIntExtra(
				"business id", ConstantsUtils.DEFAULT_VALUE_FOR_INTEGER));
		viewAllReviewRquest.setTimeZone(AndroidUtils.getTimeZoneId());
		// Offline, only a toast is shown; no task starts and isAsynTaskCalling is left as the
		// caller set it.
		if (!ConnectivityController.isNetworkAvailable(this)) {
			AndroidUtils.showToast(this, getResources().getString(
					R.string.internet_connection_error));
		} else {
			GetAllReviewsAsyntask getAllReviewsAsyntask = new GetAllReviewsAsyntask(
					this, viewAllReviewRquest);
			getAllReviewsAsyntask.setOnAsynTaskFinishedListener(this);
			getAllReviewsAsyntask.execute();
		}
	}

	@Override
	public void onAsynTaskFinished(AsynTaskData asynTaskData) {
		// Hides the footer spinner that onScroll shows for pages after the first.
		findViewById(R.id.progress_bar_layout).setVisibility(View.GONE);
		if (asynTaskData.getAsynTaskName().equals(
				GetAllReviewsAsyntask.class.getName())) {
			ArrayList<UserReview> mCustomerReviews = ((ViewAllReview) asynTaskData
					.getData()).getUser_review();
			// If the page's review list is null, nothing is added and isAsynTaskCalling stays set.
			if (mCustomerReviews != null) {
				mReviews.addAll(mCustomerReviews);
				// Empty only when no page so far has brought any review; the placeholder then
				// shows the no-messages text and the flag stays set, so scrolling asks for no
				// further page.
				if (mReviews.isEmpty()) {
					findViewById(R.id.place_holder).setVisibility(View.VISIBLE);
					findViewById(R.id.pb_splash).setVisibility(View.GONE);
					((TextView) findViewById(R.id.place_holder_text))
							.setText(getResources().getString(
									R.string.no_message_available));
				} else {
					findViewById(R.id.place_holder).setVisibility(View.GONE);
					mViewReviewsAdapter.setReviews(mReviews);
					mViewReviewsAdapter.notifyDataSetChanged();
					// Cleared only after a non-empty list is shown, which lets the next scroll to
					// the end request the following page.
					isAsynTaskCalling = false;
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last visible row is the last item: with firstVisibleItem 5,
		// visibleItemCount 6 and totalItemCount 11, 5 + 6 = 11 reaches the end.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			if (GetAllReviewsAsyntask.isMore() && !isAsynTaskCalling) {
				mPageCount++;
				isAsynTaskCalling = true;
				Log.i("count", mPageCount + "");
				if (ConnectivityController.isNetworkAvailable(this)) {
					findViewById(R.id.progress_bar_layout).setVisibility(
							View.VISIBLE);
					callAsynTask();
				} else {
					// Offline, the page is asked for again at the next scroll.
					mPageCount--;
					isAsynTaskCalling = false;
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
