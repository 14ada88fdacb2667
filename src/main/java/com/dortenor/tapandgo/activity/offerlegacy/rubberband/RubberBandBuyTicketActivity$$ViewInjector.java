/*
 * Binds the activity's nine view fields to views found by ID in the given source, and clears them
 * again. inject casts each found view to the field's type. findRequiredView fails instead of
 * returning null when the layout lacks an ID, and the quoted description names the field in that
 * error. reset sets the same nine fields back to null so the activity stops holding those views.
 */
package com.dortenor.tapandgo.activity.offerlegacy.rubberband;

import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class RubberBandBuyTicketActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final RubberBandBuyTicketActivity target, Object source)
    {
        target.ticketTypeTextview        = (TextView)       finder.findRequiredView(source, R.id.textview_ticket_type,         "field 'ticketTypeTextview'");
        target.costPerTicketTextview     = (TextView)       finder.findRequiredView(source, R.id.textview_cost_per_ticket,     "field 'costPerTicketTextview'");
        target.totalAmountTextview       = (TextView)       finder.findRequiredView(source, R.id.textview_total_amount,        "field 'totalAmountTextview'");
        target.buyTicketReminderTextview = (TextView)       finder.findRequiredView(source, R.id.textview_buy_ticket_reminder, "field 'buyTicketReminderTextview'");
        target.quantityDisplayTextview   = (TextView)       finder.findRequiredView(source, R.id.textview_quantity_display,    "field 'quantityDisplayTextview'");
        target.quantitySpinner           = (Spinner)        finder.findRequiredView(source, R.id.spinner_quantity,             "field 'quantitySpinner'");
        // The cancel and confirm buttons come from the shared ui_btn_negative and ui_btn_positive
        // IDs rather than IDs named after this screen.
        target.cancelButton              = (CustomButton)   finder.findRequiredView(source, R.id.ui_btn_negative,                "field 'cancelButton'");
        target.confirmButton             = (CustomButton)   finder.findRequiredView(source, R.id.ui_btn_positive,                "field 'confirmButton'");
        target.tncButton                 = (Button)   finder.findRequiredView(source, R.id.button_tnc_info,                      "field 'tncButton'");

    }

    /**
     * Clears exactly the fields inject sets, so a field added to one method must be added to the
     * other.
     */
    public static void reset(RubberBandBuyTicketActivity target)
    {
        target.ticketTypeTextview        = null;
        target.costPerTicketTextview     = null;
        target.totalAmountTextview       = null;
        target.buyTicketReminderTextview = null;
        target.quantityDisplayTextview   = null;
        target.quantitySpinner           = null;
        target.cancelButton              = null;
        target.confirmButton             = null;
        target.tncButton                 = null;
    }
}
