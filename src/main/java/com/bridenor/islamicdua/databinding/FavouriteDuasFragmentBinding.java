/*
 * Binds the favourite_duas_fragment layout: an included ad view, a list, and an empty-state group
 * made of an image and a title. inflate builds the tree and passes the root to bind. bind resolves
 * each child by id in a fixed order and wraps the ad view with AdviewLayoutBinding.bind. The first
 * id that cannot be found ends binding with a NullPointerException naming it. When all are found,
 * the views are stored in final fields, alongside the root returned by getRoot.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

/**
 * Class for holding `favourite_duas_fragment.xml` main layout
 */
public final class FavouriteDuasFragmentBinding implements ViewBinding {
    /**
     * The layout root, taken from bind's argument and cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Wrapper produced by AdviewLayoutBinding.bind over the included ad view, not the raw view.
     */
    @NonNull
    public final AdviewLayoutBinding adView;

    @NonNull
    public final ListView fevLstdata;

    @NonNull
    public final AppCompatImageView imgNoResultFound;

    /**
     * Container for the empty-state image and title; both are also bound directly, so callers can
     * reach them without going through this group.
     */
    @NonNull
    public final LinearLayoutCompat llNoRecordFound;

    @NonNull
    public final AppCompatTextView txtNoRecordTitle;

    private FavouriteDuasFragmentBinding(@NonNull LinearLayout rootView,
                                         @NonNull AdviewLayoutBinding adView, @NonNull ListView fevLstdata,
                                         @NonNull AppCompatImageView imgNoResultFound,
                                         @NonNull LinearLayoutCompat llNoRecordFound,
                                         @NonNull AppCompatTextView txtNoRecordTitle) {
        this.rootView = rootView;
        this.adView = adView;
        this.fevLstdata = fevLstdata;
        this.imgNoResultFound = imgNoResultFound;
        this.llNoRecordFound = llNoRecordFound;
        this.txtNoRecordTitle = txtNoRecordTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FavouriteDuasFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FavouriteDuasFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives the parent only for layout params; the explicit addView below
        // performs any attachment.
        View root = inflater.inflate(R.layout.favourite_duas_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavouriteDuasFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            int id1 = R.id.adView;
            View adView = ViewBindings.findChildViewById(rootView, id1);
            if (adView == null) {
                id = id1;
                break missingId;
            }
            // The ad view is wrapped immediately after being found, so any failure inside
            // AdviewLayoutBinding.bind surfaces before the later lookups run.
            AdviewLayoutBinding binding_adView = AdviewLayoutBinding.bind(adView);

            int id2 = R.id.fev_lstdata;
            ListView fevLstdata = ViewBindings.findChildViewById(rootView, id2);
            if (fevLstdata == null) {
                id = id2;
                break missingId;
            }
            int id3 = R.id.img_no_result_found;
            AppCompatImageView imgNoResultFound = ViewBindings.findChildViewById(rootView, id3);
            if (imgNoResultFound == null) {
                id = id3;
                break missingId;
            }
            int id4 = R.id.llNoRecordFound;
            LinearLayoutCompat llNoRecordFound = ViewBindings.findChildViewById(rootView, id4);
            if (llNoRecordFound == null) {
                id = id4;
                break missingId;
            }
            int id5 = R.id.txt_no_record_title;
            AppCompatTextView txtNoRecordTitle = ViewBindings.findChildViewById(rootView, id5);
            if (txtNoRecordTitle == null) {
                id = id5;
                break missingId;
            }
            // The root is cast to LinearLayout without a check; a different root type fails here
            // with ClassCastException.
            return new FavouriteDuasFragmentBinding((LinearLayout) rootView, binding_adView, fevLstdata
                    , imgNoResultFound, llNoRecordFound, txtNoRecordTitle);
        }
        // Reached only by a break, with id set to the first missing view; its resource name is put
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
