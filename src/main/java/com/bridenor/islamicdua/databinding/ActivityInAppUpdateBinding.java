/*
 * Holds typed references to the in-app update screen's layout: a LinearLayout root and two
 * required text views, tvNotNow and tvUpdate. Both inflate overloads inflate the layout and pass
 * the new root to bind. bind looks up each child by id and either builds the binding or throws,
 * naming the first id it could not find. The fields are set once in the constructor, so a binding
 * always points at views of one inflated tree.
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
 * Class for holding `activity_in_app_update.xml` main layout
 */
public final class ActivityInAppUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvNotNow;

    @NonNull
    public final AppCompatTextView tvUpdate;

    /**
     * Private, so every instance comes from bind, after both children have been found.
     */
    private ActivityInAppUpdateBinding(@NonNull LinearLayout rootView,
                                       @NonNull AppCompatTextView tvNotNow,
                                       @NonNull AppCompatTextView tvUpdate) {
        this.rootView = rootView;
        this.tvNotNow = tvNotNow;
        this.tvUpdate = tvUpdate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can make layout params for the root; attaching
        // is done by hand below, so the root is added at most once.
        View root = inflater.inflate(R.layout.activity_in_app_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInAppUpdateBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup records its id and leaves the block, so the children are checked in
        // order (tvNotNow, then tvUpdate) and only the first missing one is reported.
        missingId:
        {
            int id1 = R.id.tvNotNow;
            AppCompatTextView tvNotNow = ViewBindings.findChildViewById(rootView, id1);
            if (tvNotNow == null) {
                id = id1;
                break missingId;
            }
            int id2 = R.id.tvUpdate;
            AppCompatTextView tvUpdate = ViewBindings.findChildViewById(rootView, id2);
            if (tvUpdate == null) {
                id = id2;
                break missingId;
            }
            // Casting the root throws ClassCastException if the layout's root is not a
            // LinearLayout, even when both children were found.
            return new ActivityInAppUpdateBinding((LinearLayout) rootView, tvNotNow, tvUpdate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
