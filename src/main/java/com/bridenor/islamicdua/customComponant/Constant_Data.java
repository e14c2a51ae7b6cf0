package com.bridenor.islamicdua.customComponant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.Ringtone;
import android.os.Build;
import android.os.PowerManager;

import androidx.appcompat.app.AlertDialog;

import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.SettingActivity;
import com.bridenor.islamicdua.ui.finder.FinderPlaceActivity;
import com.bridenor.islamicdua.utils.NetworkUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide statics: the shared database adapter, the current position, intent keys, request
 * codes, theme tables and the web API settings.
 */
public class Constant_Data {

    public static DBAdapter dbAdapter;

    // ---- web APIs (settings: the start and the tests point them at the local stand-in server)
    public static String place_nearby_search_url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";
    public static String get_time_zone_url = "https://maps.googleapis.com/maps/api/timezone/json?location=";
    public static String placeApiKey;
    public static String Api_key = "";
    public static String category = "mosque";
    public static String language = "en";

    // ---- purchase signature check: the Play Console licence key of the app (none is set here)
    public static String base_public_key = "";

    // ---- position
    public static final double Makka_Latitude = 21.4225;
    public static final double Makka_Longitude = 39.8262;
    public static final String Makka_Timezone = "3.0";
    public static double dbl_value_Latitude;
    public static double dbl_value_Longitude;
    public static double dbl_value_Altitude;
    public static Location currentLocation;
    public static double currentLat;
    public static double currentLng;

    // ---- intent extras and request codes
    public static final String INDEX = "INDEX";
    public static final String NAME = "NAME";
    public static final String TIME = "TIME";
    public static final String Sound_Play = "Sound_Play";
    public static final String Sound_File_Path = "Sound_File_Path";
    public static final int Reward_Add_POPUP = 201;
    public static final int Reward_Add_POPUP_Manual = 202;

    public static final int All_Dua_Id = 1;
    public static final String DEVICE_TYPE_ANDROID = "android";

    public static boolean prayer_time_flag = false;
    public static Ringtone notification_ringtone;

    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_TIME_FORMAT_dd_MM_yyyy = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat day_full_mFormatter = new SimpleDateFormat("EEEE");
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat month_full_mFormatter = new SimpleDateFormat("MMMM");

    // ---- theme colours: themeColorList[i] and themeList[i] belong together
    public static final int ThemeColorDefaultPosition = 0;

    public static final int[] themeColorList = {
            R.color.color_theme_1, R.color.color_theme_2, R.color.color_theme_3, R.color.color_theme_4,
            R.color.color_theme_5, R.color.color_theme_6, R.color.color_theme_7, R.color.color_theme_8,
            R.color.color_theme_9, R.color.color_theme_10, R.color.color_theme_11, R.color.color_theme_12,
            R.color.color_theme_13, R.color.color_theme_14, R.color.color_theme_15, R.color.color_theme_16,
            R.color.color_theme_17, R.color.color_theme_18, R.color.color_theme_19, R.color.color_theme_20};

    public static final int[] themeList = {
            R.style.AppTheme_Color1, R.style.AppTheme_Color2, R.style.AppTheme_Color3, R.style.AppTheme_Color4,
            R.style.AppTheme_Color5, R.style.AppTheme_Color6, R.style.AppTheme_Color7, R.style.AppTheme_Color8,
            R.style.AppTheme_Color9, R.style.AppTheme_Color10, R.style.AppTheme_Color11, R.style.AppTheme_Color12,
            R.style.AppTheme_Color13, R.style.AppTheme_Color14, R.style.AppTheme_Color15, R.style.AppTheme_Color16,
            R.style.AppTheme_Color17, R.style.AppTheme_Color18, R.style.AppTheme_Color19, R.style.AppTheme_Color20};

    // ---- one picture per category grid position
    public static final int[] dua_topic_img = {
            R.drawable.dua_topic_1, R.drawable.dua_topic_2, R.drawable.dua_topic_3, R.drawable.dua_topic_4,
            R.drawable.dua_topic_5, R.drawable.dua_topic_6, R.drawable.dua_topic_7, R.drawable.dua_topic_8,
            R.drawable.dua_topic_9, R.drawable.dua_topic_10, R.drawable.dua_topic_11, R.drawable.dua_topic_12,
            R.drawable.dua_topic_13, R.drawable.dua_topic_14, R.drawable.dua_topic_15, R.drawable.dua_topic_16,
            R.drawable.dua_topic_17, R.drawable.dua_topic_18, R.drawable.dua_topic_19, R.drawable.dua_topic_20};

    private static final int[] ramadan_bg_mosque = {
            R.drawable.ramadan_bg_mosque_1, R.drawable.ramadan_bg_mosque_2, R.drawable.ramadan_bg_mosque_3,
            R.drawable.ramadan_bg_mosque_4, R.drawable.ramadan_bg_mosque_5, R.drawable.ramadan_bg_mosque_6,
            R.drawable.ramadan_bg_mosque_7, R.drawable.ramadan_bg_mosque_8};

    private static PowerManager.WakeLock wakeLock_alarm;

    public static int[] get_ramadan_bg_mosque(Context context) {
        return ramadan_bg_mosque;
    }

    public static void openSettingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    public static void openPlaceFinderActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FinderPlaceActivity.class));
    }

    /**
     * Makers whose power management kills exact alarms; there the keep-alive service or worker
     * re-arms them.
     */
    public static boolean checkManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return "xiaomi".equalsIgnoreCase(manufacturer) || "oppo".equalsIgnoreCase(manufacturer)
                || "vivo".equalsIgnoreCase(manufacturer) || "Letv".equalsIgnoreCase(manufacturer)
                || "Honor".equalsIgnoreCase(manufacturer);
    }

    /**
     * The device's UTC offset without daylight saving, in hours (e.g. 5.5).
     */
    public static double getBaseTimeZone() {
        return TimeZone.getDefault().getRawOffset() / 3600000.0;
    }

    /**
     * The zone stored under KEY_time_zone. Without one it is Makka's zone when the place is Makka's
     * fallback (nothing stored), else "1000", for which the device's zone is worked out.
     */
    public static String getStoredTimeZone(SharedPreference preference) {
        return preference.getString("KEY_time_zone", Double.isNaN(preference.getDouble_to_Long("Latitude", Double.NaN)) ? Makka_Timezone : "1000");
    }

    /**
     * The messaging topic of a country: its English name, the same in every device language, with
     * each character a topic can't hold (a space) as "_" ("SA" -> "Saudi_Arabia").
     */
    public static String getCountryTopic(String countryCode) {
        return new Locale("", countryCode).getDisplayCountry(Locale.ENGLISH).replaceAll("[^a-zA-Z0-9-_.~%]", "_");
    }

    /**
     * Milliseconds as hours, in a form Double.parseDouble reads in any locale (3600000 -> "1.0").
     */
    public static String getHoursFromMillis(long millis) {
        return String.valueOf(millis / 3600000.0);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static boolean isInternetConnectionAvailable(Context context) {
        return context != null && NetworkUtils.isNetworkAvailable(context);
    }

    public static void showAlertDialogInterNet(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.str_error_title)
                .setMessage(R.string.str_no_internet_connection)
                .setPositiveButton(R.string.str_dialog_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void DialogNoInterNet(Activity activity) {
        showAlertDialogInterNet(activity);
    }

    /**
     * Keeps the screen on while an alarm or a Ramadan day is shown. Not reference counted, so a
     * repeated acquire is harmless and one release ends it.
     */
    @SuppressWarnings("deprecation")
    public static void startWakeLock_alarm(Context context) {
        if (wakeLock_alarm != null && wakeLock_alarm.isHeld()) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock_alarm = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "islamicdua:alarm");
        wakeLock_alarm.setReferenceCounted(false);
        wakeLock_alarm.acquire(10 * 60 * 1000L);
    }

    public static void stopWakeLock_alarm() {
        if (wakeLock_alarm != null && wakeLock_alarm.isHeld()) {
            wakeLock_alarm.release();
        }
        wakeLock_alarm = null;
    }
}
