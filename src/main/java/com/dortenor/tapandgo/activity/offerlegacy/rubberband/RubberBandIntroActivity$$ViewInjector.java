/*
 * Binds the activity's two ticket buttons from the layout by id and can clear them again.
 * findRequiredView fails, using the given field description, when an id is absent.
 */
package com.dortenor.tapandgo.activity.offerlegacy.rubberband;

import android.view.View;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class RubberBandIntroActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RubberBandIntroActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_buy_ticket, "field 'buyTicketButton'");
    target.buyTicketButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.btn_purchased_ticket, "field 'purchasedTicketButton'");
    target.purchasedTicketButton = (CustomButton) view;
  }

  /**
   * Drops both view references so the activity no longer holds the views.
   */
  public static void reset(RubberBandIntroActivity target) {
    target.buyTicketButton = null;
    target.purchasedTicketButton = null;
  }
}
