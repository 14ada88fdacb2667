/*
 * Assigns the eight view fields of a CashInResultActivity by resource id from a source, and reset
 * nulls them again. The views are the sender, amount, status text and icon, message, reference
 * number and card number, plus the back button.
 */
package com.dortenor.tapandgo.activity.cashinout;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class CashInResultActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, so a missing id stops injection with an error naming the
     * field in the quoted text. Each cast assumes the id points to that widget type.
     */
    public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.cashinout.CashInResultActivity target, Object source) {
        target.tvTransferFrom = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_transfer_from, "field 'tvTransferFrom'");
        target.tvTransferAmount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_transfer_amount, "field 'tvTransferAmount'");
        target.tvTransferStatus = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_transfer_status, "field 'tvTransferStatus'");
        target.ivStatus = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
        target.tvResultMsg = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_result_msg, "field 'tvResultMsg'");
        target.tvRefNo = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_ref_no, "field 'tvRefNo'");
        target.tvCardNo = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_card_no, "field 'tvCardNo'");
        target.btnBack = (android.widget.Button) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    }

    /**
     * Clears only the field references set by inject. The views themselves are left untouched.
     */
    public static void reset(com.dortenor.tapandgo.activity.cashinout.CashInResultActivity target) {
        target.tvTransferFrom = null;
        target.tvTransferAmount = null;
        target.tvTransferStatus = null;
        target.ivStatus = null;
        target.tvResultMsg = null;
        target.tvRefNo = null;
        target.tvCardNo = null;
        target.btnBack = null;
    }
}
