/*
 * Registers a bank account for the card holder through a chain of asynchronous steps. onCreate
 * injects the manager and controller, then connects to the secure element. serviceConnected builds
 * the views and reads the card, which may first wait for CardInfoCacheData; initData then loads
 * the bank list and the user's details. Next checks the input and starts PIN validation. A PIN
 * success sends the registration, whose mapping id opens the OTP screen. An OTP success opens the
 * result page and returns RESULT_OK. Fields filled by early steps, such as cardInfoOj, userInfo
 * and selectedBankType, are read by later ones.
 */
package com.dortenor.tapandgo.activity.cashinout.addaccount;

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

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.cashinout.adapter.BankListAdapter;
import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManager;
import com.dortenor.tapandgo.api.model.Bank;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetBankListResult;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.api.model.RegisterBankAccountResult;
import com.dortenor.tapandgo.cachedata.CacheDataUpdateListener;
import com.dortenor.tapandgo.cachedata.CardInfoCacheData;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.AddBankAccountActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.androidkeystore.AndroidKeyStoreRSAUtils;
import com.dortenor.tapandgo.utilities.androidkeystore.model.KeyPairModel;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class AddBankAccountActivity extends AbstractMPPActivity implements CacheDataUpdateListener {

    /**
     * onActivityResult uses these request codes to tell the PIN screen's reply (7500) from the OTP
     * screen's reply (7501).
     */
    public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7500;
    public static final int OTP_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7501;

    /**
     * bankAccountNumber and nickName are copied from the edit texts when Next is pressed. They are
     * reset to null when validation fails or OTP fails, so while the PIN and OTP steps run they
     * only hold input that passed dataValidating.
     */
    private String bankAccountNumber = null;
    private String nickName = null;
    private String saveType = "0";
    /**
     * The list starts empty so the adapter built in initView has a list before the bank-list
     * response arrives; refreshBankTypeList replaces it.
     */
    private List<Bank> bankTypeList = new ArrayList<Bank>();
    private BankListAdapter bankTypeAdapter = null;

    /**
     * Set in getCardInfoForApiCall. Its RSA-encrypted form is sent with each later API call, so it
     * must be set before initData runs.
     */
    CardInfo cardInfoOj;
    /**
     * Set only when the user-info call succeeds; updateUserInfo and callGetOTPApi read it.
     */
    CardInfoResultV2 userInfo;
    /**
     * Stays null until the spinner reports a selection, and dataValidating rejects null.
     */
    private Bank selectedBankType = null;
    @InjectView(R.id.spinner_bank_type_list) Spinner spinnerBankTypeList;
    @InjectView(R.id.edit_view_account_number) EditText editTextAccountNumber;
    @InjectView(R.id.edit_view_nick_name) EditText editTextNickName;
    @InjectView(R.id.tv_nid) TextView tvNid;
    @InjectView(R.id.tv_phone_no) TextView tvPhoneNo;
    @InjectView(R.id.tv_name) TextView tvName;
    @InjectView(R.id.btn_next) Button btnNext;

    /**
     * Filled by objectGraph.inject in onCreate. Every background task in this class calls through
     * it.
     */
    @Inject AddBankAccountActivityManager manager;
    @Inject MPPControllerImpl mppController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_add_bank_account);

        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.activity_add_account_title));

        // Injection must come before any task starts, because all API calls go through manager.
        ObjectGraph objectGraph = ObjectGraph.create(new AddBankAccountActivityModule(thisContext));
        objectGraph.inject(this);

        // This dialog stays up until serviceConnected dismisses it once the secure element
        // connection is reported.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        super.connectToSE();
    }

    @Override
    public void serviceConnected(SEService service) {
        super.serviceConnected(service);

        dismissProgressDialog();

        // Views are wired only after the secure element connects, so Next cannot be pressed before
        // the card can be read.
        initView();

        // The controller needs the application set before getCardInfoForApiCall passes it to
        // GetCardInfoAsyncTask.
        mppController.setMPPApplication(getMPPApplication());

        getCardInfoForApiCall();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // If the PIN succeeds, the registration request is sent. Any other result closes the
            // screen.
            case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                if (resultCode == RESULT_OK) {
                    Log.v("testing", "AddBankAccountActivity, onActivityResult, PIN validate success");

                    callGetOTPApi();
                } else{
                    Log.e("testing", "AddBankAccountActivity, onActivityResult, PIN validate fail");
                    finish();
                }

                break;

            case OTP_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                // If the OTP succeeds, the result page opens and the caller gets RESULT_OK. A
                // failure keeps the screen open and clears the typed input. Other request codes
                // are ignored.
                if (resultCode == RESULT_OK) {
                    Log.v("testing", "AddBankAccountActivity, onActivityResult, OTP validate success");

                    // The cast expects the OTP screen to have put a NormalResult under this key.
                    // goToAddBankAccountResultPage forwards it under the same key.
                    NormalResult normalResult = (NormalResult) data.getSerializableExtra("RESULT_DATA_KEY_RESPONSE");
                    goToAddBankAccountResultPage(normalResult);

                    setResult(RESULT_OK);
                    finish();
                } else {
                    Log.e("testing", "AddBankAccountActivity, onActivityResult, OTP validate fail");
                    clearInput();
                }

                break;
        }
    }

    /**
     * Empties both text boxes and their cached strings. The spinner selection and the loaded user
     * details are left as they are.
     */
    private void clearInput() {
        editTextAccountNumber.setText("");
        bankAccountNumber = null;
        editTextNickName.setText("");
        nickName = null;
    }

    /**
     * Runs only after cardInfoOj is set and the card cache is prepared. It starts both requests
     * without waiting for either, and each request handles its own errors.
     */
    private void initData() {

        //get user information for api call
        getBankTypeList();
        getUserInfo(cardInfoOj.getRsaEncryptedCardInfoV2());
    }

    /**
     * Only the network call runs off the UI thread. getUserInfo adds the dialog and result
     * handling in an anonymous subclass.
     */
    class GetUserInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {
        private String card;

        public GetUserInfoTask(String card) {
            this.card = card;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            return manager.callPcGetCardInfoApi(card);
        }
    }

    private void getUserInfo(final String card) {
        new GetUserInfoTask(card) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 cardInfoResultV2) {
                super.onPostExecute(cardInfoResultV2);

                // Every failure here shows a dialog whose listener finishes the screen, because
                // callGetOTPApi needs userInfo later. Example: an unlisted code with an empty
                // engMsg shows the default error string. BAD_REQUEST skips that substitution and
                // shows engMsg as returned.
                try {
                    if (cardInfoResultV2 != null) {
                        String respMsg = cardInfoResultV2.getEngMsg();
                        String serverMsg = cardInfoResultV2.getInternalMsg();

                        switch (cardInfoResultV2.getResultCode()) {
                            case SUCCESS:
                                AddBankAccountActivity.this.userInfo = cardInfoResultV2;
                                updateUserInfo();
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
                            default:  //General error message
                                if (respMsg == null || respMsg.equals("")) {
                                    respMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: bad request and not found show the server message as it is
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(respMsg, "CreateBillApiV2 fail" + "\nserver msg= " + serverMsg, finishOnClickListener);
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error_no_resp, "CreateBillApiV2 fail", finishOnClickListener);
                    }
                } catch (NullPointerException e) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), finishOnClickListener);
                } catch (IllegalStateException e) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), finishOnClickListener);
                }
                // Runs after success, after errors and after caught exceptions alike, so the
                // loading dialog always closes.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * The phone number gets a leading "+", so msisdn "123456789" shows as "+123456789". The first
     * and last names are joined with one space.
     */
    private void updateUserInfo() {
        tvNid.setText(userInfo.getIdDocNum());
        tvPhoneNo.setText("+" + userInfo.getMsisdn());
        tvName.setText(userInfo.getCustFirstName() + " " + userInfo.getCustLastName());
    }

    private void initView() {
        bankTypeAdapter = new BankListAdapter(this, bankTypeList);
        spinnerBankTypeList.setAdapter(bankTypeAdapter);
        spinnerBankTypeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the Bank object the adapter holds at that position, not its index.
                AddBankAccountActivity.this.selectedBankType = (Bank)parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read when Next is clicked. If validation fails they are reset, so
                // values that failed the check never reach callGetOTPApi.
                bankAccountNumber = editTextAccountNumber.getText().toString();
                nickName = editTextNickName.getText().toString();

                if(dataValidating()) {
                    goToPINValidation();
                } else {
                    bankAccountNumber = null;
                    nickName = null;
                }

            }
        });
    }

    /**
     * Requires a chosen bank and an account number made only of 9 to 16 digits; matches tests the
     * whole string. "12345678" fails at 8 digits, "123456789" passes, and "1234-56789" fails
     * because of the dash. The nickname is not checked and may be empty.
     */
    private boolean dataValidating() {
        if(this.selectedBankType == null) {
            // A null listener only closes the dialog, so the user stays and can correct the input.
            showErrorDialog(R.string.error_bank_type, null);
            return false;
        }

        if(this.bankAccountNumber == null || !this.bankAccountNumber.matches("[0-9]{9,16}")) {
            showErrorDialog(R.string.error_account_num, null);
            return false;
        }

        return true;
    }

    class GetBankListTask extends AsyncTask<Void, Void, GetBankListResult> {
        @Override
        protected GetBankListResult doInBackground(Void... params) {
            return manager.getBankListAPI();
        }
    }

    /**
     * Uses the same result handling as getUserInfo. Every failure finishes the screen, because no
     * bank can be chosen without the list.
     */
    private void getBankTypeList() {
        new GetBankListTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetBankListResult getBankListResult) {
                super.onPostExecute(getBankListResult);

                try {
                    if (getBankListResult != null) {
                        String respMsg = getBankListResult.getEngMsg();
                        String serverMsg = getBankListResult.getInternalMsg();

                        switch (getBankListResult.getResultCode()) {
                            case SUCCESS:
                                refreshBankTypeList(getBankListResult.getBanks());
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
                            default:  //General error message
                                if (respMsg == null || respMsg.equals("")) {
                                    respMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: bad request and not found show the server message as it is
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "GetBankListTask fail");
                                showErrorDialog(respMsg, "GetBankListTask fail" + "\nserver msg= " + serverMsg, finishOnClickListener);
                                break;
                        }
                    } else {
                        showErrorDialog(R.string.dialog_error_general_api_default_error_no_resp, "GetBankListTask fail", finishOnClickListener);
                    }
                } catch (NullPointerException e) {
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), finishOnClickListener);
                } catch (IllegalStateException e) {
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), finishOnClickListener);
                }
                dismissProgressDialog();
            }
        }.execute();
    }


    private void refreshBankTypeList(List<Bank> bankList) {
        this.bankTypeList = bankList;
        // The adapter receives the new list reference and is told to redraw the spinner.
        bankTypeAdapter.setmList(this.bankTypeList);
        bankTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the PIN screen through the superclass. The reply comes back to onActivityResult under
     * code 7500.
     */
    private void goToPINValidation() {
        goToPINValidation(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
    }

    /**
     * Holds every request value, captured on the UI thread, so the background call does not read
     * activity fields.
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

        public RegisterBankAccountTask(String merchantId, String card, String deviceKey, String accountNum, String accountNickName, String nid, String phone, String name, String sequenceNum) {
            this.merchantId = merchantId;
            this.card = card;
            this.deviceKey = deviceKey;
            this.accountNum = accountNum;
            this.accountNickName = accountNickName;
            this.nid = nid;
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
     * Makes sure a key pair exists, generating one when there is no public key, and sends its
     * public key as deviceKey. selectedBankType.getBic() goes in the merchantId position, and the
     * card and user details come from earlier steps.
     */
    private void callGetOTPApi() {

        KeyPairModel keyPairModel = new KeyPairModel(this);

        // A key is generated only when none exists, so repeated registrations send the same public
        // key.
        if (keyPairModel.getPublicKey() == null) {
            keyPairModel.generateNewKeyPair();
        }

        Log.e("reg bank account key:", AndroidKeyStoreRSAUtils.publicKeyToString(keyPairModel.getPublicKey()));

        // The nickname argument is the nickname the user typed, and sequenceNum is null.
        new RegisterBankAccountTask(selectedBankType.getBic(), cardInfoOj.getRsaEncryptedCardInfoV2(), AndroidKeyStoreRSAUtils.publicKeyToString(keyPairModel.getPublicKey()), bankAccountNumber, nickName, userInfo.getIdDocNum(), userInfo.getMsisdn(), userInfo.getCustFirstName()+" "+userInfo.getCustLastName(), null) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(RegisterBankAccountResult registerBankAccountResult) {
                super.onPostExecute(registerBankAccountResult);

                try {
                    if (registerBankAccountResult != null) {
                        String respMsg = registerBankAccountResult.getEngMsg();
                        String serverMsg = registerBankAccountResult.getInternalMsg();

                        // Unlike the two loading tasks, errors here pass a null listener. The
                        // screen stays open, and Next can be pressed again with the same input.
                        switch (registerBankAccountResult.getResultCode()) {
                            case SUCCESS:
                                // The server's mapping id is handed to the OTP screen.
                                goToInputOTPPage(registerBankAccountResult.getMappingId());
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
                            default:  //General error message
                                if (respMsg == null || respMsg.equals("")) {
                                    respMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: bad request and not found show the server message as it is
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(respMsg, "CreateBillApiV2 fail" + "\nserver msg= " + serverMsg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error_no_resp, "CreateBillApiV2 fail", null);
                    }
                } catch (NullPointerException e) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), null);
                } catch (IllegalStateException e) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), null);
                }
                dismissProgressDialog();
            }
        }.execute();
    }


    /**
     * Passes the account number, the bank's merchant id, the encrypted card and the mapping id.
     * The OTP result returns under code 7501.
     */
    private void goToInputOTPPage(String mappingId) {
        Intent intent = new Intent(this, VerifyAddBankOtpActivity.class);
        intent.putExtra("INTENT_KEY_BANK_ACCOUNT_NUM", bankAccountNumber);
        intent.putExtra("INTENT_KEY_BANK_MERCHANT_ID", selectedBankType.getMerchantId());
        intent.putExtra("INTENT_KEY_CARD", cardInfoOj.getRsaEncryptedCardInfoV2());
        intent.putExtra("INTENT_KEY_MAPPING_ID", mappingId);
        startActivityForResult(intent, OTP_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
    }

    /**
     * Reads the card through GetCardInfoAsyncTask. If CardInfoCacheData is not yet prepared,
     * initData waits for onUpdateCompleted; otherwise it runs at once. A failure shows the message
     * and finishes the screen.
     */
    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                cardInfoOj = cardInfo;
                if (!CardInfoCacheData.getInstance().isCachedDataPrepared()) {
                    // The listener is registered before loading starts, so callbacks triggered by
                    // loadCardInfo reach this activity.
                    CardInfoCacheData.getInstance().registerListener(AddBankAccountActivity.this);
                    CardInfoCacheData.getInstance().loadCardInfo(thisContext, cardInfoOj);
                } else {
                    initData();
                }
            }

            @Override
            public void getCardInfoFail(String message) {
                showErrorDialog(message, finishOnClickListener);
            }
        }.execute();
    }


    @Override
    public void onUpdatingData() {
        Log.e("testing", "CacheDataUpdate, loading");
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
    }

    @Override
    public void onUpdateCompleted(String tag) {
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

    /**
     * Only starts the result page. onActivityResult then finishes this activity.
     */
    private void goToAddBankAccountResultPage(NormalResult normalResult) {
        Intent intent = new Intent(this, AddBankAccountResultActivity.class);
        intent.putExtra("RESULT_DATA_KEY_RESPONSE", normalResult);

        startActivity(intent);
    }
}
