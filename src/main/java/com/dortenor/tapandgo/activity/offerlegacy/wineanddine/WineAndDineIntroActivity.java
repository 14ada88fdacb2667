/*
 * Screen that offers a wine-and-dine event's two entry points, a buy button and a
 * purchased-tickets button, each hidden until server data says it applies. onCreate reads the
 * event id and starts the secure element connection; serviceConnected then reads the card from the
 * SIM, a successful read starts the CardInfo request, and its reply supplies accountId and starts
 * the event details request, which sets purchasableItemList and both buttons' visibility. The
 * buttons pass eventId, accountId and the encrypted card info on to the buy or owned-ticket
 * screens, and a completed purchase reloads the event details. A failed call shows a dialog whose
 * button finishes the activity.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineIntroActivityManager;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetEventDetailsResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.WineAndDineIntroActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class WineAndDineIntroActivity extends AbstractMPPActivity {

    /**
     * Request code for the buy screen; onActivityResult reloads the event only for this code
     * together with RESULT_OK.
     */
    public final static int REQUEST_CODE_BUY_TICKET = 4231;

    /**
     * Used as a prefix: item n goes under this key plus n, e.g. KEY_PURCHASABLE_ITEM0, with the
     * item count under KEY_NUMBER_OF_PURCHASABLE_ITEM.
     */
    public final static String KEY_PURCHASABLE_ITEM = "KEY_PURCHASABLE_ITEM";
    public final static String KEY_NUMBER_OF_PURCHASABLE_ITEM = "KEY_NUMBER_OF_PURCHASABLE_ITEM";
    public final static String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    public final static String KEY_EVENT_ID = "KEY_EVENT_ID";
    public final static String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";

    /**
     * Filled by objectGraph.inject in onCreate; both background tasks call their APIs through it.
     */
    @Inject
    WineAndDineIntroActivityManager manager;
    @Inject
    MPPControllerImpl mppController;

    @InjectView(R.id.btn_buy_ticket)
    CustomButton buyTicketButton;

    @InjectView(R.id.btn_purchased_ticket)
    CustomButton purchasedTicketButton;

    /**
     * eventId comes from the launching intent; encryptedCardInfo and accountId are filled in turn
     * by the card read and the CardInfo reply, and all three are forwarded to the child screens.
     */
    private String eventId;
    /**
     * Set only when an event details reply has at least one item in stock; otherwise it keeps its
     * earlier value, which may be null.
     */
    private List<PurchasableItem> purchasableItemList;
    private String accountId;
    private String encryptedCardInfo;

    /**
     * Card read from the SIM, kept so CardInfoTask can send its encrypted form.
     */
    private CardInfo cardInfoObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; nothing in this method binds the button fields,
        // yet they are dereferenced further down, so they must already be bound by then.
        setContentView(R.layout.activity_wine_and_dine_introduction);
        super.onCreate(savedInstanceState);

        // A fresh graph is built for each activity from a module given this screen's context, and
        // it injects manager, mppController and the inherited members through the inject adapter.
        ObjectGraph objectGraph = ObjectGraph.create(new WineAndDineIntroActivityModule(thisContext));
        objectGraph.inject(this);

        setActionBarTitle(getString(R.string.offer_legacy_wine_and_dine_introduction_title));
        eventId= getIntent().getStringExtra(KEY_EVENT_ID);

        // A null, empty or whitespace-only event id cannot be queried, so no connection is started
        // and the error dialog's button finishes the screen.
        if (StringUtilities.isNullOrTrimmedEmpty(eventId)) {
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        } else {
            // This progress dialog stays up until serviceConnected dismisses it.
            showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            connectToSE();
        }

        // Both buttons start hidden; only a successful event details reply in loadEventState can
        // make them visible.
        buyTicketButton.setVisibility(View.GONE);
        purchasedTicketButton.setVisibility(View.GONE);

        buyTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no items, the error dialog has no listener, so the screen stays open.
                if (purchasableItemList == null || purchasableItemList.size() == 0) {
                    showErrorDialog(R.string.offer_legacy_wine_and_dine_introduction_no_purchasable_item,
                            null);
                } else {
                    Intent i = new Intent(thisContext, WineAndDineBuyTicketActivity.class);
                    // Items travel as separate Serializable extras: with 3 items the intent
                    // carries the count 3 plus KEY_PURCHASABLE_ITEM0 to KEY_PURCHASABLE_ITEM2. The
                    // cast throws if an item is not Serializable.
                    i.putExtra(KEY_NUMBER_OF_PURCHASABLE_ITEM, purchasableItemList.size());
                    for (int purchasableItemIndex = 0; purchasableItemIndex < purchasableItemList.size(); purchasableItemIndex++) {
                        i.putExtra(KEY_PURCHASABLE_ITEM + purchasableItemIndex, (Serializable) purchasableItemList.get(purchasableItemIndex));
                    }
                    i.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                    i.putExtra(KEY_ACCOUNT_ID, accountId);
                    i.putExtra(KEY_EVENT_ID, eventId);
                    // Started for a result so that a completed purchase can refresh the button
                    // states.
                    startActivityForResult(i, REQUEST_CODE_BUY_TICKET);
                }
            }
        });

        purchasedTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result, so returning from it reloads nothing.
                Intent i = new Intent(thisContext, WineAndDineOwnedTicketActivity.class);
                i.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                i.putExtra(KEY_ACCOUNT_ID, accountId);
                i.putExtra(KEY_EVENT_ID, eventId);
                startActivity(i);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a buy result with RESULT_OK is handled; cancelled purchases and other request codes
        // leave the screen as it is. The reload reuses the stored card info and account id.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_BUY_TICKET:
                switch (resultCode) {
                    case RESULT_OK:
                        loadEventState();
                        break;
                }
                break;
        }
    }

    @Override
    public void serviceConnected(SEService seService) {
        Log.d("testing", "WineAndDineIntroActivity, service connected");
        super.serviceConnected(seService);
        dismissProgressDialog();
        // The controller gets the MPP application here, before the card read in
        // getCardInfoForApiCall receives mppController.
        mppController.setMPPApplication(getMPPApplication());
        getCardInfoForApiCall();
    }

    private void getCardInfoForApiCall() {
        // The card read runs through GetCardInfoAsyncTask with the injected manager and
        // controller. On success the encrypted card info is kept for every later call and
        // loadCardInfo starts the CardInfo request; on failure the given message is shown and the
        // screen closes.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // Success get the card info
                cardInfoObj = cardInfo;
                encryptedCardInfo = cardInfo.getRsaEncryptedCardInfoV2();
                loadCardInfo();
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                showErrorDialog(errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            }
        }.execute();
    }

    private void loadEventState() {
        // Each call builds a new task that captures encryptedCardInfo, accountId and eventId at
        // this moment; an AsyncTask can only be executed once, so every reload needs a new
        // instance.
        new WineAndDineIntroActivity.GetEventDetail(encryptedCardInfo, accountId, eventId) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread before the request, and the dialog is
                // dismissed at the end of onPostExecute.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetEventDetailsResultV2 getEventDetailsResultV2) {
                super.onPostExecute(getEventDetailsResultV2);
                try {
                    if (getEventDetailsResultV2 != null) {
                        String msg;
                        // Locale.CHINESE prints as "zh", so a default locale such as zh_TW or
                        // zh_CN picks the Chinese server message and any other, e.g. en_US, the
                        // English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = getEventDetailsResultV2.getChiMsg();
                        } else {
                            msg = getEventDetailsResultV2.getEngMsg();
                        }
                        String serverErrorMsg = getEventDetailsResultV2.getInternalMsg();
                        switch (getEventDetailsResultV2.getResultCode()) {
                            // The buy button shows only when the list is non-null and non-empty
                            // and canBuyItem finds stock. For example, two items with counts 0 and
                            // 2 show it, while counts 0 and 0 hide it and leave
                            // purchasableItemList unchanged.
                            case SUCCESS:
                                // Success get the event details
                                if (getEventDetailsResultV2.getPurchasableItemList() == null ||
                                        (getEventDetailsResultV2 != null && getEventDetailsResultV2.getPurchasableItemList().size() == 0) ||
                                        !canBuyItem(getEventDetailsResultV2.getPurchasableItemList())) {
                                    // Item not available for purchase
                                    buyTicketButton.setVisibility(View.GONE);
                                } else {
                                    // Item available for purchase
                                    buyTicketButton.setVisibility(View.VISIBLE);
                                    purchasableItemList = getEventDetailsResultV2.getPurchasableItemList();
                                }
                                // A missing purchased flag counts as a malformed reply: an
                                // invalid-result error is shown and the screen closes, even if the
                                // buy button was just made visible.
                                if (getEventDetailsResultV2.getHasPurchasedItem() == null) {
                                    Log.e("testing", "Call GetEventDetails API fail");
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error,
                                            "Call GetEventDetails API fail" + ", value format error",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            });
                                } else {
                                    // Null already checked
                                    purchasedTicketButton.setVisibility(getEventDetailsResultV2.getHasPurchasedItem() ? View.VISIBLE : View.GONE);
                                }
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
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                break;
                            // This code carries no server message, so it gets the generic text
                            // below and closes the screen like an unknown code.
                            case SIGNATURE_NOT_MATCH:
                            default:
                                // Only codes that reach default get the generic text, and only
                                // when the localized message is null or empty; the codes listed
                                // below skip this and show the server message as given.
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                                Log.e("testing", "Call GetEventDetails API fail");
                                // The internal server message is passed alongside the user-facing
                                // text, so both the localized and the internal message reach the
                                // dialog.
                                showErrorDialog(msg,
                                        "Call GetEventDetails API fail\n" +
                                                "server msg= " + serverErrorMsg,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                break;
                        }
                    } else {
                        Log.e("testing", "GetEventDetails return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "Call GetEventDetails API fail",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException or IllegalStateException thrown while reading the
                    // reply or updating views becomes the generic error and a closing dialog
                    // instead of an uncaught exception on the UI thread.
                    Log.e("testing", "GetEventDetails, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                } catch (IllegalStateException e) {
                    Log.e("testing", "GetEventDetails, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                }
                // Runs after the try block both on normal handling and after either caught
                // exception, so the loading dialog is dismissed in those cases.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Returns true as soon as one item has an available count above zero, and false for a null or
     * empty list. For example, counts 0, 0, 5 return true at the third item.
     */
    private boolean canBuyItem(List<PurchasableItem> purchasableItemList) {
        if (purchasableItemList == null) {
            return false;
        }

        boolean available = false;
        for (int i = 0; i < purchasableItemList.size(); i++) {
            if (purchasableItemList.get(i).getAvailableCount() > 0) {
                available = true;
                break;
            }
        }

        return available;
    }

    private void loadCardInfo() {
        // Sends the stored card to the CardInfo API. Only a SUCCESS reply with an MSISDN stores
        // accountId and calls loadEventState, so the event request always follows this one and
        // never runs in parallel with it.
        new CardInfoTask(cardInfoObj) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 cardInfoResultV2) {
                super.onPostExecute(cardInfoResultV2);
                try {
                    if (cardInfoResultV2 != null) {
                        String msg;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = cardInfoResultV2.getChiMsg();
                        } else {
                            msg = cardInfoResultV2.getEngMsg();
                        }
                        String serverErrorMsg = cardInfoResultV2.getInternalMsg();
                        switch (cardInfoResultV2.getResultCode()) {
                            case SUCCESS:
                                // Success get the card info
                                if (cardInfoResultV2 != null && cardInfoResultV2.getMsisdn() != null) {
                                    accountId = cardInfoResultV2.getAccountId();
                                    loadEventState();
                                } else {
                                    Log.e("testing", "Call CardInfo API fail");
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error,
                                            "Call CardInfo API fail" + ", value format error",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            });
                                }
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
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                break;
                            default:
                                // As in loadEventState, only codes that reach default get the
                                // generic fallback text; the listed codes show the server's
                                // localized message as given.
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through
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
                                showErrorDialog(msg,
                                        "Call CardInfo API fail\n" +
                                                "server msg= " + serverErrorMsg,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                break;
                            case NO_INTERNET:
                                // NO_INTERNET shows the not-connected text and ignores any server
                                // message.
                                showErrorDialog(R.string.dialog_error_not_connected,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                break;
                        }
                    } else {
                        Log.e("testing", "CardInfoEnquiry return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "Call CardInfo API fail",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }
                } catch (NullPointerException e) {
                    Log.e("testing", "CardInfoTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                } catch (IllegalStateException e) {
                    Log.e("testing", "CardInfoTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                }

                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Background event details call. The values are copied into fields, so the request uses those
     * given at creation and not later changes to the activity's fields.
     */
    private class GetEventDetail extends AsyncTask<Void, Void, GetEventDetailsResultV2> {

        private String encryptedCardInfo;
        private String accountId;
        private String eventId;

        GetEventDetail(String encryptedCardInfo, String accountId, String eventId) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.accountId = accountId;
            this.eventId = eventId;
        }

        @Override
        protected GetEventDetailsResultV2 doInBackground(Void... params) {
            // Runs off the UI thread; the reply, which may be null, is handled by onPostExecute in
            // loadEventState.
            return manager.callGetEventDetailsApi(encryptedCardInfo, accountId, eventId);
        }
    }

    private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        private CardInfo cardInfo;

        CardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            // Sends the same RSA-encrypted card info that getCardInfoSuccess stored in
            // encryptedCardInfo.
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }
}
