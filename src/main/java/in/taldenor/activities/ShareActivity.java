package in.taldenor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import in.taldenor.R;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.enums.SocialNetwork;
import in.taldenor.models.SocialShare;
import in.taldenor.service.ShareAppService;
import in.taldenor.utils.AndroidUtils;

/**
 * Lists the share networks that the sync stored and shares the app's message and link through the
 * one tapped: Facebook through its share dialog, the others through their apps' intents. Each
 * share is recorded on the server with the network's id.
 */
public class ShareActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {
	private ArrayList<SocialShare> mSocialShares;
	private UiLifecycleHelper uiHelper;
	private Bundle mSavedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mSavedInstanceState = savedInstanceState;
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.taldenor_tool_bar_color));
		TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		AndroidUtils.setCustomFont(this, titleTextView, "MuseoSansRounded-700.otf");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.back_icon);
		titleTextView.setText(getResources().getString(R.string.share));
		mSocialShares = TaldenorDataController.getInstance(this).getSocialShares();
		ArrayList<String> names = new ArrayList<String>();
		if (mSocialShares != null) {
			for (SocialShare socialShare : mSocialShares) {
				names.add(socialShare.getSocial_network_name());
			}
		}
		ListView shareList = (ListView) findViewById(R.id.share_list);
		shareList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		shareList.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int socialNetworkId = mSocialShares.get(position).getSocial_network_id();
		String message = getResources().getString(R.string.taldenor_share_message) + "\n"
				+ getResources().getString(R.string.share_link);
		if (socialNetworkId == SocialNetwork.FACEBOOK.getSocialNetworkId()) {
			uiHelper = new UiLifecycleHelper(this, null);
			uiHelper.onCreate(mSavedInstanceState);
			if (FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this).setLink(getResources().getString(R.string.share_link))
						.setName(getResources().getString(R.string.share_title)).setDescription(getResources().getString(R.string.taldenor_share_message)).build();
				uiHelper.trackPendingDialogCall(shareDialog.present());
			}
		} else if (socialNetworkId == SocialNetwork.EMAIL.getSocialNetworkId()) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_title));
			intent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(intent);
		} else if (socialNetworkId == SocialNetwork.SMS.getSocialNetworkId()) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", message);
			startActivity(intent);
		} else {
			String packageName;
			if (socialNetworkId == SocialNetwork.TWITTER.getSocialNetworkId()) {
				packageName = "com.twitter.android";
			} else if (socialNetworkId == SocialNetwork.WHATS_APP.getSocialNetworkId()) {
				packageName = "com.whatsapp";
			} else {
				packageName = "com.google.android.apps.plus";
			}
			startActivity(ShareCompat.IntentBuilder.from(this).setType("text/plain").setText(message).getIntent()
					.setPackage(packageName));
		}
		Intent intent = new Intent(this, ShareAppService.class);
		intent.putExtra("social network id", socialNetworkId);
		startService(intent);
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
