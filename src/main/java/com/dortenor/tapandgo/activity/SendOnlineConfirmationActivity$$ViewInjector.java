/*
 * Binds the confirmation screen's ten view fields from a layout source and clears them again.
 * inject looks up each id as optional, so an id missing from the current layout leaves its field
 * null instead of failing. It then casts the found view to the field's type. reset sets each of
 * those same fields back to null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SendOnlineConfirmationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.SendOnlineConfirmationActivity target, Object source) {
    View view;
    // Any view found under this id must be an ImageView, otherwise the cast throws
    // ClassCastException; the same holds for each later lookup and its field type.
    view = finder.findOptionalView(source, R.id.send_online_confirmation_photo);
    target.confirmationPhoto = (ImageView) view;
    view = finder.findOptionalView(source, R.id.confirmation_name);
    target.confirmationName = (TextView) view;
    view = finder.findOptionalView(source, R.id.confirmation_number);
    target.confirmationNumber = (TextView) view;
    view = finder.findOptionalView(source, R.id.confirmation_amount);
    target.confirmationAmount = (TextView) view;
    view = finder.findOptionalView(source, R.id.master_card_number);
    target.cardNumber = (TextView) view;
    view = finder.findOptionalView(source, R.id.confirmation_emoji);
    target.confirmationEmoji = (ImageView) view;
    // Both buttons are cast to CustomButton, so the layout must declare them with that class.
    view = finder.findOptionalView(source, R.id.send_online_confirmation_next_button);
    target.nextButton = (CustomButton) view;
    view = finder.findOptionalView(source, R.id.send_online_confirmation_cancel_button);
    target.cancelButton = (CustomButton) view;
    view = finder.findOptionalView(source, R.id.send_online_confirmation_sliding_background);
    target.slidingBackground = (LinearLayout) view;
    view = finder.findOptionalView(source, R.id.send_online_confirmation_sliding_button);
    target.slidingButton = (ImageView) view;
  }

  /**
   * Nulling the fields drops the activity's references to the views once the layout is no longer
   * in use.
   */
  public static void reset(com.dortenor.tapandgo.activity.SendOnlineConfirmationActivity target) {
    target.confirmationPhoto = null;
    target.confirmationName = null;
    target.confirmationNumber = null;
    target.confirmationAmount = null;
    target.cardNumber = null;
    target.confirmationEmoji = null;
    target.nextButton = null;
    target.cancelButton = null;
    target.slidingBackground = null;
    target.slidingButton = null;
  }
}
