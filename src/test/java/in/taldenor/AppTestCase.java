package in.taldenor;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import in.taldenor.server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh replacement server, as the host would: the main
 * looper is run while the app's background tasks work, and the services that the app starts are
 * run through their onHandleIntent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The app's singletons keep the first context they see; each test starts with none. */
    private static final String[] SINGLETONS = { "in.taldenor.controller.TaldenorDataController",
            "in.taldenor.utils.storage.SQLiteHelper", "in.taldenor.utils.storage.TaldenorSharedPrefrence",
            "in.taldenor.volley.VolleySingleton", "in.taldenor.dao.BusinessDao", "in.taldenor.dao.BusinessQuickLinkDao",
            "in.taldenor.dao.BusinessSocialMediaDao", "in.taldenor.dao.CategoryDao", "in.taldenor.dao.CountryDao",
            "in.taldenor.dao.CustomerCareHeaderDao", "in.taldenor.dao.CustomerCareInfoDao",
            "in.taldenor.dao.SocialMediaTypeDao", "in.taldenor.dao.SocialShareDao", "in.taldenor.dao.UserFavoriteDao",
            "in.taldenor.dao.UserRecentDao", "com.facebook.Session" };

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = ReplacementServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("stubs.google.name");
        System.clearProperty("stubs.google.email");
        System.clearProperty("stubs.facebook.first_name");
        System.clearProperty("stubs.facebook.last_name");
        System.clearProperty("stubs.facebook.email");
    }

    /** Runs the main looper and the started services until the condition holds (10 s at most). */
    protected void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The main looper's clock moves on with real time, so delayed posts (Volley's
            // batched image responses) run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            runStartedServices();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper and the started services until nothing is left to do. */
    protected void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            runStartedServices();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected void runStartedServices() throws Exception {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = application.getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(type, intent).create().get();
            Method onHandleIntent = type.getDeclaredMethod("onHandleIntent", Intent.class);
            onHandleIntent.setAccessible(true);
            onHandleIntent.invoke(service, intent);
            service.onDestroy();
        }
    }

    /** Launches the app for the first time: the splash syncs the catalogue and routes. */
    protected Activity firstLaunch() throws Exception {
        final Activity splash = Robolectric.buildActivity(in.taldenor.activities.SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        runUntil(splash::isFinishing);
        shadowOf(splash).getNextStartedActivity();
        return splash;
    }

    protected void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs a new user up with the phone number, through the sign-up screen, and returns Home. */
    protected in.taldenor.activities.HomeActivity signUp(String phone, String name, String email) throws Exception {
        firstLaunch();
        in.taldenor.activities.SignUpViaPhoneNumberActivity signUp = Robolectric.buildActivity(
                in.taldenor.activities.SignUpViaPhoneNumberActivity.class).setup().get();
        type(signUp, R.id.sign_up_phone, phone);
        proceedUntilShown(signUp, R.id.verification_layout);
        type(signUp, R.id.sign_up_code, server.lastCodeSentTo(phone));
        proceedUntilShown(signUp, R.id.user_detail_layout);
        type(signUp, R.id.sign_up_name, name);
        type(signUp, R.id.sign_up_email, email);
        shadowOf(signUp).clickMenuItem(R.id.proceed);
        runUntil(signUp::isFinishing);
        return next(signUp, in.taldenor.activities.HomeActivity.class);
    }

    protected void proceedUntilShown(Activity activity, final int id) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.proceed);
        runUntil(() -> activity.findViewById(id).getVisibility() == android.view.View.VISIBLE);
    }

    /** Types in the picker's search field and waits for the filter's match count. */
    protected void filter(in.taldenor.activities.CountryActivity picker, String typed) throws Exception {
        final boolean[] filtered = { false };
        in.taldenor.listeners.OnSearchClient done = count -> filtered[0] = true;
        TaldenorApplication.getInstance().addUIListener(in.taldenor.listeners.OnSearchClient.class, done);
        type(picker, R.id.search_country, typed);
        runUntil(() -> filtered[0]);
        TaldenorApplication.getInstance().removeUIListener(in.taldenor.listeners.OnSearchClient.class, done);
    }

    /** Picks the country at the position among those that the typed text leaves, in the picker the caller opened. */
    protected in.taldenor.activities.CountryActivity chooseCountry(Activity caller, String typed, int position) throws Exception {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        in.taldenor.activities.CountryActivity picker = Robolectric.buildActivity(
                in.taldenor.activities.CountryActivity.class, intent).setup().get();
        filter(picker, typed);
        shadowOf((android.widget.ListView) picker.findViewById(R.id.country_list)).performItemClick(position);
        shadowOf(caller).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** Opens the business's details, as its row in a list does, on the given tab. */
    protected in.taldenor.activities.BusinessDetailActivity openBusiness(int businessId, String name, int tab) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), in.taldenor.activities.BusinessDetailActivity.class);
        intent.putExtra("business id", businessId);
        intent.putExtra("business name", name);
        in.taldenor.activities.BusinessDetailActivity detail = Robolectric.buildActivity(
                in.taldenor.activities.BusinessDetailActivity.class, intent).setup().get();
        detail.findViewById(tab).performClick();
        settle();
        return detail;
    }

    /** The view of the pager's page at the position. */
    protected View page(android.support.v4.app.FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** The connectivity service, whose shadow takes the device off the network and back. */
    protected android.net.ConnectivityManager connectivity() {
        return RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
    }

    /** Waits for an alert dialog with the message. */
    protected void awaitDialog(final String message) throws Exception {
        runUntil(() -> {
            android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage() != null
                    && message.equals(shadowOf(dialog).getMessage().toString());
        });
    }

    /** Presses a button of the dialog shown last, as a user's tap would. */
    protected void press(int button) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
