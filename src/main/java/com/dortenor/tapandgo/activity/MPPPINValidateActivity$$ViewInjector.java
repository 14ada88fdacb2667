/*
 * Binds the four @InjectView fields of MPPPINValidateActivity to views found in source by id,
 * casting each view to its field's type. findRequiredView fails, naming the quoted field, when an
 * id is missing. reset nulls the same fields so the activity stops holding the views.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class MPPPINValidateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.MPPPINValidateActivity target, Object source) {
    View view;
    // upper_layout becomes errorMsgContainer, the container the activity shows or hides for the
    // retry-count warning.
    view = finder.findRequiredView(source, R.id.upper_layout, "field 'errorMsgContainer'");
    target.errorMsgContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.editText_pin_validate_pin, "field 'editTextPin'");
    target.editTextPin = (EditText) view;
    view = finder.findRequiredView(source, R.id.button_pin_validate_submit, "field 'btnSubmit'");
    target.btnSubmit = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_pin_reset, "field 'btnReset'");
    target.btnReset = (CustomButton) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.MPPPINValidateActivity target) {
    target.errorMsgContainer = null;
    target.editTextPin = null;
    target.btnSubmit = null;
    target.btnReset = null;
  }
}
