/*
 * Shows the premium supper moment intro screen for one event and decides which of two ticket
 * buttons to offer. The work runs as a chain: onCreate reads the event id and connects to the
 * secure element, serviceConnected reads the card, loadCardInfo queries the server for the account
 * id, and loadEventState fetches the event details and sets button visibility. Each step stores
 * its output in fields that the next step and the two click handlers read. Each failure handled in
 * the chain shows an error dialog whose listener finishes the activity. A successful return from
 * the buy screen runs loadEventState again.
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
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentPremiumIntroActivityManager;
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

public class SupperMomentPremiumIntroActivity extends AbstractMPPActivity {

    /**
     * Both buttons are hidden in onCreate and only the SUCCESS branch of loadEventState can show
     * them, so the screen offers no action until the event details arrive.
     */
    @InjectView(R.id.btn_buy_ticket)
    CustomButton    buyTicketButton;
    @InjectView(R.id.btn_purchased_ticket)
    CustomButton    purchasedTicketButton;

    /**
     * Set by the ObjectGraph injection in onCreate; serviceConnected hands it the MPP application
     * before the card read uses it.
     */
    @Inject
    MPPControllerImpl mppController;
    @Inject
    SupperMomentPremiumIntroActivityManager manager;

    /**
     * Items go to the buy screen as separate extras named by this key plus the list index, for
     * example KEY_PURCHASABLE_ITEM0 and KEY_PURCHASABLE_ITEM1 for two items. The count goes under
     * KEY_NUMBER_OF_PURCHASABLE_ITEM so the receiver knows how many to read.
     */
    public static final String KEY_PURCHASABLE_ITEM = "KEY_PURCHASABLE_ITEM";
    public static final String KEY_NUMBER_OF_PURCHASABLE_ITEM = "KEY_NUMBER_OF_PURCHASABLE_ITEM";
    public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
    public static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    public static final String KEY_EVENT_ID = "KEY_EVENT_ID";
    /**
     * In onActivityResult, only a result for this code that comes back with RESULT_OK reloads the
     * event state.
     */
    public static final int REQUEST_CODE_BUY_TICKET = 4231;

    /**
     * Taken from the launching intent; a null or blank value stops the flow before the secure
     * element is contacted.
     */
    private String eventId;
    /**
     * Written by getCardInfoSuccess and read by loadCardInfo, which is only started after it is
     * set.
     */
    private CardInfo cardInfoObj;
    /**
     * Null until the card has been read; it is then used for the event details call and passed to
     * both child screens.
     */
    private String encryptedCardInfo;
    /**
     * Null until the CardInfo query succeeds with a non-null MSISDN; the event details call and
     * both child screens receive it.
     */
    private String accountId;
    /**
     * Replaced only when the event details contain at least one item in stock. When no item has
     * stock the previous list is kept but the buy button is hidden. Null before the first such
     * result, which the buy click checks for.
     */
    private List<PurchasableItem> purchasableItemList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_supper_moment_premium_introduction);
        super.onCreate(savedInstanceState);

        // Injection has to happen before serviceConnected or the click handlers touch manager or
        // mppController.
        ObjectGraph.create(new SupperMomentIntroActivityModule(thisContext)).inject(this);
        setActionBarTitle(getString(R.string.offer_legacy_supper_moment_premium_introduction_title));

        eventId = getIntent().getStringExtra(KEY_EVENT_ID);
        // A null or whitespace-only id leaves both buttons hidden and shows only an error dialog
        // whose listener finishes the activity; no connection to the secure element is attempted.
        if (StringUtilities.isNullOrTrimmedEmpty(eventId)) {
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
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

        // Hidden here whichever branch ran above; only a successful event details response can
        // show them.
        buyTicketButton.setVisibility(View.GONE);
        purchasedTicketButton.setVisibility(View.GONE);

        buyTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is still null if no event details with stock have arrived. This dialog
                // is given no finishing listener, unlike the chain's errors.
                if (purchasableItemList == null || purchasableItemList.size() == 0) {
                    showErrorDialog(R.string.offer_legacy_supper_moment_introduction_no_purchasable_item, null);
                    return;
                }

                Intent intent = new Intent(thisContext, SupperMomentBuyTicketActivity.class);
                // The list is flattened into indexed extras. Each item is cast to Serializable, so
                // PurchasableItem values must be serializable to go into the intent.
                intent.putExtra(KEY_NUMBER_OF_PURCHASABLE_ITEM, purchasableItemList.size());
                for (int i = 0; i < purchasableItemList.size(); i++) {
                    intent.putExtra(KEY_PURCHASABLE_ITEM + i, (Serializable) purchasableItemList.get(i));
                }
                // The buy screen gets the same card, account and event identifiers used for the
                // event details call, and it reports back under REQUEST_CODE_BUY_TICKET.
                intent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                intent.putExtra(KEY_ACCOUNT_ID, accountId);
                intent.putExtra(KEY_EVENT_ID, eventId);
                startActivityForResult(intent, REQUEST_CODE_BUY_TICKET);
            }
        });

        purchasedTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owned-ticket screen needs only the identifiers, not the item list. It is
                // started without requesting a result, so returning from it does not refresh this
                // screen.
                Intent intent = new Intent(thisContext, SupperMomentOwnedTicketActivity.class);
                intent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                intent.putExtra(KEY_ACCOUNT_ID, accountId);
                intent.putExtra(KEY_EVENT_ID, eventId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed purchase leaves the buttons as they are. A successful one
        // re-queries the event so that stock and the purchased button reflect the new ticket.
        if (requestCode == REQUEST_CODE_BUY_TICKET && resultCode == RESULT_OK) {
            loadEventState();
        }
    }

    @Override
    public void serviceConnected(SEService service) {
        Log.d("testing", "SupperMomentPremiumIntroActivity, service connected");
        // The superclass is notified first; then the connection progress dialog is closed and the
        // card read begins.
        super.serviceConnected(service);
        dismissProgressDialog();
        // The controller must hold the MPP application before GetCardInfoAsyncTask reads the card
        // through it.
        mppController.setMPPApplication(getMPPApplication());
        getCardInfoForApiCall();
    }

    private void getCardInfoForApiCall() {
        // Reads the card using the manager, the inherited cardMode and the controller. On success
        // it stores the card and moves on to the server query.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                cardInfoObj = cardInfo;
                // The RSA-encrypted form is kept for the event details call and the child screens.
                encryptedCardInfo = cardInfo.getRsaEncryptedCardInfoV2();
                loadCardInfo();
            }

            @Override
            public void getCardInfoFail(String error) {
                // A failed card read ends the screen once the dialog listener runs.
                showErrorDialog(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }.execute();
    }

    private void loadCardInfo() {
        // Shows a loading dialog, runs the CardInfo query on a background thread, then handles the
        // result on the main thread. The dismissProgressDialog at the end runs on every path,
        // including the caught exceptions.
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
                        String message;
                        // Locale.CHINESE prints as "zh", so any Chinese locale such as zh_TW or
                        // zh_CN gets the Chinese text and every other locale gets the English
                        // text.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            message = cardInfoResultV2.getChiMsg();
                        } else {
                            message = cardInfoResultV2.getEngMsg();
                        }
                        String serverMessage = cardInfoResultV2.getInternalMsg();
                        // SUCCESS with an MSISDN continues to loadEventState; every other outcome
                        // shows a dialog whose listener finishes the activity.
                        switch (cardInfoResultV2.getResultCode()) {
                            case SUCCESS:
                                // A SUCCESS code alone is not enough: without an MSISDN the result
                                // counts as malformed and the account id is not used.
                                if (cardInfoResultV2 != null && cardInfoResultV2.getMsisdn() != null) {
                                    // The account id is stored before loadEventState so that the
                                    // event call can read it.
                                    accountId = cardInfoResultV2.getAccountId();
                                    loadEventState();
                                    break;
                                }

                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(R.string.dialog_error_general_api_invalid_result_error,
                                                "Call CardInfo API fail, value format error",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                });
                                break;
                            // For example, an unknown code with an empty localized message shows
                            // dialog_error_general_api_default_error, with the internal server
                            // message passed as the second text.
                            default:
                                if (message == null || message.equals("")) {
                                    message = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: only unlisted codes get the default message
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
                                // The localized message is shown first, and the internal server
                                // message follows a newline in the second text.
                                showErrorDialog(message,
                                                "Call CardInfo API fail\nserver msg= " + serverMessage,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                });

                                break;
                            // The connection and timeout codes use fixed local strings instead of
                            // the server text.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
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
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                        }
                    } else {
                        // A null result is handled like an API failure and ends the screen with
                        // the generic error.
                        Log.e("testing", "CardInfoEnquiry return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } catch (NullPointerException npe) {
                    // Runtime failures while reading the result are caught here, so the user sees
                    // a generic error and the progress dialog below is still dismissed.
                    Log.e("testing", "CardInfoTask, onPostExecute, catch", npe);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } catch (IllegalStateException ise) {
                    Log.e("testing", "CardInfoTask, onPostExecute, catch", ise);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // Runs after the switch or after either catch, so the loading dialog closes on
                // every completed path; any error dialog is already shown by then.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Holds the card passed in at construction and performs only the blocking query. The before
     * and after steps come from loadCardInfo's anonymous subclass.
     */
    private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        private CardInfo cardInfo;

        CardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... unused) {
            // Runs on a background thread and needs a non-null cardInfo.
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    private void loadEventState() {
        // The three identifiers are copied into the task when it is built, so the request uses the
        // values current at that moment.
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
                        String message;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            message = getEventDetailsResultV2.getChiMsg();
                        } else {
                            message = getEventDetailsResultV2.getEngMsg();
                        }
                        String serverMessage = getEventDetailsResultV2.getInternalMsg();
                        // Uses the same locale choice and error handling as the CardInfo result,
                        // but with event-specific codes; only SUCCESS can make the buttons
                        // visible.
                        switch (getEventDetailsResultV2.getResultCode()) {
                            case SUCCESS:
                                // The buy button needs a non-empty list with at least one item in
                                // stock; for example, a list whose items all have availableCount 0
                                // keeps it hidden.
                                if (getEventDetailsResultV2.getPurchasableItemList() != null && getEventDetailsResultV2.getPurchasableItemList().size() != 0) {
                                    if (canBuyItem(getEventDetailsResultV2.getPurchasableItemList())) {
                                        buyTicketButton.setVisibility(View.VISIBLE);
                                        // The list is stored only when the button is shown, so a
                                        // buy click always sends the list that made the button
                                        // visible.
                                        purchasableItemList = getEventDetailsResultV2.getPurchasableItemList();
                                    } else {
                                        buyTicketButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    buyTicketButton.setVisibility(View.GONE);
                                }

                                // A missing hasPurchasedItem flag counts as a malformed result and
                                // ends the screen, even though the buy button has already been
                                // updated above.
                                if (getEventDetailsResultV2.getHasPurchasedItem() != null) {
                                    purchasedTicketButton.setVisibility(getEventDetailsResultV2.getHasPurchasedItem() ? View.VISIBLE : View.GONE);
                                } else {
                                    Log.e("testing", "Call GetEventDetails API fail");
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call GetEventDetails API fail, value format error", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                                break;
                            // SIGNATURE_NOT_MATCH carries no server message, so it gets the
                            // generic text like an unknown code.
                            case SIGNATURE_NOT_MATCH:
                            default:
                                if (message == null || message.equals("")) {
                                    message = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: only unlisted codes get the default message
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                                // The listed codes and the fallthrough cases all end here, with
                                // the chosen message and a dialog that finishes the activity.
                                Log.e("testing", "Call GetEventDetails API fail");
                                showErrorDialog(message, "Call GetEventDetails API fail\nserver msg= " + serverMessage, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            // No internet, connection timeout and socket timeout each use a local
                            // string and also finish the activity.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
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
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                        }
                    } else {
                        // A null details result ends the screen with the generic error.
                        Log.e("testing", "GetEventDetails return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call GetEventDetails API fail", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } catch (NullPointerException npe) {
                    // Caught exceptions still reach the dismissProgressDialog call below.
                    Log.e("testing", "GetEventDetails, onPostExecute, catch", npe);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } catch (IllegalStateException ise) {
                    Log.e("testing", "GetEventDetails, onPostExecute, catch", ise);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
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
     * Its fields hide the activity's fields of the same names, so doInBackground reads the copies
     * fixed by the constructor.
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
        protected GetEventDetailsResultV2 doInBackground(Void... unused) {
            // A blocking call on the background thread; loadEventState's onPostExecute handles the
            // result.
            return manager.callGetEventDetailsApi(encryptedCardInfo, accountId, eventId);
        }
    }

    /**
     * Returns true as soon as one item has an availableCount above 0; for example, counts 0 and 3
     * give true at index 1. A null or empty list, or all counts at 0, gives false.
     */
    private boolean canBuyItem(List<PurchasableItem> purchasableItemList) {
        if (purchasableItemList == null) return false;

        for (int i = 0; i < purchasableItemList.size(); i++) {
            if (purchasableItemList.get(i).getAvailableCount() > 0) {
                return true;
            }
        }
        return false;
    }
}
