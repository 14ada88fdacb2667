/*
 * Runs the wallet side of a merchant payment. It reads a payment request from the launching
 * intent, connects to the secure element, fetches encrypted card info, asks the server for the
 * payment details and the card balance, and then takes a PIN and submits the payment. Plastic
 * cards send an RSA-encrypted PIN with the DoPayment call, while virtual cards first check the PIN
 * on the secure element. State gathered along the way is kept in fields that the async tasks and
 * createPaymentResult read later. A DoPayment response opens MerchantPaymentResultActivity, whose
 * result is passed back unchanged, and the cancel and error paths build a signed P2mPaymentResult
 * for the merchant app.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.PINValidationControllerActivity;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentInfoActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.GetPaymentInfoResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.MerchantPaymentInfoActivityModule;
import com.dortenor.tapandgo.ptom.P2mPayInitiator;
import com.dortenor.tapandgo.ptom.P2mPaymentReq;
import com.dortenor.tapandgo.ptom.P2mPaymentResult;
import com.dortenor.tapandgo.ptom.P2mSdkResultCode;
import com.dortenor.tapandgo.ptom.P2mUtilities;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.BasePinVerificationResult;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * cardMode, thisContext, the dialog helpers and connectToSE are inherited from
 * AbstractMPPActivity.
 */
public class MerchantPaymentInfoActivity extends AbstractMPPActivity {

	/**
	 * The view fields are filled from the layout by the view injector and set back to null by its
	 * reset.
	 */
	@InjectView(R.id.textview_account_balance)
	TextView accountBalanceTextview;
	@InjectView(R.id.textview_merchant_name_heading)
	TextView merchantNameHeadingTextview;
	@InjectView(R.id.textview_merchant_name)
	TextView merchantNameTextview;
	@InjectView(R.id.linearlayout_payment_amount)
	LinearLayout paymentAmountLinearLayout;
	@InjectView(R.id.linearlayout_payment_amount_separator)
	View paymentAmountSeparator;
	@InjectView(R.id.textview_remote_payment_amount)
	TextView paymentAmountTextview;
	@InjectView(R.id.textview_remark)
	TextView remarkTextview;
	@InjectView(R.id.textview_mask_pan)
	TextView maskPanTextview;
	@InjectView(R.id.textview_merchant_ref_no)
	TextView refNoTextview;
	@InjectView(R.id.edit_text_pin)
	EditText pinEditText;
	@InjectView(R.id.button_pay)
	CustomButton payButton;
	@InjectView(R.id.button_cancel)
	CustomButton cancelButton;

	/**
	 * The Dagger fields stay null until the ObjectGraph injection in onCreate has run.
	 */
	@Inject
	MPPControllerImpl mppController;
	@Inject
	MerchantPaymentInfoActivityManager manager;

	/**
	 * getPaymentInfoResultObj is set for any non-null GetPaymentInfo response, not only for a
	 * successful one. It feeds the pay sign, the result screen extras and the merTradeNo fallback.
	 */
	private GetPaymentInfoResult getPaymentInfoResultObj;
	private CardInfo cardInfoObj;
	/**
	 * doPaymentResultObj stays null until a DoPayment response arrives. While it is null,
	 * createPaymentResult leaves out the trade fields.
	 */
	private DoPaymentResult doPaymentResultObj;
	/**
	 * card holds the V2 RSA-encrypted card info from getCardInfoSuccess. Both the GetPaymentInfo
	 * and DoPayment calls read it.
	 */
	private String card;
	private String paymentInfoId;
	private String sdkVer;
	private P2mPayInitiator payInitiator;
	private String payInfoSign;
	private String rsaEncryptedPin;
	/**
	 * merTradeNo comes from the intent, may be null, and is the last fallback in
	 * createPaymentResult.
	 */
	private String merTradeNo;

	/**
	 * These request codes route the results in onActivityResult: 3000 comes back from the result
	 * screen and 3001 from the PIN block flow.
	 */
	public static final int REQUEST_CODE_PAYMENT_RESULT = 3000;
	public static final int REQUEST_CODE_GO_TO_PIN_BLOCK = 3001;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.d("testing", "MerchantPaymentInfoActivity, onCreate");

		setContentView(R.layout.activity_p_to_m_auth_info);
		super.onCreate(savedInstanceState);

		// Inject dependencies with Dagger
		ObjectGraph.create(new MerchantPaymentInfoActivityModule(this))
				.inject(this);

		// A non-null savedInstanceState means the activity was recreated. Recreation does not
		// resume the flow; it reports the request as terminated.
		if (savedInstanceState == null) {
			if (isRetrieveDataSuccess()) {
				initView();
				connectToSE();
			} else {
				// When the intent carries no request, the view is not set up and no secure element
				// connection is made. The error result is reported at once.
				showPaymentErrorDialog(R.string.dialog_error_general_app_error,
						createPaymentResult(
								P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_INTENT_INVALID,
								null));

			}
		} else {
			showPaymentErrorDialog(R.string.merchant_payment_unsuccessful,
					createPaymentResult(
							P2mSdkResultCode.P2M_SDK_WALLET_ERROR_REQUEST_TERMINATED,
							null));

		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so pressing back only reports a user cancel through
		// returnPaymentResult.
		returnPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_USER_CANCEL);
	}

	/**
	 * retrieve payment request data from intent
	 * 
	 * @return true if the payment request was retrieved, else false
	 */
	private boolean isRetrieveDataSuccess() {
		// The method returns true only when the intent, its extras and a P2mPaymentReq under
		// "paymentRequestObject" are all present. Otherwise the request fields keep their null
		// defaults.
		boolean result = false;

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			P2mPaymentReq paymentReq = (P2mPaymentReq) intent.getExtras()
					.getSerializable("paymentRequestObject");
			if (paymentReq != null) {
				// The request values are copied without null checks. DoPaymentTask later calls
				// toString on payInitiator.
				merTradeNo = paymentReq.getMerTradeNo();
				paymentInfoId = paymentReq.getPaymentInfoId();
				sdkVer = paymentReq.getSdkVer();
				payInitiator = paymentReq.getPayInitiator();
				result = true;
			}
		}

		return result;
	}

	/**
	 * init view, e.g. set text, set listeners
	 */
	private void initView() {
		setActionBarTitle(getString(R.string.title_activity_merchant_payment_info));
		// The amount, remark and reference texts start empty and are only filled after a
		// successful GetPaymentInfo response.
		paymentAmountTextview.setText("");
		paymentAmountTextview
				.setTextColor(getResources().getColor(
						R.color.p_to_m_result_amount_success));
		remarkTextview.setText("");
		refNoTextview.setText("");

		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "00" is appended before validation, so the length and format checks and both PIN
				// paths see the padded value. For example, "123456" becomes "12345600".
				String pin = pinEditText.getText().toString() + "00";

				// On failure validatePin has already shown its own dialog, so nothing more is done
				// here.
				if (validatePin(pin)) {
					// PIN validate success

					switch (cardMode) {
					// For plastic cards there is no local PIN check: the sign and the
					// RSA-encrypted padded PIN go straight to DoPayment.
					case PLASTIC_CARD:
						payInfoSign = manager
								.generatePayInfoSign(getPaymentInfoResultObj);
						rsaEncryptedPin = manager.rsaEncryptPin(pin);
						doPayment(rsaEncryptedPin, payInfoSign);
						break;
					// For virtual cards the PIN is checked on the secure element first. DoPayment
					// is only reached from the VERIFY_SUCCESS branch.
					case VIRTUAL_CARD:
					case VIRTUAL_PLASTIC_CARD:
						verifyMPPPIN(pin);
						break;
					default:
						showErrorDialog(
								getString(R.string.dialog_error_general_app_error),
								"MerchantPaymentInfoActivity, Unknown cardMode",
								null);
						break;
					}
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// user cancel payment, button
				returnPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_USER_CANCEL);
			}
		});
	}

	@Override
	public void serviceConnected(SEService service) {
		super.serviceConnected(service);
		// The controller gets the MPP application and engine before the card info is read, so the
		// controller handed to GetCardInfoAsyncTask and to later PIN checks already holds them.
		mppController.setMPPApplication(getMPPApplication());
		mppController.setMPPEngine(getMPPEngine());
		showProgressDialog("",
				getString(R.string.dialog_progress_loading));
		// Card info is only requested once the secure element service is connected, which makes
		// this callback the start of the network flow.
		getCardInfoForApiCall();
	}

	/**
	 * get CardInfo for Wallet API calls
	 */
	private void getCardInfoForApiCall() {

		new GetCardInfoAsyncTask(thisContext, manager, cardMode,
				mppController) {
			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				// card must be set before getPaymentInfo runs, because GetPaymentInfoTask reads
				// the field in doInBackground.
				cardInfoObj = cardInfo;
				card = cardInfoObj.getRsaEncryptedCardInfoV2();
				Log.d("testing",
						"MerchantPaymentInfoActivity, getCardInfoForApiCall(), card = "
								+ card);
				getPaymentInfo();
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errorMsg) {
				// When card info fails, no payment info is requested. The error ends with
				// UNKNOWN_ERROR and shows the message from the task.
				showPaymentErrorDialog(
						errorMsg,
						createPaymentResult(
								P2mSdkResultCode.P2M_SDK_WALLET_ERROR_UNKNOWN_ERROR,
								null));
				dismissProgressDialog();
			}
		}.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result screen's resultCode and data are handed back as this activity's own result,
		// and then the activity finishes.
		if (requestCode == REQUEST_CODE_PAYMENT_RESULT) {
			Log.d("testing",
					"MerchantPaymentInfoActivity, onActivityResult, return from MerchantPaymentResultActivity");
			// return from MerchantPaymentResultActivity
			setResult(resultCode, data);
			finish();
		} else if (requestCode == REQUEST_CODE_GO_TO_PIN_BLOCK
				&& resultCode == RESULT_CANCELED) {
			Log.d("testing",
					"MerchantPaymentInfoActivity, onActivityResult, back from pin block without resetting pw");
			// back from Pin Block without reset password
			returnPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_USER_CANCEL);
		}
	}

	/**
	 * verify MPP PIN
	 * 
	 * @param pin
	 *            , PIN in string format
	 */
	private void verifyMPPPIN(String pin) {
		byte[] pinInByte = null;
		try {
			// Each PIN character becomes one ASCII byte, so the padded "12345600" becomes 8 bytes.
			pinInByte = pin.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			Log.e("testing", "verifyMPPPIN", e);
			return;
		}
		Log.v("testing", "inputted Pin received");

		if (pinInByte != null) {
			new MPPVerifyPinTask(pinInByte) {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();

					showProgressDialog(
							"",
							getString(R.string.pin_validate_dialog_progress_verifying_pin));

				}

				@Override
				protected void onPostExecute(
						com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult verifyPinResult) {
					super.onPostExecute(verifyPinResult);

					if (verifyPinResult != null) {
						BasePinVerificationResult.PinVerificationStatus result = verifyPinResult
								.getStatus();
						switch (result) {
						case VERIFY_SUCCESS:
							// After a successful check, the verify state is reset and the value
							// encrypted as the pin is the current time in milliseconds, for
							// example String.valueOf(1700000000000L). The entered PIN is not sent
							// to the server on this path.
							mppController.resetVerifyState();

							// MPP PIN verify success
							payInfoSign = manager
									.generatePayInfoSign(getPaymentInfoResultObj);
							rsaEncryptedPin = manager.rsaEncryptPin(String
									.valueOf(new Date().getTime()));
							doPayment(rsaEncryptedPin, payInfoSign);
							break;
						// A failed check with no retries left (getRetryRemain() of 0 or less) is
						// treated like a blocked PIN. Otherwise the input is cleared for another
						// try.
						case VERIFY_FAIL:
							Log.e("testing",
									"PINValidateActivity, MPPVerifyPinTask, VERIFY_FAIL, passed PIN validate but fail at MPP PIN verify");
							// pin verify fail
							if (verifyPinResult.getRetryRemain() <= 0) {
								closeSoftKeyboard();
								goToPinBlock();
							} else {
								showInvalidPinMsg();
								clearEditText();
							}
							break;
						case PIN_BLOCKED:
							Log.e("testing",
									"PINValidateActivity, MPPVerifyPinTask, PIN_BLOCKED, passed PIN validate but  MPP PIN blocked");
							closeSoftKeyboard();
							goToPinBlock();
							break;
						// A command failure only shows a secure element error. No payment result
						// is built and the user stays on this screen.
						case COMMAND_FAIL:
							Log.e("testing",
									"PINValidateActivity, MPPVerifyPinTask, COMMAND_FAIL, passed PIN validate but fail at MPP PIN COMMAND_FAIL");
							// show SE error
							showErrorDialog(
									R.string.dialog_error_general_se_error_mpp,
									null);
							break;
						}
					} else {
						Log.e("testing", "Verify MPP PIN result is null");
						showErrorDialog(
								getString(R.string.dialog_error_general_se_error_mpp),
								"MPP PIN result is null", null);
					}

					// The progress dialog is dismissed after every branch, including a null
					// result.
					dismissProgressDialog();
				}

			}.execute();
		} else {
			Log.e("testing", "submited PIN not valid");
			showErrorDialog(R.string.pin_validate_invalid_format_msg, null);
		}
	}

	/**
	 * call GetPaymentInfo API and show the payment info
	 */
	private void getPaymentInfo() {

		new GetPaymentInfoTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("",
						getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(GetPaymentInfoResult getPaymentInfo) {
				super.onPostExecute(getPaymentInfo);
				if (getPaymentInfo != null) {
					try {
						String msg = null;
						String appName = null;
						// The default locale's string is compared with "zh", so "zh_TW" and
						// "zh_CN" take the Chinese texts and "en_US" takes the English ones.
						if (Locale.getDefault().toString()
								.startsWith(Locale.CHINESE.toString())) {
							// Chinese
							msg = getPaymentInfo.getChiMsg();
							appName = getPaymentInfo.getAppNameZh();
						} else {
							// English / Other
							msg = getPaymentInfo.getEngMsg();
							appName = getPaymentInfo.getAppNameEn();
						}

						// The response is stored before the switch, so createPaymentResult in the
						// error branches can fall back on its merTradeNo.
						getPaymentInfoResultObj = getPaymentInfo;

						switch (getPaymentInfo.getResultCode()) {
						case SUCCESS:
							merchantNameTextview.setText(appName);
							paymentAmountTextview.setText(P2mUtilities
									.showPaymentAmount(
											getPaymentInfo.getCurrency(),
											getPaymentInfo.getTotalPrice()));
							remarkTextview.setText(getPaymentInfo.getRemark());
							// For payment type R the screen is relabelled as a pairing, and the
							// amount row and its separator are hidden.
							if (getPaymentInfo.getPaymentType().equals(
									GetPaymentInfoResult.PaymentType.R)) {
								setActionBarTitle(getString(R.string.title_activity_merchant_pairing_info));
								// reset layout
								merchantNameHeadingTextview
										.setText(R.string.activity_remote_payment_pair_up);
								paymentAmountLinearLayout
										.setVisibility(View.GONE);
								paymentAmountSeparator
										.setVisibility(View.GONE);
							}
							// The merchant trade number from the intent takes precedence over the
							// one in the response.
							if (merTradeNo != null) {
								refNoTextview.setText(merTradeNo);
							} else {
								refNoTextview.setText(getPaymentInfo
										.getMerTradeNo());

							}
							// cardInfoObj is always set here, because this task is only started
							// from getCardInfoSuccess.
							maskPanTextview.setText(cardInfoObj.getMaskedPan());
							Log.d("testing",
									"GetPaymentInfoTask, onPostExecute, success");
							// The card balance is only requested after a successful payment info
							// response.
							loadCardBalance(cardInfoObj);
							break;
						// Connection timeout, socket timeout and no internet all report the same
						// TIMEOUT code and differ only in the dialog text.
						case CONNECTION_TIMEOUT:
							showPaymentErrorDialog(
									R.string.dialog_error_general_api_connection_timeout_result_error,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_CALL_GETPAYMENTINFO_API_TIMEOUT,
											null));
							break;
						case SOCKET_TIMEOUT:
							showPaymentErrorDialog(
									R.string.dialog_error_general_api_socket_timeout_result_error,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_CALL_GETPAYMENTINFO_API_TIMEOUT,
											null));
							break;
						case NO_INTERNET:
							showPaymentErrorDialog(
									R.string.dialog_error_not_connected,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_CALL_GETPAYMENTINFO_API_TIMEOUT,
											null));
							break;
						case SIGNATURE_NOT_MATCH:
							showPaymentErrorDialog(
									R.string.p2m_sdk_payment_api_error_getpaymentinfo_api_signature_invalid,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_GETPAYMENTINFO_SIGNATURE_INVALID,
											null));
							break;
						// An empty or null server message is replaced with the default text. The
						// server response code is passed as additionalMsg, so the result message
						// becomes the English text for the code, then "-", then that response
						// code.
						case BAD_REQUEST:
						case NOT_FOUND:
						case AUTHORIZATION_SERVER_NO_RESPONSE:
							if (msg == null || msg.equals("")) {
								msg = getString(R.string.dialog_error_general_api_default_error);
							}
							showPaymentErrorDialog(
									msg,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_CALL_GETPAYMENTINFO_API_ERROR,
											getPaymentInfo
													.getResponseResultCode()));
							break;
						default:
							if (msg == null || msg.equals("")) {
								msg = getString(R.string.dialog_error_general_api_default_error);
							}
							showPaymentErrorDialog(
									msg,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_CALL_GETPAYMENTINFO_API_ERROR,
											getPaymentInfo
													.getResponseResultCode()));
							break;
						}
					} catch (Exception e) {
						Log.e("testing",
								"GetPaymentInfoTask, onPostExecute, catch", e);
						showErrorDialog(
								getResources()
										.getString(
												R.string.dialog_error_general_api_default_error),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										returnPaymentResult(P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_UNKNOWN_ERROR);
									}
								});
					}
				}
				// For a null response only the progress dialog is dismissed, and no error is
				// shown.
				dismissProgressDialog();

			}
		}.execute();
	}

	private void loadCardBalance(CardInfo cardInfo) {
		// Without a network connection no balance request is made. The error dialog builds no
		// payment result.
		if (CommonUtilities.isConnectedToNetwork(thisContext)) {
			new CardBalanceTask(cardInfo) {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showProgressDialog("",
							getString(R.string.dialog_progress_loading));
				}

				@Override
				protected void onPostExecute(CardBalanceResult cardBalanceResult) {
					super.onPostExecute(cardBalanceResult);
					try {
						if (cardBalanceResult != null) {
							String msg = null;
							if (Locale.getDefault().toString()
									.startsWith(Locale.CHINESE.toString())) {
								// Chinese
								msg = cardBalanceResult.getChiMsg();
							} else {
								// English / Other
								msg = cardBalanceResult.getEngMsg();
							}

							String internalMsg = cardBalanceResult
									.getInternalMsg();

							switch (cardBalanceResult.getResultCode()) {
							// Only the first entry of the balance list is shown.
							case SUCCESS:
								if (cardBalanceResult.getAccountBalances() != null) {
									Log.e("testing",
											"Call CardBalance API success");

									// cardBalance always get balance at index
									// 0
									float amount = cardBalanceResult
											.getAccountBalances().get(0)
											.getAccountBalanceAmount();
									String currency = cardBalanceResult
											.getAccountBalances().get(0)
											.getAccountBalanceCurrency();
									showCardBalance(currency, amount);
								} else {
									Log.e("testing",
											"Call CardBalance API fail");
									showErrorDialog(
											R.string.dialog_error_general_api_invalid_result_error,
											"Call CardBalance API fail, value format error",
											null);
								}
								break;
							// Balance failures use showErrorDialog and never build a
							// P2mPaymentResult, so they do not report an outcome to the merchant
							// app.
							case NO_INTERNET:
								showErrorDialog(
										R.string.dialog_error_not_connected,
										null);
								break;
							case CONNECTION_TIMEOUT:
								showErrorDialog(
										getString(R.string.dialog_error_general_api_connection_timeout_result_error),
										null);
								break;
							case SOCKET_TIMEOUT:
								showErrorDialog(
										getString(R.string.dialog_error_general_api_socket_timeout_result_error),
										null);
								break;
							// Unlike the default branch, these codes show msg as it comes and do
							// not put the default text in place of an empty message.
							case BAD_REQUEST:
							case NOT_FOUND:
							case PSG_NO_RESPONSE:
							case PROFILE_NOT_FOUND_IMSI:
							case PROFILE_NOT_MATCH_MASKEDPAN:
							case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
							case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
							case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
							case INPUT_VALUE_NOT_COMPLETED:
							case REJECTED_BY_FD:
								Log.e("testing", "Call CardBalance API fail");
								showErrorDialog(
										msg,
										"Call CardBalance API fail\nserver msg= "
												+ internalMsg, null);
								break;
							default:
								if (msg == null || msg.equals("")) {
									msg = getString(R.string.dialog_error_general_api_default_error);
								}
								Log.e("testing", "Call CardBalance API fail");
								showErrorDialog(
										msg,
										"Call CardBalance API fail\nserver msg= "
												+ internalMsg, null);
								break;
							}
						} else {
							Log.e("testing",
									"cardBalanceEnquiry return null");
							showErrorDialog(
									R.string.dialog_error_general_api_default_error,
									"Call CardBalance API fail", null);
						}
					} catch (NullPointerException npe) {
						Log.d("testing",
								"CardBalanceTask, onPostExecute, catch");
						showErrorDialog(
								getResources()
										.getString(
												R.string.dialog_error_general_api_default_error),
								null);
					} catch (IllegalStateException ise) {
						Log.d("testing",
								"CardBalanceTask, onPostExecute, catch");
						showErrorDialog(
								getResources()
										.getString(
												R.string.dialog_error_general_api_default_error),
								null);
					}
					dismissProgressDialog();

				}

			}.execute();
		} else {
			// The internal text in the second argument is separate from the message resource shown
			// to the user.
			Log.e("testing", "loadCardBalance, no internet");
			showErrorDialog(R.string.dialog_error_not_connected,
					"loadCardBalance, no internet", null);
		}
	}

	private void doPayment(String rsaEncryptedPin, String payInfoSign) {

		new DoPaymentTask(rsaEncryptedPin, payInfoSign) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showProgressDialog("",
						getString(R.string.dialog_progress_loading));

			}

			@Override
			protected void onPostExecute(DoPaymentResult result) {
				super.onPostExecute(result);

				if (result != null) {
					try {
						String msg = null;
						if (Locale.getDefault().toString()
								.startsWith(Locale.CHINESE.toString())) {
							// Chinese
							msg = result.getChiMsg();
						} else {
							// English / Other
							msg = result.getEngMsg();
						}

						// The response is stored before the switch, so every createPaymentResult
						// call below already includes its trade fields.
						doPaymentResultObj = result;

						switch (result.getResultCode()) {
						// Success and most failures go through setPaymentResult, which opens
						// MerchantPaymentResultActivity with the outcome.
						case SUCCESS:
							setPaymentResult(createPaymentResult(
									P2mSdkResultCode.P2M_SDK_SUCCESS, null));
							Log.d("testing",
									"DoPaymentTask, onPostExecute, success");

							break;
						// For timeouts and no internet, both language messages in the response are
						// overwritten with local strings. setPaymentResult then sends them as
						// msgEn and msgZh.
						case CONNECTION_TIMEOUT:
							doPaymentResultObj
									.setChiMsg(P2mUtilities
											.getMessageZh(
													thisContext,
													R.string.dialog_error_general_api_connection_timeout_result_error));
							doPaymentResultObj
									.setEngMsg(P2mUtilities
											.getMessageEn(
													thisContext,
													R.string.dialog_error_general_api_connection_timeout_result_error));
							setPaymentResult(createPaymentResult(
									P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_CALL_DOPAYMENT_API_TIMEOUT,
									null));
							break;
						case SOCKET_TIMEOUT:
							doPaymentResultObj
									.setChiMsg(P2mUtilities
											.getMessageZh(
													thisContext,
													R.string.dialog_error_general_api_socket_timeout_result_error));
							doPaymentResultObj
									.setEngMsg(P2mUtilities
											.getMessageEn(
													thisContext,
													R.string.dialog_error_general_api_socket_timeout_result_error));
							setPaymentResult(createPaymentResult(
									P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_CALL_DOPAYMENT_API_TIMEOUT,
									null));
							break;
						case NO_INTERNET:
							doPaymentResultObj
									.setChiMsg(P2mUtilities
											.getMessageZh(thisContext,
													R.string.dialog_error_not_connected));
							doPaymentResultObj
									.setEngMsg(P2mUtilities
											.getMessageEn(thisContext,
													R.string.dialog_error_not_connected));
							setPaymentResult(createPaymentResult(
									P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_CALL_DOPAYMENT_API_TIMEOUT,
									null));
							break;
						case SIGNATURE_NOT_MATCH:
							doPaymentResultObj
									.setChiMsg(P2mUtilities
											.getMessageZh(thisContext,
													R.string.dialog_error_not_connected));
							doPaymentResultObj
									.setEngMsg(P2mUtilities
											.getMessageEn(thisContext,
													R.string.dialog_error_not_connected));
							setPaymentResult(createPaymentResult(
									P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_DOPAYMENT_SIGNATURE_INVALID,
									null));
							break;
						// These server errors keep the server messages and pass the server
						// response code as additionalMsg.
						case BAD_REQUEST:
						case NOT_FOUND:
						case PSG_NO_RESPONSE:
						case AUTHORIZATION_SERVER_NO_RESPONSE:
						case PSG_PROFILE_NOT_FOUND:
							setPaymentResult(createPaymentResult(
									P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_CALL_DOPAYMENT_APP_ERROR,
									result.getResponseResultCode()));
							break;
						// A wrong PIN or too many PIN failures do not open the result screen.
						// checkCardState decides between the PIN block flow and an invalid PIN
						// message.
						case PIN_NOT_CORRECT:
						case EXCESS_PIN_FAILURE_LIMIT:
							checkCardState();
							break;
						default:
							setPaymentResult(createPaymentResult(
									P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_CALL_DOPAYMENT_APP_ERROR,
									result.getResponseResultCode()));
							break;
						}
					} catch (Exception e) {
						Log.e("testing", "DoPaymentTask, onPostExecute, catch",
								e);
						doPaymentResultObj
								.setChiMsg(P2mUtilities
										.getMessageZh(
												thisContext,
												R.string.dialog_error_general_api_default_error));
						doPaymentResultObj
								.setEngMsg(P2mUtilities
										.getMessageEn(
												thisContext,
												R.string.dialog_error_general_api_default_error));
						setPaymentResult(createPaymentResult(
								P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_UNKNOWN_ERROR,
								null));
					}

				}
				// For a null response no result screen opens; only the progress dialog is
				// dismissed.
				dismissProgressDialog();

			}
		}.execute();

	}

	/**
	 * The PIN block flow starts at its PIN_BLOCK step. Its outcome comes back under
	 * REQUEST_CODE_GO_TO_PIN_BLOCK.
	 */
	private void goToPinBlock() {
		// goto Pin Block
		Intent intent = new Intent(thisContext,
				PINValidationControllerActivity.class);
		intent.putExtra("START_STEP",
				PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
		startActivityForResult(intent, REQUEST_CODE_GO_TO_PIN_BLOCK);
	}

	/**
	 * validate PIN
	 * 
	 * @param pin
	 *            PIN in string, e.g. "123456"
	 * @return true if valid, else false
	 */
	private boolean validatePin(String pin) {
		// The pin checked here is the padded value. The null branch cannot be reached from the pay
		// button, because string concatenation never yields null.
		boolean result = true;

		if (pin == null) {
			Log.e("testing", "inputted PIN null");
			showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_length, null);
			result = false;
		} else if (!PINUtilities.validatePinLength(pin)) {
			Log.e("testing", "PIN length wrong");
			showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_length, null);
			result = false;
			clearEditText();
		} else if (!PINUtilities.validatePinFormat(pin)) {
			Log.e("testing", "PIN format wrong");
			showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format, null);
			clearEditText();
			result = false;
		} else {
			Log.v("testing", "PIN validate!");
		}

		return result;
	}

	/**
	 * clear EditText, usually used when PIN entered is invalid
	 */
	private void clearEditText() {
		pinEditText.setText("");
	}

	/**
	 * show invalid input message dialog
	 */
	private void showInvalidPinMsg() {
		showErrorDialog(
				getString(R.string.pin_validate_invalid_msg),
				null); 
	}

	/**
	 * return payment result to merchant app, with given code
	 * 
	 * @param resultCode
	 *            result code defined in P2mSdkResultCode
	 */
	public void returnPaymentResult(P2mSdkResultCode resultCode) {
		// This overload adds no extra message, so the result text is just the English text for the
		// code.
		returnPaymentResult(resultCode, null);
	}

	public void returnPaymentResult(P2mSdkResultCode resultCode,
			String additionalMsg) {
		P2mPaymentResult paymentResult = createPaymentResult(resultCode,
				additionalMsg);
		// The result is built and signed by createPaymentResult before it is handed to the
		// merchant app.
		P2mUtilities.returnPaymentResultToMerchantApp(this, paymentResult);
	}

	private P2mPaymentResult createPaymentResult(P2mSdkResultCode resultCode,
			String additionalMsg) {
		// The result code is stored as the enum's name through toString.
		P2mPaymentResult paymentResult = new P2mPaymentResult();
		paymentResult.setResultCode(resultCode.toString());
		// The trade fields are only copied once a DoPayment response exists. A null trade status
		// stays null instead of throwing.
		if (doPaymentResultObj != null) {
			paymentResult.setMerTradeNo(doPaymentResultObj.getMerTradeNo());
			paymentResult
					.setRecurrentToken(doPaymentResultObj.getRecurrentToken());
			paymentResult.setTradeNo(doPaymentResultObj.getTradeNo());
			paymentResult
					.setTradeStatus(doPaymentResultObj.getTradeStatus() != null ? doPaymentResultObj
							.getTradeStatus().toString() : null);
		}
		// merTradeNo falls back in order: the DoPayment response, then the GetPaymentInfo
		// response, then the intent. For example, an empty DoPayment value with a GetPaymentInfo
		// value of "A1" gives "A1".
		if (getPaymentInfoResultObj != null) {
			if (StringUtilities.isNullOrEmpty(paymentResult.getMerTradeNo())) {
				paymentResult.setMerTradeNo(getPaymentInfoResultObj
						.getMerTradeNo());
			}
		}
		if (StringUtilities.isNullOrEmpty(paymentResult.getMerTradeNo())) {
			paymentResult.setMerTradeNo(merTradeNo);
		}

		// A blank additionalMsg, such as "   ", adds nothing. A value such as "E01" gives the
		// English text for the code followed by "-E01".
		if (additionalMsg == null || additionalMsg.trim().equals("")) {
			paymentResult.setMsg(P2mUtilities.getPaymentResultMessageEn(
					thisContext, resultCode));
		} else {
			paymentResult.setMsg(P2mUtilities.getPaymentResultMessageEn(
					thisContext, resultCode)
					+ "-" + additionalMsg);
		}

		// The sign is set last, after every other field is filled in, and takes the finished
		// result as its input.
		paymentResult.setSign(P2mUtilities
				.generatePaymentResultSign(paymentResult));

		return paymentResult;
	}

	/**
	 * The fields are copied into locals once, and each block reads only its local copy.
	 */
	private void setPaymentResult(P2mPaymentResult paymentResult) {
		GetPaymentInfoResult localGetPaymentInfoResultObj = getPaymentInfoResultObj;
		CardInfo localCardInfoObj = cardInfoObj;
		DoPaymentResult localDoPaymentResultObj = doPaymentResultObj;

		Intent intent = new Intent(thisContext,
				MerchantPaymentResultActivity.class);

		// The payInitiator, app name and amount extras are only added when their source objects
		// exist, so the result screen must handle missing extras.
		if (payInitiator != null) {
			intent.putExtra("payInitiator", payInitiator.toString());
		}
		if (localGetPaymentInfoResultObj != null) {
			intent.putExtra("appNameEn",
					localGetPaymentInfoResultObj.getAppNameEn());
			intent.putExtra("appNameZh",
					localGetPaymentInfoResultObj.getAppNameZh());
			intent.putExtra("currency",
					localGetPaymentInfoResultObj.getCurrency());
			intent.putExtra("totalPrice",
					localGetPaymentInfoResultObj.getTotalPrice());
			intent.putExtra(
					"paymentType",
					localGetPaymentInfoResultObj.getPaymentType() != null ? localGetPaymentInfoResultObj
							.getPaymentType().toString() : null);
		}
		if (localCardInfoObj != null) {
			intent.putExtra("maskPan", localCardInfoObj.getMaskedPan());
		}
		// The trade extras are read from the signed paymentResult, which may hold a merTradeNo
		// from a fallback. The messages and response code come straight from the DoPayment
		// response.
		if (localDoPaymentResultObj != null) {
			intent.putExtra("merTradeNo", paymentResult.getMerTradeNo());
			intent.putExtra("tradeNo", paymentResult.getTradeNo());
			intent.putExtra("tradeStatus",
					paymentResult.getTradeStatus() != null ? paymentResult
							.getTradeStatus() : null);
			intent.putExtra("recurrentToken",
					paymentResult.getRecurrentToken());
			intent.putExtra("msgEn", localDoPaymentResultObj.getEngMsg());
			intent.putExtra("msgZh", localDoPaymentResultObj.getChiMsg());
			intent.putExtra("resultCode",
					localDoPaymentResultObj.getResponseResultCode());
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("paymentResultObject", paymentResult);
		intent.putExtras(bundle);
		// The result comes back to onActivityResult under REQUEST_CODE_PAYMENT_RESULT and is
		// forwarded as this activity's result.
		startActivityForResult(intent, REQUEST_CODE_PAYMENT_RESULT);

	}

	private void showCardBalance(String currency, float amount) {
		// Nothing is shown when the view is not bound or the currency is null or blank.
		if (accountBalanceTextview != null
				&& !StringUtilities.isNullOrTrimmedEmpty(currency)) {
			// use US locale so the separators do not depend on the device locale
			DecimalFormat df = (DecimalFormat) NumberFormat
					.getInstance(Locale.US);
			// With US separators and exactly two decimals, the currency "USD" and the amount
			// 1234.5 give "USD 1,234.50".
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);
			String balance = currency + " " + df.format(amount);
			accountBalanceTextview.setText(balance);
		}
	}

	/**
	 * check whether card is blocked, return appropriate message
	 */
	private void checkCardState() {
		// The check uses the V2 encrypted card info, so cardInfoObj must already be set. It is
		// only called after a DoPayment response, so this holds.
		new CheckPcPinBlockAsyncTask(manager, cardInfoObj
				.getRsaEncryptedCardInfoV2()) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("",
						getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(CardInfoResultV2 cardInfo) {
				// The progress dialog is closed before the superclass handles the result.
				dismissProgressDialog();
				super.onPostExecute(cardInfo);
			}

			@Override
			public void onPcPinBlocked() {
				// A blocked card PIN sends the user to the PIN block flow.
				goToPinBlock();
			}

			@Override
			public void onPcPinNotBlocked() {
				// A card PIN that is not blocked shows the invalid PIN message, and the user can
				// try again.
				showInvalidPinMsg();
			}

			@Override
			public void onPcPinBlockCheckFail(CardInfoResultV2 cardInfoResult) {
				try {
					if (cardInfoResult != null) {
						String msg = null;
						if (Locale.getDefault().toString()
								.startsWith(Locale.CHINESE.toString())) {
							// Chinese
							msg = cardInfoResult.getChiMsg();
						} else {
							// English / Other
							msg = cardInfoResult.getEngMsg();
						}

						String internalMsg = cardInfoResult.getInternalMsg();

						switch (cardInfoResult.getResultCode()) {
						// Both timeouts report GETCARDINFO_API_TIMEOUT. No internet reports
						// GETCARDINFO_API_ERROR.
						case CONNECTION_TIMEOUT:
							showPaymentErrorDialog(
									R.string.dialog_error_general_api_connection_timeout_result_error,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_TIMEOUT,
											null));
							break;
						case SOCKET_TIMEOUT:
							showPaymentErrorDialog(
									R.string.dialog_error_general_api_socket_timeout_result_error,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_TIMEOUT,
											null));
							break;
						case NO_INTERNET:
							showPaymentErrorDialog(
									R.string.dialog_error_not_connected,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_ERROR,
											null));
							break;
						// These codes show msg as it comes, while the default branch puts the
						// default text in place of an empty message.
						case BAD_REQUEST:
						case NOT_FOUND:
						case PSG_NO_RESPONSE:
						case PROFILE_NOT_FOUND:
						case PROFILE_NOT_MATCH:
						case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
						case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
						case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
						case INPUT_VALUE_NOT_COMPLETED:
						case REJECTED_BY_FD:
							Log.e("testing", "Call CardInfo API fail");
							showPaymentErrorDialog(
									msg,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_ERROR,
											null));
							break;
						default:
							if (msg == null || msg.equals("")) {
								msg = getString(R.string.dialog_error_general_api_default_error);
							}
							Log.e("testing", "Call CardInfo API fail");
							showPaymentErrorDialog(
									msg,
									createPaymentResult(
											P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_ERROR,
											null));
							break;
						}

					} else {
						// A null check result only shows an error dialog and builds no payment
						// result.
						Log.e("testing", "CardInfoResultV2 return null");
						showErrorDialog(
								R.string.dialog_error_general_api_default_error,
								"Call CardInfo API fail", null);
					}
				} catch (NullPointerException npe) {
					Log.d("testing", "CardInfoTask, onPostExecute, catch");
					showErrorDialog(
							getResources()
									.getString(
											R.string.dialog_error_general_api_default_error),
							null);
				} catch (IllegalStateException ise) {
					Log.d("testing", "CardInfoTask, onPostExecute, catch");
					showErrorDialog(
							getResources()
									.getString(
											R.string.dialog_error_general_api_default_error),
							null);
				}
			}
		}.execute();
	}

	/**
	 * Async Task to call GetPaymentInfo API
	 * 
	 */
	private class GetPaymentInfoTask extends
			AsyncTask<Void, Void, GetPaymentInfoResult> {
		/**
		 * The task reads card, paymentInfoId and sdkVer from the activity when it runs, not when
		 * it is created.
		 */
		public GetPaymentInfoTask() {
		}

		@Override
		protected com.dortenor.tapandgo.api.model.GetPaymentInfoResult doInBackground(
				Void... params) {
			return manager.callGetPaymentInfoAPI(card, paymentInfoId, sdkVer);
		}
	}

	/**
	 * Async Task to call DoPayment API
	 * 
	 */
	private class DoPaymentTask extends AsyncTask<Void, Void, DoPaymentResult> {

		/**
		 * payInfoSign hides the activity field of the same name, so doInBackground sends the value
		 * given to the constructor.
		 */
		String pin;
		String payInfoSign;

		private DoPaymentTask(String pin, String payInfoSign) {
			this.pin = pin;
			this.payInfoSign = payInfoSign;
		}

		@Override
		protected com.dortenor.tapandgo.api.model.DoPaymentResult doInBackground(
				Void... params) {
			// payInitiator is sent as its toString value, alongside the card and request values
			// taken from the activity.
			return manager.callDoPaymentAPI(card, paymentInfoId,
					payInitiator.toString(), sdkVer, payInfoSign, pin);
		}
	}

	/**
	 * Async Task to verify PIN for MPP
	 * 
	 */
	private class MPPVerifyPinTask extends
			AsyncTask<Void, Void, MPPPinVerificationResult> {
		byte[] pin = null;

		/**
		 * Bind input PIN to object
		 * 
		 * @param pin
		 *            input PIN in byte[]
		 */
		public MPPVerifyPinTask(byte[] pin) {
			this.pin = pin;
		}

		@Override
		protected MPPPinVerificationResult doInBackground(Void... params) {
			// The PIN bytes and the controller prepared in serviceConnected go to the manager's
			// secure element check off the UI thread.
			return manager.verifyMPPPIN(mppController, pin);
		}
	}

	/**
	 * Async Task to call CardBalance API
	 * 
	 */
	private class CardBalanceTask extends
			AsyncTask<Void, Void, CardBalanceResult> {

		private CardInfo cardInfo;

		CardBalanceTask(CardInfo cardInfo) {
			this.cardInfo = cardInfo;
		}

		@Override
		protected com.dortenor.tapandgo.api.model.CardBalanceResult doInBackground(
				Void... params) {
			// The balance call uses the V3 encrypted card info and the identity type, whereas the
			// payment calls use the V2 info held in card.
			return manager.cardBalance(cardInfo.getAPIUserIdentityType(),
					cardInfo.getRsaEncryptedCardInfoV3());
		}
	}

}
