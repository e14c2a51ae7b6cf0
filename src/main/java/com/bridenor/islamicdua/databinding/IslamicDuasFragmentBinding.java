/*
 * Binds the islamic_duas_fragment layout: bind finds a topic grid, a prayer-time container and
 * five text views by id and returns them in one binding. If any is missing, it throws a
 * NullPointerException naming the first id it cannot find. Both inflate overloads inflate
 * detached, optionally add the root to the parent, and then call bind.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class IslamicDuasFragmentBinding implements ViewBinding {
  /**
   * Unlike in the other bindings, the root has no public field and is reachable only through
   * getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridTopicName;

  @NonNull
  public final LinearLayout llPrayerTime;

  @NonNull
  public final TextView txtNextPrayerHour;

  @NonNull
  public final TextView txtNextPrayerMin;

  @NonNull
  public final TextView txtNextPrayerName;

  @NonNull
  public final TextView txtNextPrayerSec;

  @NonNull
  public final TextView txtNextPrayerTime;

  /**
   * Private, so callers obtain a binding only through bind or inflate.
   */
  private IslamicDuasFragmentBinding(@NonNull LinearLayout rootView, @NonNull GridView gridTopicName,
      @NonNull LinearLayout llPrayerTime, @NonNull TextView txtNextPrayerHour,
      @NonNull TextView txtNextPrayerMin, @NonNull TextView txtNextPrayerName,
      @NonNull TextView txtNextPrayerSec, @NonNull TextView txtNextPrayerTime) {
    this.rootView = rootView;
    this.gridTopicName = gridTopicName;
    this.llPrayerTime = llPrayerTime;
    this.txtNextPrayerHour = txtNextPrayerHour;
    this.txtNextPrayerMin = txtNextPrayerMin;
    this.txtNextPrayerName = txtNextPrayerName;
    this.txtNextPrayerSec = txtNextPrayerSec;
    this.txtNextPrayerTime = txtNextPrayerTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IslamicDuasFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IslamicDuasFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.islamic_duas_fragment, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IslamicDuasFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup and read after the block, so leaving by break reports that
    // view. For instance, if txt_next_prayer_sec is absent, the first five lookups succeed and the
    // message names txt_next_prayer_sec.
    missingId: {
      id = R.id.grid_topic_name;
      GridView gridTopicName = ViewBindings.findChildViewById(rootView, id);
      if (gridTopicName == null) {
        break missingId;
      }

      id = R.id.llPrayerTime;
      LinearLayout llPrayerTime = ViewBindings.findChildViewById(rootView, id);
      if (llPrayerTime == null) {
        break missingId;
      }

      id = R.id.txt_next_prayer_hour;
      TextView txtNextPrayerHour = ViewBindings.findChildViewById(rootView, id);
      if (txtNextPrayerHour == null) {
        break missingId;
      }

      id = R.id.txt_next_prayer_min;
      TextView txtNextPrayerMin = ViewBindings.findChildViewById(rootView, id);
      if (txtNextPrayerMin == null) {
        break missingId;
      }

      id = R.id.txt_next_prayer_name;
      TextView txtNextPrayerName = ViewBindings.findChildViewById(rootView, id);
      if (txtNextPrayerName == null) {
        break missingId;
      }

      id = R.id.txt_next_prayer_sec;
      TextView txtNextPrayerSec = ViewBindings.findChildViewById(rootView, id);
      if (txtNextPrayerSec == null) {
        break missingId;
      }

      id = R.id.txt_next_prayer_time;
      TextView txtNextPrayerTime = ViewBindings.findChildViewById(rootView, id);
      if (txtNextPrayerTime == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, and it must be a LinearLayout
      // for the cast to succeed.
      return new IslamicDuasFragmentBinding((LinearLayout) rootView, gridTopicName, llPrayerTime,
          txtNextPrayerHour, txtNextPrayerMin, txtNextPrayerName, txtNextPrayerSec,
          txtNextPrayerTime);
    }
    // Resolving the id to its name gives a readable message instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
