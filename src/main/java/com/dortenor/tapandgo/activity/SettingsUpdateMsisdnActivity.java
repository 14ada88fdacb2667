/*
 * Lets the user replace the mobile number tied to a card, then removes bank account links made
 * under the old number. The OK button validates the typed number, stores it in msisdn and calls
 * connectToSE; when the SEService connects, serviceConnected reads the card into cardInfoObject
 * and shows a confirmation dialog built by customDialogInterface. Confirming runs
 * UpdateMsisdnTask, and on success the OTP screen opens; an OK result from that screen starts
 * GetBankAccountListTask, whose accounts, if any, go to DeleteAllBankAccountTask. The flow ends
 * with RESULT_OK and finish, while failures show error dialogs. The three AsyncTask subclasses
 * call manager in the background and report back through anonymous overrides of onPostExecute.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.cashinout.UpdateDeviceKeyActivity;
import com.dortenor.tapandgo.activity.cashinout.model.UpdateBankListModel;
import com.dortenor.tapandgo.activity.manager.SettingsUpdateMsisdnActivityManager;
import com.dortenor.tapandgo.activity.otp.SettingsUpdateMsisdnOTPActivity;
import com.dortenor.tapandgo.api.model.BankAccount;
import com.dortenor.tapandgo.api.model.ChangeMsisdnResult;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.SettingsUpdateMsisdnActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SettingsUpdateMsisdnActivity extends AbstractMPPActivity {

    /**
     * Builds the confirmation dialog's view. It is created in initViews, so confirmMsisdn must not
     * run before onCreate has finished.
     */
    CustomDialog.CustomDialogInterface customDialogInterface;
    /**
     * Dialing prefix without a plus sign, set in onCreate and on spinner changes. It is prepended
     * to msisdn for the dialog text, the API call and the OTP extra.
     */
    private String countryCode;
    /**
     * Local part of the number as typed, captured only when OK passes validation. The confirmation
     * dialog and goToOTPActivity read it later, so the number they use is the one that was
     * validated.
     */
    private String msisdn;
    /**
     * Matched in onActivityResult; any result under this code ends the screen with RESULT_OK.
     */
    private final static int REQUEST_CODE_UPDATE_BANK_ACCOUNT = 3;
    /**
     * Matched in onActivityResult; only RESULT_OK under this code continues to the bank account
     * steps.
     */
    private final static int OTP_VALIDATION_REQUEST_CODE = 9001;
    /**
     * Extra key for the full number, e.g. countryCode "230" plus msisdn "57123456" gives
     * "23057123456".
     */
    public static final String PARAM_KEY_NEW_MSISDN = "PARAM_KEY_NEW_MSISDN";
    /**
     * Spinner index at which onItemSelected applies the 8-character limit and the Macau hint.
     */
    private final static int POSITION_NUMBER_MACAU = 0;
    /**
     * Card data read in serviceConnected and null until then; both updateMsisdn and
     * getBankAccountList depend on it.
     */
    private CardInfo cardInfoObject;

    @InjectView(R.id.textview_country_code_display) TextView countryCodeDisplayTextview;
    @InjectView(R.id.spinner_mobile_number_country_code) Spinner countryCodeSpinner;
    @InjectView(R.id.edittext_mobile_number) EditText mobileNumberEdittext;
    @InjectView(R.id.ui_btn_positive) CustomButton okButton;
    @InjectView(R.id.ui_btn_negative) CustomButton cancelButton;
    /**
     * Supplied by the ObjectGraph in onCreate. All three tasks and GetCardInfoAsyncTask call it,
     * so none of them may run before injection.
     */
    @Inject SettingsUpdateMsisdnActivityManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // The layout is set before super.onCreate, and the injected view fields are used right
        // after that call, so they must be bound by then.
        setContentView(R.layout.activity_settings_update_msisdn);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.activity_update_msisdn_title));

        // Fills manager from SettingsUpdateMsisdnActivityModule; this must happen before any task
        // is started.
        ObjectGraph.create(new SettingsUpdateMsisdnActivityModule(this)).inject(this);

        //init country code
        countryCodeDisplayTextview.setText(getResources().getStringArray(R.array.country_code_array)[0]);
        // Entry 0 of country_code_array is the default, mirrored in both the label and
        // countryCode; extractCountryCode returns "230" for it as for any string.
        countryCode = extractCountryCode(getResources().getStringArray(R.array.country_code_array)[0]);

        initViews();

    }

    /**
     * Wires the spinner, the buttons and the dialog builder. countryCode must already be set,
     * because onItemSelected compares against it.
     */
    private void initViews(){
        //spinner
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.custom_spinner_wide_space_text_item, getResources().getStringArray(R.array.country_code_array));
        // The adapter uses the same array as onCreate, so position 0 matches the default already
        // shown.
        countryCodeSpinner.setAdapter(adapter);

        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label follows every selection, even one that leaves countryCode unchanged.
                countryCodeDisplayTextview.setText(parent.getItemAtPosition(position).toString());

                // Only when the prefix changes is the typed number cleared, so a number entered
                // under one prefix is not kept under another.
                if(!countryCode.equals(extractCountryCode(parent.getItemAtPosition(position).toString()))){
                    countryCode = extractCountryCode(parent.getItemAtPosition(position).toString());

                    mobileNumberEdittext.setText("");

                    //adjust max length for telephone number
                    if(position == POSITION_NUMBER_MACAU){
                        // Position 0 caps input at 8 characters and swaps the hint.
                        CommonUtilities.setEditTextMaxLength(mobileNumberEdittext, 8);
                        mobileNumberEdittext.setHint(R.string.telephone_number_sample_macau);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        countryCodeDisplayTextview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the label opens the spinner's selection list.
                countryCodeSpinner.performClick();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On a failed check, the error is shown and the screen stays open for another try.
                if (!validateMobileNumber()) {
                    showErrorDialog(R.string.activity_update_msisdn_invalid_mobile, null);
                }else{
                    //show loading
                    msisdn = mobileNumberEdittext.getText().toString();

                    // serviceConnected later dismisses the progress dialog when the card callbacks
                    // run.
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                    // Inherited; the card read continues in serviceConnected once the SEService is
                    // connected.
                    connectToSE();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets Android's default RESULT_CANCELED
                // unless a result was set earlier.
                finish();
            }
        });

        customDialogInterface = new CustomDialog.CustomDialogInterface() {

            @Override
            public View setDialogViewContent(int layoutId) {
                // 99 is the id confirmMsisdn passes; any other id returns null, so no custom view
                // is built.
                if (layoutId == 99) {
                    View currentView = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.activity_settings_update_msisdn_confirm_dialog, null);

                    TextView tv = (TextView)currentView.findViewById(R.id.alertdialog_tv_title);
                    // Shows the number exactly as it will be sent, prefix and local part joined
                    // with no separator, e.g. "23057123456".
                    tv.setText(countryCode + msisdn);

                    CustomButton positive = (CustomButton)currentView.findViewById(R.id.ui_btn_positive);
                    CustomButton negative = (CustomButton)currentView.findViewById(R.id.ui_btn_negative);

                    // Confirm sends the card read in serviceConnected and the same joined number
                    // to updateMsisdn; this listener does not close the dialog.
                    positive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //call API
                            updateMsisdn(cardInfoObject, countryCode + msisdn);
                        }
                    });

                    negative.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Cancelling only closes the dialog. cardInfoObject and msisdn stay
                            // set, and pressing OK again repeats validation and connectToSE.
                            dismissErrorDialog();
                        }
                    });

                    return currentView;
                }else{
                    return null;
                }
            }
        };
    }

    /**
     * validate the mobile number is valid or not
     * @return true if the number is a valid Mauritius number
     */
    private boolean validateMobileNumber(){
        //only mauritius msisdn is accepted
        return countryCode.equals("230")
                && CommonUtilities.isMaurNumber(countryCode + mobileNumberEdittext.getText().toString());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first; the branches below handle only the two request
        // codes of this class.
        super.onActivityResult(requestCode, resultCode, data);

        // The return keeps an OTP result from reaching the update-bank-account branch. Any non-OK
        // result leaves the screen open.
        if(requestCode == OTP_VALIDATION_REQUEST_CODE){
            if(resultCode == Activity.RESULT_OK) {
                getBankAccountList();
            }
            return;
        }


        // Any result from UpdateDeviceKeyActivity, cancel included, ends this screen with
        // RESULT_OK.
        if (requestCode == REQUEST_CODE_UPDATE_BANK_ACCOUNT) {
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * Lists the card's bank accounts using its getRsaEncryptedCardInfoV2 form and the type "CIN".
     * cardInfoObject is set in serviceConnected, which runs before the OTP step that leads here.
     */
    private void getBankAccountList(){

        new GetBankAccountListTask(cardInfoObject.getRsaEncryptedCardInfoV2(), "CIN"){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetBankAccountListResult apiResult){
                super.onPostExecute(apiResult);

                // The progress dialog is closed before the result is handled, on every path
                // through this method.
                dismissProgressDialog();

                try {
                    if(apiResult!=null){
                        // Locale.CHINESE.toString() is "zh", so default locales such as "zh_CN" or
                        // "zh_TW" take the Chinese message and every other locale the English one.
                        String errorMsg;
                        String systemMsg;

                        //set english and chinese msg
                        if (Locale.getDefault().toString().startsWith(
                                Locale.CHINESE.toString()))
                            errorMsg = apiResult.getChiMsg();
                        else
                            errorMsg = apiResult.getEngMsg();

                        // The internal message only appears in the detail text of the failure
                        // dialog below.
                        systemMsg = apiResult.getInternalMsg();

                        // NO_REGISTRATION is treated like an empty list and ends with RESULT_OK.
                        // SUCCESS passes the returned accounts on, and these may still be null or
                        // empty.
                        switch(apiResult.getResultCode()){
                            case NO_REGISTRATION:
                                isNeedToUpdateDeviceKey(null);
                                break;
                            case SUCCESS:
                                isNeedToUpdateDeviceKey(apiResult.getBankAccounts());
                                break;
                            case CONNECTION_TIMEOUT:
                                // Every error dialog in this handler gets a null listener, so the
                                // activity stays open after it.
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);

                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);

                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;
                            // Unlisted codes first replace a null or empty server message with the
                            // generic text, then fall through. NOT_FOUND and BAD_REQUEST enter
                            // below that step, so their message may stay null or empty.
                            default:
                                if(errorMsg == null || errorMsg.equals("")){
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                //fall through
                            case NOT_FOUND:
                            case BAD_REQUEST:
                                Log.e("testing", "CreateBillApiV2 fail");

                                showErrorDialog(errorMsg, "CreateBillApiV2 fail\nserver msg= " + systemMsg, null);

                                break;
                        }

                    }else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");

                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
                    }
                }catch(NullPointerException | IllegalStateException e){
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);


                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }

            }
        }.execute();
    }

    /**
     * A null or empty list finishes at once with RESULT_OK. Otherwise deleteAllAccounts runs, and
     * the finish happens later in its callback.
     */
    private void isNeedToUpdateDeviceKey(List<BankAccount> bankAccounts){
        /**
         * Check if the user has any bank account registered before
         */
        if (bankAccounts != null && bankAccounts.size() != 0) {
            //delete the registered bank accounts
            deleteAllAccounts(bankAccounts);
        } else {//if user didn't register any bank account. Don't go to update device key page
            //update all things are done! We can return now!
            Log.d("testing", "bankAccounts is null , no need to update device key");

            // The result is set before finish so that the caller receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();

            Log.d("testing", "SHARED_PREF_NEED_TO_UPDATE_DEVICE_KEY set to true");
        }
    }

    /**
     * Sends one delete request carrying only the first account's mapping id, so the list must hold
     * at least one entry; isNeedToUpdateDeviceKey checks this before calling.
     */
    private void deleteAllAccounts(List<BankAccount> bankAccounts) {

        //need to call deleteBankAccount API, to delete all registered bank account!
        new DeleteAllBankAccountTask("123", "123", bankAccounts.get(0).getMappingId()){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(NormalResult apiResult){
                super.onPostExecute(apiResult);

                dismissProgressDialog();

                try {
                    if(apiResult!=null){
                        String errorMsg;
                        String systemMsg;

                        //set english and chinese msg
                        if (Locale.getDefault().toString().startsWith(
                                Locale.CHINESE.toString()))
                            errorMsg = apiResult.getChiMsg();
                        else
                            errorMsg = apiResult.getEngMsg();

                        systemMsg = apiResult.getInternalMsg();

                        switch(apiResult.getResultCode()){
                            case SUCCESS:
                                    // After a successful delete, RESULT_OK and finish wait until
                                    // the user clicks the info dialog's button.
                                    showInfoDialog(getString(R.string.dialog_msg_register_bank_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }
                                    });

                                break;
                            case CONNECTION_TIMEOUT:
                                // Unlike getBankAccountList, every failure here passes the
                                // inherited finishOnClickListener instead of null.
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);

                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);

                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            default:
                                // Same fall-through as in getBankAccountList: only unlisted codes
                                // swap a blank server message for the generic text.
                                if(errorMsg == null || errorMsg.equals("")){
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                //fall through
                            case NOT_FOUND:
                            case BAD_REQUEST:
                                Log.e("testing", "CreateBillApiV2 fail");

                                showErrorDialog(errorMsg, "CreateBillApiV2 fail\nserver msg= " + systemMsg, finishOnClickListener);

                                break;
                        }
                    }else {
                        Log.e("testing", "DeleteBankAccountTask return null");

                        showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", finishOnClickListener);
                    }
                }catch(NullPointerException | IllegalStateException e){
                    // The catch covers both NullPointerException and IllegalStateException, as in
                    // getBankAccountList.
                    Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);


                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }
            }
        }.execute();
    }

    /**
     * Wraps the list in UpdateBankListModel under the extra "INTENT_KEY_BANK_LIST". The result
     * returns with REQUEST_CODE_UPDATE_BANK_ACCOUNT, which onActivityResult turns into RESULT_OK.
     */
    private void gotoUpdateDeviceKeyPage(List<BankAccount> bankAccounts){
        UpdateBankListModel updateBankListModel = new UpdateBankListModel(bankAccounts);
        Intent intent = new Intent(SettingsUpdateMsisdnActivity.this, UpdateDeviceKeyActivity.class);
        intent.putExtra("INTENT_KEY_BANK_LIST", updateBankListModel);
        startActivityForResult(intent, REQUEST_CODE_UPDATE_BANK_ACCOUNT);
    }

    private void confirmMsisdn(){
        // The 99 must match the check in setDialogViewContent, or the dialog gets no content view.
        showErrorDialog(customDialogInterface, R.layout.activity_settings_update_msisdn_confirm_dialog, 99);
    }

    /**
     * go to OTP Validation Activity
     */
    private void goToOTPActivity(){
        // The full number, prefix included, travels under PARAM_KEY_NEW_MSISDN.
        // OTP_VALIDATION_REQUEST_CODE routes the answer back to getBankAccountList through
        // onActivityResult.
        Intent intent = new Intent(this, SettingsUpdateMsisdnOTPActivity.class);
        intent.putExtra(PARAM_KEY_NEW_MSISDN, countryCode + msisdn);
        startActivityForResult(intent, OTP_VALIDATION_REQUEST_CODE);
    }

    /**
     * The parameter shadows the field. The task uses the card that the dialog passed when its
     * confirm button was clicked.
     */
    private void updateMsisdn(CardInfo cardInfoObject, String fullMsisdn){

        new UpdateMsisdnTask(cardInfoObject, fullMsisdn){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(ChangeMsisdnResult apiResult){
                super.onPostExecute(apiResult);

                try{
                    if(apiResult != null){
                        String errorMsg;
                        String systemMsg;

                        //set english and chinese msg
                        if (Locale.getDefault().toString().startsWith(
                                Locale.CHINESE.toString()))
                            errorMsg = apiResult.getChiMsg();
                        else
                            errorMsg = apiResult.getEngMsg();

                        systemMsg = apiResult.getInternalMsg();

                        // Only SUCCESS moves on, to the OTP screen. Every other outcome shows an
                        // error whose button finishes the activity.
                        switch(apiResult.getResultCode()){
                            case SUCCESS://success
                                goToOTPActivity();
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            // Unlisted codes get the generic text when the server message is
                            // blank. The six codes listed below keep the server message as it
                            // came.
                            default:
                                if(errorMsg == null || errorMsg.equals("")){
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                //fall through
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case PROFILE_NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case BAD_REQUEST:
                                Log.e("testing", "SettingsUpdateMsisdnActivity, changeMsisdn failr");

                                showErrorDialog(errorMsg, "Call changeMsisdn API fail\nserver msg= " + systemMsg, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                        }

                    }else{
                        Log.e("testing", "SettingsUpdateMsisdnActivity, UpdateMsisdnTask callAPI result return null");

                        showErrorDialog(R.string.dialog_error_general_api_default_error, "UpdateMsisdnTask return null", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }catch(NullPointerException e){
                    // Only NullPointerException is caught here, while the other two handlers also
                    // catch IllegalStateException.
                    Log.e("testing", "SettingsUpdateMsisdnActivity, UpdateMsisdnTask, catch nullPointerExxception");

                    showErrorDialog(R.string.dialog_error_general_api_default_error, "SettingsUpdateMsisdnActivity, UpdateMsisdnTask, nullPointerExxception", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }

                // Here the progress dialog closes after the switch, so it is also dismissed once
                // goToOTPActivity has started the OTP screen.
                dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    public void serviceConnected(SEService service) {
        super.serviceConnected(service);

        // Reads the plastic card through manager. Only on success is cardInfoObject stored and the
        // confirmation dialog opened; on failure the dialog shows errorMsg and finishes the
        // activity on click.
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, null){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo){
                cardInfoObject = cardInfo;

                dismissProgressDialog();

                confirmMsisdn();
            }

            @Override
            public void getCardInfoFail(String errorMsg){
                dismissProgressDialog();

                showErrorDialog(errorMsg, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }.execute();

        dismissProgressDialog();
    }

    /**
     * Calls the change-number API off the main thread. It sends the card's getEncryptedCardInfo
     * form, not the RSA V2 form that the bank account list uses.
     */
    private class UpdateMsisdnTask extends AsyncTask<Void, Void, ChangeMsisdnResult>{
        private CardInfo cardInfo;
        private String msisdn;

        public UpdateMsisdnTask(CardInfo cardInfo, String msisdn) {
            super();
            this.cardInfo = cardInfo;
            this.msisdn = msisdn;
        }

        /**
         * A null return is handled by the null branch in updateMsisdn's onPostExecute.
         */
        @Override
        protected ChangeMsisdnResult doInBackground(Void... params) {
            /**
             * Call Change Msisdn API
             */
            ChangeMsisdnResult changeMsisdnResult =
                    manager.callChangeMsisdnAPI(cardInfo.getEncryptedCardInfo(), msisdn);

            return changeMsisdnResult;
        }
    }


    /**
     * Holds the three identifiers and passes them, together with the fixed flag "R", to
     * deleteBankAccountAPI in the background.
     */
    private class DeleteAllBankAccountTask extends AsyncTask<Void, Void, NormalResult>{
        String accountNum;
        String merchantId;
        String mappingId;

        public DeleteAllBankAccountTask(String accountNum, String merchantId, String mappingId) {
            super();
            this.accountNum = accountNum;
            this.merchantId = merchantId;
            this.mappingId = mappingId;
        }

        @Override
        protected NormalResult doInBackground(Void... params) {
            /**
             * Delete all bank accounts
             */
            NormalResult normalResult =
                    manager.deleteBankAccountAPI(accountNum, merchantId, mappingId, "R");

            return normalResult;
        }
    }

    /**
     * Carries the encrypted card form and the list type to getBankAccountListAPI off the main
     * thread.
     */
    private class GetBankAccountListTask extends AsyncTask<Void, Void, GetBankAccountListResult>{
        String encryptedCardInfo;
        String type;

        public GetBankAccountListTask(String encryptedCardInfo, String type) {
            super();
            this.encryptedCardInfo = encryptedCardInfo;
            this.type = type;
        }

        @Override
        protected GetBankAccountListResult doInBackground(Void... params) {
            /**
             * Get bank account list
             */
            GetBankAccountListResult getBankAccountListResult =
                    manager.getBankAccountListAPI(encryptedCardInfo, type);

            return getBankAccountListResult;
        }

    }

    /**
     * Both branches return "230", so every display string yields the same prefix. The prefix check
     * in validateMobileNumber depends on this value.
     */
    private String extractCountryCode(String countryCodeDisplayString) {
        //only the Mauritius code is supported
        if (countryCodeDisplayString.contains("230")){
            return "230";
        }
        return "230";
    }

}
