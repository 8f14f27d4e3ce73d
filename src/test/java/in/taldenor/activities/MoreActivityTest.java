/*
 * Checks the More screen after a sign-up: the version, the country and the toolbar font it shows,
 * the store page its rate item opens as a view intent, and the contact screen its contact item
 * opens.
 */
package in.taldenor.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.taldenor.AppTestCase;
import in.taldenor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoreActivityTest extends AppTestCase {

    @Test
    public void moreShowsTheVersionAndCountryAndRateUsOpensTheStore() throws Exception {
        // Signing up first gives the screen a user, and that user's country is what the screen
        // shows as India.
        signUp("9876543210", "Asha Rao", "asha@example.org");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) more.findViewById(R.id.version)).getText().toString());
        // A typeface other than the default shows that a custom font was applied to the toolbar
        // title.
        assertNotEquals(Typeface.DEFAULT, ((TextView) more.findViewById(R.id.toolbar_title)).getTypeface());
        assertEquals("India", ((TextView) more.findViewById(R.id.country_name)).getText().toString());
        more.findViewById(R.id.rate_us).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=in.taldenor", store.getDataString());
        more.findViewById(R.id.contact_us).performClick();
        next(more, ContactUsActivity.class);
    }
}
