/*
 * Starts the app, switches the bottom navigation to the Info tab and checks the version label,
 * then clicks each row and reads the intent it started from Robolectric's ShadowApplication. Each
 * getNextStartedActivity call takes the oldest queued intent, so every click is read back before
 * the next one, or the assertions would pair with the wrong row. The mail and share rows start a
 * wrapper whose real intent sits in EXTRA_INTENT, as a chooser carries it. The privacy row comes
 * last because it switches activity checking on, so its browser intent finds no handler and the
 * app falls back to its own web view.
 */
package com.bridenor.islamicdua.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.WebViewActivity;
import com.bridenor.islamicdua.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;

/** The Info tab shows the version and its rows open the web pages, mail, share, rate and more apps. */
@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {

    @Test
    public void infoTabShowsVersionAndOpensItsRows() throws Exception {
        MainActivity main = (MainActivity) AppRunner.startApp();
        main.binding.navView.setSelectedItemId(R.id.nav_info);
        // Gives the tab switch time to run before the Info views are looked up; read earlier, the
        // version view may not be found.
        AppRunner.idle(500);
        // The label holds two spaces between the word and the number, and the comparison is exact.
        assertEquals("Version  6.5", ((TextView) main.findViewById(R.id.txt_app_version)).getText().toString());
        ShadowApplication app = shadowOf(main.getApplication());

        main.findViewById(R.id.ll_about_us).performClick();
        assertEquals(Uri.parse("https://www.dua-publisher.example"), app.getNextStartedActivity().getData());
        main.findViewById(R.id.ll_rate_this_app).performClick();
        assertEquals("market://details?id=com.bridenor.islamicdua", app.getNextStartedActivity().getDataString());
        main.findViewById(R.id.ll_more_app).performClick();
        assertTrue(app.getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));

        // A log file is written into the documents folder before the contact click, so the mail
        // has something to attach.
        File log = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "log.txt");
        log.getParentFile().mkdirs();
        Files.writeString(log.toPath(), "log");
        main.findViewById(R.id.ll_contact_us).performClick();
        Intent mail = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("info@dua-publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("6.5"));
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The attachment is a content URI under the app's provider authority, not a plain file
        // path.
        assertEquals("com.bridenor.islamicdua.provider", attached.getAuthority());

        main.findViewById(R.id.ll_share_app).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = share.findViewById(R.id.edtName);
        assertTrue(text.getText().toString().contains("details?id=com.bridenor.islamicdua"));
        // Replacing the suggested text shows that the share sends whatever the dialog's field
        // holds when Share is pressed.
        text.setText("Try this app");
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(100);
        Intent shared = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("Try this app", shared.getStringExtra(Intent.EXTRA_TEXT));

        // No browser: the privacy page opens in the app's own web view.
        app.checkActivities(true);
        main.findViewById(R.id.ll_privacy).performClick();
        // Checking goes off again right after the click, so only that one start is refused.
        app.checkActivities(false);
        WebViewActivity web = (WebViewActivity) AppRunner.launch(app.getNextStartedActivity());
        assertEquals("https://www.dua-publisher.example/apps/islamicdua/privacy.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
