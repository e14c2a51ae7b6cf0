/*
 * Holds typed references to the bsd_change_app_color layout's select button, theme-colour list and
 * title text, all under a LinearLayout root. The inflate overloads inflate the layout and end in
 * bind, and callers with an already inflated view can call bind directly. bind looks up each child
 * by id in a fixed order. It constructs the object only when all three are found, so a returned
 * binding never has a null field; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class BsdChangeAppColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSelect;

  @NonNull
  public final RecyclerView rvThemeColor;

  @NonNull
  public final AppCompatTextView tvTitle;

  private BsdChangeAppColorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSelect, @NonNull RecyclerView rvThemeColor,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.rvThemeColor = rvThemeColor;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout attributes have no container to build params for, and
   * the view is returned unattached.
   */
  @NonNull
  public static BsdChangeAppColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdChangeAppColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is left
    // to the next step, so bind receives the same view either way.
    View root = inflater.inflate(R.layout.bsd_change_app_color, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdChangeAppColorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnSelect;
      AppCompatButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.rvThemeColor;
      RecyclerView rvThemeColor = ViewBindings.findChildViewById(rootView, id);
      if (rvThemeColor == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here even after all three children were found.
      return new BsdChangeAppColorBinding((LinearLayout) rootView, btnSelect, rvThemeColor,
          tvTitle);
    }
    // Reached only through a break, so id holds the first missing id in lookup order. For example,
    // if both rvThemeColor and tvTitle are absent, only rvThemeColor is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
