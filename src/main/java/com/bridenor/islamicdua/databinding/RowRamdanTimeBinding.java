/*
 * Binds the row_ramdan_time layout, a LinearLayout root, to six required children: two
 * LinearLayouts and four AppCompatTextViews. Both inflate overloads build the layout and call
 * bind. bind checks the six ids in order and returns the binding only when every view is found.
 * Otherwise it throws with the name of the first missing id.
 */
package com.bridenor.islamicdua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridenor.islamicdua.R;

public final class RowRamdanTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root, not taken from it, so it is held separately from rootView.
   */
  @NonNull
  public final LinearLayout llRamadanTimeMain;

  @NonNull
  public final LinearLayout llSomeDates;

  @NonNull
  public final AppCompatTextView txtRamadanDate;

  @NonNull
  public final AppCompatTextView txtRamadanDay;

  @NonNull
  public final AppCompatTextView txtRamadanIftarTime;

  @NonNull
  public final AppCompatTextView txtRamadanSuhoorTime;

  private RowRamdanTimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRamadanTimeMain, @NonNull LinearLayout llSomeDates,
      @NonNull AppCompatTextView txtRamadanDate, @NonNull AppCompatTextView txtRamadanDay,
      @NonNull AppCompatTextView txtRamadanIftarTime,
      @NonNull AppCompatTextView txtRamadanSuhoorTime) {
    this.rootView = rootView;
    this.llRamadanTimeMain = llRamadanTimeMain;
    this.llSomeDates = llSomeDates;
    this.txtRamadanDate = txtRamadanDate;
    this.txtRamadanDay = txtRamadanDay;
    this.txtRamadanIftarTime = txtRamadanIftarTime;
    this.txtRamadanSuhoorTime = txtRamadanSuhoorTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRamdanTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRamdanTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand. attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.row_ramdan_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRamdanTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: the lookups run ll_ramadan_time_main, ll_Some_dates, txt_ramadan_date,
    // txt_ramadan_day, txt_ramadan_iftar_time, txt_ramadan_suhoor_time. If the last two are both
    // missing, the block breaks at the fifth, and only txt_ramadan_iftar_time is named.
    missingId: {
      id = R.id.ll_ramadan_time_main;
      LinearLayout llRamadanTimeMain = ViewBindings.findChildViewById(rootView, id);
      if (llRamadanTimeMain == null) {
        break missingId;
      }

      id = R.id.ll_Some_dates;
      LinearLayout llSomeDates = ViewBindings.findChildViewById(rootView, id);
      if (llSomeDates == null) {
        break missingId;
      }

      id = R.id.txt_ramadan_date;
      AppCompatTextView txtRamadanDate = ViewBindings.findChildViewById(rootView, id);
      if (txtRamadanDate == null) {
        break missingId;
      }

      id = R.id.txt_ramadan_day;
      AppCompatTextView txtRamadanDay = ViewBindings.findChildViewById(rootView, id);
      if (txtRamadanDay == null) {
        break missingId;
      }

      id = R.id.txt_ramadan_iftar_time;
      AppCompatTextView txtRamadanIftarTime = ViewBindings.findChildViewById(rootView, id);
      if (txtRamadanIftarTime == null) {
        break missingId;
      }

      id = R.id.txt_ramadan_suhoor_time;
      AppCompatTextView txtRamadanSuhoorTime = ViewBindings.findChildViewById(rootView, id);
      if (txtRamadanSuhoorTime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new RowRamdanTimeBinding((LinearLayout) rootView, llRamadanTimeMain, llSomeDates,
          txtRamadanDate, txtRamadanDay, txtRamadanIftarTime, txtRamadanSuhoorTime);
    }
    // getResourceName gives the package:type/entry form of the id that caused the break, and that
    // name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
