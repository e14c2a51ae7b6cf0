/*
 * Writes a JSON file of remote values, points the remote config at it through a system property
 * and starts the app. Every value must then reach the settings under the same key, and the place
 * API key is also copied into a static field.
 */
package com.bridenor.islamicdua.shell;

import static org.junit.Assert.assertEquals;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.SharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

/** The remote config values reach the settings keys the app copies them to. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void useDefaultFile() {
        // Clearing the property sends later tests back to the default values file.
        System.clearProperty("stub.remoteconfig");
    }

    @Test
    public void remoteValuesReachTheSettings() throws Exception {
        // All values are strings, as the settings read them back with getString.
        JSONObject values = new JSONObject()
                .put("Ramadan_Start_Date", "18-02-2026").put("Ramadan_End_Date", "19-03-2026")
                .put("Ramadan_Start_Date_India", "19-02-2026").put("Ramadan_End_Date_India", "20-03-2026")
                .put("place_api_key_android", "key-from-remote").put("android_admob_interstitial_time", "120")
                .put("android_admob_open_ad_time", "30").put("android_admob_rewarded_type", "1")
                .put("android_version_name", "6.6").put("android_app_update_type", "1")
                .put("android_app_rating_open_frequency", "3").put("android_in_app_purchase_popup", "9");
        Path file = Files.createTempFile("remote_config", ".json");
        Files.writeString(file, values.toString());
        // Setting the property before startApp is required, because the values are fetched while
        // the app starts.
        System.setProperty("stub.remoteconfig", file.toString());

        AppRunner.startApp();

        SharedPreference prefs = SharedPreference.getInstance(RuntimeEnvironment.getApplication());
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // The key is passed as the assertion message, so a failure names the value that did
            // not arrive.
            assertEquals(key, values.getString(key), prefs.getString(key));
        }
        assertEquals("key-from-remote", Constant_Data.placeApiKey);
    }
}
