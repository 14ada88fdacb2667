/*
 * Finds out where the card's top-up enrollment stands and hands that back to the calling activity
 * as a result code. After dependency injection, onCreate connects to the secure element.
 * serviceConnected then gives the MPP application to the shared mppController and starts showPAN,
 * whose GetCardInfoAsyncTask reads the card. A successful read goes to topUpPageValidation, which
 * runs CardInfoTask to query the server off the main thread. Back on the main thread, the activity
 * either finishes with a status code or shows an error dialog whose button finishes or backs out.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.TopUpControllerActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.TopUpControllerActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TopUpControllerActivity extends AbstractMPPActivity {
    @Inject
    TopUpControllerActivityManager manager;
    @Inject
    MPPControllerImpl mppController;

    /**
     * Result codes passed to setResult for the caller. The values 1 to 4 stay clear of the
     * platform's RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int TOP_UP_STATUS_APPLY         = 1;
    public static final int TOP_UP_STATUS_PENDING       = 2;
    public static final int TOP_UP_STATUS_ACTIVE        = 3;
    /**
     * Returned instead of an enrollment status when a successful query reports that the email must
     * be updated first.
     */
    public static final int TOP_UP_NEED_UPDATE_EMAIL    = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The module is built from this activity, and the graph fills manager and mppController
        // before connectToSE can lead to any use of them.
        ObjectGraph graph = ObjectGraph.create(new TopUpControllerActivityModule(this));
        graph.inject(this);
        Intent intent = getIntent();
        // A missing launch intent ends the activity at once, without connecting to the secure
        // element.
        if (intent != null) {
            connectToSE();
        } else {
            Log.e("testing", "TopUpControllerActivity, onCreate, Incoming intent null");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The loading dialog is shown on every resume and dismissed in onPause, so it covers the
        // screen while the asynchronous steps run.
        showProgressDialog("", getString(R.string.dialog_progress_loading));
    }

    @Override
    protected void onPause() {
        super.onPause();

        dismissProgressDialog();
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        // The controller must hold the MPP application before showPAN runs, because
        // GetCardInfoAsyncTask is handed mppController to read the card.
        mppController.setMPPApplication(getMPPApplication());
        showPAN();
    }

    private void topUpPageValidation(final CardInfo cardInfo) {
        // execute runs onPreExecute on the calling thread, then the server query in
        // doInBackground, then onPostExecute back on the main thread with the returned result.
        new CardInfoTask(cardInfo) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 result) {
                super.onPostExecute(result);

                Log.d("testing", "topUpPageValidation, onPostExecute, start");
                Log.d("testing", "topUpPageValidation, onPostExecute, res = " + result);

                try {
                    String errorMessage;
                    String internalMsg = null;

                    if(result != null) {
                        // Locale.CHINESE renders as "zh", so a default such as zh_HK or zh_TW
                        // picks the Chinese message, while en_US picks the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            errorMessage = result.getChiMsg();
                        else
                            errorMessage = result.getEngMsg();

                        internalMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // The Boolean is checked for null before it is unboxed; a null or
                                // false value falls through to initTopUpFragment.
                                if (result.getNeedUpdateEmail() != null && result.getNeedUpdateEmail()) {
                                    setResult(TOP_UP_NEED_UPDATE_EMAIL);
                                    finish();
                                } else {
                                    initTopUpFragment(result);
                                }

                                break;
                            // Unlike the timeout and server errors, this dialog backs out through
                            // onBackPressed rather than calling finish.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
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
                                                finish();
                                            }
                                        });
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                break;
                            default:
                                // A missing or empty localised server message falls back to the
                                // generic error text, while the second argument still carries the
                                // internal message as detail.
                                if (errorMessage == null || errorMessage.equals(""))
                                    errorMessage = getString(R.string.dialog_error_general_api_default_error);

                                Log.e("testing", "Call cardInfoQuery API fail");
                                showErrorDialog(errorMessage, "Call cardInfoQuery API fail\nserver msg= " + internalMsg,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });

                                break;
                        }
                    } else {
                        // internalMsg is still null on this path, so the detail text ends in
                        // "server msg= null".
                        Log.e("testing", "Call cardInfoQuery API fail");
                        showErrorDialog(getString(R.string.dialog_error_general_api_default_error),
                                "Call cardInfoQuery API fail\nserver msg= " + internalMsg,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }

                    dismissProgressDialog();
                } catch (Exception e) {
                    // Any exception while handling the result, such as one thrown by a result
                    // getter, ends up here with the generic error and a back-out on dismissal.
                    Log.d("testing", "topUpPageValidation, onPostExecute, catch");
                    String errorMsg = getResources().getString(R.string.dialog_error_general_api_default_error);
                    showErrorDialog(errorMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
            }
        }.execute();
    }

    private void showPAN() {
        // Reads the card through GetCardInfoAsyncTask, which reports back through
        // getCardInfoSuccess or getCardInfoFail.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {

                // Passes the card that was read straight to the server query; the top-up status is
                // decided there, not here.
                topUpPageValidation(cardInfo);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String s) {
                Log.e("testing", "TopUpControllerActivity, showPAN, GetCardInfoAsyncTask, getCardInfoFail, errorMsg = " + s);
                dismissProgressDialog();
                // The failure text s is only logged. The user sees the generic error, and
                // dismissing it ends the activity.
                showErrorDialog(getString(R.string.dialog_error_general_api_default_error),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            }
        }.execute();
    }

    private void initTopUpFragment(CardInfoResultV2 cardInfoResultV2) {
        try {
            // APPLY is the default and is kept unless enrollment is YES with status PENDING or
            // ACTIVE. For example, YES with PENDING gives 2, while NO, or YES with any other
            // status, gives 1.
            int res = TOP_UP_STATUS_APPLY;

            // Switching on a null enum throws NullPointerException, which the catch below turns
            // into the invalid-result dialog instead of a status code.
            switch (cardInfoResultV2.getHasTopupEnroll()) {
                case YES:
                    switch (cardInfoResultV2.getEnrollStatus()) {
                        case PENDING:
                            res = TOP_UP_STATUS_PENDING;
                            break;
                        case ACTIVE:
                            res = TOP_UP_STATUS_ACTIVE;
                            break;
                        default:
                            break;
                    }

                    break;
                default:
                    break;
            }

            // The status travels back only as the result code; no Intent data is attached.
            setResult(res);
            finish();
        } catch (Exception e) {
            Log.d("testing", "initTopUpFragment, catch");
            String errorMsg = getResources().getString(R.string.dialog_error_general_api_invalid_result_error);
            showErrorDialog(errorMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Keeps the card read earlier and, off the main thread, sends its RSA-encrypted V2 info
     * through cardInfoQuery. The CardInfoResultV2 it returns may be null and goes on to
     * onPostExecute.
     */
    private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {
        private CardInfo cardInfo;

        CardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... voids) {
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }
}
