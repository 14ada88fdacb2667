/*
 * Screen that asks the user to confirm declining a split bill and reports the outcome to its
 * caller. onCreate injects the manager and reads the MSISDN, encrypted card info and bill id from
 * the launching intent. It then shows either an error dialog, when any of them is missing, or a
 * yes/no prompt. A yes starts DeclineSplitBillTask: its background step calls the manager's
 * decline API, and its onPostExecute maps the result code to a dialog. Clicking any of the result
 * dialogs ends the activity, with RESULT_OK and the bill id after success and RESULT_CANCELED
 * otherwise.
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
import com.dortenor.tapandgo.activity.manager.splitbill.DeclineSplitBillActivityManager;
import com.dortenor.tapandgo.api.model.DeclineSplitBillResultV2;
import com.dortenor.tapandgo.module.DeclineSplitBillActivityModule;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class DeclineSplitBillActivity extends AbstractActivity {

    /**
     * Extra names the caller must fill. The bill-id key also carries splitBillId back in the
     * result intent on success.
     */
    public static final String KEY_MSISDN = "KEY_MSISDN";
    public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
    public static final String KEY_SPLIT_BILL_ID = "KEY_SPLIT_BILL_ID";

    /**
     * Filled by the ObjectGraph injection in onCreate. It is read only from the task's
     * doInBackground, which cannot start before that injection.
     */
    @Inject
    DeclineSplitBillActivityManager manager;

    /**
     * Copied from the intent in onCreate and handed to the task unchanged.
     */
    private String msisdn;
    private String encryptedCardInfo;
    private String splitBillId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and before any dialog can start the task, so manager is set by
        // the time doInBackground needs it. The module receives the activity's thisContext.
        ObjectGraph.create(new DeclineSplitBillActivityModule(thisContext)).inject(this);

        msisdn = getIntent().getStringExtra(KEY_MSISDN);
        encryptedCardInfo = getIntent().getStringExtra(KEY_ENCRYPTED_CARD_INFO);
        splitBillId = getIntent().getStringExtra(KEY_SPLIT_BILL_ID);

        // A null, empty or whitespace-only value in any of the three extras means no API call is
        // made. The user sees a general app error, and the click closes the screen as canceled.
        if (StringUtilities.isNullOrTrimmedEmpty(msisdn) ||
                StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo) ||
                StringUtilities.isNullOrTrimmedEmpty(splitBillId)
        ) {
            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionAfterDeletionFailed();
                }
            });
        } else {
            // The title is null. The first listener starts the decline; the second returns
            // RESULT_CANCELED without touching the API.
            showYesNoDialog(
                    null,
                    getString(R.string.splitbill_detail_decline_bill_confirmation),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            declineSplitBill();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
        }
    }

    /**
     * Success is shown through showErrorDialog with the success text. Only when the user clicks
     * does the activity return RESULT_OK plus the bill id, so the caller can tell which bill
     * changed.
     */
    private void actionAfterDeletionCompleted() {
        showErrorDialog(R.string.splitbill_decline_successfully, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(KEY_SPLIT_BILL_ID, splitBillId);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Common end for every failure path: RESULT_CANCELED with no result data.
     */
    private void actionAfterDeletionFailed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The anonymous subclass adds the UI steps around the background call. AsyncTask runs
     * onPreExecute and onPostExecute on the main thread, so both can open dialogs.
     */
    private void declineSplitBill() {
        new DeclineSplitBillTask(encryptedCardInfo, splitBillId, msisdn) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog stays up for the whole call and is removed at the end of
                // onPostExecute.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(DeclineSplitBillResultV2 result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        String displayMessage;
                        // Locale.CHINESE prints as "zh". A default locale of zh_HK or zh_TW
                        // therefore takes the Chinese message, while en_US takes the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            displayMessage = result.getChiMsg();
                        } else {
                            displayMessage = result.getEngMsg();
                        }
                        // Used only in the second, detail text of the failure dialogs, never as
                        // the main message.
                        String serverError = result.getInternalMsg();

                        // A null result code makes this switch throw NullPointerException, which
                        // the catch below turns into the default error dialog.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                actionAfterDeletionCompleted();
                                break;
                            // Transport failures use the app's own strings and ignore the messages
                            // in the result.
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(
                                        getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeletionFailed();
                                            }
                                        });
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(
                                        getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeletionFailed();
                                            }
                                        });
                                break;
                            case NO_INTERNET:
                                showErrorDialog(
                                        R.string.dialog_error_not_connected,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeletionFailed();
                                            }
                                        });
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INVALID_PARAMETERS_INCORRECT_SIGNATURE:
                            case RETRIEVE_FROM_DB_FAILED:
                            case UPDATE_DB_FAILED:
                            case PAYMENT_STATUS_CHANGED_ALREADY:
                            case SIGNATURE_NOT_MATCH:
                                // Known failures show the server message as is
                                Log.e("testing", "Call DeclineSplitBillTask API fail");
                                showErrorDialog(displayMessage, "Call DeclineSplitBillTask API fail" + "\n" + "server msg= " + serverError,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeletionFailed();
                                            }
                                        });
                                break;
                            // Any code not listed above shows the localized server message when it
                            // has text; otherwise it falls back to the default API error string.
                            default:
                                if (displayMessage == null || displayMessage.equals("")) {
                                    displayMessage = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "Call DeclineSplitBillTask API fail");
                                showErrorDialog(displayMessage, "Call DeclineSplitBillTask API fail" + "\n" + "server msg= " + serverError,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeletionFailed();
                                            }
                                        });
                                break;
                        }

                    } else {
                        // A null result from the manager gets the default error, with a fixed
                        // detail text since there is no internal message to add.
                        Log.e("testing", "DeclineSplitBillTask return null");
                        showErrorDialog(
                                R.string.dialog_error_general_api_default_error,
                                "Call DeclineSplitBillTask API fail",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        actionAfterDeletionFailed();
                                    }
                                });
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    // An exception of either type while handling the result, such as a null result
                    // code, still ends in an error dialog whose click closes the screen as
                    // canceled.
                    Log.e("testing", "DeclineSplitBillTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    actionAfterDeletionFailed();
                                }
                            });
                }
                // Outside the try, so it runs after both the normal paths and the catch. Any
                // dialog opened above is already showing when the progress dialog goes away.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * A non-static inner class, so doInBackground can reach the activity's injected manager. The
     * three fields are fixed at construction.
     */
    public class DeclineSplitBillTask extends AsyncTask<Void, Void, DeclineSplitBillResultV2> {

        private String encryptedCardInfo;
        private String splitBillId;
        private String msisdn;

        public DeclineSplitBillTask(String encryptedCardInfo, String splitBillId, String msisdn) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.splitBillId = splitBillId;
            this.msisdn = msisdn;
        }

        @Override
        protected DeclineSplitBillResultV2 doInBackground(Void... params) {
            // Runs off the main thread. Whatever the manager returns, including null, is passed to
            // onPostExecute.
            return manager.callDeclineSplitBillApi(encryptedCardInfo, splitBillId, msisdn);
        }
    }
}
