/*
 * Checks feedback: an empty submit only toasts a prompt and sends nothing, while filled text
 * reaches the fake server verbatim, toasts success and clears the field.
 */
package in.taldenor.activities;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import in.taldenor.AppTestCase;
import in.taldenor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsActivityTest extends AppTestCase {

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsNotSent() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        shadowOf(contact).clickMenuItem(R.id.proceed);
        assertEquals(contact.getString(R.string.enter_feedback), ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.feedback.isEmpty());
        type(contact, R.id.feedback, "Please add more airlines & banks = 100% better");
        // Counting toasts before submitting makes the wait end on the new success toast, not on
        // the earlier prompt.
        final int toasts = ShadowToast.shownToastCount();
        shadowOf(contact).clickMenuItem(R.id.proceed);
        runUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The &, = and % must reach element 1 of the stored entry unchanged.
        assertEquals("Please add more airlines & banks = 100% better", server.feedback.get(0)[1]);
        assertEquals(contact.getString(R.string.feedback_send_successfuliy), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) contact.findViewById(R.id.feedback)).getText().toString());
    }
}
