/*
 * Binds the map layout, whose FrameLayout root holds a map container, a toolbar with a back image,
 * a linear layout, and three text options. inflate builds the tree and passes the root to bind.
 * bind resolves the children by id in a fixed order and exposes the root a second time as llMain.
 * The first missing id ends binding with a NullPointerException naming it. Otherwise all fields
 * are set, and getRoot returns the FrameLayout.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

/**
 * Class for holding `map.xml` main layout
 */
public final class MapBinding implements ViewBinding {
  /**
   * The map layout root, a FrameLayout rather than the LinearLayout used by the other bindings
   * here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameMapContainer;

  @NonNull
  public final ImageView imgBack;

  /**
   * Not looked up: bind assigns the cast root, so this is the same view as rootView.
   */
  @NonNull
  public final FrameLayout llMain;

  @NonNull
  public final LinearLayout llmap;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtNormal;

  @NonNull
  public final TextView txtSatellite;

  @NonNull
  public final TextView txtStreetView;

  private MapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameMapContainer,
      @NonNull ImageView imgBack, @NonNull FrameLayout llMain, @NonNull LinearLayout llmap,
      @NonNull Toolbar toolbar, @NonNull TextView txtNormal, @NonNull TextView txtSatellite,
      @NonNull TextView txtStreetView) {
    this.rootView = rootView;
    this.frameMapContainer = frameMapContainer;
    this.imgBack = imgBack;
    this.llMain = llMain;
    this.llmap = llmap;
    this.toolbar = toolbar;
    this.txtNormal = txtNormal;
    this.txtSatellite = txtSatellite;
    this.txtStreetView = txtStreetView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for layout params; any attachment is done by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBinding bind(@NonNull View rootView) {
      int id;
      // A failed lookup records its id and breaks to the throw after the block, while success at
      // every step reaches the return. Lookups run frame_MapContainer, img_back, llmap, toolbar,
      // then the three texts, which decides the reported id when several are missing.
      missingId: {
          int id1 = R.id.frame_MapContainer;
          FrameLayout frameMapContainer = ViewBindings.findChildViewById(rootView, id1);
          if (frameMapContainer == null) {
              id = id1;
              break missingId;
          }
          int id2 = R.id.img_back;
          ImageView imgBack = ViewBindings.findChildViewById(rootView, id2);
          if (imgBack == null) {
              id = id2;
              break missingId;
          }
          // The root is cast to FrameLayout between lookups, so a root of another type throws
          // ClassCastException before llmap is checked.
          FrameLayout llMain = (FrameLayout) rootView;

          int id4 = R.id.llmap;
          LinearLayout llmap = ViewBindings.findChildViewById(rootView, id4);
          if (llmap == null) {
              id = id4;
              break missingId;
          }
          int id5 = R.id.toolbar;
          Toolbar toolbar = ViewBindings.findChildViewById(rootView, id5);
          if (toolbar == null) {
              id = id5;
              break missingId;
          }
          int id6 = R.id.txt_normal;
          TextView txtNormal = ViewBindings.findChildViewById(rootView, id6);
          if (txtNormal == null) {
              id = id6;
              break missingId;
          }
          int id7 = R.id.txt_Satellite;
          TextView txtSatellite = ViewBindings.findChildViewById(rootView, id7);
          if (txtSatellite == null) {
              id = id7;
              break missingId;
          }
          int id8 = R.id.txt_StreetView;
          TextView txtStreetView = ViewBindings.findChildViewById(rootView, id8);
          if (txtStreetView == null) {
              id = id8;
              break missingId;
          }
          // The root is passed for both rootView and llMain, so the two fields refer to one view.
          return new MapBinding((FrameLayout) rootView, frameMapContainer,
              imgBack, llMain, llmap, toolbar, txtNormal, txtSatellite, txtStreetView);
      }
      // Runs only after a break, putting the missing id's resource name into the exception
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
