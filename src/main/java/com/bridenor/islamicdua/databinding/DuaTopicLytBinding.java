/*
 * Binds the dua_topic_lyt layout, which gives a container, an image and a topic-name text. inflate
 * builds the tree and hands the root to bind. bind looks up the three children by id in a fixed
 * order and throws a NullPointerException naming the first one it cannot find. When all three are
 * found, it wraps them with the root.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class DuaTopicLytBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot, set from bind's argument cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMainLyt;

  @NonNull
  public final AppCompatImageView topicImg;

  @NonNull
  public final TextView txtTopicName;

  private DuaTopicLytBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMainLyt,
      @NonNull AppCompatImageView topicImg, @NonNull TextView txtTopicName) {
    this.rootView = rootView;
    this.llMainLyt = llMainLyt;
    this.topicImg = topicImg;
    this.txtTopicName = txtTopicName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DuaTopicLytBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuaTopicLytBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true, the root is added to
    // the parent explicitly after inflation.
    View root = inflater.inflate(R.layout.dua_topic_lyt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuaTopicLytBinding bind(@NonNull View rootView) {
      int id;
      // A failed lookup records its id and breaks to the error code below the block; success
      // returns from inside the block. The order ll_main_lyt, topic_img, txt_topic_name decides
      // which id is reported when several are missing.
      missingId: {
          int id1 = R.id.ll_main_lyt;
          LinearLayout llMainLyt = ViewBindings.findChildViewById(rootView, id1);
          if (llMainLyt == null) {
              id = id1;
              break missingId;
          }
          int id2 = R.id.topic_img;
          AppCompatImageView topicImg = ViewBindings.findChildViewById(rootView, id2);
          if (topicImg == null) {
              id = id2;
              break missingId;
          }
          int id3 = R.id.txt_topic_name;
          TextView txtTopicName = ViewBindings.findChildViewById(rootView, id3);
          if (txtTopicName == null) {
              id = id3;
              break missingId;
          }

          // The root is cast without a check, so a root that is not a LinearLayout throws
          // ClassCastException here, after all three lookups have succeeded.
          return new DuaTopicLytBinding((LinearLayout) rootView, llMainLyt, topicImg, txtTopicName);
      }
      // Runs only after a break, turning the stored numeric id into its resource name for the
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
