/*
 * Covers favourites added from a business row's star, the detail screen's menu and the recent
 * tab's star, and removed by long press in the favourites tab. Each change is checked in the local
 * data controller and on the fake server, whose per-user map holds 0 for an added business and 1
 * once it is removed. A rejected API key must leave nothing added.
 */
package in.taldenor.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.models.Business;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding and removing favourites from the list, the details and the recent tab, through the server. */
public class FavoritesTest extends AppTestCase {

    /**
     * Settles pending work first so the list reflects any favourite change; every home tab uses
     * the category_list id.
     */
    private ListView tab(HomeActivity home, int position) throws Exception {
        settle();
        return (ListView) page(home, position).findViewById(R.id.category_list);
    }

    private String name(ListView list, int position) {
        return ((Business) list.getAdapter().getItem(position)).getBusiness_name();
    }

    @Test
    public void theListStarAddsAFavouriteAndALongPressInFavouritesRemovesIt() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        shadowOf(tab(home, 0)).performItemClick(1);
        BusinessActivity banks = next(home, BusinessActivity.class);
        ListView list = (ListView) banks.findViewById(R.id.business_list);
        // Row 3 is business 12. A fresh row view is built for each tap, so the star matches the
        // item's current state.
        list.getAdapter().getView(3, null, list).findViewById(R.id.favorite).performClick();
        runUntil(() -> ((Business) list.getAdapter().getItem(3)).getAddToFavoriteFlag() == 1);
        assertEquals(Integer.valueOf(0), server.users.get(0).favourites.get(12));
        // Tapping the star of a business that is already a favourite gives the conflict toast
        // instead of another add.
        list.getAdapter().getView(3, null, list).findViewById(R.id.favorite).performClick();
        assertEquals(banks.getString(R.string.conflict), ShadowToast.getTextOfLatestToast());

        ListView favourites = tab(home, 1);
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals("Sunrise Bank", name(favourites, 0));
        // The listener is called with a null view, so removal must rest on the position alone; the
        // positive button confirms it.
        favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        runUntil(() -> !TaldenorDataController.getInstance(home).isFavoriteBusiness(12));
        assertEquals(Integer.valueOf(1), server.users.get(0).favourites.get(12));
        assertEquals(View.GONE, favourites.getVisibility());
    }

    @Test
    public void theDetailMenuAndTheRecentStarAddFavourites() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        BusinessDetailActivity detail = openBusiness(20, "Skyline Mobile", R.id.business_call_tab);
        shadowOf(detail).clickMenuItem(R.id.favorite);
        runUntil(() -> TaldenorDataController.getInstance(detail).isFavoriteBusiness(20));
        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Leaving by home returns result code 200.
        assertEquals(200, shadowOf(detail).getResultCode());
        assertEquals("Skyline Mobile", name(tab(home, 1), 0));

        shadowOf(tab(home, 0)).performItemClick(0);
        BusinessActivity airlines = next(home, BusinessActivity.class);
        shadowOf((ListView) airlines.findViewById(R.id.business_list)).performItemClick(0);
        settle();
        home.findViewById(R.id.recent).performClick();
        ListView recent = tab(home, 2);
        assertEquals("Indigo Wings", name(recent, 0));
        recent.getAdapter().getView(0, null, recent).findViewById(R.id.favorite).performClick();
        runUntil(() -> TaldenorDataController.getInstance(home).isFavoriteBusiness(30));
        assertEquals(2, tab(home, 1).getAdapter().getCount());
        assertEquals(Integer.valueOf(0), server.users.get(0).favourites.get(30));

        // A second home screen removes favourites and is destroyed while its last removal is still
        // pending.
        org.robolectric.android.controller.ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        ListView favourite = tab(left.get(), 1);
        favourite.getOnItemLongClickListener().onItemLongClick(favourite, null, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        runUntil(() -> favourite.getAdapter().getCount() == 1);
        // The remaining item's id is kept before the last removal, since the list may be empty
        // afterwards.
        final int last = ((Business) favourite.getAdapter().getItem(0)).getBusiness_id();
        favourite.getOnItemLongClickListener().onItemLongClick(favourite, null, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        left.pause().stop().destroy();
        // The removal still completes, both locally and on the server, after its screen is gone.
        runUntil(() -> !TaldenorDataController.getInstance(home).isFavoriteBusiness(last));
        assertEquals(Integer.valueOf(1), server.users.get(0).favourites.get(last));
    }

    @Test
    public void aRefusedKeyOnAddingAFavouriteShowsTheUnauthorizedDialog() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        // With a key the fake server rejects, adding shows the unauthorized dialog, and neither
        // the local store nor the server gains the favourite.
        TaldenorSharedPrefrence.getInstance(RuntimeEnvironment.getApplication()).setApiKey("revoked");
        BusinessDetailActivity detail = openBusiness(20, "Skyline Mobile", R.id.business_call_tab);
        shadowOf(detail).clickMenuItem(R.id.favorite);
        awaitDialog(detail.getString(R.string.unauthorized));
        assertFalse(TaldenorDataController.getInstance(detail).isFavoriteBusiness(20));
        assertTrue(server.users.get(0).favourites.isEmpty());
    }
}
