/*
 * Binds the dua_detail_activity layout: a ListView of duas and an included header inside a
 * LinearLayout root, which is also exposed as llMain. bind finds the list and the header by id and
 * wraps the header in a HeaderLayoutBinding. It builds the object only if both exist; otherwise it
 * throws a NullPointerException naming the first missing id. The inflate overloads inflate the
 * layout and end in bind.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class DuaDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView duaList;

  /**
   * Nested binding for the included header, built from the view found under the llHeaderView id.
   */
  @NonNull
  public final HeaderLayoutBinding llHeaderView;

  /**
   * Set by bind to the root itself, so it and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout llMain;

  private DuaDetailActivityBinding(@NonNull LinearLayout rootView, @NonNull ListView duaList,
      @NonNull HeaderLayoutBinding llHeaderView, @NonNull LinearLayout llMain) {
    this.rootView = rootView;
    this.duaList = duaList;
    this.llHeaderView = llHeaderView;
    this.llMain = llMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DuaDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuaDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dua_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuaDetailActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The layout id is dua_list, while the field is named duaList; an error message would use
      // the layout's name.
      id = R.id.dua_list;
      ListView duaList = ViewBindings.findChildViewById(rootView, id);
      if (duaList == null) {
        break missingId;
      }

      id = R.id.llHeaderView;
      View llHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderView == null) {
        break missingId;
      }
      // Any exception from HeaderLayoutBinding.bind propagates before the root is cast.
      HeaderLayoutBinding binding_llHeaderView = HeaderLayoutBinding.bind(llHeaderView);

      // A root of another type throws ClassCastException here, after both children were found.
      LinearLayout llMain = (LinearLayout) rootView;

      return new DuaDetailActivityBinding((LinearLayout) rootView, duaList, binding_llHeaderView,
          llMain);
    }
    // Reached only by a break. If both the list and the header are missing, only dua_list is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
