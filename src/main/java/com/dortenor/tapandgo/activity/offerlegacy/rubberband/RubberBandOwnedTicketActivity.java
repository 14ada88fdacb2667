/*
 * Shows the rubber band tickets a card account has bought and opens a detail screen for the one
 * the user picks. onCreate reads the card info, account id and event id from the starting intent
 * and injects the manager. It then either shows an error that closes the screen or starts
 * GetPurchasedItemTask. That task calls the manager off the main thread and, back on it, either
 * hands the ticket list to initUi or shows an error dialog whose button finishes the activity.
 * initUi fills the count text and sets a TicketListAdapter, whose rows are buttons that start
 * RubberBandTicketDetailActivity for their ticket.
 */
package com.dortenor.tapandgo.activity.offerlegacy.rubberband;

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
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManager;
import com.dortenor.tapandgo.activity.model.TicketItem;
import com.dortenor.tapandgo.api.model.GetPurchasedItemResultV2;
import com.dortenor.tapandgo.module.RubberBandOwnedTicketActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class RubberBandOwnedTicketActivity extends AbstractActivity {

    // keys for saving and retrieving info
    public static final String KEY_TICKET_ID = "KEY_TICKET_ID";
    /**
     * Extras keys put on the intent that opens RubberBandTicketDetailActivity. The position value
     * is 1-based, matching the number shown on the row's button.
     */
    public static final String KEY_TICKET_POSITION = "KEY_TICKET_POSITION";

    /**
     * Set by objectGraph.inject in onCreate, so it stays null until then. The background task
     * depends on it having been set first.
     */
    @Inject
    RubberBandOwnedTicketActivityManager manager;

    @InjectView(R.id.textview_number_of_purchased_ticket)
    TextView numberOfTicketOwnedTextview;
    @InjectView(R.id.listview_purchased_ticket)
    ListView ticketList;
    @InjectView(R.id.button_tnc_info)
    Button tncButton;

    /**
     * Copied from the starting intent in onCreate. All three must be non-blank for tickets to
     * load, and the first two are forwarded to the detail screen.
     */
    private String encryptedCardInfo;
    private String accountId;
    private String eventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rubber_band_purchased_ticket);
        super.onCreate(savedInstanceState);
        // Injection must come before loadOwnedTicket below, because the task's doInBackground
        // reads manager.
        ObjectGraph objectGraph = ObjectGraph.create(new RubberBandOwnedTicketActivityModule(thisContext));
        objectGraph.inject(RubberBandOwnedTicketActivity.this);
        setActionBarTitle(getString(R.string.offer_legacy_rubber_band_purchased_ticket_title));

        this.encryptedCardInfo = getIntent().getStringExtra("KEY_ENCRYPTED_CARD_INFO");
        this.accountId = getIntent().getStringExtra("KEY_ACCOUNT_ID");
        this.eventId = getIntent().getStringExtra("KEY_EVENT_ID");
        // If any of the three extras fails the isNullOrTrimmedEmpty check, no request is made and
        // the error dialog's button closes the screen.
        if(StringUtilities.isNullOrTrimmedEmpty(this.encryptedCardInfo)
                || StringUtilities.isNullOrTrimmedEmpty(this.accountId)
                || StringUtilities.isNullOrTrimmedEmpty(this.eventId)) {
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RubberBandOwnedTicketActivity.this.finish();
                }
            });
        } else {
            loadOwnedTicket();
        }

        // The terms listener is set whether or not the ticket load was started.
        tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RubberBandOwnedTicketActivity.this.showInfoDialog(R.string.offer_legacy_rubber_band_ticket_tnc_title, R.string.offer_legacy_rubber_band_ticket_tnc_content, null);
            }
        });
    }

    /**
     * Fills the screen from the ticket list. A null or empty list shows the owned amount formatted
     * with 0 and sets no adapter, so the list stays empty. Otherwise the amount is formatted with
     * the list size and the first item's name is appended: the Chinese name when the current
     * locale is "zh", and the English name with a leading space otherwise. For 3 tickets in
     * English, the text is the amount formatted with 3, followed by a space and the name.
     */
    private void initUi(final List<TicketItem> ticketItemList) {
        if(ticketItemList == null || ticketItemList.size() == 0) {
            // number of ticket owned textview
            numberOfTicketOwnedTextview.setText(String.format(getString(R.string.offer_legacy_rubber_band_purchased_ticket_owned_amount), 0));
        } else {
            String itemName = "";

            if (CommonUtilities.getCurrentLocale().equals("zh")) {
                itemName = ticketItemList.get(0).getItemNameZh();
            } else {
                itemName = " " + ticketItemList.get(0).getItemNameEn();
            }

            String showText = String.format(getString(R.string.offer_legacy_rubber_band_purchased_ticket_owned_amount), ticketItemList.size()) + itemName;

            // number of ticket owned textview
            numberOfTicketOwnedTextview.setText(showText);
            // tickets list
            TicketListAdapter ticketListAdapter = new TicketListAdapter(this.thisContext, ticketItemList);
            ticketList.setAdapter(ticketListAdapter);
        }
    }

    //-------------------------------------------------------------------------------------
    // API calling
    //-------------------------------------------------------------------------------------
    private class GetPurchasedItemTask extends AsyncTask<Void, Void, GetPurchasedItemResultV2> {
        /**
         * Values copied at construction, so the request uses the ids that were current when the
         * task was created.
         */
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
            // Runs on a worker thread. The result, which may be null, goes to onPostExecute on the
            // main thread.
            return manager.callGetPurchasedItemApiV2(this.encryptedCardInfo, this.accountId, this.eventId);
        }
    }

    /**
     * Starts the purchase lookup with an anonymous subclass that adds the UI steps: a loading
     * dialog before the request and result handling after it.
     */
    private void loadOwnedTicket() {
        new GetPurchasedItemTask(this.encryptedCardInfo, this.accountId, this.eventId) {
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
                        String errorMessage = "";
                        // Locale.CHINESE prints as "zh", so any default locale whose text starts
                        // with zh, such as zh_HK, picks the Chinese message.
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMessage = result.getChiMsg();
                        } else {
                            errorMessage = result.getEngMsg();
                        }
                        // Used only in the second argument of the shared failure dialog below.
                        String serverMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // SUCCESS with a null list is treated as a malformed result. An
                                // empty list goes to initUi and shows a count of 0.
                                if (result.getTicketList() != null) {
                                    initUi(result.getTicketList());
                                } else {
                                    Log.e("testing", "Call GetPurchasedItemTask API fail");
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call GetPurchasedItemTask API fail, value format error", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RubberBandOwnedTicketActivity.this.finish();
                                        }
                                    });
                                }

                                break;
                            // Timeout and no-connection codes use fixed local messages and ignore
                            // the server's text.
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RubberBandOwnedTicketActivity.this.finish();
                                    }
                                });
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RubberBandOwnedTicketActivity.this.finish();
                                    }
                                });
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RubberBandOwnedTicketActivity.this.finish();
                                    }
                                });
                                break;
                            default:
                                // Unlisted codes fall back to the general default text when the
                                // server gave none, then share the dialog below. The four named
                                // bad request codes skip that fallback.
                                if (errorMessage == null || errorMessage.equals("")) {
                                    errorMessage = RubberBandOwnedTicketActivity.this.getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: the bad request codes show the server message as is
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                                Log.e("testing", "Call GetPurchasedItemTask API fail" );
                                showErrorDialog(errorMessage, "Call GetPurchasedItemTask API fail\nserver msg= " + serverMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RubberBandOwnedTicketActivity.this.finish();
                                    }
                                });
                        }
                    } else {
                        // A null result from the manager gets the general default error, and its
                        // button also finishes the screen.
                        Log.e("testing", "GetPurchasedItemTask return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call GetPurchasedItemTask API fail", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RubberBandOwnedTicketActivity.this.finish();
                            }
                        });
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    // Only NullPointerException and IllegalStateException are caught here. Both
                    // lead to the default error dialog, which also finishes the screen.
                    Log.e("testing", "GetPurchasedItemTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RubberBandOwnedTicketActivity.this.finish();
                        }
                    });
                }

                // Runs after both the normal path and the caught exceptions, so the loading dialog
                // opened in onPreExecute is closed once a result or an error dialog is shown.
                dismissProgressDialog();
            }
        }.execute();
    }

    //-------------------------------------------------------------------------------------
    // Purchased Ticket list
    //-------------------------------------------------------------------------------------
    public class TicketListAdapter extends BaseAdapter {

        /**
         * Rows for the ticket list. Each row is one button labeled with the item name and the
         * row's 1-based number, and getItemId returns the position itself.
         */
        private List<TicketItem> items;
        private LayoutInflater inflater;

        public TicketListAdapter(Context context, List<TicketItem> items) {
            super();
            this.items = items;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated only when convertView is null. Its
            // ViewHolder is kept in the tag, so later binds skip findViewById.
            ViewHolder holder = null;

            final TicketItem item = items.get(position);

            if(convertView == null) {
                holder = new ViewHolder();
                // inflate layout
                convertView = inflater.inflate(R.layout.activity_rubber_band_ticket_list_item, null);
                holder.ticketButton = (CustomButton) convertView.findViewById(R.id.btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String ticketNumber = "";
            // Row numbers are 1-based, so position 0 reads as the name followed by 1.
            int num = position + 1;

            if (CommonUtilities.getCurrentLocale().equals("zh")) {
                ticketNumber = item.getItemNameZh() + " " + num;
            }
            else {
                ticketNumber = item.getItemNameEn() + " " + num;
            }
            // ticket button
            holder.ticketButton.setText(ticketNumber);
            // A new listener is set on every bind, so a recycled button opens the ticket it now
            // shows rather than the one from its earlier row.
            holder.ticketButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the card info, account id, ticket id and 1-based position go to the
                    // detail screen.
                    Intent intent = new Intent(RubberBandOwnedTicketActivity.this.thisContext, RubberBandTicketDetailActivity.class);
                    intent.putExtra("KEY_ENCRYPTED_CARD_INFO", RubberBandOwnedTicketActivity.this.encryptedCardInfo);
                    intent.putExtra("KEY_ACCOUNT_ID", RubberBandOwnedTicketActivity.this.accountId);
                    intent.putExtra(KEY_TICKET_ID, item.getTicketId());
                    intent.putExtra(KEY_TICKET_POSITION, position + 1);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    private static class ViewHolder {
        /**
         * The row's button, found once when the row is inflated.
         */
        CustomButton ticketButton;
    }
}
