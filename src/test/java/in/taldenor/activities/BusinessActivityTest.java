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

    private int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void aCategoryListsItsBusinessesPremiumFirstWithLogosAndCountsTheHit() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        ListView categories = (ListView) home.findViewById(R.id.category_list);
        shadowOf(categories).performItemClick(1);
        BusinessActivity banks = next(home, BusinessActivity.class);
        ListView list = (ListView) banks.findViewById(R.id.business_list);
        assertEquals(4, list.getAdapter().getCount());
        String[] names = { "Acme Bank", "Acme Bank Cards", "Lotus Savings Bank", "Sunrise Bank" };
        int[] colours = { R.color.platinum, R.color.gold, R.color.silver, android.R.color.white };
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((Business) list.getAdapter().getItem(i)).getBusiness_name());
            assertEquals(banks.getResources().getColor(colours[i]), background(list.getAdapter().getView(i, null, list)));
        }
        View acme = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, acme.findViewById(R.id.chat_now).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.chat_now).getVisibility());
        ImageView logo = (ImageView) acme.findViewById(R.id.category_image);
        runUntil(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.icon_placeholder);
        assertTrue(server.log.contains("GET /data/images/biz_10.png"));
        acme.findViewById(R.id.chat_now).performClick();
        BusinessDetailActivity chat = next(banks, BusinessDetailActivity.class);
        assertEquals(2, ((android.support.v4.view.ViewPager) chat.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, TaldenorDataController.getInstance(banks).getCategoryHitCount().stream()
                .filter(c -> c.getCategory_id() == 1 && c.getClick_count() == 1).count());
    }
}
