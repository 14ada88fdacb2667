/*
 * Binds the activity's three view fields to views from its layout and clears them again. inject
 * looks up each field by id in the given source through the finder, and reset nulls the same
 * fields.
 */
package com.dortenor.tapandgo.activity.offerlegacy.rubberband;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class RubberBandOwnedTicketActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RubberBandOwnedTicketActivity target, Object source) {
    // The last argument is the description used when the required view is missing.
    target.numberOfTicketOwnedTextview = (TextView) finder.findRequiredView(source, R.id.textview_number_of_purchased_ticket, "field 'numberOfTicketOwnedTextview'");
    target.ticketList = (ListView) finder.findRequiredView(source, R.id.listview_purchased_ticket, "field 'ticketList'");
    target.tncButton = (Button) finder.findRequiredView(source, R.id.button_tnc_info, "field 'tncButton'");
  }

  public static void reset(RubberBandOwnedTicketActivity target) {
    target.numberOfTicketOwnedTextview = null;
    target.ticketList = null;
    target.tncButton = null;
  }
}
