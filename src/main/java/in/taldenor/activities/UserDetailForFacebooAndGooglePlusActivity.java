package in.taldenor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.asyntasks.FacebookAndGooglePlusLoginAsynTask;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.SignUpRequest;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

/**
 * Completes a Facebook or Google+ sign-up: the name and e-mail that the provider gave ("user name",
 * "email", "login type") are shown, the user adds the country and phone number, and the sign-up is
 * sent. The api key that comes back logs the user in, and Home opens with the login type.
 */
public class UserDetailForFacebooAndGooglePlusActivity extends SignUpViaPhoneNumberActivity {
	private String mLoginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoginType = getIntent().getStringExtra("login type");
		((TextView) findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.your_details));
		((EditText) findViewById(R.id.sign_up_name)).setText(getIntent().getStringExtra("user name"));
		((EditText) findViewById(R.id.sign_up_email)).setText(getIntent().getStringExtra("email"));
		findViewById(R.id.user_detail_layout).setVisibility(View.VISIBLE);
	}

	@Override
	protected void proceed() {
		SignUpRequest signUpRequest = getSignUpRequest();
		if (signUpRequest != null && isValidUserDetail()) {
			signUpRequest.setUserFullName(getFieldText(R.id.sign_up_name));
			signUpRequest.setEmail(getFieldText(R.id.sign_up_email));
			FacebookAndGooglePlusLoginAsynTask loginTask = new FacebookAndGooglePlusLoginAsynTask(this, signUpRequest, mLoginType);
			loginTask.setOnAsynTaskFinishedListener(this);
			loginTask.execute();
		}
	}

	@Override
	public void onAsynTaskFinished(AsynTaskData asynTaskData) {
		if (!asynTaskData.getAsynTaskName().equals(FacebookAndGooglePlusLoginAsynTask.class.getName())) {
			super.onAsynTaskFinished(asynTaskData);
		} else if (asynTaskData.getData() == null) {
			// 403: the server refuses this user.
			AndroidUtils.showToast(this, getResources().getString(R.string.sign_up_refused));
		} else {
			TaldenorSharedPrefrence preferences = TaldenorSharedPrefrence.getInstance(this);
			preferences.setApiKey((String) asynTaskData.getData());
			preferences.setUserName(getFieldText(R.id.sign_up_name));
			preferences.setUserEmail(getFieldText(R.id.sign_up_email));
			preferences.setUserPhone(getFieldText(R.id.sign_up_phone));
			preferences.setCountryShortCode(mCountry.getCountry_short_code());
			logIn(mLoginType);
		}
	}
}
