/*
 * Binds the bsd_in_app_purchase layout. Its LinearLayoutCompat root holds a remove-ads image, an
 * included header, an upgrade-options row, and text views for the lifetime price, not-now,
 * purchase and restore. inflate builds the view tree and passes it to bind, which finds each child
 * by id in a fixed order and wraps the included header in its own BsdHeaderBinding. The object is
 * built only when every view exists; the first absent id ends the lookup with a
 * NullPointerException naming it.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class BsdInAppPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgRemoveAds;

  /**
   * Nested binding whose root is the view found under the llBsdHeader id.
   */
  @NonNull
  public final BsdHeaderBinding llBsdHeader;

  /**
   * bind sets this to the root itself, so this field and getRoot() return the same object, and no
   * separate child is looked up for it.
   */
  @NonNull
  public final LinearLayoutCompat llFontLanguage;

  @NonNull
  public final LinearLayout llUpgradeOption;

  @NonNull
  public final AppCompatTextView txtLifetimePrice;

  @NonNull
  public final AppCompatTextView txtNotNow;

  @NonNull
  public final AppCompatTextView txtPurchase;

  @NonNull
  public final AppCompatTextView txtRestore;

  private BsdInAppPurchaseBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgRemoveAds, @NonNull BsdHeaderBinding llBsdHeader,
      @NonNull LinearLayoutCompat llFontLanguage, @NonNull LinearLayout llUpgradeOption,
      @NonNull AppCompatTextView txtLifetimePrice, @NonNull AppCompatTextView txtNotNow,
      @NonNull AppCompatTextView txtPurchase, @NonNull AppCompatTextView txtRestore) {
    this.rootView = rootView;
    this.imgRemoveAds = imgRemoveAds;
    this.llBsdHeader = llBsdHeader;
    this.llFontLanguage = llFontLanguage;
    this.llUpgradeOption = llUpgradeOption;
    this.txtLifetimePrice = txtLifetimePrice;
    this.txtNotNow = txtNotNow;
    this.txtPurchase = txtPurchase;
    this.txtRestore = txtRestore;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdInAppPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdInAppPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. When attachToParent is true, a null
    // parent makes addView below throw NullPointerException.
    View root = inflater.inflate(R.layout.bsd_in_app_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdInAppPurchaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgRemoveAds;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the id.
      AppCompatImageView imgRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoveAds == null) {
        break missingId;
      }

      id = R.id.llBsdHeader;
      // Kept as a plain View because it is handed to BsdHeaderBinding.bind, which needs it to be a
      // LinearLayout.
      View llBsdHeader = ViewBindings.findChildViewById(rootView, id);
      if (llBsdHeader == null) {
        break missingId;
      }
      // The header is bound before the remaining lookups, so a header root of the wrong type
      // throws ClassCastException before any later missing id can be reported.
      BsdHeaderBinding binding_llBsdHeader = BsdHeaderBinding.bind(llBsdHeader);

      // The root is cast once and passed as both the root and llFontLanguage below. A root that is
      // not a LinearLayoutCompat throws ClassCastException here.
      LinearLayoutCompat root = (LinearLayoutCompat) rootView;

      id = R.id.llUpgradeOption;
      LinearLayout llUpgradeOption = ViewBindings.findChildViewById(rootView, id);
      if (llUpgradeOption == null) {
        break missingId;
      }

      id = R.id.txtLifetimePrice;
      AppCompatTextView txtLifetimePrice = ViewBindings.findChildViewById(rootView, id);
      if (txtLifetimePrice == null) {
        break missingId;
      }

      id = R.id.txtNotNow;
      AppCompatTextView txtNotNow = ViewBindings.findChildViewById(rootView, id);
      if (txtNotNow == null) {
        break missingId;
      }

      id = R.id.txtPurchase;
      AppCompatTextView txtPurchase = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchase == null) {
        break missingId;
      }

      id = R.id.txtRestore;
      AppCompatTextView txtRestore = ViewBindings.findChildViewById(rootView, id);
      if (txtRestore == null) {
        break missingId;
      }

      // Arguments follow the constructor order: the root, the image, the header binding, the root
      // again as llFontLanguage, then the upgrade row and the four text views.
      return new BsdInAppPurchaseBinding(root, imgRemoveAds, binding_llBsdHeader, root,
          llUpgradeOption, txtLifetimePrice, txtNotNow, txtPurchase, txtRestore);
    }
    // Only a break reaches this point, with id holding the first missing view. For example, a
    // layout lacking both txtNotNow and txtRestore reports only txtNotNow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
