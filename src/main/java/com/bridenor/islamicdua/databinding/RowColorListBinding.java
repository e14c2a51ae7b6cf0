/*
 * Binds the row_color_list layout, whose root must be a ConstraintLayout, to three required
 * children: the ConstraintLayout clMain and two AppCompatImageViews. inflate builds the view and
 * always passes it to bind. bind checks clMain, ivColorBackground and ivColorSelected in that
 * order, then returns the binding or throws with the first absent id.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class RowColorListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id in bind rather than taken from the root, unlike rootView.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final AppCompatImageView ivColorBackground;

  @NonNull
  public final AppCompatImageView ivColorSelected;

  private RowColorListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMain, @NonNull AppCompatImageView ivColorBackground,
      @NonNull AppCompatImageView ivColorSelected) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.ivColorBackground = ivColorBackground;
    this.ivColorSelected = ivColorSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowColorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowColorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_color_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowColorListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: if only ivColorSelected is missing, the first two lookups succeed and the third
    // breaks out with id set to ivColorSelected. The message then names that view.
    missingId: {
      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.ivColorBackground;
      AppCompatImageView ivColorBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivColorBackground == null) {
        break missingId;
      }

      id = R.id.ivColorSelected;
      AppCompatImageView ivColorSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivColorSelected == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
      return new RowColorListBinding((ConstraintLayout) rootView, clMain, ivColorBackground,
          ivColorSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
