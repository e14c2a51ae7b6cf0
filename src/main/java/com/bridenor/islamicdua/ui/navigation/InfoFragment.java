/*
 * Shows the info screen, whose six rows lead to the about page, feedback email, app sharing,
 * rating, more apps and the privacy policy. onCreateView inflates the layout, builds the store
 * link from the package name, finds the rows and routes all their clicks to onClick, which
 * branches on the view id. Most links first try an external ACTION_VIEW intent and fall back to
 * WebViewActivity if no app can open it. Sharing opens a dialog with an editable message that
 * holds the store link, then sends it through a chooser.
 */
package com.bridenor.islamicdua.ui.navigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Coustom_Componant.Constant_Data;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.MainActivity;
import com.bridenor.islamicdua.ui.WebViewActivity;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.AppRatings;
import com.bridenor.islamicdua.utils.FBAnalytics;

public class InfoFragment extends Fragment implements View.OnClickListener {

    private MainActivity mainActivity;
    private LinearLayout ll_about_us, ll_contact_us, ll_share_app, ll_rate_this_app, ll_more_app, ll_privacy, llmain;
    /**
     * Store page URL for this package; set in onCreateView, before any click can happen, and used
     * by the rate fallbacks and the share message.
     */
    private String APP_LINK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same lazy opening of the shared static database adapter as the other navigation screens.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new DBAdapter(getActivity());
            Constant_Data.dbAdapter.open();
        }
        FBAnalytics.onFirebaseEventLog(getActivity(), "info_page_visit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_info, container, false);
        // Built from the runtime package name, so the link always points at whichever package is
        // installed.
        APP_LINK = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        initView(root);
        manageOnClick();
        mainActivity.setHeaderTitle(getString(R.string.str_title_drawer_Info));
        // Forces a left-to-right layout even in right-to-left locales; it needs initView to have
        // assigned llmain first.
        llmain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        AppAdmob.Companion.checkInterstitialAdTimer(mainActivity, mainActivity);
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    private void initView(View v) {
        llmain = (LinearLayout) v.findViewById(R.id.llmain);
        ll_about_us = (LinearLayout) v.findViewById(R.id.ll_about_us);
        ll_contact_us = (LinearLayout) v.findViewById(R.id.ll_contact_us);
        ll_share_app = (LinearLayout) v.findViewById(R.id.ll_share_app);
        ll_rate_this_app = (LinearLayout) v.findViewById(R.id.ll_rate_this_app);
        ll_more_app = (LinearLayout) v.findViewById(R.id.ll_more_app);
        ll_privacy = (LinearLayout) v.findViewById(R.id.ll_privacy);
    }

    private void manageOnClick() {
        // Every row uses this fragment as its listener, so each one ends up in the branches of
        // onClick.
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

    @Override
    public void onClick(View v) {
        // If no installed app can handle the web intent, startActivity throws and the same URL
        // opens in the in-app WebViewActivity instead.
        if (v.getId() == R.id.ll_about_us) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.appmaker.example"));
                startActivity(i);
            } catch (Exception e) {
                Log.e("Error ", e.toString());
                Intent goWeb = new Intent(getActivity(), WebViewActivity.class);
                goWeb.putExtra("URL", "https://www.appmaker.example");
                startActivity(goWeb);
            }
        } else if (v.getId() == R.id.ll_contact_us) {
            // Any exception from opening the feedback email is only logged, so the tap then does
            // nothing visible.
            FBAnalytics.onFirebaseEventLog(getActivity(), "info_contact_us");
            try {
                AppRatings.Companion.openEmailForFeedback(
                        getActivity(),
                        "");
            } catch (Exception e) {
                Log.e("openEmailForFeedback ", e.toString());
            }
        } else if (v.getId() == R.id.ll_share_app) {
            onshareapps();
        } else if (v.getId() == R.id.ll_rate_this_app) {
            try {
                FBAnalytics.onFirebaseEventLog(getActivity(), "info_rate_this_app");
                // The market scheme opens the store app. If none is installed, the web store page
                // opens in a browser, or else in WebViewActivity.
                Uri uri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
            } catch (Exception e) {
                Log.e("Error ", e.toString());
                try {
                    // Second attempt with the https store page; only if this also throws does the
                    // in-app web view load it.
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(APP_LINK)));
                } catch (Exception ex) {
                    Log.e("Error ", ex.toString());
                    Intent goWeb = new Intent(getActivity(), WebViewActivity.class);
                    goWeb.putExtra("URL", APP_LINK);
                    startActivity(goWeb);
                }
            }
        } else if (v.getId() == R.id.ll_more_app) {
            // Unlike the other links, a failure here is only logged and has no in-app fallback.
            try {
                FBAnalytics.onFirebaseEventLog(getActivity(), "info_more_apps");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=AppMaker"));
                startActivity(i);
            } catch (Exception e) {
                Log.e("Error ", e.toString());
            }
        } else if (v.getId() == R.id.ll_privacy) {
            try {
                // Follows the same pattern as the about link: external viewer first,
                // WebViewActivity if starting that throws.
                FBAnalytics.onFirebaseEventLog(getActivity(), "privacy_policy_page_visit");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.appmaker.example/apps/islamicdua/privacy.html"));
                startActivity(i);
            } catch (Exception e) {
                Log.e("Error ", e.toString());
                Intent goWeb = new Intent(getActivity(), WebViewActivity.class);
                goWeb.putExtra("URL", "https://www.appmaker.example/apps/islamicdua/privacy.html");
                startActivity(goWeb);
            }
        }
    }

    private void onshareapps() {
        // Logs the event, then shows a dialog whose EditText is prefilled with the share message.
        FBAnalytics.onFirebaseEventLog(getActivity(), "info_share_app");
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.edit, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = promptsView.findViewById(R.id.edtName);
        // The message is the top, app name, middle, store link and bottom parts joined with single
        // spaces.
        String body = getString(R.string.str_share_app_body_top) + " "
                + getString(R.string.app_name)
                + " " + getString(
                R.string.str_share_app_body_middle) + " " + APP_LINK
                + " " + getString(R.string.str_share_app_body_bottom);
        userInput.setText(body);
        // A non-cancelable dialog ignores back presses and outside taps, so it only closes through
        // Send or Cancel.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getString(R.string.str_tdc_Send),
                        (dialog, id) -> {
                            // The text is read when Send is pressed, so any edits the user made
                            // are what gets shared.
                            String text = userInput.getText().toString();
                            Intent emailIntent = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            emailIntent.setType("text/plain");
                            String email = "";
                            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                    email);
                            // Starts the target activity in a new task.
                            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                    " " + getString(R.string.app_name)
                                            + " " + getString(R.string.str_share_app_sub));
                            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                    text);
                            try {
                                // Wrapping the intent in a chooser lets the user pick which app
                                // sends the plain-text message.
                                startActivity(Intent.createChooser(emailIntent,
                                        "Send Message..."));
                            } catch (android.content.ActivityNotFoundException ex) {
                                // If no app can take ACTION_SEND, the error is only logged and the
                                // dialog still closes.
                                AppLog.e("ActivityNotFoundException" + ex);
                            }
                        })
                .setNegativeButton(getString(R.string.str_tdc_Cancel),
                        (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
