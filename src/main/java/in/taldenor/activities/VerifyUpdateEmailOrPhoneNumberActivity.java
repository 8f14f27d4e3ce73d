/*
 * Takes a four-character verification code for a pending email or phone change and, on success,
 * stores the new value locally and closes. onCreate reads the profile-update request from the
 * "update profile" extra and picks its texts by the request's update field. The continue button
 * leads to callAsunTask, which checks the code, writes it into that same request and starts the
 * verification task. onAsynTaskFinished then handles the result. An analytics session is opened in
 * onStart and closed in onStop.
 */
package in.taldenor.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.taldenor.R;
import in.taldenor.asyntasks.VerifyUpdatedUserEmailAndPhoneAsyncTask;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.UpdateUserProfileRequest;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.Dialog;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

public class VerifyUpdateEmailOrPhoneNumberActivity extends ActionBarActivity
		implements View.OnClickListener, OnAsynTaskFinishedListener {

	// Field USER_EMAIL is used for update user email.
	private static final String USER_EMAIL = "user_email";

	// Field USER_PHONE is used to update user phone number.
	private static final String USER_PHONE = "user_phone";

	/**
	 * Request received from the launching intent and handed to the async task; each submit
	 * overwrites its code before sending.
	 */
	private UpdateUserProfileRequest mUpdateUserProfileRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Input field are pushed above the soft keyboard.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_verify_update_email_or_phone_number);

		Toolbar mToolbar = (Toolbar) findViewById(R.id.tool_bar);
		mToolbar.setBackgroundColor(getResources().getColor(
				R.color.taldenor_tool_bar_color));
		TextView mToolbarTitle = (TextView) mToolbar
				.findViewById(R.id.toolbar_title);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.back_icon);
		findViewById(R.id.continue_button).setOnClickListener(this);
		mUpdateUserProfileRequest = (UpdateUserProfileRequest) getIntent()
				.getSerializableExtra("update profile");
		String message;
		// Only the exact value USER_EMAIL selects the email texts; any other update field,
		// USER_PHONE included, gets the phone texts, here and for the title below.
		if (mUpdateUserProfileRequest.getUpdateField().equals(USER_EMAIL)) {
			message = getResources().getString(
					R.string.Taldenor_sent_verification_code_for_email);
		} else {
			message = getResources().getString(
					R.string.Taldenor_sent_verification_code_for_phone);
		}
		((TextView) findViewById(R.id.Taldenor_sent_verification_code))
				.setText(message);
		mToolbarTitle
				.setText(mUpdateUserProfileRequest.getUpdateField().equals(
						USER_EMAIL) ? getResources().getString(
						R.string.verify_your_email_address) : getResources()
						.getString(R.string.verify_your_phone_number));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period of the screen forms one
		// analytics session.
		FlurryAgent.onStartSession(this, getResources().getString(
				R.string.flurry_api_id));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.continue_button:
			callAsunTask();
			break;
		default:
			break;
		}
	}

	/**
	 * Method <code>callAsunTask</code> use to execute asyn task that verify
	 * user email and ph number while update.
	 */
	private void callAsunTask() {
		String enterCode = ((EditText) findViewById(R.id.verification_code))
				.getText().toString().trim();
		// The code is trimmed first, so " 1234 " passes as "1234", while "123" or "12345" fails
		// the length check and shows the invalid-code toast.
		if (TextUtils.isEmpty(enterCode)) {
			AndroidUtils.showToast(this, getResources().getString(
					R.string.enter_verification_code));
		} else if (enterCode.length() != 4) {
			AndroidUtils.showToast(this, getResources().getString(
					R.string.enter_valid_verification_code));
		} else {
			// Offline, no task starts and the request keeps its previous code.
			if (!ConnectivityController.isNetworkAvailable(this)) {
				AndroidUtils.showToast(this, getResources().getString(
						R.string.internet_connection_error));
				return;
			}
			mUpdateUserProfileRequest.setCode(enterCode);
			VerifyUpdatedUserEmailAndPhoneAsyncTask verifyUpdatedUserEmailAndPhoneAsyncTask = new VerifyUpdatedUserEmailAndPhoneAsyncTask(
					this, mUpdateUserProfileRequest);
			verifyUpdatedUserEmailAndPhoneAsyncTask
					.setOnAsynTaskFinishedListener(this);
			verifyUpdatedUserEmailAndPhoneAsyncTask.execute();
		}
	}

	@Override
	public void onAsynTaskFinished(AsynTaskData asynTaskData) {
		// The name check lets only results from the verification task be handled here.
		if (asynTaskData.getAsynTaskName().equals(
				VerifyUpdatedUserEmailAndPhoneAsyncTask.class.getName())) {
			// A null result is taken as an unauthorized user; nothing is stored and the screen
			// stays open.
			if (asynTaskData.getData() == null) {

				// Show a dailog when user is unauthorize.
				Dialog.showDialogForUnauthorizedUser(this);
			} else {
				UpdateUserProfileRequest updateUserProfileRequest = (UpdateUserProfileRequest) asynTaskData
						.getData();
				if (updateUserProfileRequest != null) {
					// The returned request, not the one sent, decides which preference is written;
					// its value becomes the stored email or phone, and the matching verified flag
					// is set.
					if (updateUserProfileRequest.getUpdateField().equals(
							USER_EMAIL)) {
						TaldenorSharedPrefrence.getInstance(this).setUserEmail(
								updateUserProfileRequest.getValue());
						TaldenorSharedPrefrence.getInstance(this).setEmailVerified(true);
						AndroidUtils
								.showToast(
										this,
										getResources()
												.getString(
														R.string.user_email_updated_successfully));
					} else if (updateUserProfileRequest.getUpdateField()
							.equals(USER_PHONE)) {
						TaldenorSharedPrefrence.getInstance(this).setUserPhone(
								updateUserProfileRequest.getValue());
						TaldenorSharedPrefrence.getInstance(this).setPhoneVerified(true);
						AndroidUtils
								.showToast(
										this,
										getResources()
												.getString(
														R.string.user_phone_updated_successfully));
					}
					// The screen closes for every non-null result, even one whose update field is
					// neither email nor phone, in which case nothing is stored.
					finish();
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the toolbar's back arrow, closes the screen.
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
