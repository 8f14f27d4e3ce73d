/*
 * Checks the business list screen in two ways. One test opens a category from home and follows the
 * list's order, tier colours, chat button, logo download and hit count into the detail screen. The
 * other calls the list adapters directly to check that a recycled row does not end up with the
 * logo its earlier item was loading.
 */
package in.taldenor.activities;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.models.Business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessActivityTest extends AppTestCase {

    /**
     * Reads a row's flat background colour; the cast throws ClassCastException if the row
     * background is anything but a ColorDrawable.
     */
    private int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void aCategoryListsItsBusinessesPremiumFirstWithLogosAndCountsTheHit() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        ListView categories = (ListView) home.findViewById(R.id.category_list);
        // Position 1 is the category whose four businesses are expected below, so reordering
        // home's categories changes what this test sees.
        shadowOf(categories).performItemClick(1);
        BusinessActivity banks = next(home, BusinessActivity.class);
        ListView list = (ListView) banks.findViewById(R.id.business_list);
        assertEquals(4, list.getAdapter().getCount());
        String[] names = { "Acme Bank", "Acme Bank Cards", "Lotus Savings Bank", "Sunrise Bank" };
        // Paired with the names by index: the first three rows carry the platinum, gold and silver
        // colours and the last one plain white.
        int[] colours = { R.color.platinum, R.color.gold, R.color.silver, android.R.color.white };
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((Business) list.getAdapter().getItem(i)).getBusiness_name());
            assertEquals(banks.getResources().getColor(colours[i]), background(list.getAdapter().getView(i, null, list)));
        }
        View acme = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, acme.findViewById(R.id.chat_now).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.chat_now).getVisibility());
        ImageView logo = (ImageView) acme.findViewById(R.id.category_image);
        // The logo arrives asynchronously, so the test waits for the drawable to stop being the
        // placeholder before it checks the image request in the server log.
        runUntil(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.icon_placeholder);
        assertTrue(server.log.contains("http GET /data/images/biz_10.png"));
        acme.findViewById(R.id.chat_now).performClick();
        BusinessDetailActivity chat = next(banks, BusinessDetailActivity.class);
        assertEquals(2, ((android.support.v4.view.ViewPager) chat.findViewById(R.id.pager)).getCurrentItem());
        // There must be exactly one stored hit row for category 1, with count 1, so a duplicate
        // row or a double count fails.
        assertEquals(1, TaldenorDataController.getInstance(banks).getCategoryHitCount().stream()
                .filter(c -> c.getCategory_id() == 1 && c.getClick_count() == 1).count());
    }

    @Test
    public void aRecycledRowKeepsItsNewItemAndNotTheLogoThatItsEarlierItemWasLoading() throws Exception {
        android.app.Activity context = firstLaunch();
        ListView parent = new ListView(context);
        Business withLogo = new Business();
        withLogo.setBusiness_logo("http://www.appservice.example/data/images/biz_20.png");
        in.taldenor.adapters.BusinessListAdapter businesses = new in.taldenor.adapters.BusinessListAdapter(context,
                new java.util.ArrayList<>(java.util.Arrays.asList(withLogo, new Business())), null);
        in.taldenor.models.Category category = new in.taldenor.models.Category();
        category.setCategory_logo("http://www.appservice.example/data/images/cat_2_telecom.png");
        in.taldenor.adapters.CategoryListAdapter categories = new in.taldenor.adapters.CategoryListAdapter(context,
                new java.util.ArrayList<>(java.util.Arrays.asList(category, new in.taldenor.models.Category())));
        // The row built for item 0, which has a logo, is passed back as convertView for item 1,
        // which has none, as ListView recycling would do.
        View businessRow = businesses.getView(1, businesses.getView(0, null, parent), parent);
        View categoryRow = categories.getView(1, categories.getView(0, null, parent), parent);
        // Settling twice lets the earlier item's load finish; the reused row must still show the
        // placeholder afterwards.
        settle();
        settle();
        for (View row : new View[] { businessRow, categoryRow }) {
            ImageView logo = (ImageView) row.findViewById(R.id.category_image);
            assertEquals(R.drawable.icon_placeholder, shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
    }
}
