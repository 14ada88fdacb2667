/*
 * Copies the five views of the PIN reset layout into the activity's fields by resource id, and can
 * clear those fields again.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * Holds only static helpers and keeps no state of its own.
 */
public class PINResetForPlasticCardActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails with the quoted field name; each view is then
   * cast to the field's type, EditText or CustomButton.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.PINResetForPlasticCardActivity target, Object source) {
                  View view;
                  view = finder.findRequiredView(source, R.id.editText_pin_reset_puk, "field 'editTextPUK'" );
                  target.editTextPUK = (EditText) view;
                view = finder.findRequiredView(source, R.id.editText_pin_reset_new_pin, "field 'editTextNewPin'" );
                  target.editTextNewPin = (EditText) view;
                view = finder.findRequiredView(source, R.id.editText_pin_reset_reenter_pin, "field 'editTextRePin'" );
                  target.editTextRePin = (EditText) view;
                view = finder.findRequiredView(source, R.id.button_pin_reset_submit, "field 'buttonSubmit'" );
                  target.buttonSubmit = (CustomButton) view;
                view = finder.findRequiredView(source, R.id.button_pin_reset_cancel, "field 'buttonCancel'" );
                  target.buttonCancel = (CustomButton) view;
          }

      /**
       * Sets every field bound by inject back to null, leaving the target with no view references.
       */
      public static void reset(com.dortenor.tapandgo.activity.PINResetForPlasticCardActivity target) {
            target.editTextPUK = null;
          target.editTextNewPin = null;
          target.editTextRePin = null;
          target.buttonSubmit = null;
          target.buttonCancel = null;
    }
  }
