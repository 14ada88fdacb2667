/*
 * Sends a split-bill reminder for the phone number, encrypted card info and split bill id passed
 * in the launch intent. In onCreate the activity first injects its manager through a Dagger object
 * graph and then reads the three extras. It then either fails at once or starts a background
 * AsyncTask that calls the manager. The task's result code picks a dialog to show. Success returns
 * RESULT_OK with the split bill id, and every other path ends with RESULT_CANCELED once the user
 * dismisses the dialog.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.SendReminderActivityManager;
import com.dortenor.tapandgo.api.model.SendReminderResultV2;
import com.dortenor.tapandgo.module.SendReminderActivityModule;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class SendReminderActivity extends AbstractActivity {

    /**
     * Set by objectGraph.inject in onCreate and null before that, so the task's doInBackground
     * works only because sendReminder runs after injection.
     */
    @Inject SendReminderActivityManager manager;

    /**
     * These three values are read once from the intent in onCreate and handed to SendReminderTask
     * through its constructor.
     */
    private String encryptedCardInfo;
    private String msisdn;
    private String splitBillId;

    /**
     * Intent extra keys, and KEY_SPLIT_BILL_ID is also used for the result intent sent back to the
     * caller on success.
     */
    public static final String KEY_MSISDN = "KEY_MSISDN";
    public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
    public static final String KEY_SPLIT_BILL_ID = "KEY_SPLIT_BILL_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The graph is built per activity from thisContext, and the injection must stay before
        // sendReminder because the background call goes through manager.
        ObjectGraph objectGraph = ObjectGraph.create(new SendReminderActivityModule(thisContext));
        objectGraph.inject(this);

        msisdn = getIntent().getStringExtra(KEY_MSISDN);
        encryptedCardInfo = getIntent().getStringExtra(KEY_ENCRYPTED_CARD_INFO);
        splitBillId = getIntent().getStringExtra(KEY_SPLIT_BILL_ID);

        // Whitespace-only values count as missing, and if any one of the three is missing no API
        // call is made: the user sees a general error and the screen closes cancelled.
        if (StringUtilities.isNullOrTrimmedEmpty(msisdn) || StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo)
                || StringUtilities.isNullOrTrimmedEmpty(splitBillId)) {
            showErrorDialog(R.string.dialog_error_general_app_error,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionAfterDeclineFailed();
                        }
                    });
        } else {
            sendReminder();
        }

    }
    /**
     * Uses the dialog helper to show the reminder-sent string, and only when that dialog is
     * clicked does the caller receive RESULT_OK with the split bill id.
     */
    private void actionAfterReminderSent() {
        showErrorDialog(R.string.splitbill_reminder_sent,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent output = new Intent();
                        output.putExtra(KEY_SPLIT_BILL_ID, splitBillId);
                        setResult(RESULT_OK, output);
                        finish();
                    }
                });
    }

    /**
     * Shared exit for every failure path, which closes the screen with RESULT_CANCELED and no data
     * intent.
     */
    private void actionAfterDeclineFailed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The anonymous subclass adds the UI-thread callbacks, and the task gets the field values as
     * they are at creation time.
     */
    private void sendReminder() {
        new SendReminderTask(encryptedCardInfo, splitBillId, msisdn) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(SendReminderResultV2 sendReminderResultV2) {
                super.onPostExecute(sendReminderResultV2);
                try {
                    if (sendReminderResultV2 != null) {
                        String errorMessage = null;
                        // The default locale's string is matched by prefix against Locale.CHINESE,
                        // which is "zh", so "zh_HK" picks getChiMsg while "en_US" picks getEngMsg.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMessage = sendReminderResultV2.getChiMsg();
                        } else {
                            errorMessage = sendReminderResultV2.getEngMsg();
                        }
                        String loggingMessage = sendReminderResultV2.getInternalMsg();

                        // If getResultCode returns null, the enum switch throws
                        // NullPointerException, which the catch below turns into the general error
                        // dialog.
                        switch (sendReminderResultV2.getResultCode()) {
                            case SUCCESS:
                                actionAfterReminderSent();
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        actionAfterDeclineFailed();
                                    }
                                });
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        actionAfterDeclineFailed();
                                    }
                                });
                                break;
                            // These codes show the server-supplied localized message plus a second
                            // text with the internal message. Unlike the default branch,
                            // errorMessage gets no fallback here when it is null or empty.
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL:
                            case SIGNATURE_NOT_MATCH:
                                Log.e("testing", "Call SendReminder API fail");
                                showErrorDialog(errorMessage,
                                        "Call SendReminder API fail" +
                                        "\nserver msg= " + loggingMessage,
                                        new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        actionAfterDeclineFailed();
                                    }
                                });
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected,
                                        new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        actionAfterDeclineFailed();
                                    }
                                });
                                break;
                            // Unlisted codes fall back to the general default string only when the
                            // server message is null or empty.
                            default:
                                if (errorMessage == null || errorMessage.equals("")) {
                                    errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                }

                                Log.e("testing", "Call SendReminder API fail");
                                showErrorDialog(errorMessage,
                                        "Call SendReminder API fail" +
                                        "\nserver msg= " + loggingMessage,
                                        new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        actionAfterDeclineFailed();
                                    }
                                });
                        }
                    } else {
                        // sendReminderResultV2 == null
                        Log.e("testing", "SendReminder return null");
                        // A null result, from the manager returning nothing, shows the general
                        // default error together with a fixed detail text.
                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "Call SendReminder API fail",
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                actionAfterDeclineFailed();
                            }
                        });
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "SendReminderTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(
                            R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionAfterDeclineFailed();
                        }
                    });
                }
                // This runs after every branch, including the catch, so the progress dialog shown
                // in onPreExecute is dismissed after the result dialog has been shown.
                dismissProgressDialog();
            }
        }.execute();

    }

    /**
     * An inner, non-static class, so doInBackground can reach the activity's injected manager
     * while keeping its own copies of the three request values.
     */
    public class SendReminderTask extends AsyncTask<Void, Void, SendReminderResultV2> {

        private String encryptedCardInfo;
        private String splitBillId;
        private String msisdn;

        public SendReminderTask(String encryptedCardInfo,
                                String splitBillId,
                                String msisdn) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.splitBillId = splitBillId;
            this.msisdn = msisdn;
        }
        @Override
        protected SendReminderResultV2 doInBackground(Void... params) {
            // Runs off the UI thread, and whatever the manager returns, null included, is passed
            // to onPostExecute.
            return manager.callSendReminderApi(encryptedCardInfo,
                    splitBillId, msisdn);
        }
    }
}
