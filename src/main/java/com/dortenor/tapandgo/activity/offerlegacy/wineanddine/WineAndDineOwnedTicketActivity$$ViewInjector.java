/*
 * Binds the activity's three view fields to views found by id in source, and clears them again.
 * findRequiredView raises an error if a view is missing, and its description string names the
 * field in that error. reset sets each field back to null so the views are no longer held.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class WineAndDineOwnedTicketActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final WineAndDineOwnedTicketActivity target, Object source) {
        target.numberOfTicketOwnedTextview =
                (TextView) finder.findRequiredView(source, R.id.textview_number_of_purchased_ticket, "field 'numberOfTicketOwnedTextview'");
        target.ticketList =
                (ListView) finder.findRequiredView(source, R.id.listview_purchased_ticket, "field 'ticketList'");
        target.tncButton =
                (Button) finder.findRequiredView(source, R.id.button_tnc_info, "field 'tncButton'");
    }

    public static void reset(WineAndDineOwnedTicketActivity target) {
        target.numberOfTicketOwnedTextview = null;
        target.ticketList = null;
        target.tncButton = null;
    }
}
