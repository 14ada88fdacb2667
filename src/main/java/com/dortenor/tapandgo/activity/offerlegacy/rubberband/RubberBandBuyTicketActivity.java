/*
 * Lets the user pick how many tickets of one purchasable item to buy, places an order through the
 * injected manager and then hands payment to MerchantPaymentInAppActivity. onCreate reads card
 * info, account ID, event ID and the item list from the launching intent, then either shows an
 * error that closes the screen or calls initUi. initUi fills the labels and the quantity spinner,
 * and each selection stores the quantity in purchasedQuantityHashMap and recalculates totalPrice.
 * Confirm runs MakeOrderTask in the background; on success GotoMerchantPayment opens the payment
 * screen, and onActivityResult reports RESULT_OK to the caller only for a finished trade.
 */
package com.dortenor.tapandgo.activity.offerlegacy.rubberband;

import android.app.Activity;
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
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManager;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentInAppActivity;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.MakeOrderResultV2;
import com.dortenor.tapandgo.module.RubberBandBuyTicketActivityModule;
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

public class RubberBandBuyTicketActivity extends AbstractActivity {


    @InjectView(R.id.textview_ticket_type)            TextView ticketTypeTextview;
    @InjectView(R.id.textview_cost_per_ticket)        TextView costPerTicketTextview;
    @InjectView(R.id.textview_total_amount)           TextView totalAmountTextview;
    @InjectView(R.id.textview_buy_ticket_reminder)    TextView buyTicketReminderTextview;
    @InjectView(R.id.textview_quantity_display)        TextView quantityDisplayTextview;
    @InjectView(R.id.spinner_quantity)                Spinner quantitySpinner;
    @InjectView(R.id.ui_btn_negative)                 CustomButton cancelButton;
    @InjectView(R.id.ui_btn_positive)                 CustomButton confirmButton;
    @InjectView(R.id.button_tnc_info)                 Button tncButton;


    //Provide by previous activity
    private String encryptedCardInfo;
    private String accountId;
    private String eventId;

    /**
     * Items read from the intent extras in onCreate; only the first one drives the labels, price
     * and spinner, but the total sums over all of them.
     */
    private List<PurchasableItem> purchasableItemList = new ArrayList<>();
    /**
     * Maps item ID to chosen quantity. initUi puts 0 for every item before the first total is
     * computed, so RecalculateTotalPrice can unbox each lookup; two items with the same ID share
     * one entry.
     */
    private HashMap<String, Integer> purchasedQuantityHashMap = new HashMap<>();

    private String currency;

    /**
     * Recomputed on every spinner change and sent to the order API as a string with two decimals.
     */
    private float totalPrice;

    /**
     * Request code used both to start the payment activity and to recognise its result in
     * onActivityResult.
     */
    private static final int P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE = 5001;

    @Inject
    RubberBandBuyTicketActivityManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when
        // AbstractActivity's onCreate runs.
        setContentView(R.layout.activity_rubber_band_buy_ticket);

        super.onCreate(savedInstanceState);

        //create the graph from our module
        ObjectGraph.create(new RubberBandBuyTicketActivityModule(thisContext)).inject(this);

        setActionBarTitle(getString(R.string.offer_legacy_rubber_band_buy_ticket_title));

        encryptedCardInfo =  getIntent().getStringExtra("KEY_ENCRYPTED_CARD_INFO");
        accountId =  getIntent().getStringExtra("KEY_ACCOUNT_ID");
        eventId =  getIntent().getStringExtra("KEY_EVENT_ID");

        // Items arrive as numbered extras KEY_PURCHASABLE_ITEM0, KEY_PURCHASABLE_ITEM1 and so on.
        // With a count of 2 the loop reads the first two, and a missing or null extra is skipped
        // rather than stopping the loop.
        int purchasableItemNum = getIntent().getIntExtra("KEY_NUMBER_OF_PURCHASABLE_ITEM", 0);

        for (int i=0; i < purchasableItemNum; i++)
        {
            PurchasableItem purchasableItem = ((PurchasableItem)getIntent().getSerializableExtra("KEY_PURCHASABLE_ITEM"+i));
            if (purchasableItem != null)
                purchasableItemList.add(purchasableItem);
        }

        // Missing or blank card info, account ID or event ID, or an empty item list, shows a
        // general error whose button closes the screen. initUi is then never called, so the
        // cancel, quantity and confirm controls get no listeners.
        if (StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo) || StringUtilities.isNullOrTrimmedEmpty(accountId)
                || StringUtilities.isNullOrTrimmedEmpty(eventId) || purchasableItemList.size() == 0) {
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        else {

            initUi();
        }
        // Attached after the check, so the terms button gets its listener whether or not the data
        // was valid.
        tncButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInfoDialog(R.string.offer_legacy_rubber_band_ticket_tnc_title,R.string.offer_legacy_rubber_band_ticket_tnc_content,null);


            }

        });
    }

    /**
     * Sets up the screen for the first purchasable item and wires the cancel, quantity and confirm
     * controls; it expects a non-empty item list, which onCreate checks before calling it.
     */
    private void initUi(){
        // Cancel closes the screen without setting a result.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (purchasableItemList == null || purchasableItemList.size() == 0) {
            // invalid data, should never come here
            return;
        }
//                  TODO: Form a list of tickets to be purchased. Assume only 1 type ticket for now.
        //TODO: Need to remark for the first ticket is purchased if more than 1 types presented.


        if (CommonUtilities.getCurrentLocale().equals("zh")) {
            ticketTypeTextview.setText(purchasableItemList.get(0).getItemNameZh());
            buyTicketReminderTextview.setText(purchasableItemList.get(0).getItemDescZh());

        }
        else
        {
            ticketTypeTextview.setText(purchasableItemList.get(0).getItemNameEn());
            buyTicketReminderTextview.setText(purchasableItemList.get(0).getItemDescEn());

        }

        //TODO: Actually it should save all cost in purchasedQuantityHashMap. Assum the first ticket is purchased for now.
        for (int i=0; i < purchasableItemList.size(); i++) {
            purchasedQuantityHashMap.put(purchasableItemList.get(i).getItemId(), 0);
        }

        // The currency of the first item labels the total for all items.
        currency = purchasableItemList.get(0).getCurrency();
        // The price is formatted with Locale.US and two decimals, so 12.5 becomes 12.50 whatever
        // the device locale.
        String costPerTicket = getString(R.string.offer_legacy_rubber_band_buy_ticket_each_ticket_currency)+
                 String.format(Locale.US, "%.2f", purchasableItemList.get(0).getPrice());
        costPerTicketTextview.setText(costPerTicket);

        // Entries are 0 followed by 1 up to the item's available count, so a spinner position
        // equals the quantity. With an available count of 3 the list is 0, 1, 2, 3 and position 2
        // means two tickets.
        List<Integer> quantityList = new ArrayList<>();
        quantityList.add(0);
        for (int i=0; i < purchasableItemList.get(0).getAvailableCount(); i++) {
            quantityList.add(i+1);
        }

        ArrayAdapter<Integer> quantityAdapter = new ArrayAdapter<Integer>(this,
                R.layout.custom_spinner_wide_space_text_item, quantityList);
        quantitySpinner.setAdapter(quantityAdapter);
        quantitySpinner.setSelection(0);
        purchasedQuantityHashMap.put(purchasableItemList.get(0).getItemId(), 0);
        // Matches spinner position 0 so the display and the map agree before any selection event.
        quantityDisplayTextview.setText("0");

        RecalculateTotalPrice();

        quantityDisplayTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the quantity text opens the spinner's own dropdown.
                quantitySpinner.performClick();
            }
        });


        quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (purchasableItemList == null || purchasableItemList.size() == 0) {
                    // invalid data, should never come here
                    return;
                }
                //TODO: Need to remark we are changing 1st ticket quantity as we assume only 1 ticket type.
                quantityDisplayTextview.setText(position+"");
                // The position is used directly as the quantity, which holds because of how
                // quantityList was built.
                purchasedQuantityHashMap.put(purchasableItemList.get(0).getItemId(), position);
                RecalculateTotalPrice();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 means zero tickets, so an error is shown and no order is made.
                if (quantitySpinner.getSelectedItemPosition() == 0) {
                    showErrorDialog(R.string.offer_legacy_rubber_band_buy_ticket_error, null);
                }
                else {
                    makeOrder();
                }

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment request code is handled; other codes are left to the superclass call
        // above.
        switch (requestCode)
        {
            case P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE:
                Log.d("testing", "RubberBandBuyTicketActivity, return form p2m, result code "+resultCode);
                // The caller gets RESULT_OK only when tradeStatus is TRADE_FINISHED and resultCode
                // is "0". Any other reply, or null data, leaves the result unset here, and the
                // screen closes in every case.
                if (data != null) {
                    String resultCodeFromMerchant = data.getStringExtra("resultCode");
                    String tradeStatus = data.getStringExtra("tradeStatus");

                    if (DoPaymentResult.TradeStatus.TRADE_FINISHED.toString().equals(tradeStatus) && "0".equals(resultCodeFromMerchant)) {
                        setResult(Activity.RESULT_OK);
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sums price times chosen quantity over every item into totalPrice and shows it as the
     * currency, a space and two decimals. For a price of 12.5 and a quantity of 2, the label reads
     * the currency followed by 25.00. A null list gives a total of 0.
     */
    private void RecalculateTotalPrice()
    {
        totalPrice = 0;
        //TODO: Actually it should save all cost in purchasedQuantityHashMap. Assum the first ticket is purchased for now.
        if (purchasableItemList != null)
        {

            //TODO: Actually it should save all cost in purchasedQuantityHashMap. Assum the first ticket is purchased for now.
            for (int i=0; i < purchasableItemList.size(); i++) {
                totalPrice += purchasableItemList.get(i).getPrice() * purchasedQuantityHashMap.get(purchasableItemList.get(i).getItemId());
            }
        }

        String totalPriceDisplayText = currency+" "+String.format(Locale.US, "%.2f", totalPrice);
        totalAmountTextview.setText(totalPriceDisplayText);

    }

    /**
     * Builds a request with the wallet as initiator and the given payment info ID, signs it
     * through P2mUtilities, and puts the initiator, ID and signature into the query of the
     * intent's data URI.
     */
    private void GotoMerchantPayment (String paymentInfoId)
    {

        Intent intent = new Intent(RubberBandBuyTicketActivity.this.thisContext, MerchantPaymentInAppActivity.class);

        // prepare the authorization information according to P2M Parameters Checklist
        P2mPaymentReq p2mPaymentReq = new P2mPaymentReqImpl();
        p2mPaymentReq.setPayInitiator(P2mPayInitiator.WALLET);
        p2mPaymentReq.setPaymentInfoId(paymentInfoId);

        // wrap in intent data
        String url = "tapngomuwallet://tapngopay?"
                + "payInitiator=WALLET" + "&"
                +"paymentInfoId=" + paymentInfoId + "&"
                + "sign=" + P2mUtilities.generatePaymentRequestSign(p2mPaymentReq);

        intent.setData(Uri.parse(url));
        intent.putExtra("MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY", "QR_PAYMENT");

        // The result comes back through onActivityResult under the same request code.
        startActivityForResult(intent, P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE);


    }

    /**
     * Calls the make-order API off the main thread and reacts on the main thread. The constructor
     * arguments are captured when makeOrder runs, while the list and map are the activity's own
     * objects, not copies.
     */
    private class MakeOrderTask extends AsyncTask<Void, Void, MakeOrderResultV2>
    {
        private String encryptedCardInfo;
        private String accountId;
        private String eventId;
        private List<PurchasableItem> purchaseItem;
        private HashMap<String, Integer> purchasedQuantity;
        private String totalPrice;
        private String currency;

        MakeOrderTask(String encryptedCardInfo,
                      String accountId,
                      String eventId,
                      List<PurchasableItem> purchaseItem,
                      HashMap<String, Integer> purchasedQuantity,
                      String totalPrice,
                      String currency)
        {
            this.encryptedCardInfo = encryptedCardInfo;
            this.accountId = accountId;
            this.eventId = eventId;
            this.purchaseItem = purchaseItem;
            this.purchasedQuantity = purchasedQuantity;
            this.totalPrice = totalPrice;
            this.currency = currency;
        }


        @Override
        protected MakeOrderResultV2 doInBackground(Void... params) {
            // manager is the activity's injected field, reached through the enclosing instance.
            return manager.callMakeOrderApi(encryptedCardInfo, accountId, eventId, purchaseItem, purchasedQuantity, totalPrice, currency);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("", getString(R.string.dialog_progress_loading));
        }

        @Override
        protected void onPostExecute(MakeOrderResultV2 result) {
            super.onPostExecute(result);
            try {
                if (result == null)
                {
                    Log.e("testing", "MakeOrder return null");
                    showErrorDialog(R.string.dialog_error_general_api_default_error, "Call MakeOrder API fail", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                }
                else
                {
                    String szMessage;
                    String serverMessageForDebugging;
                    // Chinese text is picked when the default locale string starts with zh,
                    // otherwise English; initUi chooses its labels through
                    // CommonUtilities.getCurrentLocale instead.
                    if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                        szMessage =  result.getChiMsg();
                    }else{
                        szMessage = result.getEngMsg();
                    }
                    serverMessageForDebugging = result.getInternalMsg();
                    // Only SUCCESS continues to payment; every other branch shows a dialog whose
                    // button closes the screen.
                    switch (result.getResultCode()) {
                        case SUCCESS:
                            GotoMerchantPayment(result.getPaymentInfoId());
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
                        case BAD_REQUEST:
                        case NOT_FOUND:
                        case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                        case BAD_REQUEST_INCORRECT_SIGNATURE:
                            Log.e("testing", "Call MakeOrder API fail");
                            // Client-error codes show the server's message as it is, with the
                            // internal message as the second dialog argument.
                            showErrorDialog(szMessage, "Call MakeOrder API fail\nserver msg= "+serverMessageForDebugging, new View.OnClickListener() {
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
                        default:
                            // Unlisted codes fall back to the general error text when the server
                            // message is null or empty.
                            if (szMessage == null || szMessage.equals(""))
                            {
                                szMessage = getString(R.string.dialog_error_general_api_default_error);
                            }
                            Log.e("testing", "Call MakeOrder API fail");
                            showErrorDialog(szMessage, "Call MakeOrder API fail\nserver msg= "+serverMessageForDebugging, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            break;
                    }

                }
            } catch (NullPointerException e) {
                 // A NullPointerException or IllegalStateException raised while handling the
                 // result is shown as a general error that closes the screen.
                 Log.e("testing", "MakeOrder, onPostExecute, catch", e);
                 showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         finish();
                     }
                 });
            } catch (IllegalStateException e) {
                Log.e("testing", "MakeOrder, onPostExecute, catch", e);
                showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

            // Dismisses the dialog from onPreExecute, after either the handled result or one of
            // the two caught exceptions.
            dismissProgressDialog();
        }

    }

    private void makeOrder() {

        // The total is passed as a Locale.US string with two decimals, so 25.0 is sent as 25.00
        // with a dot even on devices that use a comma.
        MakeOrderTask makeOrder = new MakeOrderTask(encryptedCardInfo, accountId, eventId, purchasableItemList, purchasedQuantityHashMap, String.format(Locale.US, "%.2f", totalPrice), currency);
        makeOrder.execute();

    }
}
