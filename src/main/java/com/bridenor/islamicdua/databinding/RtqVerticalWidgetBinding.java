/*
 * Holds typed references to the 26 child views of the rtq_vertical_widget layout. These are five
 * each of img, lbl, ll and txt views for Asr, Duhur, Fajr, Isha and Magrib, plus city, date, day
 * and month text views and two widget views. inflate builds the tree and passes the root to bind.
 * bind resolves every child by ID in a fixed order and throws on the first absent one, so a
 * constructed holder never has null fields. The root must be a FrameLayout.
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

/**
 * Implements ViewBinding, with getRoot narrowed to return the FrameLayout root rather than a plain
 * View.
 */
public final class RtqVerticalWidgetBinding implements ViewBinding {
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

  /**
   * The ll fields are typed LinearLayout, so a view with one of these IDs that is not a
   * LinearLayout makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout llAsr;

  @NonNull
  public final LinearLayout llDuhur;

  @NonNull
  public final LinearLayout llFajr;

  @NonNull
  public final LinearLayout llIsha;

  @NonNull
  public final LinearLayout llMagrib;

  @NonNull
  public final TextView txtAsr;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDay;

  @NonNull
  public final TextView txtDuhur;

  @NonNull
  public final TextView txtFajr;

  @NonNull
  public final TextView txtIsha;

  @NonNull
  public final TextView txtMagrib;

  @NonNull
  public final TextView txtMonth;

  @NonNull
  public final ImageView widgetImgLauncher;

  @NonNull
  public final LinearLayout widgetVerticalLayoutMain;

  /**
   * Only bind calls this, and only after all 26 lookups succeeded. The arguments follow field
   * order, so a new view must be added to the parameter list, the assignments and the bind call
   * together.
   */
  private RtqVerticalWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgAsar,
      @NonNull ImageView imgDhur, @NonNull ImageView imgFajr, @NonNull ImageView imgIsha,
      @NonNull ImageView imgMagrib, @NonNull TextView lblAsr, @NonNull TextView lblDuhur,
      @NonNull TextView lblFajr, @NonNull TextView lblIsha, @NonNull TextView lblMagrib,
      @NonNull LinearLayout llAsr, @NonNull LinearLayout llDuhur, @NonNull LinearLayout llFajr,
      @NonNull LinearLayout llIsha, @NonNull LinearLayout llMagrib, @NonNull TextView txtAsr,
      @NonNull TextView txtCity, @NonNull TextView txtDate, @NonNull TextView txtDay,
      @NonNull TextView txtDuhur, @NonNull TextView txtFajr, @NonNull TextView txtIsha,
      @NonNull TextView txtMagrib, @NonNull TextView txtMonth, @NonNull ImageView widgetImgLauncher,
      @NonNull LinearLayout widgetVerticalLayoutMain) {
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
    this.llAsr = llAsr;
    this.llDuhur = llDuhur;
    this.llFajr = llFajr;
    this.llIsha = llIsha;
    this.llMagrib = llMagrib;
    this.txtAsr = txtAsr;
    this.txtCity = txtCity;
    this.txtDate = txtDate;
    this.txtDay = txtDay;
    this.txtDuhur = txtDuhur;
    this.txtFajr = txtFajr;
    this.txtIsha = txtIsha;
    this.txtMagrib = txtMagrib;
    this.txtMonth = txtMonth;
    this.widgetImgLauncher = widgetImgLauncher;
    this.widgetVerticalLayoutMain = widgetVerticalLayoutMain;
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
  public static RtqVerticalWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtqVerticalWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and parent, if given, only supplies layout params. Attaching
    // separately keeps root as the inflated view that bind needs, and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rtq_vertical_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run img, lbl, ll, txt, then the widget views. With txt_city and ll_isha both absent,
   * the exception names ll_isha because it is checked first.
   */
  @NonNull
  public static RtqVerticalWidgetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its ID is reported.
    int id;
    // Each step assigns id before searching, so a break carries the failing ID out of the block to
    // the message below.
    missingId: {
      id = R.id.img_asar;
      // findChildViewById looks through each child's subtree but not rootView itself, and returns
      // null when nothing matches. The result is cast to the declared variable type.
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

      id = R.id.ll_asr;
      LinearLayout llAsr = ViewBindings.findChildViewById(rootView, id);
      if (llAsr == null) {
        break missingId;
      }

      id = R.id.ll_duhur;
      LinearLayout llDuhur = ViewBindings.findChildViewById(rootView, id);
      if (llDuhur == null) {
        break missingId;
      }

      id = R.id.ll_fajr;
      LinearLayout llFajr = ViewBindings.findChildViewById(rootView, id);
      if (llFajr == null) {
        break missingId;
      }

      id = R.id.ll_isha;
      LinearLayout llIsha = ViewBindings.findChildViewById(rootView, id);
      if (llIsha == null) {
        break missingId;
      }

      id = R.id.ll_magrib;
      LinearLayout llMagrib = ViewBindings.findChildViewById(rootView, id);
      if (llMagrib == null) {
        break missingId;
      }

      id = R.id.txt_asr;
      TextView txtAsr = ViewBindings.findChildViewById(rootView, id);
      if (txtAsr == null) {
        break missingId;
      }

      // txt_city through txt_day are checked between txt_asr and txt_duhur, so a missing city view
      // is reported before any later txt view.
      id = R.id.txt_city;
      TextView txtCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_day;
      TextView txtDay = ViewBindings.findChildViewById(rootView, id);
      if (txtDay == null) {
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

      id = R.id.txt_month;
      TextView txtMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtMonth == null) {
        break missingId;
      }

      id = R.id.widget_img_launcher;
      ImageView widgetImgLauncher = ViewBindings.findChildViewById(rootView, id);
      if (widgetImgLauncher == null) {
        break missingId;
      }

      id = R.id.widget_vertical_layout_main;
      // This is the last lookup: getting past this check means all 26 views were found.
      LinearLayout widgetVerticalLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (widgetVerticalLayoutMain == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a FrameLayout, even when
      // every child was found.
      return new RtqVerticalWidgetBinding((FrameLayout) rootView, imgAsar, imgDhur, imgFajr,
          imgIsha, imgMagrib, lblAsr, lblDuhur, lblFajr, lblIsha, lblMagrib, llAsr, llDuhur, llFajr,
          llIsha, llMagrib, txtAsr, txtCity, txtDate, txtDay, txtDuhur, txtFajr, txtIsha, txtMagrib,
          txtMonth, widgetImgLauncher, widgetVerticalLayoutMain);
    }
    // getResourceName gives the package:type/entry form, so the message ends in id/ followed by
    // the entry name, for example id/txt_month.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
