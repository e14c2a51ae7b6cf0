/*
 * Wraps the rtq_popupwindow layout, which binds no child views by ID, so the holder keeps only the
 * root LinearLayout. inflate builds the tree and passes it to bind, which just checks and casts
 * the root.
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

public final class RtqPopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RtqPopupwindowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtqPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtqPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rtq_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtqPopupwindowBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard: a null root fails here with
    // the message rootView. A root that is not a LinearLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RtqPopupwindowBinding((LinearLayout) rootView);
  }
}
