/*
 * Drives the OTP step of re-adding a bank account. It reads the account and customer details from
 * the launching intent, lets the user submit an OTP through the inherited OK button and text
 * field, and verifies it on a background task. On success the activity returns RESULT_OK with the
 * server response attached and closes. Resending re-runs the registration call with a device
 * public key, which is created first if none exists. Both network calls go through the injected
 * manager.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.cashinout.ReAddBankAccountActivityManager;
import com.dortenor.tapandgo.activity.otp.AbstractOtpActivity;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.api.model.RegisterBankAccountResult;
import com.dortenor.tapandgo.database.entity.BankAccountEntity;
import com.dortenor.tapandgo.database.service.BankAccountService;
import com.dortenor.tapandgo.module.ReAddBankAccountActivityModule;
import com.dortenor.tapandgo.utilities.androidkeystore.AndroidKeyStoreRSAUtils;
import com.dortenor.tapandgo.utilities.androidkeystore.model.KeyPairModel;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Relies on the superclass for okButton, otpEditText, checkOTP and the dialog helpers, and
 * overrides its resendOTP hook.
 */
public class ReAddBankAccountActivity extends AbstractOtpActivity {

  private BankAccountEntity bankAccountEntity = null;


  public static final int OTP_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7501;


  /**
   * Request code checked in onActivityResult; a child started with it that returns RESULT_OK makes
   * this activity finish with RESULT_OK too.
   */
  public static final int REQUEST_CODE_ADD_BANK_ACCOUNT_RESULT_ACTIVITY = 1;
  /**
   * RESULT_FIRST_USER + 1 keeps this code apart from RESULT_OK, RESULT_CANCELED and
   * RESULT_FIRST_USER itself.
   */
  public static final int RESULT_CODE_VC_PC_NOT_MATCH = Activity.RESULT_FIRST_USER + 1;
  /**
   * Extra key under which the server's NormalResult is put on the result intent.
   */
  public static final String RESULT_DATA_KEY_RESPONSE = "RESULT_DATA_KEY_RESPONSE";

  /**
   * Set by graph.inject in onCreate and null before that, so neither task can run before onCreate.
   */
  @Inject
  ReAddBankAccountActivityManager manager;

  private String merchantId = null;
  private String card = null;
  private String accountNum = null;
  private String accNickName;
  private String mappingId = null;
  String nid, phone, name;


  /**
   * Keys the caller must use for the extras read in initData; a missing key leaves the matching
   * field null, and that null is passed on as is to the API calls.
   */
  public static final String INTENT_KEY_BANK_MERCHANT_ID = "INTENT_KEY_BANK_MERCHANT_ID";
  public static final String INTENT_KEY_CARD = "INTENT_KEY_CARD";
  public static final String INTENT_KEY_BANK_ACCOUNT_NUM = "INTENT_KEY_BANK_ACCOUNT_NUM";
  public static final String INTENT_KEY_NICK_NAME = "INTENT_KEY_NICK_NAME";
  public static final String INTENT_KEY_NID = "INTENT_KEY_NID";
  public static final String INTENT_KEY_PHONE = "INTENT_KEY_PHONE";
  public static final String INTENT_KEY_NAME = "INTENT_KEY_NAME";
  public static final String INTENT_KEY_MAPPING_ID = "INTENT_KEY_MAPPING_ID";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection runs before initView installs the click listener, so manager is already set
    // whenever a task can start.
    ObjectGraph graph = ObjectGraph.create(new ReAddBankAccountActivityModule(this));
    graph.inject(this);
    initData();
    initView();
  }

  /**
   * Copies each extra into a field; with no intent every field stays null.
   */
  private void initData() {
    final Intent intent = getIntent();
    if (intent == null) {
      return;
    } else {
      final Bundle bundle = intent.getExtras();

      merchantId = bundle.getString(INTENT_KEY_BANK_MERCHANT_ID);
      card = bundle.getString(INTENT_KEY_CARD);
      accountNum = bundle.getString(INTENT_KEY_BANK_ACCOUNT_NUM);
      accNickName = bundle.getString(INTENT_KEY_NICK_NAME);
      nid = bundle.getString(INTENT_KEY_NID);
      phone = bundle.getString(INTENT_KEY_PHONE);
      name = bundle.getString(INTENT_KEY_NAME);
      mappingId = bundle.getString(INTENT_KEY_MAPPING_ID);

    }

  }

  private void initView() {

    // checkOTP from the superclass decides whether the text is acceptable; rejected input shows an
    // error and makes no network call.
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String OTPstr = otpEditText.getText().toString();
        if (checkOTP(OTPstr)) {
          validateOTP(OTPstr);
        } else {
          showErrorDialog(R.string.activity_otp_invalid_msg, null);
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Calls super first so the superclass also receives every result.
    super.onActivityResult(requestCode, resultCode, data);

    // Other request codes are ignored here, and a non-OK result from the child leaves this
    // activity open.
    if (requestCode == REQUEST_CODE_ADD_BANK_ACCOUNT_RESULT_ACTIVITY) {
      if (resultCode == Activity.RESULT_OK) {
        setResult(Activity.RESULT_OK);
        finish();
        return;
      }
      return;
    }
  }

  @Override
  protected void resendOTP() {

    // A new key pair is generated only when no public key exists, so repeated resends reuse the
    // same key.
    KeyPairModel keyPairModel = new KeyPairModel(this);
    if (keyPairModel.getPublicKey() == null) {
      keyPairModel.generateNewKeyPair();
    }

    // The public key is turned into a string and sent as deviceKey; the last argument,
    // sequenceNum, is null.
    RegisterBankAccountTask task = new RegisterBankAccountTask(merchantId, card, AndroidKeyStoreRSAUtils.publicKeyToString(keyPairModel.getPublicKey()), accountNum, accNickName, nid, phone, name, null) {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before doInBackground runs; it is dismissed at the end of
        // onPostExecute after the try/catch, so it closes on every path, including caught
        // exceptions.
        showProgressDialog("", getString(R.string.dialog_progress_loading));
      }

      @Override
      protected void onPostExecute(RegisterBankAccountResult result) {
        super.onPostExecute(result);
        try {

          if (result != null) {
            String message = result.getEngMsg();
            String errorCode = result.getInternalMsg();

            switch (result.getResultCode()) {
              // On success no dialog is shown; only the progress dialog closes and the screen
              // stays open for OTP entry.
              case SUCCESS:
                break;
              // BAD_REQUEST and NOT_FOUND show the server's English message as is, while the
              // default case swaps a null or "" message for the generic error string.
              case BAD_REQUEST:
              case NOT_FOUND:
                Log.e("testing", "CreateBillApiV2 fail");
                showErrorDialog(message, "CreateBillApiV2 fail\nserver msg= " + errorCode, null);
                break;
              case NO_INTERNET:
                showErrorDialog(R.string.dialog_error_not_connected, null);
                break;
              case CONNECTION_TIMEOUT:
                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                break;
              case SOCKET_TIMEOUT:
                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                break;
              default:
                Log.e("testing", "CreateBillApiV2 fail");
                if (message == null || message.equals("")) {
                  message = getString(R.string.dialog_error_general_api_default_error);
                }
                showErrorDialog(message, "CreateBillApiV2 fail\nserver msg= " + errorCode, null);
                break;
            }
          } else {
            Log.e("testing", "BillPaymentCreateBillActivity return null");
            showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
          }
        } catch (NullPointerException
          | IllegalStateException e
          ) {
          // A NullPointerException or IllegalStateException thrown while reading the result or
          // showing a dialog falls back to the generic error message.
          Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
          showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
        }
        dismissProgressDialog();
      }
    };
    task.execute();
  }

  protected void validateOTP(String OTPstr) {

    Log.v("testing", "start validateOTP");
    // Arguments follow the constructor order of accountNum, merchantId, card, mappingId, otp,
    // which differs from the activity's field order.
    VerifyBankOtpTask task = new VerifyBankOtpTask(accountNum, merchantId, card, mappingId, OTPstr) {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog("", getString(R.string.dialog_progress_loading));
      }

      @Override
      protected void onPostExecute(NormalResult normalResult) {
        super.onPostExecute(normalResult);
        // Here the dialog is dismissed before the result is handled, unlike in resendOTP, so it is
        // already gone when successValidation finishes the activity.
        dismissProgressDialog();
        try {
          if (normalResult != null) {
            String message;
            // Locale.CHINESE.toString() is "zh", so a default locale of "zh_TW" or "zh_CN" selects
            // the Chinese message, and "en_US" selects the English one.
            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
              message = normalResult.getChiMsg();
            } else {
              message = normalResult.getEngMsg();
            }

            String errorCode = normalResult.getInternalMsg();

            switch (normalResult.getResultCode()) {
              case SUCCESS:
                // Only this case ends the activity; every other case leaves it open for another
                // attempt.
                successValidation(normalResult);
                break;
              case BAD_REQUEST:
              case NOT_FOUND:
                Log.e("testing", "CreateBillApiV2 fail");
                showErrorDialog(message, "CreateBillApiV2 fail\nserver msg= " + errorCode, null);
                break;
              case NO_INTERNET:
                showErrorDialog(R.string.dialog_error_not_connected, null);
                break;
              case CONNECTION_TIMEOUT:
                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                break;
              case SOCKET_TIMEOUT:
                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                break;
              default:

                Log.e("testing", "CreateBillApiV2 fail");
                // With a null or empty message, for example "", the generic error string is shown
                // instead.
                if (message == null || message.equals("")) {
                  message = getString(R.string.dialog_error_general_api_default_error);
                }
                showErrorDialog(message, "CreateBillApiV2 fail\nserver msg= " + errorCode, null);
                break;
            }
          } else {
            Log.e("testing", "DeleteBankAccountTask return null");
            showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
          }
        } catch (NullPointerException
          | IllegalStateException e
          ) {
          Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);
          showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
        }
      }
    };
    task.execute();
  }

  /**
   * Reuses the launching intent as the result data, so the caller gets back its own extras plus
   * the response under RESULT_DATA_KEY_RESPONSE.
   */
  private void successValidation(NormalResult result) {
    android.util.Log.i("testing", "OTPValidationTask Success with different action perform");
    Intent i = getIntent();
    i.putExtra(RESULT_DATA_KEY_RESPONSE, result);
    setResult(Activity.RESULT_OK, i);
    finish();
  }

  /**
   * Same as successValidation, but sets RESULT_CODE_VC_PC_NOT_MATCH so the caller can tell this
   * outcome apart from RESULT_OK.
   */
  private void failAndGoBackToPreviousActivity(NormalResult result) {
    Intent i = getIntent();
    i.putExtra(RESULT_DATA_KEY_RESPONSE, result);
    setResult(RESULT_CODE_VC_PC_NOT_MATCH, i);
    finish();
  }

  /**
   * Returns the row id that BankAccountService reports for the inserted entity.
   */
  private long saveBankAccountToDB(BankAccountEntity entity) {
    BankAccountService bankAccountService = new BankAccountService(this);

    long id = -1;
    id = bankAccountService.addBankAccountToDB(entity);

    return id;
  }


  /**
   * An inner class, so doInBackground can reach the activity's manager. Its fields shadow the
   * activity's fields of the same names and hold the values captured at construction.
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

    public RegisterBankAccountTask(String merchantId, String card, String deviceKey, String accountNum,
                                   String accountNickName, String nid, String phone, String name, String sequenceNum) {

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
      return manager.registerBankAccountAPI(merchantId, card, deviceKey, accountNum, accountNickName,
        nid, phone, name, sequenceNum);
    }
  }


  /**
   * Same pattern as RegisterBankAccountTask: it captures the OTP and account identifiers and calls
   * the manager in the background.
   */
  private class VerifyBankOtpTask extends AsyncTask<Void, Void, NormalResult> {
    String accountNum = null;
    String merchantId = null;
    String card = null;
    String mappingId = null;
    String otp = null;

    public VerifyBankOtpTask(String accountNum, String merchantId, String card, String mappingId, String otp) {
      this.accountNum = accountNum;
      this.merchantId = merchantId;
      this.card = card;
      this.mappingId = mappingId;
      this.otp = otp;
    }

    @Override
    protected NormalResult doInBackground(Void... params) {
      // Returns the manager's NormalResult, which validateOTP's onPostExecute checks for null
      // before switching on its result code.
      return manager.verifyBankOtpAPI(accountNum, merchantId, card, mappingId, otp);
    }
  }

}
