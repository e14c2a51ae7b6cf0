/*
 * Binds the devider layout, whose LinearLayout root has no child views referenced, so only the
 * root is exposed. Each inflate overload inflates the layout and forwards it to bind, which
 * rejects null and casts the view.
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

public final class DeviderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DeviderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build the root's layout params. Adding the view is done
    // separately, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.devider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviderBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would be stored and returned by
    // getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than LinearLayout throws ClassCastException here.
    return new DeviderBinding((LinearLayout) rootView);
  }
}
