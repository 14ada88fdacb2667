/*
 * Binds the views of a MainPageFragment to its fields and unbinds them again. inject looks up each
 * view in source through the given ButterKnife Finder and casts it to the field's declared type.
 * reset sets every one of those same fields back to null, so once it runs the fragment holds no
 * reference to the old view tree.
 */
package com.dortenor.tapandgo.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

/**
 * Injects the views of MainPageFragment.
 */
public class MainPageFragment$$ViewInjector {
    /**
     * Views fetched with findOptionalView may be absent, which leaves the field null; that is why
     * MainPageFragment checks button_paynow, button_always_on and
     * enable_pin_status_loading_imageview for null before touching them. findRequiredView throws
     * when the view is missing and puts the quoted field description into its message, so a layout
     * lacking any required id cannot be injected at all.
     */
    public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.fragment.MainPageFragment target, Object source) {
        target.enable_pin_status_loading_imageview = (RelativeLayout) finder.findOptionalView(source, R.id.enable_pin_status_loading_imageview);
        target.button_bill_payment = (RelativeLayout) finder.findRequiredView(source, R.id.button_bill_payment, "field 'button_bill_payment'");
        target.button_pay_master = (RelativeLayout) finder.findOptionalView(source, R.id.button_pay_master);
        target.button_paynow = (RelativeLayout) finder.findOptionalView(source, R.id.button_paynow);
        target.button_always_on = (RelativeLayout) finder.findOptionalView(source, R.id.button_always_on);
        target.button_pay_for_pc = (RelativeLayout) finder.findOptionalView(source, R.id.button_pay_for_pc);
        target.button_p2p = (RelativeLayout) finder.findRequiredView(source, R.id.button_p2p, "field 'button_p2p'");
        target.button_cash_in = (RelativeLayout) finder.findRequiredView(source, R.id.button_cash_in, "field 'button_cash_in'");
        target.button_offers = (RelativeLayout) finder.findRequiredView(source, R.id.button_offers, "field 'button_offers'");
        target.button_partners = (RelativeLayout) finder.findRequiredView(source, R.id.button_partners, "field 'button_partners'");
        target.button_setting = (RelativeLayout) finder.findRequiredView(source, R.id.button_setting, "field 'button_setting'");
        target.button_history = (RelativeLayout) finder.findRequiredView(source, R.id.button_history, "field 'button_history'");
        target.imageview_custom_card_face = (ImageView) finder.findRequiredView(source, R.id.imageview_custom_card_face, "field 'imageview_custom_card_face'");
        // The field button_refresh_balance is bound to the view whose id is imageview_card_face,
        // so field name and id differ here; the fragment resizes, shows and hides the card face
        // view through this field.
        target.button_refresh_balance = (ImageView) finder.findRequiredView(source, R.id.imageview_card_face, "field 'button_refresh_balance'");
        target.imageview_edit_card_face = (ImageView) finder.findRequiredView(source, R.id.imageview_edit_card_face, "field 'imageview_edit_card_face'");
        target.relativeLayout_card_container = (RelativeLayout) finder.findRequiredView(source, R.id.relativeLayout_card_container, "field 'relativeLayout_card_container'");
        target.textview_refresh_balance = (TextView) finder.findRequiredView(source, R.id.textview_refresh_balance, "field 'textview_refresh_balance'");
        target.textview_dollar_sign = (TextView) finder.findRequiredView(source, R.id.dollar_sign, "field 'textview_dollar_sign'");
        // textview_card_balance comes from tv_balance and textview_card_balance_title from
        // balance_title; together with dollar_sign these are the views the fragment switches on
        // and off when showing or hiding the balance.
        target.textview_card_balance = (TextView) finder.findRequiredView(source, R.id.tv_balance, "field 'textview_card_balance'");
        target.textview_card_balance_title = (TextView) finder.findRequiredView(source, R.id.balance_title, "field 'textview_card_balance_title'");
        target.ly_balance = (LinearLayout) finder.findRequiredView(source, R.id.ly_balance, "field 'ly_balance'");
    }

    /**
     * Clears exactly the fields that inject sets; a field added to inject but not here would keep
     * pointing at its old view after reset.
     */
    public static void reset(com.dortenor.tapandgo.fragment.MainPageFragment target) {
        target.enable_pin_status_loading_imageview = null;
        target.button_bill_payment = null;
        target.button_pay_master = null;
        target.button_paynow = null;
        target.button_always_on = null;
        target.button_pay_for_pc = null;
        target.button_p2p = null;
        target.button_cash_in = null;
        target.button_offers = null;
        target.button_partners = null;
        target.button_setting = null;
        target.button_history = null;
        target.imageview_custom_card_face = null;
        target.button_refresh_balance = null;
        target.imageview_edit_card_face = null;
        target.relativeLayout_card_container = null;
        target.textview_refresh_balance = null;
        target.textview_dollar_sign = null;
        target.textview_card_balance = null;
        target.textview_card_balance_title = null;
        target.ly_balance = null;
    }
}
