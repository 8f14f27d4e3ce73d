/*
 * Profile screen that shows the stored name, email and phone with their verification state, and
 * lets the user submit a new email or phone for verification. onStart fills the email and phone
 * sections from shared preferences, and tapping an unverified section swaps it to edit mode. The
 * send buttons validate the input before UpateUserProfileAsynTask runs. The country selector opens
 * CountryActivity for a result, and mIsCountryPicking stops onStart from overwriting typed input
 * on the way back. When the update task finishes, its request data is handed to
 * VerifyUpdateEmailOrPhoneNumberActivity.
 */
package in.taldenor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.taldenor.R;
import in.taldenor.asyntasks.UpateUserProfileAsynTask;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Country;
import in.taldenor.models.UpdateUserProfileRequest;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;
import in.taldenor.utils.ConstantsUtils;

import java.util.Locale;

/**
 * Update profile activity
 */
public class UpdateProfileActivity extends ActionBarActivity implements View.OnClickListener, OnAsynTaskFinishedListener {
    /**
     * Values placed in the request's update field to mark whether an email change or a phone
     * change is being sent.
     */
    private static final String USER_EMAIL = "user_email";
    private static final String USER_PHONE = "user_phone";
    /**
     * Set just before the country picker is launched and cleared at the end of every onStart, so
     * only the first onStart after that launch skips the refresh.
     */
    private boolean mIsCountryPicking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        // The title is shown through the custom toolbar_title TextView, which is why the action
        // bar's own title is disabled below.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.taldenor_tool_bar_color));
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        titleTextView.setText(getResources().getString(R.string.update_profile));
        AndroidUtils.setCustomFont(this, titleTextView, "MuseoSansRounded-700.otf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.user_full_name), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.user_short_name), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.email_text_view), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.user_email_text_view), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.email_verified_text_view), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.user_email_edit_text), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.email_send_otp_button), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.phone_number_text_view), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.user_phone_number_text_view), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.phone_number_verified_text_view), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.select_country), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.phone_number_edit_text), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.phone_send_otp_button), "MuseoSans_500.ttf");
        // The name is set once here, unlike email and phone, which onStart refreshes each time.
        setUserName();
        findViewById(R.id.email_send_otp_button).setOnClickListener(this);
        findViewById(R.id.phone_send_otp_button).setOnClickListener(this);
        // The verify layouts get this same listener from setEmailFields and setPhoneNumberFields,
        // and only while unverified.
        findViewById(R.id.select_country).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
        // Refreshed on every start, so returning from the verification screen shows the latest
        // stored email and phone; returning from the country picker keeps what the user typed.
        if (!mIsCountryPicking) {
            setEmailFields();
            setPhoneNumberFields();
        }
        mIsCountryPicking = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes this screen rather than navigating to a parent activity.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUserName() {
        // Initials come from the first and last space-separated words: "ab cd ef" gives "AF", and
        // a single word "ab" gives "A". The stored name must be non-empty and must not start with
        // a space, since charAt(0) needs a character in the first token.
        String userName = TaldenorSharedPrefrence.getInstance(this).getUserName("");
        String[] arrayFromUserName = userName.split(" ");
        String shortUserName = "" + arrayFromUserName[0].charAt(0);
        if (arrayFromUserName.length > 1) {
            shortUserName += arrayFromUserName[arrayFromUserName.length - 1].charAt(0);
        }
        ((TextView) findViewById(R.id.user_short_name)).setText(shortUserName.toUpperCase(Locale.getDefault()));
        ((TextView) findViewById(R.id.user_full_name)).setText(userName);
    }

    private void setEmailFields() {
        String userEmail = TaldenorSharedPrefrence.getInstance(this).getUserEmail("");
        ((TextView) findViewById(R.id.user_email_text_view)).setText(userEmail);
        ((EditText) findViewById(R.id.user_email_edit_text)).setText(userEmail);
        // A verified email stays read-only: the label reads verified, its layout is disabled and
        // no click listener is added. An unverified email shows verify now, and its layout gets
        // this activity's listener, which onClick uses to switch to edit mode.
        if (TaldenorSharedPrefrence.getInstance(this).isEmailVerified(false)) {
            ((TextView) findViewById(R.id.email_verified_text_view)).setText(getResources().getString(R.string.verified));
            ((TextView) findViewById(R.id.email_verified_text_view)).setTextColor(getResources().getColor(R.color.introduction_screen_text_color));
            findViewById(R.id.user_email_image_button).setVisibility(View.VISIBLE);
            findViewById(R.id.email_non_editable_mode).setVisibility(View.VISIBLE);
            findViewById(R.id.email_editable_mode).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.email_verified_text_view)).setBackgroundResource(android.R.color.white);
            findViewById(R.id.email_non_editable_mode_verified_Layout).setEnabled(false);
        } else {
            findViewById(R.id.email_editable_mode).setVisibility(View.GONE);
            findViewById(R.id.email_non_editable_mode).setVisibility(View.VISIBLE);
            findViewById(R.id.user_email_image_button).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.email_verified_text_view)).setText(getResources().getString(R.string.verify_now));
            ((TextView) findViewById(R.id.email_verified_text_view)).setTextColor(getResources().getColor(R.color.blue_color_resend));
            findViewById(R.id.email_non_editable_mode_verified_Layout).setOnClickListener(this);
        }
    }

    private void setPhoneNumberFields() {
        // The calling code is looked up from the stored country short code. Example: code 44 and
        // phone 7700900123 display "+44-7700900123", put the bare number in the edit field and
        // show "+44" on the country selector.
        int callingCode = TaldenorDataController.getInstance(this).getCountryCallingCode(TaldenorSharedPrefrence.getInstance(this).getCountryShortCode(""));
        String userPhoneNumber = TaldenorSharedPrefrence.getInstance(this).getUserPhone("");
        ((TextView) findViewById(R.id.user_phone_number_text_view)).setText("+" + callingCode + "-" + userPhoneNumber);
        ((EditText) findViewById(R.id.phone_number_edit_text)).setText(userPhoneNumber);
        ((TextView) findViewById(R.id.select_country)).setText("+" + String.valueOf(callingCode));
        // Applies the same verified and unverified handling as the email section, here to the
        // phone views.
        if (TaldenorSharedPrefrence.getInstance(this).isPhoneVerified(false)) {
            ((TextView) findViewById(R.id.phone_number_verified_text_view)).setText(getResources().getString(R.string.verified));
            findViewById(R.id.user_phone_image_button).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.phone_number_verified_text_view)).setTextColor(getResources().getColor(R.color.introduction_screen_text_color));
            findViewById(R.id.phone_number_non_editable_mode).setVisibility(View.VISIBLE);
            findViewById(R.id.phone_number_editable_mode).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.phone_number_verified_text_view)).setBackgroundResource(android.R.color.white);
            findViewById(R.id.phone_number_non_editable_mode_verified_Layout).setEnabled(false);
        } else {
            findViewById(R.id.phone_number_editable_mode).setVisibility(View.GONE);
            findViewById(R.id.phone_number_non_editable_mode).setVisibility(View.VISIBLE);
            findViewById(R.id.user_phone_image_button).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.phone_number_verified_text_view)).setText(getResources().getString(R.string.verify_now));
            ((TextView) findViewById(R.id.phone_number_verified_text_view)).setTextColor(getResources().getColor(R.color.blue_color_resend));
            findViewById(R.id.phone_number_non_editable_mode_verified_Layout).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_country: {
                // The request code is what onActivityResult matches to read the chosen country back.
                Intent intent = new Intent(this, CountryActivity.class);
                // The current country's name is looked up from the stored short code and sent to
                // the picker with the list-mode extra.
                String selectedCountry = TaldenorDataController.getInstance(this).getCountryName(TaldenorSharedPrefrence.getInstance(this).getCountryShortCode(""));
                intent.putExtra("selected country", selectedCountry);
                intent.putExtra("country_list", "all country");
                mIsCountryPicking = true;
                startActivityForResult(intent, ConstantsUtils.INTENT_REQUEST_CODE_FOR_SELECTED_COUNTRY);
                break;
            }
            // Tapping an unverified section swaps its read-only row for the editable row. The next
            // refresh from onStart sets both rows back to read-only mode.
            case R.id.email_non_editable_mode_verified_Layout:
                findViewById(R.id.email_non_editable_mode).setVisibility(View.GONE);
                findViewById(R.id.email_editable_mode).setVisibility(View.VISIBLE);
                break;
            case R.id.phone_number_non_editable_mode_verified_Layout:
                findViewById(R.id.phone_number_non_editable_mode).setVisibility(View.GONE);
                findViewById(R.id.phone_number_editable_mode).setVisibility(View.VISIBLE);
                break;
            case R.id.email_send_otp_button: {
                // The request is built before validation; when a check fails it is dropped and
                // only a toast is shown.
                UpdateUserProfileRequest updateUserProfileRequest = new UpdateUserProfileRequest();
                updateUserProfileRequest.setUpdateField(USER_EMAIL);
                // Trimmed before checking, so input made only of spaces counts as empty.
                String email = ((EditText) findViewById(R.id.user_email_edit_text)).getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    AndroidUtils.showToast(this, getResources().getString(R.string.enter_email_address));
                } else if (!AndroidUtils.isValidEmailAddress(email)) {
                    AndroidUtils.showToast(this, getResources().getString(R.string.enter_valid_email));
                } else {
                    updateUserProfileRequest.setValue(email);
                    callAsyncTask(updateUserProfileRequest);
                }
                break;
            }
            case R.id.phone_send_otp_button: {
                UpdateUserProfileRequest updateUserProfileRequest = new UpdateUserProfileRequest();
                updateUserProfileRequest.setUpdateField(USER_PHONE);
                String phone = ((EditText) findViewById(R.id.phone_number_edit_text)).getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AndroidUtils.showToast(UpdateProfileActivity.this, getResources().getString(R.string.enter_phone_number));
                } else {
                    // Accepts 8 to 12 characters inclusive, counted after trimming: a 10-digit
                    // number passes, while 7 or 13 characters do not. Only the length is checked.
                    if (phone.length() < 8 || phone.length() > 12) {
                        AndroidUtils.showToast(UpdateProfileActivity.this, getResources().getString(R.string.enter_valid_phone_number));
                    } else {
                        updateUserProfileRequest.setValue(phone);
                        String callingCode = ((TextView) findViewById(R.id.select_country)).getText().toString().trim();
                        // Drops the leading "+" from the selector text, so "+44" becomes "44".
                        // This relies on the selector text always starting with "+", which
                        // setPhoneNumberFields and onActivityResult both keep.
                        callingCode = callingCode.substring(1, callingCode.length());
                        updateUserProfileRequest.setCountryCallingCode(callingCode);
                        callAsyncTask(updateUserProfileRequest);
                    }
                }
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data, the selector keeps its current code.
        if (data != null) {
            switch (requestCode) {

                case ConstantsUtils.INTENT_REQUEST_CODE_FOR_SELECTED_COUNTRY: {
                    // Only the selector's displayed code changes. The stored country short code is
                    // not written here, so a later refresh from onStart shows the stored code
                    // again.
                    Country country = (Country) data.getSerializableExtra("selected country");
                    ((TextView) findViewById(R.id.select_country)).setText("+" + String.valueOf(country.getCountry_calling_code()));
                    break;
                }
            }
        }
    }

    /**
     * This activity registers as the listener, so the result comes back through
     * onAsynTaskFinished.
     */
    private void callAsyncTask(UpdateUserProfileRequest updateUserProfileRequest) {
        UpateUserProfileAsynTask upateUserProfileAsynTask = new UpateUserProfileAsynTask(this, updateUserProfileRequest);
        upateUserProfileAsynTask.setOnAsynTaskFinishedListener(this);
        upateUserProfileAsynTask.execute();
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // Filters by task class name, casts the data to UpdateUserProfileRequest and forwards it
        // under the "update profile" extra. This activity stays open, so returning from
        // verification triggers the refresh in onStart.
        if (asynTaskData.getAsynTaskName().equals(UpateUserProfileAsynTask.class.getName())) {
            UpdateUserProfileRequest profileRequest = (UpdateUserProfileRequest) asynTaskData.getData();
            Intent intent = new Intent(this, VerifyUpdateEmailOrPhoneNumberActivity.class);
            intent.putExtra("update profile", profileRequest);
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the Flurry session begun in onStart.
        FlurryAgent.onEndSession(this);
    }
}
