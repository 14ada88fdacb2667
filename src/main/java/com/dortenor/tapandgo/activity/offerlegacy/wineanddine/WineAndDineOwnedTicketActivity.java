/*
 * Shows the wine-and-dine tickets a card holder owns and opens a detail screen for a chosen
 * ticket. onCreate injects the manager and reads the card info, account id and event id from the
 * intent. If any of them is blank it shows a closing error dialog; otherwise it starts
 * GetPurchasedItemTask. That task calls the manager off the main thread, then maps the result code
 * either to initUi or to an error dialog whose button finishes the activity. initUi writes the
 * ticket count and fills the list through TicketListAdapter, whose buttons open
 * WineAndDineTicketDetailActivity.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineOwnedTicketActivityManager;
import com.dortenor.tapandgo.activity.model.TicketItem;
import com.dortenor.tapandgo.api.model.GetPurchasedItemResultV2;
import com.dortenor.tapandgo.module.WineAndDineOwnedTicketActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class WineAndDineOwnedTicketActivity extends AbstractActivity {

    /**
     * These are the intent extra keys under which a list row passes the chosen ticket's id and its
     * 1-based position to the detail activity.
     */
    public static final String KEY_TICKET_ID = "KEY_TICKET_ID";
    public static final String KEY_TICKET_POSITION = "KEY_TICKET_POSITION";

    /**
     * The object graph fills this in onCreate, and GetPurchasedItemTask then uses it on a
     * background thread.
     */
    @Inject
    WineAndDineOwnedTicketActivityManager manager;

    @InjectView(R.id.listview_purchased_ticket)
    ListView ticketList;
    @InjectView(R.id.textview_number_of_purchased_ticket)
    TextView numberOfTicketOwnedTextview;
    @InjectView(R.id.button_tnc_info)
    Button tncButton;

    /**
     * These values are taken from the launching intent in onCreate and passed to the purchase
     * lookup; the card info and account id are also forwarded to the detail activity.
     */
    private String encryptedCardInfo;
    private String accountId;
    private String eventId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wine_and_dine_purchased_ticket);

        super.onCreate(savedInstanceState);

        // Injection has to happen before loadOwnedTicket, because the task calls manager.
        ObjectGraph.create(new WineAndDineOwnedTicketActivityModule(thisContext)).inject(this);

        setActionBarTitle(getString(R.string.offer_legacy_wine_and_dine_purchased_ticket_title));

        encryptedCardInfo = getIntent().getStringExtra("KEY_ENCRYPTED_CARD_INFO");
        accountId = getIntent().getStringExtra("KEY_ACCOUNT_ID");
        eventId = getIntent().getStringExtra("KEY_EVENT_ID");

        // A null or whitespace-only value for any of the three extras stops the load, and the
        // dialog's button closes the activity.
        if (StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo) ||
                StringUtilities.isNullOrTrimmedEmpty(accountId) ||
                StringUtilities.isNullOrTrimmedEmpty(eventId)) {
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new Button.OnClickListener() {
                @Override
                public void onClick(View nulli) {
                    finish();
                }
            });

        } else {
            loadOwnedTicket();

        }

        // The listener is set on both branches, so the terms button works whether or not the load
        // started.
        tncButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View nulli) {
                showInfoDialog(R.string.offer_legacy_wine_and_dine_ticket_tnc_two_title,
                        R.string.offer_legacy_wine_and_dine_ticket_tnc_two_content, null);
            }
        });
    }


    /**
     * onPostExecute calls this on SUCCESS with the returned list; a null or empty list shows a
     * count of 0 and leaves the list view without an adapter.
     */
    private void initUi(List<TicketItem> mTicketList) {
        // The heading names only the first ticket's item. Under the zh locale it uses the Chinese
        // name with no separator; otherwise the English name gets a leading space because it is
        // appended straight after the count text.
        if (mTicketList != null && mTicketList.size() != 0) {

            // We are assuming only one type of ticket!!
            String itemName =
                    (CommonUtilities.getCurrentLocale().equals("zh")) ?
                            mTicketList.get(0).getItemNameZh() : " " + mTicketList.get(0).getItemNameEn();
            // For example, with three tickets the count 3 is formatted into the owned-amount
            // resource, and the heading becomes that text followed by a space and the first
            // ticket's English name.
            String ticketAmountString =
                    String.format(getString(R.string.offer_legacy_wine_and_dine_purchased_ticket_owned_amount), mTicketList.size());

            numberOfTicketOwnedTextview.setText(ticketAmountString + itemName);

            // Only a non-empty list gets an adapter, so TicketListAdapter never receives a null
            // list from here.
            TicketListAdapter adapter = new TicketListAdapter(thisContext, mTicketList);
            ticketList.setAdapter(adapter);

        } else {
            numberOfTicketOwnedTextview.setText(String.format(
                    getString(R.string.offer_legacy_wine_and_dine_purchased_ticket_owned_amount), 0));

        }
    }

    /**
     * Runs the purchase lookup with its own copies of the three values captured at construction.
     * The progress dialog opened in onPreExecute is closed at the end of onPostExecute, after
     * whichever dialog the result led to.
     */
    private class GetPurchasedItemTask extends AsyncTask<Void, Void, GetPurchasedItemResultV2> {
        private String encryptedCardInfo;
        private String accountId;
        private String eventId;

        GetPurchasedItemTask(String encryptedCardInfo, String accountId, String eventId) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.accountId = accountId;
            this.eventId = eventId;
        }

        @Override
        protected GetPurchasedItemResultV2 doInBackground(Void... params) {
            // Runs on a background thread; a null return is handled in onPostExecute as a failure.
            return manager.callGetPurchasedItemApiV2(encryptedCardInfo, accountId, eventId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog("", getString(R.string.dialog_progress_loading));
        }

        @Override
        protected void onPostExecute(GetPurchasedItemResultV2 result) {
            super.onPostExecute(result);

            try {
                if (result != null) {
                    String msg;
                    // Locale.CHINESE is "zh", so any default locale starting with zh, such as
                    // zh_TW or zh_CN, picks the Chinese message.
                    if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                        msg = result.getChiMsg();
                    } else {
                        msg = result.getEngMsg();
                    }
                    // The internal message goes only into the second showErrorDialog argument,
                    // next to the user message.
                    String serverMsg = result.getInternalMsg();

                    // Every outcome except SUCCESS with a list shows a dialog whose button
                    // finishes the activity.
                    switch (result.getResultCode()) {

                        case SUCCESS:
                            // A SUCCESS without a list is treated as a malformed response, not as
                            // zero tickets.
                            if (result.getTicketList() != null) {
                                initUi(result.getTicketList());
                            } else {
                                Log.e("testing", "Call GetPurchasedItemTask API fail");
                                showErrorDialog(
                                        R.string.dialog_error_general_api_invalid_result_error,
                                        "Call GetPurchasedItemTask API fail, value format error",
                                        new Button.OnClickListener() {
                                            @Override
                                            public void onClick(View nulli) {
                                                finish();
                                            }
                                        });
                            }
                            break;

                        case CONNECTION_TIMEOUT:
                            showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                    new Button.OnClickListener() {
                                @Override
                                public void onClick(View nulli) {
                                    finish();
                                }
                            });
                            break;

                        case SOCKET_TIMEOUT:
                            showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                    new Button.OnClickListener() {
                                @Override
                                public void onClick(View nulli) {
                                    finish();
                                }
                            });
                            break;

                        // Other results fall back to the generic message when the server sent none
                        default:
                            // Codes not listed use the server's localized message, or the generic
                            // error when that message is null or empty, and then fall through to
                            // the shared dialog below.
                            if (msg == null || msg.equals("")) {
                                msg = getString(R.string.dialog_error_general_api_default_error);
                            }
                            // fall through
                        // These results show the server message as it is
                        case BAD_REQUEST:
                        case NOT_FOUND:
                        case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                        case BAD_REQUEST_INCORRECT_SIGNATURE:
                            // The four listed codes reach this dialog with the server message
                            // unchanged, even when it is null or empty.
                            Log.e("testing", "Call GetPurchasedItemTask API fail");
                            showErrorDialog(msg, "Call GetPurchasedItemTask API fail\nserver msg= " +
                                    serverMsg, new Button.OnClickListener() {
                                @Override
                                public void onClick(View nulli) {
                                    finish();
                                }
                            });
                            break;

                        // No connection shows a fixed resource message instead of the server text.
                        case NO_INTERNET:
                            showErrorDialog(R.string.dialog_error_not_connected,
                                    new Button.OnClickListener() {
                                @Override
                                public void onClick(final View nulli) {
                                    finish();
                                }
                            });
                            break;
                    }
                } else {
                    // A null result from the manager gets the generic error.
                    Log.e("testing", "GetPurchasedItemTask return null");
                    showErrorDialog(R.string.dialog_error_general_api_default_error,
                            "Call GetPurchasedItemTask API fail", new Button.OnClickListener() {
                        @Override
                        public void onClick(View nulli) {
                            finish();
                        }
                    });
                }
            } catch (NullPointerException | IllegalStateException e) {
                // If reading the result raises NullPointerException or IllegalStateException, the
                // user sees the generic error and a finishing button instead of a crash.
                Log.e("testing", "GetPurchasedItemTask, onPostExecute, catch", e);
                showErrorDialog(getResources().getString(R.string
                        .dialog_error_general_api_default_error), new Button.OnClickListener() {
                    @Override
                    public void onClick(final View nulli) {
                        finish();
                    }
                });
            }
            // This runs after both the try path and the catch path, so the loading dialog always
            // closes once a result arrives.
            dismissProgressDialog();
        }
    }

    /**
     * A fresh task is built on each call, because an AsyncTask instance can be executed only once.
     */
    private void loadOwnedTicket() {
        new GetPurchasedItemTask(encryptedCardInfo, accountId, eventId).execute();

    }

    /**
     * Backs the ticket list with one button per ticket, labelled with its locale name and 1-based
     * position; items must not be null, because getCount calls size().
     */
    public class TicketListAdapter extends BaseAdapter {

        private List<TicketItem> items;
        private LayoutInflater inflater;

        public TicketListAdapter(Context context, List<TicketItem> data) {
            items = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids stay stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TicketItem item = items.get(position);
            final int pos = position;
            ViewHolder holder;
            View view;

            // A new row inflates the item layout and caches its button in a ViewHolder tag. A
            // recycled row reuses that holder, so the text and click listener are set again below
            // for the current item.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.activity_wine_and_dine_ticket_list_item, null);
                holder.ticketButton = (CustomButton) view.findViewById(R.id.btn);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;

            }

            String name = (CommonUtilities.getCurrentLocale().equals("zh")) ?
                    item.getItemNameZh() :  item.getItemNameEn();

            // The position use for naming start from 0, convert start from 1;
            String ownedText = name + " " + (pos + 1);

            // For example, the first row (position 0) of an item whose name is Dinner reads
            // "Dinner 1".
            holder.ticketButton.setText(ownedText);

            // The listener captures this row's item and position, so a tap sends that ticket's id
            // and 1-based position, for example 3 for position 2.
            holder.ticketButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent detailActivity = new Intent(thisContext,
                            WineAndDineTicketDetailActivity.class);

                    detailActivity.putExtra("KEY_ENCRYPTED_CARD_INFO",
                            encryptedCardInfo);
                    detailActivity.putExtra("KEY_ACCOUNT_ID", accountId);
                    detailActivity.putExtra(KEY_TICKET_ID, item.getTicketId());

                    detailActivity.putExtra(KEY_TICKET_POSITION, pos + 1);
                    startActivity(detailActivity);

                }
            });

            return view;
        }
    }

    /**
     * Keeps the row's button so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        CustomButton ticketButton;
    }
}
