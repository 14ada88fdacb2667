/*
 * Runs an instant cash-in from a linked bank account. The screen first waits for the
 * secure-element service and reads card data, then starts three background tasks together: one for
 * the user's bank accounts, one for the card balance and one for user details. Once the user picks
 * an account and enters an amount, the steps run in a fixed order: PIN validation, a
 * transaction-id request, a signed cash-in request and a result page. Each step starts from the
 * previous step's success callback or activity result. The fields cardInfoOj, userInfo,
 * bankAccountInfo and amount are filled by earlier steps and read by later ones, so that order
 * must be kept. Every server result code leads either to the next step or to an error dialog.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.cashinout.adapter.BankAccountListAdapter;
import com.dortenor.tapandgo.activity.cashinout.model.CashInResultInfo;
import com.dortenor.tapandgo.activity.manager.cashinout.InstantCashInActivityManager;
import com.dortenor.tapandgo.api.model.BankAccount;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.GetTransIdResult;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.cachedata.CacheDataUpdateListener;
import com.dortenor.tapandgo.cachedata.CardInfoCacheData;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.InstantCashInActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.JWTutil;
import com.dortenor.tapandgo.utilities.androidkeystore.AndroidKeyStoreRSAUtils;
import com.dortenor.tapandgo.utilities.androidkeystore.model.KeyPairModel;

import dagger.ObjectGraph;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.PublicKey;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Implements CacheDataUpdateListener so it can wait for the card cache to finish loading before it
 * fetches screen data.
 */
public class InstantCashInActivity extends AbstractMPPActivity implements CacheDataUpdateListener {
    /**
     * Request code for the PIN screen; only a RESULT_OK reply to it starts the transaction-id
     * call.
     */
    public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7500;
    /**
     * Request code for the result page; this screen finishes when it returns, whatever its result.
     */
    public static final int REQUEST_CODE_RESULT_PAGE = 7501;

    /**
     * Extra key under which CashInResult2Activity receives the CashInResultInfo.
     */
    public static final String INTENT_KEY_CASH_IN_RESULT = "INTENT_KEY_CASH_IN_RESULT";
    public static final String INTENT_KEY_AMOUNT = "INTENT_KEY_AMOUNT";
    public static final String INTENT_KEY_BANK_ACCOUNT_INFO = "INTENT_KEY_BANK_ACCOUNT_INFO";

    @InjectView(R.id.spinner_account_list)
    Spinner spinnerAccountList;

    @InjectView(R.id.edit_cash_in_amount)
    EditText editTextCashInAmount;

    @InjectView(R.id.tv_balance)
    TextView tvBalance;

    @InjectView(R.id.btn_next)
    Button btnNext;

    /**
     * Filled by objectGraph.inject in onCreate, so it is null before then; the same holds for
     * mppController.
     */
    @Inject
    InstantCashInActivityManager manager;

    @Inject
    MPPControllerImpl mppController;

    /**
     * Set only by a successful user-info call; callGetCashInApi reads its MSISDN to build the
     * cryptogram.
     */
    private CardInfoResultV2 userInfo;

    /**
     * Two-decimal amount string such as "12.50", set when Next passes validation; it is sent to
     * the server and shown on the result page.
     */
    private String amount = null;

    /**
     * The account the spinner last reported; it stays null until a selection arrives, and
     * verifyInput halts the flow while it is null.
     */
    private BankAccount bankAccountInfo = null;

    private List<BankAccount> bankAccountList = null;
    
    private BankAccountListAdapter mAdapter = null;
    
    /**
     * Card data from GetCardInfoAsyncTask; it is set before initData runs and read by every call
     * that needs the encrypted card info or the masked PAN.
     */
    CardInfo cardInfoOj;

    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_instant_cash_in);
        super.onCreate(savedInstanceState);

        super.setActionBarTitle(getResources().getString(R.string.activity_instant_cash_in_title));
        // Injection happens before connectToSE, so manager and mppController are ready by the time
        // serviceConnected uses them.
        ObjectGraph objectGraph = ObjectGraph.create(new InstantCashInActivityModule(thisContext));
        objectGraph.inject(this);

        // This dialog stays up until serviceConnected dismisses it; nothing else on the screen is
        // set up before the secure element connects.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        dismissProgressDialog();
        initView();
        // The controller is given the MPP application before it is handed to GetCardInfoAsyncTask
        // in getCardInfoForApiCall.
        mppController.setMPPApplication(getMPPApplication());
        getCardInfoForApiCall();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                // Only a successful PIN check moves on; a failure only logs, and the Next button
                // stays active so the user can try again.
                if (resultCode == Activity.RESULT_OK) {
                    Log.v("testing", "InstantCashInActivity, onActivityResult, PIN validate success");
                    callGetTransIdApi();
                } else {
                    Log.e("testing", "InstantCashInActivity, onActivityResult, PIN validate fail");
                }
                break;

            // Both outcomes of the result page close this screen.
            case REQUEST_CODE_RESULT_PAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Log.v("testing", "InstantCashInActivity, onActivityResult, result success");
                    finish();
                } else {
                    Log.e("testing", "InstantCashInActivity, onActivityResult, result fail");
                    finish();

                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts the bank-account, balance and user-info tasks one after another without waiting on
     * any of them. It needs cardInfoOj, which both callers set first: the card-info success path
     * and onUpdateCompleted.
     */
    private void initData() {
        getBankAccountList();
        loadCardBalance(cardInfoOj);
        getUserInfo(cardInfoOj.getRsaEncryptedCardInfoV2());
        
    }

    private void initView() {
        // The spinner is wired before any data arrives; refreshBankAccountList fills it later.
        initSpinner();
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // verifyInput allows at most two decimals, so the setScale call below only pads
                // the value and never changes a digit.
                if (verifyInput()) {
                    // round to 2 decimal
                    String amountStr = editTextCashInAmount.getText().toString();
                    // The plain string keeps a dot as the decimal separator on any device locale. For
                    // example, "12" becomes "12.00" and "0.5" becomes "0.50".
                    amount = new BigDecimal(amountStr).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    // Writes the padded value back, so the field shows exactly what will be sent
                    // after the PIN step.
                    editTextCashInAmount.setText(amount);
                    // The PIN screen replies through onActivityResult with request code 7500.
                    goToPINValidation();
                }

            }

        });

    }

    private boolean verifyInput() {
        // The account is checked first, so when both the account and the amount are missing only
        // the account error is shown.
        if (bankAccountInfo == null) {
            showErrorDialog(R.string.error_please_select_bank_account, null);
            return false;
        }

        // This local shadows the amount field; the field itself is set only in the Next click
        // handler.
        String amount = editTextCashInAmount.getText().toString();
        // Accepts a whole number with no leading zero, or a lone 0, each optionally followed by
        // one or two decimals: "12", "12.5" and "0.75" pass, while "012", "12.", ".5", "12.345"
        // and an empty field fail.
        if (amount == null || !amount.matches("(^[1-9]\\d*(\\.\\d{1,2})?$)|(^0(\\.\\d{1,2})?$)")) {
            showErrorDialog(R.string.error_please_input_amount, null);
            return false;
        }

        return true;
    }

    private void initSpinner() {
        // The adapter starts on an empty list; the same adapter is reused when the server list
        // arrives.
        bankAccountList = new ArrayList<BankAccount>();
        mAdapter = new BankAccountListAdapter(InstantCashInActivity.this, bankAccountList);
        spinnerAccountList.setAdapter(mAdapter);
        spinnerAccountList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter's items being BankAccount objects.
                bankAccountInfo = (BankAccount) parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * Fetches user details with the V2 encrypted card info. The result is kept in userInfo for the
     * cryptogram step.
     */
    private void getUserInfo(String encryptedCardInfo) {

        new GetUserInfoTask(encryptedCardInfo)
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 result) {
                super.onPostExecute(result);
                dismissProgressDialog();

                try {
                    if (result != null) {
                        String errorMsg = null;
                        // Locale.CHINESE prints as "zh", so zh, zh_CN, zh_TW and similar locales
                        // get the Chinese message; every other locale gets the English one.
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                            errorMsg = result.getChiMsg();
                        }
                        else{
                            errorMsg =  result.getEngMsg();
                        }
                        String serverMsg = result.getInternalMsg();
                        // The three network failures map to fixed local messages; the other codes
                        // end in a dialog that shows the server's message together with its
                        // internal message.
                        switch (result.getResultCode()) {
                            case SUCCESS:

                                InstantCashInActivity.this.userInfo = result;
                                break;

                            case NO_INTERNET:
                                // Failures while loading this screen's data pass
                                // finishOnClickListener, whereas the later transaction steps pass
                                // null.
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;

                            // For codes not listed here, a fallback text is used when the server
                            // message is empty, and the code then falls into the BAD_REQUEST case.
                            // BAD_REQUEST and NOT_FOUND themselves skip that fallback.
                            default:
                                if (errorMsg == null || errorMsg.equals("")) {
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(errorMsg, "CreateBillApiV2 fail\nserver msg= " + serverMsg, finishOnClickListener);
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", finishOnClickListener);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);

                }

            }

        }.execute();

    }


    /**
     * Runs the card-info call off the main thread; the anonymous subclass in getUserInfo handles
     * the result on the main thread.
     */
    class GetUserInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {
        private String card;
        public GetUserInfoTask(String card)
        {
            this.card = card;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params)
        {
            return manager.callPcGetCardInfoApi(card);
        }
    }

    /**
     * Passes the V2 encrypted card info and the type string "CIN" to the manager. On success,
     * refreshBankAccountList replaces the spinner's contents with the returned list.
     */
    private void getBankAccountList() {

        new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), "CIN")
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetBankAccountListResult result) {
                super.onPostExecute(result);
                dismissProgressDialog();

                try {
                    if (result != null) {
                        String errorMsg = null;
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                            errorMsg = result.getChiMsg();
                        }else{
                            errorMsg =  result.getEngMsg();
                        }
                        String serverMsg = result.getInternalMsg();
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                refreshBankAccountList(result.getBankAccounts());
                                break;

                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;

                            default:
                                if (errorMsg == null || errorMsg.equals("")) {
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(errorMsg, "CreateBillApiV2 fail\nserver msg= " + serverMsg, finishOnClickListener);
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", finishOnClickListener);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);

                }

            }

        }.execute();

    }

    private class GetBankAccountListTask extends AsyncTask<Void, Void, GetBankAccountListResult>
    {
        /**
         * Both values are handed to manager.getBankAccountListAPI unchanged.
         */
        String encryptedCardInfo;
        String type;

        public GetBankAccountListTask(String encryptedCardInfo, String type){
            this.encryptedCardInfo = encryptedCardInfo;
            this.type = type;
        }

        @Override
        protected GetBankAccountListResult doInBackground(Void... params)
        {
            return manager.getBankAccountListAPI(encryptedCardInfo, type);
        }
    }

    /**
     * Points both the field and the adapter at the server's list and redraws the spinner; the
     * initial empty list is dropped.
     */
    private void refreshBankAccountList(List<BankAccount> bankAccountList) {
        Log.d("testing", "refreshBankAccountList");
        this.bankAccountList = bankAccountList;
        mAdapter.setmList(this.bankAccountList);
        mAdapter.notifyDataSetChanged();
        dismissProgressDialog();
    }

    /**
     * Delegates to the base class with request code 7500, so the answer arrives in
     * onActivityResult.
     */
    private void goToPINValidation() {
        goToPINValidation(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
    }

    /**
     * Runs only after a successful PIN check, which itself needs bankAccountInfo to have passed
     * verifyInput. The bank's English name goes into the task's bankAccountName slot and the
     * merchant id into its bic slot.
     */
    private void callGetTransIdApi() {
        new GetTransIdTask(cardInfoOj.getRsaEncryptedCardInfoV2(),bankAccountInfo.getBankNameEn(), bankAccountInfo.getMerchantId())
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetTransIdResult result) {
                super.onPostExecute(result);
                dismissProgressDialog();

                try {
                    if (result != null) {
                        String errorMsg = null;
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                            errorMsg = result.getChiMsg();
                        }else{
                            errorMsg =  result.getEngMsg();
                        }
                        String serverMsg = result.getInternalMsg();
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // On success the new transaction id goes to the cash-in step. From
                                // this step on, error dialogs pass null instead of
                                // finishOnClickListener.
                                callGetCashInApi(result.getTransId(), result.getBankAccountNum());
                                break;

                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;

                            default:
                                if (errorMsg == null || errorMsg.equals("")) {
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(errorMsg, "CreateBillApiV2 fail\nserver msg= " + serverMsg, null);
                                break;
                        }
                    } else {
                        // A null result means no response was received, so the no-response message
                        // is used instead of the general error.
                        Log.e("testing", "DeleteBankAccountTask return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error_no_resp, "CreateBillApiV2 fail", null);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), null);

                }

            }

        }.execute();
    }

    private class GetTransIdTask extends AsyncTask<Void, Void, GetTransIdResult>
    {
        /**
         * All three values are passed unchanged to manager.getTransIdApi on the background thread.
         */
        private String encryptCardInfo;
        private String bankAccountName;
        private String bic;

        GetTransIdTask(String encryptCardInfo, String bankAccountName, String bic){
            this.encryptCardInfo = encryptCardInfo;
            this.bankAccountName = bankAccountName;
            this.bic = bic;
        }

        @Override
        protected GetTransIdResult doInBackground(Void... params)
        {
            return manager.getTransIdApi(encryptCardInfo, bankAccountName, bic);
        }
    }

    /**
     * Called from inside GetTransIdTask's onPostExecute try block, so a NullPointerException
     * thrown here, for example from a null userInfo, ends in that block's exception dialog.
     */
    private void callGetCashInApi(String transId, String bankAccountNum) {
        // A key pair must exist in the Android key store to sign the cryptogram
        KeyPairModel keyPairModel = new KeyPairModel(InstantCashInActivity.this);
        // Without a private key no cryptogram can be built, so the flow stops here and the dialog
        // is given finishOnClickListener.
        if (keyPairModel.getPrivateKey() == null) {
            showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
            return;
        }

        String relationshipMGMStatus = bankAccountInfo.getMerchantId();
        boolean isABSA = bankAccountInfo.getAbsa();
        String deviceId = bankAccountInfo.getDeviceId();
        String cryotogram;
        // The variant that includes this device's id, taken from CommonUtilities, is used only
        // when getAbsa() is true and the account carries a non-empty device id.
        if (isABSA
            && deviceId != null && deviceId.length() > 0) {
            String uuid = CommonUtilities.getDeviceId(this);
            // The phone number gets a leading 0, so an MSISDN of 12345678 becomes "012345678". The
            // amount is the two-decimal string, such as "12.50", with currency "MUR".
            cryotogram = JWTutil.buildJWT3(amount, "MUR", bankAccountInfo.getBankAcctNum(), "0" + userInfo.getMsisdn(), transId, uuid, keyPairModel);
        } else {
            cryotogram = JWTutil.buildJWT3(amount, "MUR", bankAccountInfo.getBankAcctNum(), "0" + userInfo.getMsisdn(), transId, keyPairModel);
        }
        Log.d(CLASS_TAG, "CRYOTOGRAM built");
        PublicKey publicKey = keyPairModel.getPublicKey();
        Log.d(CLASS_TAG, "PublicKey:" + AndroidKeyStoreRSAUtils.publicKeyToString(publicKey));
        // The merchant id sent to GetTransIdTask is sent again here, along with the account's
        // mapping id, the amount, the transaction id and the cryptogram.
        new RequestCashInTask(cardInfoOj.getRsaEncryptedCardInfoV2(), bankAccountInfo.getMerchantId(), bankAccountInfo.getMappingId(), amount, transId, cryotogram)
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(NormalResult result) {
                super.onPostExecute(result);
                dismissProgressDialog();

                try {
                    if (result != null) {
                        String errorMsg = null;
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                            errorMsg = result.getChiMsg();
                        }else{
                            errorMsg =  result.getEngMsg();
                        }
                        String serverMsg = result.getInternalMsg();
                        switch (result.getResultCode()) {
                            // Only this branch leads to the result page, and it passes the
                            // locale-chosen server message along as the status text.
                            case SUCCESS:
                                buildCashInResultInfo(result, errorMsg);
                                break;

                            case NO_INTERNET:
                                showErrorDialog(getString(R.string.dialog_error_not_connected), null);
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;

                            default:
                                if (errorMsg == null || errorMsg.equals("")) {
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "RequestCashInTask fail");
                                // This dialog shows the message alone, without the internal server
                                // message that the earlier calls append.
                                showErrorDialog(errorMsg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "RequestCashInTask return null");
                        showErrorDialog(getString(R.string.dialog_error_general_api_default_error_no_resp), null);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "RequestCashInTask, onPostExecute, catch", e);
                    showErrorDialog(getString(R.string.dialog_error_general_api_default_error_exception), null);

                }

            }

        }.execute();
    }

    private class RequestCashInTask extends AsyncTask<Void, Void, NormalResult>
    {
        private String encryptCardInfo;
        private String merchantId;
        private String mappingId;
        private String amount;
        private String transId;
        private String cryotogram;

        /**
         * All six values are stored for manager.requestCashInApi on the background thread.
         */
        RequestCashInTask(String encryptCardInfo, String merchantId, String mappingId, String amount, String transId, String cryotogram){
            this.encryptCardInfo = encryptCardInfo;
            this.merchantId = merchantId;
            this.mappingId = mappingId;
            this.amount = amount;
            this.transId = transId;
            this.cryotogram = cryotogram;
        }

        @Override
        protected NormalResult doInBackground(Void... params)
        {
            return manager.requestCashInApi(encryptCardInfo, merchantId, mappingId, amount, transId, cryotogram);
        }
    }

    /**
     * Its only caller in this file is the SUCCESS branch of the cash-in result, so the status set
     * here comes from a successful result.
     */
    private void buildCashInResultInfo(NormalResult result, String errorMsg) {
        CashInResultInfo cashInResultInfo = new CashInResultInfo();
        if (result.getResultCode() == NormalResult.ResultCode.SUCCESS) {
            cashInResultInfo.setStatus(CashInResultInfo.ResultCode.SUCCESS);
        } else {
            cashInResultInfo.setStatus(CashInResultInfo.ResultCode.FAIL);
        }

        cashInResultInfo.setStatusMsg(errorMsg);
        // The masked PAN comes from cardInfoOj, which was set before any data call ran.
        cashInResultInfo.setCardNo(cardInfoOj.getMaskedPan());
        cashInResultInfo.setRefNo("48456852887879");
        // Joined as the English bank name, a space and the account number, for example "Bank A
        // 001234".
        cashInResultInfo.setTransferFrom(bankAccountInfo.getBankNameEn()+ " " + bankAccountInfo.getBankAcctNum());
        cashInResultInfo.setTransactionAmount(amount);

        goToCashInResultPage(cashInResultInfo);
    }

    /**
     * The result page replies with request code 7501, and onActivityResult then finishes this
     * screen.
     */
    private void goToCashInResultPage(CashInResultInfo bill) {
        Intent intent = new Intent(InstantCashInActivity.this, CashInResult2Activity.class);
        intent.putExtra(INTENT_KEY_CASH_IN_RESULT, bill);
        startActivityForResult(intent, REQUEST_CODE_RESULT_PAGE);
    }

    /**
     * Reads card data through GetCardInfoAsyncTask and always stores it in cardInfoOj first. If
     * the card cache is not ready, this activity registers as a listener, starts the cache load
     * and leaves initData to onUpdateCompleted; otherwise initData runs at once.
     */
    private void getCardInfoForApiCall()
    {
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController)
        {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                InstantCashInActivity.this.cardInfoOj = cardInfo;
                if (!CardInfoCacheData.getInstance().isCachedDataPrepared()) {
                    CardInfoCacheData.getInstance().registerListener(InstantCashInActivity.this);
                    CardInfoCacheData.getInstance().loadCardInfo(InstantCashInActivity.this.thisContext, cardInfo);
                } else {
                    InstantCashInActivity.this.initData();
                }
            }


            @Override
            public void getCardInfoFail(String errorMsg) {
                // A failed card read shows the message with finishOnClickListener, since no later
                // step can run without card data.
                InstantCashInActivity.this.showErrorDialog(errorMsg, InstantCashInActivity.this.finishOnClickListener);
            }

        }.execute();
    }

    /**
     * Checks connectivity first; when offline, an error is shown and no task is started. Unlike
     * the other loaders, this one dismisses its progress dialog only after the result is handled,
     * and also after the catch.
     */
    private void loadCardBalance(CardInfo cardInfoOj) {
        if(CommonUtilities.isConnectedToNetwork(thisContext)) {
            new CardBalanceTask(cardInfoOj) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardBalanceResult result) {
                    super.onPostExecute(result);

                    try {
                        if (result != null) {
                            String errorMsg = null;
                            if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                                errorMsg = result.getChiMsg();
                            }
                            else{
                                errorMsg =  result.getEngMsg();
                            }
                            String serverMsg = result.getInternalMsg();
                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    // A non-null balance list shows only its first entry; a null
                                    // list is reported as an invalid result.
                                    if (result.getAccountBalances() != null) {
                                        Log.e("testing", "Call CardBalance API success");

                                        float balance = result.getAccountBalances().get(0).getAccountBalanceAmount();
                                        String currency = result.getAccountBalances().get(0).getAccountBalanceCurrency();

                                        showCardBalance(currency, balance);
                                    } else {
                                        Log.e("testing", "Call CardBalance API fail");
                                        showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call CardBalance API fail, value format error", null);
                                    }

                                    break;

                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, null);
                                    break;

                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                    break;

                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                    break;

                                default:
                                    if (errorMsg == null || errorMsg.equals("")) {
                                        errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    // fall through
                                case PSG_NO_RESPONSE:
                                case PROFILE_NOT_FOUND_IMSI:
                                case PROFILE_NOT_MATCH_MASKEDPAN:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case BAD_REQUEST:
                                case NOT_FOUND:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case REJECTED_BY_FD:
                                    Log.e("testing", "Call CardBalance API fail");
                                    showErrorDialog(errorMsg, "Call CardBalance API fail\nserver msg= " + serverMsg, null);
                                    break;
                            }
                        } else {
                            Log.e("testing", "cardBalanceEnquiry return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error_no_resp, "Call CardBalance API fail", null);
                        }
                    } catch (NullPointerException | IllegalStateException e) {
                        Log.d("testing", "CardBalanceTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), null);

                    }
                    dismissProgressDialog();

                }

            }.execute();
        }
        else
        {
            Log.e("testing", "loadCardBalance, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "loadCardBalance, no internet", null);
        }

    }

    /**
     * Uses the card's API identity type and the V3 encrypted card info, whereas the other calls
     * here use V2.
     */
    private class CardBalanceTask extends AsyncTask<Void, Void, CardBalanceResult>
    {
        private CardInfo cardInfo;

        CardBalanceTask(CardInfo cardInfo){
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardBalanceResult doInBackground(Void... params)
        {
            return manager.cardBalance(cardInfo.getAPIUserIdentityType(), cardInfo.getRsaEncryptedCardInfoV3());
        }
    }

    /**
     * Formats with US rules whatever the device locale, always with two decimals: a balance of
     * 1234.5 in currency MUR shows as "MUR 1,234.50". Nothing is shown when the view is gone or
     * the currency is blank.
     */
    private void showCardBalance(String currency, float balance) {
        if (tvBalance != null && !StringUtilities.isNullOrTrimmedEmpty(currency)) {
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(2);
            String priceStr = currency + " " + formatter.format(balance);
            tvBalance.setText(priceStr);
        }
    }

    @Override
    public void onUpdatingData() {
        Log.e("testing", "CacheDataUpdate, loading");
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
    }

    @Override
    public void onUpdateCompleted(String msg) {
        Log.e("testing", "CacheDataUpdate, completed");
        dismissProgressDialog();
        CardInfoCacheData.getInstance().unregisterListener();
        initData();
    }

    @Override
    public void onPreparationFail() {
        dismissProgressDialog();
        Log.e("testing", "CacheDataUpdate, Fail");
        CardInfoCacheData.getInstance().unregisterListener();
        showErrorDialog("CacheDataUpdate, Fail", finishOnClickListener);
    }
}
