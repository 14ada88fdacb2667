/*
 * Lets the user choose whose phone number to top up with airtime, then opens the amount screen
 * with that number. onCreate shows a progress dialog and starts connecting to the secure element.
 * serviceConnected then hands the MPP application to the controller, starts loading card info in
 * the background into cardInfoObj, and wires the two buttons. "My number" uses the MSISDN saved in
 * storage, or falls back to a card info API call that saves the returned number. "Another number"
 * opens SelectNumberActivity and continues in onActivityResult.
 */
package com.dortenor.tapandgo.activity.topup;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.TopupMethodSelectModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class AirtimeMethodSelectActivity extends AbstractMPPActivity {
    @Inject
    MPPControllerImpl mppController;
    @Inject
    TopupMethodSelectActivityManager manager;
    @InjectView(R.id.button_my_number)
    CustomButton btnMyNumber;
    @InjectView(R.id.button_another_number)
    CustomButton btnAnothorNumber;
    private CustomActionBar customActionBar;
    private ActionBar actionBar;
    /**
     * Filled by the background load started in serviceConnected and null until that load succeeds;
     * a "my number" tap copies whatever it holds at that moment into CardInfoTask.
     */
    CardInfo cardInfoObj;
    public static final int REQUEST_CODE_SELECT_NUMBER = 0;
    /**
     * Extra key under which the chosen number is passed to AirtimeSelectAmountActivity, which
     * reads it with this same constant.
     */
    public static final String INTENT_DATA_KEY_PHONE_NUMBER = "INTENT_DATA_KEY_PHONE_NUMBER";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the superclass's setup already finds the
        // content view; injection comes after, so the injected fields are still null during
        // super.onCreate.
        setContentView(R.layout.activity_airtime_method_select);
        super.onCreate(savedInstanceState);
        ObjectGraph.create(new TopupMethodSelectModule(this)).inject(this);
        // getActionBar returns null when the window has no action bar; customActionBar is only
        // created inside this branch.
        if (getActionBar() != null) {
            actionBar = getActionBar();
            initCustomActionBar();
            setActionBarTitle(getString(R.string.title_services_method_airtime));
        }

        // init simCard
        showProgressDialog("", getString(R.string.dialog_progress_loading));
        // The rest of setup waits for the serviceConnected callback, and the progress dialog shown
        // here stays up until then.
        connectToSE();
    }

    @Override
    public void serviceConnected(SEService seService) {
        Log.d("testing", "RubberBandIntroActivity, service connected");
        super.serviceConnected(seService);
        dismissProgressDialog();
        // The controller must hold the MPP application before getCardInfoForApiCall passes it to
        // the background task.
        mppController.setMPPApplication(getMPPApplication());
        getCardInfoForApiCall();
        // The buttons get their listeners only here, so taps before the secure element connects do
        // nothing.
        initView();
    }

    private void initView() {
        customActionBar.setMiddleTitle(getString(R.string.title_services_method_airtime));
        btnAnothorNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSelectNumberPage();
            }
        });
        btnMyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyPhoneNumber();
            }
        });
    }

    private void getCardInfoForApiCall() {
        // Runs GetCardInfoAsyncTask with the current context, manager, card mode and controller.
        // On success the result is only kept for a later "my number" tap; on failure the error
        // dialog finishes the activity when dismissed.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                cardInfoObj = cardInfo;
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                showErrorDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        }.execute();
    }

    private void gotoSelectNumberPage() {
        Intent intent = new Intent(thisContext, SelectNumberActivity.class);
        intent.putExtra("INTENT_DATA_KEY_TYPE", 1);
        startActivityForResult(intent, REQUEST_CODE_SELECT_NUMBER);
    }

    private void getMyPhoneNumber() {
        // get PhoneNumber from Storage (if possible)
        String msisdn = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.MSISDN);

        // A stored number skips the API; null and the empty string both count as missing. For
        // example, an empty saved value still leads to getCardInfo.
        if (msisdn != null && msisdn.length() > 0) {
            // phone number found, goto Select Amount Page
            gotoSelectAmountPage(msisdn);
        } else {
            // no phone number from Storage, need to call card info API
            getCardInfo();
        }
    }

    private void getCardInfo() {
        // Passes the cardInfoObj reference as it stands now. If the background load has not
        // finished, CardInfoTask gets null, doInBackground returns null, and onPostExecute shows
        // the default error dialog.
        new CardInfoTask(cardInfoObj) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This dialog is dismissed at the end of onPostExecute on every path that returns
                // normally, including the two caught exception types.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(final CardInfoResultV2 response) {
                super.onPostExecute(response);
                try {
                    if (response != null) {
                        // The language follows the default locale: Locale.CHINESE gives "zh", so a
                        // default such as zh_HK picks getChiMsg, while en_US picks getEngMsg.
                        String errorMsg = "";
                        // get error msg from server
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            errorMsg = response.getChiMsg();
                        else
                            errorMsg = response.getEngMsg();
                        // The internal message goes only into the second text argument of the
                        // server-error dialogs below, not into the main message.
                        final String internalMsg = response.getInternalMsg();

                        // Network failures use the app's own strings and listed server errors use
                        // the server's message. Other codes fall back to a generic string when the
                        // server sent no message.
                        switch (response.getResultCode()) {
                            // Saving first lets the next "my number" tap skip the API call.
                            case SUCCESS:
                                // save Phone number to Storage if possible
                                savePhoneNumber(response.getMsisdn());
                                // goto select amount page
                                gotoSelectAmountPage(response.getMsisdn());
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onBackPressed();
                                    }
                                });
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onBackPressed();
                                    }
                                });
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onBackPressed();
                                    }
                                });
                                break;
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
                                showErrorDialog(errorMsg, "Call CardInfo API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onBackPressed();
                                    }
                                });
                                break;
                            // Unlisted result codes show the server message, or the generic
                            // default error if that message is null or empty.
                            default:
                                if (errorMsg == null || errorMsg.equals(""))
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                showErrorDialog(errorMsg, "Call CardInfo API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onBackPressed();
                                    }
                                });
                                break;
                        }
                    } else {
                        // A null response arrives at least when CardInfoTask had no card info to
                        // send.
                        Log.e("testing", "CardInfoEnquiry return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBackPressed();
                            }
                        });
                    }
                } catch (NullPointerException | IllegalStateException np) {
                    // A null or illegal-state failure while reading the response becomes the
                    // generic error dialog instead of a crash; other exception types are not
                    // caught here.
                    Log.e("testing", "CardInfoTask, onPostExecute, catch", np);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                }
                // This is skipped only when an exception other than the two caught types escapes
                // the block above.
                dismissProgressDialog();
            }
        }.execute();
    }

    private void savePhoneNumber(String msisdn) {
        PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.MSISDN, msisdn);
    }

    /**
     * Opens the amount screen with the number as an extra; this screen stays on the back stack
     * underneath it.
     */
    private void gotoSelectAmountPage(String phoneNumber) {
        Log.d("testing", "number " + phoneNumber);
        Intent intent = new Intent(thisContext, AirtimeSelectAmountActivity.class);
        intent.putExtra(INTENT_DATA_KEY_PHONE_NUMBER, phoneNumber);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the select-number request continues; a cancelled picker leaves
        // the user on this screen.
        if (requestCode == REQUEST_CODE_SELECT_NUMBER && resultCode == RESULT_OK) {
            String number = data.getStringExtra("SELECTED_NUMBER");
            gotoSelectAmountPage(number);
        }
    }

    /**
     * One-shot task: doInBackground makes the card info query off the main thread, while the
     * anonymous subclass in getCardInfo supplies the main-thread steps before and after it.
     */
    private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        private CardInfo cardInfo;

        CardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... voids) {
            if (this.cardInfo == null)
                return null;
            // Sends the card's RSA-encrypted V2 card info to the manager's card info query.
            return manager.cardInfoQuery(this.cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    /**
     * Adds DISPLAY_SHOW_CUSTOM with a bitwise OR so the options already set stay on, then installs
     * a CustomActionBar that fills the bar and centres its content.
     */
    private void initCustomActionBar() {
        actionBar.setDisplayOptions(actionBar.getDisplayOptions()
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        // create custom title layout
        customActionBar = new CustomActionBar(actionBar.getThemedContext());
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        customActionBar.setLayoutParams(layoutParams);
        actionBar.setCustomView(customActionBar);
    }
}
