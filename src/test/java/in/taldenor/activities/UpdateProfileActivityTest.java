/*
 * Drives the profile screen's e-mail and phone changes against ReplacementServer and checks each
 * outcome in three places: the toast, the server's user record and the stored preferences. A
 * change takes two steps: requesting a code on the profile screen, then typing that code on the
 * verification screen. requestEmailChange and verify perform these steps. The cases are a success,
 * a malformed address with a wrong code, an address another user holds, and a phone change whose
 * calling code is picked while the screen is stopped.
 */
package in.taldenor.activities;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.server.ReplacementServer;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateProfileActivityTest extends AppTestCase {

    /**
     * Gives the app-wide preferences instance, so each test can check that the local profile
     * changed, or stayed, along with the server's record.
     */
    private TaldenorSharedPrefrence preferences() {
        return TaldenorSharedPrefrence.getInstance(RuntimeEnvironment.getApplication());
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asks for the change of the e-mail address and returns the verification screen. */
    private VerifyUpdateEmailOrPhoneNumberActivity requestEmailChange(UpdateProfileActivity profile, String email) throws Exception {
        // The row is tapped first to open its edit mode, as the phone test checks for its own row,
        // and only then is the address typed.
        profile.findViewById(R.id.email_non_editable_mode_verified_Layout).performClick();
        type(profile, R.id.user_email_edit_text, email);
        profile.findViewById(R.id.email_send_otp_button).performClick();
        // The code request answers asynchronously, so this waits until an activity start is
        // queued; peek leaves the intent queued for next to take.
        runUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        return next(profile, VerifyUpdateEmailOrPhoneNumberActivity.class);
    }

    private void verify(VerifyUpdateEmailOrPhoneNumberActivity verify, String code) throws Exception {
        type(verify, R.id.verification_code, code);
        // Counting toasts before the click makes the wait end only on a toast from this click, not
        // on an earlier one such as the enter_valid_email toast of the second test.
        final int toasts = ShadowToast.shownToastCount();
        verify.findViewById(R.id.continue_button).performClick();
        runUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void aNewEmailIsVerifiedWithTheCodeFromTheServer() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        home.findViewById(R.id.more).performClick();
        MoreActivity more = next(home, MoreActivity.class);
        more.findViewById(R.id.update_profile).performClick();
        UpdateProfileActivity profile = next(more, UpdateProfileActivity.class);
        // The initials come from the two words of the name given to signUp, one letter each.
        assertEquals("AR", text(profile, R.id.user_short_name));
        assertEquals("asha@example.org", text(profile, R.id.user_email_text_view));
        // After sign-up the e-mail still shows verify_now while the phone shows verified, with the
        // +91- prefix before its ten digits.
        assertEquals(profile.getString(R.string.verify_now), text(profile, R.id.email_verified_text_view));
        assertEquals("+91-9876543210", text(profile, R.id.user_phone_number_text_view));
        assertEquals(profile.getString(R.string.verified), text(profile, R.id.phone_number_verified_text_view));

        VerifyUpdateEmailOrPhoneNumberActivity verify = requestEmailChange(profile, "asha.rao@example.org");
        // The server records each code it sends, so the test types the real one without knowing it
        // in advance.
        verify(verify, server.lastCodeSentTo("asha.rao@example.org"));
        assertEquals(profile.getString(R.string.user_email_updated_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isFinishing());
        ReplacementServer.User user = server.users.get(0);
        assertEquals("asha.rao@example.org", user.email);
        assertTrue(user.emailVerified);
        assertEquals("asha.rao@example.org", preferences().getUserEmail(""));
        assertTrue(preferences().isEmailVerified(false));
    }

    @Test
    public void aWrongCodeOrAnInvalidEntryChangesNothing() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        // Built directly rather than reached from Home, so it relies on the profile that the
        // sign-up stored.
        UpdateProfileActivity profile = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        profile.findViewById(R.id.email_non_editable_mode_verified_Layout).performClick();
        type(profile, R.id.user_email_edit_text, "asha@");
        profile.findViewById(R.id.email_send_otp_button).performClick();
        // The toast is checked without any wait, so the malformed address must be rejected on the
        // click itself, before any request.
        assertEquals(profile.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());

        VerifyUpdateEmailOrPhoneNumberActivity verify = requestEmailChange(profile, "asha.rao@example.org");
        String code = server.lastCodeSentTo("asha.rao@example.org");
        // Picks a code that cannot match: if the sent code is 0000 the test types 1111, otherwise
        // 0000.
        verify(verify, code.equals("0000") ? "1111" : "0000");
        assertEquals(profile.getString(R.string.bad_request), ShadowToast.getTextOfLatestToast());
        // After bad_request the screen stays open for another try, and neither the server nor the
        // preferences change.
        assertFalse(verify.isFinishing());
        assertEquals("asha@example.org", server.users.get(0).email);
        assertEquals("asha@example.org", preferences().getUserEmail(""));
    }

    @Test
    public void anEmailThatAnotherUserHoldsGetsItsCodeAndThenTheConflict() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        // A second user, with its own apiKey, already holding the target address.
        ReplacementServer.User other = new ReplacementServer.User();
        other.apiKey = "other";
        other.email = "shared@example.org";
        server.users.add(other);
        UpdateProfileActivity profile = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        VerifyUpdateEmailOrPhoneNumberActivity verify = requestEmailChange(profile, "shared@example.org");
        // The server still sends a code for the held address; the conflict only shows once that
        // code is verified.
        verify(verify, server.lastCodeSentTo("shared@example.org"));
        assertEquals(profile.getString(R.string.conflict), ShadowToast.getTextOfLatestToast());
        assertEquals("asha@example.org", server.users.get(0).email);
        assertEquals("asha@example.org", preferences().getUserEmail(""));
    }

    @Test
    public void anUnverifiedPhoneIsChangedWithTheCallingCodeChosenInThePicker() throws Exception {
        // These properties let Google sign-in connect, so sign-up goes through Google and leaves
        // the phone unverified, as the first assertion below checks.
        System.setProperty("stubs.google.name", "Vikram Shah");
        System.setProperty("stubs.google.email", "vikram@example.org");
        firstLaunch();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_with_google).performClick();
        runUntil(login::isFinishing);
        UserDetailForFacebooAndGooglePlusActivity details = next(login, UserDetailForFacebooAndGooglePlusActivity.class);
        type(details, R.id.sign_up_phone, "9876500000");
        shadowOf(details).clickMenuItem(R.id.proceed);
        runUntil(details::isFinishing);
        shadowOf(details).getNextStartedActivity();

        org.robolectric.android.controller.ActivityController<UpdateProfileActivity> screen = Robolectric
                .buildActivity(UpdateProfileActivity.class).setup();
        UpdateProfileActivity profile = screen.get();
        assertEquals(profile.getString(R.string.verify_now), text(profile, R.id.phone_number_verified_text_view));
        profile.findViewById(R.id.phone_number_non_editable_mode_verified_Layout).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.phone_number_editable_mode).getVisibility());
        // Five digits are rejected on the click with enter_valid_phone_number, again without a
        // wait.
        type(profile, R.id.phone_number_edit_text, "12345");
        profile.findViewById(R.id.phone_send_otp_button).performClick();
        assertEquals(profile.getString(R.string.enter_valid_phone_number), ShadowToast.getTextOfLatestToast());
        type(profile, R.id.phone_number_edit_text, "7700900123");
        profile.findViewById(R.id.select_country).performClick();
        // Pausing, stopping and restarting the screen stands for leaving it for the country picker
        // and coming back; the choice is made while it is stopped, then it resumes.
        screen.pause().stop().restart();
        chooseCountry(profile, "united k", 0);
        screen.resume();
        // After the return the code reads +44, while the typed number and the edit mode survive
        // the stop and restart.
        assertEquals("+44", text(profile, R.id.select_country));
        assertEquals("7700900123", text(profile, R.id.phone_number_edit_text));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.phone_number_editable_mode).getVisibility());
        profile.findViewById(R.id.phone_send_otp_button).performClick();
        runUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        VerifyUpdateEmailOrPhoneNumberActivity verify = next(profile, VerifyUpdateEmailOrPhoneNumberActivity.class);
        verify(verify, server.lastCodeSentTo("7700900123"));
        assertEquals(profile.getString(R.string.user_phone_updated_successfully), ShadowToast.getTextOfLatestToast());
        ReplacementServer.User user = server.users.get(0);
        assertEquals("7700900123", user.phone);
        // The server keeps the calling code apart from the number and without the plus sign.
        assertEquals("44", user.callingCode);
        assertTrue(user.phoneVerified);
        assertEquals("7700900123", preferences().getUserPhone(""));
    }
}
