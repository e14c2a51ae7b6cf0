/*
 * Binds the activity_info layout: inflate creates the view tree, and bind finds six required
 * LinearLayout children by id and exposes them and the root as final fields. If any child is not
 * found, bind throws an exception naming the first missing id. The root is exposed twice, through
 * getRoot() and as llmain.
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

public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAboutUs;

  @NonNull
  public final LinearLayout llContactUs;

  @NonNull
  public final LinearLayout llMoreApp;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llRateThisApp;

  @NonNull
  public final LinearLayout llShareApp;

  @NonNull
  public final LinearLayout llmain;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ActivityInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAboutUs,
      @NonNull LinearLayout llContactUs, @NonNull LinearLayout llMoreApp,
      @NonNull LinearLayout llPrivacy, @NonNull LinearLayout llRateThisApp,
      @NonNull LinearLayout llShareApp, @NonNull LinearLayout llmain) {
    this.rootView = rootView;
    this.llAboutUs = llAboutUs;
    this.llContactUs = llContactUs;
    this.llMoreApp = llMoreApp;
    this.llPrivacy = llPrivacy;
    this.llRateThisApp = llRateThisApp;
    this.llShareApp = llShareApp;
    this.llmain = llmain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and adds the root by hand afterwards; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before its lookup, so a break leaves id set to the view that was not
    // found. For example, a missing ll_privacy breaks with id equal to R.id.ll_privacy, and the
    // message below names it.
    missingId: {
      id = R.id.ll_about_us;
      LinearLayout llAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (llAboutUs == null) {
        break missingId;
      }

      id = R.id.ll_contact_us;
      LinearLayout llContactUs = ViewBindings.findChildViewById(rootView, id);
      if (llContactUs == null) {
        break missingId;
      }

      id = R.id.ll_more_app;
      LinearLayout llMoreApp = ViewBindings.findChildViewById(rootView, id);
      if (llMoreApp == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_rate_this_app;
      LinearLayout llRateThisApp = ViewBindings.findChildViewById(rootView, id);
      if (llRateThisApp == null) {
        break missingId;
      }

      id = R.id.ll_share_app;
      LinearLayout llShareApp = ViewBindings.findChildViewById(rootView, id);
      if (llShareApp == null) {
        break missingId;
      }

      // The root view is also the llmain field, so the root must be a LinearLayout or this cast
      // throws ClassCastException.
      LinearLayout llmain = (LinearLayout) rootView;

      return new ActivityInfoBinding((LinearLayout) rootView, llAboutUs, llContactUs, llMoreApp,
          llPrivacy, llRateThisApp, llShareApp, llmain);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
