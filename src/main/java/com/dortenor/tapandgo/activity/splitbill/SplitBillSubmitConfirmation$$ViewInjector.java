/*
 * Binds the split-bill confirmation activity's view fields to views found by id in a source
 * through a ButterKnife finder, and clears them again. inject must run after the matching layout
 * is in place. Each lookup is required, so an id missing from the layout makes the finder fail.
 * The quoted description names the field in that failure.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SplitBillSubmitConfirmation$$ViewInjector {
  /**
   * Looks up eight views: the debtor list, the send and cancel buttons, and five text views for
   * the total, the head count, the event name, the event date and the include-me label. The casts
   * assume each id belongs to a view of that type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation target, Object source) {
    target.debtorListview = (ListView) finder.findRequiredView(source, R.id.listview_debtor, "field 'debtorListview'");
    target.sendButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'sendButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.totalAmountTextview = (TextView) finder.findRequiredView(source, R.id.textview_total_amount, "field 'totalAmountTextview'");
    target.numberOfPeopleTextview = (TextView) finder.findRequiredView(source, R.id.textview_number_of_people, "field 'numberOfPeopleTextview'");
    target.eventTextview = (TextView) finder.findRequiredView(source, R.id.textview_event, "field 'eventTextview'");
    target.eventDateTextview = (TextView) finder.findRequiredView(source, R.id.textview_event_date, "field 'eventDateTextview'");
    target.includeMeTextview = (TextView) finder.findRequiredView(source, R.id.textview_include_me, "field 'includeMeTextview'");
  }

  /**
   * Nulls every field that inject set, so the target keeps no view references. Anything that reads
   * these fields after this sees null.
   */
  public static void reset(com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation target) {
    target.debtorListview = null;
    target.sendButton = null;
    target.cancelButton = null;
    target.totalAmountTextview = null;
    target.numberOfPeopleTextview = null;
    target.eventTextview = null;
    target.eventDateTextview = null;
    target.includeMeTextview = null;
  }
}
