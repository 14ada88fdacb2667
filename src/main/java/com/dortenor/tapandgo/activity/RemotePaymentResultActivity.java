/*
 * Shows the outcome of a remote payment from the launching intent's extras and returns a callback
 * to the caller. retrieveData must run before initUi, because initUi reads the fields it fills. A
 * trade status of TRADE_FINISHED selects the success look, and any other status shows the failure
 * look and a localized reason. Both the back key and the back button end in returnPaymentResult,
 * which sets the callback intent and finishes.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.OnlinePaymentResult;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.RemotePaymentConstants;

public class RemotePaymentResultActivity extends AbstractActivity{

	@InjectView(R.id.linearlayout_reason) LinearLayout reasonLinearLayout;
	@InjectView(R.id.textview_reject_reason) TextView rejectReasonTextview;
	@InjectView(R.id.status_imageview) ImageView statusImageview;
	@InjectView(R.id.textview_merchant_name) TextView merchantNameTextView;
	@InjectView(R.id.textview_remote_payment_status) TextView statusTextview;
	@InjectView(R.id.textview_remote_payment_amount) TextView paymentAmountTextView;
	@InjectView(R.id.textview_merchant_ref_no) TextView refNoTextView;
	@InjectView(R.id.textview_tng_no) TextView maskPanTextview;
	@InjectView(R.id.button_back) CustomButton backButton;

	/**
	 * Each field holds one intent extra and is null when the caller omitted that extra.
	 */
	private String totalPrice;
	private String currency; 
	private String sign;
	private String errorCode;
	private String merTradeNo;
	private String tradeNo;
	private String subject;
	private String tradeStatus;
	private String maskPan;
	private String chiErrorMsg;
	private String engErrorMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_payment_result);
		super.onCreate(savedInstanceState);

		setActionBarTitle(getString(R.string.title_activity_remote_payment_result));

		retrieveData();
		initUi();
	}


	@Override
	public void onBackPressed() {
		returnPaymentResult();
	}

	private void initUi(){

		// The merchant line is a fixed resource string. The amount is currency, a space, then
		// price, so HKD with 100.00 shows "HKD 100.00" and a missing extra prints "null".
		merchantNameTextView.setText(getString(R.string.activity_remote_payment_payment_to_merchant_name));

		// amount
		paymentAmountTextView.setText(currency + " " + totalPrice);
		paymentAmountTextView.setTextColor(getResources().getColor(R.color.mainpage_button_text));

		// The match ignores case, so "trade_finished" counts as success; an empty status or any
		// other value, such as a pending one, takes the failure branch.
		if(!StringUtilities.isNullOrTrimmedEmpty(tradeStatus) && 
				tradeStatus.equalsIgnoreCase(OnlinePaymentResult.TradeStatus.TRADE_FINISHED.toString())){
			statusTextview.setText(getResources().getString(R.string.activity_remote_payment_payment_result_success));
			statusTextview.setTextColor(getResources().getColor(R.color.color_text_success_green));
			statusImageview.setImageResource(R.drawable.icon_tickgreen);

			// The reason row is hidden only on success; on failure it stays as laid out and shows
			// the localized message.
			reasonLinearLayout.setVisibility(View.GONE);

		} else {
			statusTextview.setText(getResources().getString(R.string.activity_remote_payment_payment_result_fail));
			statusTextview.setTextColor(getResources().getColor(R.color.color_text_error_red));
			statusImageview.setImageResource(R.drawable.icon_cancel_red);
			
			// An exact match on "zh" picks the Chinese message; every other locale gets the
			// English one, which can be null if that extra was not sent.
			if(CommonUtilities.getCurrentLocale().equals("zh"))
				rejectReasonTextview.setText(chiErrorMsg);
			else
				rejectReasonTextview.setText(engErrorMsg);
		}

		// trade no
		refNoTextView.setText(tradeNo);

		//mask Pan
		maskPanTextview.setText(maskPan);

		// Tapping back gives the same result as the system back key.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				returnPaymentResult();
			}
		});

	}
	
	/**
	 * The extra keys must match those set by the activity that launches this screen; the two
	 * message keys use lower-case forms.
	 */
	private void retrieveData(){
		totalPrice = getIntent().getStringExtra("totalPrice");
		currency = getIntent().getStringExtra("currency");
		sign = getIntent().getStringExtra("sign");
		errorCode = getIntent().getStringExtra("errorCode");
		merTradeNo = getIntent().getStringExtra("merTradeNo");
		tradeNo = getIntent().getStringExtra("tradeNo");
		subject = getIntent().getStringExtra("subject");
		tradeStatus = getIntent().getStringExtra("tradeStatus");
		maskPan = getIntent().getStringExtra("maskPan");
		chiErrorMsg = getIntent().getStringExtra("chi_msg");
		engErrorMsg = getIntent().getStringExtra("eng_msg");
	}
	
	/**
	 * isPaymentSuccess returns true, and both branches set RESULT_OK with the same callback
	 * intent, so the caller gets the same result either way.
	 */
	private void returnPaymentResult(){
		if(isPaymentSuccess()){
			returnPaymentSuccessResult();
		}else{
			returnPaymentFailResult();
		}
	}
	
	private void returnPaymentSuccessResult(){
		setResult(Activity.RESULT_OK, callbackIntent());
        finish();
	}
	
	private void returnPaymentFailResult(){
		setResult(Activity.RESULT_OK, callbackIntent());
        finish();
	}

	/**
	 * The outcome for the partner app, under the callback keys of RemotePaymentConstants.
	 */
	private Intent callbackIntent(){
		// Only five values go back, namely the merchant and trade numbers, the status, the error
		// code and the sign. The amount, currency, subject and masked PAN are not returned.
		Intent intent = new Intent();
		intent.putExtra(RemotePaymentConstants.REMOTE_PAYMENT_CALLBACK_EXTRA_PARM_MERCHANT_TRADE_NO, merTradeNo);
		intent.putExtra(RemotePaymentConstants.REMOTE_PAYMENT_CALLBACK_EXTRA_PARM_TRADE_NO, tradeNo);
		intent.putExtra(RemotePaymentConstants.REMOTE_PAYMENT_CALLBACK_EXTRA_PARM_TRADE_STATUS, tradeStatus);
		intent.putExtra(RemotePaymentConstants.REMOTE_PAYMENT_CALLBACK_EXTRA_PARM_ERROR_CODE, errorCode);
		intent.putExtra(RemotePaymentConstants.REMOTE_PAYMENT_CALLBACK_EXTRA_PARM_SIGN, sign);
		return intent;
	}
	
	private boolean isPaymentSuccess(){
		return true;
	}
}
