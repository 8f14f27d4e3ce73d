package in.taldenor.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RatingBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.taldenor.R;
import in.taldenor.asyntasks.RateBusinessAsynTask;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.RateBusinessRequest;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.Dialog;
import in.taldenor.utils.ConstantsUtils;

/**
 * Rates the business under "business id" from 1 to 5 stars, starting from the user's current
 * rating ("user rating", 0 when not rated). A rating the server accepts ends the screen with
 * result 200.
 */
public class RateBusinessActiivty extends ActionBarActivity implements OnAsynTaskFinishedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_business);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.taldenor_tool_bar_color));
		TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		AndroidUtils.setCustomFont(this, titleTextView, "MuseoSansRounded-700.otf");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.back_icon);
		titleTextView.setText(getResources().getString(R.string.rate_this_business));
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.rate_message), "MuseoSans_500.ttf");
		((RatingBar) findViewById(R.id.rating_bar)).setRating(getIntent().getIntExtra("user rating", 0));
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.proceed, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.proceed:
			int rating = (int) ((RatingBar) findViewById(R.id.rating_bar)).getRating();
			if (!ConnectivityController.isNetworkAvailable(this)) {
				AndroidUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
			} else if (rating == 0) {
				AndroidUtils.showToast(this, getResources().getString(R.string.choose_your_rating));
			} else {
				RateBusinessRequest rateBusinessRequest = new RateBusinessRequest();
				rateBusinessRequest.setBusinessId(getIntent().getIntExtra("business id", ConstantsUtils.DEFAULT_VALUE_FOR_INTEGER));
				rateBusinessRequest.setUserRating(rating);
				RateBusinessAsynTask rateBusinessAsynTask = new RateBusinessAsynTask(this, rateBusinessRequest);
				rateBusinessAsynTask.setOnAsynTaskFinishedListener(this);
				rateBusinessAsynTask.execute();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAsynTaskFinished(AsynTaskData asynTaskData) {
		if (asynTaskData.getAsynTaskName().equals(RateBusinessAsynTask.class.getName())) {
			int statusCode = (Integer) asynTaskData.getData();
			if (statusCode == 200) {
				setResult(200);
				finish();
			} else if (statusCode == 401) {
				Dialog.showDialogForUnauthorizedUser(this);
			} else if (statusCode == -1) {
				AndroidUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
			} else {
				AndroidUtils.showToast(this, getResources().getString(R.string.bad_request));
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
