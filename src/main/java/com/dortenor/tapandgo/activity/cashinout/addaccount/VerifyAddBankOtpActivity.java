/*
 * Collects an OTP for adding a bank account and checks it with the server. onCreate injects the
 * manager through a Dagger ObjectGraph and reads the account number, merchant id, card and mapping
 * id from the intent extras. The OK button runs checkOTP locally, then validateOTP starts an
 * AsyncTask whose background step calls manager.verifyBankOtpAPI. The result code decides between
 * finishing with RESULT_OK, with the NormalResult in the returned intent, and showing an error
 * dialog.
 */
package com.dortenor.tapandgo.activity.cashinout.addaccount;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.VerifyAddBankOtpActivityManager;
import com.dortenor.tapandgo.activity.otp.AbstractOtpActivity;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.database.entity.BankAccountEntity;
import com.dortenor.tapandgo.database.service.BankAccountService;
import com.dortenor.tapandgo.module.VerifyBankOtpActivityModule;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class VerifyAddBankOtpActivity extends AbstractOtpActivity {
    /**
     * Keys for the string extras read by initData.
     */
    public static final String INTENT_KEY_BANK_ACCOUNT_NUM = "INTENT_KEY_BANK_ACCOUNT_NUM";
    public static final String INTENT_KEY_BANK_MERCHANT_ID = "INTENT_KEY_BANK_MERCHANT_ID";
    public static final String INTENT_KEY_CARD = "INTENT_KEY_CARD";
    public static final String INTENT_KEY_MAPPING_ID = "INTENT_KEY_MAPPING_ID";

    /**
     * This is the same literal as AddBankAccountResultActivity's key, so a value stored under
     * either constant is read by the other.
     */
    public static final String RESULT_DATA_KEY_RESPONSE = "RESULT_DATA_KEY_RESPONSE";


    /**
     * Request code matched in onActivityResult.
     */
    public static final int REQUEST_CODE_ADD_BANK_ACCOUNT_RESULT_ACTIVITY = 1;
    public static final int RESULT_CODE_VC_PC_NOT_MATCH = 2;


    /**
     * Filled by the ObjectGraph in onCreate. doInBackground dereferences it, so injection must
     * happen before any OK click.
     */
    @Inject VerifyAddBankOtpActivityManager manager;


    private BankAccountEntity bankAccountEntity = null;
    private String accountNum = null;
    private String merchantId = null;
    private String card = null;
    private String mappingId = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObjectGraph.create(new VerifyBankOtpActivityModule(this)).inject(this);

        initData();
        initView();
    }


    private void initData() {
        Intent i = getIntent();
        // With no intent, all four values stay null and reach the API as null. When an intent
        // exists it must carry extras, since getString on a null bundle throws.
        if(i == null)
            return;
        Bundle bundle = i.getExtras();
        accountNum = bundle.getString(INTENT_KEY_BANK_ACCOUNT_NUM);
        merchantId = bundle.getString(INTENT_KEY_BANK_MERCHANT_ID);
        card = bundle.getString(INTENT_KEY_CARD);
        mappingId = bundle.getString(INTENT_KEY_MAPPING_ID);
    }


    private void initView() {
        // Resend is not offered here, and resendOTP below is an empty override.
        resendButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = otpEditText.getText().toString();
                // Only an OTP that checkOTP accepts reaches the server; any other shows the
                // invalid-OTP dialog.
                if(checkOTP(otp))
                    validateOTP(otp);
                else
                    showErrorDialog(R.string.activity_otp_invalid_msg, null);
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child activity started with request code 1 returns RESULT_OK, this one also ends
        // with RESULT_OK, so both close together. Any other code leaves this screen open.
        if(requestCode == REQUEST_CODE_ADD_BANK_ACCOUNT_RESULT_ACTIVITY) {
            if(resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    protected void validateOTP(String otp) {
        Log.v("testing","start validateOTP");


        // The task copies the fields at click time. onPreExecute and onPostExecute run on the UI
        // thread and doInBackground on a worker thread.
        new VerifyBankOtpTask(accountNum, merchantId, card, mappingId, otp) {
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
                // A null result is checked before any getter is called and shows the generic API
                // error.
                if(result == null) {
                    Log.e("testing","VerifyBankOtpTask return null");
                    showErrorDialog(R.string.dialog_error_general_api_default_error, "VerifyBankOtpTask fail", null);
                    return;
                }

                String message = null;
                String serverMsg = null;
                // Locale.CHINESE prints as zh, so defaults such as zh_CN or zh_TW pick the Chinese
                // message and en_US picks the English one.
                if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                    message = result.getChiMsg();
                } else {
                    message = result.getEngMsg();
                }
                serverMsg = result.getInternalMsg();

                // A null result code makes the switch throw NullPointerException, which the catch
                // below turns into the generic error dialog.
                switch (result.getResultCode()) {
                    case SUCCESS:
                        successValidation(result);
                        break;
                    case BAD_REQUEST :
                    case NOT_FOUND :
                        Log.e("testing","VerifyBankOtpTask fail");
                        // The localized message is shown together with the server's internal
                        // message as the detail text.
                        showErrorDialog(message,"VerifyBankOtpTask fail\nserver msg= " + serverMsg, null);
                        break;
                    case NO_INTERNET :
                        showErrorDialog(R.string.dialog_error_not_connected, null);
                        break;
                    case CONNECTION_TIMEOUT:
                        showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                        break;
                    case SOCKET_TIMEOUT:
                         showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                        break;
                    default:
                        // Codes not listed above fall back to the generic error text when the
                        // localized message is null or empty.
                        if((message == null) || (message.equals("")))
                            message = getString(R.string.dialog_error_general_api_default_error);
                        Log.e("testing","VerifyBankOtpTask fail");
                        showErrorDialog(message,"VerifyBankOtpTask fail\nserver msg= " + serverMsg, null);
                }

                } catch (NullPointerException npe) {
                    Log.e("testing", "VerifyBankOtpTask, onPostExecute, catch", npe);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                } catch (IllegalStateException ise) {
                    Log.e("testing", "VerifyBankOtpTask, onPostExecute, catch", ise);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }
            }
        }.execute();
    }



    private void successValidation(NormalResult result) {

        android.util.Log.i("testing", "OTPValidationTask Success with different action perform");
        // The launching intent is reused as the result data, so its original extras travel back
        // along with the NormalResult.
        Intent i = getIntent();
        i.putExtra(RESULT_DATA_KEY_RESPONSE, result);
        this.setResult(RESULT_OK, i);
        // Finishing hands RESULT_OK and the intent to the activity that started this one for a
        // result.
        finish();
    }



    private void failAndGoBackToPreviousActivity(NormalResult normalResult) {
        Intent i = this.getIntent();
        i.putExtra(RESULT_DATA_KEY_RESPONSE, normalResult);
        this.setResult(RESULT_CODE_VC_PC_NOT_MATCH, i);
        finish();
    }



    private long saveBankAccountToDB(BankAccountEntity bankAccountEntity) {
        BankAccountService bankAccountService = new BankAccountService(this);
        return bankAccountService.addBankAccountToDB(bankAccountEntity);
    }



    @Override
    protected void resendOTP() {

    }



    private class VerifyBankOtpTask extends AsyncTask<Void,Void,NormalResult> {
        String accountNum = null;
        String merchantId = null;
        String card = null;
        String mappingId = null;
        String otp = null;

        /**
         * Each argument is kept for doInBackground, and a null among them is passed on unchanged.
         */
        public VerifyBankOtpTask(String accountNum, String merchantId, String card, String mappingId, String otp) {
            this.accountNum = accountNum;
            this.merchantId = merchantId;
            this.mappingId = mappingId;
            this.mappingId = mappingId;
            this.otp = otp;
            this.card = card;
        }

        @Override
        protected NormalResult doInBackground(Void... params) {
            // Whatever NormalResult the manager returns, null included, goes straight to
            // onPostExecute.
            return manager.verifyBankOtpAPI(accountNum, merchantId, card, mappingId, otp);
        }
    }
}
