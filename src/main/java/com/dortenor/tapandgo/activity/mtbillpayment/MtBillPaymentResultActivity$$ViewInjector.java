/*
 * Binds the views of MtBillPaymentResultActivity to its fields and clears them again, using
 * ButterKnife's finder. inject looks up each field's view by resource id in the given source and
 * casts it to the field's type, so a widget type in the layout that differs from the field type
 * fails at that cast. reset sets the same fields back to null. The two methods must list the same
 * fields, so any field added to or removed from the activity needs a matching change in both.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class MtBillPaymentResultActivity$$ViewInjector
{

	/**
	 * The description string passed with each lookup names the field, so when a required id is
	 * missing from the layout, the error the finder raises says which field could not be bound.
	 */
	public static void inject(ButterKnife.Finder finder, final MtBillPaymentResultActivity target, Object source)
	{
		target.reasonLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.linearlayout_reason, "field 'reasonLinearLayout'");
		target.rejectReasonTextview = (TextView) finder.findRequiredView(source, R.id.textview_reject_reason, "field 'rejectReasonTextview'");
		target.statusImageview = (ImageView) finder.findRequiredView(source, R.id.status_imageview, "field 'statusImageview'");
		target.merchantNameHeadingTextview = (TextView) finder.findRequiredView(source, R.id.textview_merchant_name_heading, "field 'merchantNameHeadingTextview'");
		target.merchantNameTextView = (TextView) finder.findRequiredView(source, R.id.textview_merchant_name, "field 'merchantNameTextView'");
		target.paymentAmountLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.linearlayout_payment_amount, "field 'paymentAmountLinearLayout'");
		// No cast here, because the field is declared as a plain View and any widget type with
		// this id is accepted.
		target.paymentAmountSeparator = finder.findRequiredView(source, R.id.linearlayout_payment_amount_separator, "field 'paymentAmountSeparator'");
		target.statusTextview = (TextView) finder.findRequiredView(source, R.id.textview_remote_payment_status, "field 'statusTextview'");
		target.paymentAmountTextView = (TextView) finder.findRequiredView(source, R.id.textview_remote_payment_amount, "field 'paymentAmountTextView'");
		target.refNoLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.linearlayout_ref_no, "field 'refNoLinearLayout'");
		target.refNoTextView = (TextView) finder.findRequiredView(source, R.id.textview_ref_no, "field 'refNoTextView'");
		target.merchantRefNoTextView = (TextView) finder.findRequiredView(source, R.id.textview_merchant_ref_no, "field 'merchantRefNoTextView'");
		target.maskPanTextview = (TextView) finder.findRequiredView(source, R.id.textview_tng_no, "field 'maskPanTextview'");
		target.backToCheckTextview = (TextView) finder.findRequiredView(source, R.id.textView_merchant_result_back_to_check_msg, "field 'backToCheckTextview'");
		target.backButton = (CustomButton) finder.findRequiredView(source, R.id.button_back, "field 'backButton'");
	}

	/**
	 * After reset, any access to these fields throws NullPointerException until inject runs again.
	 */
	public static void reset(MtBillPaymentResultActivity target)
	{
		target.reasonLinearLayout = null;
		target.rejectReasonTextview = null;
		target.statusImageview = null;
		target.merchantNameHeadingTextview = null;
		target.merchantNameTextView = null;
		target.paymentAmountLinearLayout = null;
		target.paymentAmountSeparator = null;
		target.statusTextview = null;
		target.paymentAmountTextView = null;
		target.refNoLinearLayout = null;
		target.refNoTextView = null;
		target.merchantRefNoTextView = null;
		target.maskPanTextview = null;
		target.backToCheckTextview = null;
		target.backButton = null;
	}

}
