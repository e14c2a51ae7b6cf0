package com.bridenor.islamicdua.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.AppUpdate;
import com.bridenor.islamicdua.utils.InAppUpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

/** The update check compares the live version from remote config; Play offers no update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final String DATE = "android_app_update_date";

    @After
    public void useDefaultFile() {
        System.clearProperty("stub.remoteconfig");
    }

    @Test
    public void newerLiveVersionAsksPlayWhichOffersNoUpdate() throws Exception {
        Path file = Files.createTempFile("remote_config", ".json");
        Files.writeString(file, "{\"android_version_name\": \"6.6\", \"android_app_update_type\": \"0\"}");
        System.setProperty("stub.remoteconfig", file.toString());
        Application app = RuntimeEnvironment.getApplication();
        String today = Constant_Data.DATE_TIME_FORMAT_dd_MM_yyyy.format(new Date());

        AppRunner.setDeviceLocation(21.4225, 39.8262);
        AppRunner.startApp();
        SharedPreference prefs = SharedPreference.getInstance(app);
        assertEquals("6.6", prefs.getString("android_version_name"));
        assertEquals(today, prefs.getString(DATE));

        // The next day the main screen checks again: 6.6 is newer than 6.5, so Play is asked.
        prefs.putString(DATE, "01-01-2020");
        shadowOf(app).clearNextStartedActivities();
        MainActivity main = (MainActivity) AppRunner.launch(new Intent(app, MainActivity.class));
        AppRunner.idle(1000);
        assertEquals(today, prefs.getString(DATE));
        assertTrue(analyticsLogged("app_update_success"));
        // No update flow, no store page, and the main screen stays.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** Analytics events are logged from a background coroutine: waits up to five seconds for one. */
    static boolean analyticsLogged(String event) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(log -> log.msg.startsWith("logEvent " + event + " "))) return true;
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void updateDecision() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SharedPreference prefs = SharedPreference.getInstance(activity);
        // The first check ever only records the day; later the same day only immediate mode prompts.
        assertFalse(AppUpdate.Companion.showAppUpdate(activity));
        assertFalse(AppUpdate.Companion.showAppUpdate(activity));
        prefs.putString(AppUpdate.ANDROID_APP_UPDATE_TYPE, "1");
        assertTrue(AppUpdate.Companion.showAppUpdate(activity));
        // A new day prompts once in flexible mode.
        prefs.putString(AppUpdate.ANDROID_APP_UPDATE_TYPE, "0");
        prefs.putString(DATE, "01-01-2020");
        assertTrue(AppUpdate.Companion.showAppUpdate(activity));
        assertFalse(AppUpdate.Companion.showAppUpdate(activity));

        // The live version must be above the app's 6.5, compared part by part.
        assertTrue(AppUpdate.Companion.checkAppVersion("6.6"));
        assertTrue(AppUpdate.Companion.checkAppVersion("6.10"));
        assertTrue(AppUpdate.Companion.checkAppVersion("7"));
        assertFalse(AppUpdate.Companion.checkAppVersion("6.5"));
        assertFalse(AppUpdate.Companion.checkAppVersion("6.4"));
        assertFalse(AppUpdate.Companion.checkAppVersion("latest"));
    }

    @Test
    public void declinedImmediateUpdateClosesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreference.getInstance(app).putString(AppUpdate.ANDROID_APP_UPDATE_TYPE, "1");
        InAppUpdateActivity screen = (InAppUpdateActivity) AppRunner.launch(new Intent(app, InAppUpdateActivity.class));
        assertEquals(View.GONE, screen.findViewById(R.id.tvNotNow).getVisibility());

        screen.findViewById(R.id.tvUpdate).performClick();
        AppRunner.idle(500);
        assertFalse(screen.isFinishing());

        // The update flow reports under its request code 6666 that the user declined.
        shadowOf(screen).callOnActivityResult(AppUpdate.APP_UPDATE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        AppRunner.idle(500);
        assertEquals(screen.getString(R.string.str_something_went_wrong_please_try_again_later),
                ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
