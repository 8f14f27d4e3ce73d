package in.taldenor.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.taldenor.R;
import in.taldenor.models.UrlDetail;
import in.taldenor.utils.AndroidUtils;

/**
 * In-app browser for the UrlDetail under "url". A link without a title is titled by its host.
 * "chat" is false for plain pages; a live chat and the links of inbox messages leave it out, and
 * they get the JavaScript and DOM storage that chat plugins need.
 */
public class OpenUrlLinkActivity extends ActionBarActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_url_link);
		UrlDetail urlDetail = (UrlDetail) getIntent().getSerializableExtra("url");
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.taldenor_tool_bar_color));
		TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		AndroidUtils.setCustomFont(this, titleTextView, "MuseoSansRounded-700.otf");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.back_icon);
		titleTextView.setText(TextUtils.isEmpty(urlDetail.getTitle()) ? Uri.parse(urlDetail.getUrl()).getHost()
				: urlDetail.getTitle());
		WebView webView = (WebView) findViewById(R.id.web_view);
		if (getIntent().getBooleanExtra("chat", true)) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				findViewById(R.id.progress_bar).setVisibility(View.GONE);
			}
		});
		webView.loadUrl(urlDetail.getUrl());
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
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
}
