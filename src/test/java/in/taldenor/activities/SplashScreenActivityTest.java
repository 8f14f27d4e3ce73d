/*
 * Covers what the splash screen does on launch: the first catalogue sync leading to the
 * introduction, a signed-in user sent home, and a later launch that sends the visit, location and
 * stored hit counts. It also covers a server version that differs from the app's, offline
 * launches, and a key the server refuses. The install and login flags in shared preferences decide
 * the path, so the tests set them before launching. Launches that end in another activity are
 * waited on until the splash finishes, and the next activity is checked.
 */
package in.taldenor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.server.ReplacementServer;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenActivityTest extends AppTestCase {

    private SplashScreenActivity launch() {
        // Every launch of the splash screen uses a MAIN action intent.
        return Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private TaldenorSharedPrefrence preferences() {
        return TaldenorSharedPrefrence.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstLaunchSyncsTheCatalogueAndOpensTheIntroduction() throws Exception {
        final SplashScreenActivity splash = launch();
        runUntil(splash::isFinishing);
        next(splash, IntroductionActivity.class);
        TaldenorDataController data = TaldenorDataController.getInstance(splash);
        // These counts come from the test server's catalogue after the first sync, and the
        // installed flag is stored by then, since false is the default asked for.
        assertEquals(8, data.getCountries().size());
        assertEquals(3, data.getCategories("IN").size());
        assertEquals(13, data.getNumberOfBusiness());
        assertEquals(2, data.getCountriesForUpdateProfile().size());
        assertTrue(preferences().isAppInstaled(false));
    }

    @Test
    public void aSignedInUserIsTakenHome() throws Exception {
        // With both the install and login flags set, the splash goes to the home screen instead of
        // the introduction.
        preferences().setAppInstaled(true);
        preferences().setUserLogin(true);
        final SplashScreenActivity splash = launch();
        runUntil(splash::isFinishing);
        next(splash, HomeActivity.class);
    }

    @Test
    public void theNextLaunchSendsTheVisitTheSyncDateAndTheHitsMadeSinceTheSignUp() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        ReplacementServer.User user = server.users.get(0);
        // The sync time from sign-up is kept so the next launch can be shown to move it forward.
        long signedUp = user.lastSyncAt;
        // Category position 1 opens its business list, and the first business is clicked twice;
        // the server later gets two hits for business 10 and one for category 1.
        shadowOf((ListView) home.findViewById(R.id.category_list)).performItemClick(1);
        BusinessActivity banks = next(home, BusinessActivity.class);
        shadowOf((ListView) banks.findViewById(R.id.business_list)).performItemClick(0);
        shadowOf((ListView) banks.findViewById(R.id.business_list)).performItemClick(0);
        settle();

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.61);
        here.setLongitude(77.2);
        here.setTime(System.currentTimeMillis());
        // The location simulated before the launch is what the visit reports as the user's last
        // latitude.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        SplashScreenActivity splash = launch();
        runUntil(splash::isFinishing);
        settle();
        assertEquals(28.61, user.lastLatitude, 0);
        assertTrue(user.lastVisitAt != null);
        assertTrue(user.lastSyncAt > signedUp);
        assertEquals(Integer.valueOf(2), server.businessHits.get(10));
        assertEquals(Integer.valueOf(1), server.categoryHits.get(1));
        // Once the launch has sent them, no business hits remain stored locally.
        assertEquals(0, TaldenorDataController.getInstance(splash).getBusinessHitCount().size());
    }

    @Test
    public void hitsMadeBeforeASyncThatBringsTheWholeCatalogueAreStillSent() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        shadowOf((ListView) home.findViewById(R.id.category_list)).performItemClick(1);
        BusinessActivity banks = next(home, BusinessActivity.class);
        shadowOf((ListView) banks.findViewById(R.id.business_list)).performItemClick(0);
        settle();
        // Clearing the server's sync time before the launch leads to a sync of the whole
        // catalogue, and the hit made earlier must still reach the server.
        server.users.get(0).lastSyncAt = null;
        SplashScreenActivity splash = launch();
        runUntil(splash::isFinishing);
        settle();
        assertEquals(Integer.valueOf(1), server.businessHits.get(10));
        assertEquals(Integer.valueOf(1), server.categoryHits.get(1));
    }

    @Test
    public void anotherServerVersionAsksForTheUpdateAndSkipSyncs() throws Exception {
        // A server version of 2.0 differs from the app's version, so the splash asks for an
        // update; the negative button skips it, and the launch goes on to the introduction.
        server.setAppVersion("2.0");
        final SplashScreenActivity splash = launch();
        awaitDialog(splash.getString(R.string.message_new_version_app));
        press(DialogInterface.BUTTON_NEGATIVE);
        runUntil(splash::isFinishing);
        next(splash, IntroductionActivity.class);
    }

    @Test
    public void offlineTheDialogRetriesBeforeTheFirstSyncAndUsesOfflineDataAfter() throws Exception {
        // Offline on a first launch, the dialog's positive button is retry, and pressing it leaves
        // the splash open; once the app is marked installed, the button becomes use offline and
        // leads to the introduction.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(splash.isFinishing());

        preferences().setAppInstaled(true);
        splash = launch();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.use_offline), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        next(splash, IntroductionActivity.class);
    }

    @Test
    public void aRefusedKeyLogsOutThroughTheUnauthorizedDialog() throws Exception {
        preferences().setAppInstaled(true);
        // The server refuses this key, which brings up the unauthorized dialog; its positive
        // button logs out and opens the login screen.
        preferences().setApiKey("revoked");
        preferences().setUserLogin(true);
        final SplashScreenActivity splash = launch();
        awaitDialog(splash.getString(R.string.unauthorized));
        press(DialogInterface.BUTTON_POSITIVE);
        next(splash, LoginActivity.class);
        // The defaults passed are the opposite of the expected values, true for login and null for
        // the key, so the stored login false and the key cleared to an empty string must really
        // have been written.
        assertFalse(preferences().isUserLogin(true));
        assertEquals("", preferences().getApiKey(null));
        assertTrue(splash.isFinishing());
    }
}
