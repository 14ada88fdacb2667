/*
 * Binds CardInfoFragment's view fields to the views with matching IDs in an inflated layout, and
 * clears them again. inject looks up each ID through the ButterKnife Finder, which searches
 * whatever source object it is given, and casts the view it finds to the field's declared type.
 * reset sets the same fields back to null. The fields listed in both methods must stay in step
 * with the @InjectView annotations on the fragment. A field added there needs a lookup here and a
 * null assignment in reset.
 */
package com.dortenor.tapandgo.fragment;

import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class CardInfoFragment$$ViewInjector {
    /**
     * Every lookup is required, so a missing ID makes findRequiredView throw, naming the field
     * from its description string. The method then stops at the first missing view and leaves the
     * fields before it assigned. A view of the wrong class fails at the cast with
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final CardInfoFragment target, Object source) {
        target.linearLayoutBalance = (LinearLayout) finder.findRequiredView(source, R.id.card_info_balance_linealayout, "field 'linearLayoutBalance'");
        target.linearLayoutBalanceLimit = (LinearLayout) finder.findRequiredView(source, R.id.card_info_balance_limit_linealayout, "field 'linearLayoutBalanceLimit'");
        target.linearLayoutMobileNumber = (LinearLayout) finder.findRequiredView(source, R.id.card_info_mobile_number_linealayout, "field 'linearLayoutMobileNumber'");
        target.textViewBalance = (TextView) finder.findRequiredView(source, R.id.card_info_balance, "field 'textViewBalance'");
        target.textViewBalanceLimit = (TextView) finder.findRequiredView(source, R.id.card_info_balance_limit, "field 'textViewBalanceLimit'");
        target.textViewMobileNumber = (TextView) finder.findRequiredView(source, R.id.card_info_mobile_number, "field 'textViewMobileNumber'");
        // The card sections and add-card rows bound here are the ones the fragment's initUI shows
        // or hides according to the card mode.
        target.virtualCardLayout = (LinearLayout) finder.findRequiredView(source, R.id.scroll_view_virtual_card, "field 'virtualCardLayout'");
        target.plasticCardLayout = (LinearLayout) finder.findRequiredView(source, R.id.scroll_view_plastic_card, "field 'plasticCardLayout'");
        target.addVirtualCardLayout = (LinearLayout) finder.findRequiredView(source, R.id.linear_layout_add_virtual_card, "field 'addVirtualCardLayout'");
        target.addPlasticCardLayout = (LinearLayout) finder.findRequiredView(source, R.id.linear_layout_add_plastic_card, "field 'addPlasticCardLayout'");
        target.buttonShowDetails = (CustomButton) finder.findRequiredView(source, R.id.card_info_show_details, "field 'buttonShowDetails'");
        target.buttonHideDetails = (CustomButton) finder.findRequiredView(source, R.id.card_info_hide_details, "field 'buttonHideDetails'");
        target.buttonUpgradeToClassic = (CustomButton) finder.findRequiredView(source, R.id.card_info_upgrade_to_classic, "field 'buttonUpgradeToClassic'");
        target.buttonUpgradeToStarter = (CustomButton) finder.findRequiredView(source, R.id.card_info_upgrade_to_starter, "field 'buttonUpgradeToStarter'");
        target.textviewUpgradeToStarter = (TextView) finder.findRequiredView(source, R.id.card_info_upgrade_to_starter_hint, "field 'textviewUpgradeToStarter'");
        target.textViewVirtualCardNumber = (TextView) finder.findRequiredView(source, R.id.card_info_virtual_card_number, "field 'textViewVirtualCardNumber'");
        target.textViewPlasticCardNumber = (TextView) finder.findRequiredView(source, R.id.card_info_plastic_card_number, "field 'textViewPlasticCardNumber'");
        target.textViewExpiryDate = (TextView) finder.findRequiredView(source, R.id.card_info_expiry_date, "field 'textViewExpiryDate'");
        target.textViewCvc2 = (TextView) finder.findRequiredView(source, R.id.card_info_cvc2, "field 'textViewCvc2'");
        // Only the e-commerce switch is bound here. The fragment attaches its change listener
        // later, in initUI.
        target.eCommerceEnableSwitch = (Switch) finder.findRequiredView(source, R.id.switch_always_on, "field 'eCommerceEnableSwitch'");
        target.masterDisabledContent = (TextView) finder.findRequiredView(source, R.id.textView_setting_ecommerce_master_disable, "field 'masterDisabledContent'");
        target.hintContent = (TextView) finder.findRequiredView(source, R.id.textView_setting_ecommerce_setting_hint, "field 'hintContent'");
        target.parentalControlLinearlayout = (LinearLayout) finder.findRequiredView(source, R.id.linear_layout_parental_control, "field 'parentalControlLinearlayout'");
        target.parentalControlButton = (CustomButton) finder.findRequiredView(source, R.id.button_parental_control, "field 'parentalControlButton'");
    }

    /**
     * Drops all 24 view references. After this, any fragment code that touches one of these views
     * without a null check would throw NullPointerException, which is why methods such as
     * showCardBalance and showMaskVirtualCardInfo test their views first.
     */
    public static void reset(CardInfoFragment target) {
        target.linearLayoutBalance = null;
        target.linearLayoutBalanceLimit = null;
        target.linearLayoutMobileNumber = null;
        target.textViewBalance = null;
        target.textViewBalanceLimit = null;
        target.textViewMobileNumber = null;
        target.virtualCardLayout = null;
        target.plasticCardLayout = null;
        target.addVirtualCardLayout = null;
        target.addPlasticCardLayout = null;
        target.buttonShowDetails = null;
        target.buttonHideDetails = null;
        target.buttonUpgradeToClassic = null;
        target.buttonUpgradeToStarter = null;
        target.textviewUpgradeToStarter = null;
        target.textViewVirtualCardNumber = null;
        target.textViewPlasticCardNumber = null;
        target.textViewExpiryDate = null;
        target.textViewCvc2 = null;
        target.eCommerceEnableSwitch = null;
        target.masterDisabledContent = null;
        target.hintContent = null;
        target.parentalControlLinearlayout = null;
        target.parentalControlButton = null;
    }
}
