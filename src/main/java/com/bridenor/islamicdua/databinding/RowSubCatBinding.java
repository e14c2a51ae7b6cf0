/*
 * Wraps the row_sub_cat layout in a holder with typed references to its image and text views.
 * Either inflate overload builds the view tree and passes its root to bind. bind finds both
 * children by ID and fails on the first one absent, so a constructed instance always holds
 * non-null views. The root is expected to be a LinearLayout.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class RowSubCatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDuaImg;

  @NonNull
  public final TextView txtSubCat;

  private RowSubCatBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgDuaImg,
      @NonNull TextView txtSubCat) {
    this.rootView = rootView;
    this.imgDuaImg = imgDuaImg;
    this.txtSubCat = txtSubCat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSubCatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSubCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, yet parent still supplies layout params for the root.
    // Attaching by hand afterwards keeps root as the inflated view rather than the parent, and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_sub_cat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSubCatBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.img_dua_img;
      ImageView imgDuaImg = ViewBindings.findChildViewById(rootView, id);
      if (imgDuaImg == null) {
        break missingId;
      }

      id = R.id.txt_sub_cat;
      TextView txtSubCat = ViewBindings.findChildViewById(rootView, id);
      if (txtSubCat == null) {
        break missingId;
      }

      return new RowSubCatBinding((LinearLayout) rootView, imgDuaImg, txtSubCat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
