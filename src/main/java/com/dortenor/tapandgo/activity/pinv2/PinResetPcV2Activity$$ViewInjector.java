package com.dortenor.tapandgo.activity.pinv2;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * Injects the views of the PIN reset page: the PUK, new PIN and re-entered PIN
 * fields and the submit and cancel buttons.
 */
public class PinResetPcV2Activity$$ViewInjector {
  /**
   * Assign the view injection.
   */
  public static void inject(ButterKnife.Finder finder, final PinResetPcV2Activity target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the label names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.editText_pin_reset_puk, "field 'editTextPUK'");
    target.editTextPUK = (EditText)view;
    view = finder.findRequiredView(source, R.id.editText_pin_reset_new_pin, "field 'editTextNewPin'");
    target.editTextNewPin = (EditText)view;
    view = finder.findRequiredView(source, R.id.editText_pin_reset_reenter_pin, "field 'editTextRePin'");
    target.editTextRePin = (EditText)view;
    view = finder.findRequiredView(source, R.id.button_pin_reset_submit, "field 'buttonSubmit'");
    target.buttonSubmit = (CustomButton)view;
    view = finder.findRequiredView(source, R.id.button_pin_reset_cancel, "field 'buttonCancel'");
    target.buttonCancel = (CustomButton)view;
  }

  /**
   * Clears the injected views.
   */
  public static void reset(PinResetPcV2Activity target) {
    // After this, the activity's listeners and validate would hit null views, so it belongs only
    // where the views are no longer used.
    target.editTextPUK = null;
    target.editTextNewPin = null;
    target.editTextRePin = null;
    target.buttonSubmit = null;
    target.buttonCancel = null;

  }
}
