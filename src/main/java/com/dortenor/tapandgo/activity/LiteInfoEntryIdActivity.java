/*
 * Collects an identity document number, checks its format locally, then asks a backend through the
 * injected manager to verify the customer. It either returns the result to the caller or moves on
 * to an OTP screen whose answer is forwarded back. onCreate reads the caller's extras or the saved
 * state and wires the spinner and buttons. OK validates and calls getOtp, which runs
 * VerifyCustomerTask in the background and branches on the result code in onPostExecute. Fields
 * such as sn, idType, idNum and actionPerform are shared by these steps and saved across
 * recreation. A VC_PC_ACCOUNT_NOT_MATCHED reply triggers one retry without the attached
 * identifier, and that retry flag decides the final result code.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManager;
import com.dortenor.tapandgo.activity.otp.VerifyIdDocOtpActivity;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;
import com.dortenor.tapandgo.module.LiteInfoEntryIdActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class LiteInfoEntryIdActivity extends AbstractActivity implements AdapterView.OnItemSelectedListener {

    // This spinner index is depending on the order of @strings/id_type_array.
    private static final int POSITION_MAURITIUS = 0;
    private static final int POSITION_PASSPORT = 1;

    /**
     * Matches the OTP screen's reply in onActivityResult; any other request code is ignored there.
     */
    private static final int REQUEST_CODE_GO_TO_OTP = 1001;

    /**
     * Custom result codes for the caller. Back gives 2, a success that needed the retry gives 3,
     * and a missing KYC record gives 4 when the caller asked for it.
     */
    public static final int RESULT_CODE_USER_CLICKED_BACK = 2;
    public static final int RESULT_CODE_VC_PC_NOT_MATCH = 3;
    public static final int RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND = 4;

    /**
     * Stays null until the object graph is built in onCreate, so anything that calls the backend
     * must run after that.
     */
    @Inject LiteInfoEntryIdActivityManager manager;

    @InjectView(R.id.spinner_id_type) Spinner idTypeSpinner;
    @InjectView(R.id.linearlayout_id_entry) LinearLayout idEntryLinearLayout;
    @InjectView(R.id.edittext_id_check_digit) EditText idCheckDigitEditText;
    @InjectView(R.id.edittext_id_number) EditText idNumberEditText;
    @InjectView(R.id.edittext_passport_number) EditText passportEditText;
    @InjectView(R.id.textview_enter_id_subtitle) TextView subtitleTextview;
    @InjectView(R.id.button_ok) CustomButton buttonOk;
    @InjectView(R.id.button_cancel) CustomButton buttonCancel;
    //Passed from intent
    private String userIdentityType, sn, attachedIdentifier;
    /**
     * Set only from a successful verify response or from saved state. It stays null on a first
     * launch until then.
     */
    private VerifyCustomerResultV2.ActionPerform actionPerform;
    //Retrieved
    private String idType, idNum;
    /**
     * When true, a KYC_CARD_RECORD_IS_NOT_FOUND reply closes the screen with result code 4 instead
     * of showing an error dialog.
     */
    private boolean reportKycNotFound = false; //Passed from intent
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lite_customer_info_id);
        super.onCreate(savedInstanceState);

        // Each activity instance builds its own graph from a module given this activity, which
        // fills the @Inject fields.
        ObjectGraph.create(new LiteInfoEntryIdActivityModule(this)).inject(this);

        setActionBarTitle(getString(R.string.activity_lite_customer_info_id_title));

        // After recreation, saved state replaces the intent extras. On a first launch, idNum and
        // actionPerform start as null.
        if (savedInstanceState != null) {
            restoreSavedInstance(savedInstanceState);
        } else {
            userIdentityType = getIntent().getStringExtra("INPUT_ID_NUM_USER_ID_TYPE_KEY");
            sn = getIntent().getStringExtra("ID_ENTRY_SN_KEY");
            attachedIdentifier = getIntent().getStringExtra("ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY");
            reportKycNotFound = getIntent().getBooleanExtra("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", false);
        }
        // Runs on both paths, so any restored idType is replaced by the first array entry.
        // onItemSelected later sets it from the spinner's selected item.
        idType = getResources().getStringArray(R.array.id_type_array)[0];
        // Default set as MAURITIUS ID NUMBER

        // Set ID Number Label
        String subtitle = String.format(getString(R.string.activity_lite_customer_info_enter_id_number), idType);
        subtitleTextview.setText(subtitle);

        // Set Spinner
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.custom_spinner_wide_space_text_item, getResources().getStringArray(R.array.id_type_array));
        idTypeSpinner.setAdapter(adapter);
        idTypeSpinner.setOnItemSelectedListener(this);

        // Set Submit Button Listener
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idNumberFull;
                // Both known positions read the single visible passport field, upper-cased. Any
                // other position gives "", which is passed to validation as is.
                if (idTypeSpinner.getSelectedItemPosition() == POSITION_MAURITIUS) {
                    idNumberFull = passportEditText.getText().toString().toUpperCase();
                } else if (idTypeSpinner.getSelectedItemPosition() == POSITION_PASSPORT) {
                    idNumberFull = passportEditText.getText().toString().toUpperCase();
                } else {
                    idNumberFull = "";
                }
                // Validation is keyed by the type name in idType. A failure shows an error naming
                // that type and sends no request.
                boolean isValid = CommonUtilities.isValidDocumentId(getResources(), idType, idNumberFull);
                Log.d("testing", idNumberFull + "is " + (isValid ? "valid " : "not valid ") + idType);
                if (isValid) {
                    // The first attempt passes false, so the request carries the attached
                    // identifier.
                    getOtp(false);
                } else {
                    showErrorDialog(String.format(getString(R.string.activity_lite_customer_info_enter_id_invalid), idType),
                            null);
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first type and clears the inputs. If the position actually
                // changes, onItemSelected also runs and clears them again.
                idTypeSpinner.setSelection(0);
                resetFields();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys below must match those read in restoreSavedInstance. Renaming one on only one
        // side loses that value on recreation.
        super.onSaveInstanceState(outState);
        outState.putString("sn", sn);
        outState.putString("idType", idType);
        outState.putString("attachedIdentifier", attachedIdentifier);
        outState.putString("idNum", idNum);
        outState.putSerializable("actionPerform", actionPerform);
        outState.putString("userIdentityType", userIdentityType);
        outState.putBoolean("reportKycNotFound", reportKycNotFound);
    }

    protected void restoreSavedInstance(Bundle savedInstanceState) {
        sn = savedInstanceState.getString("sn");
        idType = savedInstanceState.getString("idType");
        attachedIdentifier = savedInstanceState.getString("attachedIdentifier");
        idNum = savedInstanceState.getString("idNum");
        actionPerform = (VerifyCustomerResultV2.ActionPerform) savedInstanceState.getSerializable("actionPerform");
        userIdentityType = savedInstanceState.getString("userIdentityType");
        reportKycNotFound = savedInstanceState.getBoolean("reportKycNotFound");
    }

    private void resetFields() {
        // Clears all three inputs, including the two inside the hidden layout, so text never
        // carries over between types.
        idNumberEditText.setText("");
        idCheckDigitEditText.setText("");
        passportEditText.setText("");
    }

    /**
     * Copies its inputs at construction, so later changes to the activity's fields do not affect a
     * request already running. getOtp subclasses it anonymously to add the UI callbacks.
     */
    private class VerifyCustomerTask extends AsyncTask<Void, Void, VerifyCustomerResultV2> {
        private String userIdentityType;
        private String smsLanguage;
        private String serialNumber;
        private String idDocNum;
        private String idDocType;
        private String deviceId;
        private String attachedIdentifier;

        public VerifyCustomerTask(String userIdentityType, String serialNumber,
                                  String idDocNum, String idDocType, String smsLanguage, String deviceId,
                                  String attachedIdentifier) {
            this.userIdentityType = userIdentityType;
            this.serialNumber = serialNumber;
            this.idDocNum = idDocNum;
            this.idDocType = idDocType;
            this.smsLanguage = smsLanguage;
            this.deviceId = deviceId;
            this.attachedIdentifier = attachedIdentifier;
        }

        @Override
        protected VerifyCustomerResultV2 doInBackground(Void... input) {
            // Runs on a background thread. The manager receives deviceId before smsLanguage, the
            // reverse of this constructor's parameter order.
            return manager.verifyCustomer(userIdentityType, serialNumber,
                    idDocNum, idDocType, deviceId, smsLanguage, attachedIdentifier);
        }
    }
    /**
     * The flag is false for the user's attempt and true for the single automatic retry. It
     * controls whether the attached identifier is sent and which result code is returned.
     */
    private void getOtp(final boolean isTrialAfterVcPcNotMatch) {

        // Reads the same field the OK handler validated and stores it upper-cased in idNum. The
        // result intents and saved state reuse that value.
        idNum = passportEditText.getText().toString();

        idNum = idNum.toUpperCase();

        VerifyCustomerTask task;


        // On the retry the attached identifier is sent as null. The SMS language comes from the
        // current locale.
        task = new VerifyCustomerTask(userIdentityType, sn, idNum, idType,
                CommonUtilities.getCurrentLocale(),
                CommonUtilities.getDeviceId(thisContext), isTrialAfterVcPcNotMatch ? null : attachedIdentifier) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown before the request. It is dismissed once at the end of onPostExecute,
                // after every branch including the catch.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(final VerifyCustomerResultV2 resp) {
                super.onPostExecute(resp);

                try {
                    if (resp != null) {
                        String msg;
                        // Locale.CHINESE prints as "zh", so a default locale such as zh_TW picks
                        // the Chinese message and en_US picks the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            msg = resp.getChiMsg();
                        else
                            msg = resp.getEngMsg();

                        String errMsg = resp.getInternalMsg();

                        switch (resp.getResultCode()) {
                            case SUCCESS:
                                // Kept for the result intents. For PC it is the fallback when the
                                // OTP screen returns no action.
                                actionPerform = resp.getActionPerform();

                                // A "VC" identity finishes here without an OTP step. Every other
                                // type goes through the OTP screen and returns through
                                // onActivityResult.
                                if ("VC".equals(userIdentityType)) {
                                    returnSuccessResultForVc(isTrialAfterVcPcNotMatch);
                                } else {
                                    goToOtpValidationActivity(isTrialAfterVcPcNotMatch);
                                }

                                break;
                            case VC_PC_ACCOUNT_NOT_MATCHED:
                                // Retry once without the attached identifier
                                if (!isTrialAfterVcPcNotMatch) {
                                    // Starts a second task with the flag set. Because that task's
                                    // flag is true, a second mismatch shows an error instead of
                                    // retrying again.
                                    getOtp(true);
                                } else {
                                    // An empty or null server message is replaced by the general
                                    // default error text.
                                    if (msg == null || msg.equals("")) {
                                        msg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    Log.e("testing", "Call VerifyCustomer API fail");
                                    showErrorDialog(msg, "Call VerifyCustomer API fail\nserver msg= " + errMsg, null);
                                }
                                break;
                            case NO_INTERNET:
                                // Connection failures show a dialog whose button calls
                                // onBackPressed, so the caller receives result code 2.
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                onBackPressed();
                                            }
                                        });
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                onBackPressed();
                                            }
                                        });
                                break;
                            case KYC_CARD_RECORD_IS_NOT_FOUND:
                                Log.e("testing", "Call VerifyCustomer API fail, KYC_CARD_RECORD_IS_NOT_FOUND, reportKycNotFound = " + reportKycNotFound);
                                // The caller chooses by intent extra whether this case ends the
                                // screen with code 4 or stays on it with an error.
                                if (reportKycNotFound) {
                                    setResult(RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND);
                                    finish();
                                } else {
                                    if (msg == null || msg.equals("")) {
                                        msg = getString(R.string.dialog_error_general_api_default_error);
                                    }

                                    showErrorDialog(msg, "Call VerifyCustomer API fail\nserver msg= " + errMsg, null);
                                }
                                break;
                            case BAD_REQUEST:
                            case REJECTED:
                            case ON_LIST:
                            case SDN_WEB_SERVICE_ERROR:
                            case NOT_FOUND:
                            case UMAP_SERVER_NO_RESPONSE:
                            case PSG_NO_RESPONSE:
                            case MSISDN_NOT_RETURNED:
                            case PROFILE_NOT_FOUND:
                            case UNEXPECTED_DOCTYPE:
                            case MOBILE_SERVICE_STATUS_NOT_VALID:
                            case ID_DOC_NUMBER_NOT_MATCHED:
                            case NO_ADDRESS_PROOF:
                            case NO_ID_COPY:
                            case NO_EFORM_PROOF:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case MSISDN_NOT_ALLOW:
                            case CANNOT_GET_APP_PROFILE:
                            case SEND_SMS_FAIL:
                            case SIGNATURE_NOT_MATCH:
                            case UNKNOWN_ERROR:
                            case GENERATE_PASSWORD_FAIL:
                            // These codes show the server message directly, without the
                            // default-text substitution that the default branch applies.
                            case UPDATE_TO_DB_FAIL: {
                                String returnMsg = "Call VerifyCustomer API fail";
                                Log.e("testing", returnMsg);
                                showErrorDialog(msg, returnMsg + "\nserver msg= " + errMsg, null);
                                break;
                            }
                            default: {
                                // Result codes not listed above fall back to the default text when
                                // the server message is empty.
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                String returnMsg = "Call VerifyCustomer API fail";
                                Log.e("testing", returnMsg);
                                showErrorDialog(msg, returnMsg + "\nserver msg= " + errMsg, null);
                                break;
                            }
                        }
                    } else {
                        // A null response shows the general error, and dismissing it leaves
                        // through onBackPressed.
                        Log.d("testing", "VerifyCustomerTask, null resp, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                    }
                } catch (Exception e) {
                    Log.e("testing", "VerifyCustomerTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });
                }

                dismissProgressDialog();
            }
        };

        task.execute();
    }

    private void goToOtpValidationActivity(final boolean isTrialAfterVcPcNotMatch) {
        // Passes the OTP screen the state it needs to repeat verification, plus the retry flag,
        // which it returns in its result.
        Intent intent = new Intent(this, VerifyIdDocOtpActivity.class);
        intent.putExtra("KEY_IS_TRIAL_AFTER_VC_PC_NOT_MATCH", isTrialAfterVcPcNotMatch);
        intent.putExtra("KEY_USER_IDENTITY_TYPE", userIdentityType);
        intent.putExtra("KEY_SN", sn);
        intent.putExtra("KEY_ID_TYPE", idType);
        intent.putExtra("KEY_ID_NUM", idNum);
        intent.putExtra("KEY_DEVICE_ID", CommonUtilities.getDeviceId(thisContext));

        // The OTP screen gets the identifier only when this activity sent it on the request that
        // just succeeded.
        if (!isTrialAfterVcPcNotMatch) { //Only the first trial passes the attached identifier
            intent.putExtra("KEY_ATTACHED_IDENTIFIER", attachedIdentifier);
        }
        startActivityForResult(intent, REQUEST_CODE_GO_TO_OTP, null);
    }

    private void failAndGoBackToPreviousActivity() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the OTP request is acted on. Any other result leaves this screen
        // open for another attempt.
        if (requestCode == REQUEST_CODE_GO_TO_OTP && resultCode == RESULT_OK) {
            VerifyCustomerResultV2.ActionPerform actionPerform =
                    (VerifyCustomerResultV2.ActionPerform) data.getSerializableExtra("KEY_ACTION_PERFORM");

            boolean isTrialAfterVcPcNotMatch = data.getBooleanExtra("KEY_IS_TRIAL_AFTER_VC_PC_NOT_MATCH", false);
            // Forwards the action and registration key reported by the OTP screen, along with the
            // retry flag it returned.
            returnSuccessResultForPc(isTrialAfterVcPcNotMatch, actionPerform, data.getStringExtra("OTP_RETURN_REG_KEY"));

        }
    }

    /**
     * VC success result: the entered number, type name and stored action. It finishes with code 3
     * if the retry was needed, otherwise RESULT_OK.
     */
    private void returnSuccessResultForVc(final boolean isTrialAfterVcPcNotMatch) {
        Intent intent = new Intent();
        intent.putExtra("INPUT_ID_NUM_ID_NUM_KEY", idNum);
        intent.putExtra("ID_ENTRY_ID_TYPE_KEY", idType);
        intent.putExtra("ID_ENTRY_ACTION_PERFORM_KEY", actionPerform);
        setResult(isTrialAfterVcPcNotMatch ? RESULT_CODE_VC_PC_NOT_MATCH : RESULT_OK, intent);
        finish();
    }

    /**
     * PC success result: the action from the OTP screen wins when it is non-null, otherwise the
     * one stored from the verify response is used, plus the registration key.
     */
    private void returnSuccessResultForPc(final boolean isTrialAfterVcPcNotMatch, VerifyCustomerResultV2.ActionPerform newActionPerform, String regKey) {
        Intent intent = new Intent();
        intent.putExtra("INPUT_ID_NUM_ID_NUM_KEY", idNum);
        intent.putExtra("ID_ENTRY_ID_TYPE_KEY", idType);
        if (newActionPerform != null)
            intent.putExtra("ID_ENTRY_ACTION_PERFORM_KEY", newActionPerform);
        else
            intent.putExtra("ID_ENTRY_ACTION_PERFORM_KEY", actionPerform);

        intent.putExtra("ID_ENTRY_REG_KEY_KEY", regKey);
        setResult(isTrialAfterVcPcNotMatch ? RESULT_CODE_VC_PC_NOT_MATCH : RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Takes the item's text as the document type name used for validation, labels and the
        // request.
        idType = parent.getItemAtPosition(position).toString();
        idTypeSpinner.setSelection(position);
        // Switching type clears any number already typed.
        resetFields();

        // This spinner index is depending on the order of @strings/id_type_array.
        switch (idTypeSpinner.getSelectedItemPosition()) {
            case POSITION_MAURITIUS:
                CommonUtilities.setEditTextMaxLength(passportEditText, 14);
                idEntryLinearLayout.setVisibility(View.GONE);
                passportEditText.setVisibility(View.VISIBLE);

                break;
            case POSITION_PASSPORT:
                CommonUtilities.setEditTextMaxLength(passportEditText, 20);
                idEntryLinearLayout.setVisibility(View.GONE);
                passportEditText.setVisibility(View.VISIBLE);
                break;
        }
        // Set ID Number Label
        String subtitle = String.format(getString(R.string.activity_lite_customer_info_enter_id_number), idType);
        subtitleTextview.setText(subtitle);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Also called by the error dialogs' buttons, so any exit this way reports code 2 to the
     * caller.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CODE_USER_CLICKED_BACK);
        finish();
    }
}
