/*
 * Sends one attach request to the manager, using a fixed "VC" identity with the IMSI and masked
 * PAN extras and a fixed "PC" identity with the SN and masked PAN extras, plus a PIN. onCreate
 * injects the manager, reads the launching intent and starts AttachCardTask. The task calls the
 * manager on a worker thread, and its UI-thread callbacks show a progress dialog and then either
 * finish with a result or show an error dialog. Injection has to finish before the task runs,
 * because doInBackground reads the injected manager.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.AttachPcToVcActivityManager;
import com.dortenor.tapandgo.api.model.AttachCardResultV2;
import com.dortenor.tapandgo.module.AttachPcToVcActivityModule;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class AttachPcToVcActivity extends AbstractActivity {

    @Inject
    AttachPcToVcActivityManager manager;

    /**
     * userIdentity and attachUserIdentity are set to fixed literals. The ids and the pin come from
     * getStringExtra, which returns null for a missing key, and are passed to the request
     * unchanged.
     */
    private String userIdentity, userId, attachUserIdentity, attachUserId, pin;

    private String maskedPan;
    private String attachMaskedPan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before getCardRecord: the graph built from the module sets manager, and
        // doInBackground dereferences it on the worker thread.
        ObjectGraph.create(new AttachPcToVcActivityModule(this)).inject(this);

        userIdentity = "VC";
        userId = getIntent().getStringExtra("ATTACH_PC_TO_VC_IMSI_KEY");
        maskedPan = getIntent().getStringExtra("ATTACH_PC_TO_VC_VC_MASKED_PAN_KEY");
        attachUserIdentity = "PC";
        attachUserId = getIntent().getStringExtra("ATTACH_PC_TO_VC_SN_KEY");
        attachMaskedPan = getIntent().getStringExtra("ATTACH_PC_TO_VC_PC_MASKED_PAN_KEY");
        pin = getIntent().getStringExtra("ATTACH_PC_TO_VC_PIN_KEY");

        // Only a fresh start sends the attach request; a screen recreated (for example on
        // rotation) does not send it again.
        if (savedInstanceState == null) {
            getCardRecord();
        }
    }

    private void getCardRecord() {
        // The request values are copied into the task when it is built. execute() runs
        // onPreExecute and onPostExecute on the UI thread and doInBackground on a worker thread.
        new AttachCardTask(userIdentity, userId, maskedPan, attachUserIdentity, attachUserId, attachMaskedPan, pin, CommonUtilities.getCurrentLocale()) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(AttachCardResultV2 resp) {
                super.onPostExecute(resp);
                try {
                    if(resp != null) {
                        String errMsg;
                        // The language is chosen by prefix. Locale.CHINESE prints as "zh", so a
                        // default of "zh_TW" or "zh_CN" uses getChiMsg, while "en_US" uses
                        // getEngMsg.
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errMsg = resp.getChiMsg();
                        }
                        else {
                            errMsg = resp.getEngMsg();
                        }
                        String serverLogMsg = resp.getInternalMsg();
                        final AttachCardResultV2.AttachCardResultCode resultCode = resp.getResultCode();
                        // Switching on a null result code throws NullPointerException, and the
                        // catch below turns it into the generic error dialog.
                        switch (resultCode) {
                            case SUCCESS:
                                // Only SUCCESS returns a result to the caller. Every other branch
                                // shows a dialog whose click calls onBackPressed.
                                completeTask(true);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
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
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                                break;
                            default:
                                // Only unlisted codes get the fallback message; the codes below show the server message as is
                                if(errMsg == null || errMsg.equals("")) {
                                    errMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                            // The default branch has no break, so after filling in its fallback it
                            // runs this shared group too. For the listed codes errMsg is the
                            // server text exactly as returned, and the dialog also gets the
                            // internal server message.
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case GET_EXCEPTION_FORM_FD:
                            case SIGNATURE_NOT_MATCH:
                            case INPUT_VALUE_NOT_COMPLETED:
                                Log.e("testing", "Call AttachCard API fail");
                                showErrorDialog(errMsg, "Call AttachCard API fail" + "\n" + "server msg= " + serverLogMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                                break;
                        }
                    }
                    else {
                        Log.d("testing", "AttachCardTask, null resp, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                }
                catch (Exception e) {
                    Log.d("testing", "AttachCardTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
                // This runs after the switch, the null branch and the catch, so the dialog opened
                // in onPreExecute is closed on each of those paths, on success after finish() was
                // called.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Sets RESULT_OK with a boolean under ATTACH_PC_TO_VC_RESULT_KEY and closes the screen. The
     * only caller is the SUCCESS case, which passes true.
     */
    private void completeTask(boolean retrievedResult) {
        Intent intent = new Intent();
        intent.putExtra("ATTACH_PC_TO_VC_RESULT_KEY", retrievedResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class AttachCardTask extends AsyncTask<Void, Void, AttachCardResultV2> {

        private String userIdentityType, userId;
        private String attachUserIdentityType, attachUserId, pin;
        private String maskedPan, attachMaskedPan;

        public AttachCardTask(String userIdentityType, String userId, String maskedPan, String attachUserIdentityType, String attachUserId, String attachMaskedPan, String pin, String smsLanguage) {
            this.userIdentityType = userIdentityType;
            this.userId = userId;
            this.maskedPan = maskedPan;
            this.attachUserIdentityType = attachUserIdentityType;
            this.attachUserId = attachUserId;
            this.attachMaskedPan = attachMaskedPan;
            this.pin = pin;
        }
        @Override
        protected AttachCardResultV2 doInBackground(Void... params) {
            // Whatever the manager returns, including null, is handed to onPostExecute, which
            // shows the generic error dialog for null.
            return manager.callAttachCardApi(userIdentityType, userId, maskedPan, attachUserIdentityType, attachUserId, attachMaskedPan, pin);
        }
    }
}
