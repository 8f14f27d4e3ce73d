/*
 * Tests the country picker two ways. From the More screen, a choice updates the label, saves the
 * short code in shared preferences and makes home reload fewer categories. Started directly with
 * extras, filtering swaps the list for a placeholder, and leaving by home returns a cancelled
 * result with no data.
 */
package in.taldenor.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.models.Category;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CountryActivityTest extends AppTestCase {

    @Test
    public void theCountryChosenInMoreIsSavedAndHomeReloadsItsCategories() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        // Lets home's first category load finish, so the count of 3 reflects it.
        settle();
        ListView categories = (ListView) home.findViewById(R.id.category_list);
        assertEquals(3, categories.getAdapter().getCount());
        home.findViewById(R.id.more).performClick();
        MoreActivity more = next(home, MoreActivity.class);
        assertEquals("India", ((TextView) more.findViewById(R.id.country_name)).getText().toString());

        more.findViewById(R.id.country_name_layout).performClick();
        CountryActivity picker = chooseCountry(more, "", 1);
        assertEquals(2, ((ListView) picker.findViewById(R.id.country_list)).getAdapter().getCount());
        assertEquals("United States", ((TextView) more.findViewById(R.id.country_name)).getText().toString());
        assertEquals("US", TaldenorSharedPrefrence.getInstance(RuntimeEnvironment.getApplication()).getCountryShortCode(""));
        settle();
        // The list view found before switching is read again, so home must reload into that same
        // view when the country changes.
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("Banks", ((Category) categories.getAdapter().getItem(0)).getCategory_name());
    }

    @Test
    public void noMatchShowsThePlaceholderAndLeavingReturnsNoCountry() throws Exception {
        firstLaunch();
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), CountryActivity.class);
        intent.putExtra("selected country", "India");
        // With these extras the picker lists eight countries.
        intent.putExtra("country_list", "all country");
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.country_list);
        assertEquals(8, list.getAdapter().getCount());
        // "zz" matches nothing, which hides the list behind the placeholder; "in" then brings the
        // list back with one match.
        filter(picker, "zz");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.place_holder_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        filter(picker, "in");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(picker).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}
