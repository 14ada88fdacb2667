/*
 * Binds the views of CustomerInfoActivity to its fields through a ButterKnife finder, and clears
 * them again. inject looks up five required views by resource id and casts each one to its field's
 * type; reset sets the same five fields back to null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class CustomerInfoActivity$$ViewInjector {
  /**
   * Each lookup passes a field description so the finder can report a missing id. A view of the
   * wrong class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.CustomerInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_customer_info_name, "field 'textViewName'");
    target.textViewName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView_customer_info_id, "field 'textViewID'");
    target.textViewID = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView_customer_info_address, "field 'textViewAddress'");
    target.textViewAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_customer_info_ok, "field 'buttonOK'");
    target.buttonOK = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_customer_info_reset, "field 'buttonReset'");
    target.buttonReset = (CustomButton) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.CustomerInfoActivity target) {
    target.textViewName = null;
    target.textViewID = null;
    target.textViewAddress = null;
    target.buttonOK = null;
    target.buttonReset = null;
  }
}
