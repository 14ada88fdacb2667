/*
 * Binds the activity's view fields to views found by resource id, and clears them again. inject
 * looks each field's view up through the finder in the given source, which is usually the activity
 * itself. reset nulls the same ten fields. A field that inject sets should also be cleared in
 * reset, and the reverse.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * SplitBillPaymentConfirmation $$ViewInjector
 * - binds and resets the views of SplitBillPaymentConfirmation
 */
public class SplitBillPaymentConfirmation$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentConfirmation target, Object source) {
    // findOptionalView returns null instead of throwing when the id is missing from the layout,
    // which matches the @Optional fields. Code that uses these fields must cope with null when a
    // layout lacks a view.
    target.confirmationPhoto = (ImageView) finder.findOptionalView(source, R.id.send_online_confirmation_photo);
    target.confirmationName = (TextView) finder.findOptionalView(source, R.id.confirmation_name);
    target.confirmationNumber = (TextView) finder.findOptionalView(source, R.id.confirmation_number);
    target.confirmationAmount = (TextView) finder.findOptionalView(source, R.id.confirmation_amount);
    target.cardNumber = (TextView) finder.findOptionalView(source, R.id.master_card_number);
    target.confirmationEmoji = (ImageView) finder.findOptionalView(source, R.id.confirmation_emoji);
    target.nextButton = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findOptionalView(source, R.id.send_online_confirmation_next_button);
    target.cancelButton = (CustomButton) finder.findOptionalView(source, R.id.send_online_confirmation_cancel_button);
    target.slidingBackground = (LinearLayout) finder.findOptionalView(source, R.id.send_online_confirmation_sliding_background);
    target.slidingButton = (ImageView) finder.findOptionalView(source, R.id.send_online_confirmation_sliding_button);
  }

  /**
   * Dropping every reference lets the target stop holding on to views from a layout it no longer
   * uses.
   */
  public static void reset(SplitBillPaymentConfirmation target) {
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
