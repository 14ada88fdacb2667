/*
 * Assigns the fifteen view fields of SettingFragment from a source by resource id. reset sets the
 * same fifteen fields back to null. A field bound in inject must also be cleared in reset, and the
 * annotated fields in SettingFragment must stay in step with both methods.
 */
package com.dortenor.tapandgo.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SettingFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is missing from the
   * source. Each cast fails if the view found has another type. So the inflated layout must
   * contain all fifteen ids, each with a matching widget class.
   */
  public static void inject(ButterKnife.Finder finder, SettingFragment target, Object source) {
    target.btnChangePin = (CustomButton) finder.findRequiredView(source, R.id.button_setting_change_pin, "field 'btnChangePin'");
    target.btnResetPin = (CustomButton) finder.findRequiredView(source, R.id.button_setting_reset_pin, "field 'btnResetPin'");
    target.btnPinAtLaunch = (CustomButton) finder.findRequiredView(source, R.id.edit_button_pin_at_launch, "field 'btnPinAtLaunch'");
    target.btnEnablePin = (CustomButton) finder.findRequiredView(source, R.id.edit_button_pay_settings, "field 'btnEnablePin'");
    target.btnRetailPayment = (CustomButton) finder.findRequiredView(source, R.id.retail_payment_edit_button, "field 'btnRetailPayment'");
    target.btnEnableP2P = (CustomButton) finder.findRequiredView(source, R.id.edit_button_p2p_settings, "field 'btnEnableP2P'");
    target.buttonAlerts = (CustomButton) finder.findRequiredView(source, R.id.edit_button_alert_settings, "field 'buttonAlerts'");
    target.buttonECommerce = (CustomButton) finder.findRequiredView(source, R.id.edit_button_ecommerce_settings, "field 'buttonECommerce'");
    target.layoutUpdateMsisdn = (LinearLayout) finder.findRequiredView(source, R.id.update_msisdn_settings_layout, "field 'layoutUpdateMsisdn'");
    target.buttonChangeMsisdn = (CustomButton) finder.findRequiredView(source, R.id.update_mobile_number_button, "field 'buttonChangeMsisdn'");
    target.buttonUnpairCard = (CustomButton) finder.findRequiredView(source, R.id.unpair_card_button, "field 'buttonUnpairCard'");
    target.layoutPaySettings = (LinearLayout) finder.findRequiredView(source, R.id.pay_settings_layout, "field 'layoutPaySettings'");
    target.layoutRetailPaymentSettings = (LinearLayout) finder.findRequiredView(source, R.id.retail_payment_settings_layout, "field 'layoutRetailPaymentSettings'");
    target.imageEnablePin = (ImageView) finder.findRequiredView(source, R.id.setting_enable_pin_icon, "field 'imageEnablePin'");
    target.imageRetailPayment = (ImageView) finder.findRequiredView(source, R.id.setting_retail_payment_icon, "field 'imageRetailPayment'");
  }

  /**
   * Clearing the fields drops the fragment's references to the old view tree, so none of them may
   * be used after reset until inject runs again.
   */
  public static void reset(SettingFragment target) {
    target.btnChangePin = null;
    target.btnResetPin = null;
    target.btnPinAtLaunch = null;
    target.btnEnablePin = null;
    target.btnRetailPayment = null;
    target.btnEnableP2P = null;
    target.buttonAlerts = null;
    target.buttonECommerce = null;
    target.layoutUpdateMsisdn = null;
    target.buttonChangeMsisdn = null;
    target.buttonUnpairCard = null;
    target.layoutPaySettings = null;
    target.layoutRetailPaymentSettings = null;
    target.imageEnablePin = null;
    target.imageRetailPayment = null;
  }
}
