package in.taldenor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import in.taldenor.R;
import in.taldenor.TaldenorApplication;
import in.taldenor.adapters.CountryAdapter;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.listeners.OnSearchClient;
import in.taldenor.models.Country;
import in.taldenor.utils.AndroidUtils;

/**
 * Country picker. "country_list" chooses the list: the countries added in the directory, or all
 * countries. The shown name comes in under "selected country" and is checked; the chosen Country
 * goes back under the same key. Leaving without a choice returns no data.
 */
public class CountryActivity extends ActionBarActivity implements OnSearchClient, AdapterView.OnItemClickListener, TextWatcher {
	private CountryAdapter mCountryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.taldenor_tool_bar_color));
		TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		AndroidUtils.setCustomFont(this, titleTextView, "MuseoSansRounded-700.otf");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.back_icon);
		titleTextView.setText(getResources().getString(R.string.select_country));
		ArrayList<Country> countries;
		if ("country added in taldenor".equals(getIntent().getStringExtra("country_list"))) {
			countries = TaldenorDataController.getInstance(this).getCountriesForUpdateProfile();
		} else {
			countries = TaldenorDataController.getInstance(this).getCountries();
		}
		mCountryAdapter = new CountryAdapter(this, R.layout.country_list_item, countries,
				getIntent().getStringExtra("selected country"));
		ListView countryList = (ListView) findViewById(R.id.country_list);
		countryList.setAdapter(mCountryAdapter);
		countryList.setOnItemClickListener(this);
		((EditText) findViewById(R.id.search_country)).addTextChangedListener(this);
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.search_country), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.place_holder_header), "MuseoSansRounded-300.otf");
		((TextView) findViewById(R.id.place_holder_header)).setText(getResources().getString(R.string.no_country_found));
		TaldenorApplication.getInstance().addUIListener(OnSearchClient.class, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("selected country", mCountryAdapter.getItem(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Called with the number of countries that match the typed text.
	 */
	@Override
	public void searchClient(int matchCount) {
		findViewById(R.id.country_list).setVisibility(matchCount == 0 ? View.GONE : View.VISIBLE);
		findViewById(R.id.place_holder_layout).setVisibility(matchCount == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mCountryAdapter.getFilter().filter(s.toString().trim());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TaldenorApplication.getInstance().removeUIListener(OnSearchClient.class, this);
	}
}
