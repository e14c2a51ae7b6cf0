/*
 * Binds the dialog_app_ratings layout: a rating bar with submit and tvmaybeLater texts under a
 * LinearLayoutCompat root. inflate produces the view tree and passes it to bind, which looks up
 * the three children in a fixed order. The binding is constructed only when all three exist. A
 * missing child stops the lookup and raises a NullPointerException carrying that child's resource
 * name.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class DialogAppRatingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Rating input. The binding only holds it; reading the rating is up to the caller.
   */
  @NonNull
  public final AppCompatRatingBar ratingBarValue;

  @NonNull
  public final AppCompatTextView tvSubmit;

  /**
   * The field name matches the layout id tvmaybeLater exactly, and a missing view is reported
   * under that name.
   */
  @NonNull
  public final AppCompatTextView tvmaybeLater;

  private DialogAppRatingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatRatingBar ratingBarValue, @NonNull AppCompatTextView tvSubmit,
      @NonNull AppCompatTextView tvmaybeLater) {
    this.rootView = rootView;
    this.ratingBarValue = ratingBarValue;
    this.tvSubmit = tvSubmit;
    this.tvmaybeLater = tvmaybeLater;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppRatingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppRatingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent builds the root's layout params without attaching it. With attachToParent true,
    // the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_app_ratings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppRatingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ratingBarValue;
      // The lookup searches the root's descendants and returns null when the id is absent. A view
      // of another class under the id throws ClassCastException on assignment.
      AppCompatRatingBar ratingBarValue = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarValue == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      AppCompatTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvmaybeLater;
      AppCompatTextView tvmaybeLater = ViewBindings.findChildViewById(rootView, id);
      if (tvmaybeLater == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayoutCompat fails with
      // ClassCastException only after every child has been found.
      return new DialogAppRatingsBinding((LinearLayoutCompat) rootView, ratingBarValue, tvSubmit,
          tvmaybeLater);
    }
    // id still holds the lookup that failed. For example, a layout missing only tvSubmit reports
    // tvSubmit, and ratingBarValue having been found does not matter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
