/*
 * Shows the outcome of a merchant payment or pairing, then returns control to the caller. onCreate
 * reads every input from the launching intent's extras into fields through retrieveData, and then
 * initUi uses those fields to fill the injected views. initUi picks success or failure styling
 * through isPaymentSuccess or isPaymentFail. It sets the return-message and button texts from
 * payInitiator. Both the back button and the system back key go through returnPaymentResult. That
 * method closes the screen with RESULT_OK only for a recognised initiator.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.GetPaymentInfoResult;
import com.dortenor.tapandgo.ptom.P2mUtilities;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

public class MtBillPaymentResultActivity extends AbstractActivity {
	/**
	 * Views bound by the generated view injector from the layout set in onCreate, and filled in by
	 * initUi.
	 */
	@InjectView(R.id.linearlayout_reason) LinearLayout reasonLinearLayout;
	@InjectView(R.id.textview_reject_reason) TextView rejectReasonTextview;
	@InjectView(R.id.status_imageview) ImageView statusImageview;
	
	@InjectView(R.id.textview_merchant_name_heading) TextView merchantNameHeadingTextview;
	@InjectView(R.id.textview_merchant_name) TextView merchantNameTextView;	
	@InjectView(R.id.linearlayout_payment_amount) LinearLayout paymentAmountLinearLayout;
	@InjectView(R.id.linearlayout_payment_amount_separator) View paymentAmountSeparator;
	
	@InjectView(R.id.textview_remote_payment_status) TextView statusTextview;
	@InjectView(R.id.textview_remote_payment_amount) TextView paymentAmountTextView;
	@InjectView(R.id.linearlayout_ref_no) LinearLayout refNoLinearLayout;
	@InjectView(R.id.textview_ref_no) TextView refNoTextView;
	@InjectView(R.id.textview_merchant_ref_no) TextView merchantRefNoTextView;
	@InjectView(R.id.textview_tng_no) TextView maskPanTextview;
	
	@InjectView(R.id.textView_merchant_result_back_to_check_msg) TextView backToCheckTextview;
	@InjectView(R.id.button_back) CustomButton backButton;
	
	/**
	 * Copied from the launching intent by retrieveData. A string extra that is absent leaves its
	 * field null.
	 */
	private String totalPrice;
	private String currency;
	private String paymentType;
	private String payInitiator;
	private String appNameEn;
	private String appNameZh;
	private String merTradeNo;
	private String tradeNo;
	private String tradeStatus;
	private String resultCode;
	private String recurrentToken;
	private String maskPan;
	private String msgZh;
	private String msgEn;
	
	/**
	 * Read from the intent's extras bundle as a serialized object under the key
	 * "paymentResultObject".
	 */
	private MtBillPaymentResult paymentResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("testing", "MerchantPaymentResultActivity, onCreate");
		
		setContentView(R.layout.activity_merchant_payment_result);
		super.onCreate(savedInstanceState);
		
		setActionBarTitle(getString(R.string.title_activity_merchant_payment_result));
		// retrieveData must run before initUi, because initUi reads the fields it fills.
		retrieveData();
		initUi();
	}
	
	@Override
	public void onBackPressed(){
		returnPaymentResult();
	}
	
	/**
	 * The merchant name and the rejection message both follow the current locale: "zh" selects the
	 * Chinese strings, and any other locale selects the English ones.
	 */
	private void initUi(){
		if (CommonUtilities.getCurrentLocale().equals("zh")){
			merchantNameTextView.setText(appNameZh);
		}else{
			merchantNameTextView.setText(appNameEn);
		}
		
		paymentAmountTextView.setText(P2mUtilities.showPaymentAmount(currency, totalPrice));
		// The amount gets the success colour whether or not the payment succeeded.
		paymentAmountTextView.setTextColor(getResources().getColor(R.color.p_to_m_result_amount_success));
		
		
		// For payment type R, success depends only on resultCode being "0". For any other type,
		// resultCode must be "0" and tradeStatus must match TRADE_FINISHED, ignoring case. For
		// example, "0" with "trade_finished" counts as success, but "0" with a null or blank
		// tradeStatus counts as failure.
		if(paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
			if ("0".equals(resultCode)) {
				isPaymentSuccess();
			} else {
				isPaymentFail();
			}
			// Pairing result: no amount or trade number to show
			setActionBarTitle(getString(R.string.title_activity_merchant_pairing_result));
			merchantNameHeadingTextview.setText(R.string.activity_remote_payment_pair_up);
			paymentAmountLinearLayout.setVisibility(View.GONE);
			paymentAmountSeparator.setVisibility(View.GONE);
			refNoLinearLayout.setVisibility(View.GONE);
		} else {
			if ("0".equals(resultCode) && !StringUtilities.isNullOrTrimmedEmpty(tradeStatus) &&
					tradeStatus.equalsIgnoreCase(DoPaymentResult.TradeStatus.TRADE_FINISHED.toString())) {
				isPaymentSuccess();	
			} else {
				isPaymentFail();
			}
		}
		
		// The match is case-sensitive and covers six initiators. CUSAMOUNT, INPUTAMT and PAYBILL
		// share the wallet message and the custom-value button text. A null or unrecognised
		// initiator leaves both texts as the layout defines them.
		if(payInitiator != null) {
			switch (payInitiator) {
				case "APP":
					if(paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
						backToCheckTextview.setText(getString(R.string.activity_merchant_pairing_result_back_to_check_acc_app));
					} else {
						backToCheckTextview.setText(getString(R.string.activity_merchant_payment_result_back_to_check_acc_app));
					}
					backButton.setText(getString(R.string.activity_merchant_payment_result_back_app));
					break;
				case "WEB":
					if(paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
						backToCheckTextview.setText(getString(R.string.activity_merchant_pairing_result_back_to_check_acc_web));
					} else {
						backToCheckTextview.setText(getString(R.string.activity_merchant_payment_result_back_to_check_acc_web));
					}
					backButton.setText(getString(R.string.activity_merchant_payment_result_back_web));
					break;
				case "WALLET":
					if(paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
						backToCheckTextview.setText(getString(R.string.activity_merchant_pairing_result_back_to_check_acc_wallet));
					} else {
						backToCheckTextview.setText(getString(R.string.activity_merchant_payment_result_back_to_check_acc_wallet));
					}
					backButton.setText(getString(R.string.activity_merchant_payment_result_back_wallet));
					break;
				case "CUSAMOUNT":
					if(paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
						backToCheckTextview.setText(getString(R.string.activity_merchant_pairing_result_back_to_check_acc_wallet));
					} else {
						backToCheckTextview.setText(getString(R.string.activity_merchant_payment_result_back_to_check_acc_wallet));
					}
					backButton.setText(getString(R.string.activity_merchant_payment_result_back_custom_value));
					break;
				case "INPUTAMT":
					if(paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
						backToCheckTextview.setText(getString(R.string.activity_merchant_pairing_result_back_to_check_acc_wallet));
					} else {
						backToCheckTextview.setText(getString(R.string.activity_merchant_payment_result_back_to_check_acc_wallet));
					}
					backButton.setText(getString(R.string.activity_merchant_payment_result_back_custom_value));
					break;
				case "PAYBILL":
					if(paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
						backToCheckTextview.setText(getString(R.string.activity_merchant_pairing_result_back_to_check_acc_wallet));
					} else {
						backToCheckTextview.setText(getString(R.string.activity_merchant_payment_result_back_to_check_acc_wallet));
					}
					backButton.setText(getString(R.string.activity_merchant_payment_result_back_custom_value));
					break;
			}
		}
		
		refNoTextView.setText(tradeNo);
		merchantRefNoTextView.setText(merTradeNo);
		maskPanTextview.setText(maskPan);
		// The button and onBackPressed share returnPaymentResult, so they end the screen under the
		// same conditions.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				returnPaymentResult();
			}
		});
	}
	
	private void retrieveData() {
		Intent intent = getIntent();
		appNameEn = intent.getStringExtra("appNameEn");
		appNameZh = intent.getStringExtra("appNameZh");	
		payInitiator = intent.getStringExtra("payInitiator");
		resultCode = intent.getStringExtra("resultCode");
		totalPrice = intent.getStringExtra("totalPrice");
		currency = intent.getStringExtra("currency");	
		paymentType = intent.getStringExtra("paymentType");
		merTradeNo = intent.getStringExtra("merTradeNo");	
		tradeNo = intent.getStringExtra("tradeNo");
		tradeStatus = intent.getStringExtra("tradeStatus");
		recurrentToken = intent.getStringExtra("recurrentToken");
		maskPan = intent.getStringExtra("maskPan");
		msgZh = intent.getStringExtra("msgZh");
		msgEn = intent.getStringExtra("msgEn");
		
		
		// getExtras() is read directly, so this line assumes the intent carries an extras bundle.
		paymentResult = (MtBillPaymentResult)getIntent().getExtras().getSerializable("paymentResultObject");
	}
	
	/**
	 * Maps payInitiator to codes 0 to 5, with -1 for any other value. Codes 0 to 5 all set
	 * RESULT_OK and finish. With -1 nothing happens, so the screen stays open. For example, "APP"
	 * maps to 0 and closes the screen, while "app" maps to -1 and does not, because string switch
	 * cases are case-sensitive.
	 */
	private void returnPaymentResult() {
		Log.d("testing", "MerchantPaymentResultActivity, returnPaymentResult");
		
		// A null payInitiator is handled like an unknown one, because a switch on a null String
		// throws NullPointerException.
		int payInitiatorCode = -1;
		switch (payInitiator == null ? "" : payInitiator) {
			case "APP":
				payInitiatorCode = 0;
				break;
			case "WEB":
				payInitiatorCode = 1;
				break;
			case "WALLET":
				payInitiatorCode = 2;
				break;
			case "CUSAMOUNT":
				payInitiatorCode = 3;
				break;
			case "INPUTAMT":
				payInitiatorCode = 4;
				break;
			case "PAYBILL":
				payInitiatorCode = 5;
				break;
			default:
				payInitiatorCode = -1;
		}
		
		// Only a known initiator closes the screen
		switch (payInitiatorCode) {
			case 0:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 1:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 2:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 3:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 4:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 5:
				setResult(Activity.RESULT_OK);
				finish();
				break;
		}
	}

	/**
	 * Hiding the reason row on success means the rejection text is shown only after a failure.
	 */
	private void isPaymentSuccess() {
		statusTextview.setText(getResources().getString(R.string.activity_remote_payment_payment_result_success));
		statusTextview.setTextColor(getResources().getColor(R.color.color_text_success_green));
		
		statusImageview.setImageResource(R.drawable.icon_tickgreen);
		reasonLinearLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The reason row's visibility is left unchanged here, so it shows as the layout defines it.
	 * The message shown comes from the msgZh or msgEn extra and may be null.
	 */
	private void isPaymentFail() {
		statusTextview.setText(getResources().getString(R.string.activity_remote_payment_payment_result_fail));
		statusTextview.setTextColor(getResources().getColor(R.color.color_text_error_red));
		statusImageview.setImageResource(R.drawable.icon_cancel_red);
		
		if (CommonUtilities.getCurrentLocale().equals("zh")){
			rejectReasonTextview.setText(msgZh);
		}else{
			rejectReasonTextview.setText(msgEn);
		}		
	}
	
}
