/*
 * Binds the edit layout, whose single required child is the edtName text field. inflate creates
 * the view tree and passes its root to bind. bind returns a wrapper holding the root and that
 * field, or throws a NullPointerException naming edtName if the field is absent.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

/**
 * Class for holding `edit.xml` main layout
 */
public final class EditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtName;

  private EditBinding(@NonNull LinearLayout rootView, @NonNull EditText edtName) {
    this.rootView = rootView;
    this.edtName = edtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the root receives the parent's layout params; it is added to
    // the parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditBinding bind(@NonNull View rootView) {
      int id;
      // With a single lookup, the block either returns a binding or breaks with id set to
      // edtName's id.
      missingId: {
          int id1 = R.id.edtName;
          EditText edtName = ViewBindings.findChildViewById(rootView, id1);
          if (edtName == null) {
              id = id1;
              break missingId;
          }
          // The root is cast to LinearLayout unchecked; another root type throws
          // ClassCastException.
          return new EditBinding((LinearLayout) rootView, edtName);
      }
      // The id's resource name is resolved from the root's resources, so the message shows the
      // name rather than the raw integer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
