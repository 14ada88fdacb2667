/*
 * Binds the activity's ticket count text view from the layout by its id and clears it on reset;
 * findRequiredView fails when the view is missing, naming the field in its message.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class SupperMomentOwnedTicketActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SupperMomentOwnedTicketActivity target, Object source) {
    target.numberOfTicketOwnedTextview = (TextView) finder.findRequiredView(source, R.id.textview_number_of_purchased_ticket, "field 'numberOfTicketOwnedTextview'");
  }

  public static void reset(SupperMomentOwnedTicketActivity target) {
    target.numberOfTicketOwnedTextview = null;
  }
}
