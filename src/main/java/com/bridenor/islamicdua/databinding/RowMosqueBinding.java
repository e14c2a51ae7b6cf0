/*
 * Binds the row_mosque layout, whose LinearLayout root is also exposed as linearMainRowMosque. It
 * has eight required children: two ImageViews, two LinearLayouts and four TextViews. inflate
 * builds the view and hands it to bind. bind looks the children up in a fixed order and returns a
 * binding holding all of them, or throws with the first id it cannot find.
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

public final class RowMosqueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewCompass;

  @NonNull
  public final ImageView imgMosque;

  @NonNull
  public final LinearLayout linearLoadMore;

  /**
   * Not found by id. bind fills it by casting the root, so it is the same view that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout linearMainRowMosque;

  /**
   * Unlike linearMainRowMosque, this one is looked up by id under the root and must be present.
   */
  @NonNull
  public final LinearLayout linearRowMosque;

  @NonNull
  public final TextView txtDistance;

  @NonNull
  public final TextView txtLoadMore;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtVicinity;

  private RowMosqueBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewCompass, @NonNull ImageView imgMosque,
      @NonNull LinearLayout linearLoadMore, @NonNull LinearLayout linearMainRowMosque,
      @NonNull LinearLayout linearRowMosque, @NonNull TextView txtDistance,
      @NonNull TextView txtLoadMore, @NonNull TextView txtName, @NonNull TextView txtVicinity) {
    this.rootView = rootView;
    this.imageViewCompass = imageViewCompass;
    this.imgMosque = imgMosque;
    this.linearLoadMore = linearLoadMore;
    this.linearMainRowMosque = linearMainRowMosque;
    this.linearRowMosque = linearRowMosque;
    this.txtDistance = txtDistance;
    this.txtLoadMore = txtLoadMore;
    this.txtName = txtName;
    this.txtVicinity = txtVicinity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMosqueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMosqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand below, so attachToParent true requires a non-null parent. The root is added
    // before bind runs, so a missing id throws after the view is already in parent.
    View root = inflater.inflate(R.layout.row_mosque, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMosqueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: if txtName (the seventh of eight lookups) is missing, the block breaks with id set
    // to txtName. txtVicinity is not checked, even when it is also missing.
    missingId: {
      id = R.id.imageView_compass;
      ImageView imageViewCompass = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCompass == null) {
        break missingId;
      }

      id = R.id.img_mosque;
      ImageView imgMosque = ViewBindings.findChildViewById(rootView, id);
      if (imgMosque == null) {
        break missingId;
      }

      id = R.id.linear_load_more;
      LinearLayout linearLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (linearLoadMore == null) {
        break missingId;
      }

      // Taken from the root by a cast with no null check. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout linearMainRowMosque = (LinearLayout) rootView;

      id = R.id.linear_RowMosque;
      LinearLayout linearRowMosque = ViewBindings.findChildViewById(rootView, id);
      if (linearRowMosque == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      TextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      id = R.id.txt_load_more;
      TextView txtLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (txtLoadMore == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtVicinity;
      TextView txtVicinity = ViewBindings.findChildViewById(rootView, id);
      if (txtVicinity == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as linearMainRowMosque, so both fields
      // point at the same object.
      return new RowMosqueBinding((LinearLayout) rootView, imageViewCompass, imgMosque,
          linearLoadMore, linearMainRowMosque, linearRowMosque, txtDistance, txtLoadMore, txtName,
          txtVicinity);
    }
    // Converts the id left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
