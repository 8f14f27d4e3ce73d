/*
 * Runs the home screen: a three-page ViewPager with highlighted tab headers, a search bar toggled
 * from the menu, and buttons that open the inbox, share and more screens. Each start clears the
 * unread badge and, when online, starts UnreadMessageCountService with the stored api key and a
 * result receiver; the count comes back through onReceiveResult. Submitting a search splits the
 * trimmed text on spaces and opens BusinessActivity. On first creation with a "login type" extra,
 * the app is shared through Facebook or Google+ and ShareAppService is started with that network's
 * id. Back must be pressed twice within three seconds to finish.
 */
package in.taldenor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.taldenor.TaldenorApplication;
import in.taldenor.R;
import in.taldenor.adapters.ViewPagerFragmentPageAdapter;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.enums.SocialNetwork;
import in.taldenor.recivers.TaldenorResultReciver;
import in.taldenor.service.ShareAppService;
import in.taldenor.service.UnreadMessageCountService;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.ImageUtils;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;
import in.taldenor.utils.ConstantsUtils;

public class HomeActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, TaldenorResultReciver.Receiver, TextView.OnEditorActionListener, TextWatcher {

	private ViewPager mViewPager;
	/**
	 * Index into the ids array of setSelectedTab; it starts at 0, matching the setSelectedTab(-1,
	 * 0) call in onCreate, and onPageSelected keeps it in step with the pager.
	 */
	private int mCurrentlySelectedTab;
	private ViewPagerFragmentPageAdapter mViewFragmentPageAdapter;
	/**
	 * True for three seconds after a first back press; onBackPressed finishes only while it is
	 * set.
	 */
	private boolean isExit;
	/**
	 * Assigned only in postShareWithFacebook, so it stays null on every other path.
	 */
	private UiLifecycleHelper uiHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		Tracker t = ((TaldenorApplication) getApplication()).getTracker(TaldenorApplication.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.business_category_screen));
		t.send(new HitBuilders.AppViewBuilder().build());
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.taldenor_tool_bar_color));
		toolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
		toolbar.findViewById(R.id.taldenor_logo).setVisibility(View.VISIBLE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewFragmentPageAdapter = new ViewPagerFragmentPageAdapter(this, getSupportFragmentManager());
		mViewPager.setAdapter(mViewFragmentPageAdapter);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.all_taldenor).setOnClickListener(this);
		findViewById(R.id.recent).setOnClickListener(this);
		findViewById(R.id.favroite).setOnClickListener(this);
		findViewById(R.id.inbox).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
		((EditText) findViewById(R.id.search_edit_text)).setOnEditorActionListener(this);
		// Passing -1 skips resetting a previous header, so only tab 0 is highlighted at start.
		setSelectedTab(-1, 0);
		mViewPager.setOnPageChangeListener(this);
		// Only the first creation shares; a recreation (e.g. a rotation) keeps the same intent.
		if (getIntent().getStringExtra("login type") != null && savedInstanceState == null) {
			shareApp(savedInstanceState);
		}
		((EditText) findViewById(R.id.search_edit_text)).addTextChangedListener(this);
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.all_taldenor_text_view), "MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.favroite_text_view), "MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.recent_text_view), "MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.search_edit_text), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.cancel), "MuseoSans_500.ttf");

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
		// The search bar is hidden on every start, so it is closed again when the user returns to
		// this screen.
		findViewById(R.id.search_layout).setVisibility(View.GONE);
		if (ConnectivityController.isNetworkAvailable(this)) {
			TaldenorResultReciver taldenorResultReciver = new TaldenorResultReciver(new Handler());
			taldenorResultReciver.setReceiver(this);
			String apiKey = TaldenorSharedPrefrence.getInstance(this).getApiKey("");
			Intent intent = new Intent(this, UnreadMessageCountService.class);
			intent.putExtra("api_key", apiKey);
			// The receiver travels to the service in the intent; its Handler is bound to the
			// thread running onStart, so results reach onReceiveResult on the main thread.
			intent.putExtra("reciver", taldenorResultReciver);
			// The badge is cleared before the request, so no old count shows while the service
			// runs.
			setUnreadMessageCount(0);
			startService(intent);
		} else {
			setUnreadMessageCount(0);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.search:

			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.search_layout);
			// GONE opens the bar, focuses the field and asks for the keyboard; VISIBLE hides the
			// keyboard first, then the bar. Any other visibility matches neither branch.
			if (linearLayout.getVisibility() == View.GONE) {
				linearLayout.setVisibility(View.VISIBLE);

				EditText search = ((EditText) findViewById(R.id.search_edit_text));
				search.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
			} else if (linearLayout.getVisibility() == View.VISIBLE) {
				AndroidUtils.hideKeyBoard(HomeActivity.this);
				linearLayout.setVisibility(View.GONE);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int selectedTabPositon) {
		// Runs before the field is updated, because setSelectedTab needs the old index: moving
		// from 0 to 2 greys header 0, hides its indicator, then colors header 2 and shows its
		// indicator.
		setSelectedTab(mCurrentlySelectedTab, selectedTabPositon);
		mCurrentlySelectedTab = selectedTabPositon;
		mViewFragmentPageAdapter.notifyDataSetChanged();
	}

	private void setSelectedTab(int selectedTab, int selectingTab) {
		// Array order must match the pager positions used in onClick: 0 all_taldenor, 1 favroite,
		// 2 recent. Each layout must hold a TextView at child 0 and an ImageView at child 1, or
		// the casts below fail.
		int[] ids = { R.id.all_taldenor, R.id.favroite, R.id.recent };
		if (selectedTab != -1) {
			RelativeLayout selectedTabLayout = (RelativeLayout) findViewById(ids[selectedTab]);
			((TextView) selectedTabLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.unselected_tab_text_color));
			((ImageView) selectedTabLayout.getChildAt(1)).setVisibility(View.INVISIBLE);
		}
		RelativeLayout selectingTabLayout = (RelativeLayout) findViewById(ids[selectingTab]);
		((TextView) selectingTabLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.selected_tab_text_color));
		((ImageView) selectingTabLayout.getChildAt(1)).setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			((EditText) findViewById(R.id.search_edit_text)).setText("");
			break;
		case R.id.all_taldenor:
			// The pager change reaches onPageSelected, which updates the header highlight.
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.favroite:
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.recent:
			mViewPager.setCurrentItem(2, true);
			break;
		case R.id.inbox:
			// The inbox opens only when online; otherwise a connection toast is shown.
			if (ConnectivityController.isNetworkAvailable(this)) {
				startActivity(new Intent(this, InboxActivity.class));
			} else {
				AndroidUtils.showToast(HomeActivity.this, getResources().getString(R.string.internet_connection_error));
			}

			break;
		case R.id.share:
			startActivity(new Intent(this, ShareActivity.class));
			break;
		case R.id.more:
			startActivity(new Intent(this, MoreActivity.class));
			break;

		default:
			break;
		}

	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// A null bundle is ignored whatever the code.
		if (resultData != null) {

			switch (resultCode) {
			// Code 200 carries the unread count as an int under "result".
			case 200: {
				setUnreadMessageCount(resultData.getInt("result"));
				break;
			}
			case ConstantsUtils.JSON_PARSING_ERROR_RESULT_CODE:
				// A parsing error carries a message string under the same "result" key.
				Toast.makeText(this, resultData.getString("result"), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	}

	private void setUnreadMessageCount(int messageCount) {
		// Zero hides the badge; any other value shows it, so 5 displays "5".
		if (messageCount == 0) {
			((TextView) findViewById(R.id.unread_message_count)).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.unread_message_count)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.unread_message_count)).setText(String.valueOf(messageCount));
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the search action is consumed; for others this returns false and the default editor
		// handling runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			performSearch();
			handled = true;
		}
		return handled;
	}

	private void performSearch() {
		AndroidUtils.hideKeyBoard(this);
		// Trimmed before the check, so "  cafe bar " becomes "cafe bar" and is sent as ["cafe",
		// "bar"].
		String searchKeywords = ((EditText) findViewById(R.id.search_edit_text)).getText().toString().trim();

		// Whitespace-only input is empty after trimming and only shows a toast.
		if (TextUtils.isEmpty(searchKeywords)) {
			AndroidUtils.showToast(this, getResources().getString(R.string.enter_some_keyword_for_search));
		} else {
			Intent intent = new Intent(this, BusinessActivity.class);
			intent.putExtra("show business by search", searchKeywords.split(" "));
			intent.putExtra("business title", getResources().getString(R.string.search_taldenor));
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		if (isExit) {
			finish();
		} else {
			AndroidUtils.showToast(HomeActivity.this, getResources().getString(R.string.press_again_to_exit));
			isExit = true;
			// The Handler posts on the main thread, so the flag resets there after 3000 ms.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					isExit = false;
				}
			}, 3000);
		}

	}

	private void shareApp(Bundle savedInstanceState) {
		String shareMehtod = getIntent().getStringExtra("login type");
		// The extra is non-null here because onCreate checks it; values other than "facebook" and
		// "google_plus" do nothing.
		if (shareMehtod.equals("facebook")) {
			postShareWithFacebook(savedInstanceState);
			// The service starts as soon as the dialog is launched, not after the share completes.
			startService(SocialNetwork.FACEBOOK.getSocialNetworkId());
		} else if (shareMehtod.equals("google_plus")) {
			shareWithGooglePlus();
			startService(SocialNetwork.GOOGLE_PLUSE.getSocialNetworkId());
		}
	}

	private void postShareWithFacebook(Bundle savedInstanceState) {
		// Built with no status callback and given the saved state, which is null here because
		// shareApp runs only on first creation.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		Log.i("Blank", "Share via FB");
		postToFacebook();
	}

	private void postToFacebook() {

		// Check the fb share dialog available.
		if (FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(HomeActivity.this).setLink(getResources().getString(R.string.share_link))
					.setName(getResources().getString(R.string.share_title)).setDescription(getResources().getString(R.string.taldenor_share_message)).setPicture("http://www.app.example/data/images/share_social_media.png").build();
			// The helper keeps the pending call so it can match the dialog's result later.
			uiHelper.trackPendingDialogCall(shareDialog.present());

		}
	}

	// Share via the Google+ app.
	private void shareWithGooglePlus() {
		String mSharedType = "text/plain";
		Intent shareIntent = ShareCompat.IntentBuilder.from(this).setType(mSharedType).setText(getResources().getString(R.string.taldenor_share_message) + "\n" + " " + getResources().getString(R.string.share_link))
				.setStream(ImageUtils.getBitmapUri(this, "http://www.app.example/data/images/share_social_media.png")).getIntent().setPackage("com.google.android.apps.plus");
		startActivityForResult(shareIntent, 0);
	}

	/**
	 * An int overload, separate from Context.startService(Intent), which it calls on its last
	 * line.
	 */
	public void startService(int socialNetworkId) {
		Intent intent = new Intent(this, ShareAppService.class);
		intent.putExtra("social network id", socialNetworkId);
		startService(intent);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field gives a fixed color; any text switches to a color state list.
		if (s.length() == 0) {
			((TextView) findViewById(R.id.cancel)).setTextColor(getResources().getColor(R.color.search_cancel_text_color));
		} else {
			((TextView) findViewById(R.id.cancel)).setTextColor(getResources().getColorStateList(R.color.cancel_text_color_selector));
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the Flurry session opened in onStart.
		FlurryAgent.onEndSession(this);
	}
}
