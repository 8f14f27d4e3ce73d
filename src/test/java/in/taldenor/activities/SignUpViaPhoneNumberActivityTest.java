/*
 * Covers phone sign-up against the test server, from the number through the verification code to
 * the name and email. At each step the test types into the current layout and presses proceed;
 * proceedUntilShown is used whenever the next layout must appear before the test goes on. The code
 * typed is the one the server last sent to that number. After success the tests check the user
 * stored on the server and the values saved in shared preferences. Separate tests cover a
 * returning number, a wrong code, malformed entries and a country chosen in the picker.
 */
package in.taldenor.activities;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.server.ReplacementServer;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpViaPhoneNumberActivityTest extends AppTestCase {

    /**
     * Preferences are read through the application context.
     */
    private TaldenorSharedPrefrence preferences() {
        return TaldenorSharedPrefrence.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewNumberSignsUpWithTheCodeFromTheServerAndANameAndEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        firstLaunch();
        login.findViewById(R.id.register_with_phone).performClick();
        SignUpViaPhoneNumberActivity signUp = next(login, SignUpViaPhoneNumberActivity.class);
        type(signUp, R.id.sign_up_phone, "9876543210");
        proceedUntilShown(signUp, R.id.verification_layout);
        // The code comes from the server's record of what it sent, so the test never needs to know
        // it beforehand.
        type(signUp, R.id.sign_up_code, server.lastCodeSentTo("9876543210"));
        proceedUntilShown(signUp, R.id.user_detail_layout);
        type(signUp, R.id.sign_up_name, "Asha Rao");
        type(signUp, R.id.sign_up_email, "asha@example.org");
        // With the name and email filled in, proceed sends the profile; the screen then finishes
        // and the home screen is expected next.
        shadowOf(signUp).clickMenuItem(R.id.proceed);
        runUntil(signUp::isFinishing);
        next(signUp, HomeActivity.class);

        ReplacementServer.User user = server.users.get(0);
        assertEquals("Asha Rao", user.fullName);
        // No country is picked in this test, yet the server gets calling code 91 and the
        // preferences store IN.
        assertEquals("91", user.callingCode);
        assertTrue(user.phoneVerified);
        // Each getter takes a default that it returns when nothing is stored; with "" for the key
        // and false for login, the asserted values must have been written.
        assertEquals(user.apiKey, preferences().getApiKey(""));
        assertEquals("Asha Rao", preferences().getUserName(""));
        assertEquals("IN", preferences().getCountryShortCode(""));
        assertTrue(preferences().isUserLogin(false));
        // Every logged request under /api/v2/ must use https, and the log line itself is the
        // assertion message, so a failure names the request.
        for (String line : server.log) {
            assertTrue(line, !line.contains(" /api/v2/") || line.startsWith("https "));
        }

        // A later launch of the splash screen, now signed in, goes to the home screen.
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_MAIN)).setup().get();
        runUntil(splash::isFinishing);
        next(splash, HomeActivity.class);
    }

    @Test
    public void aReturningNumberGetsItsProfileAndFavouritesBack() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        // A favourite is added on the server only, and login and name are reset locally, so the
        // next verification has to bring both back.
        server.users.get(0).favourites.put(12, 0);
        preferences().setUserLogin(false);
        preferences().setUserName("");

        SignUpViaPhoneNumberActivity signUp = Robolectric.buildActivity(SignUpViaPhoneNumberActivity.class).setup().get();
        type(signUp, R.id.sign_up_phone, "9876543210");
        proceedUntilShown(signUp, R.id.verification_layout);
        type(signUp, R.id.sign_up_code, server.lastCodeSentTo("9876543210"));
        // A returning number skips the name and email step: proceed after the code is enough, and
        // the test waits until favourite 12 shows up locally.
        shadowOf(signUp).clickMenuItem(R.id.proceed);
        runUntil(() -> TaldenorDataController.getInstance(signUp).isFavoriteBusiness(12));
        next(signUp, HomeActivity.class);
        // The server still has one user, so the returning number was not signed up a second time.
        assertEquals(1, server.users.size());
        assertEquals("Asha Rao", preferences().getUserName(""));
        assertTrue(preferences().isUserLogin(false));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheScreenStays() throws Exception {
        firstLaunch();
        SignUpViaPhoneNumberActivity signUp = Robolectric.buildActivity(SignUpViaPhoneNumberActivity.class).setup().get();
        type(signUp, R.id.sign_up_phone, "9876543210");
        proceedUntilShown(signUp, R.id.verification_layout);
        // Picks whichever of the two codes differs from the one sent, so the typed code is always
        // wrong.
        String wrong = server.lastCodeSentTo("9876543210").equals("0000") ? "1111" : "0000";
        type(signUp, R.id.sign_up_code, wrong);
        shadowOf(signUp).clickMenuItem(R.id.proceed);
        runUntil(() -> signUp.getString(R.string.wrong_verification_code).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signUp.isFinishing());
        // The server's user stays unverified, and no API key is stored.
        assertFalse(server.users.get(0).phoneVerified);
        assertEquals("", preferences().getApiKey(""));
    }

    @Test
    public void invalidEntriesShowTheirMessageAndSendNothing() throws Exception {
        firstLaunch();
        SignUpViaPhoneNumberActivity signUp = Robolectric.buildActivity(SignUpViaPhoneNumberActivity.class).setup().get();
        // Proceed with no number gives the enter-phone toast; with five digits it gives the
        // valid-number toast.
        shadowOf(signUp).clickMenuItem(R.id.proceed);
        assertEquals(signUp.getString(R.string.enter_phone_number), ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.sign_up_phone, "98765");
        shadowOf(signUp).clickMenuItem(R.id.proceed);
        assertEquals(signUp.getString(R.string.enter_valid_phone_number), ShadowToast.getTextOfLatestToast());
        settle();
        // After settling the server still has no user, so neither invalid number produced a
        // request.
        assertTrue(server.users.isEmpty());

        type(signUp, R.id.sign_up_phone, "9876543210");
        proceedUntilShown(signUp, R.id.verification_layout);
        // A two-digit code is refused with its own toast.
        type(signUp, R.id.sign_up_code, "12");
        shadowOf(signUp).clickMenuItem(R.id.proceed);
        assertEquals(signUp.getString(R.string.enter_valid_verification_code), ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.sign_up_code, server.lastCodeSentTo("9876543210"));
        proceedUntilShown(signUp, R.id.user_detail_layout);
        type(signUp, R.id.sign_up_name, "Asha Rao");
        type(signUp, R.id.sign_up_email, "asha@");
        shadowOf(signUp).clickMenuItem(R.id.proceed);
        assertEquals(signUp.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
        settle();
        // The email "asha@" is refused, and the server user's full name stays null, so the profile
        // was not sent.
        assertEquals(null, server.users.get(0).fullName);
    }

    @Test
    public void theCountryChosenInThePickerIsSent() throws Exception {
        firstLaunch();
        SignUpViaPhoneNumberActivity signUp = Robolectric.buildActivity(SignUpViaPhoneNumberActivity.class).setup().get();
        signUp.findViewById(R.id.sign_up_country).performClick();
        // chooseCountry is given the search text "uni" and the position 2; the server then records
        // US with calling code 1.
        chooseCountry(signUp, "uni", 2);
        type(signUp, R.id.sign_up_phone, "2025550123");
        proceedUntilShown(signUp, R.id.verification_layout);
        assertEquals("US", server.users.get(0).countryShortCode);
        assertEquals("1", server.users.get(0).callingCode);
        // The verification step is reached, but the user detail layout is still not shown.
        assertNotEquals(View.VISIBLE, signUp.findViewById(R.id.user_detail_layout).getVisibility());
    }
}
