/*
 * Shows a list of businesses picked either by search keywords or by a category id, both taken from
 * the launching intent and loaded through TaldenorDataController. When nothing is found, the list
 * is hidden and a placeholder message built from the title extra is shown instead. Tapping a row
 * starts UserRecentServiceService with that business id and opens BusinessDetailActivity for a
 * result. The list is reloaded into the same adapter when that screen reports a newly added
 * favorite, or when an AddToFavoriteAsynTask result reaches this activity as its
 * OnAsynTaskFinishedListener. The activity is also handed to the adapter a second time when the
 * adapter is built. A Flurry session is opened in onStart and closed in onStop.
 */
package in.taldenor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.taldenor.TaldenorApplication;
import in.taldenor.R;
import in.taldenor.adapters.BusinessListAdapter;
import in.taldenor.asyntasks.AddToFavoriteAsynTask;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Business;
import in.taldenor.models.UserFavorite;
import in.taldenor.service.UserRecentServiceService;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.Dialog;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;
import in.taldenor.utils.ConstantsUtils;

import java.util.ArrayList;

public class BusinessActivity extends ActionBarActivity implements
		AdapterView.OnItemClickListener, OnAsynTaskFinishedListener{

	/**
	 * Assigned only when onCreate finds at least one business, and refreshBusinessData later calls
	 * it directly.
	 */
	private BusinessListAdapter mBusinessListAdapter;
	/**
	 * Backs the adapter, and onItemClick indexes it by row position; it is null when neither
	 * intent extra selects a source.
	 */
	private ArrayList<Business> mBusinesses;
	private int mBusinessId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business);
		
		// The screen-view hit is sent on every onCreate, so a recreated activity, for example
		// after rotation, is counted again.
		Tracker t = ((TaldenorApplication)getApplication()).getTracker(
			    TaldenorApplication.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.business_screen));
		t.send(new HitBuilders.AppViewBuilder().build());

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setBackgroundColor(getResources().getColor(
				R.color.taldenor_tool_bar_color));
		TextView titleTextView = (TextView) toolbar
				.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);

		// The built-in title is hidden because the toolbar_title TextView carries the title text.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.back_icon);

		String title = getIntent().getStringExtra("business title");

		titleTextView.setText(title);

		String[] searchKeywords = getIntent().getStringArrayExtra(
				"show business by search");

		int categoryId = getIntent().getIntExtra("show business by category",
				ConstantsUtils.DEFAULT_CATEGORY_ID);

		// Search keywords win: if both extras are present, the category id is ignored. The search
		// is also scoped by the stored country short code.
		if (searchKeywords != null && searchKeywords.length > 0) {
			mBusinesses = TaldenorDataController.getInstance(this).getSerchBusiness(
					TaldenorSharedPrefrence.getInstance(this)
							.getCountryShortCode(""), searchKeywords);
		} else if (categoryId != ConstantsUtils.DEFAULT_CATEGORY_ID) {
			mBusinesses = TaldenorDataController.getInstance(this)
					.getBusinessByCategory(categoryId);
		}
		
		ListView listView = (ListView) findViewById(R.id.business_list);

		// Both a null list (no usable extra) and an empty result end up here.
		if (mBusinesses == null || mBusinesses.size() <= 0) {
			listView.setVisibility(View.GONE);

			showPlaceHolder();
		} else {
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.place_holder_layout).setVisibility(View.GONE);

			mBusinessListAdapter = new BusinessListAdapter(this, mBusinesses,this);
			listView.setAdapter(mBusinessListAdapter);
		}
		
		AndroidUtils.setCustomFont(this, titleTextView, "MuseoSansRounded-700.otf");
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the up arrow, just closes the screen without setting a
		// result, so the caller receives RESULT_CANCELED.
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent service = new Intent(this, UserRecentServiceService.class);
		// The row position is used directly as an index into mBusinesses, so the adapter must show
		// rows in the same order. The business id travels under the "message id" key.
		service.putExtra("message id", mBusinesses.get(position).getBusiness_id());
		startService(service);

		Intent intent = new Intent(this, BusinessDetailActivity.class);
		intent.putExtra("business id", mBusinesses.get(position)
				.getBusiness_id());
		intent.putExtra("business name", mBusinesses.get(position)
				.getBusiness_name());
		// The request code is not checked later; onActivityResult switches on the result code only.
		startActivityForResult(intent, ConstantsUtils.REQUEST_CODE_FOR_FAVORITE);
	}

	@Override
	public void onAsynTaskFinished(AsynTaskData asynTaskData) {

		// Only add-to-favorite results are handled; they are recognised by comparing class-name
		// strings, and any other task is ignored.
		if (asynTaskData.getAsynTaskName().equals(
				AddToFavoriteAsynTask.class.getName())) {

			// A null payload is treated as an unauthorized user; otherwise the payload is cast to
			// Integer and stored as a local favorite.
			if (asynTaskData.getData() == null) {
				Dialog.showDialogForUnauthorizedUser(this);
			} else {
				TaldenorDataController.getInstance(this).setUserFavorite(
						new UserFavorite((Integer) asynTaskData.getData(),
								(byte) 0));

				// A local "add favorite" broadcast lets other registered receivers react before
				// this list reloads.
				Intent intent = new Intent("add favorite");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

				refreshBusinessData();
			}
		}
	}

	private void refreshBusinessData() {

		// Unlike onCreate, this picks the source by comparing the title extra with the
		// search_taldenor string, so the title extra must be present. If neither branch reloads, the
		// adapter is handed the list it already has.
		if (getIntent().getStringExtra("business title")
				.equals(getResources().getString(R.string.search_taldenor))) {

			String[] searchKeywords = getIntent().getStringArrayExtra(
					"show business by search");

			if (searchKeywords != null && searchKeywords.length > 0) {
				mBusinesses = TaldenorDataController.getInstance(this).getSerchBusiness(
						TaldenorSharedPrefrence.getInstance(this)
								.getCountryShortCode(""), searchKeywords);
			}
		} else {
			int categoryId = getIntent().getIntExtra("show business by category",
					ConstantsUtils.DEFAULT_CATEGORY_ID);
			if (categoryId != ConstantsUtils.DEFAULT_CATEGORY_ID) {
				mBusinesses = TaldenorDataController.getInstance(this)
						.getBusinessByCategory(categoryId);
			}
		}
		// The adapter gets the new list reference and is then told to redraw; both steps are
		// needed for rows to change.
		mBusinessListAdapter.setBusinessList(mBusinesses);
		mBusinessListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int responceCode, Intent data) {
		super.onActivityResult(requestCode, responceCode, data);

		// Only RESULT_CODE_FOR_BUSINESS_ADDED_INTO_FAVORITE, which BusinessDetailActivity sets
		// when its business is a favorite, triggers a reload. The not-added code and
		// RESULT_CANCELED fall to the empty default case.
		switch (responceCode) {
			case ConstantsUtils.RESULT_CODE_FOR_BUSINESS_ADDED_INTO_FAVORITE:
				refreshBusinessData();
				break;
	
			default:
				
				break;
		}
	}
	
	private void showPlaceHolder(){
		String title = getIntent().getStringExtra("business title");
		
		TextView messageTextView = (TextView) findViewById(R.id.place_holder_description);
		// The title extra is the format argument of no_business_decription, so the message names
		// the search or category that produced no rows.
		messageTextView.setText(String.format(getResources().getString(R.string.no_business_decription),title));
		findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Pairs with onStartSession in onStart, so each visible period is one Flurry session.
		FlurryAgent.onEndSession(this);
	}
}
