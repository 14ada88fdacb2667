/*
 * Binds the activity's nine annotated view fields to views found by resource id in a given source,
 * and clears them again. inject looks up each id through the ButterKnife finder, which fails with
 * the field description in its message when a required view is absent, then casts the view to the
 * field's type. reset sets every one of those fields back to null, so the activity keeps no
 * reference to its views.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SupperMomentBuyTicketActivity$$ViewInjector {
  /**
   * The ui_btn_negative and ui_btn_positive ids become cancelButton and confirmButton. A view of a
   * different type at any id fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentBuyTicketActivity target, Object source) {
    target.ticketTypeTextview = (TextView) finder.findRequiredView(source, R.id.textview_ticket_type, "field 'ticketTypeTextview'");
    target.costPerTicketTextview = (TextView) finder.findRequiredView(source, R.id.textview_cost_per_ticket, "field 'costPerTicketTextview'");
    target.totalAmountTextview = (TextView) finder.findRequiredView(source, R.id.textview_total_amount, "field 'totalAmountTextview'");
    target.buyTicketReminderTextview = (TextView) finder.findRequiredView(source, R.id.textview_buy_ticket_reminder, "field 'buyTicketReminderTextview'");
    target.quantityDisplayTextview = (TextView) finder.findRequiredView(source, R.id.textview_quantity_display, "field 'quantityDisplayTextview'");
    target.quantitySpinner = (Spinner) finder.findRequiredView(source, R.id.spinner_quantity, "field 'quantitySpinner'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.confirmButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'confirmButton'");
    target.tncButton = (Button) finder.findRequiredView(source, R.id.button_tnc_info, "field 'tncButton'");
  }

  /**
   * Touches only the nine view fields and leaves the injected manager as it is.
   */
  public static void reset(com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentBuyTicketActivity target) {
    target.ticketTypeTextview = null;
    target.costPerTicketTextview = null;
    target.totalAmountTextview = null;
    target.buyTicketReminderTextview = null;
    target.quantityDisplayTextview = null;
    target.quantitySpinner = null;
    target.cancelButton = null;
    target.confirmButton = null;
    target.tncButton = null;
  }
}
