/*
 * Screen for sending a one-time password again. It reads the user's identity type, serial number,
 * phone number, SMS language and device id from the launching intent. On resendOTP, an override of
 * a superclass hook, it calls the injected manager's generateOtp off the UI thread. A success code
 * restarts the resend counter. Timeouts, no connection, a null response or an exception show an
 * error dialog whose button goes back. Server-side failure codes show the server's message, picked
 * by device language, with the internal message as detail.
 */
package com.dortenor.tapandgo.activity.otp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.otp.VerifyMrtOtpActivityManager;
import com.dortenor.tapandgo.api.model.GenerateOtpResultV2;
import com.dortenor.tapandgo.module.VerifyMrtOtpActivityModule;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class VerifyMrtOtpActivity extends AbstractOtpActivity {

    /*
     * Intent extra keys
     */
    public static final String KEY_USER_IDENTITY_TYPE = "KEY_USER_IDENTITY_TYPE";
    public static final String KEY_SN = "KEY_SN";
    public static final String KEY_MSISDN = "KEY_MSISDN";
    public static final String KEY_SMS_LANGUAGE = "KEY_SMS_LANGUAGE";
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    @Inject
    VerifyMrtOtpActivityManager manager;
    private String userIdentityType;
    private String msisdn;
    private String smsLanguage;
    private String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inject
        ObjectGraph objectsGraph = ObjectGraph.create(new VerifyMrtOtpActivityModule(this));
        objectsGraph.inject(this);
        // This must come after inject, or the superclass would receive a null manager; it gives
        // AbstractOtpActivity the same manager this class uses.
        otpManager = manager;

        // getStringExtra yields null for a missing key, and such nulls are passed on unchanged to
        // generateOtp; serialNumber is a superclass field, not one declared here.
        userIdentityType = getIntent().getStringExtra(KEY_USER_IDENTITY_TYPE);
        serialNumber = getIntent().getStringExtra(KEY_SN);
        msisdn = getIntent().getStringExtra(KEY_MSISDN);
        smsLanguage = getIntent().getStringExtra(KEY_SMS_LANGUAGE);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
    }

    /**
     * The five values are copied at construction, so a request uses the values current when
     * resendOTP ran. doInBackground runs on a worker thread and hands the manager's result to
     * onPostExecute on the UI thread.
     */
    private class SendOtpTask extends AsyncTask<Void, Void, GenerateOtpResultV2> {

        private String userIdentityType;
        private String serialNumber;
        private String msisdn;
        private String smsLanguage;
        private String deviceId;

        public SendOtpTask(String userIdentityType, String serialNumber, String msisdn, String smsLanguage, String deviceId) {
            this.userIdentityType = userIdentityType;
            this.serialNumber = serialNumber;
            this.msisdn = msisdn;
            this.smsLanguage = smsLanguage;
            this.deviceId = deviceId;
        }
        
        @Override
        protected GenerateOtpResultV2 doInBackground(Void... params) {
            return manager.generateOtp(userIdentityType, serialNumber, msisdn, smsLanguage, deviceId);
        }
    };

    @Override
    protected void resendOTP() {
        new SendOtpTask(userIdentityType, serialNumber, msisdn, smsLanguage, deviceId) {
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog opens on the UI thread before the request starts and is closed at the
                // end of onPostExecute.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }
            
            @Override
            protected void onPostExecute(GenerateOtpResultV2 resp) {
                super.onPostExecute(resp);

                try {
                    if (resp != null) {
                        String msg = null;
                        String chiMsg = null;
                        String engMsg = null;
                        String internalMsg = null;
                        chiMsg = resp.getChiMsg();
                        engMsg = resp.getEngMsg();
                        internalMsg = resp.getInternalMsg();
                        
                        // Default locale strings such as zh_TW or zh_CN start with zh, the string
                        // of Locale.CHINESE, so they get the Chinese message; any other locale,
                        // such as en_US, gets the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = chiMsg;
                        } else {
                            msg = engMsg;
                        }

                        // If the result code is null, the switch throws a NullPointerException,
                        // which the catch below turns into the generic error dialog.
                        switch (resp.getResultCode()) {
                            case SUCCESS:
                                // Success only restarts the resend countdown; no dialog is shown.
                                triggerResendCounter();
                                break;
                            case CONNECTION_TIMEOUT:
                                // The three connection failures use local strings instead of the
                                // server message, and their button leaves the screen through
                                // onBackPressed.
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                onBackPressed();
                                            }
                                        });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                onBackPressed();
                                            }
                                        });
                                break;

                            case NO_INTERNET:
                                showErrorDialog(
                                        R.string.dialog_error_not_connected,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                onBackPressed();
                                            }
                                        });
                                break;

                            // These server-reported failures show the localized server message,
                            // with the internal message as a second text, and pass no click
                            // listener, unlike the connection failures, which go back.
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case UMAP_SERVER_NO_RESPONSE:
                            case CANNOT_GET_APP_PROFILE:
                            case SEND_SMS_FAIL:
                            case SIGNATURE_NOT_MATCH:
                            case UNKNOWN_ERROR:
                            case GENERATE_PASSWORD_FAIL:
                            case UPDATE_TO_DB_FAIL:
                                Log.e("testing", "Call GenerateOtp API fail");
                                showErrorDialog(msg, "Call GenerateOtp API fail\nserver msg= "+internalMsg, null);
                                break;

                            default:
                                // Unlisted codes fall back to the generic local message when the
                                // server sent none, for example an empty engMsg on an English
                                // device.
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "Call GenerateOtp API fail");
                                showErrorDialog(msg, "Call GenerateOtp API fail\nserver msg= "+internalMsg, null);
                                break;
                        }
                    } else {
                        Log.d("testing", "SendOtpTask, GenerateOtp API, null resp, catch");
                        // A null response is handled like a failed call: it shows the generic
                        // message, and the button goes back.
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                    }

                } catch (Exception e) {
                    Log.d("testing", "SendOtpTask, GenerateOtp API, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });
                }
                // This line is reached after both the normal path and the catch, so the progress
                // dialog opened in onPreExecute is closed in either case.
                dismissProgressDialog();
            }
        }.execute();
    };
}
