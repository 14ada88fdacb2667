/*
 * Binds ten view fields of SlaveAccountSettingActivity to views found by id in the given source,
 * and clears them again. inject looks each id up through the ButterKnife finder and casts the view
 * to the field's type. reset sets the same fields back to null, so the activity stops holding
 * those view objects. inject must run after the layout holding these ids is in place, because
 * every lookup is required.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

/**
 * Injector for com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSettingActivity.
 */
public class SlaveAccountSettingActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an exception naming the quoted field when the id is
   * absent from source. The cast that follows fails if the view found is of another type, for
   * example a plain TextView where a CustomButton is expected.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_icon, "field 'iconImageview'");
    target.iconImageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_nickname, "field 'nicknameTextview'");
    target.nicknameTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_profile, "field 'profileButton'");
    target.profileButton = (com.dortenor.tapandgo.ui.custom.CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_online_payment_settings, "field 'onlinePaymentSettingsButton'");
    target.onlinePaymentSettingsButton = (com.dortenor.tapandgo.ui.custom.CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_payment_alert_settings, "field 'paymentAlertSettingsButton'");
    target.paymentAlertSettingsButton = (com.dortenor.tapandgo.ui.custom.CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_unblock_card, "field 'unblockCardButton'");
    target.unblockCardButton = (com.dortenor.tapandgo.ui.custom.CustomButton) view;
    view = finder.findRequiredView(source, R.id.textview_unblock_card_hint, "field 'unblockCardHintTextview'");
    target.unblockCardHintTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_block_card, "field 'blockCardButton'");
    target.blockCardButton = (com.dortenor.tapandgo.ui.custom.CustomButton) view;
    view = finder.findRequiredView(source, R.id.textview_block_card_hint, "field 'blockCardHintTextview'");
    target.blockCardHintTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_remove_account, "field 'removeAccountButton'");
    target.removeAccountButton = (com.dortenor.tapandgo.ui.custom.CustomButton) view;
  }

  /**
   * Clears exactly the ten fields that inject sets and leaves the Dagger-injected fields
   * untouched.
   */
  public static void reset(com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSettingActivity target) {
    target.iconImageview = null;
    target.nicknameTextview = null;
    target.profileButton = null;
    target.onlinePaymentSettingsButton = null;
    target.paymentAlertSettingsButton = null;
    target.unblockCardButton = null;
    target.unblockCardHintTextview = null;
    target.blockCardButton = null;
    target.blockCardHintTextview = null;
    target.removeAccountButton = null;
  }
}
