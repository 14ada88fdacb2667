/*
 * Binds the two ticket buttons of SupperMomentPremiumIntroActivity to the views btn_buy_ticket and
 * btn_purchased_ticket through findRequiredView, which fails naming the quoted field when a view
 * is missing; reset clears both references.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SupperMomentPremiumIntroActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SupperMomentPremiumIntroActivity target, Object source) {
    target.buyTicketButton = (CustomButton) finder.findRequiredView(source, R.id.btn_buy_ticket, "field 'buyTicketButton'");
    target.purchasedTicketButton = (CustomButton) finder.findRequiredView(source, R.id.btn_purchased_ticket, "field 'purchasedTicketButton'");
  }

  public static void reset(SupperMomentPremiumIntroActivity target) {
    target.buyTicketButton = null;
    target.purchasedTicketButton = null;
  }
}
