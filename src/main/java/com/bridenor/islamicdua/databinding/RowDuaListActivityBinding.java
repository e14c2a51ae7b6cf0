/*
 * Binds the row_dua_list_activity layout, a LinearLayout root, to nine required children: two
 * AppCompatImageViews, one TextView_Quran and six TextViews. Both inflate overloads end in bind,
 * and bind can also be called on a view inflated elsewhere. bind looks the children up in a fixed
 * order. It then either returns a binding holding all of them or throws with the first id it
 * cannot find. The public fields are final and are set only by the private constructor.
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
import com.bridenor.islamicdua.customComponant.TextView_Quran;

public final class RowDuaListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgFavorite;

  @NonNull
  public final AppCompatImageView imgShare;

  /**
   * Typed as TextView_Quran, so the lookup in bind assigns the found view to that type. A view
   * with this id of another class throws ClassCastException at that assignment.
   */
  @NonNull
  public final TextView_Quran txtArbiText;

  @NonNull
  public final TextView txtMeaning;

  @NonNull
  public final TextView txtMeaningText;

  @NonNull
  public final TextView txtRemarksRefrence;

  @NonNull
  public final TextView txtRemarksRefrenceTxt;

  @NonNull
  public final TextView txtTranslation;

  @NonNull
  public final TextView txtTranslationText;

  /**
   * Private, so the only way in is bind, which passes non-null views for every parameter.
   */
  private RowDuaListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgFavorite, @NonNull AppCompatImageView imgShare,
      @NonNull TextView_Quran txtArbiText, @NonNull TextView txtMeaning,
      @NonNull TextView txtMeaningText, @NonNull TextView txtRemarksRefrence,
      @NonNull TextView txtRemarksRefrenceTxt, @NonNull TextView txtTranslation,
      @NonNull TextView txtTranslationText) {
    this.rootView = rootView;
    this.imgFavorite = imgFavorite;
    this.imgShare = imgShare;
    this.txtArbiText = txtArbiText;
    this.txtMeaning = txtMeaning;
    this.txtMeaningText = txtMeaningText;
    this.txtRemarksRefrence = txtRemarksRefrence;
    this.txtRemarksRefrenceTxt = txtRemarksRefrenceTxt;
    this.txtTranslation = txtTranslation;
    this.txtTranslationText = txtTranslationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDuaListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDuaListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches below. A non-null parent still lets the inflater give the
    // root layout params. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_dua_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDuaListActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: txt_meaning_text is the fifth of nine lookups. If it is missing, imgFavorite
    // through txtMeaning are found, id stays at txt_meaning_text, and that name goes into the
    // exception. The later four views are never searched.
    missingId: {
      id = R.id.img_favorite;
      AppCompatImageView imgFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imgFavorite == null) {
        break missingId;
      }

      id = R.id.img_share;
      AppCompatImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.txt_arbi_text;
      // The found view is assigned to TextView_Quran, so a wrong class under this id fails here
      // rather than at the null check.
      TextView_Quran txtArbiText = ViewBindings.findChildViewById(rootView, id);
      if (txtArbiText == null) {
        break missingId;
      }

      id = R.id.txt_meaning;
      TextView txtMeaning = ViewBindings.findChildViewById(rootView, id);
      if (txtMeaning == null) {
        break missingId;
      }

      id = R.id.txt_meaning_text;
      TextView txtMeaningText = ViewBindings.findChildViewById(rootView, id);
      if (txtMeaningText == null) {
        break missingId;
      }

      id = R.id.txt_remarks_refrence;
      TextView txtRemarksRefrence = ViewBindings.findChildViewById(rootView, id);
      if (txtRemarksRefrence == null) {
        break missingId;
      }

      id = R.id.txt_remarks_refrence_txt;
      TextView txtRemarksRefrenceTxt = ViewBindings.findChildViewById(rootView, id);
      if (txtRemarksRefrenceTxt == null) {
        break missingId;
      }

      id = R.id.txt_translation;
      TextView txtTranslation = ViewBindings.findChildViewById(rootView, id);
      if (txtTranslation == null) {
        break missingId;
      }

      id = R.id.txt_translation_text;
      TextView txtTranslationText = ViewBindings.findChildViewById(rootView, id);
      if (txtTranslationText == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new RowDuaListActivityBinding((LinearLayout) rootView, imgFavorite, imgShare,
          txtArbiText, txtMeaning, txtMeaningText, txtRemarksRefrence, txtRemarksRefrenceTxt,
          txtTranslation, txtTranslationText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
