/*
 * Runs the screen where a user confirms a remote merchant payment by entering a PIN. onCreate
 * reads the order fields from the launching intent, fills the views, builds a JSON payload from
 * those fields and starts the secure element connection. serviceConnected then fetches the card
 * info, and a successful fetch goes on to load the balance. Pressing next validates the PIN and,
 * depending on the card mode, either sends the payment at once or first verifies the PIN on the
 * MPP applet. The payment outcome then opens the result screen, triggers a PIN state check or
 * opens the PIN block screen, and results from those child screens are handed back to this
 * activity's caller. Background work runs in AsyncTasks whose onPostExecute callbacks run on the
 * UI thread and share the activity's fields, chiefly cardInfoObj.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.OnlinePaymentResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.RemotePaymentInfoActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.BasePinVerificationResult;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import org.simalliance.openmobileapi.SEService;

/**
 * cardMode, thisContext, the progress and error dialogs, connectToSE and the MPP accessors are not
 * declared here, so they come from AbstractMPPActivity or its ancestors.
 */
public class RemotePaymentInfoActivity extends AbstractMPPActivity {

    public static final String REMOTE_PAYMENT_INFO_INTENT_EXTRA_PARAM_MASK_PAN = "maskPan";

    /**
     * Request codes for the two child screens. onActivityResult switches on them to decide whether
     * to forward the child's result and finish.
     */
    public static final int REQUEST_CODE_GO_TO_PIN_BLOCK = 3001;
    public static final int REQUEST_CODE_PAYMENT_RESULT = 3000;

    /**
     * Filled by objectGraph.inject in onCreate, so they are null before that point. The generated
     * inject adapter assigns both of them before it injects the superclass members.
     */
    @Inject
    MPPControllerImpl mppController;
    @Inject
    RemotePaymentInfoActivityManager manager;

    /**
     * These view fields are assigned by RemotePaymentInfoActivity$$ViewInjector.inject and set
     * back to null by its reset.
     */
    @InjectView(R.id.textview_account_balance)
    TextView accountBalanceTextview;

    @InjectView(R.id.textview_merchant_name)
    TextView merchantNameTextview;

    @InjectView(R.id.textview_remote_payment_amount)
    TextView amountTextview;

    @InjectView(R.id.textview_mask_pan)
    TextView maskPanTextview;

    @InjectView(R.id.textview_merchant_ref_no)
    TextView refNoTextview;

    @InjectView(R.id.edit_text_pin)
    EditText pinEditText;

    @InjectView(R.id.button_next)
    CustomButton nextButton;

    @InjectView(R.id.button_cancel)
    CustomButton cancelButton;

    /**
     * Set only in getCardInfoSuccess. checkCardState, OnlinePaymentTask and
     * goToRemotePaymentResultActivity all dereference it, so those paths rely on the card info
     * having loaded first.
     */
    private CardInfo cardInfoObj;

    /**
     * Order fields copied from the launching intent by retrieveData. A missing extra leaves its
     * field null.
     */
    private String partnerId;
    private String notifyUrl;
    private String returnUrl;
    private String appId;
    private String totalPrice;
    private String merTradeNo;
    private String currency;
    private String subject;
    private String body;
    private String lang;
    /**
     * accessToken and sign stay out of the JSON payload and are passed to callOnlinePaymentApi as
     * separate arguments.
     */
    private String accessToken;
    private String sign;

    /**
     * Built once in onCreate and encrypted each time a payment is sent. It is null if building it
     * threw a JSONException.
     */
    private JSONObject payload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("testing", "RemotePaymentInfoActivity, onCreate");

        setContentView(R.layout.activity_remote_payment_detail);

        // The content view is set before super.onCreate runs, so the layout already exists at that
        // point.
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.title_activity_remote_payment_info));

        // The module is given this activity, and inject then fills mppController and manager. This
        // has to happen before connectToSE, because serviceConnected uses both fields.
        ObjectGraph objectGraph = ObjectGraph.create(new RemotePaymentInfoActivityModule(this));
        objectGraph.inject(this);

        // retrieveData must run before initView and createJsonPayload, since both read the fields
        // it sets.
        retrieveData();
        initView();

        payload = createJsonPayload();

        // Only starts the connection. Card info and the balance are loaded later, in
        // serviceConnected.
        connectToSE();
    }

    private void retrieveData() {
        partnerId = getIntent().getStringExtra("partnerId");
        notifyUrl = getIntent().getStringExtra("notifyUrl");
        returnUrl = getIntent().getStringExtra("returnUrl");
        appId     = getIntent().getStringExtra("appId");
        accessToken = getIntent().getStringExtra("accessToken");
        merTradeNo = getIntent().getStringExtra("merTradeNo");

        totalPrice = getIntent().getStringExtra("totalPrice");
        currency   = getIntent().getStringExtra("currency");
        subject    = getIntent().getStringExtra("subject");
        body       = getIntent().getStringExtra("body");
        lang       = getIntent().getStringExtra("lang");
        sign       = getIntent().getStringExtra("sign");
    }

    private void initView() {
        merchantNameTextview.setText(getString(R.string.activity_remote_payment_payment_to_merchant_name));
        // With currency "USD" and totalPrice "100.00" this shows "USD 100.00". A missing extra is
        // concatenated as the text "null".
        amountTextview.setText(currency+" "+totalPrice);
        amountTextview.setTextColor(getResources().getColor(R.color.mainpage_button_text));

        refNoTextview.setText(merTradeNo);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two '0' characters are appended before validation and MPP verification, so an
                // entry of 1234 becomes 123400. sendPaymentRequest reads the raw field text again,
                // without this suffix.
                String formattedPin = pinEditText.getText().toString() + "00";

                if(validatePin(formattedPin)) {

                    // A plastic card skips the on-device check, and its PIN travels encrypted with
                    // the payment request. Virtual card modes must pass MPP PIN verification
                    // before the payment is sent.
                    switch(cardMode){

                        case PLASTIC_CARD:
                            sendPaymentRequest();

                            break;

                        case VIRTUAL_CARD:
                        case VIRTUAL_PLASTIC_CARD:
                            verifyMPPPIN(formattedPin);

                            break;

                        default:
                            showErrorDialog(getString(R.string.dialog_error_general_app_error), "RemotePaymentInfoActivity, Unknown cardMode", null);
                            break;
                    }
                }
            }
        });

        // The cancel button and the back key both end the screen through returnPaymentFailResult.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnPaymentFailResult();
            }
        });
    }

    @Override
    public void onBackPressed(){
        returnPaymentFailResult();
    }

    @Override
    public void serviceConnected(SEService seService) {
        // After the superclass handles the service, the controller receives the MPP application
        // and engine. GetCardInfoAsyncTask is constructed with this controller, so these values
        // must be set before the task runs.
        super.serviceConnected(seService);

        mppController.setMPPApplication(getMPPApplication());
        mppController.setMPPEngine(getMPPEngine());

        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // Stores the card for every later step. The balance load starts only after card
                // info has loaded successfully.
                cardInfoObj = cardInfo;
                maskPanTextview.setText(cardInfo.getMaskedPan());

                loadCardBalance(cardInfoObj);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                // No payment can go ahead without card info, so closing this error dialog finishes
                // the activity.
                showErrorDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("testing", "RemotePaymentInfoActivity, onActivityResult, return from RemotePaymentResultActivity");
        // For REQUEST_CODE_PAYMENT_RESULT, the result screen's code and data are forwarded to this
        // activity's caller. From the PIN block screen, only RESULT_CANCELED finishes this
        // activity; any other result code keeps the user on this screen.
        switch(requestCode){
            case REQUEST_CODE_PAYMENT_RESULT:
                setResult(resultCode, data);
                finish();
                break;

            case REQUEST_CODE_GO_TO_PIN_BLOCK:

                if(resultCode == RESULT_CANCELED) {
                    Log.d("testing", "RemotePaymentInfoActivity, onActivityResult, back from pin block without resetting pw");
                    setResult(RESULT_CANCELED);
                    finish();
                }

                break;
        }
    }

    private void loadCardBalance(CardInfo cardInfo){

        // Connectivity is checked up front. Without a network no task is started, and only the
        // error dialog is shown.
        if(CommonUtilities.isConnectedToNetwork(thisContext)) {

            CardBalanceTask cardBalanceTask = new CardBalanceTask(cardInfo){
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("",getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardBalanceResult result) {
                    super.onPostExecute(result);

                    String msg;
                    String internalMsg;

                    try {
                        if (result != null) {

                            // A default locale such as zh_TW starts with "zh" and picks the
                            // Chinese message. Any other locale picks the English one.
                            Locale currentLocale = Locale.getDefault();
                            if (currentLocale.toString().startsWith(Locale.CHINESE.toString())) {
                                msg = result.getChiMsg();
                            } else {
                                msg = result.getEngMsg();
                            }
                            internalMsg = result.getInternalMsg();

                            // The no-internet and timeout codes replace the server's message with
                            // a local string.
                            switch (result.getResultCode()) {

                                case SUCCESS:

                                    if (result.getAccountBalances() != null) {
                                        // Only the first entry of the balance list is shown.
                                        float accountBalanceAmount = result.getAccountBalances().get(0).getAccountBalanceAmount();
                                        String accountBalanceCurrency = result.getAccountBalances().get(0).getAccountBalanceCurrency();

                                        showCardBalance(accountBalanceCurrency, accountBalanceAmount);
                                    }
                                    else {
                                        Log.e("testing", "Call CardBalance API fail");
                                        showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, null);
                                    }
                                    break;

                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, null);
                                    break;

                                case CONNECTION_TIMEOUT:
                                    msg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                    showErrorDialog(msg, null);
                                    break;

                                case SOCKET_TIMEOUT:
                                    msg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                    showErrorDialog(msg, null);
                                    break;

                                // An unknown code falls back to a generic text only when the
                                // server sent no message. It then continues into the listed codes,
                                // which show the message with the internal message as detail.
                                default:

                                    if (msg == null || msg.equals("")) {
                                        msg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    // falls through: known error codes show the server message as is
                                case PROFILE_NOT_FOUND_IMSI:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case PROFILE_NOT_MATCH_MASKEDPAN:
                                case REJECTED_BY_FD:
                                case BAD_REQUEST:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case NOT_FOUND:
                                case PSG_NO_RESPONSE:

                                    Log.e("testing", "Call CardBalance API fail");
                                    showErrorDialog(msg, "Call CardBalance API fail\nserver msg= " + internalMsg,null);
                                    break;
                            }
                        } else {
                            Log.e("testing", "cardBalanceEnquiry return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardBalance API fail", null);
                        }
                    } catch (NullPointerException | IllegalStateException e) {
                        Log.d("testing", "CardBalanceTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                    }

                    // Runs after both the try and the catch, so the progress dialog closes on
                    // every handled path.
                    dismissProgressDialog();
                }
            };

            cardBalanceTask.execute();

        } else {
            Log.e("testing", "loadCardBalance, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "loadCardBalance, no internet", null);
        }
    }

    /**
     * Asks the server whether the card PIN is now blocked, after the payment API has rejected the
     * PIN. It reads cardInfoObj, so card info must already be loaded.
     */
    private void checkCardState() {
        CheckPcPinBlockAsyncTask checkPcPinBlockAsyncTask = new CheckPcPinBlockAsyncTask(manager, cardInfoObj.getRsaEncryptedCardInfoV2()){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 result) {
                dismissProgressDialog();
                super.onPostExecute(result);
            }

            // A blocked PIN opens the PIN block flow. A PIN that is not blocked was only wrong, so
            // the user is shown a message and may retry.
            @Override
            public void onPcPinBlocked() {
                goToPinBlock();
            }

            @Override
            public void onPcPinNotBlocked() {
                showInvalidPinMsg();
            }

            @Override
            public void onPcPinBlockCheckFail(CardInfoResultV2 result) {
                String msg;
                String internalMsg;

                try {
                    if (result != null) {

                        Locale currentLocale = Locale.getDefault();
                        if (currentLocale.toString().startsWith(Locale.CHINESE.toString())) {
                            msg = result.getChiMsg();
                        } else {
                            msg = result.getEngMsg();
                        }
                        internalMsg = result.getInternalMsg();

                        // Unlike the balance handler, these cases return early, but each result
                        // still produces one error dialog.
                        switch (result.getResultCode()) {

                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                return;

                            case CONNECTION_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(msg, null);
                                return;

                            case SOCKET_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(msg, null);
                                return;

                            default:

                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: known error codes show the server message as is
                            case PROFILE_NOT_FOUND:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case PROFILE_NOT_MATCH:
                            case REJECTED_BY_FD:
                            case BAD_REQUEST:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:

                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(msg, "Call CardInfo API fail\nserver msg= " + internalMsg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "CardInfoResultV2 return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", null);
                    }
                } catch(NullPointerException | IllegalStateException e){
                    Log.d("testing", "CardInfoTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }

            }
        };
        checkPcPinBlockAsyncTask.execute();
    }

    /**
     * Nothing is shown if the view is null or the currency is blank. The formatter uses US symbols
     * and exactly two decimals, so 1234.5f becomes 1,234.50.
     */
    private void showCardBalance(String currencySign, float balanceAmount){

        if(accountBalanceTextview!= null && !StringUtilities.isNullOrTrimmedEmpty(currencySign)){

            DecimalFormat numberformatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            numberformatter.setMaximumFractionDigits(2);
            numberformatter.setMinimumFractionDigits(2);
            String balance = numberformatter.format(balanceAmount);

            accountBalanceTextview.setText(currencySign+" "+balance);
        }
    }

    /**
     * Converts the PIN to ASCII bytes and checks them on the MPP applet in the background. The
     * payment is sent only once that check reports success.
     */
    private void verifyMPPPIN(String inputPin){

        byte[] pin = null;
        try {
            // US-ASCII is a standard Java charset, so the exception is not expected here and pin
            // is normally non-null after this point.
            pin = inputPin.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            Log.e("testing", "verifyMPPPIN", e);
            return;
        }

        if(pin!=null){

            MPPVerifyPinTask mppVerifyPinTask = new MPPVerifyPinTask(pin){

                @Override
                protected void onPreExecute(){
                    super.onPreExecute();
                    showProgressDialog("",getString(R.string.pin_validate_dialog_progress_verifying_pin));
                }

                @Override
                protected void onPostExecute(MPPPinVerificationResult result) {
                    super.onPostExecute(result);

                    if (result != null) {

                        BasePinVerificationResult.PinVerificationStatus status = result.getStatus();

                        switch (status) {

                            // On success the controller's verify state is reset before the payment
                            // request is sent.
                            case VERIFY_SUCCESS:
                                mppController.resetVerifyState();
                                sendPaymentRequest();
                                break;

                            case VERIFY_FAIL:

                                Log.e("testing", "PINValidateActivity, MPPVerifyPinTask, VERIFY_FAIL, passed PIN validate but fail at MPP PIN verify");
                                // If tries remain, the field is cleared for another attempt. With
                                // no tries left, the user is sent to the PIN block screen.
                                if (result.getRetryRemain() > 0) {
                                    showInvalidPinMsg();
                                    clearEditText();
                                } else {
                                    // go to pin block activity

                                    closeSoftKeyboard();
                                    goToPinBlock();
                                }

                                break;

                            case PIN_BLOCKED:

                                Log.e("testing", "PINValidateActivity, MPPVerifyPinTask, PIN_BLOCKED, passed PIN validate but  MPP PIN blocked");

                                // go to pin block activity
                                closeSoftKeyboard();
                                goToPinBlock();
                                break;

                            case COMMAND_FAIL:

                                Log.e("testing", "PINValidateActivity, MPPVerifyPinTask, COMMAND_FAIL, passed PIN validate but fail at MPP PIN COMMAND_FAIL");

                                // show error
                                showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp), null);
                                break;

                            // Any other status only closes the progress dialog and leaves the
                            // screen as it is.
                            default:
                                break;
                        }
                    } else {
                        Log.e("testing", "Verify MPP PIN result is null");
                        showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp), "MPP PIN result is null",null);
                    }

                    dismissProgressDialog();
                }
            };

            mppVerifyPinTask.execute();
        } else {
            Log.e("testing", "submited PIN not valid");
            showErrorDialog(R.string.pin_validate_invalid_format_msg, null);
        }
    }

    /**
     * Runs the MPP PIN check off the UI thread through the manager. The result is handled by the
     * onPostExecute override written in verifyMPPPIN.
     */
    private class MPPVerifyPinTask extends AsyncTask<Void,Void,MPPPinVerificationResult> {

        byte[] pin = null;

        public MPPVerifyPinTask(byte[] pin){
            this.pin = pin;
        }

        @Override
        protected MPPPinVerificationResult doInBackground(Void... params) {
            return manager.verifyMPPPIN(mppController, pin);
        }
    }

    /**
     * Fetches the balance using the card's identity type and its V3 encrypted card info.
     */
    private class CardBalanceTask extends AsyncTask<Void, Void, CardBalanceResult>{

        private CardInfo cardInfo = null;

        CardBalanceTask(CardInfo cardInfo){
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardBalanceResult doInBackground(Void... params){

            return manager.cardBalance(cardInfo.getAPIUserIdentityType(), cardInfo.getRsaEncryptedCardInfoV3());
        }
    }

    /**
     * Encrypts the PIN text as typed, without the appended zeros, using the API RSA key. It then
     * runs the payment call and sends the result either to the result screen or to the PIN state
     * check.
     */
    private void sendPaymentRequest(){

        String encryptedPin = CryptoServices.rsaEncryptString(CommonUtilities.retrieveApiRsaEncryptKey(),
                pinEditText.getText().toString());

        Log.d("testing", "encryptedPin ready");

        OnlinePaymentTask onlinePaymentTask = new OnlinePaymentTask(encryptedPin){
            @Override
            protected void onPreExecute(){
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(OnlinePaymentResult result) {
                super.onPostExecute(result);


                try {
                    if (result != null) {
                        // These fields feed the result screen on the null and catch paths.
                        // setErrorMsg overwrites them with local strings for the network cases.
                        chiMsg = result.getChiMsg();
                        engMsg = result.getEngMsg();

                        switch (result.getResultCode()) {

                            // A wrong PIN or too many failures keeps the user on this screen.
                            // checkCardState then chooses between the PIN block flow and a retry
                            // message.
                            case PIN_NOT_CORRECT:
                            case EXCESS_PIN_FAILURE_LIMIT:

                                // Check whether the card PIN is blocked
                                checkCardState();
                                break;

                            case NO_INTERNET:
                                Log.d("testing", "Call OnlinePaymentTask API, no internet");
                                setErrorMsg(R.string.dialog_error_not_connected);
                                goToRemotePaymentResultActivity(null,null,merTradeNo, null, subject, null, chiMsg, engMsg);
                                break;

                            case CONNECTION_TIMEOUT:
                                setErrorMsg(R.string.dialog_error_general_api_connection_timeout_result_error);
                                goToRemotePaymentResultActivity(null,null,merTradeNo, null, subject, null, chiMsg, engMsg);
                                break;

                            case SOCKET_TIMEOUT:
                                setErrorMsg(R.string.dialog_error_general_api_socket_timeout_result_error);
                                goToRemotePaymentResultActivity(null,null,merTradeNo, null, subject, null, chiMsg, engMsg);
                                break;

                            // Any other code, including success, passes the server's sign, error
                            // code, trade numbers, subject and status on to the result screen.
                            default:
                                goToRemotePaymentResultActivity(result.getSign(), result.getErrorCode(), result.getMerTradeNo(), result.getTradeNo(), result.getSubject(), result.getTradeStatus()!=null? result.getTradeStatus().toString(): null, result.getChiMsg(), result.getEngMsg());
                                break;
                        }
                    } else {
                        // Even with no result, the result screen opens, showing this order's own
                        // trade number and subject.
                        goToRemotePaymentResultActivity(null,null, merTradeNo, null, subject, null, chiMsg, engMsg);
                        Log.e("testing", "OnlinePaymentTask, OnlinePaymentTask return null");
                    }
                } catch (Exception e) {
                    Log.e("testing", "OnlinePaymentTask, onPostExecute, catch", e);
                    goToRemotePaymentResultActivity(null,null, merTradeNo, null, subject, null, chiMsg, engMsg);
                }

                dismissProgressDialog();
            }
        };
        onlinePaymentTask.execute();
    }

    /**
     * Calls the online payment API with the encrypted payload. chiMsg and engMsg carry the message
     * texts to onPostExecute, where they may be replaced.
     */
    private class OnlinePaymentTask extends AsyncTask<Void,Void,OnlinePaymentResult> {

        String chiMsg;
        String engMsg;

        String encryptedPin;

        public OnlinePaymentTask(String encryptedPin){
            this.encryptedPin = encryptedPin;
        }

        @Override
        protected OnlinePaymentResult doInBackground(Void... params) {

            // The PIN is sent only for plastic cards, because the virtual modes have already
            // verified it on the MPP applet. encryptJsonObject calls payload.toString, so payload
            // must be non-null here.
            OnlinePaymentResult onlinePaymentResult =
                    manager.callOnlinePaymentApi(cardInfoObj.getAPIUserIdentityType(),encryptJsonObject(payload),accessToken,sign,cardInfoObj.geRsaEncryptedCardInfo(), cardMode==CardMode.PLASTIC_CARD?encryptedPin:null);

            return  onlinePaymentResult;
        }

        /**
         * Loads the same string resource through a Chinese and an English resource configuration,
         * so the result screen can show either language.
         */
        protected void setErrorMsg(int stringResId){
            chiMsg = CommonUtilities.getChineseResConfig(thisContext).getString(stringResId);
            engMsg = CommonUtilities.getEnglishResConfig(thisContext).getString(stringResId);
        }
    }

    /**
     * Opens the PIN validation flow at its PIN block step. The result comes back to
     * onActivityResult under REQUEST_CODE_GO_TO_PIN_BLOCK.
     */
    private void goToPinBlock(){
        Intent intent = new Intent(thisContext,PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
        startActivityForResult(intent, REQUEST_CODE_GO_TO_PIN_BLOCK);
    }

    /**
     * Puts the ten order fields into JSON. With Android's JSONObject, putting a null value removes
     * the key, so missing extras are left out. Returns null on a JSONException.
     */
    private JSONObject createJsonPayload(){

        JSONObject payload = new JSONObject();
        try {
            payload.put("partnerId", partnerId );
            payload.put("notifyUrl", notifyUrl );
            payload.put("returnUrl", returnUrl );
            payload.put("merTradeNo", merTradeNo);
            payload.put("totalPrice", totalPrice);
            payload.put("appId", appId);
            payload.put("currency", currency);
            payload.put("subject", subject);
            payload.put("body", body);
            payload.put("lang", lang);

            return payload;
        } catch (JSONException e) {
            Log.e("testing", "RemotePaymentInfoActivity, fail to create json payload", e);
            return null;
        }
    }

    /**
     * RSA-encrypts the payload's JSON text with the payload key, which is fetched separately from
     * the API key used for the PIN.
     */
    private String encryptJsonObject(JSONObject payload){

        Log.d("testing", "RemotePaymentInfoActivity, before json encrypt");
        String encryptedPayload = CryptoServices.rsaEncryptString(CommonUtilities.retrievePayloadRsaEncryptKey(), payload.toString());
        Log.d("testing", "RemotePaymentInfoActivity, after json encrypt");

        return encryptedPayload;
    }

    /**
     * Checks the PIN in two steps, length first and then format, and stops at the first failure
     * with an error dialog. The dialog states 6 as the required length. Both failures after the
     * null check also clear the field.
     */
    private boolean validatePin(String remoteInputPin){

        boolean isLengthValid = false;
        boolean isFormatValid = false;

        if(remoteInputPin!=null){
            isLengthValid = PINUtilities.validatePinLength(remoteInputPin);
        }
        else {
            Log.e("testing", "inputted PIN null");
            Integer requiredPinLength = 6;
            showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), requiredPinLength),null);

            return false;
        }

        if(isLengthValid){
            isFormatValid = PINUtilities.validatePinFormat(remoteInputPin);
        }
        else {
            Log.e("testing", "PIN length wrong");
            Integer requiredPinLength = 6;
            showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), requiredPinLength),null);
            clearEditText();
            return false;
        }

        if(isFormatValid){
            Log.v("testing", "PIN validate!");

            return true;
        }
        else {
            Log.e("testing", "PIN format wrong");
            showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format,null);
            clearEditText();
            return false;
        }
    }

    private void clearEditText(){
        pinEditText.setText("");
    }

    private void showInvalidPinMsg(){
        String msg = getString(R.string.pin_validate_invalid_msg);
        showErrorDialog(msg, null);
    }

    /**
     * Combines this screen's amount and currency with the given result fields. It reads
     * cardInfoObj for the masked PAN, so card info must have loaded.
     */
    private void goToRemotePaymentResultActivity(String sign, String errorCode, String merTradeNo, String tradeNo, String subject, String tradeStatus, String error_chi, String error_eng){

        Intent intent = new Intent(this, RemotePaymentResultActivity.class);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("currency", currency);
        intent.putExtra("sign", sign);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("merTradeNo", merTradeNo);
        intent.putExtra("tradeNo", tradeNo);
        intent.putExtra("subject", subject);
        intent.putExtra("tradeStatus", tradeStatus);
        intent.putExtra("maskPan", cardInfoObj.getMaskedPan());
        intent.putExtra("chi_msg", error_chi);
        intent.putExtra("eng_msg", error_eng);

        startActivityForResult(intent, REQUEST_CODE_PAYMENT_RESULT);
    }

    /**
     * Both cancel and back report RESULT_OK with no data, then close the screen.
     */
    private void returnPaymentFailResult(){
        setResult(RESULT_OK);
        finish();
    }
}
