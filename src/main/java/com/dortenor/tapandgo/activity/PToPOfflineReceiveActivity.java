/*
 * Prepares card data read through the secure element and pushes it to another device over Android
 * Beam. onCreate injects manager and mppController and connects to the secure element.
 * serviceConnected then gives mppController the MPP application and runs GetCardInfoAsyncTask. A
 * successful card read leads to GetMsisdnTask, which asks the manager for the MSISDN using the
 * card's RSA-encrypted info. On SUCCESS the manager builds beamData from the card id and MSISDN,
 * and enableBeam registers this activity as both NFC push callbacks. createNdefMessage wraps
 * beamData when a peer is in range, and onNdefPushComplete unregisters the callbacks and shows the
 * transferred dialog. Failures show a dialog whose button finishes the activity or goes back.
 */
package com.dortenor.tapandgo.activity;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PToPOfflineReceiveActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.PToPOfflineReceiveActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PToPOfflineReceiveActivity extends AbstractMPPActivity implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {

    @InjectView(R.id.button_pay_now_cancel)
    CustomButton btnCancel;

    @Inject
    PToPOfflineReceiveActivityManager manager;

    @Inject
    MPPControllerImpl mppController;

    /**
     * Set by enableBeam and read by disableBeam. It stays null until beam is enabled, which is why
     * disableBeam checks it first.
     */
    NfcAdapter mNfcAdapter;
    /**
     * Payload returned by createNdefMessage. It stays null until GetMsisdnTask succeeds and the
     * manager returns bytes; the push callbacks are registered only after that.
     */
    private byte[] beamData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate, so the layout already exists when the
        // superclass runs.
        setContentView(R.layout.activity_ptop_offline_receive);
        super.onCreate(savedInstanceState);

        // injection
        ObjectGraph.create(new PToPOfflineReceiveActivityModule(thisContext)).inject(this);

        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();

        // cancel button
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void serviceConnected(SEService service) {
        // Secure element callback. The MPP application is set on mppController before
        // startCardSimMode passes that controller to GetCardInfoAsyncTask.
        super.serviceConnected(service);

        mppController.setMPPApplication(getMPPApplication());

        dismissProgressDialog();

        // prepare sim card data for beam
        startCardSimMode();
    }

    /**
     * NFC adapter invokes this when device that is receiving a beam is in range, it will push data from beamData to receiver
     */
    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        // Logs the payload as hex, then wraps it in a single MIME-typed record,
        // application/com.dortenor.tapandgo.ptop.beam, as the whole NDEF message.
        Log.d("testing", "createNdefMessage" + HexUtilities.byteArrayToHexString(beamData));
        return new NdefMessage(new NdefRecord[]{
                NdefRecord.createMime("application/com.dortenor.tapandgo.ptop.beam", beamData)});
    }

    /**
     * NFC adapter calls this when android beam device receive beam data
     */
    @Override
    public void onNdefPushComplete(NfcEvent event) {
        // Callbacks are cleared first so the same data is not offered again. The dialog goes
        // through runOnUiThread because this callback can arrive off the UI thread, and dialogs
        // must be shown on it.
        disableBeam();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCardInfoTransferredDialog();
            }
        });
    }

    /**
     * start process get card info and prepare card sim data to android beam to another device
     */
    private void startCardSimMode() {
        // The anonymous task overrides only its callbacks. Success chains straight into getMsisdn
        // with the card info it read. Failure shows the task's error text with a button that
        // finishes the activity.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // success, get plain MSISDN
                getMsisdn(cardInfo);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String error) {
                // fail
                Log.e("testing", "PToPOfflineReceiveActivity, startCardSimMode, GetCardInfoAsyncTask, getCardInfoFail");
                showErrorDialog(error,
                        "PToPOfflineReceiveActivity, prepareCardSimData, onPostExecute, maskedPan null", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                dismissProgressDialog();
            }

        }.execute();
    }

    /**
     * get MSISDN
     *
     * @param cardInfo card info read from the SIM
     */
    private void getMsisdn(CardInfo cardInfo) {
        // check internet
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            // getMsisdn runs only when a network connection is available; otherwise it shows the
            // not-connected dialog, whose button finishes the activity.
            new GetMsisdnTask(cardInfo) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardInfoResultV2 cardInfoResult) {
                    super.onPostExecute(cardInfoResult);
                    // All result handling is wrapped, so any exception while building beam data or
                    // showing dialogs ends in a generic error dialog whose button calls
                    // onBackPressed.
                    try {
                        if (cardInfoResult != null) {
                            String errorMsg;
                            // get error msg in accordance to language setting
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                errorMsg = cardInfoResult.getChiMsg();
                            } else {
                                errorMsg = cardInfoResult.getEngMsg();
                            }
                            switch (cardInfoResult.getResultCode()) {
                                case SUCCESS:
                                    String msisdn = cardInfoResult.getMsisdn();
                                    Log.d("testing", "PToPOfflineReceiveActivity, get MSISDN and IMSI success, imsi= " + cardInfo.getId() + ", msisdn = " + msisdn);
                                    // prepare sim card data for beam
                                    byte[] cardSimDataByte = manager.getCardSimDataByte(cardInfo.getId(), msisdn);
                                    if (cardSimDataByte != null) {
                                        beamData = cardSimDataByte;
                                        enableBeam();
                                    } else {
                                        Log.e("testing", "PToPOfflineReceiveActivity, prepareCardSimData, cardSimDataByte null");
                                        showErrorDialog(R.string.dialog_error_general_app_error,
                                                "PToPOfflineReceiveActivity, prepareCardSimData, cardSimDataByte null", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                });
                                    }
                                    break;
                                // For these result codes the server's localized message is shown
                                // as it is.
                                case BAD_REQUEST:
                                case NOT_FOUND:
                                case PSG_NO_RESPONSE:
                                case INVALID_CARD_TIER:
                                case PROFILE_NOT_FOUND:
                                case PROFILE_NOT_MATCH:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case REJECTED_BY_FD:
                                    showErrorDialog(errorMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                    break;
                                // default sits among the cases, but Java sends here only codes
                                // that have no case label. SOCKET_TIMEOUT, CONNECTION_TIMEOUT and
                                // NO_INTERNET below keep their own messages. A null or empty
                                // server message is replaced with the generic API error.
                                default:
                                    if (errorMsg == null || errorMsg.equals("")) {
                                        errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    showErrorDialog(errorMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                    break;
                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                    break;
                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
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
                            }
                        } else {
                            // A null result from the manager is shown as a general API failure.
                            Log.e("testing", "PToPOfflineReceiveActivity, prepareCardSimData, GetMsisdnTask, onPostExecute, msisdn null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error,
                                    "PToPOfflineReceiveActivity, prepareCardSimData, GetMsisdnTask, onPostExecute, msisdn null", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                        }
                        // Runs after every branch of the switch that did not throw, closing the
                        // loading dialog opened in onPreExecute.
                        dismissProgressDialog();
                    } catch (Exception e) {
                        Log.d("testing", "startCardSimMode, onPostExecute, catch");
                        dismissProgressDialog();
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }.execute();
        } else {
            showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * AsyncTask for getting MSISDN
     */
    private class GetMsisdnTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        /**
         * Card info captured when the task is built. doInBackground sends only its RSA-encrypted
         * form to the manager, off the UI thread.
         */
        CardInfo cardInfo;

        public GetMsisdnTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            return manager.getMsisdn(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * enable android beam by using NFC adapter
     */
    public void enableBeam() {
        // getNfcAdapter comes from the superclass. Any exception here, such as a missing adapter,
        // is caught and shown as a general app error.
        try {
            Log.d("testing", "PToPOfflineReceiveActivity enableBeam");
            mNfcAdapter = getNfcAdapter();

            // Register callback to set NDEF message
            mNfcAdapter.setNdefPushMessageCallback(this, this);

            // Register callback to listen for message-sent success
            mNfcAdapter.setOnNdefPushCompleteCallback(this, this);
        } catch (Exception e) {
            Log.d("testing", "enableBeam, catch");
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * disable and remove call back for android beam
     */
    public void disableBeam() {
        Log.d("testing", "PToPOfflineReceiveActivity disableBeam");
        // Does nothing if beam was never enabled. Passing null callbacks unregisters both for this
        // activity.
        if (mNfcAdapter != null) {
            mNfcAdapter.setNdefPushMessageCallback(null, this);
            mNfcAdapter.setOnNdefPushCompleteCallback(null, this);
        }
    }

    /**
     * show dialog for success after pushing all sim data
     */
    private void showCardInfoTransferredDialog() {
        // showErrorDialog is reused with the transfer message; its button finishes the activity.
        showErrorDialog(R.string.activity_ptop_offline_receive_card_info_transfer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
