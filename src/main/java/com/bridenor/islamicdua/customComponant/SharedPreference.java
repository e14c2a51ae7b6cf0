package com.bridenor.islamicdua.customComponant;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridenor.islamicdua.AppApplication;

/**
 * The one preferences store of the app. Every screen, widget and receiver reads and writes the
 * same file through getInstance(ctx).
 */
public class SharedPreference {

    public static final String PREFS_NAME = "islamicdua_preferences";
    public static final String KEY_Curr_Timestamp = "KEY_Curr_Timestamp";

    public static String language;

    private static SharedPreference instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private SharedPreference(Context appContext) {
        this.appContext = appContext;
        this.preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null context returns the instance opened last (null if none). The store is reopened when
     * the application context changes.
     */
    public static synchronized SharedPreference getInstance(Context context) {
        if (context == null) {
            return instance;
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.appContext != appContext) {
            instance = new SharedPreference(appContext);
        }
        return instance;
    }

    private static SharedPreference current() {
        AppApplication application = AppApplication.getInstance();
        return application != null ? getInstance(application) : instance;
    }

    // ---- static helpers, on the application's store

    public static boolean getBoolean(String key) {
        SharedPreference sharedPreference = current();
        return sharedPreference != null && sharedPreference.getBoolean(key, false);
    }

    /**
     * Unset means true: reminders are on and the first alarm is still to be set.
     */
    public static boolean getBoolean_new(String key) {
        SharedPreference sharedPreference = current();
        return sharedPreference == null || sharedPreference.getBoolean(key, true);
    }

    public static void putBoolean_new(String key, boolean value) {
        SharedPreference sharedPreference = current();
        if (sharedPreference != null) {
            sharedPreference.putBoolean(key, value);
        }
    }

    // ---- instance getters

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public double getDouble_to_Long(String key, double defValue) {
        if (!preferences.contains(key)) {
            return defValue;
        }
        return Double.longBitsToDouble(preferences.getLong(key, 0L));
    }

    public double getDouble_to_Long(String key) {
        return getDouble_to_Long(key, 0.0);
    }

    // ---- instance setters

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Boxed so that Kotlin can pass an Int?; null removes the key.
     */
    public void putInt(String key, Integer value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putDouble_to_Long(String key, double value) {
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }
}
