/*
 * Checks each route into the in-app web page screen shown here: the terms link on login, the
 * about, help and terms items on More, a business's quick link, social page and live chat, and a
 * link inside an inbox message. Each route ends in assertOpens, which takes the activity just
 * started and compares its toolbar title and the last URL loaded into its WebView. The tests also
 * check which pages get JavaScript, that the progress bar hides when a page finishes, and that
 * offline a toast shows and no page opens.
 */
package in.taldenor.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.models.UrlDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OpenUrlLinkActivityTest extends AppTestCase {

    /**
     * Base address of the pages opened from the login, More and inbox screens; the tests append a
     * page file name to it.
     */
    private static final String PAGES = "http://www.pages.example/api/v2/pages/";

    /** Opens the page that the activity started, and checks its title and the URL it loads. */
    private OpenUrlLinkActivity assertOpens(Activity from, String title, String url) throws Exception {
        OpenUrlLinkActivity page = next(from, OpenUrlLinkActivity.class);
        assertEquals(title, ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        return page;
    }

    /**
     * The terms text carries its link as a ClickableSpan, so the link is reached by calling
     * onClick on the first span of the text directly.
     */
    private void clickTermsLink(LoginActivity login) {
        TextView terms = (TextView) login.findViewById(R.id.terms_and_condition);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
    }

    @Test
    public void theTermsLinkOfTheLoginScreenOpensTheTermsPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickTermsLink(login);
        OpenUrlLinkActivity page = assertOpens(login, "Terms of Service", PAGES + "terms_of_services.htm");
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        // The terms page loads with JavaScript off, while the chat and inbox pages below have it
        // on.
        assertFalse(webView.getSettings().getJavaScriptEnabled());
        // Calling onPageFinished on the registered WebViewClient acts as the end of the load,
        // after which the progress bar must be gone.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGES + "terms_of_services.htm");
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void theMoreScreenOpensAboutHelpAndTerms() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.about_taldenor).performClick();
        assertOpens(more, "About Taldenor", PAGES + "about_us.htm");
        more.findViewById(R.id.help_faq).performClick();
        assertOpens(more, "Help & FAQ", PAGES + "help_faq.htm");
        more.findViewById(R.id.terms_of_services).performClick();
        assertOpens(more, "Terms of Service", PAGES + "terms_of_services.htm");
    }

    @Test
    public void aBusinessOpensItsQuickLinksSocialPagesAndLiveChat() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        BusinessDetailActivity detail = openBusiness(10, "Acme Bank", R.id.business_more_tab);
        ViewGroup quickLinks = (ViewGroup) detail.findViewById(R.id.quick_link_layout);
        // The last child of the quick link layout is the link clicked, and the URL it opens
        // carries business id 10.
        quickLinks.getChildAt(quickLinks.getChildCount() - 1).performClick();
        assertOpens(detail, "Open an account", "http://www.appservice.example/links/10-account.htm");
        detail.findViewById(R.id.twitter_social).performClick();
        assertOpens(detail, "Twitter - Acme Bank", "http://www.appservice.example/social/10-twitter.htm");

        // The chat tab is opened and settled before its chat now layout is clicked.
        detail.findViewById(R.id.business_chat_tab).performClick();
        settle();
        detail.findViewById(R.id.chat_now_layout).performClick();
        OpenUrlLinkActivity chat = assertOpens(detail, "LiveChat - Acme Bank", "http://www.appservice.example/chat/10.htm");
        assertTrue(((WebView) chat.findViewById(R.id.web_view)).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void aLinkInAnInboxMessageOpensTitledByItsHost() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) inbox.findViewById(R.id.Inbox_list);
        // runUntil waits until the inbox holds its single message group before that group's child
        // row is built.
        runUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        TextView message = (TextView) row.findViewById(R.id.message);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // The message holds two links; the second opens the help page, and the page is titled with
        // the link's host rather than a fixed title.
        assertEquals(2, links.length);
        links[1].onClick(message);
        OpenUrlLinkActivity page = assertOpens(inbox, "www.pages.example", PAGES + "help_faq.htm");
        assertTrue(((WebView) page.findViewById(R.id.web_view)).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void offlineTheLinksShowTheConnectionToastAndOpenNothing() throws Exception {
        // Clearing the active network leaves no connection for both screens built after it.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickTermsLink(login);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.help_faq).performClick();
        assertEquals(login.getString(R.string.internet_connection_error), ShadowToast.getTextOfLatestToast());
        // Two toasts were shown, one from the terms link on login and one from the help item on
        // More, and the help item started no activity.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(more).getNextStartedActivity());
    }
}
