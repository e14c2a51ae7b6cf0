/*
 * Shows an info screen with a version line and six tappable rows: an about page, an e-mail form to
 * contact the developer, a share dialog, the store rating page, the developer's store listing and
 * a privacy page. onCreateView builds the store link and reads the installed version name first,
 * because the share text, the rating fallback and the contact e-mail body use them later. Every
 * row goes to the single onClick, which picks the action by view id and wraps each launch in
 * try/catch. Some rows fall back to the in-app web view or a web link, and others only log the
 * failure.
 */
package com.bridenor.islamicdua.ui.main.fragmnet;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.ui.WebViewActivity;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.io.File;

public class InfoFragment extends Fragment implements View.OnClickListener {

    private LinearLayout llmain;
    private MainActivity mainActivity;


    private LinearLayout ll_about_us, ll_contact_us, ll_share_app, ll_rate_this_app, ll_more_app, ll_privacy;

    private LinearLayout adContainerView;
    private TextView txt_app_version;
    /**
     * This stays empty until onCreateView reads the package version; if the lookup fails it stays
     * empty and is shown and e-mailed as an empty string.
     */
    private String version = "";
    /**
     * This is built in onCreateView from the running package name; the share text and the web
     * fallback for rating both read it, so both depend on the view having been created first.
     */
    private String APP_LINK;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the shared static database adapter if no other screen has done so yet; nothing in
        // this class queries it.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new DBAdapter(getActivity());
            Constant_Data.dbAdapter.open();
        }
        FBAnalytics.onFirebaseEventLog(getActivity(), "info_page_visit");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.info_fragment, container, false);
        APP_LINK = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        initView(view);
        manageOnClick();
        loadBannerAd();
        mainActivity.setHeaderTitle(getString(R.string.str_title_drawer_Info));
        // Forces left-to-right layout on the main container even when the device language is
        // right-to-left.
        llmain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        PackageInfo pInfo = null;

        PackageManager packageManag = getActivity().getPackageManager();
        try {
            // If looking up the app's own package fails, pInfo stays null and version remains an
            // empty string.
            pInfo = packageManag.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            version = pInfo.versionName;
        }
        // The version label and the version name are joined by two spaces.
        txt_app_version.setText(getString(R.string.version) + "  " + version);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment, so
        // setHeaderTitle can rely on a MainActivity.
        mainActivity = (MainActivity) context;
    }

    private void initView(View view) {

        llmain = view.findViewById(R.id.llmain);

        ll_about_us = view.findViewById(R.id.ll_about_us);
        ll_contact_us = view.findViewById(R.id.ll_contact_us);
        ll_share_app = view.findViewById(R.id.ll_share_app);
        ll_rate_this_app = view.findViewById(R.id.ll_rate_this_app);
        ll_more_app = view.findViewById(R.id.ll_more_app);
        ll_privacy = view.findViewById(R.id.ll_privacy);

        adContainerView = view.findViewById(R.id.adContainerView);
        txt_app_version = view.findViewById(R.id.txt_app_version);
    }

    /**
     * All six rows share this fragment as their listener, so onClick must tell them apart by view
     * id.
     */
    private void manageOnClick() {
        ll_about_us.setOnClickListener(this);
        ll_contact_us.setOnClickListener(this);
        ll_share_app.setOnClickListener(this);
        ll_rate_this_app.setOnClickListener(this);
        ll_more_app.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadBannerAd() {
        AppAdmob.Companion.loadBannerAds(getActivity(), adContainerView, "all");
    }


    @Override
    public void onClick(View view) {

        // Opens the about page in an external app first; if startActivity throws, for example
        // because nothing can view the link, the same page loads in WebViewActivity through the
        // URL extra.
        if (view.getId() == R.id.ll_about_us) {
            try {
                Intent callBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dua-publisher.example"));
                startActivity(callBrowserIntent);
            } catch (Exception e) {
                Log.e("Error ", e.toString());
                Intent into_web = new Intent(getActivity(), WebViewActivity.class);
                into_web.putExtra("URL", "https://www.dua-publisher.example");
                startActivity(into_web);
            }
        } else if (view.getId() == R.id.ll_contact_us) {
            FBAnalytics.onFirebaseEventLog(getActivity(), "info_contact_us");
            try {
                // The body lists the app name, the version read in onCreateView, the Android
                // release, and the manufacturer plus model, one item per line.
                final String androidOS = android.os.Build.VERSION.RELEASE;
                final String model = Build.MANUFACTURER + " " + Build.MODEL;


                String email = "info@dua-publisher.example";
                String subject = getString(R.string.feedback_for) + " " + getString(R.string.app_name_english_only);
                String body = getString(R.string.title_app_name) + " " + getString(R.string.app_name_english_only) + " \n" +
                        getString(R.string.title_app_version) + " " + version + " \n" +
                        getString(R.string.title_os_version) + " " + androidOS + " \n" +
                        getString(R.string.title_device_model) + " " + model + " \n";

                // Looks for log.txt in the app's external documents directory; it is attached only
                // if the file exists.
                String path = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/log.txt";
                File logFile = new File(path);

                // This SENDTO intent with a bare mailto URI serves only as the selector below, so
                // the chooser lists apps that handle mailto while the SEND intent still carries
                // the address, subject, body and attachment.
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));

                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                // Attach the log file when one exists
                if (logFile.exists()) {
                    // FileProvider needs a provider declared in the manifest with the authority
                    // packageName plus .provider; the read grant lets the chosen mail app open the
                    // content URI.
                    Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", logFile);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Restrict the chooser to e-mail apps
                emailIntent.setSelector(selectorIntent);

                startActivity(Intent.createChooser(emailIntent, "Send email..."));


            } catch (Exception e) {
                // Any failure here, such as no mail app or no matching provider, is only logged,
                // and the user sees no message.
                AppLog.e("Exception : " + e);
            }

        } else if (view.getId() == R.id.ll_share_app) {
            onshareapps();
        } else if (view.getId() == R.id.ll_rate_this_app) {

            try {
                FBAnalytics.onFirebaseEventLog(getActivity(), "info_rate_this_app");
                // Tries the store app's market scheme first; if nothing handles it, the catch
                // opens APP_LINK as a web link, and a second failure is only logged.
                Uri uri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                startActivity(intent);

            } catch (Exception e) {
                Log.e("Error ", e.toString());
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_LINK)));
                } catch (Exception ex) {
                    Log.e("Error ", ex.toString());
                }
            }
        } else if (view.getId() == R.id.ll_more_app) {
            try {
                FBAnalytics.onFirebaseEventLog(getActivity(), "info_more_apps");
                // This row has no fallback, so a failure to open the developer listing is only
                // logged.
                Intent callBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer"));
                startActivity(callBrowserIntent);

            } catch (Exception e) {
                Log.e("Error ", e.toString());
            }
        } else if (view.getId() == R.id.ll_privacy) {
            try {
                FBAnalytics.onFirebaseEventLog(getActivity(), "privacy_policy_page_visit");
                // This uses the same browser-first, WebViewActivity-second fallback as the about
                // row, for the privacy page.
                Intent callBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dua-publisher.example/apps/islamicdua/privacy.html"));
                startActivity(callBrowserIntent);

            } catch (Exception e) {
                Log.e("Error ", e.toString());
                Intent into_web = new Intent(getActivity(), WebViewActivity.class);
                into_web.putExtra("URL", "https://www.dua-publisher.example/apps/islamicdua/privacy.html");
                startActivity(into_web);
            }
        }
    }

    /**
     * Shows a dialog whose editable text field is prefilled with a share message that includes
     * APP_LINK; only the Send button shares, using whatever text the user left in the field.
     */
    private void onshareapps() {
        FBAnalytics.onFirebaseEventLog(getActivity(), "info_share_app");
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.edit, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set dialog title
        alertDialogBuilder.setTitle(getString(R.string.app_name));

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView.findViewById(R.id.edtName);

        userInput.setText(getString(R.string.str_share_app_body_top) + " " + getString(R.string.app_name) + " " + getString(R.string.str_share_app_body_middle) + " " + APP_LINK + " " + getString(R.string.str_share_app_body_bottom));

        // setCancelable(false) blocks back presses and outside touches, so only Send or Cancel
        // closes the dialog. Send posts the edited text as plain text, with a subject built from
        // the app name, through a chooser.
        alertDialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.str_tdc_Send), (dialog, id) -> {
            String str = userInput.getText().toString();
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, " " + getString(R.string.app_name) + " " + getString(R.string.str_share_app_sub));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, str);
            try {
                // Only ActivityNotFoundException is caught here, and it is logged without telling
                // the user.
                startActivity(Intent.createChooser(emailIntent, "Send Message..."));
            } catch (ActivityNotFoundException e) {
                AppLog.e("ActivityNotFoundException" + e);
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.str_tdc_Cancel), (dialog, id) -> dialog.cancel());

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

}
