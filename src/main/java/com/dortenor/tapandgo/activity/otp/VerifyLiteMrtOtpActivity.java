/*
 * Runs the OTP screen for a card identified by a serial number, on top of AbstractOtpActivity.
 * onCreate injects the VerifyLiteMrtOtpActivityManager through a Dagger graph, gives it to the
 * inherited otpManager, and reads the serial number from the launching Intent. Resending the OTP
 * means querying the card record again with needOtp set to true. A successful reply restarts the
 * resend countdown, and any other outcome shows an error dialog.
 */
package com.dortenor.tapandgo.activity.otp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.otp.VerifyLiteMrtOtpActivityManager;
import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2;
import com.dortenor.tapandgo.module.VerifyLiteMrtOtpActivityModule;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class VerifyLiteMrtOtpActivity extends AbstractOtpActivity {

    /**
     * Null until objectGraph.inject runs in onCreate.
     */
    @Inject
    VerifyLiteMrtOtpActivityManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ObjectGraph objectGraph = ObjectGraph.create(new VerifyLiteMrtOtpActivityModule(this));
        objectGraph.inject(this);

        // Must follow inject so the inherited otpManager receives the injected manager and not
        // null.
        otpManager = manager;
        // A missing extra leaves serialNumber null, and that null is passed on as the userId of
        // the card-record request.
        serialNumber = getIntent().getStringExtra("VERIFY_LITE_MRT_SN_KEY");
    }

    @Override
    protected void resendOTP() {
        getCardRecord();
    }

    private void getCardRecord() {
        // Sends the fixed identity type "PC", the serial number as the user id, the current locale
        // as the SMS language, the device id, and true for needOtp.
        new CheckCardRecordTask("PC", serialNumber, CommonUtilities.getCurrentLocale(), CommonUtilities.getDeviceId(thisContext), true) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Opened before the background call and closed at the end of onPostExecute on
                // every path.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CheckCardRecordResultV2 result) {
                super.onPostExecute(result);

                try {
                    if (result != null) {
                        String displayMsg;
                        // Locale.CHINESE prints as "zh", so locales such as "zh_HK" get getChiMsg;
                        // all other locales get getEngMsg.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            displayMsg = result.getChiMsg();
                        } else {
                            displayMsg = result.getEngMsg();
                        }
                        String serverMsg = result.getInternalMsg();

                        // A null result code would throw NullPointerException in this enum switch,
                        // and the catch below turns that into the generic error dialog.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                triggerResendCounter();
                                break;

                            // The three network outcomes use fixed string resources, and their
                            // dialogs leave the screen through onBackPressed.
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


                            // These listed failures show the server's localized message with the
                            // internal message as the second argument and no click listener.
                            case INVALID_CARD_TIER:
                            case GET_EXCEPTION_FORM_FD:
                            case PSG_NO_RESPONSE:
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case SIGNATURE_NOT_MATCH:
                            case INPUT_VALUE_NOT_COMPLETED:
                                Log.e("testing", "Call CheckCardRecord API fail");
                                showErrorDialog(displayMsg, "Call CheckCardRecord API fail\nserver msg= " + serverMsg,
                                        null);
                                break;

                            // Same as the listed failures, except that a null or empty message is
                            // replaced with the generic error string.
                            default:
                                Log.e("testing", "Call CheckCardRecord API fail");
                                if (displayMsg == null || displayMsg.equals("")) {
                                    displayMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                showErrorDialog(displayMsg, "Call CheckCardRecord API fail\nserver msg= " + serverMsg,
                                        null);
                                break;
                        }

                    } else {
                        // A null result gives the generic error, and clicking the dialog goes
                        // back.
                        Log.d("testing", "CheckCardRecordTask, CheckCardRecord API, null resp, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                    }

                } catch (Exception e) {
                    // Catches any exception thrown while handling the result, including one from a
                    // null result code.
                    Log.d("testing", "CheckCardRecordTask, CheckCardRecord API, onPostExecute, catch");
                    showErrorDialog(
                            getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });
                }

                // Placed after the try/catch so the progress dialog closes on success, failure and
                // exception alike.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * A non-static inner class, so doInBackground reaches the activity's injected manager; the
     * constructor copies the request values into the task's own fields.
     */
    private class CheckCardRecordTask extends AsyncTask<Void, Void, CheckCardRecordResultV2> {
        private String userIdentityType;
        private String userId;
        private String smsLanguage;
        private String deviceId;
        private boolean needOtp;

        public CheckCardRecordTask(String userIdentityType, String userId, String smsLanguage, String deviceId, boolean needOtp) {
            this.userIdentityType = userIdentityType;
            this.userId = userId;
            this.smsLanguage = smsLanguage;
            this.deviceId = deviceId;
            this.needOtp = needOtp;
        }

        @Override
        protected CheckCardRecordResultV2 doInBackground(Void... params) {
            // Runs off the main thread, and its return value, which may be null, is handed to
            // onPostExecute.
            return manager.getCardRecord(userIdentityType, userId, smsLanguage, deviceId, needOtp);
        }
    }
}
