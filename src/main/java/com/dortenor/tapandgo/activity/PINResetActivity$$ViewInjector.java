/*
 * Binds the seven view fields of PINResetActivity from a layout source and clears them again.
 * inject looks up each id through the Finder, casts the view to the field's declared type and
 * assigns it. reset nulls the same fields afterwards.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * Injects and resets the views of {@link PINResetActivity} annotated with
 * {@link butterknife.InjectView}. A missing view makes
 * {@code Finder.findRequiredView} throw.
 */
public class PINResetActivity$$ViewInjector {
  /**
   * The quoted field name goes into the Finder's error message. Every cast must match the view
   * type in the layout, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final PINResetActivity target, Object source) {
    target.editTextPUK = (EditText) finder.findRequiredView(source, R.id.editText_pin_reset_puk, "field 'editTextPUK'");
    target.editTextNewPin = (EditText) finder.findRequiredView(source, R.id.editText_pin_reset_new_pin, "field 'editTextNewPin'");
    target.editTextRePin = (EditText) finder.findRequiredView(source, R.id.editText_pin_reset_reenter_pin, "field 'editTextRePin'");
    target.buttonSubmit = (CustomButton) finder.findRequiredView(source, R.id.button_pin_reset_submit, "field 'buttonSubmit'");
    target.buttonCancel = (CustomButton) finder.findRequiredView(source, R.id.button_pin_reset_cancel, "field 'buttonCancel'");
    target.textViewErrorMsg = (TextView) finder.findRequiredView(source, R.id.textView_pin_reset_invalid_puk, "field 'textViewErrorMsg'");
    target.linearLayoutErrorMsg = (LinearLayout) finder.findRequiredView(source, R.id.linearLayout_pin_reset_invalid_puk, "field 'linearLayoutErrorMsg'");
  }

  /**
   * Clears the same seven fields that inject sets, so the activity holds no view references once
   * its views are released.
   */
  public static void reset(PINResetActivity target) {
    target.editTextPUK = null;
    target.editTextNewPin = null;
    target.editTextRePin = null;
    target.buttonSubmit = null;
    target.buttonCancel = null;
    target.textViewErrorMsg = null;
    target.linearLayoutErrorMsg = null;
  }
}
