/*
 * Screen that lists a card's bank accounts in a spinner and lets the user add one or delete the
 * selected one, driven by a chain of async callbacks. onCreate injects dependencies and connects
 * to the secure element; serviceConnected wires the views and reads card info. Once the shared
 * card cache is ready, checkUpdateDeleteStatus runs. If the NEED_TO_UPDATE_DEVICE_KEY preference
 * is false, it checks the "CIN" list and then the "COUT" list and clears any accounts found
 * through deleteAllAccounts; otherwise it just fetches and shows the list. Deleting one account
 * goes through a yes/no dialog and PIN validation, and then onActivityResult runs the delete, with
 * cardInfoOj and bankAccountInfo as the state shared across these steps.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.cashinout.adapter.BankAccountListAdapter;
import com.dortenor.tapandgo.activity.cashinout.addaccount.AddBankAccountActivity;
import com.dortenor.tapandgo.activity.cashinout.model.UpdateBankListModel;
import com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManager;
import com.dortenor.tapandgo.api.model.BankAccount;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.cachedata.CacheDataUpdateListener;
import com.dortenor.tapandgo.cachedata.CardInfoCacheData;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.BankManagmentActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Implements CacheDataUpdateListener so CardInfoCacheData can report loading, completion or
 * failure while card data is prepared in getCardInfoForApiCall.
 */
public class BankManagementActivity extends AbstractMPPActivity implements CacheDataUpdateListener {
    /**
     * Request code handed to the parent's goToPINValidation; onActivityResult matches it to run
     * the pending delete once the PIN is accepted.
     */
    public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7500;
    /**
     * These codes tell onActivityResult which child screen returned; each must differ from the
     * others and from the PIN validation code.
     */
    private static final int REQUEST_CODE_ADD_BANK_ACCOUNT = 1;
    private static final int REQUEST_CODE_DELETE_BANK_ACCOUNT = 2;
    private static final int REQUEST_CODE_UPDATE_BANK_ACCOUNT = 3;

    /**
     * Account currently picked in the spinner: set by the item-selected listener, cleared when
     * nothing is selected, and read by the delete button and again after PIN validation.
     */
    private BankAccount bankAccountInfo = null;
    /**
     * Backing list handed to the adapter; refreshBankAccountList replaces it whole and may set it
     * to null on the no-account paths.
     */
    private List<BankAccount> bankAccountList =null;
    private BankAccountListAdapter mAdapter=null;



    /**
     * Runs the list and delete API calls from the tasks' background threads; it is null until
     * objectGraph.inject in onCreate.
     */
    @Inject
    BankManagementActivityManager manager;

    @Inject
    MPPControllerImpl mppController;

    /**
     * Set in getCardInfoForApiCall; its RSA-encrypted form is sent with every list request, so
     * getBankAccountList, checkCInList and checkCOutList must only run after it is set.
     */
    CardInfo cardInfoOj;

    @InjectView(R.id.spinner_account_list)
    Spinner spinnerAccountList;

    @InjectView(R.id.btn_add_account)
    Button btnAddBank;

    @InjectView(R.id.btn_delete_account)
    Button btnDeleteAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_management);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.activity_bank_management_title));
        // The graph is built from a module holding this context; inject fills manager and
        // mppController through the generated InjectAdapter, so neither may be used before this
        // line.
        ObjectGraph objectGraph = ObjectGraph.create(new BankManagmentActivityModule(thisContext));
        objectGraph.inject(this);
        // This dialog stays up until serviceConnected dismisses it.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        dismissProgressDialog();
        // Listeners are attached only after the secure element connects, so before that the
        // buttons do nothing.
        initView();
        // The controller gets the application before getCardInfoForApiCall hands it to the
        // card-info task.
        mppController.setMPPApplication(getMPPApplication());
        getCardInfoForApiCall();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code. Add and delete results reload the list only on
        // RESULT_OK, a PIN result starts the actual delete, and an update result always reloads.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_BANK_ACCOUNT){
            if (resultCode == RESULT_OK){
                getBankAccountList();
            }
        }else if(requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE){
            if (resultCode == RESULT_OK){
                Log.v("testing", "BankManagementActivity, onActivityResult, PIN validate success");
                // The selection is checked again because the delete button's null check ran before
                // the PIN screen opened, and the field can change in between.
                if (bankAccountInfo == null){
                    showErrorDialog(R.string.error_please_select_bank_account, null);
                    return;
                }
                deleteAccountApi(bankAccountInfo);
            }else{
                Log.e("testing", "BankManagementActivity, onActivityResult, PIN validate fail");
            }
        }else if (requestCode == REQUEST_CODE_DELETE_BANK_ACCOUNT){
            if (resultCode == RESULT_OK){
                Log.v("testing", "BankManagementActivity, onActivityResult, delete account success");
                getBankAccountList();
            }
        }else if (requestCode == REQUEST_CODE_UPDATE_BANK_ACCOUNT){
            // Unlike the other branches, this one reloads whatever the result code is.
            getBankAccountList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Swaps in the new list, redraws the spinner and closes the loading dialog opened by the
     * calling task; the no-registration paths pass null here.
     */
    private void refreshBankAccountList(List<BankAccount> bankAccounts) {
        Log.d("testing","refreshBankAccountList");
        bankAccountList=bankAccounts;
        mAdapter.setmList(bankAccountList);
        mAdapter.notifyDataSetChanged();
        dismissProgressDialog();
    }
    /**
     * Called only from serviceConnected, after the views have been bound and the secure element is
     * connected.
     */
    private void initView(){
        initSpinner();

        btnAddBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("testing", "click add account btn");
                goToAddBankPage();
            }
        });
        btnDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("testing", "click delete account btn: " + bankAccountInfo);
                // Passes the current selection as-is; deleteAccount handles a null one.
                deleteAccount(bankAccountInfo);
            }
        });
    }

    /**
     * With no selection it shows an error and stops. Otherwise it asks for confirmation with the
     * account number formatted into the message, and "yes" goes to PIN validation; the delete
     * request itself is sent later, from onActivityResult.
     */
    private void deleteAccount(BankAccount bankAccount){
        if (bankAccount==null){
            showErrorDialog(R.string.error_please_select_bank_account, null);
            return;
        }
        showYesNoDialog(getString(R.string.activity_bank_management_dialog_txt_delete),
                String.format(getString(R.string.activity_bank_management_dialog_txt_delete_msg),
                bankAccount.getBankAcctNum()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPINValidation();
            }
        }, null);
    }

    /**
     * Sends the single-account delete using the account's number, merchant ID and mapping ID. The
     * outcome is shown in DeleteBankAccountResultActivity on success, or in an error dialog
     * otherwise.
     */
    private void deleteAccountApi(BankAccount bankAccount) {
        new DeleteBankAccountTask(bankAccount.getBankAcctNum(),bankAccount.getMerchantId(), bankAccount.getMappingId()){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(NormalResult normalResult) {
                super.onPostExecute(normalResult);
                dismissProgressDialog();
                try{
                    if (normalResult != null) {
                        String displayMsg;
                        // Locale.CHINESE prints as "zh", so a default of "zh_TW" or "zh_CN" picks
                        // the Chinese message, while "en_US" picks the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            displayMsg = normalResult.getChiMsg();
                        else
                            displayMsg = normalResult.getEngMsg();
                        String serverMsg = normalResult.getInternalMsg();

                        // SUCCESS opens the result page. NO_INTERNET and the two timeouts show
                        // fixed strings, BAD_REQUEST and NOT_FOUND show the server's display text
                        // with the internal message as detail, and any other code uses the display
                        // text or a default.
                        switch (normalResult.getResultCode()) {
                            case SUCCESS:
                                gotoDeleteBankAccountResultPage(normalResult);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(displayMsg, "CreateBillApiV2 fail" + "\n" + "server msg= "
                                        + serverMsg, null);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;
                            default:
                                // For example, a display message of "" or null is replaced by the
                                // generic default error text before the dialog is shown.
                                if (displayMsg == null || displayMsg.equals(""))
                                    displayMsg = getString(R.string.dialog_error_general_api_default_error);
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(displayMsg, "CreateBillApiV2 fail" + "\n" + "server msg= "
                                        + serverMsg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "DeleteBankAccountTask return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
                    }
                }catch (NullPointerException e){ Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }catch (IllegalStateException e){ Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }

            }
        }.execute();

    }

    private void gotoDeleteBankAccountResultPage(NormalResult normalResult) {
        // Started for result so that a RESULT_OK return lands in the
        // REQUEST_CODE_DELETE_BANK_ACCOUNT branch and reloads the list; putExtra with an object
        // needs NormalResult to be Serializable or Parcelable.
        Intent intent = new Intent(BankManagementActivity.this, DeleteBankAccountResultActivity.class);
        intent.putExtra("RESULT_DATA_KEY_RESPONSE", normalResult);
        startActivityForResult(intent, REQUEST_CODE_DELETE_BANK_ACCOUNT);
    }

    private void initSpinner(){
        // The spinner gets an adapter over an empty list straight away, so it is usable before any
        // API result arrives.
        bankAccountList = new ArrayList<BankAccount>();
        mAdapter = new BankAccountListAdapter(this,bankAccountList);
        spinnerAccountList.setAdapter(mAdapter);
        spinnerAccountList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getSelectedItem returns the adapter's item at the selected position; the cast
                // assumes the adapter holds only BankAccount objects.
                bankAccountInfo = (BankAccount) parent.getSelectedItem();

            }

            // Clears bankAccountInfo, so no removed account stays selected.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                bankAccountInfo = null;
            }
        });

    }

    /**
     * Holds only the background call; each caller subclasses it anonymously to add onPreExecute
     * and onPostExecute on the UI thread, passing "CIN" or "COUT" as the type.
     */
    private class GetBankAccountListTask extends AsyncTask<Void, Void, GetBankAccountListResult> {
        String encryptedCardInfo;
        String type;
        public GetBankAccountListTask(String encryptedCardInfo, String type) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.type = type;
        }

        @Override
        protected GetBankAccountListResult doInBackground(Void... voids) {
            return manager.getBankAccountListAPI(encryptedCardInfo, type);
        }
    }

    /**
     * Single-account delete; the manager call is made with the "D" flag.
     */
    private class DeleteBankAccountTask extends AsyncTask<Void, Void, NormalResult> {
        String accountNum;
        String merchantId;
        String mappingId;
        public DeleteBankAccountTask(String accountNum, String merchantId, String mappingId) {
            this.accountNum=accountNum;
            this.merchantId=merchantId;
            this.mappingId=mappingId;
        }

        @Override
        protected NormalResult doInBackground(Void... voids) {
            return manager.deleteBankAccountAPI(accountNum,merchantId,mappingId,"D");
        }
    }

    /**
     * Same manager call as DeleteBankAccountTask but with the "R" flag; used by deleteAllAccounts.
     */
    private class DeleteAllBankAccountTask extends AsyncTask<Void, Void, NormalResult> {
        String accountNum;
        String merchantId;
        String mappingId;
        public DeleteAllBankAccountTask(String accountNum, String merchantId, String mappingId) {
            this.accountNum=accountNum;
            this.merchantId=merchantId;
            this.mappingId=mappingId;
        }

        @Override
        protected NormalResult doInBackground(Void... voids) {
            return manager.deleteBankAccountAPI(accountNum,merchantId,mappingId,"R");
        }
    }

    /**
     * Fetches the "CIN" list. SUCCESS shows it and passes it to isNeedToUpdateDeviceKey,
     * NO_REGISTRATION is treated as an empty list, and the remaining codes follow the same error
     * handling as deleteAccountApi.
     */
    private void getBankAccountList() {
        new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), "CIN"){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }
            @Override
            protected void onPostExecute(GetBankAccountListResult getBankAccountListResult) {
                super.onPostExecute(getBankAccountListResult);
                dismissProgressDialog();
                try {
                    if (getBankAccountListResult != null) {
                        String displayMsg;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            displayMsg = getBankAccountListResult.getChiMsg();
                        else
                            displayMsg = getBankAccountListResult.getEngMsg();
                        String serverMsg = getBankAccountListResult.getInternalMsg();
                        switch (getBankAccountListResult.getResultCode()) {
                            case SUCCESS:
                                refreshBankAccountList(getBankAccountListResult.getBankAccounts());
                                // If the preference is still false and accounts came back, this
                                // call starts deleteAllAccounts.
                                isNeedToUpdateDeviceKey(getBankAccountListResult.getBankAccounts());

                                break;
                            case NO_REGISTRATION:
                                refreshBankAccountList(null);
                                // Passing null makes isNeedToUpdateDeviceKey set the preference to
                                // true, so later runs skip the check chain.
                                isNeedToUpdateDeviceKey(null);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(displayMsg, "CreateBillApiV2 fail" + "\n" + "server msg= "
                                        + serverMsg, null);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;
                            default:
                                if (displayMsg == null || displayMsg.equals(""))
                                    displayMsg = getString(R.string.dialog_error_general_api_default_error);
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(displayMsg, "CreateBillApiV2 fail" + "\n" + "server msg= "
                                        + serverMsg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
                    }
                }catch (NullPointerException e){ Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }catch (IllegalStateException e){ Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }
            }
        }.execute();
    }



    /**
     * First step of the check chain, run while the preference is false. Any "CIN" accounts are
     * passed to deleteAllAccounts; none leads on to checkCOutList. Its SUCCESS branch never
     * refreshes the spinner.
     */
    private void checkCInList() {
        new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), "CIN"){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }
            @Override
            protected void onPostExecute(GetBankAccountListResult getBankAccountListResult) {
                super.onPostExecute(getBankAccountListResult);
                dismissProgressDialog();
                try {
                    if (getBankAccountListResult != null) {
                        String displayMsg;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            displayMsg = getBankAccountListResult.getChiMsg();
                        else
                            displayMsg = getBankAccountListResult.getEngMsg();
                        String serverMsg = getBankAccountListResult.getInternalMsg();
                        switch (getBankAccountListResult.getResultCode()) {
                            case SUCCESS:
                                // deleteAllAccounts reads element 0, so an empty list falls
                                // through to NO_REGISTRATION.
                                if (!getBankAccountListResult.getBankAccounts().isEmpty()) {
                                    deleteAllAccounts(getBankAccountListResult.getBankAccounts());
                                    break;
                                }
                            case NO_REGISTRATION:
                                // no cash-in accounts, check the cash-out list next
                                checkCOutList();
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(displayMsg, "CreateBillApiV2 fail" + "\n" + "server msg= "
                                        + serverMsg, null);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;
                            default:
                                if (displayMsg == null || displayMsg.equals(""))
                                    displayMsg = getString(R.string.dialog_error_general_api_default_error);
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(displayMsg, "CreateBillApiV2 fail" + "\n" + "server msg= "
                                        + serverMsg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
                    }
                }catch (NullPointerException e){ Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }catch (IllegalStateException e){ Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }
            }
        }.execute();
    }

    private void checkCOutList() {
        // Second step of the check chain, using the "COUT" list. Any accounts found are passed to
        // deleteAllAccounts; none sets the preference and empties the spinner, so the next
        // checkUpdateDeleteStatus goes straight to getBankAccountList.
        new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), "COUT"){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }
            @Override
            protected void onPostExecute(GetBankAccountListResult getBankAccountListResult) {
                super.onPostExecute(getBankAccountListResult);
                dismissProgressDialog();
                try {
                    if (getBankAccountListResult != null) {
                        String displayMsg;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            displayMsg = getBankAccountListResult.getChiMsg();
                        else
                            displayMsg = getBankAccountListResult.getEngMsg();
                        String serverMsg = getBankAccountListResult.getInternalMsg();
                        switch (getBankAccountListResult.getResultCode()) {
                            case SUCCESS:
                                // an empty list falls through to NO_REGISTRATION
                                if (!getBankAccountListResult.getBankAccounts().isEmpty()) {
                                    deleteAllAccounts(getBankAccountListResult.getBankAccounts());
                                    break;
                                }
                            case NO_REGISTRATION:
                                PreferenceUtilities.saveBooleanToPref(BankManagementActivity.this,
                                        "NEED_TO_UPDATE_DEVICE_KEY", true);
                                refreshBankAccountList(null);

                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(displayMsg, "CreateBillApiV2 fail" + "\n" + "server msg= "
                                        + serverMsg, null);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;
                            default:
                                if (displayMsg == null || displayMsg.equals(""))
                                    displayMsg = getString(R.string.dialog_error_general_api_default_error);
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(displayMsg, "CreateBillApiV2 fail" + "\n" + "server msg= "
                                        + serverMsg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
                    }
                }catch (NullPointerException e){ Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }catch (IllegalStateException e){ Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }
            }
        }.execute();
    }

    /**
     * A null or empty list only sets the preference to true. A non-empty list with the preference
     * still false starts deleteAllAccounts and then sets it. For example, with the preference
     * false and two accounts, one delete-all request is sent using the first account's mapping ID;
     * with it already true, nothing happens.
     */
    private void isNeedToUpdateDeviceKey(List<BankAccount> bankAccounts) {
        if (bankAccounts == null || bankAccounts.size()==0){
            Log.d("testing" , "bankAccounts is null , no need to update device key");
            PreferenceUtilities.saveBooleanToPref(BankManagementActivity.this,
                    "NEED_TO_UPDATE_DEVICE_KEY", true);
            Log.d("testing" , "SHARED_PREF_NEED_TO_UPDATE_DEVICE_KEY set to true");
        }else{
            if (!PreferenceUtilities.getBooleanFromPref( this,"NEED_TO_UPDATE_DEVICE_KEY",false)){
                deleteAllAccounts(bankAccounts);
                PreferenceUtilities.saveBooleanToPref(BankManagementActivity.this,
                        "NEED_TO_UPDATE_DEVICE_KEY", true);
            }
        }

    }

    /**
     * getBooleanFromPref defaults to false when the key was never stored, so the first run on a
     * device goes through checkCInList instead of plain list loading.
     */
    private void checkUpdateDeleteStatus() {
        if (!PreferenceUtilities.getBooleanFromPref( this,"NEED_TO_UPDATE_DEVICE_KEY",false)){
            checkCInList();
        }else{
            getBankAccountList();
        }
    }

    private void deleteAllAccounts(List<BankAccount> bankAccount) {
        // The preference is set before the request starts, so the check chain is not re-entered
        // next time even if this request fails.
        PreferenceUtilities.saveBooleanToPref(BankManagementActivity.this,
                "NEED_TO_UPDATE_DEVICE_KEY", true);
        // Only element 0's mapping ID is read, so the list must be non-empty; every caller checks
        // for that first.
        new DeleteAllBankAccountTask("123","123",bankAccount.get(0).getMappingId()){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(NormalResult normalResult) {
                super.onPostExecute(normalResult);
                dismissProgressDialog();
                try{
                    if (normalResult != null) {
                        String displayMsg;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            displayMsg = normalResult.getChiMsg();
                        else
                            displayMsg = normalResult.getEngMsg();
                        String serverMsg = normalResult.getInternalMsg();

                        switch (normalResult.getResultCode()) {
                            case SUCCESS:
                                // On success the user is told to register a bank account again,
                                // and dismissing that message empties the spinner.
                                showInfoDialog(getString(R.string.dialog_msg_register_bank_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        refreshBankAccountList(null);
                                    }
                                });

                                break;
                            case NO_INTERNET:
                                // Unlike the other callbacks, every error path here passes the
                                // parent's finishOnClickListener instead of null.
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(displayMsg, "CreateBillApiV2 fail" + "\n" + "server msg= "
                                        + serverMsg, finishOnClickListener);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;
                            default:
                                if (displayMsg == null || displayMsg.equals(""))
                                    displayMsg = getString(R.string.dialog_error_general_api_default_error);
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(displayMsg, "CreateBillApiV2 fail" + "\n" + "server msg= "
                                        + serverMsg, finishOnClickListener);
                                break;
                        }
                    } else {
                        Log.e("testing", "DeleteBankAccountTask return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", finishOnClickListener);
                    }
                }catch (NullPointerException e){ Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }catch (IllegalStateException e){ Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }

            }
        }.execute();

    }

    private void gotoUpdateDeviceKeyPage(List<BankAccount> bankAccounts) {
        UpdateBankListModel updateBankListModel = new UpdateBankListModel(bankAccounts);
        Intent intent = new Intent(BankManagementActivity.this, UpdateDeviceKeyActivity.class);
        intent.putExtra("INTENT_KEY_BANK_LIST", updateBankListModel);
        startActivityForResult(intent,REQUEST_CODE_UPDATE_BANK_ACCOUNT);
    }

    /**
     * Reads card info in the background using manager, cardMode and mppController, and stores it
     * in cardInfoOj. If the shared cache is not prepared yet, this activity is registered as
     * listener before loadCardInfo, so the load's callbacks reach onUpdateCompleted; otherwise the
     * check runs at once.
     */
    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                cardInfoOj=cardInfo;
                if (!CardInfoCacheData.getInstance().isCachedDataPrepared()) {
                    CardInfoCacheData.getInstance().registerListener(BankManagementActivity.this);
                    CardInfoCacheData.getInstance().loadCardInfo(thisContext, cardInfo);
                } else {
                    checkUpdateDeleteStatus();
                }
            }
            @Override
            public void getCardInfoFail(String msg) {
                // A failure to read the card shows the message with finishOnClickListener;
                // cardInfoOj then stays unset.
                showErrorDialog(msg, finishOnClickListener);
            }

        }.execute();
    }

    private void goToAddBankPage() {
        // A RESULT_OK return from this screen reloads the list in onActivityResult.
        startActivityForResult(new Intent(this,AddBankAccountActivity.class),REQUEST_CODE_ADD_BANK_ACCOUNT);
    }

    @Override
    public void onUpdatingData() {
        Log.e("testing", "CacheDataUpdate, loading");
        // Reuses the secure-element progress text while the cache loads; onUpdateCompleted or
        // onPreparationFail dismisses it.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
    }

    @Override
    public void onUpdateCompleted(String message) {
        Log.e("testing", "CacheDataUpdate, completed");
        dismissProgressDialog();
        // The listener is dropped and the flow continues exactly as in the already-prepared branch
        // of getCardInfoForApiCall.
        CardInfoCacheData.getInstance().unregisterListener();
        checkUpdateDeleteStatus();
    }

    @Override
    public void onPreparationFail() {
        dismissProgressDialog();
        Log.e("testing", "CacheDataUpdate, Fail");
        // The listener is also dropped on failure, and the error dialog uses finishOnClickListener
        // as the other fatal paths do.
        CardInfoCacheData.getInstance().unregisterListener();
        showErrorDialog("CacheDataUpdate, Fail", finishOnClickListener);
    }

    private void goToPINValidation() {
        // Delegates to the parent overload with this request code, so the outcome arrives in the
        // PIN branch of onActivityResult.
        goToPINValidation(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
    }
}
