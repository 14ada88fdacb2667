/*
 * Lets the user choose to cash out to their own account or to a beneficiary, after first asking
 * the server whether a bank account registered for this card must be deleted. onCreate builds the
 * action bar, injects the manager and controller, and connects to the secure element.
 * serviceConnected then wires the two buttons and reads the card info. Once the card info cache is
 * ready, the CIN list is queried, then the COUT list if CIN held nothing, and the first account
 * found is deleted. A saved preference flag, once true, makes later visits skip these lookups.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutSelectMethodActivityManager;
import com.dortenor.tapandgo.api.model.BankAccount;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.cachedata.CacheDataUpdateListener;
import com.dortenor.tapandgo.cachedata.CardInfoCacheData;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.CashOutSelectMethodActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import dagger.ObjectGraph;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class CashOutSelectMethodActivity extends AbstractMPPActivity
        implements CacheDataUpdateListener {

    /**
     * Platform action bar, kept so initCustomActionBar can change its display options and custom
     * view; stays null when getActionBar returns null.
     */
    private ActionBar actionBar;
    /**
     * Set only in initCustomActionBar, so it exists only when a platform action bar was found.
     */
    private CustomActionBar customActionBar;

    /**
     * Filled, together with mppController, by the Dagger graph created in onCreate; its list and
     * delete API calls run inside the tasks' doInBackground, off the UI thread.
     */
    @Inject CashOutSelectMethodActivityManager manager;

    @Inject MPPControllerImpl mppController;

    /**
     * Card info from the last successful GetCardInfoAsyncTask. Both list lookups read its
     * RSA-encrypted form, so it must be set before checkCInList or checkCOutList runs.
     */
    CardInfo cardInfoOj;

    /**
     * Bound to R.id.button_own and R.id.button_beneficiary by the generated view injector; click
     * handlers are attached only later, in initView.
     */
    @InjectView(R.id.button_own) CustomButton btnOwnAccount;
    @InjectView(R.id.button_beneficiary) CustomButton btnBeneficiary;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so anything the superclass does with the view
        // hierarchy already sees this layout.
        setContentView(R.layout.activity_cash_out_select_method);

        super.onCreate(savedInstanceState);

        // The custom bar is built only when a platform action bar exists.
        if (getActionBar() != null) {
            // default action bar
            actionBar = getActionBar();
            //assign to custom
            initCustomActionBar();
            setActionBarTitle(getString(R.string.activity_main_button_cash_out));
        }

        // custom action bar
        customActionBar.setMiddleTitle(getString(R.string.activity_main_button_cash_out));

        // init Dagger
        ObjectGraph.create(new CashOutSelectMethodActivityModule(thisContext)).inject(this);

        // The dialog stays up until serviceConnected dismisses it. Dagger injection has already
        // run above, so manager and mppController are set when that callback uses them.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        super.connectToSE();
    }

    /**
     * Runs once the secure element service is connected. The buttons get their listeners only
     * here, so taps made before the connection do nothing.
     */
    @Override
    public void serviceConnected(SEService se) {
        super.serviceConnected(se);

        dismissProgressDialog();

        initView();

        // The controller is given the application before the card info task, which receives
        // mppController, is started.
        mppController.setMPPApplication(getMPPApplication());
        getCardInfoForApiCall();
    }

    private void initView() {

        // Own account goes straight to CashOutActivity.
        btnOwnAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisContext, CashOutActivity.class);
                startActivity(intent);
            }
        });

        // Beneficiary opens AddThirdAccountActivity.
        btnBeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisContext, AddThirdAccountActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initCustomActionBar() {

        // ORs in DISPLAY_SHOW_CUSTOM so the existing display options stay set; without this flag
        // the custom view set below would not be shown.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        // Built with the action bar's themed context, so the custom view takes the action bar's
        // styling.
        customActionBar = new CustomActionBar(actionBar.getThemedContext());
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT , ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        customActionBar.setLayoutParams(params);
        actionBar.setCustomView(customActionBar);
    }

    private void getCardInfoForApiCall() {
        // Reads the card info on a background task; the anonymous subclass's callbacks decide the
        // next step.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo){
                // Stored for the later list lookups, which send its encrypted form.
                cardInfoOj = cardInfo;

                // If the shared card info cache is not ready, this activity registers as its
                // listener and the flow resumes in onUpdateCompleted; otherwise the delete status
                // is checked at once.
                if(!CardInfoCacheData.getInstance().isCachedDataPrepared()){
                    CardInfoCacheData.getInstance().registerListener(CashOutSelectMethodActivity.this);
                    CardInfoCacheData.getInstance().loadCardInfo(CashOutSelectMethodActivity.this.thisContext, cardInfo);
                }else{
                    checkUpdateDeleteStatus();
                }
            }

            @Override
            public void getCardInfoFail(String message) {
                // A card info failure ends the flow here, with an error dialog that uses
                // finishOnClickListener.
                showErrorDialog(message, finishOnClickListener);
            }

        }.execute();
    }

    private void checkUpdateDeleteStatus() {
        // The flag defaults to false, so while it has never been saved the CIN list is queried.
        // deleteAllAccounts, and a COUT result with no accounts, save it as true, after which both
        // lookups are skipped.
        boolean deleted = PreferenceUtilities.getBooleanFromPref(this, "NEED_TO_UPDATE_DEVICE_KEY", false);
        if (!deleted) {
            checkCInList();
        }

    }

    /**
     * Base task for one bank account list request. doInBackground runs the API call off the UI
     * thread, and each caller overrides onPreExecute and onPostExecute to drive the UI.
     */
    private class GetBankAccountListTask extends AsyncTask<Void, Void, GetBankAccountListResult> {

        String encryptedCardInfo;
        /**
         * List type sent to the API: checkCInList passes "CIN" and checkCOutList passes "COUT".
         */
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

    private void checkCInList() {

        // Queries the CIN list with the card's RSA-encrypted info. The progress dialog shown in
        // onPreExecute is dismissed first thing in onPostExecute.
        GetBankAccountListTask task = new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), "CIN") {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(com.dortenor.tapandgo.api.model.GetBankAccountListResult getBankAccountListResult) {
                super.onPostExecute(getBankAccountListResult);
                dismissProgressDialog();
                try{
                    if (getBankAccountListResult != null) {

                        String engMsg = null;
                        String chiMsg;
                        // Locale.CHINESE prints as "zh", so a locale such as zh_TW ("zh_TW") picks
                        // the Chinese message. Every other locale gets the English one, still held
                        // in chiMsg.
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                            chiMsg = getBankAccountListResult.getChiMsg();
                        } else {
                            chiMsg = getBankAccountListResult.getEngMsg();
                        }
                        // The internal message is used only as the detail text of the error
                        // dialogs.
                        engMsg = getBankAccountListResult.getInternalMsg();
                        // A SUCCESS result with accounts deletes one. An empty SUCCESS result and
                        // NO_REGISTRATION both move on to the COUT list. Every other code shows an
                        // error.
                        switch (getBankAccountListResult.getResultCode()) {
                            case SUCCESS: {
                                // deleteAllAccounts reads element 0, so an empty list falls
                                // through to NO_REGISTRATION.
                                if (!getBankAccountListResult.getBankAccounts().isEmpty()) {
                                    deleteAllAccounts(getBankAccountListResult.getBankAccounts());
                                    break;
                                }
                            }
                            case NO_REGISTRATION: {
                                // Nothing to delete in CIN, so the COUT list is checked next.
                                checkCOutList();
                                break;
                            }
                            // List lookup errors pass null instead of finishOnClickListener,
                            // unlike the delete step.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(chiMsg, "CreateBillApiV2 fail" + "\nserver msg= " + engMsg, null);
                                break;
                            default:
                                // A null or empty server message is replaced by the generic
                                // default error text.
                                if (chiMsg == null || chiMsg.equals("")) {
                                    chiMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(chiMsg, "CreateBillApiV2 fail" + "\nserver msg= " + engMsg, null);
                        }
                    } else {
                        // A null result gets the generic error with a fixed detail text.
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
                    }
                } catch (NullPointerException npe) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", npe);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                } catch (IllegalStateException ise){
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", ise);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }
            }
        };
        task.execute();

    }

    /**
     * Reached only when the "CIN" list reported NO_REGISTRATION or an empty list.
     */
    private void checkCOutList() {

        // Same request as checkCInList but for the COUT list. Its result decides whether the flag
        // is saved or an account is deleted.
        GetBankAccountListTask task = new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), "COUT") {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(com.dortenor.tapandgo.api.model.GetBankAccountListResult getBankAccountListResult) {
                super.onPostExecute(getBankAccountListResult);
                dismissProgressDialog();
                try{
                    if (getBankAccountListResult != null) {

                        String engMsg = null;
                        String chiMsg;
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                            chiMsg = getBankAccountListResult.getChiMsg();
                        } else {
                            chiMsg = getBankAccountListResult.getEngMsg();
                        }
                        engMsg = getBankAccountListResult.getInternalMsg();
                        // Here an empty SUCCESS result or NO_REGISTRATION only saves the flag; no
                        // further request follows.
                        switch (getBankAccountListResult.getResultCode()) {
                            case SUCCESS: {
                                // an empty list falls through to NO_REGISTRATION
                                if (!getBankAccountListResult.getBankAccounts().isEmpty()) {
                                    deleteAllAccounts(getBankAccountListResult.getBankAccounts());
                                    break;
                                }
                            }
                            case NO_REGISTRATION: {
                                // No COUT accounts either, so the flag is saved and
                                // checkUpdateDeleteStatus skips both lookups from now on.
                                PreferenceUtilities.saveBooleanToPref(CashOutSelectMethodActivity.this, "NEED_TO_UPDATE_DEVICE_KEY", true);
                                break;
                            }
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(chiMsg, "CreateBillApiV2 fail" + "\nserver msg= " + engMsg, null);
                                break;
                            default:
                                if (chiMsg == null || chiMsg.equals("")) {
                                    chiMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(chiMsg, "CreateBillApiV2 fail" + "\nserver msg= " + engMsg, null);
                        }
                    } else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
                    }
                } catch (NullPointerException npe) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", npe);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                } catch (IllegalStateException ise){
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", ise);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }
            }
        };
        task.execute();

    }


    // delete all bank account by mapping ID
    private class DeleteAllBankAccountTask extends AsyncTask<Void, Void, NormalResult> {

        String accountNum;
        String merchantId;
        String mappingId;
        public DeleteAllBankAccountTask(String accountNum, String merchantId, String mappingId) {
            this.accountNum = accountNum;
            this.merchantId = merchantId;
            this.mappingId = mappingId;
        }

        @Override
        protected NormalResult doInBackground(Void... params) {
            // Sends the three constructor values together with the fixed type "R".
            return manager.deleteBankAccountAPI(accountNum, merchantId, mappingId, "R");
        }
    }

    /**
     * Called only with a non-empty list from a SUCCESS result. Only element 0's mapping ID is
     * sent, so a list of three accounts still produces a single delete request.
     */
    private void deleteAllAccounts(List<BankAccount> bankAccounts) {
        // The flag is saved before the request is sent, so it stays true whatever the delete
        // result is.
        PreferenceUtilities.saveBooleanToPref(CashOutSelectMethodActivity.this, "NEED_TO_UPDATE_DEVICE_KEY", true);

        // The account number and merchant ID arguments are fixed literals; only the mapping ID
        // comes from the list.
        DeleteAllBankAccountTask task = new DeleteAllBankAccountTask("123", "123", bankAccounts.get(0).getMappingId()) {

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

                        String engMsg = null;
                        String chiMsg;
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                            chiMsg = normalResult.getChiMsg();
                        } else {
                            chiMsg = normalResult.getEngMsg();
                        }
                        engMsg = normalResult.getInternalMsg();
                        switch (normalResult.getResultCode()) {
                            case SUCCESS: {
                                // On success the user is asked to register a bank again. The
                                // dialog's click listener does nothing, so the activity stays
                                // open.
                                showInfoDialog(getString(R.string.dialog_msg_register_bank_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });

                                break;
                            }
                            // Delete errors pass finishOnClickListener, unlike the list lookups,
                            // which pass null.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(chiMsg, "CreateBillApiV2 fail" + "\nserver msg= " + engMsg, finishOnClickListener);
                                break;
                            default:
                                if (chiMsg == null || chiMsg.equals("")) {
                                    chiMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(chiMsg, "CreateBillApiV2 fail" + "\nserver msg= " + engMsg, finishOnClickListener);
                        }
                    } else {
                        Log.e("testing", "DeleteBankAccountTask return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", finishOnClickListener);
                    }
                } catch (NullPointerException npe) {
                    Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", npe);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                } catch (IllegalStateException ise){
                    Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", ise);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }
            }
        };
        task.execute();

    }


    /**
     * Cache listener callback, shown while the card info cache loads after loadCardInfo.
     */
    @Override
    public void onUpdatingData() {
        Log.e("testing", "CacheDataUpdate, loading");
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
    }

    /**
     * The cache is ready, so the listener is removed and the flow continues to the delete status
     * check, the same step taken when the cache was already prepared.
     */
    @Override
    public void onUpdateCompleted(String result) {
        Log.e("testing", "CacheDataUpdate, completed");
        dismissProgressDialog();
        CardInfoCacheData.getInstance().unregisterListener();

        checkUpdateDeleteStatus();
    }

    /**
     * Cache loading failed; the listener is removed and the error dialog uses
     * finishOnClickListener.
     */
    @Override
    public void onPreparationFail() {
        dismissProgressDialog();
        Log.e("testing", "CacheDataUpdate, Fail");
        CardInfoCacheData.getInstance().unregisterListener();
        showErrorDialog("CacheDataUpdate, Fail", finishOnClickListener);
    }

    /**
     * Unregisters so the singleton cache does not call back into this activity after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        CardInfoCacheData.getInstance().unregisterListener();
        super.onDestroy();
    }


}
