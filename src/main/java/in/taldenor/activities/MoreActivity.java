/*
 * Shows the More screen: a toolbar with a back arrow, and rows that open web pages, the profile
 * and contact screens, and a store link for rating. It also shows the app version and the selected
 * directory country. The three web rows share one OpenUrlLinkActivity intent carrying a UrlDetail
 * title and address plus chat set to false, and open it only when a network connection is
 * available. The country row starts CountryActivity for a result. onActivityResult then shows the
 * chosen country, stores its short code in shared preferences and sends a local country changed
 * broadcast. Flurry sessions open in onStart and close in onStop.
 */
package in.taldenor.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.taldenor.R;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.models.Country;
import in.taldenor.models.UrlDetail;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;
import in.taldenor.utils.ConstantsUtils;

public class MoreActivity extends ActionBarActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.taldenor_tool_bar_color));
		TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		// The title goes in the toolbar's own text view instead of the action bar title, and the
		// up arrow is drawn with back_icon.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.back_icon);
		titleTextView.setText(getResources().getString(R.string.more));
		findViewById(R.id.about_taldenor).setOnClickListener(this);
		findViewById(R.id.update_profile).setOnClickListener(this);
		findViewById(R.id.help_faq).setOnClickListener(this);
		findViewById(R.id.contact_us).setOnClickListener(this);
		findViewById(R.id.terms_of_services).setOnClickListener(this);
		findViewById(R.id.rate_us).setOnClickListener(this);
		findViewById(R.id.country_name_layout).setOnClickListener(this);
		// The stored short code, empty by default when none is saved, is turned into a display
		// name by the data controller.
		String countryShortCode = TaldenorSharedPrefrence.getInstance(this).getCountryShortCode("");
		String countryName = TaldenorDataController.getInstance(this).getCountryName(countryShortCode);
		((TextView) findViewById(R.id.country_name)).setText(countryName);
		// If the package lookup throws, the version text keeps its layout value and the stack
		// trace is printed.
		try
		{
			((TextView) findViewById(R.id.version)).setText("Version "
					+ AndroidUtils.getAppVersionName(this));
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		AndroidUtils.setCustomFont(this, titleTextView, "MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.about_taldenor_text_view),
				"MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.update_profile_text_view),
				"MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.help_and_faq_text_view),
				"MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.contact_us_text_view),
				"MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.terms_of_services_text_view),
				"MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.rate_us_text_view),
				"MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.global_directory),
				"MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.choose_country_below),
				"MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.country_name),
				"MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.version),
				"MuseoSansRounded-700.otf");

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
	}

	@Override
	public void onClick(View view) {
		// Built up front for the three web rows; the other rows replace it with their own target
		// before starting.
		Intent intent = new Intent(this, OpenUrlLinkActivity.class);
		switch (view.getId())
		{
		case R.id.about_taldenor:
			// Without a connection the row only shows a toast and the page is not opened.
			if (!ConnectivityController.isNetworkAvailable(this))
			{
				AndroidUtils.showToast(this,
						getResources().getString(R.string.internet_connection_error));
			} else
			{
				intent.putExtra(
						"url",
						new UrlDetail(getResources().getString(R.string.about_taldenor),
								"http://www.pages.example/api/v2/pages/about_us.htm"));
				intent.putExtra("chat", false);
				startActivity(intent);
			}
			break;
		case R.id.update_profile:
			intent = new Intent(this, UpdateProfileActivity.class);
			startActivity(intent);
			break;
		case R.id.help_faq:
			if (!ConnectivityController.isNetworkAvailable(this))
			{
				AndroidUtils.showToast(this,
						getResources().getString(R.string.internet_connection_error));
			} else
			{
				intent.putExtra(
						"url",
						new UrlDetail(getResources().getString(R.string.help_faq),
								"http://www.pages.example/api/v2/pages/help_faq.htm"));
				intent.putExtra("chat", false);
				startActivity(intent);
			}
			break;
		case R.id.contact_us:
			intent = new Intent(this, ContactUsActivity.class);
			startActivity(intent);
			break;
		case R.id.terms_of_services:
			if (!ConnectivityController.isNetworkAvailable(this))
			{
				AndroidUtils.showToast(this,
						getResources().getString(R.string.internet_connection_error));
			} else
			{
				intent.putExtra(
						"url",
						new UrlDetail(getResources().getString(R.string.terms_of_services),
								"http://www.pages.example/api/v2/pages/terms_of_services.htm"));
				intent.putExtra("chat", false);
				startActivity(intent);
			}
			break;
		case R.id.rate_us:
			String playStoreLink = "https://play.google.com/store/apps/details?id=in.taldenor";
			AndroidUtils.openPlayStoreLink(this, playStoreLink);
			break;
		case R.id.country_name_layout:
			intent = new Intent(this, CountryActivity.class);
			// The displayed name, trimmed, is sent as the selected country together with a
			// country_list marker, so the picker receives the current choice.
			String selectedCountryName = ((TextView) findViewById(R.id.country_name)).getText()
					.toString().trim();
			intent.putExtra("selected country", selectedCountryName);
			intent.putExtra("country_list", "country added in taldenor");
			// The request code must match the case in onActivityResult.
			startActivityForResult(intent, ConstantsUtils.INTENT_REQUEST_CODE_FOR_SELECTED_COUNTRY);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent, as when the picker closes without setting a result, leaves
		// everything unchanged; the result code itself is not checked.
		if (data != null)
		{
			switch (requestCode)
			{
			case ConstantsUtils.INTENT_REQUEST_CODE_FOR_SELECTED_COUNTRY:
				// The picker returns a serialized Country. Its name updates the row, and its short
				// code becomes the stored value that onCreate reads next time.
				Country selectedCountry = (Country) data.getSerializableExtra("selected country");
				((TextView) findViewById(R.id.country_name)).setText(selectedCountry
						.getCountry_name());
				TaldenorSharedPrefrence.getInstance(this)
						.setCountryShortCode(selectedCountry.getCountry_short_code());
				// The local broadcast with action country changed lets receivers registered in
				// this app react to the new country.
				Intent intent = new Intent("country changed");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		// The toolbar's back arrow arrives as the home item and closes the screen; super is still
		// called for every item.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
