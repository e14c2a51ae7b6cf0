/*
 * Binds the ramadan_timings_fragment layout, a LinearLayout root with one required ListView.
 * inflate creates the layout and hands it to bind. bind returns the binding, or throws naming
 * ramdan_list when that view is absent.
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

public final class RamadanTimingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only by the private constructor, after bind's null check, so it is never null on a built
   * binding.
   */
  @NonNull
  public final ListView ramdanList;

  private RamadanTimingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView ramdanList) {
    this.rootView = rootView;
    this.ramdanList = ramdanList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RamadanTimingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RamadanTimingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.ramadan_timings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RamadanTimingsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ramdan_list;
      ListView ramdanList = ViewBindings.findChildViewById(rootView, id);
      if (ramdanList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A root of any other type throws ClassCastException here,
      // even though the lookup succeeded.
      return new RamadanTimingsFragmentBinding((LinearLayout) rootView, ramdanList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
