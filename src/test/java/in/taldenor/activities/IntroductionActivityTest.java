/*
 * Drives the introduction pager through its single next button on a Robolectric-built activity.
 * Each click moves one page on, and the dots follow the current page. On the last page the same
 * button is relabelled, and a further click leaves for the login screen.
 */
package in.taldenor.activities;

import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.taldenor.AppTestCase;
import in.taldenor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroductionActivityTest extends AppTestCase {

    @Test
    public void nextStepsThroughThePagesAndContinueOpensTheLogin() throws Exception {
        IntroductionActivity introduction = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        ViewPager pager = (ViewPager) introduction.findViewById(R.id.pager);
        Button next = (Button) introduction.findViewById(R.id.next);
        // settle() follows each click so the page change has happened before the current item and
        // the dot background are checked.
        next.performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        // The second dot's background must be created from the selected drawable once page 1 is
        // current.
        assertEquals(R.drawable.page_control_selected,
                shadowOf(introduction.findViewById(R.id.second_fragment_dots).getBackground()).getCreatedFromResId());
        next.performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(introduction.getString(R.string.Continue), next.getText().toString());
        // This third click comes on the last page, where the button now reads Continue, so it
        // finishes the introduction instead of paging; next() is given LoginActivity as the
        // activity it expects to have been started.
        next.performClick();
        assertTrue(introduction.isFinishing());
        next(introduction, LoginActivity.class);
    }
}
