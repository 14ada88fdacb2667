/*
 * Binds the activity's two ticket buttons from the layout and clears them again: inject looks up
 * each required id, casts it to CustomButton and fails if it is missing, while reset nulls both
 * fields.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class WineAndDineIntroActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WineAndDineIntroActivity target, Object source) {
    target.buyTicketButton = ((CustomButton) finder.findRequiredView(source, R.id.btn_buy_ticket, "field 'buyTicketButton'"));
    target.purchasedTicketButton = ((CustomButton) finder.findRequiredView(source, R.id.btn_purchased_ticket, "field 'purchasedTicketButton'"));
  }

  public static void reset(WineAndDineIntroActivity target) {
    target.buyTicketButton = null;
    target.purchasedTicketButton = null;
  }
}
