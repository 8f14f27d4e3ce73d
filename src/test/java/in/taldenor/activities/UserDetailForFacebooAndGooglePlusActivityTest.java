/*
 * Runs Facebook and Google sign-up through the login screen and the details screen, with the
 * signed-in accounts set by JVM system properties. It checks the user the server creates, the app
 * share recorded once Home is reached, and the paths that stop early. signUpWith walks the whole
 * chain and returns Home. The test builds each next screen from the intent the previous one
 * started.
 */
package in.taldenor.activities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserDetailForFacebooAndGooglePlusActivityTest extends AppTestCase {

    /** Signs up through the login screen's button and the details screen, and returns Home. */
    private HomeActivity signUpWith(int button, String phone) throws Exception {
        firstLaunch();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        // Provider callbacks are posted to the main looper, so this waits for the login screen to
        // finish before taking what it started.
        runUntil(login::isFinishing);
        UserDetailForFacebooAndGooglePlusActivity details = next(login, UserDetailForFacebooAndGooglePlusActivity.class);
        type(details, R.id.sign_up_phone, phone);
        shadowOf(details).clickMenuItem(R.id.proceed);
        runUntil(details::isFinishing);
        Intent home = shadowOf(details).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Lets work posted by Home, such as the share, run before the caller inspects it.
        settle();
        return activity;
    }

    @Test
    public void facebookSignUpCreatesTheUserAndSharesTheApp() throws Exception {
        // Setting the first name is what lets the Facebook session open; the three values become
        // the user the Graph request returns.
        System.setProperty("stubs.facebook.first_name", "Asha");
        System.setProperty("stubs.facebook.last_name", "Rao");
        System.setProperty("stubs.facebook.email", "asha@example.org");
        HomeActivity home = signUpWith(R.id.register_with_facebook, "9876543210");
        assertEquals("facebook", home.getIntent().getStringExtra("login type"));
        ReplacementServer.User user = server.users.get(0);
        assertEquals("facebook", user.provider);
        assertEquals("Asha Rao", user.fullName);
        assertEquals("asha@example.org", user.email);
        assertEquals(1, server.shares.size());
        // Each share entry pairs the user with a number that differs by provider: 1 here, 6 in the
        // Google test.
        assertEquals(1, server.shares.get(0)[1]);
        assertEquals(user, server.shares.get(0)[0]);
    }

    @Test
    public void googleSignUpCreatesTheUserAndSharesTheApp() throws Exception {
        System.setProperty("stubs.google.name", "Vikram Shah");
        System.setProperty("stubs.google.email", "vikram@example.org");
        HomeActivity home = signUpWith(R.id.register_with_google, "9876500000");
        ReplacementServer.User user = server.users.get(0);
        assertEquals("google", user.provider);
        assertEquals("Vikram Shah", user.fullName);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals("com.google.android.apps.plus", share.getPackage());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(6, server.shares.get(0)[1]);
        // Rebuilding Home with a saved-state bundle must start no share intent and add no server
        // share, so sharing happens only on a fresh start.
        HomeActivity recreated = Robolectric.buildActivity(HomeActivity.class, home.getIntent())
                .setup(new android.os.Bundle()).get();
        settle();
        assertNull(shadowOf(recreated).getNextStartedActivity());
        assertEquals(1, server.shares.size());
    }

    @Test
    public void withoutAccountsFacebookStartsNothingAndGoogleShowsItsError() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_with_facebook).performClick();
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        login.findViewById(R.id.register_with_google).performClick();
        settle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aMissingEmailMustBeTypedBeforeTheSignUpIsSent() throws Exception {
        firstLaunch();
        // The intent carries a name and a login type but no e-mail, as when the provider gives
        // none.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("user name", "Asha Rao");
        intent.putExtra("login type", "facebook");
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), UserDetailForFacebooAndGooglePlusActivity.class);
        UserDetailForFacebooAndGooglePlusActivity details = Robolectric.buildActivity(
                UserDetailForFacebooAndGooglePlusActivity.class, intent).setup().get();
        assertEquals("Asha Rao", ((EditText) details.findViewById(R.id.sign_up_name)).getText().toString());
        type(details, R.id.sign_up_phone, "9876543210");
        shadowOf(details).clickMenuItem(R.id.proceed);
        // The prompt is checked right after the click; settling afterwards and finding no user
        // shows that no sign-up request was sent.
        assertEquals(details.getString(R.string.enter_email_address), ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.users.isEmpty());
    }
}
