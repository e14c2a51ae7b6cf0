/*
 * Binds the info_fragment layout: six LinearLayout rows, an app-version text, and the root itself
 * exposed as llmain. inflate builds the tree and passes the root to bind. bind resolves each child
 * by id in declaration order and throws a NullPointerException naming the first one missing.
 * Otherwise it returns a binding whose fields are all set, with rootView and llmain referring to
 * the same view.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

/**
 * Class for holding `info_fragment.xml` main layout
 */
public final class InfoFragmentBinding implements ViewBinding {
    /**
     * The layout root returned by getRoot; it is the same object as llmain.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llAboutUs;

    @NonNull
    public final LinearLayout llContactUs;

    @NonNull
    public final LinearLayout llMoreApp;

    @NonNull
    public final LinearLayout llPrivacy;

    @NonNull
    public final LinearLayout llRateThisApp;

    @NonNull
    public final LinearLayout llShareApp;

    /**
     * Not looked up: bind assigns the cast root, so this field and rootView are one view.
     */
    @NonNull
    public final LinearLayout llmain;

    @NonNull
    public final AppCompatTextView txtAppVersion;

    private InfoFragmentBinding(@NonNull LinearLayout rootView,
                                @NonNull LinearLayout llAboutUs, @NonNull LinearLayout llContactUs,
                                @NonNull LinearLayout llMoreApp, @NonNull LinearLayout llPrivacy,
                                @NonNull LinearLayout llRateThisApp,
                                @NonNull LinearLayout llShareApp, @NonNull LinearLayout llmain,
                                @NonNull AppCompatTextView txtAppVersion) {
        this.rootView = rootView;
        this.llAboutUs = llAboutUs;
        this.llContactUs = llContactUs;
        this.llMoreApp = llMoreApp;
        this.llPrivacy = llPrivacy;
        this.llRateThisApp = llRateThisApp;
        this.llShareApp = llShareApp;
        this.llmain = llmain;
        this.txtAppVersion = txtAppVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent serves only to produce layout params for the root; the following addView
        // attaches it when requested.
        View root = inflater.inflate(R.layout.info_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each of the seven lookups that fails stores its id and breaks to the throw after the
        // block; passing them all reaches the return. Order matters for reporting: if ll_privacy
        // and txt_app_version are both absent, only ll_privacy is named.
        missingId:
        {
            int id1 = R.id.ll_about_us;
            LinearLayout llAboutUs = ViewBindings.findChildViewById(rootView, id1);
            if (llAboutUs == null) {
                id = id1;
                break missingId;
            }
            int id2 = R.id.ll_contact_us;
            LinearLayout llContactUs = ViewBindings.findChildViewById(rootView, id2);
            if (llContactUs == null) {
                id = id2;
                break missingId;
            }
            int id3 = R.id.ll_more_app;
            LinearLayout llMoreApp = ViewBindings.findChildViewById(rootView, id3);
            if (llMoreApp == null) {
                id = id3;
                break missingId;
            }
            int id4 = R.id.ll_privacy;
            LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id4);
            if (llPrivacy == null) {
                id = id4;
                break missingId;
            }
            int id5 = R.id.ll_rate_this_app;
            LinearLayout llRateThisApp = ViewBindings.findChildViewById(rootView, id5);
            if (llRateThisApp == null) {
                id = id5;
                break missingId;
            }
            int id6 = R.id.ll_share_app;
            LinearLayout llShareApp = ViewBindings.findChildViewById(rootView, id6);
            if (llShareApp == null) {
                id = id6;
                break missingId;
            }
            // The cast happens between lookups, so a root that is not a LinearLayout throws
            // ClassCastException before txt_app_version is checked.
            LinearLayout llmain = (LinearLayout) rootView;

            int id7 = R.id.txt_app_version;
            AppCompatTextView txtAppVersion = ViewBindings.findChildViewById(rootView, id7);
            if (txtAppVersion == null) {
                id = id7;
                break missingId;
            }
            // The root appears twice, once cast again for rootView and once as llmain, so both
            // fields get the same view.
            return new InfoFragmentBinding((LinearLayout) rootView, llAboutUs, llContactUs,
                    llMoreApp, llPrivacy, llRateThisApp, llShareApp, llmain, txtAppVersion);
        }
        // Executed only after a break, turning the first missing id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
