/*
 * Reads and writes a few user and app settings in one app-private SharedPreferences file, through
 * typed getters and setters named after the Keys labels. getInstance must run first: it loads the
 * preferences file once into a static field and creates the singleton, which holds no state of its
 * own. Each public accessor passes its label to a private string or boolean helper. The setters
 * check for a null key and a missing preferences object, then write with commit and log failures
 * instead of throwing. The getters return the caller's default whenever the key is absent.
 */
package in.taldenor.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class TaldenorSharedPrefrence {

    /**
     * The labels are the keys actually stored in the file, so renaming one means values saved
     * under the old label are no longer found.
     */
    private enum Keys {
        API_KEY("api_key"),
        IS_APP_INSTALED("is_app_instaled"),
        USER_NAME("user_name"),
        USER_EMAIL("user_email"),
        USER_PHONE("user_phone"),
        COUNTRY_SHORT_CODE("country_short_code"),
        LOGIN("login"),
        IS_PHONE_VERIFIED("is_phone_verified"),
        IS_EMAIL_VERIFIED("is_email_verified");


        private String label;

        Keys(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * The file is visible only to this app.
     */
    private static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Set by the first getInstance call. Contexts passed on later calls are not used, because the
     * field is already non-null.
     */
    private static SharedPreferences _pref;
    private static TaldenorSharedPrefrence _instance;
    public static final String SHARED_PREF_NAME = "resume";
    public static final String TAG = TaldenorSharedPrefrence.class.getName();

    private TaldenorSharedPrefrence() {
    }

    /**
     * The two fields are checked separately. The context argument matters only on a call that
     * still finds _pref null.
     */
    public static TaldenorSharedPrefrence getInstance(Context context) {
        if (_pref == null) {
            _pref = context.getSharedPreferences(SHARED_PREF_NAME, PRIVATE_MODE);
        }
        if (_instance == null) {
            _instance = new TaldenorSharedPrefrence();
        }
        return _instance;
    }

    public void setApiKey(String apiKey) {
        setString(Keys.API_KEY.getLabel(), apiKey);
    }

    public String getApiKey(String defaultValue) {
        return getString(Keys.API_KEY.getLabel(), defaultValue);
    }

    public void setUserName(String userName) {
        setString(Keys.USER_NAME.getLabel(), userName);
    }

    public String getUserName(String defaultValue) {
        return getString(Keys.USER_NAME.getLabel(), defaultValue);
    }

    public void setUserEmail(String userEmail) {
        setString(Keys.USER_EMAIL.getLabel(), userEmail);
    }

    public String getUserEmail(String defaultValue) {
        return getString(Keys.USER_EMAIL.getLabel(), defaultValue);
    }

    public void setUserPhone(String userPhone) {
        setString(Keys.USER_PHONE.getLabel(), userPhone);
    }

    public String getUserPhone(String defaultValue) {
        return getString(Keys.USER_PHONE.getLabel(), defaultValue);
    }

    public void setCountryShortCode(String countryShortCode) {
        setString(Keys.COUNTRY_SHORT_CODE.getLabel(), countryShortCode);
    }

    public String getCountryShortCode(String defaultValue) {
        return getString(Keys.COUNTRY_SHORT_CODE.getLabel(), defaultValue);
    }

    /**
     * The flags default to whatever the caller passes. Example: on a fresh install,
     * isAppInstaled(false) returns false because the key was never written.
     */
    public void setAppInstaled(boolean value) {
        setBoolean(Keys.IS_APP_INSTALED.getLabel(), value);
    }

    public boolean isAppInstaled(boolean defaultValue) {
        return getBoolean(Keys.IS_APP_INSTALED.getLabel(), defaultValue);
    }

    public void setPhoneVerified(boolean value) {
        setBoolean(Keys.IS_PHONE_VERIFIED.getLabel(), value);
    }

    public boolean isPhoneVerified(boolean defaultValue) {
        return getBoolean(Keys.IS_PHONE_VERIFIED.getLabel(), defaultValue);
    }

    public void setEmailVerified(boolean value) {
        setBoolean(Keys.IS_EMAIL_VERIFIED.getLabel(), value);
    }

    public boolean isEmailVerified(boolean defaultValue) {
        return getBoolean(Keys.IS_EMAIL_VERIFIED.getLabel(), defaultValue);
    }

    public void setUserLogin(boolean value) {
        setBoolean(Keys.LOGIN.getLabel(), value);
    }

    public boolean isUserLogin(boolean defaultValue) {
        return getBoolean(Keys.LOGIN.getLabel(), defaultValue);
    }

    /**
     * A null value is skipped without a write. A setter therefore cannot clear a key, and the
     * earlier value stays.
     */
    private void setString(String key, String value) {
        try {
            if (key != null && value != null && _pref != null) {
                SharedPreferences.Editor editor = _pref.edit();
                editor.putString(key, value);
                // commit writes to disk before returning, on the calling thread. Its boolean
                // result is not checked.
                editor.commit();
            }
        } catch (Exception e) {
            // the value is left out because it may be the api key
            Log.e(TAG, "Unable to set " + key + " in shared preference", e);
        }
    }

    /**
     * Same guards as setString, minus the value check, because an int cannot be null.
     */
    private void setInt(String key, int value) {
        try {
            if (key != null && _pref != null) {
                SharedPreferences.Editor editor = _pref.edit();
                editor.putInt(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to set " + key + "= " + value + "in shared preference", e);
        }
    }

    private String getString(String key, String defaultValue) {
        // Because of the contains check, a key that was never written yields defaultValue. A key
        // stored with a non-String value makes getString throw ClassCastException, and that
        // exception is not caught here.
        return (_pref != null && key != null && _pref.contains(key)) ? _pref.getString(key, defaultValue) : defaultValue;
    }

    private int getInt(String key, int defaultValue) {
        return (_pref != null && key != null && _pref.contains(key)) ? _pref.getInt(key, defaultValue) : defaultValue;
    }

    /**
     * The value is a primitive, so only the key and the preferences object are checked for null.
     */
    private void setBoolean(String key, boolean value) {
        try {
            if (key != null && _pref != null) {
                SharedPreferences.Editor editor = _pref.edit();
                editor.putBoolean(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to set " + key + "= " + value + "in shared preference", e);
        }
    }

    /**
     * Example: after setUserLogin(true), isUserLogin(false) returns true. Before any write, it
     * returns the false that was passed in.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        return (_pref != null && key != null && _pref.contains(key)) ? _pref.getBoolean(key, defaultValue) : defaultValue;
    }
}
