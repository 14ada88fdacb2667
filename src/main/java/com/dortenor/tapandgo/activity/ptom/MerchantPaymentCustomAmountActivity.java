/*
 * Lets a user enter an amount to pay a merchant reached through a static-QR deep link, then hands
 * the payment to MerchantPaymentInAppActivity. onCreate parses the incoming intent into
 * requestObject and connects to the secure element. serviceConnected then reads the card, and that
 * result drives a merchant lookup which fills the screen and fetches the balance. The Next button
 * makes an order for the entered amount, stores the returned payment info id in requestObject and
 * starts the in-app payment screen, whose result onActivityResult turns into clearing the field or
 * finishing. The inner AsyncTask subclasses run the manager's network calls in the background, and
 * each caller overrides onPostExecute to update the UI.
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
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentCustomAmountActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.GetPaymentInfoForStaticQrResultV2;
import com.dortenor.tapandgo.api.model.MakeOrderForStaticQrResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.MerchantPaymentCustomAmountActivityModule;
import com.dortenor.tapandgo.ptom.P2mPaymentReq;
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

public class MerchantPaymentCustomAmountActivity extends AbstractMPPActivity {

    /**
     * Currency code sent with every order that getPaymentInfoId makes.
     */
    private static final String DEFAULT_CURRENCY = "MUR";
    private static final String DEFAULT_AMOUNT = "";

    public static final String KEY_APP_ID = "KEY_APP_ID";
    public static final String KEY_PAY_INITIATOR = "KEY_PAY_INITIATOR";
    /**
     * Request code used to start MerchantPaymentInAppActivity and to recognise its result in
     * onActivityResult.
     */
    public static final int P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE = 3000;

    @InjectView(R.id.textview_account_balance)
    TextView accountBalanceTextview;

    @InjectView(R.id.textview_merchant_name)
    TextView merchantNameTextview;

    @InjectView(R.id.textview_remark)
    TextView remarkTextview;

    @InjectView(R.id.textview_mask_pan)
    TextView maskPanTextview;

    @InjectView(R.id.textview_merchant_ref_no)
    TextView refNoTextview;

    @InjectView(R.id.edittext_payment_amount)
    EditText paymentAmountEditText;

    @InjectView(R.id.ui_btn_positive)
    CustomButton nextButton;

    @InjectView(R.id.ui_btn_negative)
    CustomButton cancelButton;

    /**
     * manager and mppController stay null until objectGraph.inject runs in onCreate.
     */
    @Inject
    MerchantPaymentCustomAmountActivityManager manager;

    @Inject
    MPPControllerImpl mppController;

    /**
     * Set by validateRequestIntent; after a successful order its payment info id is replaced with
     * the server's id before the hand-off URI is built.
     */
    private P2mPaymentReq requestObject;
    /**
     * Both merchant names come from a successful merchant lookup, and initView shows one of them
     * according to the current locale.
     */
    private String appNameEn;
    private String appNameZh;
    /**
     * Set only when the card read succeeds; the merchant lookup, the balance call and the order
     * call all take their encrypted card info from it.
     */
    private CardInfo cardInfoObj;

    /**
     * Passed to DecimalDigitsInputFilter as the non-decimal and decimal digit limits for the
     * amount field.
     */
    private static final int NON_DECIMAL_DIGITS = 5;
    private static final int DECIMAL_DIGITS = 2;

    /**
     * Finishes the activity; it is given to the error dialogs whose error leaves nothing to
     * continue with.
     */
    private View.OnClickListener finishOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MerchantPaymentCustomAmountActivity.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("testing", "MerchantPaymentCustomAmountActivity, onCreate");
        setContentView(R.layout.activity_p_to_m_enter_info);
        super.onCreate(savedInstanceState);
        //inject all declare field
        ObjectGraph objectGraph = ObjectGraph.create(new MerchantPaymentCustomAmountActivityModule(this));
        // Injection must come before connectToSE, because serviceConnected and the tasks it starts
        // use mppController and manager.
        objectGraph.inject(this);
        // Only a fresh start validates the intent; nothing here restores requestObject from saved
        // state, so a recreated activity reports a general error and finishes when the dialog is
        // dismissed.
        if (savedInstanceState == null) {
            boolean validRequest = validateRequestIntent(this.getIntent());
            if (validRequest) {
                connectToSE();  //to activate sim card, go the MerchantPaymentCustomAmountActivity.serviceConnected method
            } else {
                // In most invalid cases validateRequestIntent has already shown a more specific
                // dialog as well; the exception is a parsed request that lacks payInitiator or
                // appId.
                showErrorDialog(R.string.dialog_error_general_app_error, finishOnClickListener);
            }
        } else {
            showErrorDialog(R.string.dialog_error_general_app_error, finishOnClickListener);
        }
    }

    /**
     * Runs only after a successful merchant lookup, so the Next button, and with it
     * getPaymentInfoId, is reachable only once cardInfoObj and requestObject are set.
     */
    private void initView() {
        Log.d("testing", "MerchantPaymentCustomAmountActivity, initView");
        setActionBarTitle(getString(R.string.title_activity_merchant_payment_info));
        // Any locale value other than "zh" shows the English merchant name.
        if (!CommonUtilities.getCurrentLocale().equals("zh")) {
            merchantNameTextview.setText(appNameEn);
        } else {
            merchantNameTextview.setText(appNameZh);
        }
        remarkTextview.setText("");
        // Replaces any filters already on the field with the digit-limit filter.
        paymentAmountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(NON_DECIMAL_DIGITS, DECIMAL_DIGITS)});
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank text, text that Float.parseFloat rejects (such as "abc") and values not
                // above zero (such as "0.00") all show the invalid-amount error without a finish
                // listener; "12.5" passes on to getPaymentInfoId.
                String strNum = paymentAmountEditText.getText().toString();
                if (StringUtilities.isNullOrTrimmedEmpty(strNum)) {
                    showErrorDialog(R.string.activity_remote_payment_enter_amount_invalid_amount_error, null);
                } else {
                    try {
                        float num = Float.parseFloat(strNum);
                        if (num > 0) {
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
            public void onClick(View view) {
                MerchantPaymentCustomAmountActivity.this.finish();
            }
        });
    }

    /**
     * Returns true only when the intent carries the "QR_PAYMENT" indicator extra and its data URI
     * parses into a request whose payInitiator and appId are both non-null. The other failure
     * branches show their own dialog, which finishes the activity when dismissed.
     */
    private boolean validateRequestIntent(Intent intent) {
        // check if it is a valid intent from web (deep link)
        boolean result = false;
        if (intent != null) {

            // This key and value must match what intentToMerchantPaymentInAppActivity puts on its
            // own outgoing intent.
            String initWallet = intent.getStringExtra("MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY");


            // The null check comes first, so a missing extra goes to the unknown-source branch
            // instead of throwing.
            if ((initWallet != null) && (initWallet.equals("QR_PAYMENT"))) { //intent is from web
                Uri webPaymentRequest = intent.getData();
                P2mPaymentReq req = P2mUtilities.getRequestFromUri(webPaymentRequest);

                // A null result from P2mUtilities takes the parse-error branch.
                if (req != null) { //web uri parsing result
                    Log.e("testing", "MerchantPaymentCustomAmountActivity, validateRequestIntent, req.getSdkVer = " + req.getSdkVer());
                    Log.e("testing", "MerchantPaymentCustomAmountActivity, validateRequestIntent, req.getPayInitiator = " + req.getPayInitiator());
                    Log.e("testing", "MerchantPaymentCustomAmountActivity, validateRequestIntent, req.getPaymentInfoId = " + req.getPaymentInfoId());
                    Log.e("testing", "MerchantPaymentCustomAmountActivity, validateRequestIntent, req.getMerTradeNo = " + req.getMerTradeNo());
                    Log.e("testing", "MerchantPaymentCustomAmountActivity, validateRequestIntent, req.getAppId = " + req.getAppId());
                    Log.e("testing", "MerchantPaymentCustomAmountActivity, validateRequestIntent, req.getSign = " + req.getSign());

                    requestObject = req;
                    // The request is stored even when a field is missing; in that case result
                    // stays false and no dialog is shown here, so onCreate shows the general
                    // error.
                    if ((requestObject.getPayInitiator() != null) && (requestObject.getAppId() != null)) {

                        result = true;
                    }

                } else { //unexpected error
                    Log.e("testing", "MerchantPaymentCustomAmountActivity, validateRequestIntent, unexpected web req parsing error");
                    showErrorDialog("2131559204" + "; unexpected web req parsing error", finishOnClickListener);
                }
            } else { //intent from unknown source
                Log.e("testing", "MerchantPaymentCustomAmountActivity, validateRequestIntent, unexpected intent format");
                showErrorDialog("2131559204" + ": unexpected intent format indi: " + initWallet, finishOnClickListener);
            }
        } else { //intent is null
            Log.e("testing", "MerchantPaymentCustomAmountActivity, validateRequestIntent, intent is null");
            showErrorDialog("2131559204" + ":  intent is null", finishOnClickListener);
        }
        return result;
    }

    /**
     * Formats with Locale.US and exactly two fraction digits, so currency "MUR" with balance
     * 1234.5 gives "MUR 1,234.50". A null or blank currency, or an unbound view, leaves the text
     * unchanged.
     */
    private void showCardBalance(String currency, float balance) {
        if (accountBalanceTextview != null && !StringUtilities.isNullOrTrimmedEmpty(currency)) {
            DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
            String showCardBalance = currency + " " + format.format(balance);
            accountBalanceTextview.setText(showCardBalance);
        }
    }

    /**
     * Builds the deep link for MerchantPaymentInAppActivity from the stored appId and payment info
     * id; by the time this runs, getPaymentInfoId has replaced that id with the server's.
     * payInitiator is fixed to "INPUTAMT", and the sign is computed by P2mUtilities from
     * requestObject as it stands.
     */
    private Uri generateNewRequestUri() {
        return Uri.parse("tapngomuwallet://tapngopay"
                + "?appId=" + requestObject.getAppId()
                + "&" + "paymentInfoId" + "=" + requestObject.getPaymentInfoId()
                + "&" + "payInitiator" + "=" + "INPUTAMT"
                + "&" + "sign" + "=" + P2mUtilities.generatePaymentRequestSign(requestObject));
    }

    @Override
    public void serviceConnected(SEService seService) {
        Log.d("testing", "MerchantPaymentCustomAmountActivity, serviceConnected");
        super.serviceConnected(seService);
        // The controller must receive the application and engine before the card read below uses
        // it.
        mppController.setMPPApplication(getMPPApplication());
        mppController.setMPPEngine(getMPPEngine());

        // The loading dialog stays up during the card read; both callbacks dismiss it.
        showProgressDialog("", getString(R.string.dialog_progress_loading));
        getCardInfoForApiCall();
    }

    /**
     * On success, stores the card, shows its masked PAN and starts the merchant lookup. On
     * failure, shows the error message and finishes when the dialog is dismissed.
     */
    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(this.thisContext, this.manager, this.cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo card) {
                cardInfoObj = card;
                maskPanTextview.setText(cardInfoObj.getMaskedPan());
                getMerchantName();
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMessage) {
                showErrorDialog(errorMessage, finishOnClickListener);
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Reacts only to the in-app payment request code, and a null data intent leaves the screen as
     * it is. "SA001" clears the amount so the user can try again. TRADE_FINISHED together with
     * result code "0" returns RESULT_OK to the caller and finishes. Any other combination finishes
     * without setting a result here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE) {
            Log.d("testing", "MerchantPaymentCustomAmountActivity, return form p2m, result code " + resultCode);
            if (data != null) {
                String resultCodeFromMerchant = data.getStringExtra("resultCode");
                String tradeStatus = data.getStringExtra("tradeStatus");
                if ("SA001".equals(resultCodeFromMerchant)) {
                    paymentAmountEditText.setText("");
                } else if (DoPaymentResult.TradeStatus.TRADE_FINISHED.toString().equals(tradeStatus) && "0".equals(resultCodeFromMerchant)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            }

        }
    }

    /**
     * Sends the rebuilt URI with the same indicator extra this activity expects from its own
     * caller.
     */
    private void intentToMerchantPaymentInAppActivity() {
        Intent intent = new Intent(thisContext, MerchantPaymentInAppActivity.class);
        intent.setData(generateNewRequestUri());
        intent.putExtra("MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY", "QR_PAYMENT");
        startActivityForResult(intent, P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE);

    }

    /**
     * Orders the entered amount: the text is parsed again and formatted with Locale.US to two
     * decimals, so "12.5" is sent as "12.50" with currency "MUR". It is called only from the Next
     * button after that button's checks pass.
     */
    private void getPaymentInfoId() {
        new GetPaymentInfoIdTask(cardInfoObj.getRsaEncryptedCardInfoV2(), requestObject.getAppId(), DEFAULT_CURRENCY, String.format(Locale.US, "%.2f", Float.parseFloat(paymentAmountEditText.getText().toString()))) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(MakeOrderForStaticQrResultV2 orderForStaticQrResultV2) {
                super.onPostExecute(orderForStaticQrResultV2);
                dismissProgressDialog();
                // A null result only dismisses the loading dialog.
                if (orderForStaticQrResultV2 != null) {
                    try {
                        String serverMsg = "";
                        // Picks the Chinese server message for any default locale that starts with
                        // "zh", and the English one otherwise.
                        if (Locale.getDefault().toString().startsWith("zh")) {
                            serverMsg = orderForStaticQrResultV2.getChiMsg();
                        } else {
                            serverMsg = orderForStaticQrResultV2.getEngMsg();
                        }
                        switch (orderForStaticQrResultV2.getResultCode()) {
                            case SUCCESS:
                                Log.d("testing", "GetPaymentInfoIdTask, onPostExecute, success");
                                // A success with a blank id is treated as an error, because the
                                // hand-off URI needs that id.
                                if (!StringUtilities.isNullOrTrimmedEmpty(orderForStaticQrResultV2.getPaymentInfoId())) {
                                    requestObject.setPaymentInfoId(orderForStaticQrResultV2.getPaymentInfoId());
                                    intentToMerchantPaymentInAppActivity();
                                } else {
                                    showErrorDialog(getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                                }
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            // default has no break: it puts in the general error text when the
                            // server message is empty, then falls through into the shared error
                            // case. The codes listed below skip that step and show the server
                            // message as received.
                            default:
                                if ((serverMsg == null) || (serverMsg.equals(""))) {
                                    serverMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                            case SIGNATURE_NOT_MATCH:
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                                // Output error message from server
                                String serverErrorMessage = null;
                                Log.e("testing", "Call MakeOrderForStaticQrResultV2 API fail");
                                // Passes the server message plus a diagnostic string; dismissing
                                // the dialog finishes the activity.
                                showErrorDialog(serverMsg, "Call MakeOrderForStaticQrResultV2 API fail" + "\n" + "server msg= " + serverErrorMessage, finishOnClickListener);

                        }
                    } catch (Exception e) {
                        // Any exception raised while handling the result falls back to the general
                        // error, which also finishes the activity.
                        Log.e("testing", "GetPaymentInfoIdTask, onPostExecute, catch", e);

                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                    }
                }
            }
        }.execute();
    }

    /**
     * Calls the balance API only when a network is available. Unlike the merchant lookup, its
     * error dialogs are not given finishOnClickListener.
     */
    private void loadCardBalance(final CardInfo card) {
        if (CommonUtilities.isConnectedToNetwork(this.thisContext)) {
            new CardBalanceTask(card) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardBalanceResult cardBalanceResult) {
                    super.onPostExecute(cardBalanceResult);
                    dismissProgressDialog();
                    try {
                        if (cardBalanceResult != null) {
                            String serverMsg = "";
                            if (Locale.getDefault().toString().startsWith("zh")) {
                                serverMsg = cardBalanceResult.getChiMsg();
                            } else {
                                serverMsg = cardBalanceResult.getEngMsg();
                            }
                            String internalMsg = cardBalanceResult.getInternalMsg();
                            switch (cardBalanceResult.getResultCode()) {
                                case SUCCESS:

                                    if (cardBalanceResult.getAccountBalances() != null) {
                                        Log.e("testing", "Call CardBalance API success");
                                        // Only the first account balance entry is shown.
                                        float balanceAmount = cardBalanceResult.getAccountBalances().get(0).getAccountBalanceAmount();
                                        String balanceCurrencyCode = cardBalanceResult.getAccountBalances().get(0).getAccountBalanceCurrency();
                                        showCardBalance(balanceCurrencyCode, balanceAmount);
                                    } else {
                                        Log.e("testing", "Call CardBalance API fail");
                                        showErrorDialog(
                                                R.string.dialog_error_general_api_invalid_result_error,
                                                "Call CardBalance API fail, value format error",
                                                finishOnClickListener);
                                    }
                                    break;
                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                    break;
                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                    break;
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, null);
                                    break;
                                // Same fall-through as in getPaymentInfoId: default puts in the
                                // general text for an empty server message, then shares the listed
                                // codes' dialog, which also carries internalMsg.
                                default:
                                    if ((serverMsg == null) || (serverMsg.equals(""))) {
                                        serverMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                case PROFILE_NOT_FOUND_IMSI:
                                case PROFILE_NOT_MATCH_MASKEDPAN:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case PSG_NO_RESPONSE:
                                case BAD_REQUEST:
                                case NOT_FOUND:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case REJECTED_BY_FD:
                                    Log.e("testing", "Call CardBalance API fail");
                                    showErrorDialog(serverMsg, "Call CardBalance API fail" + "\n" + "server msg= " + internalMsg, null);

                            }


                        } else {
                            Log.e("testing", "cardBalanceEnquiry return null");
                            //don't show the details error message to app users
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardBalance API fail", null);
                        }
                    } catch (NullPointerException e) {
                        Log.d("testing", "CardBalanceTask, onPostExecute, catch");

                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                    } catch (IllegalStateException e) {
                        Log.d("testing", "CardBalanceTask, onPostExecute, catch");

                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                    }
                }
            }.execute();
        } else {
            Log.e("testing", "loadCardBalance, no internet");
            // Without a network, no task is started and only this dialog is shown.
            showErrorDialog(R.string.dialog_error_not_connected, "loadCardBalance, no internet", null);
        }
    }


    /**
     * Asks the server for the merchant's details using the deep link's appId, payInitiator and
     * sign; with appId "A1" and payInitiator "P1", qrText is "appId=A1&payInitiator=P1". A success
     * with both names present runs initView and then loadCardBalance. Every failure path finishes
     * the activity when its dialog is dismissed.
     */
    private void getMerchantName() {
        String qrText = "appId" + "=" + requestObject.getAppId() + "&" + "payInitiator" + "=" + requestObject.getPayInitiator();
        new GetPaymentInfoForStaticQrTask(cardInfoObj.getRsaEncryptedCardInfoV2(), requestObject.getAppId(), qrText, requestObject.getSign()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetPaymentInfoForStaticQrResultV2 resultV2) {
                super.onPostExecute(resultV2);
                dismissProgressDialog();
                try {
                    if (resultV2 != null) {
                        String serverMsg = "";
                        if (Locale.getDefault().toString().startsWith("zh")) {
                            serverMsg = resultV2.getChiMsg();
                        } else {
                            serverMsg = resultV2.getEngMsg();
                        }
                        String internalMsg = resultV2.getInternalMsg();
                        switch (resultV2.getResultCode()) {
                            case SUCCESS:
                                // Both names are required, even though initView shows only one of
                                // them.
                                if (resultV2.getAppNameEn() != null && resultV2.getAppNameZh() != null) {
                                    Log.e("testing", "Call GetPaymentInfoForStaticQr API success");
                                    appNameEn = resultV2.getAppNameEn();
                                    appNameZh = resultV2.getAppNameZh();
                                    initView();
                                    loadCardBalance(cardInfoObj);
                                } else {
                                    Log.e("testing", "Call GetPaymentInfoForStaticQr API fail");
                                    showErrorDialog(
                                            R.string.dialog_error_general_api_invalid_result_error,
                                            "Call CardBalance GetPaymentInfoForStaticQr fail, value format error",
                                            finishOnClickListener);
                                }
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            // Falls through like the other handlers, replacing an empty server
                            // message before the shared dialog.
                            default:
                                if ((serverMsg == null) || (serverMsg.equals(""))) {
                                    serverMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                            case SIGNATURE_NOT_MATCH:
                            case QR_SIGNATURE_NOT_MATCH_2:
                            case QR_SIGNATURE_NOT_MATCH:
                            case AUTHORIZATION_SERVER_NO_RESPONSE:
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                // Output error message from server
                                Log.e("testing", "Call GetPaymentInfoForStaticQr API fail");
                                showErrorDialog(serverMsg, "Call GetPaymentInfoForStaticQr API fail" + "\n" + "server msg= " + internalMsg, finishOnClickListener);

                        }


                    } else {
                        Log.e("testing", "cardBalanceEnquiry return null");
                        //don't show the details error message to app users
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call GetPaymentInfoForStaticQr API fail", finishOnClickListener);
                    }
                } catch (NullPointerException e) {
                    Log.d("testing", "CardBalanceTask, onPostExecute, catch");

                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                } catch (IllegalStateException e) {
                    Log.d("testing", "CardBalanceTask, onPostExecute, catch");

                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }
            }
        }.execute();
    }


    /**
     * Fetches the balance using the card's identity type and its V3 encrypted card info;
     * loadCardBalance supplies the UI callbacks.
     */
    private class CardBalanceTask extends AsyncTask<Void, Void, CardBalanceResult> {

        private CardInfo cardInfo;

        CardBalanceTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardBalanceResult doInBackground(Void... params) {
            // Runs on a background thread; as an inner class, the task reaches the activity's
            // injected manager.
            return manager.cardBalance(this.cardInfo.getAPIUserIdentityType(), this.cardInfo.getRsaEncryptedCardInfoV3());
        }
    }

    /**
     * Carries the merchant lookup's arguments into the background call; getMerchantName supplies
     * the UI callbacks.
     */
    private class GetPaymentInfoForStaticQrTask extends AsyncTask<Void, Void, GetPaymentInfoForStaticQrResultV2> {

        String encryptedCardInfo;
        String appId;
        String qrText;
        String qrSign;


        public GetPaymentInfoForStaticQrTask(String encryptedCardInfo, String appId, String qrText, String qrSign) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.appId = appId;
            this.qrText = qrText;
            this.qrSign = qrSign;
        }

        @Override
        protected GetPaymentInfoForStaticQrResultV2 doInBackground(Void... params) {
            return manager.callGetPaymentInfoAPI(encryptedCardInfo, appId, qrText, qrSign);
        }
    }

    /**
     * Carries the encrypted card info, appId, currency and formatted amount into the order call;
     * getPaymentInfoId supplies the UI callbacks.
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
        protected MakeOrderForStaticQrResultV2 doInBackground(Void... params) {
            return manager.callMakeOrderForStaticQrApi(encryptedCardInfo, appId, currency, totalPrice);
        }
    }
}
