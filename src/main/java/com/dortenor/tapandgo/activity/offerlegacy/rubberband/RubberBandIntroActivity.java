/*
 * Shows the intro screen for one rubber band event and decides which ticket buttons to offer.
 * Start-up reads the event id and connects to the secure element. On connection it chains three
 * background steps: reading the card, querying card info for the account id, then fetching event
 * details that set button visibility and the purchasable items. The encrypted card info, account
 * id, event id and item list are fields written by these callbacks and read by the two button
 * handlers, which forward them to the buy and owned-ticket screens. Every failure path shows an
 * error dialog whose button closes the activity.
 */
package com.dortenor.tapandgo.activity.offerlegacy.rubberband;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManager;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetEventDetailsResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.RubberBandIntroActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class RubberBandIntroActivity extends AbstractMPPActivity {

    /**
     * Filled by the object graph built in onCreate; supplies the card info and event detail calls
     * made from the background tasks.
     */
    @Inject
    RubberBandIntroActivityManager manager;

    /**
     * Given the MPP application once the secure element service connects, before the card is read.
     */
    @Inject
    MPPControllerImpl mppController;

    // if welrotec se service is connected, then call this manually as well and pass it to AsyncTask to do get card info
    private CardInfo cardInfoObj;


    @InjectView(R.id.btn_buy_ticket)
    CustomButton buyTicketButton;

    @InjectView(R.id.btn_purchased_ticket)
    CustomButton purchasedTicketButton;

    /**
     * eventId comes from the launch intent, encryptedCardInfo from the card read, and accountId
     * from a successful card info query; both buttons forward all three.
     */
    private String accountId, eventId, encryptedCardInfo;
    /**
     * Assigned only when event details list an item with stock; it stays null until then, which
     * the buy handler treats like an empty list.
     */
    private List<PurchasableItem> purchasableItemList;

    /**
     * Matched in onActivityResult to recognise the return from the buy screen.
     */
    public static final int REQUEST_CODE_BUY_TICKET = 4231;

    /**
     * Extra names shared with the launched screens; KEY_EVENT_ID is also read from this activity's
     * own launch intent.
     */
    public static final String KEY_EVENT_ID = "KEY_EVENT_ID";
    public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
    public static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    public static final String KEY_PURCHASABLE_ITEM = "KEY_PURCHASABLE_ITEM";
    /**
     * Carries the item count so the receiver knows how many numbered item extras to read.
     */
    public static final String KEY_NUMBER_OF_PURCHASABLE_ITEM = "KEY_NUMBER_OF_PURCHASABLE_ITEM";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rubber_band_introduction);
        super.onCreate(savedInstanceState);
        // Fills manager and mppController; this must happen before connectToSE, whose connection
        // handler uses both.
        ObjectGraph.create(new RubberBandIntroActivityModule(thisContext)).inject(this);
        setActionBarTitle(getString(R.string.offer_legacy_rubber_band_introduction_title));

        eventId = getIntent().getStringExtra(KEY_EVENT_ID);
        // A missing, empty or blank event id stops the flow: no secure element connection is made,
        // and closing the dialog ends the activity.
        if (StringUtilities.isNullOrTrimmedEmpty(eventId)) {
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // connect se service, then calling get card info message
            showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            connectToSE();
        }

        // initial set to invisible, after calling GetEventDetail, then it will set to visible if necessary
        buyTicketButton.setVisibility(View.GONE);
        purchasedTicketButton.setVisibility(View.GONE);

        buyTicketButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Guards taps made before event details succeed, or when no item had stock.
                if (purchasableItemList == null || purchasableItemList.size() == 0) {
                    showErrorDialog(R.string.offer_legacy_rubber_band_introduction_no_purchasable_item, null);
                } else {

                    Intent intent = new Intent(thisContext, RubberBandBuyTicketActivity.class);
                    // Items go into numbered extras. For example, with three items the count is 3
                    // and the keys are KEY_PURCHASABLE_ITEM0 to KEY_PURCHASABLE_ITEM2; each item
                    // is passed to putExtra as a Serializable.
                    intent.putExtra(KEY_NUMBER_OF_PURCHASABLE_ITEM, purchasableItemList.size());
                    for(int i=0; i<purchasableItemList.size(); i++){
                        intent.putExtra(KEY_PURCHASABLE_ITEM +i, (Serializable) purchasableItemList.get(i));
                    }
                    intent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                    intent.putExtra(KEY_ACCOUNT_ID, accountId);
                    intent.putExtra(KEY_EVENT_ID, eventId);
                    // Started for a result so that a completed purchase can trigger a reload in
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_BUY_TICKET);

                }
            }

        });

        purchasedTicketButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Needs no item list, only the three identifiers.
                Intent intent = new Intent(thisContext, RubberBandOwnedTicketActivity.class);
                intent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                intent.putExtra(KEY_ACCOUNT_ID, accountId);
                intent.putExtra(KEY_EVENT_ID, eventId);
                startActivity(intent);

            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_BUY_TICKET:


                // Only a RESULT_OK return refetches event details; other returns keep the current
                // buttons.
                if (resultCode == RESULT_OK) {
                    // refresh data
                    loadEventState();
                }
                break;
        }
    }

    /**
     * Runs when the secure element service connects; the controller must receive the MPP
     * application before the card read that follows.
     */
    public void serviceConnected(SEService seService) {
        Log.d("testing", "RubberBandIntroActivity, service connected");
        super.serviceConnected(seService);
        dismissProgressDialog();
        mppController.setMPPApplication(getMPPApplication());
        getCardInfoForApiCall();
    }


    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {

                // Kept for CardInfoTask, which sends its encrypted info to the card info query.
                cardInfoObj = cardInfo;
                encryptedCardInfo = cardInfo.getRsaEncryptedCardInfoV2();
                loadCardInfo();
            }

            @Override
            public void getCardInfoFail(String reason) {
                // The reason from the card read is shown as is, and dismissing the dialog ends the
                // activity.
                showErrorDialog(reason, new View.OnClickListener() {

                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }.execute();
    }

    private void loadCardInfo() {
        new CardInfoTask(cardInfoObj).execute();
    }


    /**
     * Queries card info on a worker thread. On the UI thread it then turns the result code into
     * either the account id plus an event details load, or an error dialog that closes the
     * activity.
     */
    private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        private CardInfo cardInfo;

        CardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            // Reads the encrypted info from the CardInfo passed to the constructor, not from the
            // encryptedCardInfo field.
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed at the end of onPostExecute on every path, including the catch.
            showProgressDialog("", getString(R.string.dialog_progress_loading));
        }

        @Override
        protected void onPostExecute(CardInfoResultV2 cardInfoResult) {
            super.onPostExecute(cardInfoResult);
            try {
                if (cardInfoResult != null) {


                    String chiMsg, internalMsg;
                    // Locale.CHINESE renders as zh, so a default locale such as zh_TW or zh_CN
                    // picks the Chinese text and en_US picks the English text. chiMsg holds
                    // whichever one was chosen.
                    if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                        chiMsg = cardInfoResult.getChiMsg();
                    else
                        chiMsg = cardInfoResult.getEngMsg();
                    internalMsg = cardInfoResult.getInternalMsg();
                    switch (cardInfoResult.getResultCode()) {

                        case SUCCESS:
                            // SUCCESS still needs an msisdn; without one the result counts as
                            // malformed and the activity closes after the dialog.
                            if (cardInfoResult != null && cardInfoResult.getMsisdn() != null) {
                                // accountId must be set before loadEventState, which captures it
                                // for the event details request.
                                accountId = cardInfoResult.getAccountId();
                                // then call GetEventDetails
                                loadEventState();
                            } else {
                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call CardInfo API fail, value format error", new View.OnClickListener() {

                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                            break;

                        case CONNECTION_TIMEOUT:
                            showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            break;

                        case SOCKET_TIMEOUT:
                            showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                public void onClick(View v) {

                                    finish();
                                }
                            });
                            break;

                        // For these codes the dialog shows the server message in the chosen
                        // language, with the internal message as detail.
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
                            Log.e("testing", "Call CardInfo API fail");
                            showErrorDialog(chiMsg, "Call CardInfo API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            break;

                        // Any code not listed above lands here and falls back to the generic text
                        // when the server message is null or empty.
                        default:
                            if (chiMsg == null || chiMsg.equals(""))
                                chiMsg = getString(R.string.dialog_error_general_api_default_error);
                            Log.e("testing", "Call CardInfo API fail");
                            showErrorDialog(chiMsg, "Call CardInfo API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            break;

                        // Still matched by value even though it follows default, because case
                        // order does not affect which case a switch selects.
                        case NO_INTERNET:
                            showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            break;

                    }
                } else {
                    Log.e("testing", "CardInfoEnquiry return null");
                    showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", new View.OnClickListener() {

                        public void onClick(View v) {
                            finish();
                        }
                    });

                }

            } catch (NullPointerException | IllegalStateException e) {
                // A null or illegal-state failure while reading the result ends in the generic
                // error instead of escaping; the progress dialog is still dismissed below.
                Log.e("testing", "CardInfoTask, onPostExecute, catch", e);
                showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {

                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            dismissProgressDialog();
        }
    }

    private void loadEventState() {

        // Passes the current field values, so a reload after a purchase reuses the card info and
        // account id obtained at start-up.
        new GetEventDetail(encryptedCardInfo, accountId, eventId) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));

            }

            @Override
            protected void onPostExecute(GetEventDetailsResultV2 getEventDetailsResultV2) {
                super.onPostExecute(getEventDetailsResultV2);
                try {
                    if (getEventDetailsResultV2 != null) {


                        String chiMsg, internalMsg;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            chiMsg = getEventDetailsResultV2.getChiMsg();
                        else
                            chiMsg = getEventDetailsResultV2.getEngMsg();
                        internalMsg = getEventDetailsResultV2.getInternalMsg();
                        switch (getEventDetailsResultV2.getResultCode()) {

                            case SUCCESS:

                                // The buy button appears only if the list is non-empty and some
                                // item has stock. The list field is replaced only in that case and
                                // otherwise keeps its previous value.
                                if (getEventDetailsResultV2.getPurchasableItemList() != null && getEventDetailsResultV2.getPurchasableItemList().size() != 0) {
                                    if(canBuyItem(getEventDetailsResultV2.getPurchasableItemList())){
                                        buyTicketButton.setVisibility(View.VISIBLE);
                                        purchasableItemList = getEventDetailsResultV2.getPurchasableItemList();
                                    }else{
                                        buyTicketButton.setVisibility(View.GONE);
                                    }

                                } else {
                                    buyTicketButton.setVisibility(View.GONE);
                                }

                                // A null purchased flag is treated as a malformed result, even
                                // though the buy button has already been set above.
                                if (getEventDetailsResultV2.getHasPurchasedItem() != null) {
                                    // Unboxed only after the null check above.
                                    purchasedTicketButton.setVisibility(getEventDetailsResultV2.getHasPurchasedItem() ? View.VISIBLE : View.GONE);
                                } else {
                                    Log.e("testing", "Call GetEventDetails API fail");
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call GetEventDetails API fail, value format error", new View.OnClickListener() {
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }


                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    public void onClick(View v) {

                                        finish();
                                    }
                                });
                                break;

                            // Request, signature and timestamp rejections show the server message,
                            // with the internal message as detail.
                            case BAD_REQUEST:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case NOT_FOUND:
                                Log.e("testing", "Call GetEventDetails API fail");
                                showErrorDialog(chiMsg, "Call GetEventDetails API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;

                            // SIGNATURE_NOT_MATCH carries no server message, so it gets the
                            // generic text like an unknown code.
                            case SIGNATURE_NOT_MATCH:
                            default:
                                if (chiMsg == null || chiMsg.equals(""))
                                    chiMsg = getString(R.string.dialog_error_general_api_default_error);
                                Log.e("testing", "Call GetEventDetails API fail");
                                showErrorDialog(chiMsg, "Call GetEventDetails API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;

                            // Matched by value despite coming after default.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;

                        }
                    } else {
                        Log.e("testing", "GetEventDetails return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call GetEventDetails API fail", new View.OnClickListener() {

                            public void onClick(View v) {
                                finish();
                            }
                        });

                    }

                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "GetEventDetails, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {

                        public void onClick(View v) {
                            finish();
                        }
                    });
                }

                // Reached after the success, error and catch paths alike.
                dismissProgressDialog();
            }


        }.execute();

    }

    /**
     * Keeps its own copies of the three identifiers, which shadow the activity fields, so later
     * field changes do not affect a request already running.
     */
    private class GetEventDetail extends AsyncTask<Void, Void, GetEventDetailsResultV2> {

        private String encryptedCardInfo, accountId, eventId;

        GetEventDetail(String encryptedCardInfo, String accountId, String eventId) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.accountId = accountId;
            this.eventId = eventId;
        }

        @Override
        protected GetEventDetailsResultV2 doInBackground(Void... params) {
            // Runs on a worker thread; result handling comes from the anonymous subclass in
            // loadEventState.
            return manager.callGetEventDetailsApi(encryptedCardInfo, accountId, eventId);
        }


    }

    /**
     * Returns true as soon as one item has an available count above zero. Counts of 0 then 2
     * return true at the second item; counts of 0 and 0, an empty list or a null list return
     * false.
     */
    private boolean canBuyItem(List<PurchasableItem> list){
        if(list == null)
            return false;
        else{
            for(int i=0; i<list.size();i++){
                if(list.get(i).getAvailableCount() > 0)
                    return true;
            }
            return false;
        }
    }
}
