/*
 * Screen shown while a phone payment is pending: it displays the card number, runs a countdown bar
 * and reports the result. onCreate injects the manager and controller, shows a loading dialog and
 * connects to the secure element. serviceConnected then hands the MPP application and engine to
 * the controller, registers this activity as the engine's wait view and loads the PAN. Results
 * arrive through onNewIntent, which reads the transaction info off the UI thread and picks a
 * dialog by status; on failure, a second task reads the card state to pick the message. Every exit
 * goes through backToMainPageFragment, whose flag lets it open the main activity at most once.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.sylatix.engine.views.EngineContextInfo;
import com.sylatix.engine.views.TransactionWaitView;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.fragment.OnFragmentInteractionListener;
import com.dortenor.tapandgo.fragment.manager.PayNowActivityManager;
import com.dortenor.tapandgo.module.PayNowActivityModule;
import com.dortenor.tapandgo.mpp.CustomEngineContextInfo;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Implementing TransactionWaitView lets the engine drive updateCountDown and finishView once
 * serviceConnected has registered this activity.
 */
public class PayNowActivity extends AbstractMPPActivity implements TransactionWaitView,OnFragmentInteractionListener {

    @Inject
    PayNowActivityManager manager;

    @InjectView(R.id.button_pay_now_cancel)
    CustomButton btnCancel;

    @InjectView(R.id.textView_pay_now_pan)
    TextView textViewPAN;

    @InjectView(R.id.countdown_progress_bar)
    ProgressBar progressBarCountDown;

    @InjectView(R.id.layout_pay_now)
    LinearLayout layoutPanNow;

    /**
     * Set by the first call to backToMainPageFragment; later calls from dialogs, finishView or
     * error paths then do nothing, so the main activity is started only once.
     */
    private boolean exitPayNowFragment = false;
    /**
     * Never cleared, so after the first result dialog in this instance, any later
     * showTransactionCompleteDialog call is dropped.
     */
    private boolean isShowingTrxDlg = false;
    /**
     * The first remaining time reported becomes the bar's maximum, so the bar starts full; e.g. a
     * first value of 30 sets max 30, and a later 12 shows it 40% full.
     */
    private boolean firstTimeSetProgressBar = true;

    @Inject
    MPPControllerImpl mppController;
    /**
     * Static, so it is shared by every instance in the process rather than tracked per activity;
     * it is true from onCreate until the end of onDestroy.
     */
    public static boolean isAlive = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("testing","PayNowActivity.isAlive: set true");
        isAlive = true;
        // The layout is set before super.onCreate; the listeners below dereference layoutPanNow
        // and btnCancel, so those views must be bound by the time super.onCreate returns.
        setContentView(R.layout.activity_pay_now);
        super.onCreate(savedInstanceState);

        // Builds a new object graph for each activity instance from PayNowActivityModule and
        // injects manager, mppController and the superclass fields through the inject adapter.
        ObjectGraph.create(new PayNowActivityModule(thisContext)).inject(this);
        // This dialog stays up until serviceConnected dismisses it, after the SE connection is
        // made.
        showProgressDialog("", getString(R.string.dialog_progress_loading));

        // Tapping the card area restarts the payment timer through the manager.
        layoutPanNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.resetPaymentTimer(mppController);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPayment();
            }
        });

        // Setup continues in serviceConnected once the SE service reports back.
        connectToSE();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i("Testing", "PayNowActivity.isAlive: set false");
        // Unregistering the wait view stops the engine from calling updateCountDown or finishView
        // on a destroyed activity; the null check covers an engine that was never obtained.
        if (getMPPEngine() != null) {
            getMPPEngine().registerWaitView(null);
        }
        super.onDestroy();
        isAlive = false;
    }

    @Override
    public void onBackPressed() {
        Log.i("Testing", "PayNowActivity on back press");
        cancelPayment();
    }

    @Override
    public void serviceConnected(SEService seService) {
        // super runs first; getMPPApplication and getMPPEngine are read only after it.
        super.serviceConnected(seService);
        dismissProgressDialog();

        Log.d("testing", "PayNowFragment, serviceConnected, mppController= " + mppController);

        // set available objects
        mppController.setMPPApplication(getMPPApplication());

        // attach this activity to the view controller
        if (getMppViewController() != null) {
            // The call is skipped when no view controller is available; the engine and controller
            // setup below still run.
            getMppViewController().setCurrentActivity(this, true);
        }

        // Register the wait view here. Must remember to unregister it when you are done
        getMPPEngine().registerWaitView(this);

        // The controller receives the engine only after the wait view is registered.
        mppController.setMPPEngine(getMPPEngine());

        // The PAN is read only after the controller holds both the application and the engine it
        // needs.
        showPAN();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.v("testing", "PayNowActivity, showTransactionResult");

        // Every intent delivered to the running activity is treated as a transaction result; the
        // info is loaded in the background while a progress dialog is shown.
        new GetTransactionInfoTask(intent) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            protected void onPostExecute(CustomEngineContextInfo info) {
                super.onPostExecute(info);
                // A null result from both the intent and the controller ends in a general SE error
                // dialog that returns to the main page.
                if (info != null) {
                    String trxAmount = info.getTransactionAmount();
                    int trxStatus = info.getTransactionStatus();

                    Log.v("trxtesting", "trxtesting, PayNowActivity, showTransactionResult, trxStatus= " + trxStatus);
                    Log.v("testing", "PayNowActivity, showTransactionResult, trxStatus= " + trxStatus);
                    Log.v("testing", "PayNowActivity, showTransactionResult, trxAmount= " + trxAmount);

                    // All result dialogs are non-cancelable, pass 5 as the dismiss counter and
                    // return to the main page when clicked; only the first of them is shown,
                    // because of the override below.
                    switch (trxStatus) {
                        case EngineContextInfo.TRANSACTION_SUCCESS:
                            showTransactionCompleteDialog(
                                    getString(R.string.payment_result_transaction_successful),
                                    trxAmount,
                                    getString(R.string.payment_result_transaction_successful_msg),
                                    false,
                                    5,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.v("testing", "PayNowActivity, finish ");
                                            backToMainPageFragment();
                                        }
                                    });
                            break;
                        // The card was read, but the payment outcome has to be checked on the
                        // terminal rather than taken as success.
                        case EngineContextInfo.TRANSACTION_RESULT_TERMINAL:
                            showTransactionCompleteDialog(
                                    getString(R.string.payment_result_card_read_success),
                                    trxAmount,
                                    getString(R.string.payment_result_transaction_check_terminal),
                                    false,
                                    5,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.v("testing", "PayNowActivity, finish ");
                                            backToMainPageFragment();
                                        }
                                    });
                            break;
                        // A failure does not say why, so a second background task reads the card
                        // state to choose the detail message.
                        case EngineContextInfo.TRANSACTION_FAILED:
                            new GetMPPCardStateTask() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    showProgressDialog("", getString(R.string.dialog_progress_connect_se));
                                }

                                @Override
                                protected void onPostExecute(Integer cardState) {
                                    super.onPostExecute(cardState);
                                    if (cardState != null) {
                                        // State 1 gets the blocked message, 2 the expired message
                                        // and 4 the not-activated message; any other value, such
                                        // as 0 or 3, gets the generic failure detail.
                                        switch (cardState) {
                                            case 1:
                                                showTransactionCompleteDialog(
                                                        getString(R.string.payment_result_transaction_failed),
                                                        trxAmount,
                                                        getString(R.string.payment_result_transaction_blocked),
                                                        false,
                                                        5,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                Log.v("testing", "PayNowActivity, finish ");
                                                                backToMainPageFragment();
                                                            }
                                                        });
                                                break;
                                            case 2:
                                                showTransactionCompleteDialog(
                                                        getString(R.string.payment_result_transaction_failed),
                                                        trxAmount,
                                                        getString(R.string.payment_result_transaction_expired),
                                                        false,
                                                        5,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                backToMainPageFragment();
                                                            }
                                                        });
                                                break;
                                            case 4:
                                                showTransactionCompleteDialog(
                                                        getString(R.string.payment_result_transaction_failed),
                                                        trxAmount,
                                                        getString(R.string.payment_result_transaction_not_activated),
                                                        false,
                                                        5,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                Log.v("testing", "PayNowActivity, finish ");
                                                                backToMainPageFragment();
                                                            }
                                                        });
                                                break;
                                            default:
                                                showTransactionCompleteDialog(
                                                        getString(R.string.payment_result_transaction_failed),
                                                        trxAmount,
                                                        getString(R.string.payment_result_transaction_detail_failed),
                                                        false,
                                                        5,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                Log.v("testing", "PayNowActivity, finish ");
                                                                backToMainPageFragment();
                                                            }
                                                        });
                                        }
                                    } else {
                                        // A null card state is shown as the general SE error
                                        // rather than a transaction result.
                                        Log.e("testing", "PayNowActivity, GetMPPCardStateTask, onPostExecute return null");
                                        showErrorDialog(
                                                R.string.dialog_error_general_se_error_mpp,
                                                "PayNowActivity, GetMPPCardStateTask, onPostExecute return null",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        backToMainPageFragment();
                                                    }
                                                });
                                    }
                                    dismissProgressDialog();
                                }
                            }.execute();
                            break;
                        case EngineContextInfo.TRANSACTION_TIMEOUT:
                            showTransactionCompleteDialog(
                                    getString(R.string.payment_result_transaction_failed),
                                    trxAmount,
                                    getString(R.string.payment_result_transaction_timeout),
                                    false,
                                    5,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.v("testing", "PayNowActivity, finish ");
                                            backToMainPageFragment();
                                        }
                                    });
                            break;
                        default:
                            // An unrecognised status shows the general SE error, with the status
                            // value appended to the detail text.
                            showErrorDialog(
                                    R.string.dialog_error_general_se_error_mpp,
                                    "PayNowActivity, GetTransactionInfoTask, onPostExecute unexpected trxStatus" + trxStatus,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            backToMainPageFragment();
                                        }
                                    });
                    }
                } else {
                    showErrorDialog(
                            R.string.dialog_error_general_se_error_mpp,
                            "PayNowActivity, GetTransactionInfoTask, onPostExecute return null",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    backToMainPageFragment();
                                }
                            });
                }

                // Runs after whichever branch was taken, including the null-info path.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Reads the PAN off the UI thread and formats it for display; a null PAN is only logged, and
     * the text view keeps its previous content.
     */
    private void showPAN() {
        new GetMPPAsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(String pan) {
                super.onPostExecute(pan);

                if (pan != null) {
                    textViewPAN.setText(CommonUtilities.formatMppPan(pan));
                } else {
                    Log.e("testing", "PayNowFragment, showPAN, pan is null");
                }

                dismissProgressDialog();
            }
        }.execute();

    }

    /**
     * Cancels the payment in the background; this method does not navigate away, so leaving the
     * screen is left to later callbacks such as finishView or a result.
     */
    private void cancelPayment() {
        new CancelPaymentAsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    public void updateCountDown(final int remainingTime) {
        Log.d("testing", "PayNowFragment, updateCountDown, remainingTime= " + remainingTime);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (firstTimeSetProgressBar) {
                    progressBarCountDown.setMax(remainingTime);
                    firstTimeSetProgressBar = false;
                }
                progressBarCountDown.setProgress(remainingTime);
            }
        });

    }

    @Override
    public void finishView() {
        backToMainPageFragment();
    }

    private void backToMainPageFragment() {
        if (!exitPayNowFragment) {
            exitPayNowFragment = true;
            Intent newIntent = new Intent(this, MainFragmentActivity.class);
            Bundle bundle = new Bundle();
            // The main activity receives a string resource ID under FRAGMENT_INDEX and uses it to
            // pick which fragment to show.
            bundle.putInt("FRAGMENT_INDEX", R.string.activity_main_drawer_item_tap_and_go);
            newIntent.putExtras(bundle);
            startActivity(newIntent);
            // finish removes this screen, so Back from the main page does not return to the
            // pending payment.
            finish();
        }
    }

    /**
     * Required by OnFragmentInteractionListener; this screen ignores fragment interactions.
     */
    @Override
    public void onFragmentInteraction(int fragmentIndex) {
    }

    /**
     * Guards the base dialog so that two results, such as a result intent arriving while another
     * dialog is up, cannot stack dialogs.
     */
    @Override
    protected void showTransactionCompleteDialog(String title, String amount, String message, boolean isCancelable, int dismissCounter, View.OnClickListener onDismissClick) {
        if (!isShowingTrxDlg) {
            isShowingTrxDlg = true;
            super.showTransactionCompleteDialog(title, amount, message, isCancelable, dismissCounter, onDismissClick);
        }
    }

    /**
     * Fetches the PAN through the manager on a background thread; the caller's onPostExecute
     * handles a null result.
     */
    private class GetMPPAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            return manager.getMPPPAN(mppController);
        }
    }

    /**
     * Passes this activity to the manager along with the controller, so the cancel runs with
     * access to the screen.
     */
    private class CancelPaymentAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            manager.cancelPayment(mppController, PayNowActivity.this);
            return null;
        }
    }

    /**
     * Returns the card state as an Integer, which may be null; the caller handles null separately
     * from the numeric states.
     */
    private class GetMPPCardStateTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            return manager.getMPPCardState(mppController, false);
        }
    }

    /**
     * Keeps the delivered intent so doInBackground can read transaction info from it off the UI
     * thread.
     */
    private class GetTransactionInfoTask extends AsyncTask<Void, Void, CustomEngineContextInfo> {

        Intent inIntent;

        GetTransactionInfoTask(Intent inIntent) {
            this.inIntent = inIntent;
        }

        @Override
        protected CustomEngineContextInfo doInBackground(Void... voids) {
            // Info carried in the intent takes priority; only when it is absent is the controller
            // queried for the payment transaction info.
            CustomEngineContextInfo intentInfo = manager.getPaymentTransactionInfoFromIntent(inIntent);
            if (intentInfo == null) {
                Log.d("testing", "PayNowActivity, GetTransactionInfoTask, doInBackground, intentInfo null");
                return manager.getPaymentTransactionInfo(mppController);
            } else {
                Log.d("testing", "PayNowActivity, GetTransactionInfoTask, doInBackground, intentInfo null");
                return intentInfo;
            }
        }
    }
}
