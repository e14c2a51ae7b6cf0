/*
 * Drives the Ramadan tab under Robolectric, with Makkah as the place. Each test writes the place,
 * the zone (+3) and the fasting country to preferences before the app starts. It then reopens the
 * tab so the list is rebuilt from those values. After that it reads the rows, the day-details
 * screen, or the exported PDF. Two shadows let the export finish on the host: one reports media
 * scans as done, and one keeps each page's canvas and writes the texts drawn on it, one per line.
 * That makes the PDF searchable as plain text. All tests share the app's preferences through
 * SharedPreference, so the order of writes matters only within a test.
 */
package com.bridenor.islamicdua.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.RamadanTimeDetailsActivity;
import com.bridenor.islamicdua.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Ramadan tab's timetable, its PDF and share, the day details. The place is Makkah, chosen
 * with its zone (+3) on a device whose own zone is UTC; times are MWL (the default method), checked
 * against an independent calculation. Remote config (stubs/remote_config.json): 08-02-2027 to 09-03-2027,
 * India 09-02-2027 to 10-03-2027.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RamadanTest.MediaScanner.class, RamadanTest.PdfWriter.class})
public class RamadanTest {

    /** The device's media scanner: reports each scanned file back, as Android does. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        /**
         * Calls the callback once per path with a null URI, so code waiting for the scan to finish
         * goes on. A null callback is skipped, and an empty path array calls nothing.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) {
                    callback.onScanCompleted(path, null);
                }
            }
        }
    }

    /** Android's PDF writer is native and the host has none: this one writes the texts drawn on each page. */
    @Implements(PdfDocument.class)
    public static class PdfWriter {
        /**
         * Holds one canvas per started page, in start order. writeTo walks them in this order, so
         * the file keeps page order. Robolectric gives each PdfDocument its own shadow, so pages
         * of separate documents do not mix.
         */
        private final List<Canvas> pages = new ArrayList<>();

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // A real bitmap of the page's size gives drawing calls a target. Robolectric's canvas
            // shadow records each drawn text, which writeTo reads back.
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            pages.add(canvas);
            // Page has no public constructor, so it is built by reflection from this canvas and
            // the page info. The app's drawing on the page therefore lands on the recorded canvas.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        /**
         * Nothing to flush: the page's canvas already sits in the list for writeTo.
         */
        @Implementation
        protected void finishPage(PdfDocument.Page page) {
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            for (Canvas page : pages) {
                // Each drawn text becomes its own UTF-8 line, so a table row drawn cell by cell
                // reads "01\n08 Feb, Mon\n05:30\n18:15\n", as the timetable checks expect.
                for (int i = 0; i < shadowOf(page).getTextHistoryCount(); i++) {
                    out.write((shadowOf(page).getDrawnTextEvent(i).text + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
        }

        /**
         * Leaves the recorded pages alone, so nothing native runs when the app closes the
         * document.
         */
        @Implementation
        protected void close() {
        }
    }

    // Preferences of the Robolectric application, read by the app at launch and when the tab
    // rebuilds.
    private static SharedPreference prefs() {
        return SharedPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the app with Makkah chosen as the place and the country found before; opens the Ramadan tab. */
    private static MainActivity startOnRamadanTab(String country) {
        // The device zone is UTC while the stored zone is +3, so correct times prove the app uses
        // the chosen place's zone, not the device's.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        prefs().putInt("Location_selection", 1);
        // Place and zone are written before the app starts, so the first screens already use
        // Makkah.
        prefs().putDouble_to_Long("Latitude", 21.4225);
        prefs().putDouble_to_Long("Longitude", 39.8262);
        prefs().putString("KEY_time_zone", "3.0");
        // The country picks which remote-config date range the tab lists; India has its own range.
        prefs().putString("FAST_COUNTRY_NAME", country);
        AppRunner.setDeviceLocation(21.4225, 39.8262);
        MainActivity main = (MainActivity) AppRunner.startApp();
        // The tab built during start-up may predate these settings, so it is left and reopened to
        // build its list again.
        reopenRamadanTab(main);
        return main;
    }

    /** Goes to the Duas tab and back to the Ramadan tab, which builds its list anew. */
    private static ListView reopenRamadanTab(MainActivity main) {
        main.findViewById(R.id.nav_duas).performClick();
        AppRunner.idle(500);
        main.findViewById(R.id.nav_ramadan).performClick();
        // The longer wait after returning gives the tab time to compute the days and lay out its
        // rows.
        AppRunner.idle(1000);
        return main.findViewById(R.id.ramdan_list);
    }

    private static String text(ListView list, int row, int id) {
        // getChildAt indexes laid-out child views, not adapter positions, so this reads only rows
        // that are on screen, such as rows 0 and 1.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabListsOneRowPerDayWithSuhoorAndIftar() {
        MainActivity main = startOnRamadanTab("Saudi Arabia");
        ListView list = main.findViewById(R.id.ramdan_list);

        assertEquals(main.getString(R.string.Ramadan), main.binding.llHeaderView.tvTitle.getText().toString());
        // 08-02-2027 up to 09-03-2027 with the end day excluded: 21 February days (8 to 28, 2027
        // not being a leap year) plus 8 March days gives 29.
        assertEquals(29, list.getCount());
        assertEquals("01", text(list, 0, R.id.txt_ramadan_day));
        // The list shows day and month, then the weekday on a second line, in the device language.
        assertEquals("08 February\nMonday", text(list, 0, R.id.txt_ramadan_date));
        assertEquals("02", text(list, 1, R.id.txt_ramadan_day));
        assertEquals("05:29", text(list, 1, R.id.txt_ramadan_suhoor_time)); // Fajr 05:39 less 10 minutes
        assertEquals("18:15", text(list, 1, R.id.txt_ramadan_iftar_time)); // Maghrib
    }

    @Test
    public void pdfIconWritesTimetableAndSharesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers an app that takes ACTION_SEND of application/pdf, so the share has a target
        // and the chooser is started.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("application/pdf"), mail);
        // as on Android, the public folders lie in the external storage that FileProvider's external-path names
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        MainActivity main = startOnRamadanTab("Saudi Arabia");

        // On the Ramadan tab the header's settings icon writes the PDF and starts the share.
        main.binding.llHeaderView.imgSetting.performClick();
        AppRunner.idle(500);

        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "RamadanTimings.pdf");
        String written = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8);
        // The PDF uses a short date ("08 Feb, Mon"). Day 1's suhoor is 05:30 against day 2's
        // 05:29, as Fajr moves earlier each day.
        assertTrue(written.contains("Day\nDate\nSuhoor\nIftar\n01\n08 Feb, Mon\n05:30\n18:15\n02\n09 Feb, Tue\n05:29\n18:15\n"));
        assertTrue(written.contains("29\n08 Mar, Mon\n"));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        // The file is shared through the app's FileProvider under the "documents" path name. This
        // resolves because external storage was pointed at the folder that holds the public
        // Documents folder.
        assertEquals(Uri.parse("content://com.bridenor.islamicdua.provider/documents/RamadanTimings.pdf"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void pdfDatesComeFromTheListInTheDeviceLanguage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The first run stores the place and then finishes. The relaunch below reads those same
        // preferences.
        startOnRamadanTab("Saudi Arabia").finish();
        // A notification's tap starts the main screen of a new process without the splash screen.
        Locale.setDefault(Locale.FRENCH);
        MainActivity main = (MainActivity) AppRunner.follow(AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), 10);
        // In French the list's date and weekday are translated and the weekday is lower case.
        assertEquals("08 février\nlundi", text(reopenRamadanTab(main), 0, R.id.txt_ramadan_date));
        main.binding.llHeaderView.imgSetting.performClick();
        AppRunner.idle(500);
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "RamadanTimings.pdf");
        // The PDF still holds the English short date, though the list on screen is in French.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8).contains("\n01\n08 Feb, Mon\n"));
    }

    @Test
    public void tappingADayShowsItsDetails() {
        MainActivity main = startOnRamadanTab("Saudi Arabia");
        ListView list = main.findViewById(R.id.ramdan_list);

        // Row index 1 is the second day, 09 February, and its click starts the details screen.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity details = AppRunner.follow(main, 10);

        assertTrue(details instanceof RamadanTimeDetailsActivity);
        assertEquals("Tuesday", text(details, R.id.txt_current_day));
        assertEquals("09 February 2027", text(details, R.id.txt_current_date));
        // The details show the Ramadan day as a Hijri date beside the Gregorian one.
        assertEquals("02 Ramadan 1448", text(details, R.id.txt_ramadan_date));
        assertEquals("Ramadan 2027", text(details, R.id.txt_ramadan_year));
        assertEquals("05:29", text(details, R.id.txt_suhur_time));
        assertEquals("18:15", text(details, R.id.txt_iftar_time));
    }

    @Test
    public void dateRangeAndDayCountFollowTheCountry() {
        MainActivity main = startOnRamadanTab("India");
        ListView list = main.findViewById(R.id.ramdan_list);
        assertEquals(29, list.getCount()); // 09-02-2027 up to 10-03-2027, the end day not included
        assertEquals("09 February\nTuesday", text(list, 0, R.id.txt_ramadan_date));

        prefs().putString("FAST_COUNTRY_NAME", null); // no country: the code's defaults 28-02-2025 to 30-03-2025
        list = reopenRamadanTab(main);
        // 28-02-2025 up to 30-03-2025 with the end day excluded: 1 February day plus 29 March days
        // gives 30.
        assertEquals(30, list.getCount());
        assertEquals("28 February\nFriday", text(list, 0, R.id.txt_ramadan_date));

        prefs().putString("FAST_COUNTRY_NAME", "Pakistan");
        prefs().putString("Ramadan_End_Date_India", "20-03-2027"); // a longer range still gives 30 days
        list = reopenRamadanTab(main);
        // 09-02-2027 to 20-03-2027 spans 39 days, yet the list stops at 30 rows.
        assertEquals(30, list.getCount());
        assertEquals("09 February\nTuesday", text(list, 0, R.id.txt_ramadan_date));
    }

    @Test
    public void suhoorIsFajrLessTheSettingsOffset() {
        // The offset is stored before start-up. Fajr 05:39 less 25 minutes gives 05:14, while
        // iftar stays at Maghrib.
        prefs().putInt("sohoor_time_before", 25);
        MainActivity main = startOnRamadanTab("Saudi Arabia");
        ListView list = main.findViewById(R.id.ramdan_list);
        assertEquals("05:14", text(list, 1, R.id.txt_ramadan_suhoor_time));
        assertEquals("18:15", text(list, 1, R.id.txt_ramadan_iftar_time));

        prefs().putInt("sohoor_time_before", 0);
        list = reopenRamadanTab(main);
        // With a zero offset suhoor equals Fajr itself.
        assertEquals("05:39", text(list, 1, R.id.txt_ramadan_suhoor_time));
    }
}
