/*
 * Wraps the bsd_header layout, whose LinearLayout root has no child views referenced, so only the
 * root is exposed. The inflate overloads inflate the layout and hand the view to bind, which
 * checks it for null and casts it.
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

public final class BsdHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BsdHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsd_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdHeaderBinding bind(@NonNull View rootView) {
    // Casting null never fails, so without this check a null root would be stored and later
    // returned by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Callers, including BsdInAppPurchaseBinding when it binds its included header, must pass a
    // LinearLayout or this cast throws ClassCastException.
    return new BsdHeaderBinding((LinearLayout) rootView);
  }
}
