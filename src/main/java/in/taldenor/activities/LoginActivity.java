/*
 * Offers three sign-up routes. Phone hands off to SignUpViaPhoneNumberActivity. Facebook and
 * Google+ both end in startUserDetailForFacebooAndGooglePlusActivity with a name, an email and a
 * login type. The Facebook path builds a UiLifecycleHelper on click, opens a session that asks for
 * the email permission, and once the session is open loads the user with an asynchronous me
 * request. The Google path builds a GoogleApiClient and connects; mIntentInProgress and
 * mSignInClicked let only one resolution run at a time. onActivityResult routes RC_SIGN_IN to the
 * Google path and every other request code to the Facebook session.
 */
package in.taldenor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import in.taldenor.TaldenorApplication;
import in.taldenor.R;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.models.UrlDetail;
import in.taldenor.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		ResultCallback<People.LoadPeopleResult>
{
	private UiLifecycleHelper lifecycleHelper;
	private Session.StatusCallback statusCallback;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a sign-in resolution activity is running, which stops onConnectionFailed from
	 * starting a second one; it is cleared when the result arrives or when the launch throws.
	 */
	private boolean mIntentInProgress;
	/**
	 * Set when the Google button is tapped and cleared on connect or on a non-OK resolution
	 * result; a resolvable failure is acted on only while this is true.
	 */
	private boolean mSignInClicked;
	/**
	 * Latest resolvable failure, kept by onConnectionFailed for resolveSignInError to start.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * Request code shared by the resolution intent and the error dialog; onActivityResult treats
	 * any other code as a Facebook result.
	 */
	private static final int RC_SIGN_IN = 0;
	/**
	 * Kept from onCreate because the Facebook lifecycle helper is created only later, on click,
	 * and still needs the saved state.
	 */
	private Bundle savedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Tracker t = ((TaldenorApplication) getApplication())
				.getTracker(TaldenorApplication.TrackerName.APP_TRACKER);
		t.setScreenName(getResources().getString(R.string.sign_signup_screen));
		t.send(new HitBuilders.AppViewBuilder().build());
		this.savedInstanceState = savedInstanceState;
		findViewById(R.id.register_with_phone).setOnClickListener(this);
		findViewById(R.id.register_with_google).setOnClickListener(this);
		findViewById(R.id.register_with_facebook).setOnClickListener(this);
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getResources().getString(
				R.string.by_logging_in_i_confirm_that_i_have_read_understood_and_agreed_to_the_terms_of_service_and_private_policy));
		ClickableSpan clickableSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
				Intent intent = new Intent(LoginActivity.this, OpenUrlLinkActivity.class);
				// The terms page opens only when a connection is available; otherwise a toast
				// explains why nothing happens.
				if (!ConnectivityController.isNetworkAvailable(LoginActivity.this))
				{
					AndroidUtils.showToast(LoginActivity.this, LoginActivity.this.getResources()
							.getString(R.string.internet_connection_error));
				} else
				{
					intent.putExtra(
							"url",
							new UrlDetail(LoginActivity.this.getResources().getString(
									R.string.terms_of_services),

							"http://www.pages.example/api/v2/pages/terms_of_services.htm"));
					intent.putExtra("chat", false);
					LoginActivity.this.startActivity(intent);
				}
			}
		};

		// Only characters 70 to 86 of the string resource become the clickable link, so these
		// offsets must move whenever the resource text changes.
		stringBuilder.setSpan(clickableSpan, 70, 86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.terms_and_condition)).setText(stringBuilder);
		((TextView) findViewById(R.id.terms_and_condition)).setMovementMethod(LinkMovementMethod
				.getInstance());
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.sign_up_text_view),
				"MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.phone_text_view),
				"MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.facebook_text_view),
				"MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.google_text_view),
				"MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.terms_and_condition),
				"MuseoSans_500.ttf");
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));

	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.register_with_phone:
			intent = new Intent(this, SignUpViaPhoneNumberActivity.class);
			startActivity(intent);
			// Finishing here means Back from the phone sign-up does not return to this screen.
			finish();
			break;
		case R.id.register_with_facebook:
			loginWithFacebook();
			break;
		case R.id.register_with_google:
			// Set before connecting, so a resolvable failure on this first attempt is resolved at
			// once.
			mSignInClicked = true;
			loginWithGoogle();
			break;
		default:
			break;
		}
	}

	private void loginWithFacebook() {
		Log.i(LoginActivity.class.getName(), "Login As Facebook");
		statusCallback = new SessionStatusCallback();
		lifecycleHelper = new UiLifecycleHelper(LoginActivity.this, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception)
			{
				onSessionStateChanged(session, state, exception);
			}
		});
		// The helper is created on each click, so it is handed the state saved in onCreate rather
		// than a fresh bundle.
		lifecycleHelper.onCreate(savedInstanceState);
		List<String> permissions = new ArrayList<String>();
		permissions.add("email");
		Session session = Session.getActiveSession();
		// A session that is neither opened nor closed is opened for reading with the email
		// permission. Any other state goes through openActiveSession with the login UI allowed.
		if (!session.isOpened() && !session.isClosed())
		{
			session.openForRead(new Session.OpenRequest(this).setPermissions(permissions).setCallback(
					statusCallback));
		} else
		{
			Session.openActiveSession(this, true, permissions, new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception)
				{
					onSessionStateChanged(session, state, exception);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(LoginActivity.class.getName(), "onDestroy() invoked..");

		// Closes and clears the token of the active session, or of a new session made active when
		// there is none or it is already closed, so no Facebook login outlives this screen.
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed())
		{
			Log.i(LoginActivity.class.getName(), "session != null");
			Log.i(LoginActivity.class.getName(), "!session.isClosed()");
			Session.setActiveSession(session);
			session.closeAndClearTokenInformation();
		} else
		{
			Log.i(LoginActivity.class.getName(), "session == null");
			session = new Session(this);
			Session.setActiveSession(session);
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * Same close-and-clear as onDestroy; the me request callback calls it so the token is dropped
	 * as soon as the user data arrives.
	 */
	public void callFacebookLogout()
	{
		Log.i(LoginActivity.class.getName(), "callFacebookLogout() invoked..");

		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed())
		{
			Log.i(LoginActivity.class.getName(), "session != null");
			Log.i(LoginActivity.class.getName(), "!session.isClosed()");
			Session.setActiveSession(session);
			session.closeAndClearTokenInformation();
		} else
		{
			Log.i(LoginActivity.class.getName(), "session == null");
			session = new Session(this);
			Session.setActiveSession(session);
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * Callback passed to openForRead; like the anonymous callbacks, it only logs and forwards to
	 * onSessionStateChanged.
	 */
	private class SessionStatusCallback implements Session.StatusCallback
	{
		@Override
		public void call(Session session, SessionState state, Exception exception)
		{
			Log.i(LoginActivity.class.getName(), "SessionStateChanged");
			onSessionStateChanged(session, state, exception);
		}
	}

	private void onSessionStateChanged(final Session session, SessionState state,
			Exception exception) {
		Log.i("Session.getAccessToken", "Session.getAccessToken: "
				+ (session.getAccessToken() != null ? "<present>" : "null"));
		// Only the opened state acts; other states, and any exception passed in, fall through with
		// nothing done.
		if (state.isOpened())
		{
			Log.i("Session", "Session state opened");
			Request.newMeRequest(session, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response)
				{
					// Logs out before reading the user, so the token is cleared even when user is
					// null and no next screen starts.
					callFacebookLogout();
					String userName;
					if (user != null)
					{
						String fName = user.getFirstName();
						String lName = user.getLastName();
						// For example, first name Ana and last name Ruiz give Ana Ruiz; a missing
						// part is joined as the text null.
						userName = fName + " " + lName;
						String email = (String) user.getProperty("email");
						startUserDetailForFacebooAndGooglePlusActivity(userName, email, "facebook");
					}
				}
			}).executeAsync();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// RC_SIGN_IN results come from the Google resolution or the error dialog. A non-OK result
		// ends the click, so later failures are not resolved automatically. The client then
		// reconnects unless it is already connecting.
		if (requestCode == RC_SIGN_IN)
		{
			if (responseCode != RESULT_OK)
			{
				mSignInClicked = false;
			}
			mIntentInProgress = false;
			if (!mGoogleApiClient.isConnecting())
			{
				mGoogleApiClient.connect();
			}
		} else
		{
			// Other request codes go to the active Facebook session, which needs the login
			// activity's result to finish opening.
			Session.getActiveSession().onActivityResult(LoginActivity.this, requestCode,
					responseCode, intent);
		}
	}

	private void loginWithGoogle()
	{
		// A new client is built on each tap, with this activity as the connection and failure
		// listener and the Plus login scope requested.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		mSignInClicked = false;
		// The person is read only when one is available; with none, the sign-in stops at a log
		// message.
		if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null)
		{
			Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			String personName = person.getDisplayName();
			String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
			if (mGoogleApiClient.isConnected())
			{
				// The default account is cleared and the client disconnected before leaving, so
				// the next connect does not reuse the chosen account.
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				mGoogleApiClient.disconnect();
			}
			startUserDetailForFacebooAndGooglePlusActivity(personName, email, "google_plus");
		} else
		{
			Log.i("personName", "getCurrentPerson(mGoogleApiClient) is null");
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects straight away after a suspension and shows a toast meanwhile.
		Toast.makeText(this, "Connection Suspended, trying again...", Toast.LENGTH_LONG).show();
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		// Failures without a resolution get the Play services error dialog instead of a resolution
		// attempt.
		if (!connectionResult.hasResolution())
		{
			// The dialog uses RC_SIGN_IN as its request code, so its result goes through the
			// Google branch of onActivityResult.
			GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, RC_SIGN_IN).show();
		} else if (!mIntentInProgress)
		{
			// A resolvable failure is stored even without a click, but it is resolved only if the
			// Google button started the sign-in.
			mConnectionResult = connectionResult;
			if (mSignInClicked)
			{
				resolveSignInError();
			}
		}
	}

	public void resolveSignInError()
	{
		if (mConnectionResult.hasResolution())
		{
			try
			{
				// The flag is set before starting so that a failure callback during resolution
				// cannot start another one. If sending fails, the flag is reset and the client
				// reconnects to get a fresh result.
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e)
			{
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	@Override
	public void onResult(People.LoadPeopleResult peopleData) {
		// On success, each visible person's display name is logged; the buffer is closed in
		// finally, so it is released even if reading throws.
		if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS)
		{
			PersonBuffer personBuffer = peopleData.getPersonBuffer();
			try
			{
				int count = personBuffer.getCount();
				for (int i = 0; i < count; i++)
				{
					Log.d(LoginActivity.class.getName(),
							"Display name: " + personBuffer.get(i).getDisplayName());
				}
			} finally
			{
				personBuffer.close();
			}
		} else
		{
			Log.e(LoginActivity.class.getName(),
					"Error requesting visible circles: " + peopleData.getStatus());
		}
	}

	private void startUserDetailForFacebooAndGooglePlusActivity(String userFullName,
			String userEmail, String loginType)
	{
		// Both social paths pass the same three extras, so any reader must use these exact keys;
		// finishing takes login off the back stack.
		Intent intent = new Intent(this, UserDetailForFacebooAndGooglePlusActivity.class);
		intent.putExtra("user name", userFullName);
		intent.putExtra("email", userEmail);
		intent.putExtra("login type", loginType);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		// The client stays null until the Google button is tapped, hence the check before
		// disconnecting.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
		{
			mGoogleApiClient.disconnect();
		}
	}
}
