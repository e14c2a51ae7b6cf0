/*
 * Binds the dua_sub_catogry layout to typed fields. The inflate methods build the view tree and
 * pass its root to bind. bind looks up a search field, a close image, an included header, a list
 * and a no-data text by resource id, and stores them in final fields. The header view is wrapped
 * through HeaderLayoutBinding.bind, so the header's own children must also be present. bind stops
 * at the first id it cannot find and throws a NullPointerException naming that resource, so a
 * caller gets either a binding with every field set or no binding at all.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

/**
 * Class for holding `dua_sub_catogry.xml` main layout
 */
public final class DuaSubCatogryBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind sets it to the very view it was given, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText edtSearch;

  @NonNull
  public final AppCompatImageView imgClose;

  /**
   * Wrapper around the included header view, giving access to that header's own child views.
   */
  @NonNull
  public final HeaderLayoutBinding llHeaderView;

  /**
   * Same object as rootView: bind casts the root once and passes it for both constructor
   * parameters.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final ListView lstDuaSubCatogry;

  @NonNull
  public final TextView txtNoData;

  private DuaSubCatogryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText edtSearch,
                               @NonNull AppCompatImageView imgClose,
                               @NonNull HeaderLayoutBinding llHeaderView, @NonNull LinearLayout llMain,
                               @NonNull ListView lstDuaSubCatogry, @NonNull TextView txtNoData) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.imgClose = imgClose;
    this.llHeaderView = llHeaderView;
    this.llMain = llMain;
    this.lstDuaSubCatogry = lstDuaSubCatogry;
    this.txtNoData = txtNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DuaSubCatogryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuaSubCatogryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root; attachment
    // is left to the next step, which adds the root itself when attachToParent is true.
    View root = inflater.inflate(R.layout.dua_sub_catogry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuaSubCatogryBinding bind(@NonNull View rootView) {
      int id;
      // Each failed lookup stores its id and breaks out of this block; getting through without a
      // break means every view was found, and the method returns from inside. Lookups run in field
      // order, so if both edtSearch and img_close are missing, only edtSearch is reported.
      missingId: {
          int id1 = R.id.edtSearch;
          AppCompatEditText edtSearch = ViewBindings.findChildViewById(rootView, id1);
          if (edtSearch == null) {
              id = id1;
              break missingId;
          }
          int id2 = R.id.img_close;
          AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id2);
          if (imgClose == null) {
              id = id2;
              break missingId;
          }
          int id3 = R.id.llHeaderView;
          View llHeaderView = ViewBindings.findChildViewById(rootView, id3);
          if (llHeaderView == null) {
              id = id3;
              break missingId;
          }
          // Binding the header here also checks its children; a missing child there throws from
          // HeaderLayoutBinding.bind, not through this block.
          HeaderLayoutBinding binding_llHeaderView = HeaderLayoutBinding.bind(llHeaderView);
          // The root is taken as llMain without a lookup; a root that is not a LinearLayout fails
          // here with ClassCastException.
          LinearLayout llMain = (LinearLayout) rootView;

          int id4 = R.id.lst_dua_sub_catogry;
          ListView lstDuaSubCatogry = ViewBindings.findChildViewById(rootView, id4);
          if (lstDuaSubCatogry == null) {
              id = id4;
              break missingId;
          }
          int id5 = R.id.txt_no_data;
          TextView txtNoData = ViewBindings.findChildViewById(rootView, id5);
          if (txtNoData == null) {
              id = id5;
              break missingId;
          }
          return new DuaSubCatogryBinding(
                  llMain,
                  edtSearch,
                  imgClose,
                  binding_llHeaderView,
                  llMain,
                  lstDuaSubCatogry,
                  txtNoData);
      }
      // Reached only by a break; id then holds the first missing view's id, and its full resource
      // name goes into the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
