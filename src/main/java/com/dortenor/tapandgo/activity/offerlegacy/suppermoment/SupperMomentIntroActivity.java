/*
 * Shows the introduction screen for a supper-moment event and decides whether the buy-ticket and
 * purchased-ticket buttons appear. The work runs as a chain: onCreate reads the event id and calls
 * connectToSE, serviceConnected starts a card read, and that read's success stores the encrypted
 * card info and runs CardInfoTask. CardInfoTask's success stores the account id and runs
 * GetEventDetail, whose reply sets the buttons and the purchasable list. Each step fills shared
 * fields that the later steps rely on. A failure in the chain shows an error dialog whose tap
 * closes the screen, and a successful purchase reruns the event-detail step.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentIntroActivityManager;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetEventDetailsResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SupperMomentIntroActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * thisContext, cardMode, connectToSE and the dialog helpers used below are inherited members, not
 * declared here.
 */
public class SupperMomentIntroActivity extends AbstractMPPActivity {

    /**
     * Filled by the object graph created in onCreate and null until then.
     */
    @Inject
    MPPControllerImpl mppController;
    @Inject
    SupperMomentIntroActivityManager manager;

    /**
     * Bound to the layout set in onCreate and kept hidden until an event-detail reply shows
     * buyable items.
     */
    @InjectView(R.id.btn_buy_ticket)
    CustomButton buyTicketButton;
    @InjectView(R.id.btn_purchased_ticket)
    CustomButton purchasedTicketButton;
    /**
     * Set only when an event-detail reply lists at least one item with an available count above
     * zero, and null before that.
     */
    private List<PurchasableItem> purchasableItemList;
    /**
     * The card read from the secure element; CardInfoTask takes it to build the card-info query.
     */
    private CardInfo cardInfoObj;
    /**
     * Comes from a successful card-info reply and is null until then; the event-detail call and
     * both child screens receive it.
     */
    private String accountId;
    /**
     * Read from the launching intent; a null or blank value stops the flow before any connection.
     */
    private String eventId;
    /**
     * RSA-encrypted card data taken from the card read, reused for the event-detail call and
     * forwarded to both child screens.
     */
    private String encryptedCardInfo;

    /**
     * These extra keys serve both to read the event id from the launching intent and to hand
     * values on to the child screens.
     */
    public static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    public static final String KEY_EVENT_ID = "KEY_EVENT_ID";
    public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
    /**
     * Matched in onActivityResult to recognise the result coming back from the buy-ticket screen.
     */
    public static final int REQUEST_CODE_BUY_TICKET = 4231;
    /**
     * The count is stored so the receiving screen knows how many numbered item extras to read.
     */
    public static final String KEY_NUMBER_OF_PURCHASABLE_ITEM="KEY_NUMBER_OF_PURCHASABLE_ITEM";
    /**
     * Combined with an index: items 0 and 1 go under KEY_PURCHASABLE_ITEM0 and
     * KEY_PURCHASABLE_ITEM1.
     */
    public static final String KEY_PURCHASABLE_ITEM="KEY_PURCHASABLE_ITEM";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_supper_moment_introduction);

        super.onCreate(savedInstanceState);

        // 可以開始用injection了
        ObjectGraph.create(new SupperMomentIntroActivityModule(thisContext)).inject(this);
        setActionBarTitle(this.getString(R.string.offer_legacy_supper_moment_introduction_title));

        // get event id
        eventId = getIntent().getStringExtra(KEY_EVENT_ID);

        // A null or whitespace-only event id shows the general error and closes the screen on tap;
        // no secure-element connection starts, so the buttons are never shown.
        if(StringUtilities.isNullOrTrimmedEmpty(eventId)){
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else {

            // serviceConnected dismisses this dialog once the connection callback arrives.
            showProgressDialog("", getString(R.string.dialog_progress_connect_se));

            connectToSE();
        }

        // can only show after success call event detail api
        buyTicketButton.setVisibility(View.GONE);
        purchasedTicketButton.setVisibility(View.GONE);

        buyTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is checked again on every tap; when it is empty the error dialog gets
                // no listener, so the screen stays open.
                if(purchasableItemList == null || purchasableItemList.size()==0){
                    showErrorDialog(R.string.offer_legacy_supper_moment_introduction_no_purchasable_item, null);
                }else{
                    Intent buyTicketIntent = new Intent(thisContext, SupperMomentBuyTicketActivity.class);
                    buyTicketIntent.putExtra(KEY_NUMBER_OF_PURCHASABLE_ITEM, purchasableItemList.size());

                    // Each item is cast to Serializable to travel as an extra, so an item that
                    // does not implement it throws ClassCastException here.
                    for(int i=0; i< purchasableItemList.size();++i){
                        buyTicketIntent.putExtra(KEY_PURCHASABLE_ITEM+i, (Serializable)purchasableItemList.get(i));
                    }

                    // The encrypted card info, account id and event id go to the buy screen as
                    // read here.
                    buyTicketIntent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                    buyTicketIntent.putExtra(KEY_ACCOUNT_ID, accountId);
                    buyTicketIntent.putExtra(KEY_EVENT_ID, eventId);

                    // Started for a result so a completed purchase can refresh the event state.
                    startActivityForResult(buyTicketIntent, REQUEST_CODE_BUY_TICKET);
                }
            }
        });

        purchasedTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same three values go to the owned-ticket screen, which is started without
                // waiting for a result.
                Intent purchasedTicketIntent = new Intent(thisContext, SupperMomentOwnedTicketActivity.class);
                purchasedTicketIntent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                purchasedTicketIntent.putExtra(KEY_ACCOUNT_ID, accountId);
                purchasedTicketIntent.putExtra(KEY_EVENT_ID, eventId);
                startActivity(purchasedTicketIntent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the buy screen reruns the event-detail call, which refreshes stock
        // and the purchased button; cancelled or other results leave the screen as it is.
        if(requestCode == REQUEST_CODE_BUY_TICKET && resultCode == RESULT_OK){
            loadEventState();
        }
    }

    @Override
    public void serviceConnected(SEService service) {
        Log.d("testing", "SupperMomentIntroActivity, service connected");
        super.serviceConnected(service);
        dismissProgressDialog();

        // The controller gets the application before the card read starts, because the card-info
        // task receives this same controller.
        mppController.setMPPApplication(this.getMPPApplication());
        getCardInfoForApiCall();
    }

    /**
     * Reads the card in the background. On success it stores the card object and its encrypted
     * form and runs loadCardInfo; on failure it shows the message and closes the screen on tap.
     */
    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                cardInfoObj = cardInfo;

                encryptedCardInfo = cardInfo.getRsaEncryptedCardInfoV2();

                loadCardInfo();
            }

            @Override
            public void getCardInfoFail(String message) {
                showErrorDialog(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }.execute();
    }

    /**
     * Fetches the event detail after the card-info reply and again after a purchase. The task
     * copies the card info, account id and event id when it is built, so these must be set before
     * this runs or null is sent.
     */
    private void loadEventState(){

        GetEventDetail getEventDetail = new GetEventDetail(encryptedCardInfo, accountId, eventId) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shows a loading dialog on the UI thread before the request; onPostExecute
                // dismisses it at the end.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetEventDetailsResultV2 result) {
                super.onPostExecute(result);

                try {
                    if (result != null) {
                        String msg;
                        // Chinese locales take the Chinese message: a default locale of zh_TW
                        // gives "zh_TW", which starts with "zh", while en_US takes the English
                        // one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = result.getChiMsg();
                        } else {
                            msg = result.getEngMsg();
                        }
                        String internalMsg = result.getInternalMsg();

                        // A null result code makes this switch throw NullPointerException, and the
                        // catch below turns that into the general error dialog.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // Example: items with available counts 0 and 0 hide the button;
                                // counts 0 and 2 show it and keep the list for the buy screen.
                                if(result.getPurchasableItemList() == null || result.getPurchasableItemList().size() == 0 || !canBuyItem(result.getPurchasableItemList())){
                                    // invisible buy ticket button, either no list return or all sold out
                                    buyTicketButton.setVisibility(View.GONE);
                                }else{
                                    buyTicketButton.setVisibility(View.VISIBLE);
                                    purchasableItemList = result.getPurchasableItemList();
                                }

                                // The purchased flag is a nullable Boolean; null is treated as a
                                // malformed reply, and the screen closes after the error.
                                if(result.getHasPurchasedItem()!=null){
                                    purchasedTicketButton.setVisibility(result.getHasPurchasedItem() ? View.VISIBLE : View.GONE);
                                }else{
                                    Log.e("testing", "Call GetEventDetails API fail");
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error,
                                            "Call GetEventDetails API fail, value format error", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            });
                                }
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
                            case SIGNATURE_NOT_MATCH:
                                // A reply that fails the signature check carries no message, so the
                                // generic error is shown and the screen closes on tap.
                                Log.e("testing", "Call GetEventDetails API fail");
                                showErrorDialog(R.string.dialog_error_general_api_default_error, "Call GetEventDetails API fail, signature not match", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            // These rejections show the server's localized text as it came and
                            // close on tap.
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case NOT_FOUND:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST:
                                Log.e("testing", "Call GetEventDetails API fail");
                                showErrorDialog(msg, "Call GetEventDetails API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            // Any code not listed falls back to the general error text when the
                            // server message is null or empty.
                            default:
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "Call GetEventDetails API fail");
                                showErrorDialog(msg, "Call GetEventDetails API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            // Although it is written after default, NO_INTERNET still matches
                            // here, because switch labels are matched by value, not by their
                            // order.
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
                        // A null reply from the manager is reported as a general API error.
                        Log.e("testing", "GetEventDetails return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "Call GetEventDetails API fail", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }
                } catch (NullPointerException|IllegalStateException e){
                    // A NullPointerException or IllegalStateException thrown while reading the
                    // reply or updating views ends in the general error and a close on tap.
                    Log.e("testing", "GetEventDetails, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // Runs after every branch above and after the catch, so the loading dialog is
                // removed once a reply has been handled.
                dismissProgressDialog();
            }
        };
        getEventDetail.execute();
    }

    /**
     * @return true: has item that can buy
     */
    private boolean canBuyItem(List<PurchasableItem> purchasableItemList){
        // Returns true as soon as one item has an available count above zero: counts 0, 0, 3
        // return true at the third item, while an empty list or all zeros return false.
        if(purchasableItemList==null){
            return false;
        }

        for(int i=0;i<purchasableItemList.size();++i){
            if(purchasableItemList.get(i).getAvailableCount()>0){
                return true;
            }
        }

        return false;
    }

    /**
     * Runs the event-detail call off the UI thread through the activity's manager; its fields hide
     * the activity's fields of the same names and keep the values given at construction.
     */
    private class GetEventDetail extends AsyncTask<Void, Void, GetEventDetailsResultV2> {
        private String encryptedCardInfo;
        private String accountId;
        private String eventId;

        GetEventDetail(String encryptedCardInfo, String accountId, String eventId){
            this.encryptedCardInfo=encryptedCardInfo;
            this.accountId=accountId;
            this.eventId=eventId;
        }

        @Override
        protected GetEventDetailsResultV2 doInBackground(Void... params) {
            return manager.callGetEventDetailsApi(encryptedCardInfo, accountId, eventId);
        }
    }

    /**
     * Queries the card-info service with the encrypted form of cardInfoObj. A success carrying a
     * getMsisdn value stores the account id and moves on to loadEventState; every other outcome
     * shows an error and closes on tap.
     */
    private void loadCardInfo() {
        new CardInfoTask(cardInfoObj) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 result) {
                super.onPostExecute(result);

                try {
                    if (result != null) {
                        String msg;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = result.getChiMsg();
                        } else {
                            msg = result.getEngMsg();
                        }
                        String internalMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // Success counts only when getMsisdn is non-null; the account id
                                // is then taken from the same reply.
                                if (result != null && result.getMsisdn() != null) {
                                    accountId = result.getAccountId();

                                    // The event-detail call is chained only from here, so the
                                    // account id is set before that task copies it.
                                    loadEventState();
                                } else {
                                    Log.e("testing", "Call CardInfo API fail");
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error,
                                            "Call CardInfo API fail, value format error", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            });
                                }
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
                            // Account, SIM, profile, tier and request errors all show the server
                            // message as given and close on tap.
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case PROFILE_NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case INVALID_CARD_TIER:
                            case REJECTED_BY_FD:
                            case PSG_NO_RESPONSE:
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(msg, "Call CardInfo API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            default:
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(msg, "Call CardInfo API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            // NO_INTERNET matches by value even though it is placed after default,
                            // and it shows the not-connected message.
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
                        // A null reply from the card-info query is reported as a general API
                        // error.
                        Log.e("testing", "CardInfoEnquiry return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "Call CardInfo API fail", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }
                } catch (NullPointerException|IllegalStateException e){
                    // Exceptions caught while handling the reply end in the general error and a
                    // close on tap.
                    Log.e("testing", "CardInfoTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // Reached after every branch and after the catch, so the loading dialog is removed
                // once the reply has been handled.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Runs the card-info query off the UI thread. It reads the encrypted data from the card
     * object, so that object must be non-null when the task executes.
     */
    private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {
        private CardInfo cardInfo;

        CardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }
}
