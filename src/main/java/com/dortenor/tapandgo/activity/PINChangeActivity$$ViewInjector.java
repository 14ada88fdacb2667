/*
 * Binds seven views from the inflated layout to the matching PINChangeActivity fields: the three
 * PIN inputs, the error header and its text, and the submit and cancel buttons. inject looks up
 * each id through the Finder and casts the result to the field's type. findRequiredView throws
 * when a view is absent, and its message names the field. reset nulls the same seven fields so the
 * activity stops holding the views.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PINChangeActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final PINChangeActivity target, Object source) {
    target.editTextOldPin = ((EditText) finder.findRequiredView(source, R.id.editText_pin_change_old_pin, "field 'editTextOldPin'"));
    target.editTextNewPin = ((EditText) finder.findRequiredView(source, R.id.editText_pin_change_new_pin, "field 'editTextNewPin'"));
    target.editTextRetypePin = ((EditText) finder.findRequiredView(source, R.id.editText_pin_change_retype_pin, "field 'editTextRetypePin'"));
    target.errorMsgHeader = ((LinearLayout) finder.findRequiredView(source, R.id.header, "field 'errorMsgHeader'"));
    target.textViewErrorMsg = ((TextView) finder.findRequiredView(source, R.id.textView_pin_change_error_msg, "field 'textViewErrorMsg'"));
    target.buttonSubmit = ((CustomButton) finder.findRequiredView(source, R.id.button_pin_change_submit, "field 'buttonSubmit'"));
    target.buttonCancel = ((CustomButton) finder.findRequiredView(source, R.id.button_pin_change_cancel, "field 'buttonCancel'"));
  }

  /**
   * Clears exactly the fields set by inject, so a later inject on a new view tree starts from
   * null.
   */
  public static void reset(PINChangeActivity target) {
    target.editTextOldPin = null;
    target.editTextNewPin = null;
    target.editTextRetypePin = null;
    target.errorMsgHeader = null;
    target.textViewErrorMsg = null;
    target.buttonSubmit = null;
    target.buttonCancel = null;
  }
}
