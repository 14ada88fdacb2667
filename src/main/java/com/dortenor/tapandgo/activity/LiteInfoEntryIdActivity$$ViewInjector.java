/*
 * Binds the activity's view fields to views in the inflated layout by id, and clears them again in
 * reset. Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails
 * at inject time instead of leaving a null field. The description string names the field in that
 * failure message.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class LiteInfoEntryIdActivity$$ViewInjector {
  /**
   * The source is the object the finder searches, such as the activity itself or a root view. The
   * casts assume the layout declares each id with a matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.LiteInfoEntryIdActivity target, Object source) {
    target.idTypeSpinner = (Spinner) finder.findRequiredView(source, R.id.spinner_id_type, "field 'idTypeSpinner'");
    target.idEntryLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.linearlayout_id_entry, "field 'idEntryLinearLayout'");
    target.idCheckDigitEditText = (EditText) finder.findRequiredView(source, R.id.edittext_id_check_digit, "field 'idCheckDigitEditText'");
    target.idNumberEditText = (EditText) finder.findRequiredView(source, R.id.edittext_id_number, "field 'idNumberEditText'");
    target.passportEditText = (EditText) finder.findRequiredView(source, R.id.edittext_passport_number, "field 'passportEditText'");
    target.subtitleTextview = (TextView) finder.findRequiredView(source, R.id.textview_enter_id_subtitle, "field 'subtitleTextview'");
    target.buttonOk = (CustomButton) finder.findRequiredView(source, R.id.button_ok, "field 'buttonOk'");
    target.buttonCancel = (CustomButton) finder.findRequiredView(source, R.id.button_cancel, "field 'buttonCancel'");
  }

  /**
   * Nulls every field set by inject so the activity holds no view references once it is reset.
   */
  public static void reset(com.dortenor.tapandgo.activity.LiteInfoEntryIdActivity target) {
    target.idTypeSpinner = null;
    target.idEntryLinearLayout = null;
    target.idCheckDigitEditText = null;
    target.idNumberEditText = null;
    target.passportEditText = null;
    target.subtitleTextview = null;
    target.buttonOk = null;
    target.buttonCancel = null;
  }
}
