/*
 * Covers rating and reviewing a business from the More tab of its detail screen, and paging
 * through all its reviews. The rate helper makes a full round trip. It builds the rating screen
 * from the intent the detail screen started for a result, submits the stars, and hands the result
 * code and intent back to the detail screen, which then shows its ratings again. Checks go both
 * against the figures shown and against what the test server holds. Offline spells are made by
 * saving the active network, clearing it and putting it back.
 */
package in.taldenor.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import in.taldenor.AppTestCase;
import in.taldenor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RateBusinessActiivtyTest extends AppTestCase {

    /** Opens the business's More tab and waits for its ratings. */
    private BusinessDetailActivity openMoreTab(int businessId, String name) throws Exception {
        // runUntil waits for the ratings layout to become visible, which is the sign that the
        // tab's ratings have arrived.
        final BusinessDetailActivity detail = openBusiness(businessId, name, R.id.business_more_tab);
        runUntil(() -> detail.findViewById(R.id.rating_and_review_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    private String text(BusinessDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Rates the business from its More tab, and returns to the tab with the result. */
    private void rate(BusinessDetailActivity detail, int stars) throws Exception {
        detail.findViewById(R.id.rate_this_business).performClick();
        // The intent started for a result supplies the rating screen's extras, and is also what
        // receiveResult answers on the detail screen.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        final RateBusinessActiivty rate = Robolectric.buildActivity(RateBusinessActiivty.class, started.intent).setup().get();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(stars);
        shadowOf(rate).clickMenuItem(R.id.proceed);
        // runUntil waits for the rating screen to finish before its result code and result intent
        // are read.
        runUntil(rate::isFinishing);
        shadowOf(detail).receiveResult(started.intent, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
        // The detail screen is then waited on until its ratings layout is visible again with the
        // new totals.
        runUntil(() -> detail.findViewById(R.id.rating_and_review_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRatingIsRecomputedByTheServerAndARatingAgainReplacesIt() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        BusinessDetailActivity detail = openMoreTab(20, "Skyline Mobile");
        // The shown figures fit two earlier ratings, a four and a two: adding a four gives
        // (4+2+4)/3 = 3.33, shown as 3.3 with two four-star; changing it to two gives (4+2+2)/3 =
        // 2.67, shown as 2.7 with one four-star and two two-star.
        assertEquals("3.0", text(detail, R.id.total_rating_text_view));
        rate(detail, 4);
        assertEquals("3.3", text(detail, R.id.total_rating_text_view));
        assertEquals("(2)", text(detail, R.id.number_of_four_star));
        rate(detail, 2);
        assertEquals("2.7", text(detail, R.id.total_rating_text_view));
        assertEquals("(1)", text(detail, R.id.number_of_four_star));
        assertEquals("(2)", text(detail, R.id.number_of_two_star));
        // Only three ratings for business 20 after two submissions show that the second rating
        // replaced the first rather than adding to it.
        assertEquals(3, server.ratings.stream().filter(r -> r[1].equals(20)).count());

        detail.findViewById(R.id.rate_this_business).performClick();
        Intent again = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Reopening the rating screen passes the user's last rating, 2, in the "user rating"
        // extra.
        assertEquals(2, again.getIntExtra("user rating", 0));
    }

    @Test
    public void aPostedReviewShowsAsTheLatestAndAnEmptyOneIsNotSent() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        android.net.NetworkInfo online = connectivity().getActiveNetworkInfo();
        // Opening the tab offline leaves the blur view over it; the network is restored before
        // sending so the review can go out.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        BusinessDetailActivity detail = openBusiness(20, "Skyline Mobile", R.id.business_more_tab);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.blur_view).getVisibility());
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // With the review field empty, send only shows the enter-your-review toast.
        detail.findViewById(R.id.send_review).performClick();
        assertEquals(detail.getString(R.string.enter_your_review), ShadowToast.getTextOfLatestToast());
        type(detail, R.id.reviews, "Fixed my line in a day & a half");
        detail.findViewById(R.id.send_review).performClick();
        runUntil(() -> "Asha Rao".equals(text(detail, R.id.user_name)));
        assertEquals("Fixed my line in a day & a half", text(detail, R.id.user_review));
        // After posting, the latest review shows the user and the text, the input is cleared, the
        // read-all label's count becomes 3 and the blur is gone.
        assertEquals("", text(detail, R.id.reviews));
        assertEquals(detail.getString(R.string.Read_all_reviews) + " (3)", text(detail, R.id.view_review));
        assertEquals(15, server.reviews.size());
        assertEquals(View.GONE, detail.findViewById(R.id.blur_view).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rating_and_review_layout).getVisibility());

        // A second detail screen is opened on its More tab and torn down at once, while its load
        // may still be running; settle then lets any late answer arrive after destroy, and the
        // test passes only if nothing throws.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class);
        intent.putExtra("business id", 20);
        org.robolectric.android.controller.ActivityController<BusinessDetailActivity> left = Robolectric
                .buildActivity(BusinessDetailActivity.class, intent).setup();
        left.get().findViewById(R.id.business_more_tab).performClick();
        left.pause().stop().destroy();
        settle();
    }

    @Test
    public void allReviewsPageThroughMoreThanOnePage() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        BusinessDetailActivity detail = openMoreTab(10, "Acme Bank");
        assertEquals(detail.getString(R.string.Read_all_reviews) + " (12)", text(detail, R.id.view_review));
        ((Button) detail.findViewById(R.id.view_review)).performClick();
        ViewAllReviewsActivity reviews = next(detail, ViewAllReviewsActivity.class);
        ListView list = (ListView) reviews.findViewById(R.id.list_reviews);
        // The first page of the list holds ten of the twelve reviews.
        runUntil(() -> list.getAdapter().getCount() == 10);
        android.net.NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        // onScroll with first visible 5, 5 visible and 10 in total means the end of the list is
        // showing; offline that call loads nothing, and once online the same call brings in the
        // remaining two.
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        runUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("Karan Mehta", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textViewName)).getText().toString());
    }

    @Test
    public void withoutAChosenRatingNothingIsSent() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateBusinessActiivty.class);
        // A rating of 0 means no stars chosen, so proceed only toasts and the screen stays open.
        intent.putExtra("user rating", 0);
        intent.putExtra("business id", 10);
        RateBusinessActiivty rate = Robolectric.buildActivity(RateBusinessActiivty.class, intent).setup().get();
        shadowOf(rate).clickMenuItem(R.id.proceed);
        assertEquals(rate.getString(R.string.choose_your_rating), ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(rate.isFinishing());
        // Business 10 still has its twelve ratings on the server, so no rating was sent.
        assertEquals(12, server.ratings.stream().filter(r -> r[1].equals(10)).count());
    }
}
