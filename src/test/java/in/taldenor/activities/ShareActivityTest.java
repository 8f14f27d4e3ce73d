/*
 * Checks the share list opened from the home screen. It has six items; the email, messaging and
 * SMS items each open their own intent, and the first item opens no activity. Every use is
 * recorded on the server in the order chosen, and in both tests the value at index 1 of each
 * record equals the clicked list position plus one.
 */
package in.taldenor.activities;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import in.taldenor.AppTestCase;
import in.taldenor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareActivityTest extends AppTestCase {

    /**
     * Signs up, then opens the share screen from the home screen's share button; next() takes the
     * share screen as the started activity.
     */
    private ShareActivity openShare() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        home.findViewById(R.id.share).performClick();
        return next(home, ShareActivity.class);
    }

    @Test
    public void shareByEmailStartsAMailWithTheMessageAndIsRecorded() throws Exception {
        ShareActivity share = openShare();
        ListView list = (ListView) share.findViewById(R.id.share_list);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Email", list.getAdapter().getItem(2));
        // Position 2 is the Email item; it starts a SENDTO intent to a bare mailto URI whose text
        // contains the share link.
        shadowOf(list).performItemClick(2);
        Intent mail = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(share.getString(R.string.share_link)));
        // settle lets the share record reach the server before the records are counted.
        settle();
        assertEquals(1, server.shares.size());
        assertEquals(3, server.shares.get(0)[1]);
    }

    @Test
    public void facebookSharesThroughItsDialogAndOtherNetworksThroughTheirApps() throws Exception {
        // The property is set before the share screen is created.
        System.setProperty("stubs.facebook.first_name", "Asha");
        ShareActivity share = openShare();
        ListView list = (ListView) share.findViewById(R.id.share_list);
        shadowOf(list).performItemClick(0);
        // Item 0 starts no activity, yet it is still the first share recorded on the server.
        assertNull(shadowOf(share).getNextStartedActivity());
        shadowOf(list).performItemClick(4);
        Intent whatsApp = shadowOf(share).getNextStartedActivity();
        // Item 4 sends to one messaging app, named by package, with a SEND intent; item 3 opens an
        // smsto URI.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        shadowOf(list).performItemClick(3);
        assertEquals("smsto:", shadowOf(share).getNextStartedActivity().getDataString());
        settle();
        assertEquals(3, server.shares.size());
        assertEquals(1, server.shares.get(0)[1]);
        assertEquals(5, server.shares.get(1)[1]);
        assertEquals(4, server.shares.get(2)[1]);
    }
}
