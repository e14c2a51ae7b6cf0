/*
 * Binds the ad banner layout: a LinearLayout root with one required LinearLayout child,
 * adContainerView. inflate builds the tree and passes it to bind, which checks for that child.
 * bind returns a binding holding both views, or throws a NullPointerException naming the missing
 * id.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

/**
 * Class for holding `adview_layout.xml` main layout
 */
public final class AdviewLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The banner container, below the root so that the including layout's id stays on the root.
     */
    @NonNull
    public final LinearLayout adContainerView;

    private AdviewLayoutBinding(@NonNull LinearLayout rootView,
                                @NonNull LinearLayout adContainerView) {
        this.rootView = rootView;
        this.adContainerView = adContainerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params to the inflated root; the root is attached
        // afterwards, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.adview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws ClassCastException if the root is not a LinearLayout, and NullPointerException if the
     * child is missing. The child is searched below the root, so a root carrying the
     * adContainerView id does not count.
     */
    @NonNull
    public static AdviewLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            int id1 = R.id.adContainerView;
            LinearLayout adContainerView = ViewBindings.findChildViewById(rootView, id1);
            if (adContainerView == null) {
                id = id1;
                break missingId;
            }
            return new AdviewLayoutBinding((LinearLayout) rootView, adContainerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
