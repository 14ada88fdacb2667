/*
 * Lets the user choose which phone number an internet package is bought for, then opens
 * InternetPackageSelectListActivity with that number. onCreate fills manager and mppController
 * through a Dagger graph, shows a loading dialog and connects to the SE service. serviceConnected
 * then gives the MPP application to the controller, starts a background card-info read and wires
 * the two buttons. "Another number" goes through SelectNumberActivity and comes back in
 * onActivityResult. "My number" uses the MSISDN kept in storage, or else queries the server with
 * the card info read earlier and stores the number that comes back.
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

public class InternetPackageMethodSelectActivity extends AbstractMPPActivity
{

    /**
     * Extra key under which the chosen number is passed to InternetPackageSelectListActivity,
     * which reads it through this same constant.
     */
    public static final String INTENT_DATA_KEY_PHONE_NUMBER = "INTENT_DATA_KEY_PHONE_NUMBER";
    /**
     * Request code for SelectNumberActivity; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int REQUEST_CODE_SELECT_NUMBER = 0;

    private ActionBar actionBar;
    private CustomActionBar customActionBar;

    /**
     * Filled by the Dagger graph in onCreate; both the background card read and CardInfoTask's
     * server query use it.
     */
    @Inject
    TopupMethodSelectActivityManager manager;

    @InjectView(R.id.button_my_number)
    CustomButton btnMyNumber;

    @InjectView(R.id.button_another_number)
    CustomButton btnAnothorNumber;

    /**
     * Only ready for card reads after serviceConnected has given it the MPP application.
     */
    @Inject
    MPPControllerImpl mppController;

    /**
     * Null until the card-info read started in serviceConnected succeeds, and getCardInfo does
     * nothing while it is null.
     */
    CardInfo cardInfoObj;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout holding both injected buttons is set before super.onCreate, so it already
        // exists when the superclass's onCreate runs.
        setContentView(R.layout.activity_package_method_select);

        super.onCreate(savedInstanceState);

        // The graph built from TopupMethodSelectModule fills mppController and manager and then
        // the AbstractMPPActivity members, in the order the inject adapter's injectMembers uses;
        // both fields must be set before serviceConnected runs.
        ObjectGraph objectGraph = ObjectGraph.create(new TopupMethodSelectModule(this));
        objectGraph.inject(this);

        if(getActionBar() != null)
        {
            actionBar = getActionBar();
            initCustomActionBar();
            setActionBarTitle(getString(R.string.title_services_method_mobile_package));
        }

        customActionBar.setMiddleTitle(getString(R.string.title_services_method_mobile_package));

        // The loading dialog stays up while the SE service connects and is dismissed in
        // serviceConnected.
        showProgressDialog("", getString(R.string.dialog_progress_loading));
        connectToSE();
    }

    @Override
    public void serviceConnected(SEService seService)
    {
        Log.d("testing", "RubberBandIntroActivity, service connected");

        super.serviceConnected(seService);

        dismissProgressDialog();

        // Order matters here: the controller gets the MPP application before getCardInfoForApiCall
        // hands it to the background read, and the buttons get listeners only in initView, so taps
        // before the service connects do nothing.
        mppController.setMPPApplication(getMPPApplication());

        getCardInfoForApiCall();

        initView();
    }

    private void initView()
    {
        customActionBar.setMiddleTitle(getString(R.string.title_services_method_mobile_package));

        btnAnothorNumber.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                gotoSelectNumberPage();
            }
        });

        btnMyNumber.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                getMyPhoneNumber();
            }
        });


    }

    private void getCardInfoForApiCall()
    {
        // Reads the card info in the background with the current cardMode. On success the result
        // is kept in cardInfoObj for a later server query; on failure an error dialog is shown,
        // and its button closes this activity.
        GetCardInfoAsyncTask cardInfo = new GetCardInfoAsyncTask(thisContext, manager, this.cardMode, mppController)
        {

            @Override
            public void getCardInfoSuccess(CardInfo cardInfoObj)
            {
                InternetPackageMethodSelectActivity.this.cardInfoObj = cardInfoObj;
            }

            @Override
            public void getCardInfoFail(String errorMsg)
            {
                showErrorDialog(errorMsg, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        InternetPackageMethodSelectActivity.this.finish();
                    }
                });
            }

        };
        cardInfo.execute();
    }

    private void gotoSelectNumberPage()
    {
        Intent it = new Intent(thisContext, SelectNumberActivity.class);
        // The type value 2 is passed to SelectNumberActivity unchanged; the chosen number comes
        // back as the SELECTED_NUMBER extra.
        it.putExtra("INTENT_DATA_KEY_TYPE", 2);
        startActivityForResult(it, REQUEST_CODE_SELECT_NUMBER);
    }

    private void getMyPhoneNumber()
    {
        // A stored MSISDN skips the server. For example, a number saved by an earlier successful
        // query goes straight to the package list, while null or an empty string falls through to
        // getCardInfo.
        String phoneNumber = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.MSISDN);
        if(phoneNumber != null && phoneNumber.length() > 0)
        {
            gotoSelectAmountPage(phoneNumber);
        } else
        {
            getCardInfo();
        }
    }

    private void getCardInfo()
    {
        // Without card info from the earlier read there is nothing to send, so the tap is ignored
        // and no dialog is shown.
        if(cardInfoObj == null)
        {
            return;
        }
        CardInfoTask cardInfoTask = new CardInfoTask(cardInfoObj)
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // The progress dialog opens on the UI thread before the query runs and is
                // dismissed at the end of onPostExecute.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 result)
            {
                super.onPostExecute(result);
                try
                {
                    if(result != null)
                    {
                        String message;

                        // Picks the Chinese server message when the default locale starts with
                        // "zh", as zh_HK does, and the English message otherwise.
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                        {
                            message = result.getChiMsg();
                        } else
                        {
                            message = result.getEngMsg();
                        }

                        String internalMsg = result.getInternalMsg();

                        switch(result.getResultCode())
                        {
                            // The MSISDN is saved first, so the next tap on the my-number button
                            // reads it from storage instead of calling the server again.
                            case SUCCESS:
                                savePhoneNumber(result.getMsisdn());
                                gotoSelectAmountPage(result.getMsisdn());
                                break;

                            case NOT_FOUND:
                            case BAD_REQUEST:
                            case PSG_NO_RESPONSE:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case INVALID_CARD_TIER:
                            case PROFILE_NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case REJECTED_BY_FD:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                // These codes show the server's own message with the internal
                                // message as a second text. In this branch and every other error
                                // branch here, the dialog's button calls onBackPressed.
                                showErrorDialog(message, "Call CardInfo API fail\nserver msg= " + internalMsg, new View.OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        onBackPressed();
                                    }
                                });

                                break;

                            // Network and timeout codes ignore the server message and show fixed
                            // local strings instead.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        onBackPressed();
                                    }
                                });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        onBackPressed();
                                    }
                                });
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        onBackPressed();
                                    }
                                });
                                break;

                            default:
                                // Codes not listed above fall back to the general error string
                                // when the server sent no message or an empty one.
                                if(message == null || message.equals(""))
                                {
                                    message = getString(R.string.dialog_error_general_api_default_error);
                                }
                                showErrorDialog(message, "Call CardInfo API fail\nserver msg= " + internalMsg, new View.OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        onBackPressed();
                                    }
                                });
                                break;
                        }
                    } else
                    {
                        // A null result means cardInfoQuery returned no response object, and it is
                        // shown as the general error.
                        Log.e("testing", "CardInfoEnquiry return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                onBackPressed();
                            }
                        });
                    }
                } catch(NullPointerException | IllegalStateException e)
                {
                    // A NullPointerException or IllegalStateException raised while reading the
                    // result or showing a dialog ends in the general error dialog instead of
                    // leaving onPostExecute.
                    Log.e("testing", "CardInfoTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            onBackPressed();
                        }
                    });
                }

                // Runs after the try for every branch and for both caught exceptions, closing the
                // dialog that onPreExecute opened.
                dismissProgressDialog();
            }
        };
        cardInfoTask.execute();

    }

    /**
     * Runs the card-info query off the UI thread. The card info is captured when the task is
     * created, so later changes to cardInfoObj do not reach a running task.
     */
    private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2>
    {
        private CardInfo cardInfo;

        CardInfoTask(CardInfo cardInfo)
        {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params)
        {
            // Sends the RSA-encrypted V2 form of the card info to the manager; the subclass built
            // in getCardInfo handles the result code and messages.
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    private void savePhoneNumber(String msisdn)
    {
        PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.MSISDN, msisdn);
    }

    /**
     * Starts the package list without finishing this activity, so leaving that list returns the
     * user to this number choice.
     */
    private void gotoSelectAmountPage(String mobileNumber)
    {
        Log.d("testing", "number " + mobileNumber);
        Intent intent = new Intent(thisContext, InternetPackageSelectListActivity.class);
        intent.putExtra(InternetPackageMethodSelectActivity.INTENT_DATA_KEY_PHONE_NUMBER, mobileNumber);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            case REQUEST_CODE_SELECT_NUMBER:
                // Cancelled results are ignored and the user stays on this screen; only RESULT_OK
                // reads the SELECTED_NUMBER extra.
                if(resultCode == RESULT_OK)
                {
                    String mobileNumber = data.getStringExtra("SELECTED_NUMBER");
                    gotoSelectAmountPage(mobileNumber);
                }
                break;
        }
    }

    /**
     * ORs DISPLAY_SHOW_CUSTOM into the current display options so other flags stay set, then
     * installs a CustomActionBar that fills the bar and centers its content.
     */
    private void initCustomActionBar()
    {
        actionBar.setDisplayOptions(actionBar.getDisplayOptions()
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(actionBar.getThemedContext());
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        customActionBar.setLayoutParams(lp);
        actionBar.setCustomView(customActionBar);
    }

}
