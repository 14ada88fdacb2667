/*
 * Lets the user choose how many tickets of the first purchasable item to buy, shows the price per
 * ticket and the running total, and places an order before handing off to an in-app payment
 * screen. onCreate reads the card, account, event and item extras, checks them and calls initUi,
 * which wires the spinner and buttons. Each spinner choice updates purchasedQuantityHashMap and
 * totalPrice, and makeOrder sends both to MakeOrderTask. onPostExecute either starts the payment
 * screen or shows an error dialog that closes the activity. onActivityResult sets RESULT_OK only
 * when the payment came back finished.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineBuyTicketActivityManager;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentInAppActivity;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.MakeOrderResultV2;
import com.dortenor.tapandgo.module.WineAndDineBuyTicketActivityModule;
import com.dortenor.tapandgo.ptom.P2mPayInitiator;
import com.dortenor.tapandgo.ptom.P2mPaymentReq;
import com.dortenor.tapandgo.ptom.P2mPaymentReqImpl;
import com.dortenor.tapandgo.ptom.P2mUtilities;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class WineAndDineBuyTicketActivity extends AbstractActivity{

    /* Constants */
    private static final int P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE = 5001;

    /* UI */
    @InjectView(R.id.textview_ticket_type) TextView ticketTypeTextview;
    @InjectView(R.id.textview_cost_per_ticket) TextView costPerTicketTextview;
    @InjectView(R.id.textview_total_amount) TextView totalAmountTextview;
    @InjectView(R.id.textview_buy_ticket_reminder) TextView buyTicketReminderTextview;
    @InjectView(R.id.textview_quantity_display) TextView quantityDisplayTextview;
    @InjectView(R.id.spinner_quantity) Spinner quantitySpinner;
    @InjectView(R.id.ui_btn_negative) CustomButton cancelButton;
    @InjectView(R.id.ui_btn_positive) CustomButton confirmButton;
    @InjectView(R.id.button_tnc_info) Button tncButton;

    /**
     * Filled by the ObjectGraph injection in onCreate and used only by
     * MakeOrderTask.doInBackground, so it must be set before any order is made.
     */
    @Inject WineAndDineBuyTicketActivityManager manager;

    /* Business Logic - Private members */
    private String encryptedCardInfo;
    private String accountId;
    private String eventId;
    /**
     * Only the first entry drives the labels and the spinner, but every entry counts toward the
     * total and the order.
     */
    private List<PurchasableItem> purchasableItemList = new ArrayList<>();
    /**
     * Maps each item id to its chosen quantity; initUi puts 0 for every item, so the unboxing in
     * RecalculateTotalPrice always finds a value.
     */
    private HashMap<String, Integer> purchasedQuantityHashMap = new HashMap<>();
    /**
     * Summed as a float and sent to the order as a "%.2f" string.
     */
    private float totalPrice;
    private String currency;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wine_and_dine_buy_ticket);
        super.onCreate(savedInstanceState);

        // Builds the graph from the module and fills the @Inject field manager.
        ObjectGraph.create(new WineAndDineBuyTicketActivityModule(thisContext)).inject(this);

        setActionBarTitle(getString(R.string.offer_legacy_wine_and_dine_buy_ticket_title));

        encryptedCardInfo = getIntent().getStringExtra("KEY_ENCRYPTED_CARD_INFO");
        accountId = getIntent().getStringExtra("KEY_ACCOUNT_ID");
        eventId = getIntent().getStringExtra("KEY_EVENT_ID");
        // Items arrive as separate extras named KEY_PURCHASABLE_ITEM0, KEY_PURCHASABLE_ITEM1 and
        // so on; missing entries are skipped, so a count of 3 with item 1 absent gives a list of
        // two.
        int purchasableItemCount = getIntent().getIntExtra("KEY_NUMBER_OF_PURCHASABLE_ITEM", 0);
        for (int i=0; i<purchasableItemCount; i++) {
            PurchasableItem item = (PurchasableItem) getIntent().getSerializableExtra("KEY_PURCHASABLE_ITEM" + i);
            if (item != null) {
                purchasableItemList.add(item);
            }
        }
        // All three strings must be non-blank and at least one item present; otherwise initUi
        // never runs, the cancel and confirm buttons get no listeners, and the error dialog closes
        // the activity.
        if(!StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo) && !StringUtilities.isNullOrTrimmedEmpty(accountId) &&
                !StringUtilities.isNullOrTrimmedEmpty(eventId) && purchasableItemList.size() != 0) {
            initUi();
        } else {
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Set in both branches, so the terms dialog still works behind the error dialog.
        tncButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showInfoDialog(R.string.offer_legacy_wine_and_dine_ticket_tnc_one_title, R.string.offer_legacy_wine_and_dine_ticket_tnc_one_content, null);
            }
        });

    }

    private void initUi() {
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if(purchasableItemList == null || purchasableItemList.size() == 0) {
            return;
        }

        // A current locale of "zh" picks the Chinese name and description; any other locale uses
        // the English ones.
        if (CommonUtilities.getCurrentLocale().equals("zh")) {
            ticketTypeTextview.setText(purchasableItemList.get(0).getItemNameZh());
        } else {
            ticketTypeTextview.setText(purchasableItemList.get(0).getItemNameEn());
        }

        if (CommonUtilities.getCurrentLocale().equals("zh")) {
            buyTicketReminderTextview.setText(purchasableItemList.get(0).getItemDescZh());
        } else {
            buyTicketReminderTextview.setText(purchasableItemList.get(0).getItemDescEn());
        }

        // Gives every item a starting quantity of 0, so items the user cannot pick here still add
        // nothing to the total.
        for (int i=0; i<purchasableItemList.size(); i++) {
            purchasedQuantityHashMap.put(purchasableItemList.get(i).getItemId(), 0);
        }

        currency = purchasableItemList.get(0).getCurrency();
        // Locale.US keeps a dot as the decimal mark; a price of 12.5 shows as the label followed
        // by "12.50".
        String costPerTicket = getString(R.string.offer_legacy_wine_and_dine_buy_ticket_each_ticket_currency) + String.format(Locale.US, "%.2f", purchasableItemList.get(0).getPrice());
        costPerTicketTextview.setText(costPerTicket);


        // The value at each spinner position equals the position, so an available count of 3 gives
        // [0, 1, 2, 3]; a count of 0 or less leaves only 0.
        List<Integer> quantitySpinnerSource = new ArrayList<>();
        quantitySpinnerSource.add(0);
        for(int i=0; i<purchasableItemList.get(0).getAvailableCount(); i++) {
            quantitySpinnerSource.add(i+1);
        }

        ArrayAdapter<Integer> quantitySpinnerAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner_wide_space_text_item, quantitySpinnerSource);
        quantitySpinner.setAdapter(quantitySpinnerAdapter);
        quantitySpinner.setSelection(0);
        purchasedQuantityHashMap.put(purchasableItemList.get(0).getItemId(), 0);
        quantityDisplayTextview.setText("0");
        // With every quantity at 0, this shows the currency followed by " 0.00".
        RecalculateTotalPrice();
        // Tapping the quantity text opens the spinner's dropdown, so the text acts as the visible
        // control.
        quantityDisplayTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantitySpinner.performClick();
            }
        });
        quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (purchasableItemList == null || purchasableItemList.size() == 0) {
                    return;
                }
                // Position i is also the quantity, because the adapter's list holds value i at
                // index i.
                quantityDisplayTextview.setText(i + "");
                // Only the first item's quantity ever changes; every other item stays at 0.
                purchasedQuantityHashMap.put(purchasableItemList.get(0).getItemId(), i);
                RecalculateTotalPrice();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 means a quantity of zero, which is refused with an error dialog
                // instead of an order.
                if(quantitySpinner.getSelectedItemPosition() == 0) {
                    showErrorDialog(R.string.offer_legacy_wine_and_dine_buy_ticket_error, null);
                } else {
                    makeOrder();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the payment screen closes this activity; RESULT_OK is set only when
        // tradeStatus is TRADE_FINISHED and resultCode is "0", otherwise the caller gets the
        // default result.
        if(requestCode == P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE) {
            Log.d("testing", "WineAndDineBuyTicketActivity, return form p2m, result code " + resultCode);
            if (data != null) {
                String tempResultCodeExtra = data.getStringExtra("resultCode");
                String tempTradeStatusExtra = data.getStringExtra("tradeStatus");
                if (DoPaymentResult.TradeStatus.TRADE_FINISHED.toString().equals(tempTradeStatusExtra)
                        && "0".equals(tempResultCodeExtra)) {
                    setResult(RESULT_OK);
                }
            }
            finish();
        }
    }

    /**
     * Sums price times quantity over every item, using the float prices. For example, price 150.0
     * with quantity 2 and all other items at 0 gives 300.0, shown as the currency followed by "
     * 300.00". Every item id must already be in purchasedQuantityHashMap, or unboxing its quantity
     * fails.
     */
    private void RecalculateTotalPrice() {
        totalPrice = 0;
        if (purchasableItemList != null ) {
            for (int i = 0; i<purchasableItemList.size(); i++ ) {
                totalPrice = totalPrice + (purchasableItemList.get(i).getPrice() * purchasedQuantityHashMap.get(purchasableItemList.get(i).getItemId()));
            }
        }

        String displayPrice = currency + " " + String.format(Locale.US, "%.2f", totalPrice);
        totalAmountTextview.setText(displayPrice);
    }


    /**
     * The sign is computed from a request holding the same initiator and paymentInfoId that go
     * into the URI query, so those values and the query must change together. The outcome comes
     * back through onActivityResult.
     */
    private void GotoMerchantPayment(String paymentInfoId) {

        Intent i = new Intent(thisContext, MerchantPaymentInAppActivity.class);
        P2mPaymentReq p2mPaymentReq = new P2mPaymentReqImpl();

        p2mPaymentReq.setPayInitiator(P2mPayInitiator.WALLET);
        p2mPaymentReq.setPaymentInfoId(paymentInfoId);

        StringBuilder sb = new StringBuilder()
                .append("tapngomuwallet://tapngopay?payInitiator=WALLET")
                .append("&paymentInfoId=")
                .append(paymentInfoId)
                .append("&sign=")
                .append(P2mUtilities.generatePaymentRequestSign(p2mPaymentReq));

        i.setData(Uri.parse(sb.toString()));
        // Tells MerchantPaymentInAppActivity which payment mode to run.
        i.putExtra("MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY", "QR_PAYMENT");

        startActivityForResult(i, P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE);
    }

    /**
     * Prepare data and call Make Order API
     */
    private void makeOrder() {
        // The total is passed in the same "%.2f" format used for display. The list and map are
        // handed over as they are, not copied, when confirm is pressed.
        new MakeOrderTask(encryptedCardInfo, accountId, eventId, purchasableItemList,
                          purchasedQuantityHashMap, String.format(Locale.US, "%.2f", totalPrice), currency) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Dismissed at the end of onPostExecute on every path, including the caught
                // exceptions.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(MakeOrderResultV2 result) {
                super.onPostExecute(result);
                String msg = "";
                String debugMsg = "";

                try {
                    if (result != null) {
                        // Locale.CHINESE prints as "zh", so any default locale beginning with "zh"
                        // gets the Chinese message; this check differs from the CommonUtilities
                        // one in initUi.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = result.getChiMsg();
                        } else {
                            msg = result.getEngMsg();
                        }
                        debugMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // The progress dialog is still dismissed after the payment screen
                                // has been started.
                                GotoMerchantPayment(result.getPaymentInfoId());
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
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            // Codes not listed fill an empty message with the general error text
                            // and then fall through; the four named bad-request and not-found
                            // codes show the server's message as it is, which may be empty.
                            default:
                                if (msg == null || msg.equals("")) {
                                    // Show default Error Message when msg is null or empty
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through
                            case BAD_REQUEST:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case NOT_FOUND:
                                // Shows api return message from backend when Api call is not success
                                Log.e("testing", "Call MakeOrder API fail");
                                // The second argument adds the server's internal message as debug
                                // text alongside the user-facing message.
                                showErrorDialog(msg, "Call MakeOrder API fail\nserver msg= " + debugMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                        }
                    } else {
                        Log.e("testing", "MakeOrder return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call MakeOrder API fail", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "MakeOrder, onPostExecute, catch", e);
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
     * Holds a copy of each order value and makes the API call off the UI thread; as an inner class
     * it reaches the outer activity's manager.
     */
    private class MakeOrderTask extends AsyncTask<Void, Void, MakeOrderResultV2> {
        private List<PurchasableItem> purchaseItem;
        private HashMap<String,Integer> purchasedQuantity;
        private String eventId;
        private String totalPrice;
        private String accountId;
        private String encryptedCardInfo;
        private String currency;

        MakeOrderTask(final String encryptedCardInfo, final String accountId, String eventId, List<PurchasableItem> purchaseItem, HashMap<String,Integer> purchasedQuantity, String totalPrice, String currency) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.accountId = accountId;
            this.eventId = eventId;
            this.purchaseItem = purchaseItem;
            this.purchasedQuantity = purchasedQuantity;
            this.totalPrice = totalPrice;
            this.currency = currency;
        }

        @Override
        protected MakeOrderResultV2 doInBackground(Void... voids) {
            // The manager's result goes straight to onPostExecute, which handles a null result
            // with its own error dialog.
            return manager.callMakeOrderApi(encryptedCardInfo, this.accountId, this.eventId, this.purchaseItem,
                    this.purchasedQuantity, this.totalPrice, this.currency);
        }
    }




}
