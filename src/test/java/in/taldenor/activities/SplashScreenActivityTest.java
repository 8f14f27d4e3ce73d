package in.taldenor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenActivityTest extends AppTestCase {

    private SplashScreenActivity launch() {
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
        assertEquals(8, data.getCountries().size());
        assertEquals(3, data.getCategories("IN").size());
        assertEquals(2, data.getCountriesForUpdateProfile().size());
        assertTrue(preferences().isAppInstaled(false));
    }

    @Test
    public void aSignedInUserIsTakenHome() throws Exception {
        preferences().setAppInstaled(true);
        preferences().setUserLogin(true);
        final SplashScreenActivity splash = launch();
        runUntil(splash::isFinishing);
        next(splash, HomeActivity.class);
    }

    @Test
    public void anotherServerVersionAsksForTheUpdateAndSkipSyncs() throws Exception {
        server.setAppVersion("2.0");
        final SplashScreenActivity splash = launch();
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.new_version), shadowOf(dialog).getTitle().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        runUntil(splash::isFinishing);
        next(splash, IntroductionActivity.class);
    }

    @Test
    public void offlineTheDialogRetriesBeforeTheFirstSyncAndUsesOfflineDataAfter() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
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
        preferences().setApiKey("revoked");
        preferences().setUserLogin(true);
        final SplashScreenActivity splash = launch();
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        next(splash, LoginActivity.class);
        assertFalse(preferences().isUserLogin(true));
        assertEquals("", preferences().getApiKey(null));
        assertTrue(splash.isFinishing());
    }
}
