/*
 * Binds the two button fields of SupperMomentIntroActivity to the views btn_buy_ticket and
 * btn_purchased_ticket; inject fails through findRequiredView when either view is missing, and
 * reset clears both references.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SupperMomentIntroActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, SupperMomentIntroActivity target, Object source) {
        target.buyTicketButton = (CustomButton) finder.findRequiredView(source, R.id.btn_buy_ticket, "field 'buyTicketButton'");
        target.purchasedTicketButton = (CustomButton) finder.findRequiredView(source, R.id.btn_purchased_ticket, "field 'purchasedTicketButton'");
    }

    public static void reset(SupperMomentIntroActivity target) {
        target.buyTicketButton = null;
        target.purchasedTicketButton = null;
    }
}
