/*
 * Holds typed references to the 17 child views of the rtq_horizontal_widget layout: five image,
 * five label and five text views, plus one layout and one launcher image. inflate builds the tree
 * from that layout and hands its root to bind. bind looks each child up by ID in a fixed order and
 * either constructs the holder or throws on the first view it cannot find. The root must be a
 * FrameLayout, and all fields are final and set once, so callers can use them without null checks.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class RtqHorizontalWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgAsar;

  @NonNull
  public final ImageView imgDhur;

  @NonNull
  public final ImageView imgFajr;

  @NonNull
  public final ImageView imgIsha;

  @NonNull
  public final ImageView imgMagrib;

  @NonNull
  public final TextView lblAsr;

  @NonNull
  public final TextView lblDuhur;

  @NonNull
  public final TextView lblFajr;

  @NonNull
  public final TextView lblIsha;

  @NonNull
  public final TextView lblMagrib;

  @NonNull
  public final TextView txtAsr;

  @NonNull
  public final TextView txtDuhur;

  @NonNull
  public final TextView txtFajr;

  @NonNull
  public final TextView txtIsha;

  @NonNull
  public final TextView txtMagrib;

  @NonNull
  public final LinearLayout widgetHorizontalLayoutMain;

  @NonNull
  public final ImageView widgetImgLauncher;

  /**
   * Only bind calls this, after every lookup has succeeded, so the constructor stores the
   * references without checking them.
   */
  private RtqHorizontalWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgAsar,
      @NonNull ImageView imgDhur, @NonNull ImageView imgFajr, @NonNull ImageView imgIsha,
      @NonNull ImageView imgMagrib, @NonNull TextView lblAsr, @NonNull TextView lblDuhur,
      @NonNull TextView lblFajr, @NonNull TextView lblIsha, @NonNull TextView lblMagrib,
      @NonNull TextView txtAsr, @NonNull TextView txtDuhur, @NonNull TextView txtFajr,
      @NonNull TextView txtIsha, @NonNull TextView txtMagrib,
      @NonNull LinearLayout widgetHorizontalLayoutMain, @NonNull ImageView widgetImgLauncher) {
    this.rootView = rootView;
    this.imgAsar = imgAsar;
    this.imgDhur = imgDhur;
    this.imgFajr = imgFajr;
    this.imgIsha = imgIsha;
    this.imgMagrib = imgMagrib;
    this.lblAsr = lblAsr;
    this.lblDuhur = lblDuhur;
    this.lblFajr = lblFajr;
    this.lblIsha = lblIsha;
    this.lblMagrib = lblMagrib;
    this.txtAsr = txtAsr;
    this.txtDuhur = txtDuhur;
    this.txtFajr = txtFajr;
    this.txtIsha = txtIsha;
    this.txtMagrib = txtMagrib;
    this.widgetHorizontalLayoutMain = widgetHorizontalLayoutMain;
    this.widgetImgLauncher = widgetImgLauncher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_ attributes have no container to resolve against, and
   * the view stays detached.
   */
  @NonNull
  public static RtqHorizontalWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent is non-null whenever attachToParent is true, since addView is called on
   * it directly. A parent that is given but not attached still shapes the root's layout params
   * during inflation.
   */
  @NonNull
  public static RtqHorizontalWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rtq_horizontal_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run img, lbl, txt, then the two widget views. If both img_fajr and txt_isha are
   * absent, only img_fajr is reported.
   */
  @NonNull
  public static RtqHorizontalWidgetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its ID is reported.
    int id;
    // id is reassigned before each lookup, so when a break leaves the block it still names the
    // view that was not found.
    missingId: {
      id = R.id.img_asar;
      // The generic lookup is cast to the declared variable type. A view with this ID but of
      // another class fails with ClassCastException here rather than giving a null result.
      ImageView imgAsar = ViewBindings.findChildViewById(rootView, id);
      if (imgAsar == null) {
        break missingId;
      }

      id = R.id.img_dhur;
      ImageView imgDhur = ViewBindings.findChildViewById(rootView, id);
      if (imgDhur == null) {
        break missingId;
      }

      id = R.id.img_fajr;
      ImageView imgFajr = ViewBindings.findChildViewById(rootView, id);
      if (imgFajr == null) {
        break missingId;
      }

      id = R.id.img_isha;
      ImageView imgIsha = ViewBindings.findChildViewById(rootView, id);
      if (imgIsha == null) {
        break missingId;
      }

      id = R.id.img_magrib;
      ImageView imgMagrib = ViewBindings.findChildViewById(rootView, id);
      if (imgMagrib == null) {
        break missingId;
      }

      id = R.id.lbl_asr;
      TextView lblAsr = ViewBindings.findChildViewById(rootView, id);
      if (lblAsr == null) {
        break missingId;
      }

      id = R.id.lbl_duhur;
      TextView lblDuhur = ViewBindings.findChildViewById(rootView, id);
      if (lblDuhur == null) {
        break missingId;
      }

      id = R.id.lbl_fajr;
      TextView lblFajr = ViewBindings.findChildViewById(rootView, id);
      if (lblFajr == null) {
        break missingId;
      }

      id = R.id.lbl_isha;
      TextView lblIsha = ViewBindings.findChildViewById(rootView, id);
      if (lblIsha == null) {
        break missingId;
      }

      id = R.id.lbl_magrib;
      TextView lblMagrib = ViewBindings.findChildViewById(rootView, id);
      if (lblMagrib == null) {
        break missingId;
      }

      id = R.id.txt_asr;
      TextView txtAsr = ViewBindings.findChildViewById(rootView, id);
      if (txtAsr == null) {
        break missingId;
      }

      id = R.id.txt_duhur;
      TextView txtDuhur = ViewBindings.findChildViewById(rootView, id);
      if (txtDuhur == null) {
        break missingId;
      }

      id = R.id.txt_fajr;
      TextView txtFajr = ViewBindings.findChildViewById(rootView, id);
      if (txtFajr == null) {
        break missingId;
      }

      id = R.id.txt_isha;
      TextView txtIsha = ViewBindings.findChildViewById(rootView, id);
      if (txtIsha == null) {
        break missingId;
      }

      id = R.id.txt_magrib;
      TextView txtMagrib = ViewBindings.findChildViewById(rootView, id);
      if (txtMagrib == null) {
        break missingId;
      }

      id = R.id.widget_horizontal_layout_main;
      // Like every lookup here, this searches each child's subtree but never rootView itself, and
      // yields null when nothing matches.
      LinearLayout widgetHorizontalLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (widgetHorizontalLayoutMain == null) {
        break missingId;
      }

      id = R.id.widget_img_launcher;
      ImageView widgetImgLauncher = ViewBindings.findChildViewById(rootView, id);
      if (widgetImgLauncher == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a FrameLayout. An instance
      // exists only after all 17 lookups returned non-null.
      return new RtqHorizontalWidgetBinding((FrameLayout) rootView, imgAsar, imgDhur, imgFajr,
          imgIsha, imgMagrib, lblAsr, lblDuhur, lblFajr, lblIsha, lblMagrib, txtAsr, txtDuhur,
          txtFajr, txtIsha, txtMagrib, widgetHorizontalLayoutMain, widgetImgLauncher);
    }
    // getResourceName yields the full package:type/entry name, so a missing txt_magrib is reported
    // with a message ending in id/txt_magrib.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
