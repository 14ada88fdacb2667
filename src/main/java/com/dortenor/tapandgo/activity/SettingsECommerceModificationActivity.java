/*
 * Turns the e-commerce setting on the card's account on or off. The caller passes the target state
 * as a boolean extra, and turning it off skips the PIN check. A validated PIN returns with request
 * code 4001 and triggers connectToSE. When serviceConnected then gets the SE service, it hands the
 * MPP application and engine to the injected controller and starts a card-info task. On success,
 * that task starts UpdateECommerceTask, which calls the manager off the UI thread, and
 * onPostExecute shows a dialog matched to the result code. Every dialog button finishes the
 * screen, and only the SUCCESS dialog first sets RESULT_OK for the caller.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsECommerceModificationActivityManager;
import com.dortenor.tapandgo.api.model.ECommerceResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SettingsECommerceModificationActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SettingsECommerceModificationActivity extends AbstractPINActivity {

    //The flag indicates whether e-commerce should be turned on
    private boolean isECommerceAlertOn;

    /**
     * The extra key the caller must use to pass the requested on/off state.
     */
    private final String IS_ECOMMERCE_ALERT_ON = "IS_ECOMMERCE_ALERT_ON";

    @Inject
    MPPControllerImpl mppController;

    @Inject
    SettingsECommerceModificationActivityManager manager;

    /**
     * Passed to setRequestCode and compared in onActivityResult, which lets this screen pick out
     * the PIN validation result from other results.
     */
    private final int SETTINGS_ECOMMERCE_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE = 4001;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        // Injection has to finish before serviceConnected uses mppController and manager.
        ObjectGraph.create(new SettingsECommerceModificationActivityModule(this))
        .inject(this);
        getIntentExtra();

        getWindow().setWindowAnimations(0);

        setRequestCode(SETTINGS_ECOMMERCE_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE);
    }

    private void getIntentExtra() {
        Bundle bundle = getIntent().getExtras();
        // A missing key reads as false, which leads to the switch-off path without a PIN.
        isECommerceAlertOn = bundle.getBoolean(IS_ECOMMERCE_ALERT_ON);
        if(!isECommerceAlertOn){
            // Only switching e-commerce on needs the PIN. Switching it off goes ahead without
            // validation.
            skipPinCheck();
        }
    }

    /**
     * Left empty, so this screen sets no action bar title.
     */
    @Override
    protected void setActionBarTitle(String title) {
    }

    @Override
    public void serviceConnected(SEService service) {
        super.serviceConnected(service);
        // The controller needs the application and engine before the card-info task, which
        // receives this controller, can read the card.
        mppController.setMPPApplication(getMPPApplication());
        mppController.setMPPEngine(getMPPEngine());
        // Passes the target state through, and getCardDetail later hands it to updateECommerce.
        getCardDetail(isECommerceAlertOn);
        dismissProgressDialog();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes get only the base class handling.
        if (requestCode == SETTINGS_ECOMMERCE_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    connectToSE();
                    break;

                // Any result other than RESULT_OK closes the screen without changing the setting.
                // That includes RESULT_CANCELED from backing out of the PIN screen.
                default:
                    Log.e("testing","SettingsECommerceModificationActivity, onActivityResult, PIN validate fail");
                    finish();
            }
        }
    }


    private void getCardDetail(final boolean isECommerceAlertOn){
        // thisContext and cardMode come from the base class. The manager and controller are the
        // injected fields.
        GetCardInfoAsyncTask getCardInfoAsyncTask = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // Reading the card is only the first step. The returned CardInfo supplies the
                // identity type and encrypted card data that the update request needs.
                updateECommerce(cardInfo,isECommerceAlertOn);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String serverMsg) {
                // The dialog button backs out rather than calling finish, so any back handling in
                // the base class still applies.
                showErrorDialog(serverMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
                dismissProgressDialog();
            }
        };
        getCardInfoAsyncTask.execute();
    }

    private void updateECommerce(final CardInfo cardInfo, final boolean isECommerceChecked) {
        UpdateECommerceTask updateECommerceTask = new UpdateECommerceTask(cardInfo, isECommerceChecked) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(ECommerceResult eCommerceResult) {
                super.onPostExecute(eCommerceResult);

                try {
                    if (eCommerceResult != null) {
                        //get message from server
                        String serverMsg;
                        // Locale.CHINESE prints as "zh", so a default of "zh_HK" or "zh_TW"
                        // selects the Chinese message and "en_US" selects the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            serverMsg = eCommerceResult.getChiMsg();
                        } else {
                            serverMsg = eCommerceResult.getEngMsg();
                        }
                        // Used only as the second, diagnostic argument in the failure dialog.
                        String internalMsg = eCommerceResult.getInternalMsg();

                        // A null result code makes this enum switch throw NullPointerException,
                        // and the catch below handles it.
                        switch (eCommerceResult.getResultCode()) {
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                finish();
                                            }
                                        });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                finish();
                                            }
                                        });
                                break;

                            // Unlisted result codes fall back to the default message when the server sent none
                            default:
                                if (serverMsg == null || serverMsg.equals("")) {
                                    serverMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through
                            // Cases for displaying different message from server
                            case BAD_REQUEST:
                            case PROFILE_NOT_MATCH:
                            case PROFILE_NOT_FOUND:
                            case NOT_FOUND:
                            case EMAIL_FORMAT_NOT_VALID:
                            case GET_EXCEPTION_FORM_FD:
                            case ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT:
                            case INPUTVALUE_NOT_COMPLETED:
                            case PSG_NO_RESPONSE:
                                // Listed codes show the server message as received. Only the
                                // default branch above replaces an empty or null one.
                                Log.e("testing","SettingsECommerceModificationActivity, updateECommerce fail to get ECommerce");
                                showErrorDialog(serverMsg,"Call ECommerce API fail\nserver msg= "+internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                                break;

                            // Cases for successful access
                            case SUCCESS:
                                // The success message goes through showErrorDialog as well. Its
                                // button is the only place that reports RESULT_OK back to the
                                // caller.
                                showErrorDialog(R.string.activity_setting_ecommerce_result_success_msg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                });
                                break;
                        }
                    }else {
                        // A null result from the background call gets the generic error and closes
                        // the screen.
                        Log.e("testing","SettingsECommerceModificationActivity, UpdateECommerceTask callAPI result return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error,"UpdateECommerceTask return null", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                }catch (NullPointerException e){
                    // Any null reached inside the branches above, such as a null result code, ends
                    // here with the generic error.
                    Log.e("testing","SettingsECommerceModificationActivity, UpdateECommerceTask, catch nullPointerExxception");
                    showErrorDialog(R.string.dialog_error_general_api_default_error,"SettingsECommerceModificationActivity, UpdateECommerceTask, nullPointerExxception", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }

                // Runs after every branch, including the catch, so the loading dialog from
                // onPreExecute is always dismissed.
                dismissProgressDialog();
            }

        };
        updateECommerceTask.execute();
    }


    /**
     * Holds the card data and the target state for a single manager call. The network work runs in
     * doInBackground, and updateECommerce overrides the UI callbacks.
     */
    private class UpdateECommerceTask extends AsyncTask<Void, Void, ECommerceResult> {
        private CardInfo cardInfo;
        private boolean isECommerceChecked;

        public UpdateECommerceTask(CardInfo cardInfo, boolean isECommerceChecked) {
            this.cardInfo = cardInfo;
            this.isECommerceChecked = isECommerceChecked;
        }

        @Override
        protected ECommerceResult doInBackground(Void... params) {
            // The result, which may be null, goes to onPostExecute on the UI thread.
            return manager.updateECommerceStatus(cardInfo.getAPIUserIdentityType(), cardInfo.getEncryptedCardInfo(), isECommerceChecked);
        }
    }
}
