/*
 * Copies the four required views of the PIN entry layout into PinCheckPcV2Activity's fields and
 * clears them again with reset. Each lookup passes its field name as the description used if the
 * view is missing. The casts expect the ids to hold a LinearLayout, an EditText and two
 * CustomButtons.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PinCheckPcV2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.pinv2.PinCheckPcV2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upper_layout, "field 'errorMsgContainer'");
    target.errorMsgContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.editText_pin_validate_pin, "field 'editTextPin'");
    target.editTextPin = (EditText) view;
    view = finder.findRequiredView(source, R.id.button_pin_validate_submit, "field 'btnSubmit'");
    target.btnSubmit = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_pin_reset, "field 'btnReset'");
    target.btnReset = (CustomButton) view;
  }

  /**
   * Nulling all four fields releases the activity's hold on the views.
   */
  public static void reset(com.dortenor.tapandgo.activity.pinv2.PinCheckPcV2Activity target) {
    target.errorMsgContainer = null;
    target.editTextPin = null;
    target.btnSubmit = null;
    target.btnReset = null;
  }
}
