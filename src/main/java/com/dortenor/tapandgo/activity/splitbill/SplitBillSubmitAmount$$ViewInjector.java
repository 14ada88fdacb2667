/*
 * Binds the eight view fields of SplitBillSubmitAmount to views found by resource id, and clears
 * them again. inject resolves each field through the finder and casts it to the field's widget
 * type. reset sets the same fields back to null. inject has to run before the activity reads any
 * of these fields, and after reset they hold null until inject runs again.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SplitBillSubmitAmount$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids fails at bind time,
   * and the text names the field involved. A view of a different widget type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitAmount target, Object source) {
    target.debtorAmountListview = (ListView) finder.findRequiredView(source, R.id.listview_debtor_amount, "field 'debtorAmountListview'");
    target.nextButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'nextButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.totalAmountEdittext = (EditText) finder.findRequiredView(source, R.id.edittext_total_amount, "field 'totalAmountEdittext'");
    target.eventTextview = (EditText) finder.findRequiredView(source, R.id.edittext_event, "field 'eventTextview'");
    target.eventDateTextview = (TextView) finder.findRequiredView(source, R.id.textview_event_date, "field 'eventDateTextview'");
    target.shareEquallyCheckbox = (CheckBox) finder.findRequiredView(source, R.id.checkbox_share_equally, "field 'shareEquallyCheckbox'");
    target.includeMeCheckbox = (CheckBox) finder.findRequiredView(source, R.id.checkbox_include_me, "field 'includeMeCheckbox'");
  }

  /**
   * Clears exactly the fields that inject sets, so the activity keeps no reference to the views.
   */
  public static void reset(com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitAmount target) {
    target.debtorAmountListview = null;
    target.nextButton = null;
    target.cancelButton = null;
    target.totalAmountEdittext = null;
    target.eventTextview = null;
    target.eventDateTextview = null;
    target.shareEquallyCheckbox = null;
    target.includeMeCheckbox = null;
  }
}
