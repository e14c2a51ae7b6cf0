/*
 * Binds the header_layout layout: two images and a title text inside a LinearLayout root. inflate
 * builds the tree, and bind looks up the three children by id in a fixed order, throwing a
 * NullPointerException that names the first one missing. DuaSubCatogryBinding calls bind on its
 * included header view, so a header missing any of these children makes that outer bind fail too.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

/**
 * Class for holding `header_layout.xml` main layout
 */
public final class HeaderLayoutBinding implements ViewBinding {
    /**
     * The header root returned by getRoot; when bound as an include, this is the included view
     * itself.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imgPlaceFinder;

    @NonNull
    public final AppCompatImageView imgSetting;

    @NonNull
    public final AppCompatTextView tvTitle;

    private HeaderLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView imgPlaceFinder, @NonNull AppCompatImageView imgSetting,
                                @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.imgPlaceFinder = imgPlaceFinder;
        this.imgSetting = imgSetting;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with the parent only for layout params; attachment happens through the explicit
        // addView when attachToParent is true.
        View root = inflater.inflate(R.layout.header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup saves its id and breaks to the throw below; all three succeeding leads
        // to the return inside. Lookup order imgPlaceFinder, imgSetting, tvTitle decides which id
        // is reported when several are missing.
        missingId:
        {
            int id1 = R.id.imgPlaceFinder;
            AppCompatImageView imgPlaceFinder = ViewBindings.findChildViewById(rootView, id1);
            if (imgPlaceFinder == null) {
                id = id1;
                break missingId;
            }
            int id2 = R.id.imgSetting;
            AppCompatImageView imgSetting = ViewBindings.findChildViewById(rootView, id2);
            if (imgSetting == null) {
                id = id2;
                break missingId;
            }
            int id3 = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id3);
            if (tvTitle == null) {
                id = id3;
                break missingId;
            }
            // The root is cast to LinearLayout unchecked, so another root type raises
            // ClassCastException after all lookups have passed.
            return new HeaderLayoutBinding((LinearLayout) rootView, imgPlaceFinder, imgSetting,
                    tvTitle);
        }
        // Only reachable through a break; the stored id is converted to its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
