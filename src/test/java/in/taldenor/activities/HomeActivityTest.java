/*
 * Drives home after sign-up: the category list and how it fits in the window, the tab markers
 * under taps and pager swipes, the two-press exit, and keyword search. Search opens either the
 * business list or its no-results placeholder. It is fired through the editor's search action, as
 * the keyboard key would.
 */
package in.taldenor.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.models.Business;
import in.taldenor.models.Category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestCase {

    /**
     * A tab counts as selected only if its indicator (child 1) is visible and its label (child 0)
     * uses the selected text colour.
     */
    private boolean marked(HomeActivity home, int tab) {
        RelativeLayout layout = (RelativeLayout) home.findViewById(tab);
        return layout.getChildAt(1).getVisibility() == View.VISIBLE
                && ((TextView) layout.getChildAt(0)).getCurrentTextColor() == home.getResources().getColor(R.color.selected_tab_text_color);
    }

    /** Whether the view is laid out with a height, inside the window. */
    private boolean insideWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Needs a positive height and a bottom edge at or above the root's height. For example, a
        // row at y 600 that is 100 high fits a 700 root but not a 690 one.
        return view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    private BusinessActivity search(HomeActivity home, String keywords) throws Exception {
        // Opens the search bar from the menu only when it is hidden, so a later search reuses it.
        if (home.findViewById(R.id.search_layout).getVisibility() == View.GONE) {
            shadowOf(home).clickMenuItem(R.id.search);
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_layout).getVisibility());
        EditText search = (EditText) home.findViewById(R.id.search_edit_text);
        search.setText(keywords);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A blank query starts nothing, so null is returned instead of waiting for a screen; trim
        // makes "  " count as blank.
        return keywords.trim().isEmpty() ? null : next(home, BusinessActivity.class);
    }

    @Test
    public void homeListsTheCountrysCategoriesAndItsTabsFollowTapsAndSwipes() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        ListView categories = (ListView) home.findViewById(R.id.category_list);
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Airlines", ((Category) categories.getAdapter().getItem(0)).getCategory_name());
        assertTrue(marked(home, R.id.all_taldenor));
        settle();
        // After layout all three rows exist, and both the last row and the More tab fit inside the
        // window.
        assertEquals(3, categories.getChildCount());
        assertTrue(insideWindow(categories.getChildAt(2)));
        assertTrue(insideWindow(home.findViewById(R.id.more)));

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        home.findViewById(R.id.favroite).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(marked(home, R.id.favroite));
        assertFalse(marked(home, R.id.all_taldenor));
        // Setting the page directly, as a swipe would, must move the tab markers too.
        pager.setCurrentItem(2);
        assertTrue(marked(home, R.id.recent));
        assertFalse(marked(home, R.id.favroite));

        // The first back press only warns; the second finishes home.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void searchOpensTheBusinessesWhoseNamesMatch() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        // Two keywords match five businesses across categories, and the toolbar shows the search
        // title instead of a category name.
        BusinessActivity results = search(home, "bank air");
        ListView list = (ListView) results.findViewById(R.id.business_list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Acme Bank", ((Business) list.getAdapter().getItem(0)).getBusiness_name());
        assertEquals("Sunrise Bank", ((Business) list.getAdapter().getItem(4)).getBusiness_name());
        assertEquals(home.getString(R.string.search_taldenor),
                ((TextView) results.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void anEmptySearchOpensNothingAndNoMatchShowsThePlaceholder() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        assertNull(search(home, "  "));
        assertEquals(home.getString(R.string.enter_some_keyword_for_search), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        BusinessActivity results = search(home, "Liberty");
        assertEquals(View.GONE, results.findViewById(R.id.business_list).getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.place_holder_layout).getVisibility());
        // The expected text is the no-business format string filled with the search title.
        assertEquals(String.format(home.getString(R.string.no_business_decription), home.getString(R.string.search_taldenor)),
                ((TextView) results.findViewById(R.id.place_holder_description)).getText().toString());
    }
}
