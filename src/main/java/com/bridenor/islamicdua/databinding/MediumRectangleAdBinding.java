/*
 * Binds the medium_rectangle_ad layout, which has a single required child container inside a
 * LinearLayout root. inflate builds the tree and passes its root to bind. bind looks up that child
 * and wraps it with the root, or throws a NullPointerException naming the child's resource id when
 * it is missing.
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

public final class MediumRectangleAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child container found by the medium_rectangle_view id; it is a separate view from rootView.
   */
  @NonNull
  public final LinearLayout mediumRectangleView;

  private MediumRectangleAdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mediumRectangleView) {
    this.rootView = rootView;
    this.mediumRectangleView = mediumRectangleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediumRectangleAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediumRectangleAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the root is attached afterwards only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.medium_rectangle_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediumRectangleAdBinding bind(@NonNull View rootView) {
    // With one required child, the check is written directly instead of using a labelled block as
    // the other bind methods do.
    LinearLayout mediumRectangleView = ViewBindings.findChildViewById(rootView, R.id.medium_rectangle_view);
    if (mediumRectangleView == null) {
      // The numeric id is resolved through the root's resources so the message carries the
      // resource name.
      String missingId = rootView.getResources().getResourceName(R.id.medium_rectangle_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout unchecked; a different root type throws ClassCastException
    // here.
    return new MediumRectangleAdBinding((LinearLayout) rootView, mediumRectangleView);
  }
}
