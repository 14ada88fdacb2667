/*
 * Binds the views of TransferFragment's layout to its fields through ButterKnife. inject looks up
 * each id in source through the Finder and casts the view to the field's type; findRequiredView
 * throws if an id is absent, naming the field in its message. reset nulls the same ten fields, so
 * the fragment drops its view references. Both methods must cover the same fields: a field added
 * to only one of them is either never bound or never released.
 */
package com.dortenor.tapandgo.fragment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TransferFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final TransferFragment target, Object source) {
    // The quoted text only names the field in the error raised when the view is missing, so it
    // must match the field it describes.
    target.btnSendOnline = (CustomButton)finder.findRequiredView(source, R.id.transfer_button_send_online, "field 'btnSendOnline'");
    target.btnTapToSend = (CustomButton)finder.findRequiredView(source, R.id.transfer_button_tap_to_send, "field 'btnTapToSend'");
    target.btnTapToReceive = (CustomButton)finder.findRequiredView(source, R.id.transfer_button_tap_to_receive, "field 'btnTapToReceive'");
    target.splitBillButton = (Button)finder.findRequiredView(source, R.id.button_splitbill, "field 'splitBillButton'");
    target.p2pButton = (Button)finder.findRequiredView(source, R.id.button_p2p, "field 'p2pButton'");
    target.vcPaymentMethodLinearLayout = (LinearLayout)finder.findRequiredView(source, R.id.linear_layout_vc_payment_method, "field 'vcPaymentMethodLinearLayout'");
    target.p2pLinearlayout = (LinearLayout)finder.findRequiredView(source, R.id.p2p_linearlayout, "field 'p2pLinearlayout'");
    target.splitBillLinearlayout = (LinearLayout)finder.findRequiredView(source, R.id.splitbill_linearlayout, "field 'splitBillLinearlayout'");
    target.createSplitBillButton = (CustomButton)finder.findRequiredView(source, R.id.button_create_split_bill, "field 'createSplitBillButton'");
    target.splitBillListView = (ListView)finder.findRequiredView(source, R.id.split_bill_listview, "field 'splitBillListView'");
  }

  public static void reset(TransferFragment target) {
    target.btnSendOnline = null;
    target.btnTapToSend = null;
    target.btnTapToReceive = null;
    target.splitBillButton = null;
    target.p2pButton = null;
    target.vcPaymentMethodLinearLayout = null;
    target.p2pLinearlayout = null;
    target.splitBillLinearlayout = null;
    target.createSplitBillButton = null;
    target.splitBillListView = null;
  }
}
