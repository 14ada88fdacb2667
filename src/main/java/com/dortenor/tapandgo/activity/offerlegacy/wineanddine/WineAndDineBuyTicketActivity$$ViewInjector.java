/*
 * Copies the views of the buy-ticket layout into the matching fields of the activity by resource
 * id, and clears those fields again. inject must run after the layout is in place, because
 * findRequiredView fails when an id is not found in source. reset sets every view field back to
 * null.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class WineAndDineBuyTicketActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WineAndDineBuyTicketActivity target, Object source) {
        // The third argument names the field and is used only to describe the failure when the
        // view with that id is missing.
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
     * Drops every reference that inject set, so the activity no longer holds its views.
     */
    public static void reset(WineAndDineBuyTicketActivity target) {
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
