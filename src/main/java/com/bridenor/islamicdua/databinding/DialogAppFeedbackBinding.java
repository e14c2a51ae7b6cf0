/*
 * Binds the dialog_app_feedback layout: an editable feedback field plus cancel and send texts
 * inside a LinearLayoutCompat root. Either inflate overload inflates the layout and ends in bind,
 * which resolves the three children by id in that order. The binding is constructed only after all
 * three are found; otherwise a NullPointerException names the first missing id.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class DialogAppFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Input field for the feedback text. The binding holds only the reference and reads nothing from
   * it.
   */
  @NonNull
  public final AppCompatEditText etFeedback;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvSend;

  private DialogAppFeedbackBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatEditText etFeedback, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvSend) {
    this.rootView = rootView;
    this.etFeedback = etFeedback;
    this.tvCancel = tvCancel;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is decided by the flag that
    // follows.
    View root = inflater.inflate(R.layout.dialog_app_feedback, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.etFeedback;
      // The generic lookup result is assigned to AppCompatEditText, so a view of another class
      // under this id throws ClassCastException instead of returning null.
      AppCompatEditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSend;
      AppCompatTextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // Children are checked before the root is cast, so a wrong root type throws
      // ClassCastException only when all three children exist.
      return new DialogAppFeedbackBinding((LinearLayoutCompat) rootView, etFeedback, tvCancel,
          tvSend);
    }
    // Reached only through a break. For example, if tvCancel and tvSend are both missing, the
    // message names only tvCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
