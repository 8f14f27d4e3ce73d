/*
 * Tests the inbox against messages seeded on the fake server after sign-up. One message already
 * exists there, so 11 seeded gives 12 in all. Covers the home badge, paged loading on scroll, the
 * offline toast, marking read on open, deleting by long press, a mail link in a body and the empty
 * placeholder. Rows are addressed by flat position, which counts group and child rows together.
 */
package in.taldenor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.models.Inbox;
import in.taldenor.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InboxActivityTest extends AppTestCase {

    private ReplacementServer.User user;

    /**
     * Waits for exactly the expected number of groups, then settles so follow-up work ends before
     * the test acts.
     */
    private InboxActivity openInbox(int expected) throws Exception {
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        ExpandableListView list = list(inbox);
        runUntil(() -> list.getExpandableListAdapter().getGroupCount() == expected);
        settle();
        return inbox;
    }

    private ExpandableListView list(InboxActivity inbox) {
        return (ExpandableListView) inbox.findViewById(R.id.Inbox_list);
    }

    private Inbox message(InboxActivity inbox, int group) {
        return (Inbox) list(inbox).getExpandableListAdapter().getGroup(group);
    }

    private void click(InboxActivity inbox, int flatPosition) throws Exception {
        ExpandableListView list = list(inbox);
        // getChildAt indexes visible rows only, so the first visible position is subtracted from
        // the flat position.
        list.performItemClick(list.getChildAt(flatPosition - list.getFirstVisiblePosition()), flatPosition,
                list.getItemIdAtPosition(flatPosition));
        settle();
    }

    private void delete(InboxActivity inbox, int flatPosition) throws Exception {
        ExpandableListView list = list(inbox);
        final int before = list.getExpandableListAdapter().getGroupCount();
        // Here the flat position is used directly as the child index, which holds only while the
        // list shows its top.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(flatPosition), flatPosition,
                list.getItemIdAtPosition(flatPosition));
        press(DialogInterface.BUTTON_POSITIVE);
        // The count taken before the press lets the wait end once the deletion shows.
        runUntil(() -> list.getExpandableListAdapter().getGroupCount() < before);
    }

    private void signUpWithMessages(int count) throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        user = server.users.get(0);
        for (int i = 1; i <= count; i++) {
            server.sendMessage(user, "Offer " + i, "<p>Offer number " + i + "</p>");
        }
    }

    @Test
    public void theBadgeAndTheInboxShowTheServersMessagesAPageAtATime() throws Exception {
        signUpWithMessages(11);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView badge = (TextView) home.findViewById(R.id.unread_message_count);
        runUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("12", badge.getText().toString());

        home.findViewById(R.id.inbox).performClick();
        InboxActivity inbox = next(home, InboxActivity.class);
        ExpandableListView list = list(inbox);
        // Only ten groups load at first, newest first, so the top one is the last offer seeded.
        runUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        assertEquals("Offer 11", message(inbox, 0).getSubject());
        android.net.NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        // First item 5 plus 5 visible reaches the end of 10, so this asks for more. Offline it
        // only toasts a connection error; online the same call loads the last two, ending with the
        // oldest message.
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        assertEquals(inbox.getString(R.string.internet_connection_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        runUntil(() -> list.getExpandableListAdapter().getGroupCount() == 12);
        assertEquals("Welcome to Taldenor", message(inbox, 11).getSubject());
    }

    @Test
    public void openingAMessageMarksItReadOnTheServerAndALongPressDeletesIt() throws Exception {
        signUpWithMessages(2);
        InboxActivity inbox = openInbox(3);
        click(inbox, 0);
        // server.messages runs oldest first, so group 0 is message 2. It becomes read locally and
        // on the server, while message 1 stays unread.
        assertFalse(message(inbox, 0).isUnread());
        assertFalse(server.messages.get(2).unread);
        assertTrue(server.messages.get(1).unread);
        assertTrue(list(inbox).isGroupExpanded(0));

        // Group 0 is expanded over one child, so flat position 2 is group 1, the first offer,
        // which is server message 1.
        delete(inbox, 2);
        assertEquals(2, list(inbox).getExpandableListAdapter().getGroupCount());
        assertTrue(server.messages.get(1).deleted);
        assertFalse(server.messages.get(0).deleted);
        assertEquals("Welcome to Taldenor", message(inbox, 1).getSubject());
    }

    @Test
    public void anEmailAddressInAMessageOpensTheMailClient() throws Exception {
        signUpWithMessages(0);
        InboxActivity inbox = openInbox(1);
        ExpandableListView list = list(inbox);
        // The first clickable span in the body is the mail link, and clicking it starts a SENDTO
        // mailto intent.
        TextView text = (TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.message);
        ((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(text);
        Intent mail = shadowOf(inbox).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@taldenor.example", mail.getDataString());
    }

    @Test
    public void anEmptyInboxShowsItsPlaceholder() throws Exception {
        signUpWithMessages(0);
        InboxActivity inbox = openInbox(1);
        // Deleting the only message shows the empty placeholder with its header.
        delete(inbox, 0);
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.place_holder_layout).getVisibility());
        assertEquals(inbox.getString(R.string.no_inbox_header),
                ((TextView) inbox.findViewById(R.id.place_holder_header)).getText().toString());
    }
}
