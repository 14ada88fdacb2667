/*
 * Confirms an airtime top-up and submits it as a card payment. onCreate injects the dependencies
 * and connects to the secure element. serviceConnected then starts an async card-info lookup,
 * reads the number and amount from the intent and wires up the buttons. Pay pads and validates the
 * PIN, then doPayment runs AirtimePaymentTask: its background step signs and encrypts the request
 * through the manager, and its post-execute maps the result code to a dialog, a PIN retry or a
 * PIN-block screen. cardInfoObj links the two async steps, because a payment only starts once the
 * lookup has stored it.
 */
package com.dortenor.tapandgo.activity.topup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.PINValidationControllerActivity;
import com.dortenor.tapandgo.activity.manager.topup.AirtimeConfirmationActivityManager;
import com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentPrepareActivity;
import com.dortenor.tapandgo.activity.mtbillpayment.model.QrCodeValue;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.module.AirtimeConfirmationActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class AirtimeConfirmationActivity extends AbstractMPPActivity {

    @Inject
    AirtimeConfirmationActivityManager manager;

    @Inject
    MPPControllerImpl mppController;

    @InjectView(R.id.tv_topup_to_number)
    TextView tvTopupNumber;

    @InjectView(R.id.tv_topup_type)
    TextView tvTopupType;

    @InjectView(R.id.tv_topup_amount)
    TextView tvTopupAmount;

    @InjectView(R.id.edit_text_pin)
    EditText pinEditText;

    @InjectView(R.id.button_pay)
    CustomButton payButton;

    @InjectView(R.id.button_cancel)
    CustomButton cancelButton;


    /**
     * Both are read from the launching intent in initData. topupNumber is cut to its last 8
     * characters by handlePhoneNumber just before a payment, and that cut value is also what a
     * successful payment saves.
     */
    private String topupNumber;
    private String topupAmount;

    /**
     * Fixed pay initiator and currency passed into the AirtimePaymentTask that doPayment builds.
     */
    private static final String DEFAULT_PAY_TNITIATOR = "INPUTAMT";
    private static final String DEFAULT_CURRENCY = "MUR";

    public static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    public static final String KEY_CURRENCY_ID = "KEY_CURRENCY_ID";
    public static final String KEY_PAYMENT_INFO_ID = "KEY_PAYMENT_INFO_ID";
    public static final String KEY_QR_CODE = "KEY_QR_CODE";
    public static final String KEY_AMOUNT = "KEY_AMOUNT";
    public static final String KEY_ACCOUNT_BALANCE_AMOUNT = "KEY_ACCOUNT_BALANCE_AMOUNT";

    /**
     * Request codes that onActivityResult tells apart; apart from the base class handling, it
     * ignores any other code.
     */
    public static final int REQUEST_CODE_RESULT = 4001;
    public static final int REQUEST_CODE_PREPAER_ACTIVITY = 4002;

    /**
     * Null until the card-info task succeeds. doPayment returns without doing anything while it is
     * null, so a pay tap during the lookup has no effect.
     */
    CardInfo cardInfoObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_airtime_confirm);

        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // this screen's content view in place.
        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.title_services_method_airtime_confirm));

        // Fills manager and mppController through the module's object graph. Both are used from
        // serviceConnected onward.
        ObjectGraph.create(new AirtimeConfirmationActivityModule(this)).inject(this);

        Intent i = getIntent();

        showProgressDialog("", getString(R.string.dialog_progress_loading));

        // Setup continues in serviceConnected once the secure element service is up; the loading
        // dialog shown above is closed there.
        connectToSE();

    }

    @Override
    public void serviceConnected(SEService service) {
        Log.d("testing", "RubberBandIntroActivity, service connected");
        super.serviceConnected(service);
        // Closes the loading dialog from onCreate, or the connect dialog from onActivityResult.
        dismissProgressDialog();

        // The controller gets the MPP application before the card-info task, which receives
        // mppController, is started.
        mppController.setMPPApplication(getMPPApplication());

        // The lookup runs asynchronously, so initData and initView run at once and the pay button
        // is live before cardInfoObj is set.
        getCardInfoForApiCall();

        initData();

        initView();

    }

    private void getCardInfoForApiCall() {

        // The success callback only stores the card info. A failure shows the error in a dialog
        // whose button closes the activity.
        GetCardInfoAsyncTask task = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo aCardInfoObj) {
                AirtimeConfirmationActivity.this.cardInfoObj = aCardInfoObj;
            }

            @Override
            public void getCardInfoFail(String errorMessage) {
                showErrorDialog(errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        };

        task.execute();
    }

    /**
     * With a QR code value in data, starts the prepare screen under REQUEST_CODE_PREPAER_ACTIVITY,
     * so onActivityResult reconnects on success or closes otherwise. Without a value it shows an
     * error that finishes the activity.
     */
    private void intentToMtBillPaymentPrapaceActivity(Intent data) {
        QrCodeValue qrCodeResult = (QrCodeValue) data.getSerializableExtra("QR_CODE_RESUTE_VALUE");

        if (qrCodeResult != null) {
            Intent startFeeIntent = new Intent(thisContext, MtBillPaymentPrepareActivity.class);
            startFeeIntent.putExtra("QR_CODE_RESUTE_VALUE", qrCodeResult);
            startActivityForResult(startFeeIntent, REQUEST_CODE_PREPAER_ACTIVITY);
        } else {
            showErrorDialog("2131559204 intentToMtBillPaymentPrapaceActivity data != null", finishOnClickListener);
            return;
        }

    }

    /**
     * Missing extras leave the fields null, and initView then shows empty text for them.
     */
    private void initData() {
        Intent intent = this.getIntent();
        topupNumber = intent.getStringExtra("DATA_KEY_AIRTIME_PHOME");
        topupAmount = intent.getStringExtra("DATA_KEY_AIRTIME_AMOUNT");
    }

    /**
     * Runs after each SE connection and again when the prepare screen returns OK.
     * setOnClickListener replaces the earlier listener, so repeated calls leave one handler per
     * button.
     */
    public void initView() {

        Log.d("airtime confirmation", "topupNumber :" + topupNumber + " topupAmount: " + topupAmount);

        tvTopupNumber.setText(topupNumber);
        tvTopupAmount.setText(topupAmount);
        tvTopupType.setText(R.string.activity_airtime_confirm_topup_type_name);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pin = pinEditText.getText().toString();
                // "00" is appended before validation, so the length and format checks apply to the
                // padded value. For example, 6 typed digits are checked and sent as 8 characters.
                pin += "00";
                if (validatePin(pin)) {
                    doPayment(pin);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPayment();
            }
        });



    }

    private void clearEditText() {
        pinEditText.setText("");
    }

    /**
     * Checks for null, then length, then format, and returns true only when all three pass. Each
     * failure shows an error dialog, and the length and format failures also clear the input. The
     * pay button never reaches the null branch, because the padded string is never null.
     */
    private boolean validatePin(String pin) {
        if (pin != null) {
            if (PINUtilities.validatePinLength(pin)) {
                if (PINUtilities.validatePinFormat(pin)) {
                    Log.v("testing", "PIN validate!");
                    return true;
                } else { // mismatch with pin format
                    Log.e("testing", "PIN format wrong");
                    showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format, null);
                    clearEditText();
                    return false;
                }
            } else { // mismatch with pin length
                Log.e("testing", "PIN length wrong");
                showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_length, null);
                clearEditText();
                return false;
            }
        } else {
            Log.e("testing", "inputted PIN null");
            showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_length, null);
            return false;
        }
    }

    /**
     * Reports RESULT_CANCELED to the caller before closing.
     */
    public void cancelPayment() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK from the result screen is passed on to this activity's caller; any other
        // result code keeps this screen open.
        if (requestCode == REQUEST_CODE_RESULT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_PREPAER_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                initView();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
                connectToSE();
            } else {
                finish();
            }
        }

    }

    /**
     * The timestamp is taken once, so the request field and the saved record share it. For
     * example, 12345 ms is sent as the string "12345" and saved as new Date(12345).
     */
    public void doPayment(String pin) {
        if (cardInfoObj == null) {
            return;
        }
        handlePhoneNumber();
        final long timestamp = new Date().getTime();

        // remark and masterAccountId are passed as null; when called from the pay button, pin is
        // the padded value.
        AirtimePaymentTask airtimePaymentTask = new AirtimePaymentTask(
                cardInfoObj.getRsaEncryptedCardInfoV2(), DEFAULT_PAY_TNITIATOR,
                DEFAULT_CURRENCY, topupAmount, null, pin, topupNumber,null, timestamp + "") {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(DoPaymentResult result) {
                super.onPostExecute(result);

                try {
                    if (result != null) {
                        String errorMsg;
                        // Locale.CHINESE prints as "zh", so a default locale such as zh_TW takes
                        // the Chinese message and en_US takes the English one. setPaymentResult
                        // picks between its two messages by the same test.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMsg = result.getChiMsg();
                        } else {
                            errorMsg = result.getEngMsg();
                        }
                        result.getInternalMsg();

                        // A null result code makes the switch throw NullPointerException, which
                        // the catch below logs without showing a dialog.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                setPaymentResult(result.getResultCode().toString(),
                                        result.getTradeStatus() != null ? result.getTradeStatus().toString() : null,
                                        result.getEngMsg(), result.getChiMsg());
                                // Only a successful payment records the top-up number with the
                                // request time.
                                saveSendOnlineInfoToDb(new SendOnlineInfo(null, topupNumber, new Date(timestamp)));
                                break;
                            // The timeout and no-internet cases show fixed English and Chinese
                            // texts from resources instead of the server's messages.
                            case CONNECTION_TIMEOUT:
                                setPaymentResult(result.getResultCode().toString(), result.getTradeStatus().toString(),
                                        CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_general_api_connection_timeout_result_error));
                                break;
                            case SOCKET_TIMEOUT:
                                setPaymentResult(result.getResultCode().toString(), result.getTradeStatus().toString(),
                                        CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_general_api_socket_timeout_result_error));
                                break;
                            // The screen stays open so the user can retry; the dialog clears the
                            // PIN field when it is closed.
                            case PIN_NOT_CORRECT:
                                showInvalidPINMsg();
                                break;
                            // The PIN-block flow is started on top of this screen, which is not
                            // finished here.
                            case EXCESS_PIN_FAILURE_LIMIT:
                                clearEditText();
                                returnPINBlockedResultToSourceActivity();
                                break;
                            case NO_INTERNET:
                                setPaymentResult(result.getResultCode().toString(), result.getTradeStatus().toString(),
                                        CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_not_connected),
                                        CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_not_connected));
                                break;
                            default:
                                // An empty or missing server message is replaced by the generic
                                // error text. Handling then continues into the shared failure
                                // cases below.
                                if (errorMsg == null || errorMsg.equals("")) {
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through to the common failure handling
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case AUTHORIZATION_SERVER_NO_RESPONSE:
                            case PSG_PROFILE_NOT_FOUND:
                            case SIGNATURE_NOT_MATCH:
                                Log.e("testing", "callDoPayment fail");
                                // This branch and SUCCESS allow a null trade status. The other
                                // branches above call toString on it directly, so a null there
                                // ends in the catch below without a dialog.
                                setPaymentResult(result.getResultCode().toString(),
                                        result.getTradeStatus() != null ? result.getTradeStatus().toString() : null,
                                        errorMsg, errorMsg);
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentEnterPINActivity return null");
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "BillPaymentEnterPINActivity, onPostExecute, catch", e);
                }

                // Runs on every path, including a null result and a caught exception.
                dismissProgressDialog();
            }
        };
        airtimePaymentTask.execute();

    }

    /**
     * Keeps only the last 8 characters: for example, "12345678901" (11 characters) becomes
     * "45678901", and 8 or fewer characters are left as they are. It changes the field, so later
     * uses see the cut value.
     */
    private void handlePhoneNumber() {
        //get last 8 digit of topupNumber
        if (topupNumber.length() > 8) {
            topupNumber = topupNumber.substring(topupNumber.length() - 8);
        }
    }

    /**
     * Carries the plain request values into the background thread. The anonymous subclass in
     * doPayment adds the progress dialog and the result handling.
     */
    private class AirtimePaymentTask extends AsyncTask<Void, Void, DoPaymentResult> {

        private String encryptCardInfo;
        private String payInitiator;
        private String currency;
        private String totalPrice;
        private String remark;
        private String pin;
        private String msisdn;
        private String masterAccountId;
        private String timestamp;

        AirtimePaymentTask(String encryptCardInfo, String payInitiator, String currency,
                            String totalPrice, String remark, String pin, String msisdn, String masterAccountId, String timestamp) {
            this.encryptCardInfo = encryptCardInfo;
            this.payInitiator = payInitiator;
            this.currency = currency;
            this.totalPrice = totalPrice;
            this.remark = remark;
            this.pin = pin;

            this.msisdn = msisdn;
            this.masterAccountId = masterAccountId;

            this.timestamp = timestamp;
        }

        @Override
        protected DoPaymentResult doInBackground(Void... voids) {
            // Arguments are evaluated left to right. The sign over the plain price, currency,
            // remark and timestamp is computed first, then the price and PIN are RSA encrypted,
            // all on the worker thread, before the API call whose result goes to onPostExecute.
            return manager.callAirtimePaymentApi(encryptCardInfo, payInitiator,
                    manager.generatePayInfoSign(totalPrice, currency, remark, timestamp), currency, manager.rsaEncryptTotalPrice(totalPrice),
                    remark, manager.rsaEncryptPin(pin), msisdn, masterAccountId, timestamp);
        }
    }

    /**
     * Chooses the Chinese or English text by the default locale, with the same test as
     * onPostExecute, and shows it in a dialog whose button finishes the activity.
     */
    private void setPaymentResult(String resultCode, String tradeStatus, String engMsg, String chiMsg) {
        String resultMsg = null;
        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
            resultMsg = chiMsg;
        } else {
            resultMsg = engMsg;
        }

        showErrorDialog(resultMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The dialog button only clears the PIN field, which leaves the screen open for another
     * attempt.
     */
    private void showInvalidPINMsg() {
        //pin not correct
        //display error message dialog
        showErrorDialog(getString(R.string.pin_validate_invalid_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditText();
            }
        });
    }

    /**
     * Opens PINValidationControllerActivity at its PIN_BLOCK step.
     */
    private void returnPINBlockedResultToSourceActivity() {
        Intent intent = new Intent(thisContext, PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
        startActivity(intent);
    }

    /**
     * Shared listener that closes the activity; the missing-QR error uses it.
     */
    private View.OnClickListener finishOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public void GetPaymentInfo() {
    }

    private void loadCardBalance(CardInfo cardInfo) {
    }

    private void showCardBalance(String accountBalance, float accountBalanceInFloat) {
    }

    /**
     * The contact number is normalized before the manager stores the record.
     */
    private void saveSendOnlineInfoToDb(SendOnlineInfo sendOnlineInfo) {

        sendOnlineInfo.setContactNum(CommonUtilities.normalizeContactNumber(sendOnlineInfo.getContactNum()));
        manager.saveSendOnlineInfoToDb(sendOnlineInfo);

    }
}
