/*
 * Runs the PIN-entry step of a QR bill payment. It sends the incoming QR value to
 * MtBillPaymentPrepareActivity; on an OK result it reads the payment extras, wires the buttons and
 * connects to the secure element. Once the SE service connects, card info is read, GetPaymentInfo
 * fills the merchant, amount, reference and masked card fields, and loadCardBalance shows the
 * balance. Pay validates the PIN and runs DoPaymentTask, and setPaymentResult passes the outcome
 * to MtBillPaymentResultActivity. cardInfoObj, getPaymentInfoResultObj and doPaymentResultObj are
 * shared across these steps and are set in that order.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import android.app.Activity;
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
import com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManager;
import com.dortenor.tapandgo.activity.model.Bill;
import com.dortenor.tapandgo.activity.model.BillType;
import com.dortenor.tapandgo.activity.mtbillpayment.model.QrCodeValue;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.GetPaymentInfoResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.BillPaymentEnterPINActivityModule;
import com.dortenor.tapandgo.ptom.P2mSdkResultCode;
import com.dortenor.tapandgo.ptom.P2mUtilities;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class MtBillPaymentEnterPINActivity extends AbstractMPPActivity {

    /**
     * Intent extra keys read by initData from the prepare activity's result; the bill and bill
     * type are read under literal keys instead.
     */
    public static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    public static final String KEY_AMOUNT = "KEY_AMOUNT";
    public static final String KEY_ACCOUNT_BALANCE_AMOUNT = "KEY_ACCOUNT_BALANCE_AMOUNT";
    public static final String KEY_PAYMENT_INFO_ID = "KEY_PAYMENT_INFO_ID";
    public static final String KEY_CURRENCY_ID = "KEY_CURRENCY_ID";
    public static final String KEY_QR_CODE = "KEY_QR_CODE";

    /**
     * Set by MtBillPaymentEnterPINActivity$$ViewInjector.inject and set back to null by its reset.
     */
    @InjectView(R.id.textview_account_balance) TextView accountBalanceTextview;
    @InjectView(R.id.textview_merchant_name_heading) TextView merchantNameHeadingTextview;
    @InjectView(R.id.textview_merchant_name) TextView merchantNameTextview;
    @InjectView(R.id.linearlayout_payment_amount) LinearLayout paymentAmountLinearLayout;
    @InjectView(R.id.linearlayout_payment_amount_separator) View paymentAmountSeparator;
    @InjectView(R.id.textview_remote_payment_amount) TextView paymentAmountTextview;
    @InjectView(R.id.textview_remark) TextView remarkTextview;
    @InjectView(R.id.textview_mask_pan) TextView maskPanTextview;
    @InjectView(R.id.textview_merchant_ref_no) TextView refNoTextview;
    @InjectView(R.id.edit_text_pin) EditText pinEditText;
    @InjectView(R.id.button_pay) CustomButton payButton;
    @InjectView(R.id.button_cancel) CustomButton cancelButton;

    /**
     * To determine requester for checking intent by requestCode
     */
    public static final int REQUEST_CODE_RESULT = 4001;
    /**
     * Request code for the prepare activity started from onCreate; onActivityResult branches on
     * this and REQUEST_CODE_RESULT.
     */
    public static final int REQUEST_CODE_PREPAER_ACTIVITY = 4002;

    /**
     * manager and mppController are filled by objectGraph.inject in onCreate; manager makes the
     * API, signing and encryption calls in the background tasks.
     */
    @Inject BillPaymentEnterPINActivityManager manager;

    @Inject MPPControllerImpl mppController;

    /**
     * Filled by initData from the prepare activity's result; paymentInfoId and qrCode are passed
     * on to the API calls.
     */
    Bill bill;
    BillType billType;
    String accountId;
    String amount;
    String accountBalanceAmount;
    String paymentInfoId;
    /**
     * Passed as the SDK version to the GetPaymentInfo call.
     */
    String sdkVer = null;
    String accountBalanceCurrency;
    String qrCode = null;
    /**
     * Latest GetPaymentInfo response; the Pay button reuses it for the payment sign, and
     * setPaymentResult reuses it for the result screen's extras.
     */
    private GetPaymentInfoResult  getPaymentInfoResultObj;
    /**
     * Latest DoPayment response, kept so setPaymentResult can copy trade numbers and messages from
     * it.
     */
    private DoPaymentResult       doPaymentResultObj;
    /**
     * Set by getCardInfoSuccess; GetPaymentInfo and doPayment dereference it, so both depend on
     * card info having loaded.
     */
    CardInfo cardInfoObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the
        // superclass's onCreate runs.
        setContentView(R.layout.activity_mt_bill_payment_auth_info);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.bill_payment_action_bar_title));

        // inject dependencies via BillPaymentEnterPINActivityModule
        ObjectGraph objectGraph = ObjectGraph.create(new BillPaymentEnterPINActivityModule(this));
        // Fills manager and mppController; this must happen before any task starts, because every
        // task calls manager.
        objectGraph.inject(this);

        // forward the QR code value to the prepare activity
        Intent intent = getIntent();
        if( intent != null ){
            // Only the QR value is used here; the payment data comes back later through
            // onActivityResult from the prepare activity.
            intentToMtBillPaymentPrapaceActivity(intent);
        }else{
            showErrorDialog("2131559204 MerchantPaymentCustomAmountActivity savedInstanceState != null", finishOnClickListener);
        }
    }

    @Override
    public void serviceConnected(SEService service) {
        Log.d("testing", "RubberBandIntroActivity, service connected");
        super.serviceConnected(service);
        // Closes the progress dialog shown before connectToSE in onActivityResult.
        dismissProgressDialog();

        // The controller is given the MPP application before card info is read, since
        // GetCardInfoAsyncTask receives mppController.
        mppController.setMPPApplication(getMPPApplication());

        getCardInfoForApiCall();
    }




    /**
     * Reads card info in the background; success stores it and chains into GetPaymentInfo, failure
     * shows the message and finishes the activity when the dialog is clicked.
     */
    private void getCardInfoForApiCall(){
        // Get card info
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo){

                // Stored before GetPaymentInfo, which reads its RSA-encrypted V2 form.
                cardInfoObj = cardInfo;

                GetPaymentInfo();

            }

            @Override
            public void getCardInfoFail(String errorMsg){
                showErrorDialog(errorMsg, new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }.execute();
    }

    /**
     * Shared listener for the error dialogs in onCreate and in the QR forwarding: clicking the
     * dialog ends the activity.
     */
    private View.OnClickListener finishOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };


    private void intentToMtBillPaymentPrapaceActivity( Intent data ){
        Intent intent = null;

        // The same literal key is used to read the value and to forward it, so the prepare
        // activity receives it under this name.
        QrCodeValue resultObj = (QrCodeValue) data.getSerializableExtra("QR_CODE_RESUTE_VALUE");

        if( resultObj != null ){
            intent = new Intent(thisContext, MtBillPaymentPrepareActivity.class);
            intent.putExtra("QR_CODE_RESUTE_VALUE", resultObj);
            // The result returns to onActivityResult under REQUEST_CODE_PREPAER_ACTIVITY.
            startActivityForResult(intent, REQUEST_CODE_PREPAER_ACTIVITY);
        }else{
            showErrorDialog("2131559204 intentToMtBillPaymentPrapaceActivity data != null", finishOnClickListener);
        }
    }

    /**
     * Save data to the activity's fields
     **/
    private void initData(Intent data){
        // Each missing extra is left as null; no defaults are applied.
        bill = (Bill) data.getSerializableExtra("KEY_BILL");
        billType = (BillType) data.getSerializableExtra("KEY_BILL_TYPE");
        accountId = data.getStringExtra(KEY_ACCOUNT_ID);
        amount = data.getStringExtra(KEY_AMOUNT);
        accountBalanceAmount = data.getStringExtra(KEY_ACCOUNT_BALANCE_AMOUNT);
        paymentInfoId = data.getStringExtra(KEY_PAYMENT_INFO_ID);
        accountBalanceCurrency = data.getStringExtra(KEY_CURRENCY_ID);
        qrCode = data.getStringExtra(KEY_QR_CODE);
    }

    /**
     * Attaches listeners only; the text fields are filled later by GetPaymentInfo and
     * showCardBalance.
     */
    public void initView(){


        // Add listener to the Pay button.
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Two zeros are appended before validation and sending, so typing "123456" validates
                // and submits "12345600"; the length check counts them.
                String pin = pinEditText.getText().toString() + "00";

                // Only a PIN that passes both checks is sent; doPayment uses
                // getPaymentInfoResultObj, which is null until GetPaymentInfo has returned a
                // response.
                if (validatePin(pin)) {
                    doPayment( getPaymentInfoResultObj, pin );
                }
            }
        });

        // Add listener to the Cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel returns RESULT_CANCELED to the caller without making any API call.
                cancelPayment();
            }
        });
    }

    /**
     * Used after a rejected PIN so the user types it again from the start.
     */
    private void clearEditText(){
        pinEditText.setText("");
    }

    /**
     * Returns true only when pin is non-null and passes PINUtilities' length check and then its
     * format check; each failure shows its own message, and both checks see the "00" suffix the
     * caller appends.
     */
    private boolean validatePin(String pin) {

        boolean result = false;


        if (pin != null) {

            // Length is checked first, so a PIN of the wrong length never reaches the format check
            // and gets the length message.
            if (PINUtilities.validatePinLength(pin)) {
                if (PINUtilities.validatePinFormat(pin)) {
                    result = true;

                    Log.v("testing", "PIN validate!");

                } else {
                    Log.e("testing", "PIN format wrong");

                    showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format,
                            null);
                    clearEditText();
                }
            } else {
                Log.e("testing", "PIN length wrong");

                showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_length, null);
                clearEditText();
            }
        } else {
            // A null PIN reuses the length message and leaves the field untouched.
            Log.e("testing", "inputted PIN null");
            showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_length,
                    null);
        }
        return result;
    }

    public void cancelPayment(){

        // The result is set before finish so the caller receives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // To check the code is request by which activity
        super.onActivityResult(requestCode, resultCode, data);


        // An OK from the result screen ends this one with RESULT_OK; other result codes leave this
        // screen in place.
        if (requestCode == REQUEST_CODE_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }else if (requestCode == REQUEST_CODE_PREPAER_ACTIVITY) {
            // Setup starts only after the prepare activity returns OK; any other result ends this
            // screen.
            if (resultCode == Activity.RESULT_OK) {
                // save data to the activity's fields
                initData(data);
                initView();

                // Connect to SE and load the card applet.
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
                // The progress dialog stays up until serviceConnected dismisses it.
                connectToSE();
            }else {
                finish();
            }
        }
    }

    /**
     * Fetches merchant and amount data for paymentInfoId using the encrypted card info. Success
     * fills the screen and starts loadCardBalance; every failure, including a null response or an
     * exception, shows a dialog whose click finishes the activity.
     */
    public void GetPaymentInfo() {

        // cardInfoObj must already be set; the task runs manager.callGetPaymentInfoAPI off the UI
        // thread.
        new GetPaymentInfoTask(cardInfoObj.getRsaEncryptedCardInfoV2(), paymentInfoId, sdkVer) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            // UI thread
            @Override
            protected void onPostExecute(GetPaymentInfoResult getPaymentInfoResult) {
                super.onPostExecute(getPaymentInfoResult);

                try {
                    if (getPaymentInfoResult != null) {

                        String retMsg = null;

                        // Message language follows the default locale: "zh" or "zh_TW" select the
                        // Chinese text, and "en_US" selects the English text.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            retMsg = getPaymentInfoResult.getChiMsg();
                        } else {
                            retMsg = getPaymentInfoResult.getEngMsg();
                        }

                        String appNameEn = null;
                        // The app name uses CommonUtilities.getCurrentLocale instead, compared
                        // exactly with "zh".
                        if ( CommonUtilities.getCurrentLocale().equals("zh") ) {
                            appNameEn = getPaymentInfoResult.getAppNameZh();
                        } else {
                            appNameEn = getPaymentInfoResult.getAppNameEn();
                        }



                        // Stored before the switch, so a later Pay press and setPaymentResult can
                        // use it whatever the result code.
                        getPaymentInfoResultObj = getPaymentInfoResult;
                        String serviceLog = getPaymentInfoResult.getInternalMsg();

                        switch (getPaymentInfoResult.getResultCode()) {
                            case SUCCESS:
                                // Put app name, currency, and total price to UI
                                merchantNameTextview.setText(appNameEn);

                                // P2mUtilities builds the displayed amount from the currency and
                                // the total price.
                                paymentAmountTextview.setText(P2mUtilities.showPaymentAmount(getPaymentInfoResult.getCurrency(), getPaymentInfoResult.getTotalPrice()));

                                remarkTextview.setText(getPaymentInfoResult.getRemark());


                                // Payment type R turns the screen into pairing: new title and
                                // heading, and the amount row and its separator are hidden. A null
                                // payment type throws here and is handled by the catch below.
                                if( getPaymentInfoResult.getPaymentType().equals(GetPaymentInfoResult.PaymentType.R) ) {
                                    setActionBarTitle(getString(R.string.title_activity_merchant_pairing_info));

                                    merchantNameHeadingTextview.setText(R.string.activity_remote_payment_pair_up);

                                    // hide total amount field
                                    paymentAmountLinearLayout.setVisibility(View.GONE);
                                    paymentAmountSeparator.setVisibility(View.GONE);

                                }

                                refNoTextview.setText( getPaymentInfoResult.getMerTradeNo() );


                                maskPanTextview.setText( cardInfoObj.getMaskedPan() );


                                Log.d("testing", "GetPaymentInfoTask, onPostExecute, success");

                                // Get card balance
                                loadCardBalance(cardInfoObj);

                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                break;
                            case SOCKET_TIMEOUT:
                                retMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);

                                showErrorDialog(retMsg, new View.OnClickListener(){

                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            case CONNECTION_TIMEOUT:
                                retMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);

                                showErrorDialog(retMsg, new View.OnClickListener(){

                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            default:
                                // An empty or missing server text is replaced by the generic
                                // error; for example, an unlisted code with engMsg "" shows the
                                // default error message.
                                if (retMsg == null || retMsg.equals("")) {
                                    retMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through: the listed codes show the server message as is
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case AUTHORIZATION_SERVER_NO_RESPONSE:
                            case SIGNATURE_NOT_MATCH:
                                Log.e("testing", "callGetPaymentInfo API fail");

                                // The second string carries the internal server message as detail
                                // next to the user message.
                                showErrorDialog( retMsg,
                                        "callGetPaymentInfo API fail\n" + "server msg= " + serviceLog,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                break;
                        }

                    }else{

                        Log.e("testing", "BillPaymentEnterPINActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "callGetPaymentInfoAPI fail",
                                new View.OnClickListener(){

                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }
                }catch (NullPointerException | IllegalStateException e){
                    // Null response fields, such as a missing result code, end up here and close
                    // the screen like the other failures.
                    Log.e("testing", "BillPaymentEnterPINActivity, onPostExecute, catch", e);
                    showErrorDialog( getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });

                }
                // Runs on every path, including after the catch, and closes the dialog opened in
                // onPreExecute.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Captures its arguments when constructed, so the background call uses the values current when
     * GetPaymentInfo ran.
     */
    private class GetPaymentInfoTask extends AsyncTask<Void, Void, GetPaymentInfoResult> {
        String encryptedCardInfo;
        String paymentInfoId;
        String sdkVer = null;

        public GetPaymentInfoTask(String encryptedCardInfo, String paymentInfoId, String sdkVer) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.paymentInfoId = paymentInfoId;
            this.sdkVer = sdkVer;
        }

        @Override
        protected GetPaymentInfoResult doInBackground(Void... voids) {

            // Runs off the UI thread; the result, possibly null, goes to the onPostExecute
            // override in GetPaymentInfo.
            return manager.callGetPaymentInfoAPI(this.encryptedCardInfo, this.paymentInfoId, this.sdkVer);
        }
    }

    /**
     * called by GetPaymentInfo.onPostExecute()
     *
     */
    private void loadCardBalance(CardInfo cardInfo) {

        // Network access is checked before the task starts; without it only a dialog is shown.
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {

            // Balance errors pass no click listener, unlike GetPaymentInfo's errors, which finish
            // the activity.
            new CardBalanceTask(cardInfo) {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardBalanceResult resultObj) {
                    super.onPostExecute(resultObj);
                    try {
                        if (resultObj != null) {
                            String retMsg = null;

                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                retMsg = resultObj.getChiMsg();
                            } else {
                                retMsg = resultObj.getEngMsg();
                            }

                            String serverMsg = resultObj.getInternalMsg();

                            switch (resultObj.getResultCode()) {
                                case SUCCESS:
                                    if (resultObj.getAccountBalances() != null) {
                                        Log.e("testing", "Call CardBalance API success");
                                        // Only the first account balance in the list is shown.
                                        float accountBalanceAmount = resultObj.getAccountBalances().get(0).getAccountBalanceAmount();
                                        String accountBalanceCurrency = resultObj.getAccountBalances().get(0).getAccountBalanceCurrency();
                                        // The local values go straight to showCardBalance; the
                                        // fields with the same names are left unchanged.
                                        showCardBalance(accountBalanceCurrency, accountBalanceAmount);
                                    } else {
                                        Log.e("testing", "Call CardBalance API fail");
                                        showErrorDialog(R.string.dialog_error_general_api_invalid_result_error,
                                                "Call CardBalance API fail, value format error",
                                                null);

                                    }
                                    break;
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected,
                                            null);
                                    break;
                                case SOCKET_TIMEOUT:
                                    retMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);

                                    showErrorDialog(retMsg, null);

                                    break;
                                case CONNECTION_TIMEOUT:
                                    retMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);

                                    showErrorDialog(retMsg, null);

                                    break;

                                default:
                                    // Same fallback as in GetPaymentInfo: an empty or missing
                                    // server text becomes the generic error.
                                    if (retMsg == null || retMsg.equals("")) {
                                        retMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    // fall through: the listed codes show the server message as is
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

                                    showErrorDialog(retMsg,
                                            "Call CardBalance API fail\n" + "server msg= " + serverMsg,
                                            null);
                                    break;
                            }
                        } else {
                            // resultObj is null
                            Log.e("testing", "cardBalanceEnquiry return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error,
                                    "Call CardBalance API fail",
                                    null);
                        }
                    } catch (NullPointerException | IllegalStateException e) {
                        Log.d("testing", "CardBalanceTask, onPostExecute, catch");

                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                                null);
                    }

                    // Closes the dialog on every path, including after the catch.
                    dismissProgressDialog();
                }
            }.execute();
        } else {
            Log.e("testing", "loadCardBalance, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "loadCardBalance, no internet", null);
        }
    }



    private class CardBalanceTask extends AsyncTask<Void, Void, CardBalanceResult> {

        private CardInfo cardInfo;

        CardBalanceTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardBalanceResult doInBackground(Void... voids) {
            // The balance call uses the identity type and the V3 encrypted card info, while the
            // payment calls use the V2 form.
            return manager.cardBalance(this.cardInfo.getAPIUserIdentityType(), this.cardInfo.getRsaEncryptedCardInfoV3());
        }
    }

    /**
     * Does nothing if the view is unbound or the currency is null or blank; otherwise it shows the
     * currency and the amount with exactly two decimals, so "USD" and 1234.5f give "USD 1,234.50".
     */
    private void showCardBalance(String currencyCode, float balanceAmount) {

        if (accountBalanceTextview != null) {

            if (StringUtilities.isNullOrTrimmedEmpty(currencyCode)) {
                return;
            }

            // Locale.US fixes the grouping and decimal marks whatever the device locale, so 1234.5
            // never shows as "1.234,50".
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);

            String balance = currencyCode + " " + df.format(balanceAmount);

            accountBalanceTextview.setText(balance);
        }
    }

    /**
     * Submits the payment with the V2 encrypted card info, paymentInfoId, the initiator "PAYBILL",
     * a null SDK version, the GetPaymentInfo result, the PIN and qrCode. Every outcome except a
     * wrong or blocked PIN goes to setPaymentResult and the result screen.
     */
    public void doPayment(GetPaymentInfoResult getPaymentInfoResultV2, String pin) {

        new DoPaymentTask(cardInfoObj.getRsaEncryptedCardInfoV2(), paymentInfoId, "PAYBILL", (String)null, getPaymentInfoResultV2, pin, qrCode){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(DoPaymentResult doPaymentResult) {
                super.onPostExecute(doPaymentResult);
                try {
                    if (doPaymentResult != null) {

                        String retMsg = null;

                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            retMsg = doPaymentResult.getChiMsg();
                        } else {
                            retMsg = doPaymentResult.getEngMsg();
                        }

                        doPaymentResult.getInternalMsg();

                        // Set before the switch, because setPaymentResult reads doPaymentResultObj
                        // for trade numbers and extras.
                        doPaymentResultObj = doPaymentResult;

                        switch (doPaymentResult.getResultCode()) {


                            case SUCCESS:
                                // On success the response's own English and Chinese texts are
                                // passed on, and setPaymentResult keeps one of them based on the
                                // locale.
                                setPaymentResult(doPaymentResult.getResultCode().toString(),
                                                 doPaymentResult.getTradeStatus().toString(),
                                                 doPaymentResult.getEngMsg(),
                                                 doPaymentResult.getChiMsg());
                                break;

                            case PIN_NOT_CORRECT:
                                // A wrong PIN keeps the user here to try again with the same
                                // payment info; clicking the dialog clears the field.
                                showInvalidPINMsg();
                                break;

                            case EXCESS_PIN_FAILURE_LIMIT:
                                clearEditText();
                                // For a blocked PIN, the PIN block step is opened with
                                // startActivity rather than for a result, so this activity
                                // receives no callback from it.
                                returnPINBlockedResultToSourceActivity();
                                break;

                            case NO_INTERNET:
                                // Network failures pass fixed resource texts in both languages
                                // instead of the server texts, so the result screen can explain
                                // the failure in either locale.
                                retMsg = CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_not_connected);

                                setPaymentResult(doPaymentResult.getResultCode().toString(),
                                        doPaymentResult.getTradeStatus().toString(),
                                        retMsg,
                                        CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_not_connected));
                                break;

                            case SOCKET_TIMEOUT:
                                retMsg = CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_general_api_socket_timeout_result_error);

                                setPaymentResult(doPaymentResult.getResultCode().toString(),
                                        doPaymentResult.getTradeStatus().toString(),
                                        retMsg,
                                        CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_general_api_socket_timeout_result_error));

                                break;
                            case CONNECTION_TIMEOUT:
                                retMsg = CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_general_api_connection_timeout_result_error);

                                setPaymentResult(doPaymentResult.getResultCode().toString(),
                                        doPaymentResult.getTradeStatus().toString(),
                                        retMsg,
                                        CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_general_api_connection_timeout_result_error));

                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case AUTHORIZATION_SERVER_NO_RESPONSE:
                            case PSG_PROFILE_NOT_FOUND:
                            case SIGNATURE_NOT_MATCH:
                            // The listed codes and any unlisted code share this path; unlike the
                            // timeout cases, a null trade status is checked here rather than
                            // thrown.
                            default:
                                Log.e("testing", "callDoPayment fail");

                                if (retMsg == null || retMsg.equals("")) {
                                    retMsg = getString(R.string.dialog_error_general_api_default_error);
                                }


                                setPaymentResult(doPaymentResult.getResultCode().toString(),
                                        doPaymentResult.getTradeStatus()==null ? null : doPaymentResult.getTradeStatus().toString(),
                                        doPaymentResult.getEngMsg(),
                                        doPaymentResult.getChiMsg());
                        }
                    } else {
                        // doPaymentResult is null
                        Log.e("testing", "BillPaymentEnterPINActivity return null");
                        // A null response still reaches the result screen, with the SDK
                        // unknown-error code and the app error text in both languages.
                        setPaymentResult(P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_UNKNOWN_ERROR.toString(),
                                         null,
                                         CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_general_app_error),
                                         CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_general_app_error) );
                    }
                }catch (NullPointerException | IllegalStateException e){
                    // An exception from a missing response field, such as a null trade status in
                    // the success or timeout cases, is reported the same way as a null response.
                    Log.e("testing", "BillPaymentEnterPINActivity, onPostExecute, catch", e);
                    setPaymentResult(P2mSdkResultCode.P2M_SDK_PAYMENT_API_ERROR_UNKNOWN_ERROR.toString(),
                                     null,
                                     CommonUtilities.getEnglishResConfig(thisContext).getString(R.string.dialog_error_general_app_error),
                                     CommonUtilities.getChineseResConfig(thisContext).getString(R.string.dialog_error_general_app_error) );

                }
                // Closes the dialog on every path.
                dismissProgressDialog();
            }

        }.execute();
    }


    /**
     * setPaymentResult(MtBillPaymentResult result) is call by this method.
     *
     * @return void
     **/
    private void setPaymentResult(String resultCode, String tradeStatus, String msg, String chiMsg)
    {
        // Builds the result from the given code plus trade data from doPaymentResultObj, falling
        // back to GetPaymentInfo's merchant trade number when DoPayment gave none; for example,
        // DoPayment merTradeNo "" and GetPaymentInfo merTradeNo "M1" give "M1".
        MtBillPaymentResult result = new MtBillPaymentResult();
        // resultCode is dereferenced, so null would throw here; every caller passes the string
        // form of a result code.
        result.setResultCode(resultCode.toString());

        if( this.doPaymentResultObj != null ){
            result.setMerTradeNo(this.doPaymentResultObj.getMerTradeNo());
            result.setRecurrentToken(this.doPaymentResultObj.getRecurrentToken());
            result.setTradeNo(this.doPaymentResultObj.getTradeNo());
            result.setTradeStatus(this.doPaymentResultObj.getTradeStatus()!=null ? this.doPaymentResultObj.getTradeStatus().toString() : null );
        }

        if( this.getPaymentInfoResultObj != null && StringUtilities.isNullOrEmpty(result.getMerTradeNo()) ){
            result.setMerTradeNo(this.getPaymentInfoResultObj.getMerTradeNo());
        }

        // Only one of the two messages is kept, chosen by the same "zh" prefix test used for the
        // server messages.
        if( Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()) ){
            result.setMsg(chiMsg);
        }else{
            result.setMsg(msg);
        }

        setPaymentResult(result);
    }

    /**
     * Set payment result and start MtBillPaymentResultActivity.
     * After payment result, go to MtBillPaymentResultActivity.
     *
     * @param   billPaymentResult, the result value, which will be sent to the MtBillPaymentResultActivity.
     * @return void
     **/
    private void setPaymentResult(MtBillPaymentResult billPaymentResult){
        // Local copies of the three shared fields; each group of extras is added only when its
        // source is non-null.
        GetPaymentInfoResult getPaymentInfoResultV2 = getPaymentInfoResultObj;
        CardInfo cardInfo = cardInfoObj;
        DoPaymentResult doPaymentResult = doPaymentResultObj;

        Intent intent = new Intent(thisContext, MtBillPaymentResultActivity.class);
        // The same initiator value that doPayment sends to the DoPayment API.
        intent.putExtra("payInitiator", "PAYBILL");

        if( getPaymentInfoResultV2 != null ){
            intent.putExtra("appNameEn", getPaymentInfoResultV2.getAppNameEn());
            intent.putExtra("appNameZh", getPaymentInfoResultV2.getAppNameZh());
            intent.putExtra("currency", getPaymentInfoResultV2.getCurrency());
            intent.putExtra("totalPrice", getPaymentInfoResultV2.getTotalPrice());
            intent.putExtra("paymentType", getPaymentInfoResultV2.getPaymentType()!=null ? getPaymentInfoResultV2.getPaymentType().toString() : null);
        }

        if( cardInfo != null ){
            intent.putExtra("maskPan", cardInfo.getMaskedPan());
        }

        // Trade numbers come from billPaymentResult, which already holds the merTradeNo fallback;
        // the messages and the response result code come straight from the DoPayment response.
        if( doPaymentResult != null ){
            intent.putExtra("merTradeNo",       billPaymentResult.getMerTradeNo());
            intent.putExtra("tradeNo",          billPaymentResult.getTradeNo());
            intent.putExtra("tradeStatus", billPaymentResult.getTradeStatus()!=null ? billPaymentResult.getTradeStatus() : null);
            intent.putExtra("recurrentToken",   billPaymentResult.getRecurrentToken());
            intent.putExtra("msgEn",            doPaymentResult.getEngMsg());
            intent.putExtra("msgZh",            doPaymentResult.getChiMsg());
            intent.putExtra("resultCode",       doPaymentResult.getResponseResultCode());
        }

        Bundle bundle = new Bundle();
        // The whole result object also travels under "paymentResultObject", so the result screen
        // has the code and message even when the extras above are absent.
        bundle.putSerializable("paymentResultObject", billPaymentResult);
        intent.putExtras(bundle);
        // When this screen returns OK, onActivityResult finishes this activity with RESULT_OK.
        startActivityForResult(intent, REQUEST_CODE_RESULT);
    }

    /**
     * Show the invalid PIN message; OK clears the PIN field.
     * <p/>
     * called by DoPaymentTask.onPostExecute()
     *
     * @return void
     */
    private void showInvalidPINMsg() {
        // Clicking the dialog only clears the field; the activity and its payment info stay as
        // they are.
        String retMsg = getString(R.string.pin_validate_invalid_msg);

        showErrorDialog(retMsg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                clearEditText();
            }
        });
    }


    /**
     * When the PIN is blocked, open PINValidationControllerActivity at the PIN block step.
     *
     * @return void
     **/
    private void returnPINBlockedResultToSourceActivity(){

        Intent intent = new Intent(thisContext, PINValidationControllerActivity.class);
        // START_STEP tells the controller activity to begin at the PIN_BLOCK step.
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
        startActivity(intent);
    }


    /**
     * Holds the inputs for one submission; the sign and the encrypted PIN are computed in the
     * background, not on the UI thread.
     */
    private class DoPaymentTask extends AsyncTask<Void, Void, DoPaymentResult> {

        String encryptedCardInfo;
        String paymentInfoId;
        String payInitiator;
        String sdkVer = null;
        String qrCode;
        GetPaymentInfoResult getPaymentInfoResultV2;
        String pin;


        /**
         * @param encryptedCardInfo        result of CardInfo.getRsaEncryptedCardInfoV2() to DoPayment API
         * @param paymentInfoId            the "paymentInfoId" to DoPayment API
         * @param payInitiator             the "payInitiator" to DoPayment API
         * @param sdkVer                   sdk version
         * @param getPaymentInfoResultV2   result of GetPaymentInfo API
         * @param pin                      user input
         * @param qrCode                   the "qrCode" to DoPayment API
         */
        public DoPaymentTask(String encryptedCardInfo,
                             String paymentInfoId,
                             String payInitiator,
                             String sdkVer,
                             GetPaymentInfoResult getPaymentInfoResultV2,
                             String pin, String qrCode) {
            super();

            this.encryptedCardInfo       = encryptedCardInfo;
            this.paymentInfoId           = paymentInfoId;
            this.payInitiator            = payInitiator;
            this.sdkVer                  = sdkVer;
            this.getPaymentInfoResultV2  = getPaymentInfoResultV2;
            this.pin                     = pin;
            this.qrCode                  = qrCode;
        }

        @Override
        protected DoPaymentResult doInBackground(Void... voids) {

            // generate payment info sign
            String paymentInfoSign = manager.generatePayInfoSign(getPaymentInfoResultV2);
            // generate RSA pin
            String rsaPin = manager.rsaEncryptPin(pin);


            // The result, possibly null, goes to the onPostExecute override in doPayment.
            return manager.callDoPaymentAPI(encryptedCardInfo, paymentInfoId, payInitiator, sdkVer, paymentInfoSign, rsaPin, this.qrCode);
        }
    }





}
