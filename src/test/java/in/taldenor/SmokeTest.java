package in.taldenor;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.taldenor.activities.MoreActivity;
import in.taldenor.activities.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        SplashScreenActivity s = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNotNull(s.findViewById(R.id.initilization));
        MoreActivity m = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) m.findViewById(R.id.version)).getText().toString());
    }
}
