/*
 * Screen that deletes a split bill after the user passes a PIN check, reporting the outcome to its
 * caller. onCreate sets the PIN request code, injects the manager, calls forcePinCheck and reads
 * the MSISDN, encrypted card info and bill id from the intent. When onActivityResult receives
 * RESULT_OK under that request code, it validates the three values and starts DeleteSplitBillTask.
 * The task's background step calls the manager's delete API, and its onPostExecute maps the result
 * code to a dialog. Clicking any of the result dialogs ends the activity, with RESULT_OK and the
 * bill id after success and RESULT_CANCELED otherwise.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.DeleteSplitBillActivityManager;
import com.dortenor.tapandgo.api.model.DeleteSplitBillResultV2;
import com.dortenor.tapandgo.module.DeleteSplitBillActivityModule;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class DeleteSplitBillActivity extends AbstractPINActivity {

    /**
     * Request code passed to the parent in onCreate. onActivityResult acts only on results under
     * this value and ignores all others.
     */
    public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7500;

    /**
     * Extra names the caller must fill. The bill-id key also carries splitBillId back in the
     * result intent on success.
     */
    public static final String KEY_MSISDN = "KEY_MSISDN";
    public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
    public static final String KEY_SPLIT_BILL_ID = "KEY_SPLIT_BILL_ID";

    /**
     * Injected in onCreate and read only by the task's doInBackground, which cannot start before a
     * PIN success arrives.
     */
    @Inject
    DeleteSplitBillActivityManager manager;

    private String msisdn;
    private String encryptedCardInfo;
    private String splitBillId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the parent's onCreate
        // runs.
        setRequestCode(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
        super.onCreate(savedInstanceState);

        ObjectGraph.create(new DeleteSplitBillActivityModule(thisContext)).inject(this);

        // Called before the extras are read. The PIN outcome is handled in onActivityResult, not
        // here.
        forcePinCheck();

        // Not validated here. A missing value is reported only after the PIN check passes.
        msisdn = getIntent().getStringExtra(KEY_MSISDN);
        encryptedCardInfo = getIntent().getStringExtra(KEY_ENCRYPTED_CARD_INFO);
        splitBillId = getIntent().getStringExtra(KEY_SPLIT_BILL_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result before this switch does.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                // Only RESULT_OK counts as a passed PIN; any other result code goes to the else
                // branch.
                if (resultCode == RESULT_OK) {
                    Log.d("testing", "DeleteSplitBillActivity, onActivityResult, PIN validate success");
                    // Null, empty or whitespace-only extras stop the delete before any API call.
                    // The error dialog's click closes the screen as canceled.
                    if (StringUtilities.isNullOrTrimmedEmpty(msisdn) ||
                            StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo) ||
                            StringUtilities.isNullOrTrimmedEmpty(splitBillId)
                    ) {
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionAfterDeclineFailed();
                            }
                        });
                    } else {
                        // There is no confirmation prompt here, so a passed PIN leads straight to
                        // the API call.
                        deleteSplitBill();
                    }
                } else {
                    Log.e("testing", "DeleteSplitBillActivity, onActivityResult, PIN validate fail");

                    // finish runs without setResult, so the caller gets Android's default
                    // RESULT_CANCELED and no bill id.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The success text goes through showErrorDialog. Only its click returns RESULT_OK with the
     * bill id, so the caller can tell which bill was removed.
     */
    private void actionAfterDeclineCompleted() {
        showErrorDialog(R.string.splitbill_delete_successfully, new View.OnClickListener() {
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
    private void actionAfterDeclineFailed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread around the background call,
     * so both can open dialogs.
     */
    private void deleteSplitBill() {
        new DeleteSplitBillTask(encryptedCardInfo, splitBillId, msisdn) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog stays up for the whole call and is removed at the end of
                // onPostExecute.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(DeleteSplitBillResultV2 result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        String displayMessage;
                        // Locale.CHINESE prints as "zh". A default locale of zh_HK therefore takes
                        // the Chinese message, while en_US or fr_FR take the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            displayMessage = result.getChiMsg();
                        } else {
                            displayMessage = result.getEngMsg();
                        }
                        // Used only in the detail text of the failure dialogs, never as the main
                        // message.
                        String serverError = result.getInternalMsg();

                        // A null result code makes this switch throw NullPointerException, which
                        // the catch below turns into the default error dialog.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                actionAfterDeclineCompleted();
                                break;
                            // Transport failures use the app's own strings and ignore the messages
                            // in the result.
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(
                                        getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeclineFailed();
                                            }
                                        });
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(
                                        getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeclineFailed();
                                            }
                                        });
                                break;
                            case NO_INTERNET:
                                showErrorDialog(
                                        R.string.dialog_error_not_connected,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeclineFailed();
                                            }
                                        });
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL:
                            case RETRIEVE_FROM_DB_FAILED:
                            case UPDATE_DB_FAILED:
                            case SPLIT_BILL_DELETED:
                            case SIGNATURE_NOT_MATCH:
                                // Known failures show the server message as is
                                Log.e("testing", "Call DeleteSplitBillTask API fail");
                                showErrorDialog(displayMessage, "Call DeleteSplitBillTask API fail" + "\n" + "server msg= " + serverError,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeclineFailed();
                                            }
                                        });
                                break;
                            // Any code not listed above shows the localized server message when it
                            // has text; otherwise it falls back to the default API error string.
                            default:
                                if (displayMessage == null || displayMessage.equals("")) {
                                    displayMessage = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "Call DeleteSplitBillTask API fail");
                                showErrorDialog(displayMessage, "Call DeleteSplitBillTask API fail" + "\n" + "server msg= " + serverError,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeclineFailed();
                                            }
                                        });
                                break;
                        }

                    } else {
                        // A null result from the manager gets the default error, with a fixed
                        // detail text since there is no internal message to add.
                        Log.e("testing", "DeleteSplitBillTask return null");
                        showErrorDialog(
                                R.string.dialog_error_general_api_default_error,
                                "Call DeleteSplitBillTask API fail",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        actionAfterDeclineFailed();
                                    }
                                });
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    // An exception of either type while handling the result, such as a null result
                    // code, still ends in an error dialog whose click closes the screen as
                    // canceled.
                    Log.e("testing", "DeleteSplitBillTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    actionAfterDeclineFailed();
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
     * three fields are fixed when deleteSplitBill creates the task.
     */
    public class DeleteSplitBillTask extends AsyncTask<Void, Void, DeleteSplitBillResultV2> {

        private String encryptedCardInfo;
        private String splitBillId;
        private String msisdn;

        public DeleteSplitBillTask(String encryptedCardInfo, String splitBillId, String msisdn) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.splitBillId = splitBillId;
            this.msisdn = msisdn;
        }

        @Override
        protected DeleteSplitBillResultV2 doInBackground(Void... params) {
            // Runs off the main thread. Whatever the manager returns, including null, is passed to
            // onPostExecute.
            return manager.callDeleteSplitBillApi(encryptedCardInfo, splitBillId, msisdn);
        }
    }
}
