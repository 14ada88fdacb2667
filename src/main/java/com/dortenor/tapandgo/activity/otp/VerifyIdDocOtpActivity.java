/*
 * Runs the OTP screen for identity-document verification on top of AbstractOtpActivity. onCreate
 * builds a Dagger graph that injects the VerifyIdDocActivityManager, hands it to the inherited
 * otpManager, and reads the customer, card, ID and device details from the launching Intent.
 * Resending the OTP calls verifyCustomer again on a background AsyncTask. On success the result
 * records the server's action-perform value and restarts the resend countdown; on failure it shows
 * an error dialog. When validation later completes, a recorded action-perform value makes the
 * screen return RESULT_OK with the registration key to the caller instead of using the base
 * class's completion.
 */
package com.dortenor.tapandgo.activity.otp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.otp.VerifyIdDocActivityManager;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;
import com.dortenor.tapandgo.module.VerifyIdDocOtpActivityModule;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class VerifyIdDocOtpActivity extends AbstractOtpActivity {

    /**
     * Intent extra names; each value equals its constant name, and KEY_ACTION_PERFORM and
     * KEY_IS_TRIAL_AFTER_VC_PC_NOT_MATCH are also written into the result Intent.
     */
    public static final String KEY_IS_TRIAL_AFTER_VC_PC_NOT_MATCH = "KEY_IS_TRIAL_AFTER_VC_PC_NOT_MATCH";
    public static final String KEY_USER_IDENTITY_TYPE = "KEY_USER_IDENTITY_TYPE";
    public static final String KEY_SN = "KEY_SN";
    public static final String KEY_ID_TYPE = "KEY_ID_TYPE";
    public static final String KEY_ID_NUM = "KEY_ID_NUM";
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    public static final String KEY_ATTACHED_IDENTIFIER = "KEY_ATTACHED_IDENTIFIER";
    public static final String KEY_ACTION_PERFORM = "KEY_ACTION_PERFORM";

    /**
     * Activity.RESULT_FIRST_USER is 1, so this code is 2, which keeps it apart from RESULT_OK and
     * RESULT_CANCELED.
     */
    public static final int RESULT_CODE_VC_PC_NOT_MATCH = RESULT_FIRST_USER + 1;

    /**
     * Null until objectGraph.inject runs in onCreate.
     */
    @Inject
    VerifyIdDocActivityManager manager;

    /**
     * When true, the resend request sends null in place of imsi, and the flag is echoed back in
     * the result Intent.
     */
    private boolean isTrialAfterVcPcNotMatch;
    private String userIdentityType;
    private String idType;
    private String idNum;
    private String deviceId;
    private String imsi;

    /**
     * Stays null until a resend succeeds; completeValidation chooses its path on whether this is
     * set.
     */
    private VerifyCustomerResultV2.ActionPerform actionPerform;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds a fresh graph for each activity instance from a module given this activity;
        // inject then fills the @Inject fields through the adapter.
        ObjectGraph objectGraph = ObjectGraph.create(new VerifyIdDocOtpActivityModule(this));
        objectGraph.inject(this);

        // Must come after inject, otherwise the inherited otpManager would be set to null.
        otpManager = manager;

        // Missing extras give false for the flag and null for the strings, and those nulls are
        // passed on unchanged to the verifyCustomer request.
        isTrialAfterVcPcNotMatch = getIntent().getBooleanExtra(KEY_IS_TRIAL_AFTER_VC_PC_NOT_MATCH, false);
        userIdentityType = getIntent().getStringExtra(KEY_USER_IDENTITY_TYPE);
        serialNumber = getIntent().getStringExtra(KEY_SN);
        idType = getIntent().getStringExtra(KEY_ID_TYPE);
        idNum = getIntent().getStringExtra(KEY_ID_NUM);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        imsi = getIntent().getStringExtra(KEY_ATTACHED_IDENTIFIER);
    }

    @Override
    protected void resendOTP() {

        // The arguments are passed as idNum and then idType, which matches the task constructor's
        // idDocNum, idDocType order.
        VerifyCustomerTask verifyCustomerTask = new VerifyCustomerTask(userIdentityType, serialNumber, idNum, idType, deviceId, isTrialAfterVcPcNotMatch ? null : imsi) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog opened here is closed at the end of onPostExecute on every
                // path.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(VerifyCustomerResultV2 resp) {
                super.onPostExecute(resp);

                try {
                    if (resp != null) {
                        String displayMsg;
                        // Locale.CHINESE prints as "zh", so any Chinese locale such as "zh_HK" or
                        // "zh_CN" gets getChiMsg; every other locale, for example "en_US", gets
                        // getEngMsg.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            displayMsg = resp.getChiMsg();
                        } else {
                            displayMsg = resp.getEngMsg();
                        }
                        String serverMsg = resp.getInternalMsg();

                        // A null result code would make this enum switch throw
                        // NullPointerException, which the catch below turns into the generic error
                        // dialog.
                        switch (resp.getResultCode()) {
                            case SUCCESS:
                                // Only this branch sets actionPerform, so only a successful resend
                                // changes what completeValidation does.
                                actionPerform = resp.getActionPerform();
                                triggerResendCounter();
                                break;

                            // Each of these failures shows the server's localized message, passes
                            // the internal message as the second argument, and gives no click
                            // listener, unlike the network cases below.
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case UNKNOWN_ERROR:
                            case SIGNATURE_NOT_MATCH:
                            case NO_ADDRESS_PROOF:
                            case MSISDN_NOT_RETURNED:
                            case PROFILE_NOT_FOUND:
                            case UNEXPECTED_DOCTYPE:
                            case SDN_WEB_SERVICE_ERROR:
                            case ON_LIST:
                            case NO_EFORM_PROOF:
                            case NO_ID_COPY:
                            case REJECTED:
                            case KYC_CARD_RECORD_IS_NOT_FOUND:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case ID_DOC_NUMBER_NOT_MATCHED:
                            case MSISDN_NOT_ALLOW:
                            case VC_PC_ACCOUNT_NOT_MATCHED:
                            case PSG_NO_RESPONSE:
                            case CANNOT_GET_APP_PROFILE:
                            case SEND_SMS_FAIL:
                            case MOBILE_SERVICE_STATUS_NOT_VALID:
                            case UPDATE_TO_DB_FAIL:
                            case GENERATE_PASSWORD_FAIL:
                            case UMAP_SERVER_NO_RESPONSE:
                                Log.e("testing", "Call VerifyCustomer API fail");
                                showErrorDialog(displayMsg, "Call VerifyCustomer API fail\nserver msg= " + serverMsg,
                                        null);
                                break;

                            // Network failures use fixed string resources rather than the server
                            // message, and the dialog's click handler leaves the screen through
                            // onBackPressed.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                                break;

                            // Unlisted codes behave like the listed failures, except that a null
                            // or empty server message is replaced with the generic error string.
                            default:
                                Log.e("testing", "Call VerifyCustomer API fail");
                                if (displayMsg == null || displayMsg.equals("")) {
                                    displayMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                showErrorDialog(displayMsg, "Call VerifyCustomer API fail\nserver msg= " + serverMsg,
                                        null);
                                break;
                        }

                    } else {
                        // A null response means no result object came back, so a generic error is
                        // shown and the click goes back.
                        Log.d("testing", "VerifyCustomerTask, VerifyCustomer API, null resp, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                    }

                } catch (Exception e) {
                    // Any exception in the branches above ends here, including the
                    // NullPointerException from a null result code.
                    Log.d("testing", "VerifyCustomerTask, VerifyCustomer API, onPostExecute, catch");
                    showErrorDialog(
                            getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });
                }

                // Sits after the try/catch so it runs whether handling succeeded, failed or threw.
                dismissProgressDialog();
            }
        };

        // execute runs doInBackground off the main thread, then delivers the result to
        // onPostExecute on the main thread.
        verifyCustomerTask.execute();
    }

    @Override
    protected void completeValidation(String regKey) {
        // Non-null only after a successful resend in this activity instance.
        if (actionPerform != null) {
            Log.i("testing", "OTPValidationTask Success with different action perform");
            // Reuses the launching Intent as result data, so the caller gets back its original
            // extras plus the three added here.
            Intent data = getIntent();
            data.putExtra(KEY_ACTION_PERFORM, actionPerform);
            data.putExtra("OTP_RETURN_REG_KEY", regKey);
            data.putExtra(KEY_IS_TRIAL_AFTER_VC_PC_NOT_MATCH, isTrialAfterVcPcNotMatch);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Without a recorded action-perform value, completion falls back to
            // AbstractOtpActivity's handling.
            super.completeValidation(regKey);
        }
    }

    /**
     * Returns the mismatch code with no data Intent and closes the screen.
     */
    private void failAndGoBackToPreviousActivity() {
        setResult(RESULT_CODE_VC_PC_NOT_MATCH);
        finish();
    }

    /**
     * A non-static inner class, so doInBackground can use the outer activity's injected manager;
     * the constructor copies the request values into the task's own fields.
     */
    private class VerifyCustomerTask extends AsyncTask<Void, Void, VerifyCustomerResultV2> {
        private String userIdentityType;
        private String serialNumber;
        private String idDocNum;
        private String idDocType;
        private String deviceId;
        private String imsi;


        public VerifyCustomerTask(String userIdentityType, String serialNumber, String idDocNum, String idDocType, String deviceId, String imsi) {
            this.userIdentityType = userIdentityType;
            this.serialNumber = serialNumber;
            this.idDocNum = idDocNum;
            this.idDocType = idDocType;
            this.deviceId = deviceId;
            this.imsi = imsi;
        }

        @Override
        protected VerifyCustomerResultV2 doInBackground(Void... params) {
            // Runs on the background thread. The current locale from CommonUtilities is inserted
            // between deviceId and imsi to match the manager's parameter order.
            return manager.verifyCustomer(userIdentityType, serialNumber, idDocNum, idDocType, deviceId, CommonUtilities.getCurrentLocale(), imsi);
        }
    }
}
