/*
 * Decides at launch whether the user must clear a PIN check and then routes them to their
 * destination screen. If the PIN_AT_LAUNCH_KEY preference is set, it only expires the shared Timer
 * and marks the app as having gone to the background. Otherwise a plastic card first connects to
 * the secure element. serviceConnected then reads the card info, and GetCardState asks the backend
 * whether the card's PIN is blocked: a blocked PIN opens PINValidationControllerActivity at its
 * PIN_BLOCK step, and an unblocked one counts as success. Other card modes count as success at
 * once. Every success, real or simulated, goes through onActivityResult into goToTarget, which
 * opens the screen for the manager's notification target.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.TapAndGoApplication;
import com.dortenor.tapandgo.activity.manager.PinAtLaunchActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.PinAtLaunchActivityModule;
import com.dortenor.tapandgo.service.Foreground;
import com.dortenor.tapandgo.service.Timer;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.NotificationReceiver;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PinAtLaunchActivity extends AbstractMPPActivity {

    // inject
    @Inject MPPControllerImpl mppController;
    /**
     * Used only by the later async callbacks and goToTarget, never by the launch decision itself,
     * so it only has to be injected before those run.
     */
    @Inject PinAtLaunchActivityManager manager;

    // constant
    private final int GO_TO_PIN_BLOCK = 1010;

    /**
     * Injection happens before goToPinCheck. goToPinCheck may call onActivityResult synchronously,
     * which reaches goToTarget and calls manager, so a null manager would fail there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.i("testing", "PinAtLaunchActivity, onCreate");
        super.onCreate(savedInstanceState);

        // injection
        ObjectGraph.create(new PinAtLaunchActivityModule(this)).inject(this);

        // layout
        setContentView(R.layout.activity_pin_at_launch);

        // start main logic
        goToPinCheck();
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        // Runs once the secure element service is bound after connectToSE. It reads card info in
        // PLASTIC_CARD mode. On success it moves on to the PIN-block check, and on failure it
        // shows an error whose button finishes this activity.
        GetCardInfoAsyncTask task = new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, null) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // The card state check starts before the dialog is dismissed, and GetCardState
                // shows its own loading dialog if there is a network.
                GetCardState(cardInfo);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String internalMsg) {
                // The error's only way forward is finish(), so a failed card read ends this launch
                // flow without reaching any target.
                showErrorDialog(internalMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                dismissProgressDialog();
            }
        };
        task.execute();


        dismissProgressDialog();
    }




    // main logic
    private void goToPinCheck() {

        // A missing preference reads as false, so a fresh install takes the else branch and checks
        // the card.
        if (PreferenceUtilities.getBooleanFromPref(thisContext, "PIN_AT_LAUNCH_KEY", false)) {
            Log.d("testing", "goToPinCheck: YES");
            // This branch starts no dialog, activity or navigation of its own; it only forces the
            // timer to time out and sets the background flag.
            Timer.getTimer().forceTimeout();
            Foreground.setWentToBackground(true);
        } else {
            Log.d("testing", "goToPinCheck: NO");
            if (cardMode == CardMode.PLASTIC_CARD) {
                // The progress dialog is shown here because the connection completes
                // asynchronously in serviceConnected.
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
                connectToSE();
            } else {
                // Calls onActivityResult directly with RESULT_OK and null data to reuse the
                // success path. For example, a non-plastic card mode goes straight to goToTarget,
                // which ignores its data argument, so the null is harmless.
                onActivityResult(REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION, Activity.RESULT_OK, null);
            }
        }
    }

    private void goToPinBlock() {
        Intent goToGoPinBlock = new Intent(thisContext, PINValidationControllerActivity.class);
        // The START_STEP extra makes the controller open at the PIN-block step, and its result
        // returns under GO_TO_PIN_BLOCK.
        goToGoPinBlock.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
        startActivityForResult(goToGoPinBlock, GO_TO_PIN_BLOCK);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result from pin check
        if (requestCode == REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION && resultCode == Activity.RESULT_OK) {
            goToTarget(data);
        }
        // result from pin block
        else if (requestCode == GO_TO_PIN_BLOCK && resultCode == Activity.RESULT_OK) {
            goToTarget(data);
        }
        else if ((requestCode == REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION || requestCode == GO_TO_PIN_BLOCK) && resultCode == Activity.RESULT_CANCELED) {
            TapAndGoApplication.validationStarted = false;
            finish();
        }
    }

    private void goToTarget(Intent data) {

        // The target comes from the manager, not from the data intent, so synthetic results with
        // null data still route correctly.
        NotificationReceiver.NotificationIntentTarget target = manager.getNotificationTarget();
        Log.d("testing", "PinAtLaunchActivity, goToTarget, target: " + target);

        if (target != null) {
            // INBOX, HISTORY and SPLIT_BILL_PAYMENT_INFO each start their screen and then finish
            // this activity. Any other value hits default, which neither starts a screen nor
            // finishes.
            switch (target) {
                case INBOX:
                    intentToInbox();
                    finish();
                    break;
                case HISTORY:
                    intentToHistory();
                    finish();
                    break;
                case SPLIT_BILL_PAYMENT_INFO:
                    // Passes the intent that launched this activity, so that intent's extras reach
                    // the split-bill screen.
                    Intent intent = getIntent();
                    intentToSplitBillPaymentInfo(intent);
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            // With no notification target the user lands on the main page, and intentToMainPage
            // finishes this activity itself.
            intentToMainPage();
        }
    }

    private void intentToMainPage() {
        Intent goToTapAndGoPage = new Intent(thisContext, MainFragmentActivity.class);
        Bundle bundle = new Bundle();
        // The drawer item's string resource id serves as the FRAGMENT_INDEX value that picks the
        // Tap and Go fragment.
        bundle.putInt("FRAGMENT_INDEX", R.string.activity_main_drawer_item_tap_and_go);
        goToTapAndGoPage.putExtras(bundle);
        startActivity(goToTapAndGoPage);
        finish();
    }


    // check card state
    private void GetCardState(final CardInfo cardInfo) {

        //check internet
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {

            //get card state
            CheckPcPinBlockAsyncTask checkPcPinBlockAsyncTask = new CheckPcPinBlockAsyncTask(manager, cardInfo.getRsaEncryptedCardInfoV2()) {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                // The loading dialog is dismissed before the superclass's post-execute handling
                // runs.
                @Override
                protected void onPostExecute(CardInfoResultV2 cardInfoResultV2) {
                    dismissProgressDialog();
                    super.onPostExecute(cardInfoResultV2);
                }

                @Override
                public void onPcPinBlocked() {
                    // A blocked PIN goes to the PIN-block flow, and its result returns as
                    // GO_TO_PIN_BLOCK.
                    goToPinBlock();
                }

                @Override
                public void onPcPinNotBlocked() {
                    // Same synthetic success as goToPinCheck uses, so an unblocked PIN goes
                    // straight to goToTarget.
                    onActivityResult(REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION, Activity.RESULT_OK, null);
                }

                @Override
                public void onPcPinBlockCheckFail(CardInfoResultV2 cardInfoResultV2) {

                    // The whole failure handling is wrapped so that any exception falls back to
                    // the generic default-error dialog.
                    try {
                        if (cardInfoResultV2 != null) {

                            // get locale msg
                            String localeMsg = null;
                            String internalMsg = cardInfoResultV2.getInternalMsg();

                            // Matches any Chinese variant by prefix. For example, a default locale
                            // of zh_TW gives "zh_TW", which starts with "zh", so the Chinese
                            // message is used; en_US gives the English one.
                            String locale = Locale.getDefault().toString();
                            if (locale.startsWith(Locale.CHINESE.toString())) {
                                localeMsg = cardInfoResultV2.getChiMsg();
                            } else {
                                localeMsg = cardInfoResultV2.getEngMsg();
                            }

                            // A null result code makes the switch throw NullPointerException,
                            // which the catch below turns into the default error dialog.
                            CardInfoResultV2.CardInfoResultCode cardInfoResultCode = cardInfoResultV2.getResultCode();
                            switch (cardInfoResultCode) {

                                // The timeout and no-internet cases show a fixed local message and
                                // return early, skipping the generic server-message dialog below.
                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    return;

                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    return;

                                // These listed codes break out and keep the server's localeMsg
                                // unchanged, even when it is null or empty. Only the default case
                                // substitutes the generic message.
                                case PROFILE_NOT_FOUND:
                                    break;

                                case PROFILE_NOT_MATCH:
                                    break;

                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                    break;

                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                    break;

                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                    break;

                                case INPUT_VALUE_NOT_COMPLETED:
                                    break;

                                case BAD_REQUEST:
                                    break;

                                case REJECTED_BY_FD:
                                    break;

                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    return;

                                case PSG_NO_RESPONSE:
                                    break;

                                case NOT_FOUND:
                                    break;

                                default:
                                    if (localeMsg == null || localeMsg.equals("")) {
                                        localeMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    break;
                            }

                            Log.e("testing", "PinAtLaunchActivity, CheckPcPinBlockAsyncTask fail to get pc card block code");
                            // The second text passes the server's internal message along with a
                            // fixed prefix, separate from the user-facing localeMsg.
                            String errorMsgDesc = "CheckPcPinBlockAsyncTask fail" + "\n" + "server msg= " + internalMsg;
                            showErrorDialog(localeMsg, errorMsgDesc, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Every dialog on this failure path leaves through
                                    // onBackPressed rather than finish().
                                    onBackPressed();
                                }
                            });

                        } else {
                            // A null result means the API call returned nothing, so there are no
                            // codes or messages to choose from.
                            Log.e("testing", "PinAtLaunchActivity, CheckPcPinBlockAsyncTask callAPI result return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "PinAtLaunchActivity, CheckPcPinBlockAsyncTask return null", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.d("testing", "PinAtLaunchActivity, CheckPcPinBlockAsyncTask, onPcPinBlockCheckFail, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                }
            };
            checkPcPinBlockAsyncTask.execute();


        } else { //no internet
            // Connectivity is checked before the backend call, so no request is made offline.
            Log.e("testing", "PinAtLaunchActivity, getCardInfo, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "PinAtLaunchActivity, getCardInfo, no internet", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

}
