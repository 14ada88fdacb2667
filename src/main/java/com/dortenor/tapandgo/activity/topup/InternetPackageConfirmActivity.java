/*
 * Confirmation screen for paying for an internet package with a PIN. It shows the phone number,
 * amount and package name taken from the starting Intent, and it sends a payment request when a
 * valid PIN is entered. onCreate injects dependencies and connects to the secure element. Only
 * when serviceConnected fires does it fetch card info in the background, load the Intent data and
 * wire the buttons. DataPackagePaymentTask signs and encrypts the request through the manager off
 * the UI thread. onPostExecute then turns each result code into a dialog, a stored record or the
 * PIN-block flow.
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
import com.dortenor.tapandgo.activity.manager.topup.InternetPackageConfirmActivityManager;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.module.InternetPackageConfirmActivityModule;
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

public class InternetPackageConfirmActivity extends AbstractMPPActivity {

    /**
     * onActivityResult checks these codes. RESULT_OK from the result screen closes this one with
     * RESULT_OK, and RESULT_OK from the prepare screen restarts the SE connection.
     */
    public static final int REQUEST_CODE_RESULT = 4001;
    public static final int REQUEST_CODE_PREPAER_ACTIVITY = 4002;

    /**
     * These fixed pay-initiator and currency values are sent with every payment request from this
     * screen.
     */
    private static final String DEFAULT_PAY_TNITIATOR = "INPUTAMT";
    private static final String DEFAULT_CURRENCY = "MUR";

    private String topupNumber;
    private String topupAmount;
    private String topupPackageName;
    /**
     * GetCardInfoAsyncTask sets this on success, and it stays null until then; while it is null
     * the pay button does nothing.
     */
    CardInfo cardInfoObj;

    /**
     * ObjectGraph.inject in onCreate sets these through the generated inject adapter, which
     * assigns the fields directly, so they cannot be private.
     */
    @Inject
    InternetPackageConfirmActivityManager manager;

    @Inject
    MPPControllerImpl mppController;

    /**
     * The generated view injector writes these fields directly, so they are package-private.
     */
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

    public static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    public static final String KEY_ACCOUNT_BALANCE_AMOUNT = "KEY_ACCOUNT_BALANCE_AMOUNT";
    public static final String KEY_CURRENCY_ID = "KEY_CURRENCY_ID";
    public static final String KEY_PAYMENT_INFO_ID = "KEY_PAYMENT_INFO_ID";
    public static final String KEY_QR_CODE = "KEY_QR_CODE";
    public static final String KEY_AMOUNT = "KEY_AMOUNT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the view hierarchy already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_internet_package_confirm);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.title_services_mobile_package_confirm));
        // Injection happens after super.onCreate, so manager and mppController are null until this
        // line.
        ObjectGraph.create(new InternetPackageConfirmActivityModule(this)).inject(this);
        getIntent();
        // This loading dialog stays up until serviceConnected dismisses it.
        showProgressDialog("", getString(R.string.dialog_progress_loading));
        connectToSE();
    }

    @Override
    public void serviceConnected(SEService service) {
        Log.d("testing", "RubberBandIntroActivity, service connected");
        super.serviceConnected(service);
        dismissProgressDialog();
        // The controller receives the application before the card-info task starts, since the task
        // is given this same controller.
        mppController.setMPPApplication(getMPPApplication());
        // This task runs asynchronously, so initData and initView run at once and the buttons can
        // be active while cardInfoObj is still null.
        getCardInfoForApiCall();
        initData();
        initView();
    }

    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfoObj) {
                InternetPackageConfirmActivity.this.cardInfoObj = cardInfoObj;
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                // Without card info there is nothing to pay with, so the dialog's button closes
                // the screen.
                showErrorDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        }.execute();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra leaves the field null, and the matching TextView then shows empty text.
        this.topupNumber = intent.getStringExtra("DATA_KEY_AIRTIME_PHOME");
        this.topupAmount = intent.getStringExtra("DATA_KEY_AIRTIME_AMOUNT");
        this.topupPackageName = intent.getStringExtra("DATA_KEY_PACKAGE_NAME");
    }

    public void initView() {
        Log.d("airtime confirmation", "topupNumber :" + topupNumber + " topupAmount: " + topupAmount);
        tvTopupNumber.setText(topupNumber);
        tvTopupAmount.setText(topupAmount);
        tvTopupType.setText(R.string.activity_mobile_package_confirm_topup_type_name);


        // setOnClickListener replaces any earlier listener, so calling initView again from
        // onActivityResult does not stack handlers.
        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Append "00" to the end of the entered PIN
                final String PIN = pinEditText.getText().toString() + "00";
                // Validation sees the suffixed value, so the length check counts the two extra
                // digits. For example, "123456" is checked as "12345600".
                if (cardInfoObj != null && validatePin(PIN)) {
                    doPayment(PIN);
                }
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPayment();
            }
        });
    }


    private void clearEditText() {
        pinEditText.setText("");
    }

    /**
     * Returns true only when the PIN passes both the PINUtilities length and format checks. On a
     * failure it shows the matching error dialog and empties the PIN field. A null PIN reports the
     * length error without clearing the field. Length is checked first, so a PIN that is both the
     * wrong length and malformed reports only the length error.
     */
    private boolean validatePin(String PIN)
    {
        boolean flag = false;
        if (PIN != null) {
            if (PINUtilities.validatePinLength(PIN)) {
                if (PINUtilities.validatePinFormat(PIN)) {
                    Log.v("testing", "PIN validate!");
                    flag = true;
                    return flag;
                } else {
                    Log.e("testing", "PIN format wrong");
                    showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format, null);
                    clearEditText();
                }
            } else {
                Log.e("testing", "PIN length wrong");
                showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_length, null);
                clearEditText();
            }
        } else {
            Log.e("testing", "inputted PIN null");
            showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_length, null);
        }
        return flag;
    }

    public void cancelPayment()
    {
        // RESULT_CANCELED tells the caller that the user left without paying.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than the two constants are ignored.
        switch (requestCode) {
            case REQUEST_CODE_RESULT:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case REQUEST_CODE_PREPAER_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    // initView rebinds the buttons, and reconnecting to the SE leads back to
                    // serviceConnected, which fetches card info again.
                    initView();
                    showProgressDialog("", getString(R.string.dialog_progress_connect_se));
                    connectToSE();
                } else {
                    // Any result other than RESULT_OK from the prepare screen ends this screen.
                    finish();
                }
                break;
        }
    }


    public void GetPaymentInfo() {
    }


    public void doPayment(String PIN)
    {
        // This runs before the task is built, so the request and the record saved on success both
        // use the shortened number.
        handlePhoneNumber();
        // One timestamp feeds both the signed request and the saved record's date, so both carry
        // the same moment.
        final long timestamp = new Date().getTime();
        // The arguments are positional: remark and masterAccountId are null, and PIN already
        // carries the "00" suffix from the pay button.
        new DataPackagePaymentTask(cardInfoObj.getRsaEncryptedCardInfoV2(), DEFAULT_PAY_TNITIATOR, DEFAULT_CURRENCY, this.topupAmount, this.topupPackageName, null, PIN, this.topupNumber, null, String.valueOf(timestamp)) {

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

                        // Locale.CHINESE renders as "zh", so any Chinese default locale, such as
                        // zh_TW, selects the Chinese message; all other locales get the English
                        // one.
                        String message = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()) ? result.getChiMsg() : result.getEngMsg();

                        result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // The first constructor argument is null; the record holds the
                                // topup number and the request's timestamp.
                                SendOnlineInfo sendOnlineInfo = new SendOnlineInfo(null,
                                    InternetPackageConfirmActivity.this.topupNumber,
                                    new Date(timestamp)
                                );
                                // Success uses the same dialog path as the failures, and the
                                // dialog's button finishes the screen.
                                setPaymentResult(result.getResultCode().toString(),
                                        result.getTradeStatus() != null ? result.getTradeStatus().toString() : null,
                                        result.getEngMsg(), result.getChiMsg());
                                saveSendOnlineInfoToDb(sendOnlineInfo);
                                break;

                            case PIN_NOT_CORRECT:
                                showInvalidPINMsg();
                                break;

                            case EXCESS_PIN_FAILURE_LIMIT:
                                clearEditText();
                                // The PIN-block flow opens on top of this screen; this screen is
                                // not finished here.
                                returnPINBlockedResultToSourceActivity();
                                break;

                            case NO_INTERNET:
                                // For network failures the server text is replaced by local
                                // strings read from both the English and the Chinese
                                // configuration, so the dialog language still follows the device
                                // locale.
                                setPaymentResult(result.getResultCode().toString(),
                                        result.getTradeStatus().toString(),
                                        CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_not_connected),
                                        CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_not_connected)
                                        );
                                break;

                            case CONNECTION_TIMEOUT:
                                setPaymentResult(result.getResultCode().toString(),
                                        result.getTradeStatus().toString(),
                                        CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_general_api_connection_timeout_result_error));
                                break;

                            case SOCKET_TIMEOUT:
                                setPaymentResult(result.getResultCode().toString(),
                                        result.getTradeStatus().toString(),
                                        CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_general_api_socket_timeout_result_error));
                                break;

                            default:
                                // An unlisted code gets a generic message when the server sent
                                // none, then falls into the shared failure branch below.
                                if (message == null || message.equals("")) {
                                    message = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through to the common failure handling
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case AUTHORIZATION_SERVER_NO_RESPONSE:
                            case PSG_PROFILE_NOT_FOUND:
                            case SIGNATURE_NOT_MATCH:
                                Log.e("testing", "callDoPayment fail");

                                String tradeStatus = result.getTradeStatus() != null ? result.getTradeStatus().toString() : null;
                                // The locale-chosen message is passed as both texts, so
                                // setPaymentResult shows it whatever the locale.
                                setPaymentResult(result.getResultCode().toString(),
                                        tradeStatus,
                                        message, message
                                );
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentEnterPINActivity return null");
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    // A NullPointerException or IllegalStateException thrown while handling the
                    // result is logged and not propagated, and the progress dialog is still
                    // dismissed below.
                    Log.e("testing", "BillPaymentEnterPINActivity, onPostExecute, catch", e);
                }
                // This runs on every path, including a null result.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Holds the request fields until doInBackground hands them to the manager, which signs and
     * encrypts them and calls the payment API.
     */
    private class DataPackagePaymentTask extends AsyncTask<Void, Void, DoPaymentResult> {

        private String encryptCardInfo, pin, payInitiator, currency, totalPrice, packageName, remark, msisdn, masterAccountId, timestamp;

        DataPackagePaymentTask(String encryptCardInfo, String payInitiator, String currency, String totalPrice, String packageName, String remark, String pin, String msisdn, String masterAccountId, String timestamp)
        {
            this.encryptCardInfo = encryptCardInfo;
            this.payInitiator = payInitiator;
            this.currency = currency;
            this.totalPrice = totalPrice;
            this.packageName = packageName;
            this.remark = remark;
            this.pin = pin;
            this.msisdn = msisdn;
            this.masterAccountId = masterAccountId;
            this.timestamp = timestamp;
        }

        @Override
        protected DoPaymentResult doInBackground(Void... params) {

            // The signature covers total price, currency, remark and timestamp. Total price and
            // package name both go through rsaEncryptTotalPrice, and the PIN goes through
            // rsaEncryptPin. The result reaches onPostExecute on the UI thread.
            return manager.callDataPackagePaymentApi(this.encryptCardInfo, this.payInitiator, manager.generatePayInfoSign(this.totalPrice, this.currency, this.remark, this.timestamp), this.currency, manager.rsaEncryptTotalPrice(this.totalPrice), manager.rsaEncryptTotalPrice(this.packageName), this.remark, manager.rsaEncryptPin(this.pin), this.msisdn, this.masterAccountId, this.timestamp);
        }
    }

    /**
     * Listener that closes this screen when clicked.
     */
    private View.OnClickListener finishOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void showInvalidPINMsg()
    {
        // Dismissing the dialog clears the PIN field so the user can type it again.
        showErrorDialog(getString(R.string.pin_validate_invalid_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditText();
            }
        });
    }

    private void returnPINBlockedResultToSourceActivity()
    {
        // Opens the PIN validation flow at its PIN_BLOCK step.
        Intent intent = new Intent(thisContext, PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
        startActivity(intent);
    }

    private void saveSendOnlineInfoToDb(SendOnlineInfo sendOnlineInfo) {
        // The number is normalized before the manager stores it.
        sendOnlineInfo.setContactNum(CommonUtilities.normalizeContactNumber(sendOnlineInfo.getContactNum()));
        manager.saveSendOnlineInfoToDb(sendOnlineInfo);
    }

    private void loadCardBalance(CardInfo cardInfo) {
    }

    private void showCardBalance(String label, float amount) {
    }

    /*
     If mobile number is more than 8 digits, only last 8 digits are used for further execution.
    */
    private void handlePhoneNumber()
    {
        if (this.topupNumber.length() > 8)
        {
            // For example, "12345678901" has 11 characters and becomes "45678901"; numbers of 8
            // characters or fewer are left unchanged.
            this.topupNumber = this.topupNumber.substring(this.topupNumber.length() - 8);
        }
    }

    private void setPaymentResult(String resultCode, String tradeStatus, String engMsg, String chiMsg)
    {
        // This is the same locale test as in onPostExecute: a default locale starting with "zh"
        // picks chiMsg, otherwise engMsg. The dialog's button finishes the activity.
        String message = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()) ? chiMsg : engMsg;

        View.OnClickListener onPositiveClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        // show error msg
        showErrorDialog(message, onPositiveClicked);
    }

}
