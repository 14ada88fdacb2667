/*
 * Binds the reset screen's seven view fields to the views with the matching resource ids, and
 * clears them again. inject looks up each id in source through ButterKnife's finder and casts the
 * view to the field's type; the finder fails with the quoted field description when a view is
 * missing. reset sets the same fields back to null, so the activity no longer holds the views.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PinResetVcV2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity target, Object source) {
    target.editTextPUK = (EditText) finder.findRequiredView(source, R.id.editText_pin_reset_puk, "field 'editTextPUK'");
    target.editTextNewPin = (EditText) finder.findRequiredView(source, R.id.editText_pin_reset_new_pin, "field 'editTextNewPin'");
    target.editTextRePin = (EditText) finder.findRequiredView(source, R.id.editText_pin_reset_reenter_pin, "field 'editTextRePin'");
    target.buttonSubmit = (CustomButton) finder.findRequiredView(source, R.id.button_pin_reset_submit, "field 'buttonSubmit'");
    target.buttonCancel = (CustomButton) finder.findRequiredView(source, R.id.button_pin_reset_cancel, "field 'buttonCancel'");
    target.textViewErrorMsg = (TextView) finder.findRequiredView(source, R.id.textView_pin_reset_invalid_puk, "field 'textViewErrorMsg'");
    target.linearLayoutErrorMsg = (LinearLayout) finder.findRequiredView(source, R.id.linearLayout_pin_reset_invalid_puk, "field 'linearLayoutErrorMsg'");
  }

  /**
   * Must clear exactly the fields inject assigns; a field added to one method needs the matching
   * line in the other.
   */
  public static void reset(com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity target) {
    target.editTextPUK = null;
    target.editTextNewPin = null;
    target.editTextRePin = null;
    target.buttonSubmit = null;
    target.buttonCancel = null;
    target.textViewErrorMsg = null;
    target.linearLayoutErrorMsg = null;
  }
}
