/*
 * Re-registers a user's bank accounts against a freshly read card. After the secure element
 * connects, the card is read and the card cache is loaded if it is not ready; the bank list is
 * then taken from the starting intent and the user's details are fetched by API. On success the
 * activity sends a delete request for the first listed mapping, then re-adds the accounts one by
 * one, each through a register call followed by ReAddBankAccountActivity started for result. The
 * fields index and sumAccount carry that loop across activity results, and userInfo, cardInfoOj
 * and updateBankListModel must be set before any register call runs. Every failure shows an error
 * dialog with finishOnClickListener and starts no further step.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.cashinout.model.UpdateBankListModel;
import com.dortenor.tapandgo.activity.manager.cashinout.UpdateDeviceKeyActivityManager;
import com.dortenor.tapandgo.api.model.BankAccount;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.api.model.RegisterBankAccountResult;
import com.dortenor.tapandgo.cachedata.CacheDataUpdateListener;
import com.dortenor.tapandgo.cachedata.CardInfoCacheData;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.UpdateDeviceKeyActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;
import com.dortenor.tapandgo.utilities.androidkeystore.AndroidKeyStoreRSAUtils;
import com.dortenor.tapandgo.utilities.androidkeystore.model.KeyPairModel;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class UpdateDeviceKeyActivity extends AbstractMPPActivity implements CacheDataUpdateListener{

    /**
     * Filled by the Dagger graph built in onCreate, so both are null before then; mppController is
     * also handed to the card read task.
     */
    @Inject	UpdateDeviceKeyActivityManager manager;
    @Inject MPPControllerImpl mppController;

    @InjectView(R.id.tv_update_progress_txt) TextView tvUpdateProgress;

    public static final String INTENT_KEY_BANK_LIST = "INTENT_KEY_BANK_LIST";

    /**
     * Set only by a SUCCESS answer from the user info call; addAccount and goToInputOTPPage read
     * the ID number, phone and names from it.
     */
    private CardInfoResultV2 userInfo;
    /**
     * The accounts to re-add, read from the intent in initData; its first entry also supplies the
     * mapping id for the delete call.
     */
    private UpdateBankListModel updateBankListModel;
    /**
     * Card read by GetCardInfoAsyncTask; its RSA-encrypted card info string is sent as the card in
     * every API call made here.
     */
    private CardInfo cardInfoOj;

    /**
     * Position, within updateBankListModel's list, of the account being re-added; sumAccount holds
     * the list size, and both are reset in startUpdateBankDataProgress.
     */
    private int index = 0;
    private int sumAccount = 0;

    protected void onCreate(Bundle savedInstanceState){

        setContentView(R.layout.activity_update_bank_account);

        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.activity_update_bank_account_title));

        // Injection happens before connectToSE is called, so manager and mppController already
        // exist when serviceConnected uses them.
        ObjectGraph objectGraph = ObjectGraph.create(new UpdateDeviceKeyActivityModule(thisContext));
        objectGraph.inject(this);

        // The dialog stays up until serviceConnected dismisses it; the whole update chain starts
        // only from that callback.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();

    }

    @Override
    public void serviceConnected(SEService se){
        super.serviceConnected(se);

        dismissProgressDialog();

        // The controller is given the application before the card read task, which receives this
        // controller, is created.
        mppController.setMPPApplication(getMPPApplication());
        getCardInfoForApiCall();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 7501 is the request code used by goToInputOTPPage, so only results from
        // ReAddBankAccountActivity drive the loop here.
        if (requestCode == 7501) { // this is the result from start another activity

            if (resultCode == RESULT_OK){
                // Advance past the account just confirmed. Example with three accounts: index
                // becomes 1, 2 and then 3 over three OK results; at 1 and 2 the next entry is
                // registered, and at 3 the activity returns RESULT_OK and finishes.
                index++;
                initView();

                if(index < sumAccount){// not finish yet
                    addAccount(updateBankListModel.getList().get(index));
                }
                else{
                    setResult(RESULT_OK);
                    finish();
                }

            }
            else{
                // Any result other than OK, including RESULT_CANCELED when the user backs out,
                // stops the loop without retrying the current account.
                showErrorDialog("Update bank account data fail.", finishOnClickListener);
            }

        }
    }


    private void getCardInfoForApiCall() {

        GetCardInfoAsyncTask getCardInfoTask = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){

            @Override
            public void getCardInfoSuccess(CardInfo cardInfoOj) {

                // Stored in the activity field so initData and the register calls can read it
                // after this callback has returned.
                UpdateDeviceKeyActivity.this.cardInfoOj = cardInfoOj;

                // When the card cache is not ready, this activity waits as a listener and
                // onUpdateCompleted runs initData and initView later; otherwise both run at once.
                if(!CardInfoCacheData.getInstance().isCachedDataPrepared()){
                    CardInfoCacheData.getInstance().registerListener(UpdateDeviceKeyActivity.this);
                    CardInfoCacheData.getInstance().loadCardInfo(thisContext, cardInfoOj);
                }
                else{
                    initData();
                    initView();
                }

            }

            @Override
            public void getCardInfoFail(String errMsg) {
                showErrorDialog(errMsg, finishOnClickListener);
            }
        };
        getCardInfoTask.execute();

    }

    /**
     * Refreshes the progress text; it is called once after the data load and again after each
     * confirmed account.
     */
    private void initView(){

        String progress = String.format(getString(R.string.activity_update_bank_account_progress_txt));
        tvUpdateProgress.setText(progress);

    }

    /**
     * Fetches the user's details for a card off the main thread; the card string passed in is the
     * encrypted card info from cardInfoOj.
     */
    class GetUserInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        private String card;


        public GetUserInfoTask(String card){
            this.card = card;
        }
        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            return manager.callPcGetCardInfoApi(card);
        }

    }


    /**
     * Runs GetUserInfoTask behind a loading dialog; this result handler is the only place where
     * userInfo gets set.
     */
    private void getUserInfo(String card){
        new GetUserInfoTask(card){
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

                    if(result!=null){
                        String msg = null;
                        String engMsg = result.getEngMsg();
                        String serverMsg = result.getInternalMsg();


                        // SUCCESS stores the result and moves on to the delete step. Every other
                        // code ends in an error dialog: timeouts get their own strings, while
                        // NOT_FOUND, BAD_REQUEST and the default case show the English message
                        // with the server's internal message as detail.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                userInfo = result;
                                updateUserInfo();
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;
                            case NOT_FOUND:
                            case BAD_REQUEST:
                                msg = engMsg;
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(msg, "CreateBillApiV2 fail\nserver msg= "+serverMsg, finishOnClickListener);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            default:
                                msg = engMsg;
                                // A missing or empty server message falls back to the generic
                                // error string, so the dialog never shows blank text.
                                if( msg == null || msg.equals("")) msg = getString(R.string.dialog_error_general_api_default_error);
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(msg, "CreateBillApiV2 fail\nserver msg= "+serverMsg, finishOnClickListener);
                                break;
                        }

                    }
                    else{
                        // A null result means no answer object came back; it is shown as the
                        // generic error.
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", finishOnClickListener);
                    }


                }
                catch (NullPointerException ex){
                    // NullPointerException and IllegalStateException thrown anywhere in the
                    // handling above are caught here and shown as the generic error instead of
                    // escaping the callback.
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", ex);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }
                catch (IllegalStateException ex){
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", ex);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }

            }

        }.execute();

    }


    /**
     * Once the user details are in, the existing mapping is removed before any account is added
     * again.
     */
    private void updateUserInfo(){
        deleteAllAccount();
    }

    private void deleteAllAccount(){


        // Sends a single delete request, using the mapping id of the list's first entry only; with
        // an empty list, get(0) throws before the task is even created.
        new DeleteBankAccountTask("123", "123", updateBankListModel.getList().get(0).getMappingId()){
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

                    if(result!=null){
                        String msg = null;
                        // message in the language of the device locale
                        String localMsg;
                        // Locale.CHINESE prints as "zh", so any zh locale such as zh_TW or zh_CN
                        // picks the Chinese message, and every other locale picks the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            localMsg = result.getChiMsg();
                        } else {
                            localMsg = result.getEngMsg();
                        }
                        String serverMsg = result.getInternalMsg();


                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // Only a successful delete starts the re-add loop.
                                startUpdateBankDataProgress();
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;
                            case NOT_FOUND:
                            case BAD_REQUEST:
                                msg = localMsg;
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(msg, "CreateBillApiV2 fail\nserver msg= "+serverMsg, finishOnClickListener);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            default:
                                msg = localMsg;
                                if( msg == null || msg.equals("")) msg = getString(R.string.dialog_error_general_api_default_error);
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(msg, "CreateBillApiV2 fail\nserver msg= "+serverMsg, finishOnClickListener);
                                break;
                        }

                    }
                    else{
                        Log.e("testing", "DeleteBankAccountTask return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", finishOnClickListener);
                    }


                }
                catch (NullPointerException ex){
                    Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", ex);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }
                catch (IllegalStateException ex){
                    Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", ex);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }

            }

        }.execute();

    }


    private void startUpdateBankDataProgress(){

        // The flag is written before the first account is re-added, and this activity never resets
        // it afterwards.
        PreferenceUtilities.saveBooleanToPref(this, "NEED_TO_UPDATE_DEVICE_KEY", true);
        Log.d("testing", "SHARED_PREF_NEED_TO_UPDATE_DEVICE_KEY set to true");

        index = 0;
        // The number of accounts the loop in onActivityResult will walk; for a list of two it is
        // 2, so the activity finishes after two OK results.
        sumAccount = updateBankListModel.getList().size();

        if(updateBankListModel==null){
            showErrorDialog("noting to update", finishOnClickListener);
        }

        // Starts the loop with the first account; later accounts are started from
        // onActivityResult.
        addAccount(updateBankListModel.getList().get(index));

    }

    /**
     * Deletes one bank account mapping in the background; its three fields go straight to
     * manager.deleteBankAccountAPI along with a fixed fourth argument, "R".
     */
    private class DeleteBankAccountTask extends AsyncTask<Void, Void, NormalResult> {

        String accountNum;
        String merchantId;
        String mappingId;

        public DeleteBankAccountTask(String accountNum, String merchantId, String mappingId){
            this.accountNum = accountNum;
            this.merchantId = merchantId;
            this.mappingId = mappingId;
        }

        @Override
        protected NormalResult doInBackground(Void... params) {
            return manager.deleteBankAccountAPI(accountNum, merchantId, mappingId, "R");
        }

    }


    /**
     * Registers one account with the server, sending this device's public key as the device key,
     * and opens the OTP step on success.
     */
    private void addAccount(final BankAccount account){

        // generate a new key pair if none exists
        KeyPairModel publicKey = new KeyPairModel(this);


        // A new key pair is generated only when the model has no public key; otherwise the
        // existing key is sent.
        if(publicKey.getPublicKey() == null){
            publicKey.generateNewKeyPair();
        }

        // The name sent is the first and last name joined by one space, and the sequence number is
        // passed as null.
        new RegisterBankAccountTask(account.getMerchantId(), cardInfoOj.getRsaEncryptedCardInfoV2(),
                AndroidKeyStoreRSAUtils.publicKeyToString(publicKey.getPublicKey()), account.getBankAcctNum(), account.getAccNickName(),
                userInfo.getIdDocNum(), userInfo.getMsisdn(), userInfo.getCustFirstName()+" "+userInfo.getCustLastName(), null){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(RegisterBankAccountResult result) {
                super.onPostExecute(result);

                try {

                    if(result!=null){
                        String msg = null;
                        String engMsg = result.getEngMsg();
                        String serverMsg = result.getInternalMsg();


                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // The mapping id returned by the server is forwarded to the OTP
                                // screen together with the account's details.
                                goToInputOTPPage(result.getMappingId(), account);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;
                            case NOT_FOUND:
                            case BAD_REQUEST:
                                msg = engMsg;
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(msg, "CreateBillApiV2 fail\nserver msg= "+serverMsg, finishOnClickListener);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            default:
                                msg = engMsg;
                                if( msg == null || msg.equals("")) msg = getString(R.string.dialog_error_general_api_default_error);
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(msg, "CreateBillApiV2 fail\nserver msg= "+serverMsg, finishOnClickListener);
                                break;
                        }

                    }
                    else{
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", finishOnClickListener);
                    }


                }
                catch (NullPointerException ex){
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", ex);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }
                catch (IllegalStateException ex){
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", ex);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }

                // Unlike the other handlers, this one dismisses the dialog only after the result
                // is handled, so it is still showing when the OTP screen or an error dialog opens.
                dismissProgressDialog();

            }

        }.execute();

    }

    /**
     * Holds the nine register parameters and passes them, in the same order, to
     * manager.registerBankAccountAPI off the main thread.
     */
    class RegisterBankAccountTask extends AsyncTask<Void, Void, RegisterBankAccountResult> {

        private String merchantId;
        private String card;
        private String deviceKey;
        private String accountNum;
        private String accountNickName;
        private String nid;
        private String phone;
        private String name;
        private String sequenceNum;



        public RegisterBankAccountTask(String merchantId, String card,
                                       String deviceKey, String accountNum, String accountNickName,
                                       String nid, String phone, String name, String sequenceNum){

            this.merchantId  = merchantId;
            this.card        = card;
            this.deviceKey   = deviceKey;
            this.accountNum  = accountNum;
            this.accountNickName  = accountNickName;
            this.nid         = nid;
            this.phone = phone;
            this.name = name;
            this.sequenceNum = sequenceNum;
        }

        @Override
        protected RegisterBankAccountResult doInBackground(Void... params) {
            return manager.registerBankAccountAPI(merchantId, card, deviceKey, accountNum, accountNickName, nid, phone, name, sequenceNum);
        }

    }


    /**
     * Passes the values used in the register call, plus the new mapping id, to
     * ReAddBankAccountActivity; its result comes back to onActivityResult under 7501.
     */
    private void goToInputOTPPage(String mappingId, BankAccount account){
        Intent intent = new Intent(this, ReAddBankAccountActivity.class);
        intent.putExtra("INTENT_KEY_BANK_MERCHANT_ID", account.getMerchantId());
        intent.putExtra("INTENT_KEY_CARD", cardInfoOj.getRsaEncryptedCardInfoV2());
        intent.putExtra("INTENT_KEY_BANK_ACCOUNT_NUM", account.getBankAcctNum());
        intent.putExtra("INTENT_KEY_NICK_NAME", account.getAccNickName());
        intent.putExtra("INTENT_KEY_NID", userInfo.getIdDocNum());
        intent.putExtra("INTENT_KEY_PHONE", userInfo.getMsisdn());
        intent.putExtra("INTENT_KEY_NAME", userInfo.getCustFirstName()+" "+userInfo.getCustLastName());
        intent.putExtra("INTENT_KEY_MAPPING_ID", mappingId);
        startActivityForResult(intent, 7501);
    }


    /**
     * Must run after cardInfoOj is set, because the user info call sends that object's encrypted
     * card info.
     */
    private void initData(){

        // The bank list arrives as an intent extra under INTENT_KEY_BANK_LIST and is cast to
        // UpdateBankListModel.
        updateBankListModel = (UpdateBankListModel) getIntent().getExtras().get(INTENT_KEY_BANK_LIST);

        getUserInfo(cardInfoOj.getRsaEncryptedCardInfoV2());

    }


    /**
     * Card cache callbacks: loading shows a progress dialog, and both completion and failure
     * dismiss it and unregister this listener before going on.
     */
    @Override
    public void onUpdatingData() {
        Log.e("testing", "CacheDataUpdate, loading");
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
    }

    @Override
    public void onUpdateCompleted(String message) {
        Log.e("testing", "CacheDataUpdate, completed");

        dismissProgressDialog();
        // Unregistering here means a later cache update no longer calls back into this activity
        // and reruns initData.
        CardInfoCacheData.getInstance().unregisterListener();
        initData();
        initView();
    }

    @Override
    public void onPreparationFail() {
        dismissProgressDialog();
        Log.e("testing", "CacheDataUpdate, Fail");
        CardInfoCacheData.getInstance().unregisterListener();
        showErrorDialog("CacheDataUpdate, Fail", finishOnClickListener);
    }

}
