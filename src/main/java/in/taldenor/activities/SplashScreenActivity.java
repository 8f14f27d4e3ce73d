/*
 * Launch screen that checks connectivity, compares the server's app version with the installed
 * one, then syncs app data before routing to another activity. onCreate starts
 * GetCurrentAppVersionAsynTask, or shows the connection dialog when offline. The task's result
 * arrives in onAsynTaskFinished, which either offers an update or calls callAsynTaskToGetData.
 * That method starts SynkAppDataAsynTask with a 30-second watchdog on mHandler, and the sync
 * result either shows the unauthorized dialog or records the install and calls startActivity.
 * Flurry sessions are opened in onStart and closed in onStop.
 */
package in.taldenor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.taldenor.TaldenorApplication;
import in.taldenor.R;
import in.taldenor.asyntasks.GetCurrentAppVersionAsynTask;
import in.taldenor.asyntasks.SynkAppDataAsynTask;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.CurrentAppVersion;
import in.taldenor.service.BusinessAndCategoryTrackService;
import in.taldenor.service.UpdateLastSynkService;
import in.taldenor.service.UpdateLastVisitService;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.Dialog;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;
import in.taldenor.volley.VolleySingleton;

/**
 * Splash Screen Activity
 */

public class SplashScreenActivity extends Activity implements OnAsynTaskFinishedListener {

    /**
     * Builder shared by the dialogs on this screen; each dialog method creates a fresh one before
     * configuring it, so no title, message or button carries over from an earlier dialog.
     */
    private AlertDialog.Builder alertDialog;
    /**
     * Replaced with a new Handler each time callAsynTaskToGetData runs, so later removeMessages
     * calls act on the handler that holds the latest watchdog.
     */
    Handler mHandler;
    static final int MSG_DISMISS_DIALOG = 0;
    /**
     * Milliseconds; callAsynTaskToGetData multiplies it by 30 to get a 30000 ms sync timeout.
     */
    static final int TIME_OUT = 1000;
    /**
     * True when the launch intent carries no action; startActivity uses it to choose between the
     * login/inbox pair and the introduction/home pair.
     */
    private boolean isNotificationRecived;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        if (null == getIntent().getAction()) {
            isNotificationRecived = true;
        } else {
            isNotificationRecived = false;
        }
        mHandler = new Handler();
        // Reports a view of the launch screen to the application's analytics tracker.
        Tracker t = ((TaldenorApplication) getApplication()).getTracker(
                TaldenorApplication.TrackerName.APP_TRACKER);
        t.setScreenName(getResources().getString(R.string.launch_screen));
        t.send(new HitBuilders.AppViewBuilder().build());
        ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
        String imagePath = "http://www.splash.example/data/images/share_social_media.png";
        // Requests the image through the shared Volley loader; both callbacks are empty, so
        // nothing on this screen shows or checks the result.
        mImageLoader.get(imagePath, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            }
        });
        // The version check and the visit-tracking service start only when a network is available;
        // otherwise the connection dialog offers a retry or offline use.
        if (ConnectivityController.isNetworkAvailable(this)) {
            GetCurrentAppVersionAsynTask appVersionAsynTask = new GetCurrentAppVersionAsynTask(this);
            appVersionAsynTask.setOnAsynTaskFinishedListener(this);
            appVersionAsynTask.execute();
            startService(new Intent(this, UpdateLastVisitService.class));
        } else {

            if (!isFinishing()) {
                showAlartDialog();
            }
        }
        ImageView initilizing = (ImageView) findViewById(R.id.initilization);
        // The cast requires the layout's image drawable to be an AnimationDrawable; start() runs
        // its frames while the checks proceed in the background.
        AnimationDrawable animationDrawable = (AnimationDrawable) initilizing.getDrawable();
        animationDrawable.start();
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.initilization_text), "MuseoSansRounded-300.otf");

    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // Both tasks report through this single listener, so results are told apart by the
        // finishing task's class name.
        if (asynTaskData.getAsynTaskName().equals(GetCurrentAppVersionAsynTask.class.getName())) {
            String appUpdatedVersion = ((CurrentAppVersion) asynTaskData.getData()).getVersion();
            try {
                // Exact string comparison: any difference shows the update dialog, even when the
                // server's version is older. For example, server "2.1" against installed "2.0"
                // prompts, while matching strings go straight to the data sync.
                if (!appUpdatedVersion.equals(AndroidUtils.getAppVersionName(this))) {
                    if (!isFinishing()) {
                        showDialogForAppVersion(this, getResources().getString(R.string.new_version), getResources().getString(R.string.message_new_version_app));
                    }
                } else {
                    callAsynTaskToGetData();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if (asynTaskData.getAsynTaskName().equals(SynkAppDataAsynTask.class.getName())) {
            // The sync result is an Integer status. 401 clears pending handler messages and shows
            // the unauthorized-user dialog. For codes other than 401 and 200 nothing happens here,
            // so the watchdog shows the connection dialog once 30 s have passed.
            if ((Integer) asynTaskData.getData() == 401) {
                mHandler.removeMessages(MSG_DISMISS_DIALOG);
                Dialog.showDialogForUnauthorizedUser(this);
            }
            else if ((Integer) asynTaskData.getData() == 200) {
                // The installed flag is set just below, so these services run only on launches
                // after the first successful sync; the first sync skips them.
                if (TaldenorSharedPrefrence.getInstance(this).isAppInstaled(false) && ConnectivityController.isNetworkAvailable(this)) {
                    startService(new Intent(this, UpdateLastSynkService.class));
                    startHitCountService();
                }
                TaldenorSharedPrefrence.getInstance(this).setAppInstaled(true);
                startActivity();
            }
        }
    }

    private void startActivity() {
        // Launches with no action go to LoginActivity when logged out, else InboxActivity.
        // Launches with an action go to IntroductionActivity or HomeActivity by the same login
        // flag. Every path finishes the splash, so back does not return to it.
        if (isNotificationRecived) {
            if (!TaldenorSharedPrefrence.getInstance(this).isUserLogin(false)) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            } else {
                Intent inboxIntent = new Intent(this, InboxActivity.class);
                startActivity(inboxIntent);
                finish();
            }
        } else {
            if (!TaldenorSharedPrefrence.getInstance(this).isUserLogin(false)) {

                Intent introductionScreenIntent = new Intent(this, IntroductionActivity.class);
                startActivity(introductionScreenIntent);
                mHandler.removeMessages(MSG_DISMISS_DIALOG);
                finish();
            } else {
                Intent homeActivityIntent = new Intent(this, HomeActivity.class);
                startActivity(homeActivityIntent);
                mHandler.removeMessages(MSG_DISMISS_DIALOG);
                finish();
            }
        }

    }

    /**
     * The dialog is non-cancelable, so the user must choose. UPDATE opens the store listing for
     * package in.taldenor through a market URI and closes this activity. Skip continues with the
     * data sync, just as matching versions would.
     */
    private void showDialogForAppVersion(final Context context, String title, String message) {
        alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=in.taldenor"));
                context.startActivity(intent);
                ((Activity) context).finish();
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callAsynTaskToGetData();
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }


    private void callAsynTaskToGetData() {
        // The sync runs on a first launch (installed flag false) or when an API key is stored. An
        // installed app with no key skips the network call and routes straight away.
        if (!TaldenorSharedPrefrence.getInstance(this).isAppInstaled(false) ||
                !TextUtils.isEmpty(TaldenorSharedPrefrence.getInstance(this).getApiKey(""))) {
            final SynkAppDataAsynTask synkAppDataAsynTask = new SynkAppDataAsynTask(this);
            synkAppDataAsynTask.setOnAsynTaskFinishedListener(this);
            synkAppDataAsynTask.execute();
            mHandler = new Handler();

            // Watchdog: unless this activity is finishing, it shows the connection dialog after
            // 30000 ms. It always cancels the sync task, passing true so a running task may be
            // interrupted.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertDialog = new AlertDialog.Builder(SplashScreenActivity.this);
                    if (!isFinishing()) {
                        showAlartDialog();
                    }
                    synkAppDataAsynTask.cancel(true);
                }
            }, TIME_OUT * 30);
        }
        else {
            startActivity();
        }
    }


    /**
     * The positive button's label and action depend on the installed flag. An installed app can
     * continue offline through startActivity. A first launch retries the version check, or
     * rebuilds this dialog when still offline. Cancel closes the splash.
     */
    private void showAlartDialog() {
        alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(getResources().getString(R.string.internet_connection_error));
        alertDialog.setCancelable(false);
        String text;
        if (TaldenorSharedPrefrence.getInstance(this).isAppInstaled(false)) {
            text = getResources().getString(R.string.use_offline);
        } else {
            text = getResources().getString(R.string.retry);
        }
        alertDialog.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TaldenorSharedPrefrence.getInstance(SplashScreenActivity.this).isAppInstaled(false)) {
                    startActivity();
                    dialog.dismiss();
                    finish();
                } else {
                    if (ConnectivityController.isNetworkAvailable(SplashScreenActivity.this)) {
                        GetCurrentAppVersionAsynTask appVersionAsynTask = new GetCurrentAppVersionAsynTask(SplashScreenActivity.this);
                        appVersionAsynTask.setOnAsynTaskFinishedListener(SplashScreenActivity.this);
                        appVersionAsynTask.execute();
                    } else {
                        dialog.dismiss();
                        if (!isFinishing()) {
                            showAlartDialog();
                        }
                    }
                }
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    //start hit count service
    private void startHitCountService() {
        // Starts the tracking service only when online and at least one stored business or
        // category hit count is waiting; with both lists empty there is nothing to send.
        if (ConnectivityController.isNetworkAvailable(this)) {
            if (TaldenorDataController.getInstance(this).getBusinessHitCount().size() != 0 ||
                    TaldenorDataController.getInstance(this).getCategoryHitCount().size() != 0) {
                startService(new Intent(this, BusinessAndCategoryTrackService.class));
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Ends the Flurry session opened in onStart, keeping the calls paired for each start/stop
        // cycle.
        FlurryAgent.onEndSession(this);
    }
}
