/*
 * Binds the activity's view fields to views in its layout. inject looks up each of nine views by
 * resource id in source and casts it to the field's type, and reset clears the same nine fields.
 * inject needs a source that already holds these ids, or the lookups fail.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SplitBillDetail$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.splitbill.SplitBillDetail target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.listview_debtor, "field 'debtorList'");
    // Each cast must match the widget class the layout declares for that id, or a
    // ClassCastException is thrown at this point.
    target.debtorList = (ListView) view;
    view = finder.findRequiredView(source, R.id.button_sent_reminder, "field 'sentReminderButton'");
    target.sentReminderButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_delete, "field 'deleteButton'");
    target.deleteButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.spinner_payment_status, "field 'paymentStatusSpinner'");
    target.paymentStatusSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_payment_status_display, "field 'paymentStatusDisplayTextview'");
    target.paymentStatusDisplayTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_details_event, "field 'eventTextview'");
    target.eventTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_details_amount, "field 'amountTextview'");
    target.amountTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_details_date, "field 'dateTextview'");
    target.dateTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_include_me_indicator, "field 'includeMeIndicatorTextview'");
    target.includeMeIndicatorTextview = (TextView) view;
  }

  /**
   * Drops every view reference that inject set, so the target stops holding the old views and each
   * of these fields reads null afterwards.
   */
  public static void reset(com.dortenor.tapandgo.activity.splitbill.SplitBillDetail target) {
    target.debtorList = null;
    target.sentReminderButton = null;
    target.deleteButton = null;
    target.paymentStatusSpinner = null;
    target.paymentStatusDisplayTextview = null;
    target.eventTextview = null;
    target.amountTextview = null;
    target.dateTextview = null;
    target.includeMeIndicatorTextview = null;
  }
}
