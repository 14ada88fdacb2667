/*
 * Shows the result of a payment. onCreate shows a loading dialog and starts the secure element
 * connection, and serviceConnected then stores the MPP engine and starts GetTransactionInfoTask.
 * That task takes the result info from the launching intent's bundle, or builds it from the
 * engine's transaction info when the intent carries none. Its onPostExecute maps the transaction
 * status to a dialog. For a failed status it starts GetMPPCardStateTask, and the card state then
 * picks the message. Both tasks read mppEngine on a background thread, so it must be set before
 * either runs, and isShowingTrxDlg allows at most one completion dialog per activity instance.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.sylatix.engine.views.EngineContextInfo;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.mpp.CustomEngineContextInfo;
import com.dortenor.tapandgo.mpp.CustomMPPEngine;

import org.simalliance.openmobileapi.SEService;

/**
 * The Activity to show the payment result
 */
public class PaymentResultActivity extends AbstractMPPActivity {
    /**
     * Stays null until serviceConnected assigns it. Both AsyncTasks call it from doInBackground.
     */
    CustomMPPEngine mppEngine;
    /** Whether the transaction complete dialog has already been shown **/
    private boolean isShowingTrxDlg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("testing", "PaymentResultActivity, onCreate");
        //show a progress dialog while connecting to the SE
        showProgressDialog("", getString(R.string.dialog_progress_loading));
        // The rest of the flow continues in serviceConnected; the loading dialog shown above is
        // closed there.
        connectToSE();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v("testing", "PaymentResultActivity, onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v("testing", "PaymentResultActivity, onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("testing", "PaymentResultActivity, onDestroy");
    }


    @Override
    public void serviceConnected(SEService service) {
        try {
            // If this throws, an error dialog is shown whose button finishes the activity.
            super.serviceConnected(service);
        } catch (Exception e) {
            Log.e("testing", "PaymentResultActivity, serviceConnected encounters exception", e);
            showErrorDialog(R.string.dialog_error_general_app_error,
                    "PaymentResultActivity, serviceConnected encounters exception",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        } finally {
            // The finally block closes the loading dialog from onCreate on both the success and
            // the exception path.
            dismissProgressDialog();
        }
        Log.v("testing", "PaymentResultActivity, serviceConnected");
        // Stored before showTransactionResult because GetTransactionInfoTask may fall back to
        // mppEngine.getTransactionInfo() and GetMPPCardStateTask calls mppEngine.getState.
        mppEngine = getMPPEngine();
        //to get the transaction result info from the Intent
        showTransactionResult();
    }


    /**
     * Over-write the super-class behavior!
     * The intention is to prevent the transaction complete dialog from repeatedly appearing!
     */
    @Override
    protected void showTransactionCompleteDialog(String captionTitle, String title, String content, boolean needContactServerButton, int delay, View.OnClickListener clickListener) {
        Log.v("testing", "PaymentResultActivity, showTransactionCompleteDialog");
        //Use local instance variables to control the display of transaction result dialog!
        if (!isShowingTrxDlg) {
            // The flag is set before the super call and is never reset, so every later call on
            // this instance is ignored, whichever branch or task triggers it.
            isShowingTrxDlg = true;
            super.showTransactionCompleteDialog(captionTitle, title, content, needContactServerButton, delay, clickListener);
        }
    }

    /**
     * Display the transaction result returned from the previous transaction activity
     */
    private void showTransactionResult() {
        Log.v("testing", "PaymentResultActivity, showTransactionResult");
        // The anonymous subclass overrides onPreExecute and onPostExecute, which run on the UI
        // thread, while the inherited doInBackground fetches the info off it.
        new GetTransactionInfoTask() {
            protected void onPreExecute() {
                super.onPreExecute();
                //display a progress dialog
                showProgressDialog("", PaymentResultActivity.this.getString(R.string.dialog_progress_connect_se));
            }

            ;

            protected void onPostExecute(CustomEngineContextInfo result) {
                super.onPostExecute(result);
                // A null result cannot happen when doInBackground falls back to the engine, but
                // the check still routes it to an error dialog that finishes the activity.
                if (null != result) {
                    String trxAmount = result.getTransactionAmount();
                    int trxStatus = result.getTransactionStatus();
                    Log.v("testing", "PaymentResultActivity, showTransactionResult, trxStatus= " + trxStatus);
                    Log.v("trxtesting", "trxtesting, PaymentResultActivity, showTransactionResult, trxStatus= " + trxStatus);
                    Log.v("testing", "PaymentResultActivity, showTransactionResult, trxAmount= " + trxAmount);
                    switch (trxStatus) {
                        case EngineContextInfo.TRANSACTION_SUCCESS:
                            // In every status branch, the caption comes from a string resource,
                            // the amount string is the title and the 5 is passed as the delay. The
                            // listener finishes the activity when the dialog is clicked.
                            showTransactionCompleteDialog(getString(R.string.payment_result_transaction_successful),
                                    trxAmount, getString(R.string.payment_result_transaction_successful_msg), false, 5, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.v("testing", "PaymentResultActivity, finish ");
                                            finish();
                                        }
                                    });
                            break;
                        case EngineContextInfo.TRANSACTION_RESULT_TERMINAL:
                            showTransactionCompleteDialog(getString(R.string.payment_result_card_read_success),
                                    trxAmount, getString(R.string.payment_result_transaction_check_terminal), false, 5, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.v("testing", "PaymentResultActivity, finish ");
                                            finish();
                                        }
                                    });
                            break;
                        // A failed transaction needs a second background read of the card state to
                        // choose its message. The current dialog is dismissed first because that
                        // task opens its own progress dialog.
                        case EngineContextInfo.TRANSACTION_FAILED:
                            //check the card state to tell the reason of this failed transaction
                            dismissProgressDialog();

                            new GetMPPCardStateTask() {
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    //display a progress dialog
                                    showProgressDialog("", PaymentResultActivity.this.getString(R.string.dialog_progress_connect_se));
                                }

                                ;

                                protected void onPostExecute(Integer result) {
                                    super.onPostExecute(result);
                                    // The result is a boxed Integer, so this null check comes
                                    // before the switch, which would throw NullPointerException
                                    // when unboxing null.
                                    if (null != result) {
                                        switch (result) {
                                            // Each card state picks its own failure message
                                            // resource: 1 gives the blocked text, 4 the
                                            // not-activated text, 2 the expired text, and any
                                            // other value the general failed-detail text.
                                            case 1:
                                                showTransactionCompleteDialog(getString(R.string.payment_result_transaction_failed),
                                                        trxAmount, getString(R.string.payment_result_transaction_blocked), false, 5, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Log.v("testing", "PayNowActivity, finish ");
                                                                finish();
                                                            }
                                                        });
                                                break;
                                            case 4:
                                                showTransactionCompleteDialog(getString(R.string.payment_result_transaction_failed),
                                                        trxAmount, getString(R.string.payment_result_transaction_not_activated), false, 5, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Log.v("testing", "PaymentResultActivity, finish ");
                                                                finish();
                                                            }
                                                        });
                                                break;
                                            case 2:
                                                showTransactionCompleteDialog(getString(R.string.payment_result_transaction_failed),
                                                        trxAmount, getString(R.string.payment_result_transaction_expired), false, 5, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                finish();
                                                            }
                                                        });
                                                break;
                                            default:
                                                showTransactionCompleteDialog(getString(R.string.payment_result_transaction_failed),
                                                        trxAmount, getString(R.string.payment_result_transaction_detail_failed), false, 5, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Log.v("testing", "PaymentResultActivity, finish ");
                                                                finish();
                                                            }
                                                        });
                                                break;
                                        }
                                    } else {
                                        Log.e("testing", "PaymentResultActivity, GetMPPCardStateTask, onPostExecute return null");
                                        showErrorDialog(R.string.dialog_error_general_se_error_mpp,
                                                "PaymentResultActivity, GetMPPCardStateTask, onPostExecute return null",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                });
                                    }
                                    // Runs after either branch, so the progress dialog from this
                                    // task's onPreExecute is always closed.
                                    dismissProgressDialog();
                                }
                            }.execute();

                            // Returning here skips the dismissProgressDialog at the end of the
                            // outer onPostExecute. The inner task closes its own dialog when it
                            // completes.
                            return;
                        case EngineContextInfo.TRANSACTION_TIMEOUT:
                            showTransactionCompleteDialog(getString(R.string.payment_result_transaction_failed),
                                    trxAmount, getString(R.string.payment_result_transaction_timeout), false, 5, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.v("testing", "PaymentResultActivity, finish ");
                                            finish();
                                        }
                                    });
                            break;
                        // Any status outside the four handled constants gets an error dialog, with
                        // the status number appended to the message; for example, a status of 7
                        // ends the text with "trxStatus7".
                        default:
                            showErrorDialog(R.string.dialog_error_general_se_error_mpp,
                                    "PaymentResultActivity, GetTransactionInfoTask, onPostExecute unexpected trxStatus" + trxStatus,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                            break;
                    }
                } else {
                    // Reached when the task produced no info object. The dialog's button finishes
                    // the activity.
                    showErrorDialog(R.string.dialog_error_general_se_error_mpp,
                            "PaymentResultActivity, GetTransactionInfoTask, onPostExecute return null",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                }
                //dismiss the progress dialog
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Get the payment transaction information passed from the calling
     * Activity through Intent
     */
    public CustomEngineContextInfo getPaymentTransactionInfoFromIntent(Intent intent) {
        // Returns null when the intent is null, when it has no bundle under
        // TRANSACTION_COMPLETE_INTENT_BUNDLE_KEY, or when the bundle has no entry under
        // TRANSACTION_INFO_KEY. An entry of another type fails the cast with ClassCastException.
        CustomEngineContextInfo engineInfo = null;
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra("TRANSACTION_COMPLETE_INTENT_BUNDLE_KEY");
            if (null != bundle) {
                engineInfo = (CustomEngineContextInfo) bundle.getSerializable("TRANSACTION_INFO_KEY");
            }
        }
        return engineInfo;
    }

    @Override
    protected void showProgressDialog(String title, String message) {
        // prevent the app from showing progress dialog when there is no activity showing on top!
        if (isActivityShowing()) {
            // Skipped when isActivityShowing returns false, so a task finishing after the activity
            // has left the screen does not open a dialog.
            super.showProgressDialog(title, message);
        }
    }

    /**
     * AsyncTask to get the MPP card status
     */
    private class GetMPPCardStateTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on a background thread and needs mppEngine to be set by serviceConnected first.
            return mppEngine.getState(false);
        }
    }

    /**
     * AsyncTask to get the transaction info
     */
    private class GetTransactionInfoTask extends AsyncTask<Void, Void, CustomEngineContextInfo> {
        @Override
        protected CustomEngineContextInfo doInBackground(Void... params) {
            //get the intent information here
            CustomEngineContextInfo intentInfo = getPaymentTransactionInfoFromIntent(getIntent());
            // When the intent carries no result, the engine's current transaction info is wrapped
            // in a new CustomEngineContextInfo, so the activity can still show a result without a
            // launching bundle.
            if (null == intentInfo) {
                Log.d("testing", "PaymentResultActivity, GetTransactionInfoTask, doInBackground, intentInfo null");
                return new CustomEngineContextInfo(mppEngine.getTransactionInfo());
            } else {
                Log.d("testing", "PaymentResultActivity, GetTransactionInfoTask, doInBackground, intentInfo not null");
                return intentInfo;
            }
        }
    }
}
