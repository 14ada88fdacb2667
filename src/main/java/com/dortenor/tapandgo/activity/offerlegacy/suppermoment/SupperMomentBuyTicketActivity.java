/*
 * Lets the user buy tickets for one event and pay for them. onCreate reads card info, account id,
 * event id and a numbered set of purchasable items from the launching Intent. It then either shows
 * an error that closes the screen or builds the ticket UI from the first item. Confirm runs
 * MakeOrderTask through the injected manager; on SUCCESS the returned payment info id goes to
 * MerchantPaymentInAppActivity, whose trade status onActivityResult turns into RESULT_OK before
 * finishing. initUi fills the quantity map, totalPrice and currency, which recalculateTotalPrice
 * and makeOrder then read.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManager;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentInAppActivity;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.MakeOrderResultV2;
import com.dortenor.tapandgo.module.SupperMomentBuyTicketActivityModule;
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

public class SupperMomentBuyTicketActivity extends AbstractActivity {

    /**
     * Ties the payment launch in gotoMerchantPayment to its handling in onActivityResult; any
     * other request code is ignored there.
     */
    private static final int P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE = 5001;

    @InjectView(R.id.textview_ticket_type)
    TextView ticketTypeTextview;
    @InjectView(R.id.textview_cost_per_ticket)
    TextView costPerTicketTextview;
    @InjectView(R.id.textview_total_amount)
    TextView totalAmountTextview;

    @InjectView(R.id.textview_buy_ticket_reminder)
    TextView buyTicketReminderTextview;

    @InjectView(R.id.textview_quantity_display)
    TextView quantityDisplayTextview;
    @InjectView(R.id.spinner_quantity)
    Spinner quantitySpinner;

    @InjectView(R.id.ui_btn_negative)
    CustomButton cancelButton;
    @InjectView(R.id.ui_btn_positive)
    CustomButton confirmButton;

    @InjectView(R.id.button_tnc_info)
    Button tncButton;

    /**
     * Filled by the Dagger graph built in onCreate, and called by MakeOrderTask off the main
     * thread.
     */
    @Inject
    SupperMomentBuyTicketActivityManager manager;

    private String encryptedCardInfo;
    private String accountId;
    private String eventId;
    /**
     * Holds only the non-null items from the Intent, in index order. The UI shows the name,
     * description, price, currency and stock of element 0 alone.
     */
    private List<PurchasableItem> purchasableItemList = new ArrayList<>();
    /**
     * Maps item id to chosen quantity. recalculateTotalPrice unboxes each entry, so every item id
     * in the list must be a key.
     */
    private HashMap<String, Integer> purchasedQuantityHashMap = new HashMap<>();
    private float totalPrice;
    private String currency;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_supper_moment_buy_ticket);

        super.onCreate(savedInstanceState);
        // manager stays null until this injection, so it must come before any order is placed.
        ObjectGraph.create(new SupperMomentBuyTicketActivityModule(thisContext)).inject(this);

        setActionBarTitle(getString(R.string.offer_legacy_supper_moment_buy_ticket_title));

        encryptedCardInfo = getIntent().getStringExtra("KEY_ENCRYPTED_CARD_INFO");
        accountId = getIntent().getStringExtra("KEY_ACCOUNT_ID");
        eventId = getIntent().getStringExtra("KEY_EVENT_ID");

        // Items arrive as separate Serializable extras, KEY_PURCHASABLE_ITEM0 up to
        // KEY_PURCHASABLE_ITEM(total-1). With the default count of 0 the loop never runs and the
        // list stays empty. A missing extra is skipped, so three announced items with one absent
        // yield a list of two.
        int total = getIntent().getIntExtra("KEY_NUMBER_OF_PURCHASABLE_ITEM", 0);

        for (int i = 0; i < total; i++) {
            PurchasableItem item = (PurchasableItem) getIntent().getSerializableExtra("KEY_PURCHASABLE_ITEM" + i);
            if (item != null) {
                purchasableItemList.add(item);
            }
        }

        // A blank card, account or event string, or no item at all, shows a general error whose
        // button finishes the activity. initUi is then skipped, so cancel and confirm get no
        // listener.
        if (StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo) || StringUtilities.isNullOrTrimmedEmpty(accountId) || StringUtilities.isNullOrTrimmedEmpty(eventId) || purchasableItemList.size() == 0) {
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        else {
            initUi();
        }


        // The terms button is wired on both branches, unlike cancel and confirm, which only initUi
        // wires.
        tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(R.string.offer_legacy_supper_moment_buy_ticket_tnc, R.string.offer_legacy_supper_moment_buy_ticket_tnc_content, null);
            }
        });
    }

    private void initUi() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (purchasableItemList != null && purchasableItemList.size() != 0) {
            // The Chinese name and description are picked only when
            // CommonUtilities.getCurrentLocale() returns exactly "zh"; any other value falls back
            // to English.
            ticketTypeTextview.setText((CommonUtilities.getCurrentLocale().equals("zh")) ? purchasableItemList.get(0).getItemNameZh() : purchasableItemList.get(0).getItemNameEn());
            buyTicketReminderTextview.setText((CommonUtilities.getCurrentLocale().equals("zh")) ? purchasableItemList.get(0).getItemDescZh() : purchasableItemList.get(0).getItemDescEn());

            // Starts every item at quantity 0 so each id has a map entry before
            // recalculateTotalPrice unboxes it. Items with duplicate ids share one entry.
            for (int i = 0; i < purchasableItemList.size(); i++) {
                purchasedQuantityHashMap.put(purchasableItemList.get(i).getItemId(), 0);
            }

            currency = purchasableItemList.get(0).getCurrency();

            // Locale.US forces a dot and two decimals whatever the device locale, so a price of
            // 38.5 reads 38.50 after the label.
            String costPerTicket = getString(R.string.offer_legacy_supper_moment_buy_ticket_each_ticket_currency) + String.format(Locale.US, "%.2f", purchasableItemList.get(0).getPrice());

            costPerTicketTextview.setText(costPerTicket);

            // Spinner values run from 0 to the first item's available count, so a count of 3 gives
            // [0, 1, 2, 3].
            List<Integer> quantityList = new ArrayList<>();

            quantityList.add(0);

            for (int i = 0; i < purchasableItemList.get(0).getAvailableCount(); i++) {
                quantityList.add(i + 1);
            }

            ArrayAdapter<Integer> quantitySpinnerAdapter = new ArrayAdapter<Integer>(this, R.layout.custom_spinner_wide_space_text_item, quantityList);

            quantitySpinner.setAdapter(quantitySpinnerAdapter);
            // Index 1 holds the value 1, matching the quantity written to the map and the display
            // just below.
            quantitySpinner.setSelection(1);

            // Only the first item is ordered at 1; every other item keeps the 0 set above.
            purchasedQuantityHashMap.put(purchasableItemList.get(0).getItemId(), 1);

            quantityDisplayTextview.setText("1");

            // Fills totalPrice, which makeOrder later formats and sends. currency must already be
            // set, because the total text begins with it.
            recalculateTotalPrice();

            String totalPriceText;

            totalPriceText = currency + " " + String.format(Locale.US, "%.2f", totalPrice);

            totalAmountTextview.setText(totalPriceText);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeOrder();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result from the payment screen is handled here. The activity still finishes
        // without RESULT_OK when the Intent is missing, the trade status is not TRADE_FINISHED, or
        // the result code is not "0".
        if (requestCode == P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE) {
            if (data != null) {
                String resultCodeFromMerchant = data.getStringExtra("resultCode");
                String tradeStatus = data.getStringExtra("tradeStatus");

                // Both strings are compared with the constant on the left, so a null extra simply
                // fails the test.
                if (DoPaymentResult.TradeStatus.TRADE_FINISHED.toString().equals(tradeStatus) && "0".equals(resultCodeFromMerchant)) {
                    setResult(RESULT_OK);
                }
            }

            finish();
        }
    }

    /**
     * Sums price times chosen quantity over every item, then shows the currency followed by the
     * sum to two decimals. For example, prices 38.5 and 20 with quantities 1 and 0 give 38.5,
     * shown as the currency code plus 38.50. An item id with no map entry throws
     * NullPointerException on unboxing.
     */
    private void recalculateTotalPrice() {
        totalPrice = 0;

        if (purchasableItemList != null) {
            for (int i = 0; i < purchasableItemList.size(); i++) {
                totalPrice += (purchasableItemList.get(i).getPrice() * purchasedQuantityHashMap.get(purchasableItemList.get(i).getItemId()));
            }
        }

        String totalPriceText;

        totalPriceText = currency + " " + String.format(Locale.US, "%.2f", totalPrice);

        totalAmountTextview.setText(totalPriceText);
    }

    /**
     * Builds a WALLET-initiated request for the order's payment info id and signs it through
     * P2mUtilities. It passes the initiator, id and signature as query parameters of the data URI,
     * together with a QR_PAYMENT indicator extra. The reply comes back to onActivityResult under
     * request code 5001.
     */
    private void gotoMerchantPayment(String paymentInfoId) {
        Intent payIntent = new Intent(thisContext, MerchantPaymentInAppActivity.class);
        P2mPaymentReq paymentReq = new P2mPaymentReqImpl();
        paymentReq.setPayInitiator(P2mPayInitiator.WALLET);
        paymentReq.setPaymentInfoId(paymentInfoId);
        payIntent.setData(Uri.parse("tapngomuwallet://tapngopay?payInitiator=WALLET&paymentInfoId=" + paymentInfoId
                + "&sign=" + P2mUtilities.generatePaymentRequestSign(paymentReq)));
        payIntent.putExtra("MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY", "QR_PAYMENT");
        startActivityForResult(payIntent, P_TO_M_AUTH_P_TO_M_AUTH_INFO_INTENT_QR_REQUEST_CODE);
    }

    private void makeOrder() {
        // The task receives the current card, account and event strings and the same item list and
        // quantity map objects. It also gets totalPrice already formatted with Locale.US to two
        // decimals, so 38.5 becomes "38.50".
        new MakeOrderTask(encryptedCardInfo, accountId, eventId, purchasableItemList, purchasedQuantityHashMap, String.format(Locale.US, "%.2f", totalPrice), currency) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            // Runs on the main thread once the API call returns. The progress dialog shown in
            // onPreExecute is dismissed at the end.
            @Override
            protected void onPostExecute(MakeOrderResultV2 makeOrderResultV2) {
                super.onPostExecute(makeOrderResultV2);

                try {
                    if (makeOrderResultV2 != null) {
                        String message = "";

                        // Locale.CHINESE prints as "zh", so any default locale starting with zh,
                        // such as zh_HK, gets the Chinese message.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            message = makeOrderResultV2.getChiMsg();
                        }
                        else {
                            message = makeOrderResultV2.getEngMsg();
                        }

                        String internalServerMessage = makeOrderResultV2.getInternalMsg();

                        // A null result code throws NullPointerException in this switch, and the
                        // catch below turns it into the general error dialog.
                        switch (makeOrderResultV2.getResultCode()) {
                            case SUCCESS:
                                gotoMerchantPayment(makeOrderResultV2.getPaymentInfoId());
                                break;
                            case CONNECTION_TIMEOUT: {
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            }
                            case SOCKET_TIMEOUT: {
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            }
                            case NO_INTERNET: {
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            }
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case NOT_FOUND:
                            case BAD_REQUEST: {
                                // the server message is shown as is, without the default fallback
                                com.dortenor.common.utilities.Log.e("testing", "Call MakeOrder API fail");
                                showErrorDialog(message, "Call MakeOrder API fail\nserver msg= " + internalServerMessage, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            }
                            // Any other result code falls back to the general error text when the
                            // localized message is null or empty.
                            default: {
                                if (message == null || message.equals("")) {
                                    message = getString(R.string.dialog_error_general_api_default_error);
                                }

                                com.dortenor.common.utilities.Log.e("testing", "Call MakeOrder API fail");
                                showErrorDialog(message, "Call MakeOrder API fail\nserver msg= " + internalServerMessage, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                                break;
                            }
                        }
                    }
                    else {
                        // A null result gets the general error with a fixed detail text.
                        com.dortenor.common.utilities.Log.e("testing", "MakeOrder return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call MakeOrder API fail", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    // Only NullPointerException and IllegalStateException are caught, and both end
                    // in the general error dialog that finishes the activity.
                    com.dortenor.common.utilities.Log.e("testing", "MakeOrder, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }

                // Sits after the try, so it runs on every path except when an exception of another
                // type escapes the catch.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * A non-static inner task, so doInBackground can reach the outer activity's injected manager.
     * The constructor only stores the arguments it is given.
     */
    private class MakeOrderTask extends AsyncTask<Void, Void, MakeOrderResultV2> {

        private String encryptedCardInfo;
        private String accountId;
        private String eventId;
        private List<PurchasableItem> purchaseItem;
        private HashMap<String, Integer> purchasedQuantity;
        private String totalPrice;
        private String currency;

        MakeOrderTask(String encryptedCardInfo, String accountId, String eventId, List<PurchasableItem> purchaseItem, HashMap<String, Integer> purchasedQuantity, String totalPrice, String currency) {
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
            // Runs on a background thread; whatever the manager returns, including null, is handed
            // to onPostExecute.
            return manager.callMakeOrderApi(encryptedCardInfo, accountId, eventId, purchaseItem, purchasedQuantity, totalPrice, currency);
        }

    }
}
