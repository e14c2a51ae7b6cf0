/*
 * Runs an information screen with six tappable rows: about, contact, share, rate, more apps and
 * privacy. onCreate builds the store link from the package name, logs a visit event, looks up the
 * rows and routes all of their clicks to onClick. onResume styles the action bar. onClick picks
 * the action by view id. The about, privacy and rate rows first try an external viewer and fall
 * back to the in-app WebViewActivity, which gets its address through the "URL" extra. Sharing
 * shows an editable prefilled message and then hands it to a system chooser.
 */
package com.bridenor.islamicdua.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.BaseActivityMain;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.AppRatings;
import com.bridenor.islamicdua.utils.AppTheme;
import com.bridenor.islamicdua.utils.FBAnalytics;

/**
 * The activity is its own click listener, so every row shares the single onClick dispatcher below.
 */
public class InfoActivity  extends BaseActivityMain implements View.OnClickListener {

    /**
     * Filled by initView and only used to attach the shared listener.
     */
    private LinearLayout ll_about_us,ll_contact_us,ll_share_app;
    private LinearLayout ll_rate_this_app,ll_more_app,ll_privacy;
    private ActionBar mActionBar;
    /**
     * Web store page for this app, built by appending getPackageName(). It is used as the fallback
     * for the rate row and inside the share text.
     */
    private String APP_LINK;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, or findViewById returns null and manageOnClick
        // fails when it attaches the listeners.
        setContentView(R.layout.info_fragment);


        // Set before any listener is attached, so the rate fallback and the share dialog never see
        // it null.
        APP_LINK="https://play.google.com/store/apps/details?id="+getPackageName();
        FBAnalytics.onFirebaseEventLog(this,"info_page_visit");
        // initView must run before manageOnClick because manageOnClick dereferences the fields
        // that it fills.
        initView();
        manageOnClick();
    }

    private void initView() {

        ll_about_us=findViewById(R.id.ll_about_us);
        ll_contact_us=findViewById(R.id.ll_contact_us);
        ll_share_app=findViewById(R.id.ll_share_app);
        ll_rate_this_app=findViewById(R.id.ll_rate_this_app);
        ll_more_app=findViewById(R.id.ll_more_app);
        ll_privacy=findViewById(R.id.ll_privacy);

    }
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

        // Fetched again on each resume, then recolored through AppTheme before the up arrow and
        // title are set.
        mActionBar = getSupportActionBar();
        AppTheme.Companion.setActionbarColor(mActionBar,this);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(getString(R.string.str_title_drawer_Info));

    }

    @Override
    public void onClick(View v) {

        // Any view id not listed here falls through every branch and does nothing.
        if(v.getId()==R.id.ll_about_us){
            // If no installed app handles the view intent, startActivity throws and the same
            // address is loaded in WebViewActivity instead.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.appmaker.example"));
                startActivity(intent);
            } catch (Exception ex) {
                Log.e("Error ",ex.toString());
                Intent to_web=new Intent(this,WebViewActivity.class);
                to_web.putExtra("URL", "https://www.appmaker.example");
                startActivity(to_web);
            }

        }else if(v.getId()==R.id.ll_contact_us){
            FBAnalytics.onFirebaseEventLog(this,"info_contact_us");
            try{
                // A failure to open the mail app is only logged, so the user sees no fallback.
                AppRatings.Companion.openEmailForFeedback(this,"");
            }catch(Exception e){
                Log.e("openEmailForFeedback ",e.toString());
            }
        }else if(v.getId()==R.id.ll_share_app){
            onshareapps();
        }else if(v.getId()==R.id.ll_rate_this_app){
            try {
                FBAnalytics.onFirebaseEventLog(this,"info_rate_this_app");
                // The market: scheme targets an installed store app. Without one, the exception
                // sends the user to APP_LINK inside WebViewActivity.
                Uri uri = Uri.parse(String.format("market://details?id=%s", getPackageName()));
                startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
            } catch (Exception ex) {
                Log.e("Error ",ex.toString());
                Intent to_web=new Intent(this,WebViewActivity.class);
                to_web.putExtra("URL", APP_LINK);
                startActivity(to_web);
            }
        }else if(v.getId()==R.id.ll_more_app){
            // Unlike the other link rows, a failure here is only logged and no fallback page
            // opens.
            try {
                FBAnalytics.onFirebaseEventLog(this,"info_more_apps");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer"));
                startActivity(intent);
            } catch (Exception ex) {
                Log.e("Error ",ex.toString());
            }

        }else if(v.getId()==R.id.ll_privacy){
            try {
                FBAnalytics.onFirebaseEventLog(this,"privacy_policy_page_visit");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.appmaker.example/apps/islamicdua/privacy.html"));
                startActivity(intent);
            } catch (Exception ex) {
                Log.e("Error ",ex.toString());
                Intent to_web=new Intent(this,WebViewActivity.class);
                to_web.putExtra("URL", "https://www.appmaker.example/apps/islamicdua/privacy.html");
                startActivity(to_web);
            }

        }
    }

    /**
     * Shows a non-cancelable dialog with an editable text field. The field is prefilled by joining
     * five strings with spaces: the top text, the app name, the middle text, APP_LINK and the
     * bottom text. The text is sent as plain text through a chooser only when Send is pressed.
     */
    private void onshareapps() {
        FBAnalytics.onFirebaseEventLog(this,"info_share_app");
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // A null parent is passed because the dialog supplies its own container, and the lint
        // warning for that is suppressed.
        @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.edit, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder.setView(promptView);
        final EditText edittext = promptView.findViewById(R.id.edtName);
        edittext.setText(getString(R.string.str_share_app_body_top)+" "+getString(R.string.app_name)+" "+getString(R.string.str_share_app_body_middle)+" "+APP_LINK+" "+ getString(R.string.str_share_app_body_bottom));
        // Not cancelable, so back or an outside touch does not close the dialog; only Send or
        // Cancel can.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getString(R.string.str_tdc_Send), (dialog, id) -> {
                    // Read at click time, so any edits the user made to the prefilled text are
                    // what gets sent.
                    String name = edittext.getText().toString();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_EMAIL, "");
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, " " + getString(R.string.app_name) + " " + getString(R.string.str_share_app_sub));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, name);
                    try {
                        // If no app can take the chooser, the error is only logged and nothing is
                        // shown.
                        startActivity(Intent.createChooser(sharingIntent, "Send Message..."));
                    } catch (ActivityNotFoundException ex) {
                        AppLog.e("ActivityNotFoundException" + ex);
                    }
                })
                .setNegativeButton(getString(R.string.str_tdc_Cancel),
                        (dialog, id) -> dialog.cancel());
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

}
