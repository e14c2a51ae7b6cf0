/*
 * Binds the dialog_rewarded_ads layout: a LinearLayout root, also exposed as llMain, with close,
 * title, video-starting and watch-now text views. inflate builds the view tree and hands it to
 * bind. bind casts the root, then looks up the four texts in order, building the binding only when
 * all exist and otherwise throwing a NullPointerException naming the first missing id.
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

public final class DialogRewardedAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child view: bind sets it to the root, so llMain and getRoot() are the same LinearLayout.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final AppCompatTextView tvClose;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvVideoStarting;

  @NonNull
  public final AppCompatTextView tvWatchNow;

  private DialogRewardedAdsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMain,
      @NonNull AppCompatTextView tvClose, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvVideoStarting, @NonNull AppCompatTextView tvWatchNow) {
    this.rootView = rootView;
    this.llMain = llMain;
    this.tvClose = tvClose;
    this.tvTitle = tvTitle;
    this.tvVideoStarting = tvVideoStarting;
    this.tvWatchNow = tvWatchNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardedAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardedAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. With attachToParent true, a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_rewarded_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardedAdsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a non-LinearLayout root throws ClassCastException
      // before any missing id can be reported.
      LinearLayout llMain = (LinearLayout) rootView;

      // Lookups run close, title, video-starting, then watch-now, and the first absent one is the
      // one reported.
      id = R.id.tvClose;
      AppCompatTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoStarting;
      AppCompatTextView tvVideoStarting = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoStarting == null) {
        break missingId;
      }

      id = R.id.tvWatchNow;
      AppCompatTextView tvWatchNow = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchNow == null) {
        break missingId;
      }

      // The already cast root is cast again for the root argument, so the same object fills both
      // the root and llMain.
      return new DialogRewardedAdsBinding((LinearLayout) rootView, llMain, tvClose, tvTitle,
          tvVideoStarting, tvWatchNow);
    }
    // id names the failed lookup. For example, a layout lacking tvVideoStarting and tvWatchNow
    // reports tvVideoStarting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
