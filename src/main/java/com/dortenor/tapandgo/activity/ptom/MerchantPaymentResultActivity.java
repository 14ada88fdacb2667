/*
 * Shows the outcome of a person-to-merchant payment or remote pairing and sends the user back to
 * where the payment started. `onCreate` first copies the launch intent's extras into fields
 * through `retrieveData`, then `initUi` turns them into the screen. `initUi` picks the success or
 * failure look through `isPaymentSuccess` or `isPaymentFail`, and chooses texts by payment type,
 * locale and pay initiator. Both the back key and the back button go through
 * `returnPaymentResult`, which either hands the serialized result to the merchant app or closes
 * the screen, depending on the initiator.
 */
package com.dortenor.tapandgo.activity.ptom;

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
import com.dortenor.tapandgo.ptom.P2mPaymentResult;
import com.dortenor.tapandgo.ptom.P2mUtilities;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

public class MerchantPaymentResultActivity extends AbstractActivity {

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
	 * Raw strings copied from the launch intent by `retrieveData`; any of them is null when its
	 * extra was not supplied.
	 */
	private String appNameEn;
	private String appNameZh;
	private String payInitiator;
	private String resultCode;
	private String totalPrice;
	private String currency;
	private String paymentType;
	private String merTradeNo;
	private String tradeNo;
	private String tradeStatus;
	private String recurrentToken;
	private String maskPan;
	private String msgZh;
	private String msgEn;
	/**
	 * Result object handed back unchanged to the merchant app by `returnPaymentResult`.
	 */
	private P2mPaymentResult paymentResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("testing", "MerchantPaymentResultActivity, onCreate");
		setContentView(R.layout.activity_merchant_payment_result);
		super.onCreate(savedInstanceState);

		setActionBarTitle(this.getString(R.string.title_activity_merchant_payment_result));

		// The order matters: `initUi` reads every field that `retrieveData` fills, so swapping
		// these calls would render nulls.
		retrieveData();
		initUi();
	}

    /**
     * Does not call super, so the back key never simply closes this screen; it behaves like the
     * back button, and with a null or unrecognised initiator it does nothing.
     */
    @Override
    public void onBackPressed() {
        returnPaymentResult();
    }

	// /////////////////////////////////////////////////////////////////
	// UI //
	// /////////////////////////////////////////////////////////////////
	private void initUi(){
		// A current locale of "zh" selects the Chinese merchant name; any other locale, including
		// Chinese variants reported differently, gets the English one.
		if (CommonUtilities.getCurrentLocale().equals("zh")){
			merchantNameTextView.setText(appNameZh);
		}
		else{
			merchantNameTextView.setText(appNameEn);
		}

		// The amount is always drawn in the success colour, whatever the outcome.
		paymentAmountTextView.setText(P2mUtilities.showPaymentAmount(currency,totalPrice));
		paymentAmountTextView.setTextColor(getResources().getColor(R.color.p_to_m_result_amount_success));

		// `paymentType` must be present, because it is dereferenced here without a null check.
		// Type "R" is a remote pairing: success depends only on resultCode "0". The title switches
		// to the pairing result, and the amount, separator and reference rows are hidden.
		if (paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) { //Remote Payment
			if ("0".equals(resultCode)) {
				isPaymentSuccess();
			} else {
				isPaymentFail();
			}
			setActionBarTitle(this.getString(R.string.title_activity_merchant_pairing_result));

			merchantNameHeadingTextview.setText(R.string.activity_remote_payment_pair_up);
			paymentAmountLinearLayout.setVisibility(View.GONE);
			paymentAmountSeparator.setVisibility(View.GONE);
			refNoLinearLayout.setVisibility(View.GONE);
		} else {//Payment
			// An ordinary payment succeeds only when resultCode is "0" and tradeStatus matches
			// TRADE_FINISHED ignoring case. For example, resultCode "0" with a blank tradeStatus
			// still shows failure.
			if ("0".equals(resultCode) && !StringUtilities.isNullOrTrimmedEmpty(tradeStatus) && tradeStatus.equalsIgnoreCase(DoPaymentResult.TradeStatus.TRADE_FINISHED.toString())) {
				isPaymentSuccess();
			} else {
				isPaymentFail();
			}
		}

		// The initiator chooses the hint text and the button label, and the pairing variant of the
		// hint is used for type "R". CUSAMOUNT and INPUTAMT reuse the wallet hint but share a
		// custom-value button label. A null or unmatched initiator leaves the layout's default
		// texts.
		if (payInitiator != null){
			switch (payInitiator){
				case "APP" : //APP
					if (paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
						backToCheckTextview.setText(this.getString(R.string.activity_merchant_pairing_result_back_to_check_acc_app));
					}
					else{
						backToCheckTextview.setText(this.getString(R.string.activity_merchant_payment_result_back_to_check_acc_app));
					}
					backButton.setText(this.getString(R.string.activity_merchant_payment_result_back_app));
					break;
				case "WEB" : //WEB
					if (paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
						backToCheckTextview.setText(this.getString(R.string.activity_merchant_pairing_result_back_to_check_acc_web));
					}
					else{
						backToCheckTextview.setText(this.getString(R.string.activity_merchant_payment_result_back_to_check_acc_web));
					}
					backButton.setText(this.getString(R.string.activity_merchant_payment_result_back_web));
					break;
				case "WALLET" : //WALLET
					if (paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
						backToCheckTextview.setText(this.getString(R.string.activity_merchant_pairing_result_back_to_check_acc_wallet));
					}
					else{
						backToCheckTextview.setText(this.getString(R.string.activity_merchant_payment_result_back_to_check_acc_wallet));
					}
					backButton.setText(this.getString(R.string.activity_merchant_payment_result_back_wallet));
					break;
				case "CUSAMOUNT" : //CUSAMOUNT
					if (paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
						backToCheckTextview.setText(this.getString(R.string.activity_merchant_pairing_result_back_to_check_acc_wallet));
					}
					else{
						backToCheckTextview.setText(this.getString(R.string.activity_merchant_payment_result_back_to_check_acc_wallet));
					}
					backButton.setText(this.getString(R.string.activity_merchant_payment_result_back_custom_value));
					break;
                case "INPUTAMT" : //INPUTAMT
                    if (paymentType.equalsIgnoreCase(GetPaymentInfoResult.PaymentType.R.toString())) {
                        backToCheckTextview.setText(this.getString(R.string.activity_merchant_pairing_result_back_to_check_acc_wallet));
                    }
                    else{
                        backToCheckTextview.setText(this.getString(R.string.activity_merchant_payment_result_back_to_check_acc_wallet));
                    }
                    backButton.setText(this.getString(R.string.activity_merchant_payment_result_back_custom_value));

                    break;

			}
		}

		// These are filled even when the reference row has been hidden for a pairing.
		refNoTextView.setText(tradeNo);
		merchantRefNoTextView.setText(merTradeNo);
		maskPanTextview.setText(maskPan);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				returnPaymentResult();
			}
		});
	}
	// /////////////////////////////////////////////////////////////////
	// PRIVATE METHODS //
	// /////////////////////////////////////////////////////////////////
	private void retrieveData(){
		// Every extra is read with getStringExtra, so a missing key yields null rather than an
		// error.
		appNameEn = getIntent().getStringExtra("appNameEn");
		appNameZh = getIntent().getStringExtra("appNameZh");
		payInitiator = getIntent().getStringExtra("payInitiator");
		resultCode = getIntent().getStringExtra("resultCode");
		totalPrice = getIntent().getStringExtra("totalPrice");
		currency = getIntent().getStringExtra("currency");
		paymentType = getIntent().getStringExtra("paymentType");
		merTradeNo = getIntent().getStringExtra("merTradeNo");
		tradeNo = getIntent().getStringExtra("tradeNo");
		tradeStatus = getIntent().getStringExtra("tradeStatus");
		recurrentToken = getIntent().getStringExtra("recurrentToken");
		maskPan = getIntent().getStringExtra("maskPan");
		msgZh = getIntent().getStringExtra("msgZh");
		msgEn = getIntent().getStringExtra("msgEn");

		// Unlike the lines above, this needs the intent to carry an extras bundle, and it casts
		// whatever is stored under the key to P2mPaymentResult.
		paymentResult = (P2mPaymentResult) getIntent().getExtras().getSerializable("paymentResultObject");
	}

	/**
	 * APP, WALLET, CUSAMOUNT and INPUTAMT pass the stored result back to the merchant app through
	 * P2mUtilities. WEB only finishes this activity. Any other value, or null, leaves the screen
	 * open.
	 */
	private void returnPaymentResult(){
		Log.d("testing", "MerchantPaymentResultActivity, returnPaymentResult");
		if (payInitiator != null){
			switch (payInitiator){
				case "APP" : //APP
				case "WALLET" : //WALLET
				case "CUSAMOUNT" : //CUSAMOUNT
				case "INPUTAMT" : //INPUTAMT
					P2mUtilities.returnPaymentResultToMerchantApp(this, paymentResult);
					break;
				case "WEB" : //WEB
					finish();
					break;
			}
		}
	}

	/**
	 * Hides the reason row, since a success has no rejection message.
	 */
	private void isPaymentSuccess(){
		statusTextview.setText(getResources().getString(R.string.activity_remote_payment_payment_result_success));
		statusTextview.setTextColor(getResources().getColor(R.color.p_to_m_result_amount_success));
		statusImageview.setImageResource(R.drawable.icon_tickgreen);
		reasonLinearLayout.setVisibility(View.GONE);
	}

	/**
	 * The reason row keeps whatever visibility the layout gives it. The message shown comes from
	 * the extras and uses the same "zh" locale rule as the merchant name.
	 */
	private void isPaymentFail(){
		statusTextview.setText(getResources().getString(R.string.activity_remote_payment_payment_result_fail));
		statusTextview.setTextColor(getResources().getColor(R.color.color_text_error_red));
		statusImageview.setImageResource(R.drawable.icon_cancel_red);
		if (CommonUtilities.getCurrentLocale().equals("zh")){
			rejectReasonTextview.setText(msgZh);
		}
		else{
			rejectReasonTextview.setText(msgEn);
		}
	}
}
