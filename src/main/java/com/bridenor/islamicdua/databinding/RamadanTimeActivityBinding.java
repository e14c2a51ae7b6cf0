/*
 * Gives typed access to the views of the ramadan_time_activity layout, whose root must be a
 * LinearLayout. Both inflate overloads build the layout and then call bind, and bind can also be
 * given a root that was inflated elsewhere. bind looks up every required child by id in a fixed
 * order and passes the header child to HeaderLayoutBinding.bind. It then either returns a binding
 * that holds every view or throws with the name of the first id it could not find. Every field is
 * final, so a binding's references never change after construction.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class RamadanTimeActivityBinding implements ViewBinding {
  /**
   * Holds the root that bind received. bind also stores this same object in llMain, so getRoot and
   * llMain return one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIftarIcon;

  @NonNull
  public final ImageView imgPrayerDayNight;

  @NonNull
  public final ImageView imgSuhurIcon;

  @NonNull
  public final AppCompatTextView lblIftar;

  @NonNull
  public final AppCompatTextView lblSuhur;

  @NonNull
  public final LinearLayout llDate;

  /**
   * Holds a nested binding rather than a raw view. bind finds the header view by id, passes it to
   * HeaderLayoutBinding.bind and stores what that call returns.
   */
  @NonNull
  public final HeaderLayoutBinding llHeaderView;

  @NonNull
  public final LinearLayout llIftar;

  /**
   * Not looked up by id. bind fills it by casting the root, so it refers to the same LinearLayout
   * as rootView.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llSuhur;

  @NonNull
  public final AppCompatTextView txtCurrentDate;

  @NonNull
  public final AppCompatTextView txtCurrentDay;

  @NonNull
  public final AppCompatTextView txtIftarTime;

  @NonNull
  public final AppCompatTextView txtRamadanDate;

  @NonNull
  public final AppCompatTextView txtRamadanYear;

  @NonNull
  public final AppCompatTextView txtSuhurTime;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup
   * returned a non-null view.
   */
  private RamadanTimeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgIftarIcon, @NonNull ImageView imgPrayerDayNight,
      @NonNull ImageView imgSuhurIcon, @NonNull AppCompatTextView lblIftar,
      @NonNull AppCompatTextView lblSuhur, @NonNull LinearLayout llDate,
      @NonNull HeaderLayoutBinding llHeaderView, @NonNull LinearLayout llIftar,
      @NonNull LinearLayout llMain, @NonNull LinearLayout llSuhur,
      @NonNull AppCompatTextView txtCurrentDate, @NonNull AppCompatTextView txtCurrentDay,
      @NonNull AppCompatTextView txtIftarTime, @NonNull AppCompatTextView txtRamadanDate,
      @NonNull AppCompatTextView txtRamadanYear, @NonNull AppCompatTextView txtSuhurTime) {
    this.rootView = rootView;
    this.imgIftarIcon = imgIftarIcon;
    this.imgPrayerDayNight = imgPrayerDayNight;
    this.imgSuhurIcon = imgSuhurIcon;
    this.lblIftar = lblIftar;
    this.lblSuhur = lblSuhur;
    this.llDate = llDate;
    this.llHeaderView = llHeaderView;
    this.llIftar = llIftar;
    this.llMain = llMain;
    this.llSuhur = llSuhur;
    this.txtCurrentDate = txtCurrentDate;
    this.txtCurrentDay = txtCurrentDay;
    this.txtIftarTime = txtIftarTime;
    this.txtRamadanDate = txtRamadanDate;
    this.txtRamadanYear = txtRamadanYear;
    this.txtSuhurTime = txtSuhurTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RamadanTimeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RamadanTimeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching and adds the view by hand below. A given parent still lets
    // the inflater build layout params for the root. If attachToParent is true, parent must not be
    // null, because addView is called on it.
    View root = inflater.inflate(R.layout.ramadan_time_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws when the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static RamadanTimeActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: lbl_iftar is the fourth of fifteen lookups and txt_suhur_time the last. If both are
    // absent, the block breaks at lbl_iftar with id still set to lbl_iftar, and only that name is
    // reported.
    missingId: {
      id = R.id.img_iftar_icon;
      ImageView imgIftarIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIftarIcon == null) {
        break missingId;
      }

      id = R.id.img_prayer_day_night;
      ImageView imgPrayerDayNight = ViewBindings.findChildViewById(rootView, id);
      if (imgPrayerDayNight == null) {
        break missingId;
      }

      id = R.id.img_suhur_icon;
      ImageView imgSuhurIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSuhurIcon == null) {
        break missingId;
      }

      id = R.id.lbl_iftar;
      AppCompatTextView lblIftar = ViewBindings.findChildViewById(rootView, id);
      if (lblIftar == null) {
        break missingId;
      }

      id = R.id.lbl_suhur;
      AppCompatTextView lblSuhur = ViewBindings.findChildViewById(rootView, id);
      if (lblSuhur == null) {
        break missingId;
      }

      id = R.id.llDate;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.llHeaderView;
      View llHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderView == null) {
        break missingId;
      }
      // Runs only after the null check above, so HeaderLayoutBinding.bind never receives null
      // here.
      HeaderLayoutBinding binding_llHeaderView = HeaderLayoutBinding.bind(llHeaderView);

      id = R.id.ll_iftar;
      LinearLayout llIftar = ViewBindings.findChildViewById(rootView, id);
      if (llIftar == null) {
        break missingId;
      }

      // Taken from the root by a cast, not searched for. If the root is not a LinearLayout, this
      // line throws ClassCastException.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.ll_suhur;
      LinearLayout llSuhur = ViewBindings.findChildViewById(rootView, id);
      if (llSuhur == null) {
        break missingId;
      }

      id = R.id.txt_current_date;
      AppCompatTextView txtCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentDate == null) {
        break missingId;
      }

      id = R.id.txt_current_day;
      AppCompatTextView txtCurrentDay = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentDay == null) {
        break missingId;
      }

      id = R.id.txt_iftar_time;
      AppCompatTextView txtIftarTime = ViewBindings.findChildViewById(rootView, id);
      if (txtIftarTime == null) {
        break missingId;
      }

      id = R.id.txt_ramadan_date;
      AppCompatTextView txtRamadanDate = ViewBindings.findChildViewById(rootView, id);
      if (txtRamadanDate == null) {
        break missingId;
      }

      id = R.id.txt_ramadan_year;
      AppCompatTextView txtRamadanYear = ViewBindings.findChildViewById(rootView, id);
      if (txtRamadanYear == null) {
        break missingId;
      }

      id = R.id.txt_suhur_time;
      AppCompatTextView txtSuhurTime = ViewBindings.findChildViewById(rootView, id);
      if (txtSuhurTime == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast repeats the one used for llMain.
      return new RamadanTimeActivityBinding((LinearLayout) rootView, imgIftarIcon,
          imgPrayerDayNight, imgSuhurIcon, lblIftar, lblSuhur, llDate, binding_llHeaderView,
          llIftar, llMain, llSuhur, txtCurrentDate, txtCurrentDay, txtIftarTime, txtRamadanDate,
          txtRamadanYear, txtSuhurTime);
    }
    // getResourceName returns the full package:type/entry form of the id. For a missing
    // txt_suhur_time, the message therefore ends in id/txt_suhur_time preceded by the resource
    // package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
