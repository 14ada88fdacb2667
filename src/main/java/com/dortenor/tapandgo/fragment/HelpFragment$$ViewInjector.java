/*
 * Binds each of the help screen's views to the matching field of a HelpFragment, and clears those
 * fields again. inject looks up each view by resource id through the ButterKnife finder against
 * the given source, then casts it to CustomButton. reset sets the same eight fields back to null.
 * Call inject before the fragment reads the fields, and call reset once its view is gone so the
 * fragment no longer holds views from a torn-down layout.
 */
package com.dortenor.tapandgo.fragment;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class HelpFragment$$ViewInjector {
    /**
     * findRequiredView fails when an id is missing from the source, and the quoted field name is
     * the text it uses to report which binding failed.
     */
    public static void inject(ButterKnife.Finder finder, HelpFragment target, Object source) {
        target.btnTutorial = (CustomButton) finder.findRequiredView(source, R.id.button_help_tutorial, "field 'btnTutorial'");
        target.btnFaq = (CustomButton) finder.findRequiredView(source, R.id.button_help_faq, "field 'btnFaq'");
        target.btnEmail = (CustomButton) finder.findRequiredView(source, R.id.button_help_email, "field 'btnEmail'");
        target.btnCall = (CustomButton) finder.findRequiredView(source, R.id.button_help_call, "field 'btnCall'");
        target.btnNFCPosition = (CustomButton) finder.findRequiredView(source, R.id.button_nfc_position, "field 'btnNFCPosition'");
        // This lookup has no cast, because the spacing field is declared as a plain View.
        target.btnNFCPositionSpacing = finder.findRequiredView(source, R.id.button_nfc_spacing, "field 'btnNFCPositionSpacing'");
        target.btnServiceCharge = (CustomButton) finder.findRequiredView(source, R.id.button_service_charge, "field 'btnServiceCharge'");
        target.btnUpdateEmail = (CustomButton) finder.findRequiredView(source, R.id.button_update_email, "field 'btnUpdateEmail'");
    }

    public static void reset(HelpFragment target) {
        target.btnTutorial = null;
        target.btnFaq = null;
        target.btnEmail = null;
        target.btnCall = null;
        target.btnNFCPosition = null;
        target.btnNFCPositionSpacing = null;
        target.btnServiceCharge = null;
        target.btnUpdateEmail = null;
    }
}
