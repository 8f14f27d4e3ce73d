package in.taldenor;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

import in.taldenor.listeners.BaseUIListener;

/**
 * Application of Taldenor: keeps its own instance, one analytics tracker per TrackerName and the
 * registry of UI listeners that screens register themselves in.
 */
public class TaldenorApplication extends Application {

    /**
     * The trackers the app can use. Only APP_TRACKER is used by the screens.
     */
    public enum TrackerName {
        APP_TRACKER
    }

    private static final String PROPERTY_ID = "UA-TALDENOR-1";
    private static TaldenorApplication mInstance;
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    private final HashMap<Class<?>, ArrayList<BaseUIListener>> mUIListeners = new HashMap<Class<?>, ArrayList<BaseUIListener>>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static TaldenorApplication getInstance() {
        return mInstance;
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }

    public <T extends BaseUIListener> void addUIListener(Class<T> type, T listener) {
        if (!mUIListeners.containsKey(type)) {
            mUIListeners.put(type, new ArrayList<BaseUIListener>());
        }
        mUIListeners.get(type).add(listener);
    }

    public <T extends BaseUIListener> void removeUIListener(Class<T> type, T listener) {
        if (mUIListeners.containsKey(type)) {
            mUIListeners.get(type).remove(listener);
        }
    }

    /**
     * @return the listeners registered for the type, an empty list when there is none
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseUIListener> ArrayList<T> getUIListeners(Class<T> type) {
        ArrayList<T> listeners = new ArrayList<T>();
        if (mUIListeners.containsKey(type)) {
            for (BaseUIListener listener : mUIListeners.get(type)) {
                listeners.add((T) listener);
            }
        }
        return listeners;
    }
}
