/*
 * Binds the activity's view fields to views found in source by resource id, and clears them again.
 * Each lookup passes a description naming the field, which is used when a required view is
 * missing. reset sets every field back to null so the activity no longer holds the views.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TransferAmountActivity$$ViewInjector {
  /**
   * Each cast must match the widget type in the layout for that id, or a ClassCastException is
   * thrown.
   */
  public static void inject(ButterKnife.Finder finder, final TransferAmountActivity target, Object source) {
    target.creditCardNum = (TextView) finder.findRequiredView(source, R.id.credit_card_num, "field 'creditCardNum'");
    target.accountNameLayout = (RelativeLayout) finder.findRequiredView(source, R.id.relativeLayout_accout_name, "field 'accountNameLayout'");
    target.accountName = (TextView) finder.findRequiredView(source, R.id.acc_name, "field 'accountName'");
    target.amountEt = (EditText) finder.findRequiredView(source, R.id.transfer_amount_et, "field 'amountEt'");
    target.emojiEtButton = (ImageButton) finder.findRequiredView(source, R.id.transfer_amount_emoji_button, "field 'emojiEtButton'");
    target.emojiEt = (ImageView) finder.findRequiredView(source, R.id.transfer_amount_emoji, "field 'emojiEt'");
    target.amountNextButton = (CustomButton) finder.findRequiredView(source, R.id.transfer_amount_next_button, "field 'amountNextButton'");
    target.amountCancelButton = (CustomButton) finder.findRequiredView(source, R.id.transfer_amount_cancel_button, "field 'amountCancelButton'");
  }

  public static void reset(TransferAmountActivity target) {
    target.creditCardNum = null;
    target.accountNameLayout = null;
    target.accountName = null;
    target.amountEt = null;
    target.emojiEtButton = null;
    target.emojiEt = null;
    target.amountNextButton = null;
    target.amountCancelButton = null;
  }
}
