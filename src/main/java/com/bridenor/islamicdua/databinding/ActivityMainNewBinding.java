/*
 * Holds typed references to the main screen layout: a ConstraintLayout root, an included header
 * wrapped in its own binding, and the bottom navigation view. inflate creates the tree and hands
 * it to bind. bind casts the root, finds and binds the header, then finds nav_view. A missing
 * child stops the lookups and ends in a NullPointerException naming its resource. Header views are
 * reached through llHeaderView rather than directly.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Class for holding `activity_main_new.xml` main layout
 */
public final class ActivityMainNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The root itself, the same object getRoot() returns, not a child found by id.
     */
    @NonNull
    public final ConstraintLayout clMain;

    /**
     * Wraps the included header. Its own required children are checked when this binding is built.
     */
    @NonNull
    public final HeaderLayoutBinding llHeaderView;

    @NonNull
    public final BottomNavigationView navView;

    /**
     * Receives the root twice, as rootView and as clMain, so both fields hold the same object.
     */
    private ActivityMainNewBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ConstraintLayout clMain,
                                   @NonNull HeaderLayoutBinding llHeaderView,
                                   @NonNull BottomNavigationView navView) {
        this.rootView = rootView;
        this.clMain = clMain;
        this.llHeaderView = llHeaderView;
        this.navView = navView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent lets the root take the parent's layout params; the root is
        // attached only when asked, by addView below.
        View root = inflater.inflate(R.layout.activity_main_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainNewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Taken by cast because findChildViewById searches below the root. A root that is not
            // a ConstraintLayout throws ClassCastException.
            ConstraintLayout clMain = (ConstraintLayout) rootView;

            // The header is found as a plain View and then wrapped, so a missing header is
            // reported before nav_view is looked up.
            int id1 = R.id.llHeaderView;
            View llHeaderView = ViewBindings.findChildViewById(rootView, id1);
            if (llHeaderView == null) {
                id = id1;
                break missingId;
            }
            HeaderLayoutBinding binding_llHeaderView = HeaderLayoutBinding.bind(llHeaderView);

            // Looked up by nav_view, while the field is named navView; a layout change must keep
            // this id.
            int id2 = R.id.nav_view;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id2);
            if (navView == null) {
                id = id2;
                break missingId;
            }
            return new ActivityMainNewBinding((ConstraintLayout) rootView, clMain,
                    binding_llHeaderView, navView);
        }
        // Turns the recorded id into its full resource name, with package and type, so the message
        // names the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
