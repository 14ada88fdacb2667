/*
 * Collects a payment amount for a merchant payment, obtains a payment info id from the server and
 * hands off to MerchantPaymentInAppActivity. onCreate checks the intent extras into requestObject,
 * sets up the views and connects to the secure element. Once serviceConnected runs, a background
 * task reads the card into cardInfoObj, shows its masked PAN and fetches the balance. Pressing
 * Next checks the amount, calls the order API with cardInfoObj and requestObject, stores the
 * returned id and starts the in-app activity with a signed URI. Its result decides whether this
 * screen finishes with RESULT_OK, finishes without it, or stays open with the amount cleared.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentEnterInfoActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.MakeOrderForStaticQrResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.MerchantPaymentEnterInfoActivityModule;
import com.dortenor.tapandgo.ptom.P2mPayInitiator;
import com.dortenor.tapandgo.ptom.P2mPaymentReq;
import com.dortenor.tapandgo.ptom.P2mPaymentReqImpl;
import com.dortenor.tapandgo.ptom.P2mUtilities;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.widget.DecimalDigitsInputFilter;

import dagger.ObjectGraph;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class MerchantPaymentEnterInfoActivity extends AbstractMPPActivity {
	/**
	 * Request code for the in-app payment activity, matched again in onActivityResult.
	 */
	public static final int P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE = 3000;
	/**
	 * Intent extra keys; both must be non-blank, and the initiator must equal "CUSAMOUNT" exactly.
	 */
	public static final String KEY_APP_ID = "KEY_APP_ID";
	public static final String KEY_PAY_INITIATOR = "KEY_PAY_INITIATOR";

	private static final String DEFAULT_CURRENCY = "MUR";
	private static final String DEFAULT_AMOUNT = "";

	@Inject
	MerchantPaymentEnterInfoActivityManager manager;

	@Inject
	MPPControllerImpl mppController;

	@InjectView(R.id.ui_btn_positive)
	CustomButton nextButton;
	@InjectView(R.id.ui_btn_negative)
	CustomButton cancelButton;

	@InjectView(R.id.textview_account_balance) TextView accountBalanceTextview;
	@InjectView(R.id.textview_merchant_name) TextView merchantNameTextview;
	@InjectView(R.id.textview_remark) TextView remarkTextview;
	@InjectView(R.id.textview_mask_pan) TextView maskPanTextview;
	@InjectView(R.id.textview_merchant_ref_no) TextView refNoTextview;
	@InjectView(R.id.edittext_payment_amount) EditText paymentAmountEditText;

	private P2mPaymentReq requestObject;
	private CardInfo cardInfoObj;

	/**
	 * Passed to DecimalDigitsInputFilter in initView as the digit limits after and before the
	 * decimal point.
	 */
	private final static int DECIMAL_DIGITS = 2;
	private final static int NON_DECIMAL_DIGITS = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("testing", "MerchantPaymentEnterInfoActivity, onCreate");

		setContentView(R.layout.activity_p_to_m_enter_info);

		super.onCreate(savedInstanceState);

		// Fills manager and mppController from the module's graph; this happens before
		// connectToSE, so both are set by the time serviceConnected uses them.
		ObjectGraph.create( new MerchantPaymentEnterInfoActivityModule(this) ).inject( this );
		// A recreated instance does not resume the payment: it shows an unsuccessful dialog and
		// finishes when it is dismissed.
		if(savedInstanceState == null) {
			if (validateRequestIntent(getIntent())) {
				initView();
				connectToSE();
			} else {
				showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		} else {
			showErrorDialog(R.string.merchant_payment_unsuccessful, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * Reads the extras from getIntent(). requestObject is assigned only on the true path, so it
	 * stays unset when either extra is blank or the initiator differs, even by case.
	 */
	private boolean validateRequestIntent(Intent intent) {
		P2mPaymentReq requestInfo = new P2mPaymentReqImpl();
		String appId = getIntent().getStringExtra(KEY_APP_ID);
		String payInitiator = getIntent().getStringExtra(KEY_PAY_INITIATOR);

		if (!StringUtilities.isNullOrTrimmedEmpty(appId) && !StringUtilities.isNullOrTrimmedEmpty(payInitiator)) {
			requestInfo.setAppId(appId);
			if (payInitiator.equals("CUSAMOUNT")) {
				requestInfo.setPayInitiator(P2mPayInitiator.CUSAMOUNT);
				requestObject = requestInfo;
				return true;
			}
		}
		return false;
	}

	private void initView() {
		Log.d("testing", "MerchantPaymentEnterInfoActivity, initView");
		setActionBarTitle(getString(R.string.title_activity_merchant_payment_info));
		// The merchant name comes from a fixed string resource, and the remark starts empty.
		merchantNameTextview.setText(getString(R.string.activity_partners_po_leung_kuk));
		remarkTextview.setText("");

		paymentAmountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(NON_DECIMAL_DIGITS, DECIMAL_DIGITS)});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank input, unparseable text (NumberFormatException caught below) and values of
				// zero or less all show the same invalid-amount dialog. For example "0.00" is
				// rejected, while "12.5" goes on to getPaymentInfoId.
				String enteredAmount = paymentAmountEditText.getText().toString();
				if (StringUtilities.isNullOrTrimmedEmpty(enteredAmount)) {
					showErrorDialog(R.string.activity_remote_payment_enter_amount_invalid_amount_error, null);
				} else {
					try {
						float enteredFloatAmount = Float.parseFloat(enteredAmount);
						if (enteredFloatAmount > 0) {
							getPaymentInfoId();
						} else {
							showErrorDialog(R.string.activity_remote_payment_enter_amount_invalid_amount_error, null);
						}
					} catch (Exception e) {
						showErrorDialog(R.string.activity_remote_payment_enter_amount_invalid_amount_error, null);
					}
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Formats with US conventions and exactly two decimals, so currency "ABC" with 1234.5 shows
	 * "ABC 1,234.50". Nothing is shown when the view is null or the currency is blank.
	 */
	private void showCardBalance(String currencyType, float balanceAmountDouble) {
		if (accountBalanceTextview != null && !StringUtilities.isNullOrTrimmedEmpty(currencyType)) {
			DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);
			String balanceAmountString = currencyType + " " + df.format(balanceAmountDouble);
			accountBalanceTextview.setText(balanceAmountString);
		}
	}

	/**
	 * Needs requestObject's paymentInfoId, which the successful order call sets just before this
	 * is reached. The sign is computed over requestObject by P2mUtilities.
	 */
	private Uri generateNewRequestUri() {
		return Uri.parse("" +
						"tapngomuwallet://tapngopay" +
						"?appId=" + requestObject.getAppId() +
						"&paymentInfoId=" + requestObject.getPaymentInfoId() +
						"&payInitiator=CUSAMOUNT" +
						"&sign=" + P2mUtilities.generatePaymentRequestSign(requestObject)
		);
	}

	@Override
	public void serviceConnected(SEService seService) {
		Log.d("testing", "MerchantPaymentEnterInfoActivity, serviceConnected");
		super.serviceConnected(seService);
		// The controller gets the application and engine before the card read starts, because
		// GetCardInfoAsyncTask is handed this controller.
		mppController.setMPPApplication(getMPPApplication());
		mppController.setMPPEngine(getMPPEngine());

		showProgressDialog("", getString(R.string.dialog_progress_loading));
		getCardInfoForApiCall();
	}

	private void getCardInfoForApiCall() {
		// On success the card is stored for the later order call, its masked PAN is shown and the
		// balance load begins. On failure the error dialog finishes the activity when dismissed.
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				cardInfoObj = cardInfo;
				maskPanTextview.setText(cardInfoObj.getMaskedPan());
				loadCardBalance(cardInfoObj);
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errMsg) {
				showErrorDialog(errMsg, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				dismissProgressDialog();
			}
		}.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for this screen's request code are handled, and a null data intent leaves
		// the screen open.
		if( requestCode == P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE ) {
			Log.d("testing", "MerchantPaymentEnterInfoActivity, return form p2m, result code " + resultCode);
			if( data != null ) {
				String resultCodeString  = data.getStringExtra( "resultCode" );
				String tradeStatusString = data.getStringExtra( "tradeStatus" );

				// When the returned resultCode is this literal, the amount is cleared and the
				// screen stays open for another try.
				if("SA001".equals(resultCodeString)) {
					paymentAmountEditText.setText("");
				} else {
					// Every other result finishes the screen, and RESULT_OK is set only when
					// tradeStatus is the TRADE_FINISHED name and resultCode is "0".
					if(DoPaymentResult.TradeStatus.TRADE_FINISHED.toString().equals(tradeStatusString) &&
								"0".equals(resultCodeString)) {
						setResult( RESULT_OK );
					}
					finish();
				}
			}
		}
	}

	/**
	 * The extra tells the target activity which payment path launched it, and the result comes
	 * back to onActivityResult.
	 */
	private void intentToMerchantPaymentInAppActivity() {
		Intent intent = new Intent(thisContext, MerchantPaymentInAppActivity.class);
		intent.setData(generateNewRequestUri());
		intent.putExtra("MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY", "QR_PAYMENT");
		startActivityForResult(intent, P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE);
	}

	private void getPaymentInfoId() {
		// The amount is reparsed and sent with two decimals in US format, so "12.5" becomes
		// "12.50" and "3" becomes "3.00".
		new GetPaymentInfoIdTask(cardInfoObj.getRsaEncryptedCardInfoV2(),
								requestObject.getAppId(),
								DEFAULT_CURRENCY,
								String.format(Locale.US, "%.2f", Float.parseFloat(paymentAmountEditText.getText().toString()))
		) {
			@Override protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}
			@Override protected void onPostExecute(MakeOrderForStaticQrResultV2 result) {
				super.onPostExecute(result);
				dismissProgressDialog();

				// A null result only dismisses the progress dialog and shows nothing.
				if (result == null) {
					return;
				}
				try {
					String resultMsg;
					// A default locale whose string starts with "zh" gets the server's Chinese
					// message; every other locale gets the English one.
					String locale = Locale.getDefault().toString();
					if (locale.startsWith(Locale.CHINESE.toString())) {
						resultMsg = result.getChiMsg();
					} else {
						resultMsg = result.getEngMsg();
					}

					// SUCCESS with a non-blank id stores it and launches payment. Timeouts and no
					// connection show fixed resource messages. The listed bad-request codes fall
					// through to the generic dialog with the server's message as it is. Any other
					// code uses the server message, or the default error when that is blank.
					switch (result.getResultCode()) {
					case SUCCESS:
						Log.d("testing", "GetPaymentInfoIdTask, onPostExecute, success");
						if (!StringUtilities.isNullOrTrimmedEmpty(result.getPaymentInfoId())) {
							requestObject.setPaymentInfoId(result.getPaymentInfoId());
							intentToMerchantPaymentInAppActivity();
						} else {
							showErrorDialog(getString(R.string.dialog_error_general_api_default_error), null);
						}
						return;
					case CONNECTION_TIMEOUT:
						resultMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
						showErrorDialog(resultMsg, null);
						return;
					case SOCKET_TIMEOUT:
						resultMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
						showErrorDialog(resultMsg, null);
						return;
					case NO_INTERNET:
						showErrorDialog(R.string.dialog_error_not_connected, null);
						return;
					case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
					case BAD_REQUEST_INCORRECT_SIGNATURE:
					case SIGNATURE_NOT_MATCH:
					case NOT_FOUND:
					case BAD_REQUEST:
						break;
					default:
						if (resultMsg == null || resultMsg.equals("")) {
							resultMsg = getString(R.string.dialog_error_general_api_default_error);
						}
						break;
					}
					String serverMsg = null;
					Log.e("testing", "Call MakeOrderForStaticQrResultV2 API fail");
					showErrorDialog(resultMsg, "Call MakeOrderForStaticQrResultV2 API fail\nserver msg= " + serverMsg, null);
				} catch (Exception e) {
					Log.e("testing", "GetPaymentInfoIdTask, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
				}
			}
		}.execute();
	}

	/**
	 * Holds the order arguments captured when the task is built. doInBackground runs the manager
	 * call off the main thread, and the caller's onPostExecute override handles the result.
	 */
	private class GetPaymentInfoIdTask extends AsyncTask<Void, Void, MakeOrderForStaticQrResultV2> {
		String encryptedCardInfo;
		String appId;
		String currency;
		String totalPrice;

		public GetPaymentInfoIdTask(String encryptedCardInfo, String appId, String currency, String totalPrice) {
			this.encryptedCardInfo = encryptedCardInfo;
			this.appId = appId;
			this.currency = currency;
			this.totalPrice = totalPrice;
		}

		@Override
		protected MakeOrderForStaticQrResultV2 doInBackground(Void... voids) {
			return manager.callMakeOrderForStaticQrApi(encryptedCardInfo, appId, currency, totalPrice);
		}
	}

	private void loadCardBalance(CardInfo cardInfo) {
		// Without a network connection no task starts and the not-connected dialog is shown.
		if (CommonUtilities.isConnectedToNetwork(thisContext)) {
			new CardBalanceTask(cardInfo) {
				@Override protected void onPreExecute() {
					super.onPreExecute();
					showProgressDialog("", getString(R.string.dialog_progress_loading));
				}

				@Override protected void onPostExecute(CardBalanceResult result) {
					super.onPostExecute(result);
					dismissProgressDialog();
					try {
						String resultMsg;
						if (result != null) {
							String locale = Locale.getDefault().toString();
							if (locale.startsWith(Locale.CHINESE.toString())) {
								resultMsg = result.getChiMsg();
							} else {
								resultMsg = result.getEngMsg();
							}

							String serverMsg = result.getInternalMsg();
							switch (result.getResultCode()) {
							case SUCCESS:
								// Only the first account balance entry is shown.
								if (result.getAccountBalances() != null) {
									Log.e("testing", "Call CardBalance API success");
									float balance = result.getAccountBalances().get(0).getAccountBalanceAmount();
									String currency = result.getAccountBalances().get(0).getAccountBalanceCurrency();
									showCardBalance(currency, balance);
								} else {
									Log.e("testing", "Call CardBalance API fail");
									showErrorDialog(R.string.dialog_error_general_api_invalid_result_error,
											"Call CardBalance API fail, value format error", null);
								}
								return;
							case CONNECTION_TIMEOUT:
								resultMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
								showErrorDialog(resultMsg, null);
								return;
							case SOCKET_TIMEOUT:
								resultMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
								showErrorDialog(resultMsg, null);
								return;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, null);
								return;
							// These codes skip the blank-message fallback, so the dialog shows the
							// server's localized message exactly as received.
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
								break;
							default:
								if (resultMsg == null || resultMsg.equals("")) {
									resultMsg = getString(R.string.dialog_error_general_api_default_error);
								}
								break;
							}
							Log.e("testing", "Call CardBalance API fail");
							showErrorDialog(resultMsg, "Call CardBalance API fail\nserver msg= " + serverMsg, null);
						} else {
							Log.e("testing", "cardBalanceEnquiry return null");
							showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardBalance API fail", null);
						}
					} catch (NullPointerException | IllegalStateException e) {
						Log.d("testing", "CardBalanceTask, onPostExecute, catch");
						showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
					}
				}
			}.execute();
		} else {
			Log.e("testing", "loadCardBalance, no internet");
			showErrorDialog(R.string.dialog_error_not_connected, "loadCardBalance, no internet", null);
		}
	}

	/**
	 * Queries the balance in the background using the card's identity type and its V3 encrypted
	 * card info.
	 */
	private class CardBalanceTask extends AsyncTask<Void, Void, CardBalanceResult> {
		private CardInfo cardInfo;
		CardBalanceTask(CardInfo cardInfo) {
			this.cardInfo = cardInfo;
		}
		@Override
		protected CardBalanceResult doInBackground(Void... voids) {
			return manager.cardBalance(cardInfo.getAPIUserIdentityType(), cardInfo.getRsaEncryptedCardInfoV3());
		}
	}
}
