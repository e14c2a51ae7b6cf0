/*
 * Binds the qcp_mousque_finder_list layout to typed fields: the LinearLayout root is exposed
 * through getRoot() and as RootView, and bind finds two images, a list and two text views by id.
 * The first missing id ends the lookups with a NullPointerException that names it. inflate always
 * inflates detached before calling bind.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class QcpMousqueFinderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; the two field names differ only in the case of the first letter.
   */
  @NonNull
  public final LinearLayout RootView;

  @NonNull
  public final ImageView imgMap;

  @NonNull
  public final ImageView imgNoResult;

  @NonNull
  public final ListView lstMosque;

  @NonNull
  public final TextView txtLoadMoreData;

  @NonNull
  public final TextView txtNoData;

  private QcpMousqueFinderListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout RootView, @NonNull ImageView imgMap, @NonNull ImageView imgNoResult,
      @NonNull ListView lstMosque, @NonNull TextView txtLoadMoreData,
      @NonNull TextView txtNoData) {
    this.rootView = rootView;
    this.RootView = RootView;
    this.imgMap = imgMap;
    this.imgNoResult = imgNoResult;
    this.lstMosque = lstMosque;
    this.txtLoadMoreData = txtLoadMoreData;
    this.txtNoData = txtNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QcpMousqueFinderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QcpMousqueFinderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qcp_mousque_finder_list, parent, false);
    // Attachment is done by hand after a detached inflate, so parent must be non-null if
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QcpMousqueFinderListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException even when every child exists.
      LinearLayout RootView = (LinearLayout) rootView;

      // Lookups run in field order, and when the block is left, id keeps the value of the lookup
      // that returned null.
      id = R.id.img_map;
      ImageView imgMap = ViewBindings.findChildViewById(rootView, id);
      if (imgMap == null) {
        break missingId;
      }

      id = R.id.imgNoResult;
      ImageView imgNoResult = ViewBindings.findChildViewById(rootView, id);
      if (imgNoResult == null) {
        break missingId;
      }

      id = R.id.lstMosque;
      ListView lstMosque = ViewBindings.findChildViewById(rootView, id);
      if (lstMosque == null) {
        break missingId;
      }

      id = R.id.txtLoadMoreData;
      TextView txtLoadMoreData = ViewBindings.findChildViewById(rootView, id);
      if (txtLoadMoreData == null) {
        break missingId;
      }

      id = R.id.txtNoData;
      TextView txtNoData = ViewBindings.findChildViewById(rootView, id);
      if (txtNoData == null) {
        break missingId;
      }

      return new QcpMousqueFinderListBinding((LinearLayout) rootView, RootView, imgMap, imgNoResult,
          lstMosque, txtLoadMoreData, txtNoData);
    }
    // Produces the full resource name of the missing id for the message, for example the name for
    // R.id.lstMosque when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
