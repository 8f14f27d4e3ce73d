/*
 * Shows one business as a ViewPager of four pages (call, email, chat, more) built by
 * BusinessDetailFragmentPageAdapter from the business id and name in the intent. Four tab views
 * mirror the pager: a click moves the pager, and onPageSelected swaps the tab icons, using
 * mCurrentlySelectedTab to know which tab to turn off. The toolbar favorite icon follows
 * isFavoriteBusiness, which starts from TaldenorDataController and becomes true after
 * AddToFavoriteAsynTask returns a payload. Leaving through the up arrow or back sets a result code
 * that tells BusinessActivity whether this business is a favorite.
 */
package in.taldenor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.taldenor.TaldenorApplication;
import in.taldenor.R;
import in.taldenor.adapters.BusinessDetailFragmentPageAdapter;
import in.taldenor.asyntasks.AddToFavoriteAsynTask;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.UserFavorite;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.Dialog;
import in.taldenor.utils.ConstantsUtils;

public class BusinessDetailActivity extends ActionBarActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, OnAsynTaskFinishedListener {

	private ViewPager mViewPager;
	/**
	 * Page whose tab currently shows the selected icon; it starts at 0, the page a newly built
	 * pager shows.
	 */
	private int mCurrentlySelectedTab;
	/**
	 * Read for the menu icon, to block a second add, and for the result code; nothing here sets it
	 * back to false.
	 */
	private boolean isFavoriteBusiness;
	/**
	 * Stays DEFAULT_VALUE_FOR_INTEGER when no "business id" extra is supplied.
	 */
	private int mBusinessid = ConstantsUtils.DEFAULT_VALUE_FOR_INTEGER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_business_detail);
		
		Tracker t = ((TaldenorApplication)getApplication()).getTracker(
			    TaldenorApplication.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.business_info_screen));
		t.send(new HitBuilders.AppViewBuilder().build());

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setBackgroundColor(getResources().getColor(
				R.color.taldenor_tool_bar_color));
		TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toolbar.setNavigationIcon(R.drawable.back_icon);
		
		// The id, or its default, goes to both the page adapter and the favorite lookup.
		mBusinessid = getIntent().getIntExtra("business id", ConstantsUtils.DEFAULT_VALUE_FOR_INTEGER);
		String businessName = getIntent().getStringExtra("business name");

		titleTextView.setText(businessName);
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		BusinessDetailFragmentPageAdapter businessDetailFragmentPageAdapter = new BusinessDetailFragmentPageAdapter(
				this, getSupportFragmentManager());

		businessDetailFragmentPageAdapter.setBusinessId(mBusinessid);
		businessDetailFragmentPageAdapter.setBusinessName(businessName);
		
		mViewPager.setAdapter(businessDetailFragmentPageAdapter);
		mViewPager.setOnPageChangeListener(this);

		isFavoriteBusiness = TaldenorDataController.getInstance(this)
				.isFavoriteBusiness(mBusinessid);

		findViewById(R.id.business_call_tab).setOnClickListener(this);
		findViewById(R.id.business_email_tab).setOnClickListener(this);
		findViewById(R.id.business_chat_tab).setOnClickListener(this);
		findViewById(R.id.business_more_tab).setOnClickListener(this);

		// The chat extra opens page 2 directly; -1 tells setSelectedTab that no earlier tab has to
		// be turned off.
		boolean isChatOpen = getIntent().getBooleanExtra(
				"IS_CHAT_OPEN", false);

		if (isChatOpen) {
			setSelectedTab(-1, 2);
			mViewPager.setCurrentItem(2);
		} else {
			setSelectedTab(-1, 0);
		}
		AndroidUtils.setCustomFont(this, titleTextView, "MuseoSansRounded-700.otf");
	}

	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
	}

	/**
	 * The three arrays are parallel and indexed by page position (0 call, 1 email, 2 chat, 3
	 * more), so any index other than -1 must be 0 to 3. Each icon is set as the background of the
	 * first child ImageView of the tab's RelativeLayout. Example: moving from email to chat calls
	 * setSelectedTab(1, 2), which gives tab 1 mail_tab_unselected and tab 2 chat_tab_selected.
	 */
	private void setSelectedTab(int selectedTab, int selectingTab) {

		int[] ids = { R.id.business_call_tab, R.id.business_email_tab,
				R.id.business_chat_tab, R.id.business_more_tab };
		int[] selectedtTabIcons = { R.drawable.call_tab_selected,
				R.drawable.mail_tab_selected, R.drawable.chat_tab_selected,
				R.drawable.more_tab_selected };

		int[] unselectedtTabIcons = { R.drawable.call_tab_unselected,
				R.drawable.mail_tab_unselected, R.drawable.chat_tab_unselected,
				R.drawable.more_tab_unselected };

		if (selectedTab != -1) {
			RelativeLayout unselectedTab = (RelativeLayout) findViewById(ids[selectedTab]);
			ImageView imageView = (ImageView) unselectedTab.getChildAt(0);
			imageView.setBackgroundResource(unselectedtTabIcons[selectedTab]);
		}

		RelativeLayout selectedTabLayout = (RelativeLayout) findViewById(ids[selectingTab]);
		ImageView imageView = (ImageView) selectedTabLayout.getChildAt(0);
		imageView.setBackgroundResource(selectedtTabIcons[selectingTab]);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		// The old index must be used before the field is overwritten; in the other order the
		// previous tab would keep its selected icon.
		setSelectedTab(mCurrentlySelectedTab, position);
		mCurrentlySelectedTab = position;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.business_call_tab:
			// Clicks only move the pager with smooth scrolling; the icon change follows through
			// onPageSelected.
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.business_email_tab:
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.business_chat_tab:
			mViewPager.setCurrentItem(2, true);
			break;
		case R.id.business_more_tab:
			mViewPager.setCurrentItem(3, true);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.favorite, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Runs again after invalidateOptionsMenu, which is how a successful add changes the icon
		// to the filled one.
		if (isFavoriteBusiness) {
			menu.findItem(R.id.favorite).setIcon(
					R.drawable.favorite_icon_selected_white);
		} else {
			menu.findItem(R.id.favorite).setIcon(
					R.drawable.favorite_icon_unselected_white);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			HandleBackNevigation();
			break;
		case R.id.favorite:

			// An existing favorite only triggers the conflict toast, and no request is sent.
			if (isFavoriteBusiness) {
				AndroidUtils.showToast(this,
						getResources().getString(R.string.conflict));
			} else {
				AddToFavoriteAsynTask addToFavoriteAsynTask = new AddToFavoriteAsynTask(
						this, mBusinessid);
				addToFavoriteAsynTask.setOnAsynTaskFinishedListener(this);
				addToFavoriteAsynTask.execute();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAsynTaskFinished(AsynTaskData asynTaskData) {

		if (asynTaskData.getAsynTaskName().equals(
				AddToFavoriteAsynTask.class.getName())) {

			// A null payload means the user is unauthorized; a non-null payload is cast to Integer
			// and saved as a local favorite.
			if (asynTaskData.getData() == null) {
				Dialog.showDialogForUnauthorizedUser(this);
			} else {

				TaldenorDataController.getInstance(this).setUserFavorite(
						new UserFavorite((Integer) asynTaskData.getData(),
								(byte) 0));
				
				// The flag is set before invalidateOptionsMenu so that onPrepareOptionsMenu picks
				// the selected icon, and so that the back navigation reports the added code.
				isFavoriteBusiness = true;
				invalidateOptionsMenu();
				
				Intent intent = new Intent("add favorite");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
		}
	}

	private void HandleBackNevigation() {

		if (isFavoriteBusiness) {
			// BusinessActivity reloads its list on this code. A business that was already a
			// favorite when the screen opened returns this code as well.
			setResult(ConstantsUtils.RESULT_CODE_FOR_BUSINESS_ADDED_INTO_FAVORITE);
		} else {
			setResult(ConstantsUtils.RESULT_CODE_FOR_BUSINESS_NOT_ADDED_INTO_FAVORITE);
		}

		finish();
	}

	@Override
	public void onBackPressed() {
		// The back button goes through the same path as the up arrow, so the caller always
		// receives one of the two favorite result codes rather than RESULT_CANCELED.
		HandleBackNevigation();
	}
	
	@Override
	protected void onStop() {

		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
