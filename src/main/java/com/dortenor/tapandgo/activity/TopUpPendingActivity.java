/*
 * Shows the pending state of a top-up enrollment and fills the reference field from the server's
 * enrollment token. onCreate sets the layout, injects dependencies, wires the button and connects
 * to the secure element. serviceConnected then passes the MPP application to mppController and
 * starts showPAN. A successful card read goes to initTopUpPendingFragment, whose CardInfoTask
 * queries the server in the background. The result then either fills the view through initData or
 * shows an error dialog whose button finishes the activity.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.TopUpPendingActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.TopUpPendingActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TopUpPendingActivity extends AbstractMPPActivity {
    @Inject
    TopUpPendingActivityManager manager;
    @Inject
    MPPControllerImpl mppController;

    /**
     * These fields are filled by the generated view injector, which requires each id to be present
     * in the layout.
     */
    @InjectView(R.id.top_up_pending_bank_name)
    TextView bankName;
    @InjectView(R.id.top_up_pending_ref_bank_num)
    TextView refBankNum;
    @InjectView(R.id.button_top_up_pending_approval_submit)
    CustomButton submitButton;

    /**
     * Request code checked in onActivityResult; results for any other code are ignored there.
     */
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 1203;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs
        // against this content view.
        setContentView(R.layout.activity_top_up_pending);

        super.onCreate(savedInstanceState);

        setTitle(R.string.activity_main_drawer_item_cash_in);
        // The module here is built from thisContext, a field inherited from the base activity,
        // rather than from this.
        ObjectGraph graph = ObjectGraph.create(new TopUpPendingActivityModule(thisContext));
        graph.inject(this);

        // initUI dereferences submitButton, so the views must already be bound by this point.
        initUI();
        connectToSE();
    }

    public void initUI() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-OK result for the PIN-validation request ends the activity; RESULT_OK just
        // logs and leaves it open.
        if (requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("testing", "TopUpApplyFragment, onActivityResult, PIN validate success");
            } else {
                Log.d("testing", "TopUpApplyFragment, onActivityResult, PIN validate fail");
                finish();
            }
        }
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);

        // mppController must hold the MPP application before showPAN, because GetCardInfoAsyncTask
        // reads the card through it.
        mppController.setMPPApplication(getMPPApplication());
        showPAN();
    }

    private void initTopUpPendingFragment(final CardInfo cardInfo) {
        new CardInfoTask(cardInfo) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 result) {
                super.onPostExecute(result);

                try {
                    String errorMessage;
                    String internalMsg;

                    // A null result skips every dialog and only dismisses the progress dialog.
                    if(result != null) {
                        // Any default locale starting with "zh", such as zh_HK, picks the Chinese
                        // message; all others, such as en_US, pick the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            errorMessage = result.getChiMsg();
                        else
                            errorMessage = result.getEngMsg();

                        internalMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // Success fills the reference number from the enrollment token,
                                // sets no result code and leaves the activity open.
                                initData(result);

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
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            // These codes show the server message without the default fallback
                            case PSG_NO_RESPONSE:
                            case INVALID_CARD_TIER:
                            case PROFILE_NOT_FOUND:
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case REJECTED_BY_FD:
                                Log.e("testing", "Call cardInfoQuery API fail");
                                showErrorDialog(errorMessage, "Call cardInfoQuery API fail\nserver msg= " + internalMsg,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });

                                break;
                            // For any code not listed above, a missing or empty server message is
                            // replaced by the generic error text.
                            default:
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
                    }

                    dismissProgressDialog();
                } catch (Exception e) {
                    // Any exception while handling the result shows the generic error, and
                    // dismissing it ends the activity.
                    Log.d("testing", "initTopUpPendingFragment, onPostExecute, catch");
                    String errorMsg = getResources().getString(R.string.dialog_error_general_api_default_error);
                    showErrorDialog(errorMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        }.execute();
    }

    private void showPAN() {
        // Reads the card through GetCardInfoAsyncTask. Success leads on to the server query, and
        // failure leads to an error dialog.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {

                initTopUpPendingFragment(cardInfo);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String s) {
                // The failure text s from the card read is shown to the user as it is, and
                // dismissing the dialog ends the activity.
                showErrorDialog(s, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                dismissProgressDialog();
            }
        }.execute();
    }

    private void initData(CardInfoResultV2 cardInfoResultV2) {
        try {
            // Any exception here, including one thrown by getEnrollToken, is turned into the
            // invalid-result dialog below.
            refBankNum.setText(cardInfoResultV2.getEnrollToken());
        } catch (Exception e) {
            Log.d("testing", "initData, catch");
            String errorMsg = getResources().getString(R.string.dialog_error_general_api_invalid_result_error);
            showErrorDialog(errorMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Runs cardInfoQuery with the card's RSA-encrypted V2 info on a background thread. A new
     * instance is created for each query, since an AsyncTask can execute only once.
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
