/*
 * Lets the user send a cash-out for the card to a bank account: either a new beneficiary typed
 * into a form or one of the saved accounts. Work starts once the SEService connects. The card info
 * is read, the card cache is prepared if needed, then the saved accounts and the bank list are
 * fetched and loaded into two spinners. The Next button checks the amount and bank details, then
 * PIN validation runs; when it succeeds, a transaction id is fetched and the matching cash-out
 * request is sent. A successful request opens CashOutResultActivity, and its OK result closes this
 * screen with OK. beneficiaryMode, switched by the saved-account spinner, decides which fields and
 * which request are used.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.cashinout.adapter.BankListAdapter;
import com.dortenor.tapandgo.activity.cashinout.adapter.CashOutBankAccountListAdapter;
import com.dortenor.tapandgo.activity.cashinout.model.CashOutResultInfo;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManager;
import com.dortenor.tapandgo.api.model.Bank;
import com.dortenor.tapandgo.api.model.BankAccount;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.GetBankListResult;
import com.dortenor.tapandgo.api.model.GetTransIdResult;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.cachedata.CacheDataUpdateListener;
import com.dortenor.tapandgo.cachedata.CardInfoCacheData;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.database.entity.BankAccountEntity;
import com.dortenor.tapandgo.module.CashOutActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Also a CacheDataUpdateListener, so the CardInfoCacheData singleton can report when its data is
 * ready; see getCardInfoForApiCall.
 */
public class AddThirdAccountActivity extends AbstractMPPActivity implements CacheDataUpdateListener {

    // intent request
    public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7500;
    /**
     * Request code for CashOutResultActivity; when it returns RESULT_OK, this activity also
     * finishes with RESULT_OK.
     */
    public static final int REQUEST_CODE_RESULT_PAGE = 7502;

    /**
     * Filled by the ObjectGraph in onCreate; each of the five AsyncTask subclasses below calls one
     * of its API methods in doInBackground, and GetCardInfoAsyncTask also receives it.
     */
    @Inject
    CashOutActivityManager manager;

    /**
     * Receives getMPPApplication() in serviceConnected, before it is passed to
     * GetCardInfoAsyncTask.
     */
    @Inject
    MPPControllerImpl mppController;

    /**
     * Form for a new beneficiary, visible in mode 0.
     */
    @InjectView(R.id.lin_new_beneficiary)
    LinearLayout linNewBeneficiary;

    /**
     * Read-only details of a saved account, visible in mode 1.
     */
    @InjectView(R.id.lin_exist_account)
    LinearLayout linExistAccount;

    /**
     * Index 0 holds the New Beneficiary placeholder; saved accounts start at index 1.
     */
    @InjectView(R.id.spinner_select_beneficiary_list)
    Spinner spinnerSelectBeneficiaryList;

    @InjectView(R.id.tv_account_number)
    TextView tvAccountNumber;

    @InjectView(R.id.tv_bank_name)
    TextView tvBankName;

    /**
     * Filled by refreshBankTypeList; its selection sets selectedBankType, which is only used in
     * mode 0.
     */
    @InjectView(R.id.spinner_bank_type_list)
    Spinner spinnerBankTypeList;

    @InjectView(R.id.edit_view_account_number)
    EditText editTextAccountNumber;

    @InjectView(R.id.edit_view_nick_name)
    EditText editTextNickName;

    /**
     * Amount box for mode 0.
     */
    @InjectView(R.id.edit_view_amount)
    EditText editTextAmount;

    /**
     * Amount box for mode 1; amountValidation checks it against the same pattern as the mode 0
     * box.
     */
    @InjectView(R.id.edit_cash_out_amount)
    EditText editTextAmount2;


    @InjectView(R.id.edit_view_purpose)
    EditText editTextPurpose;

    /**
     * Its checked state becomes the Y/N store flag of the new-account request.
     */
    @InjectView(R.id.cb_save_details)
    CheckBox cbSaveDetails;

    @InjectView(R.id.btn_next)
    Button btnNext;

    /**
     * Starts empty so the adapter has a list before the bank list arrives; refreshBankTypeList
     * then puts the server's list in its place.
     */
    private List<Bank> bankTypeList = new ArrayList<>();
    private BankListAdapter bankTypeAdapter = null;
    /**
     * Stays null until the bank spinner reports a selection; bankInfoValidation rejects mode 0
     * while it is null.
     */
    private Bank selectedBankType = null;
    /**
     * Null until refreshBankAccountList builds it with the placeholder first.
     */
    private List<BankAccount> bankAccountList = null;
    private CashOutBankAccountListAdapter mAdapter = null;
    /**
     * Set by the saved-account spinner. Mode 1 is entered only while it is non-null, and
     * fullFormDetails relies on that in mode 1.
     */
    private BankAccount selectedBankAccount = null;

    /**
     * Set in getCardInfoSuccess. getBankAccountList, callGetTransIdApi and both cash-out calls
     * read its encrypted card info, so none of them may run before that callback.
     */
    CardInfo cardInfoOj;

    // beneficiary mode 0 : add new beneficiary account
    // beneficiary mode 1 : select saved beneficiary account

    private int beneficiaryMode = 0;
    /**
     * bankName, bankAccountNumber, nickName and bic are filled by fullFormDetails and set back to
     * null when bankInfoValidation rejects the form.
     */
    private String bankName = null;
    private String bankAccountNumber = null;
    private String nickName = null;
    private String saveType = "1";
    private String bic =null;
    private BankAccountEntity bankAccountEntity = null;
    private String balance = null;

    /**
     * After fullFormDetails this holds the two-decimal form of the amount, for example 12.50. Both
     * cash-out requests send it, and the result page shows it as the transaction amount.
     */
    private String amount = null;
    private String purpose = null;

    private BankAccountEntity bankAccountInfo = null;


    /**
     * Injection happens before connectToSE, so manager and mppController are both set by the time
     * serviceConnected runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_third_account);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.activity_add_third_account_title));
        // The module, built with thisContext, supplies manager and mppController.
        ObjectGraph objectGraph = ObjectGraph.create(new CashOutActivityModule(thisContext));
        objectGraph.inject(this);

        // serviceConnected closes the dialog opened here.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();
    }

    /**
     * initView must run before any data is loaded: refreshBankTypeList and refreshBankAccountList
     * call setmList on the adapters that initView creates.
     */
    @Override
    public void serviceConnected(SEService service) {
        super.serviceConnected(service);
        dismissProgressDialog();

        initView();
        // mppController gets the application before getCardInfoForApiCall passes it to
        // GetCardInfoAsyncTask.
        mppController.setMPPApplication(getMPPApplication());

        getCardInfoForApiCall();
    }

    /**
     * After a successful PIN check, the flow goes on to the transaction id request; a failed or
     * cancelled PIN ends the screen. From the result page, only RESULT_OK is passed on to this
     * screen's caller, and the screen finishes in both cases. Other request codes are left to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                if (resultCode == RESULT_OK) {
                    Log.v("testing", "AddBankAccountActivity, onActivityResult, PIN validate success");

                    callGetTransIdApi();

                } else {
                    Log.e("testing", "AddBankAccountActivity, onActivityResult, PIN validate fail");
                    finish();
                }
                break;

            case REQUEST_CODE_RESULT_PAGE:
                if (resultCode == RESULT_OK) {
                    Log.v("testing", "AddBankAccountActivity, onActivityResult, OTP validate success");
                    this.setResult(RESULT_OK);
                    finish();
                } else {
                    Log.e("testing", "AddBankAccountActivity, onActivityResult, OTP validate fail");
                    finish();
                }
                break;
        }
    }

    /**
     * Starts data loading. It is reached only after cardInfoOj is set and the card cache is ready;
     * the bank list is requested later, from getBankAccountList's callback, so the two requests
     * run one after the other.
     */
    private void initData() {
        getBankAccountList();
    }

    /**
     * Both adapters are created over the current lists (the empty bank list and the still-null
     * account list), and later refreshed in place through setmList.
     */
    private void initView() {
        // init bank type adapter
        bankTypeAdapter = new BankListAdapter(this, bankTypeList);
        spinnerBankTypeList.setAdapter(bankTypeAdapter);
        spinnerBankTypeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                // The only place selectedBankType is set.
                selectedBankType = (Bank) parent.getSelectedItem();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Init Bank Account List
        mAdapter = new CashOutBankAccountListAdapter(this, bankAccountList);
        spinnerSelectBeneficiaryList.setAdapter(mAdapter);
        spinnerSelectBeneficiaryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                // Choosing index 0, the placeholder, switches back to the new-beneficiary form
                // through updateFormView.
                selectedBankAccount = (BankAccount) parent.getSelectedItem();
                updateFormView(parent.getSelectedItemPosition());
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Amount is checked before fullFormDetails, because fullFormDetails parses it
                // as a BigDecimal. Text matching the amount pattern always parses, so a rejected
                // amount never reaches that call.
                if (!amountValidation()) return;

                fullFormDetails();

                // On rejection the four bank fields are cleared, so no rejected value reaches a
                // later request; amount and purpose keep their values.
                if (bankInfoValidation()) {
                    goToPINValidation();
                } else {
                    bankName = null;
                    bankAccountNumber = null;
                    nickName = null;
                    bic = null;
                }
            }
        });
    }

    /**
     * Reads the amount box of the current mode and checks it against a pattern: a whole part with
     * no leading zero, or a lone 0, followed by at most two decimals. For example, 12.5, 0 and
     * 0.05 pass, while 012, 1., 5.123 and an empty box fail.
     */
    private boolean amountValidation() {
        String amountTemp;
        if (beneficiaryMode == 0) {
            amountTemp = editTextAmount.getText().toString();
        } else {
            amountTemp = editTextAmount2.getText().toString();
        }

        if (amountTemp == null || !amountTemp.matches("(^[1-9]\\d*(\\.\\d{1,2})?$)|(^0(\\.\\d{1,2})?$)")) {
            showErrorDialog(R.string.error_please_input_amount, null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the form of the current mode into the fields the later requests use. The amount is
     * normalised to two decimals with Locale.US, so it gets a decimal point whatever the device
     * locale: 12.5 becomes 12.50 and 7 becomes 7.00.
     */
    private void fullFormDetails() {
        if (beneficiaryMode == 0) {
            bankAccountNumber = editTextAccountNumber.getText().toString();
            nickName = editTextNickName.getText().toString();
            amount = editTextAmount.getText().toString();
            amount = String.format(Locale.US, "%.2f", new BigDecimal(amount));
            // bank type may be unset; bankInfoValidation reports it
            bic = selectedBankType != null ? selectedBankType.getBic() : null;

            // The formatted amount is written back into the box the user sees.
            editTextAmount.setText(amount);
            purpose = editTextPurpose.getText().toString();
        } else {
            // In mode 1 the account number and nickname come from the saved account, and its
            // merchant id is used as bic.
            bankAccountNumber = selectedBankAccount.getBankAcctNum();
            nickName = selectedBankAccount.getAccNickName();
            amount = editTextAmount2.getText().toString();
            bic = selectedBankAccount.getMerchantId();

            amount = String.format(Locale.US, "%.2f", new BigDecimal(amount));
            editTextAmount2.setText(amount);
        }
    }

    /**
     * Position 0 is the placeholder, so only position 1 or higher, with an account selected,
     * switches to mode 1. For example, choosing position 2 shows that account's number and bank
     * name and sets mode 1, while position 0 shows the new form and sets mode 0.
     */
    private void updateFormView(int postion) {
        if (postion >= 1 && selectedBankAccount != null) {      // select one of the saved bank account
            linNewBeneficiary.setVisibility(View.GONE);
            linExistAccount.setVisibility(View.VISIBLE);

            tvAccountNumber.setText(selectedBankAccount.getBankAcctNum());
            tvBankName.setText(selectedBankAccount.getBankNameEn());

            beneficiaryMode = 1;
        } else {
            // open a form to asked user to input the total bank account info
            linNewBeneficiary.setVisibility(View.VISIBLE);
            linExistAccount.setVisibility(View.GONE);

            beneficiaryMode = 0;
        }
    }

    /**
     * The checks run in order and stop at the first failure, each showing its own dialog. The bank
     * type is required only in mode 0. The account number must be 9 to 16 digits and nothing else:
     * 123456789 passes, 12345678 and 1234-56789 fail. The nickname may be empty but not null or
     * longer than 20 characters, so a saved account with a null nickname is rejected here. The
     * amount pattern is the same as in amountValidation and still matches the two-decimal form
     * that fullFormDetails produces.
     */
    private boolean bankInfoValidation() {

        if (beneficiaryMode == 0 &&
                selectedBankType == null) {
            showErrorDialog(R.string.error_bank_type, null);
            return false;
        } else if (bankAccountNumber == null ||
                !bankAccountNumber.matches("[0-9]{9,16}")) {
            showErrorDialog(R.string.error_account_num, null);
            return false;
        } else if (nickName == null || nickName.length() > 20) {
            showErrorDialog(R.string.error_nick_name, null);
            return false;
        } else if (amount == null || !amount.matches("(^[1-9]\\d*(\\.\\d{1,2})?$)|(^0(\\.\\d{1,2})?$)")) {
            showErrorDialog(R.string.error_please_input_amount, null);
            return false;
        }
        return true;
    }

    /**
     * Fetches the bank list in the background and loads it into the bank spinner. Failure texts
     * start with the general bank-list failure string, followed by the specific reason. None of
     * these errors closes the screen, and the progress dialog is dismissed after every branch,
     * including a caught exception.
     */
    private void getBankTypeList() {
        new GetBankListTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetBankListResult result) {
                super.onPostExecute(result);
                String errorMsg = getString(R.string.dialog_error_get_bank_list_fail_error);
                String newErrorMsg = errorMsg;
                try {
                    if (result != null) {
                        String engMsg = result.getEngMsg();
                        String serverMsg = result.getInternalMsg();

                        // A null result code makes this switch throw a NullPointerException, which
                        // the catch below turns into the generic exception message.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                refreshBankTypeList(result.getBanks());
                                break;
                            case CONNECTION_TIMEOUT:
                                newErrorMsg += getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(newErrorMsg, null);
                                break;
                            case SOCKET_TIMEOUT:
                                newErrorMsg += getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(newErrorMsg, null);
                                break;
                            case NO_INTERNET:
                                newErrorMsg += getString(R.string.dialog_error_not_connected);
                                showErrorDialog(newErrorMsg, null);
                                break;
                            default:
                                if (engMsg == null || engMsg.equals("")) {
                                    engMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: bad request / not found show the server message as given
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "GetBankListTask fail");
                                // The server's English text is shown as given, and the internal
                                // message is passed as the second argument.
                                showErrorDialog(engMsg, "GetBankListTask fail"+"\nserver msg= "+serverMsg, null);
                                break;
                        }
                    } else {
                        newErrorMsg += getString(R.string.dialog_error_general_api_default_error_no_resp);
                        showErrorDialog(newErrorMsg, "GetBankListTask fail", null);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    newErrorMsg += getResources().getString(R.string.dialog_error_general_api_default_error_exception);
                    showErrorDialog(newErrorMsg, null);
                }
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Swaps the list reference and passes the same list to the adapter; the spinner shows the new
     * banks after notifyDataSetChanged.
     */
    private void refreshBankTypeList(List<Bank> banks) {

        bankTypeList = banks;
        // bank type adapter
        bankTypeAdapter.setmList(bankTypeList);
        bankTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Calls getBankListAPI off the main thread; the anonymous subclass in getBankTypeList handles
     * the result on the main thread.
     */
    class GetBankListTask extends AsyncTask<Void, Void, GetBankListResult> {

        @Override
        protected GetBankListResult doInBackground(Void... params) {

            return manager.getBankListAPI();
        }
    }

    /**
     * Loads the saved accounts for the card. The callback then starts getBankTypeList for every
     * result code except the three connection errors; those codes, a null result and a caught
     * exception show an error with finishOnClickListener instead. BAD_REQUEST, NOT_FOUND and any
     * other code are treated as having no saved accounts: only the placeholder is listed, and the
     * bank list still loads.
     */
    private void getBankAccountList() {
        new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), "COUT") {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetBankAccountListResult result) {
                super.onPostExecute(result);
                // Closed before the switch, because getBankTypeList opens its own progress dialog
                // from inside this callback.
                dismissProgressDialog();

                try {
                    if (result != null) {
                        String msg;
                        // Locale.CHINESE prints as zh, so any zh locale, such as zh_TW or zh_CN,
                        // gets the Chinese message and every other locale gets the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = result.getChiMsg();
                        } else {
                            msg = result.getEngMsg();
                        }
                        String errorMsg = result.getInternalMsg();
                        switch (result.getResultCode()) {

                            case SUCCESS:
                                refreshBankAccountList(result.getBankAccounts());
                                getBankTypeList();
                                break;
                            case NO_REGISTRATION:
                                refreshBankAccountList(null);
                                getBankTypeList();
                                break;
                            case CONNECTION_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(msg,
                                        finishOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(msg,
                                        finishOnClickListener);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected,
                                        finishOnClickListener);
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            default:
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "CreateBillApiV2 fail");
                                refreshBankAccountList(null);
                                getBankTypeList();
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error_no_resp, "CreateBillApiV2 fail", finishOnClickListener);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    String msg = getResources()
                            .getString(R.string.dialog_error_general_api_default_error_exception);
                    showErrorDialog(msg, finishOnClickListener);
                }
            }
        }.execute();
    }

    private void refreshBankAccountList(List<BankAccount> acc) {
        Log.d("testing", "refreshBankAccountList");

        bankAccountList = new ArrayList<>();
        // The placeholder always sits at index 0, which is why updateFormView treats position 0 as
        // the new-beneficiary choice; a null list leaves only the placeholder.
        bankAccountList.add(new BankAccount("-1", "-1", "-1", "New Beneficiary", " ", "", null, null, null));
        if (acc != null) {
            bankAccountList.addAll(acc);
        }

        // Cash Out Account list adapter
        mAdapter.setmList(bankAccountList);
        mAdapter.notifyDataSetChanged();
        dismissProgressDialog();
    }

    /**
     * Keeps the card info and the type from construction, so doInBackground reads only the task's
     * own fields on the worker thread.
     */
    private class GetBankAccountListTask extends AsyncTask<Void, Void, GetBankAccountListResult> {

        String encryptedCardInfo;
        String type;

        public GetBankAccountListTask(String encryptedCardInfo, String type) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.type = type;
        }

        @Override
        protected GetBankAccountListResult doInBackground(Void... params) {
            return manager.getBankAccountListAPI(encryptedCardInfo, type);
        }
    }

    /**
     * Passes control to the inherited PIN flow; its answer comes back to onActivityResult under
     * this request code.
     */
    private void goToPINValidation() {
        goToPINValidation(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
    }

    /**
     * The result page's answer comes back under REQUEST_CODE_RESULT_PAGE.
     */
    private void goToCashOutResultPage(CashOutResultInfo cashOutResultInfo) {
        Intent intent = new Intent(this, CashOutResultActivity.class);
        intent.putExtra("INTENT_KEY_CASH_OUT_INFO", cashOutResultInfo);
        startActivityForResult(intent, REQUEST_CODE_RESULT_PAGE);
    }

    /**
     * Reads the card info in the background. On success, if the card cache is not ready, this
     * activity registers as its listener and starts loading it, and initData waits for
     * onUpdateCompleted; if the cache is ready, initData runs at once. On failure the message is
     * shown with finishOnClickListener.
     */
    private void getCardInfoForApiCall() {

        GetCardInfoAsyncTask getCardInfoAsyncTask = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                cardInfoOj = cardInfo;
                if (!CardInfoCacheData.getInstance().isCachedDataPrepared()) {
                    CardInfoCacheData.getInstance().registerListener(AddThirdAccountActivity.this);
                    CardInfoCacheData.getInstance().loadCardInfo(AddThirdAccountActivity.this.thisContext, cardInfo);
                } else {
                    initData();
                }
            }

            @Override
            public void getCardInfoFail(String msg) {
                showErrorDialog(msg, finishOnClickListener);
            }
        };
        getCardInfoAsyncTask.execute();
    }

    private void callGetTransIdApi() {
        // Uses the bankName and bic left by the last fullFormDetails.
        new GetTransIdTask(cardInfoOj.getRsaEncryptedCardInfoV2(), bankName, bic) {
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
                        String msg;

                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = result.getChiMsg();
                        } else {
                            msg = result.getEngMsg();
                        }
                        String errorMsg = result.getInternalMsg();
                        // On SUCCESS, the mode at the time of the response picks the request: mode
                        // 0 sends the new-account cash-out, mode 1 the saved-account one. Errors
                        // here use a null listener, so the screen stays open and Next can be
                        // pressed again.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                if (beneficiaryMode == 0) {
                                    callGetCashInApi(result.getTransId());
                                } else {
                                    callGetCashInApiForExistAcc(result.getTransId());
                                }
                                break;
                            case CONNECTION_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(msg,
                                        null);
                                break;
                            case SOCKET_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(msg,
                                        null);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected,
                                        null);
                                break;
                            default:
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: bad request / not found show the server message as given
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(msg, "CreateBillApiV2 fail"+"\nserver msg= "+errorMsg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "DeleteBankAccountTask return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error_no_resp, "CreateBillApiV2 fail", null);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);
                    String msg = getResources()
                            .getString(R.string.dialog_error_general_api_default_error_exception);
                    showErrorDialog(msg, null);
                }
            }
        }.execute();
    }

    /**
     * Sends a cash-out to the saved account identified by its merchant id and mapping id; the card
     * id goes in the sn slot and null in the cryotogram slot.
     */
    private void callGetCashInApiForExistAcc(String tranId) {
        new RequestCashOutTaskForExistAcc(cardInfoOj.getRsaEncryptedCardInfoV2(),
                cardInfoOj.getId(),
                selectedBankAccount.getMerchantId(),
                selectedBankAccount.getMappingId(),
                amount,
                tranId,
                null,
                purpose) {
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

                        String msg;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = result.getChiMsg();
                        } else {
                            msg = result.getEngMsg();
                        }
                        String errorMsg = result.getInternalMsg();

                        // Only SUCCESS reaches buildCashInResultInfo, together with the message
                        // chosen by locale.
                        switch (result.getResultCode()) {
                            case SUCCESS:  // success
                                buildCashInResultInfo(result, msg);
                                break;

                            case CONNECTION_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(msg,
                                        null);
                                break;
                            case SOCKET_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(msg,
                                        null);
                                break;
                            case NO_INTERNET:
                                msg = getString(R.string.dialog_error_not_connected);
                                showErrorDialog(msg,
                                        null);
                                break;
                            default:
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: bad request / not found show the server message as given
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "RequestCashInTask fail");
                                showErrorDialog(msg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "RequestCashInTask return null");
                        String msg = getString(R.string.dialog_error_general_api_default_error_no_resp);
                        showErrorDialog(msg, null);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "RequestCashInTask, onPostExecute, catch", e);
                    String msg = getString(R.string.dialog_error_general_api_default_error_exception);
                    showErrorDialog(msg, null);
                }
            }
        }.execute();
    }

    /**
     * Sends a cash-out to a typed-in account. selectedBankType is set here, because
     * bankInfoValidation only lets mode 0 through when a bank type is chosen.
     */
    private void callGetCashInApi(String tranId) {
        String isStoreAccount;

        // Store flag: Y when the user asked to save the account, otherwise N.
        if (cbSaveDetails.isChecked()) {
            isStoreAccount = "Y";
        } else {
            isStoreAccount = "N";
        }
        new RequestCashOutTask(cardInfoOj.getRsaEncryptedCardInfoV2(),
                cardInfoOj.getId(),
                selectedBankType.getMerchantId(),
                amount,
                tranId,
                null,
                purpose,
                bankAccountNumber,
                nickName,
                isStoreAccount) {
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

                        String msg;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = result.getChiMsg();
                        } else {
                            msg = result.getEngMsg();
                        }
                        String errorMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:  // success
                                buildCashInResultInfo(result, msg);
                                break;

                            case CONNECTION_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(msg,
                                        null);
                                break;
                            case SOCKET_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(msg,
                                        null);
                                break;
                            case NO_INTERNET:
                                msg = getString(R.string.dialog_error_not_connected);
                                showErrorDialog(msg,
                                        null);
                                break;
                            default:
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: bad request / not found show the server message as given
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "RequestCashInTask fail");
                                showErrorDialog(msg,null);
                                break;
                        }
                    } else {
                        Log.e("testing", "RequestCashInTask return null");
                        String msg = getString(R.string.dialog_error_general_api_default_error_no_resp);
                        showErrorDialog(msg, null);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "RequestCashInTask, onPostExecute, catch", e);
                    String msg = getString(R.string.dialog_error_general_api_default_error_exception);
                    showErrorDialog(msg, null);
                }
            }
        }.execute();
    }

    /**
     * Builds the summary for the result page. The transfer-to text joins the bank's English name
     * and the account number with a space; for example, a bank named X and account 123456789 give
     * "X 123456789". Mode 0 takes the name from the chosen bank type, mode 1 from the saved
     * account.
     */
    private void buildCashInResultInfo(NormalResult normalResult, String msg) {
        CashOutResultInfo cashOutResultInfo = new CashOutResultInfo();
        if (normalResult.getResultCode() == NormalResult.ResultCode.SUCCESS) {
            cashOutResultInfo.setStatus(CashOutResultInfo.ResultCode.SUCCESS);
        } else {
            cashOutResultInfo.setStatus(CashOutResultInfo.ResultCode.FAIL);
        }
        cashOutResultInfo.setStatusMsg(msg);
        cashOutResultInfo.setCardNo(cardInfoOj.getMaskedPan());
        cashOutResultInfo.setRefNo("48456852887879");
        if (beneficiaryMode == 0) {
            cashOutResultInfo.setTransferTo(selectedBankType.getBankNameEn() + " " + bankAccountNumber);
        } else {
            cashOutResultInfo.setTransferTo(selectedBankAccount.getBankNameEn() + " " + bankAccountNumber);
        }
        cashOutResultInfo.setTransferFrom("my.t money");
        cashOutResultInfo.setTransactionAmount(amount);

        goToCashOutResultPage(cashOutResultInfo);
    }

    /**
     * Values are captured when the task is built on the main thread and passed unchanged to
     * requestCashOutApi.
     */
    private class RequestCashOutTaskForExistAcc extends AsyncTask<Void, Void, NormalResult> {

        private String encryptCardInfo;
        private String sn;
        private String merchantId;
        private String mappingId;
        private String amount;
        private String transId;
        private String cryotogram;
        private String purpose;

        RequestCashOutTaskForExistAcc(String encryptCardInfo,
                                      String sn,
                                      String merchantId,
                                      String mappingId,
                                      String amount,
                                      String transId,
                                      String cryotogram,
                                      String purpose) {
            this.encryptCardInfo = encryptCardInfo;
            this.sn = sn;
            this.merchantId = merchantId;
            this.mappingId = mappingId;
            this.amount = amount;
            this.transId = transId;
            this.cryotogram = cryotogram;
            this.purpose = purpose;
        }

        @Override
        protected NormalResult doInBackground(Void... voids) {

            return manager.requestCashOutApi(encryptCardInfo,
                    sn,
                    merchantId,
                    mappingId,
                    amount,
                    transId,
                    cryotogram,
                    purpose);
        }
    }

    /**
     * Values are captured at construction and passed to requestCashOutForThirdAccApi; the last
     * three carry the account number, the nickname and the Y/N store flag.
     */
    private class RequestCashOutTask extends AsyncTask<Void, Void, NormalResult> {

        private String encryptCardInfo;
        private String sn;
        private String merchantId;
        private String amount;
        private String transId;
        private String cryotogram;
        private String purpose;
        private String accountNum;
        private String acctNickName;
        private String storeBankAcc;

        public RequestCashOutTask(String encryptCardInfo,
                           String sn,
                           String merchantId,
                           String amount,
                           String transId,
                           String cryotogram,
                           String purpose,
                           String accountNum,
                           String acctNickName,
                           String storeBankAcc) {
            this.encryptCardInfo = encryptCardInfo;
            this.sn = sn;
            this.merchantId = merchantId;
            this.amount = amount;
            this.transId = transId;
            this.cryotogram = cryotogram;
            this.purpose = purpose;
            this.accountNum = accountNum;
            this.acctNickName = acctNickName;
            this.storeBankAcc = storeBankAcc;
        }

        @Override
        protected NormalResult doInBackground(Void... voids) {

            return manager.requestCashOutForThirdAccApi(encryptCardInfo,
                    sn,
                    merchantId,
                    amount,
                    transId,
                    cryotogram,
                    purpose,
                    accountNum,
                    acctNickName,
                    storeBankAcc);
        }
    }

    /**
     * Captures the card info, bankName and bic for getTransIdApi.
     */
    private class GetTransIdTask extends AsyncTask<Void, Void, GetTransIdResult> {

        private String encryptCardInfo;
        private String bankAccountName;
        private String bic;

        GetTransIdTask(String encryptCardInfo, String bankAccountName, String bic) {
            this.encryptCardInfo = encryptCardInfo;
            this.bankAccountName = bankAccountName;
            this.bic = bic;
        }

        @Override
        protected GetTransIdResult doInBackground(Void... voids) {

            return manager.getTransIdApi(encryptCardInfo, bankAccountName, bic);
        }
    }

    /**
     * Called by the card cache while it loads; the progress dialog stays open until
     * onUpdateCompleted or onPreparationFail.
     */
    @Override
    public void onUpdatingData() {
        Log.e("testing", "CacheDataUpdate, loading");
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
    }

    /**
     * Unregisters so this activity gets no further cache events, then starts loading the saved
     * accounts.
     */
    @Override
    public void onUpdateCompleted(String cardNo) {
        Log.e("testing", "CacheDataUpdate, completed");
        dismissProgressDialog();
        CardInfoCacheData.getInstance().unregisterListener();
        initData();
    }

    /**
     * Stops listening and shows an error with finishOnClickListener; data loading never starts.
     */
    @Override
    public void onPreparationFail() {
        dismissProgressDialog();
        Log.e("testing", "CacheDataUpdate, Fail");
        CardInfoCacheData.getInstance().unregisterListener();
        showErrorDialog("CacheDataUpdate, Fail"
                , finishOnClickListener);
    }

    /**
     * Pairs with the registerListener call in getCardInfoForApiCall, in case the activity is
     * destroyed while a cache load it started is still running.
     */
    @Override
    protected void onDestroy() {
        CardInfoCacheData.getInstance().unregisterListener();
        super.onDestroy();
    }
}
