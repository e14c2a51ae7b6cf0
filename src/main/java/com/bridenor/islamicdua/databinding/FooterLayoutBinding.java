/*
 * Binds the footer_layout layout, which has no child fields; the binding only wraps its
 * LinearLayout root. inflate creates the tree, and bind wraps whatever root it is given.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bridenor.islamicdua.R;

/**
 * Class for holding `footer_layout.xml` main layout
 */
public final class FooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FooterLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterLayoutBinding bind(@NonNull View rootView) {
      // A null root throws a NullPointerException with the message "rootView" instead of producing
      // a binding.
      if (rootView == null) {
          throw new NullPointerException("rootView");
      }
      // No children are looked up, so the only failure left is ClassCastException when the root is
      // not a LinearLayout.
      return new FooterLayoutBinding((LinearLayout) rootView);
  }
}
