/*
 * Pays merchants, bills, mobile top-ups and external checkouts from a paired wallet, each against
 * merchants added to the stub server's merchant endpoints. A test pairs the usual wallet,
 * registers a merchant or order, then reaches a payment screen by launching to the home page, by
 * scanning a QR code, or by starting an intent as another app would. pay() types the wallet's PIN
 * and presses the screen's button. The checks compare the result screen, the order's status and
 * both balances, often joined into one string so that a single assertion covers them.
 */
package com.dortenor.tapandgo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortenor.stubs.server.MerchantEndpoints.Bill;
import com.dortenor.stubs.server.MerchantEndpoints.Merchant;
import com.dortenor.stubs.server.MerchantEndpoints.Order;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.RemotePaymentActivity;
import com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentResultActivity;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentInfoActivity;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentResultActivity;
import com.dortenor.tapandgo.activity.ptom.MerchantShowQrActivity;
import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.host.Phone;
import com.dortenor.tapandgo.host.PhoneBook;
import com.dortenor.tapandgo.host.Wallet;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests reach their results through the server's own records: orders, bills and balances.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Not created at construction: home() or the test itself assigns it, so every test must do one
     * of those before touching the phone.
     */
    private Phone phone;

    @Test
    public void payAMerchantByScanningItsQr() throws Exception {
        Wallet wallet = Wallet.paired(backend.server);
        Merchant shop = backend.server.merchants.add("0123456789", "Green Grocer", "Green Grocer");
        // An order for 125.50 with the shop's own reference; scanning its QR code opens the
        // payment screen for it.
        Order order = shop.order("125.50", "INV-1001");
        openScanner();
        phone.scan(shop.qr(order));
        phone.top(MerchantPaymentInfoActivity.class);
        assertEquals("Green Grocer MUR 125.50", text(R.id.textview_merchant_name) + " " + text(R.id.textview_remote_payment_amount));
        pay(R.id.button_pay);
        assertPaid(phone.top(MerchantPaymentResultActivity.class));
        assertEquals("TRADE_FINISHED", order.tradeStatus);
        // 1000.00 − 125.50 = 874.50 for the wallet, and the shop goes from nothing to 125.50.
        assertEquals("874.50 125.50", wallet.account.balance + " " + shop.balance);
    }

    @Test
    public void payAStaticQrTypingTheAmount() throws Exception {
        Wallet wallet = Wallet.paired(backend.server);
        Merchant stall = backend.server.merchants.add("0223456789", "Corner Stall", "Corner Stall");
        openScanner();
        phone.scan(stall.staticQr());
        MerchantPaymentCustomAmountActivity enter = phone.top(MerchantPaymentCustomAmountActivity.class);
        ((EditText) enter.findViewById(R.id.edittext_payment_amount)).setText("42.5");
        phone.click(R.id.ui_btn_positive);
        pay(R.id.button_pay);
        assertPaid(phone.top(MerchantPaymentResultActivity.class));
        Order order = stall.orders.get(0);
        assertEquals("42.50 TRADE_FINISHED", order.totalPrice + " " + order.tradeStatus);
        assertEquals("957.50", wallet.account.balance.toPlainString());
    }

    @Test
    public void showMyPaymentQrForAMerchantToScan() throws Exception {
        Wallet wallet = Wallet.paired(backend.server);
        home();
        phone.click(R.id.button_pay_for_pc);
        phone.click(R.id.button_show_qr);
        MerchantShowQrActivity show = phone.top(MerchantShowQrActivity.class);
        String shown = Phone.readQr(((BitmapDrawable) ((ImageView) show.findViewById(R.id.imageview_show_qr)).getDrawable()).getBitmap());
        // The code shown must equal the server's payment code for this card.
        assertEquals(backend.server.merchants.paymentCode(wallet.card), shown);
        // A merchant charging the scanned code takes 30.00, leaving 970.00.
        backend.server.merchants.add("0323456789", "Book Shop", "Book Shop").charge(shown, "30.00");
        assertEquals("970.00", wallet.account.balance.toPlainString());
    }

    @Test
    public void payAUtilityBillByScanningItsQr() throws Exception {
        Wallet wallet = Wallet.paired(backend.server);
        // The utility merchant has to exist before the bill is scanned, since its order is
        // checked.
        Merchant utility = backend.server.merchants.add("APP_ID_PLACEHOLDER_001", "City Power", "City Power");
        String billQr = payBill("0000045075", "MUR 450.75");
        Bill bill = backend.server.merchants.bills.get(0);
        // The bill fields are parsed from fixed positions in the QR code that payBill builds.
        assertEquals("000000012345678 01", bill.billAccountNo + " " + bill.billType);
        assertEquals(billQr, utility.orders.get(0).qrCode);
        // 1000.00 − 450.75 = 549.25 for the wallet; the utility receives 450.75.
        assertEquals("549.25 450.75", wallet.account.balance + " " + utility.balance);
    }

    @Test
    public void buyAirtimeForMyNumber() {
        Wallet wallet = Wallet.paired(backend.server);
        home();
        phone.click(R.id.button_partners);
        phone.click(R.id.button_airtime);
        phone.click(R.id.button_my_number);
        // The amount row at position 1, shown as 100.
        clickItem(R.id.recycle_list_amount, 1);
        assertEquals("23057123456 100", text(R.id.tv_topup_to_number) + " " + text(R.id.tv_topup_amount));
        pay(R.id.button_pay);
        Order airtime = backend.server.merchants.operator.orders.get(0);
        assertEquals("Airtime for 57123456 100.00", airtime.remark + " " + airtime.totalPrice);
        assertEquals("900.00", wallet.account.balance.toPlainString());
        assertEquals("Airtime for 57123456: MUR 100.00 paid.", phone.dialogText());
    }

    @Test
    public void buyADataPackageForAnotherNumber() {
        Wallet wallet = Wallet.paired(backend.server);
        // Registers PhoneBook under the contacts authority, so contact queries from the app reach
        // it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        home();
        phone.click(R.id.button_partners);
        phone.click(R.id.button_internet_package);
        phone.click(R.id.button_another_number);
        phone.click(R.id.send_online_mobile);
        phone.type(R.id.send_online_mobile_number, "57998877");
        phone.type(R.id.send_online_mobile_re_number, "57998877");
        phone.click(R.id.send_online_mobile_next_button);
        clickItem(R.id.recycle_list_amount, 1);
        pay(R.id.button_pay);
        Order data = backend.server.merchants.operator.orders.get(0);
        assertEquals("Weekly Unlimited for 57998877 95.00", data.remark + " " + data.totalPrice);
        // 1000.00 − 95.00 = 905.00.
        assertEquals("905.00", wallet.account.balance.toPlainString());
    }

    @Test
    public void payACheckoutAnotherAppAsksFor() {
        Wallet wallet = Wallet.paired(backend.server);
        Merchant mart = backend.server.merchants.add("0523456789", "Online Mart", "Online Mart");
        Order order = mart.order("60.00", "WEB-2001");
        Intent checkout = new Intent("com.hktpayment.action.TAP_N_GO_PAY");
        // The extras the merchant's app request puts on the intent are copied onto the checkout
        // intent.
        for (Map.Entry<String, String> extra : mart.appRequest(order, "1.2.0").entrySet()) {
            checkout.putExtra(extra.getKey(), extra.getValue());
        }
        // Created here rather than in home(), since this flow starts from an intent and not from
        // the launcher.
        phone = new Phone(System.out);
        phone.start(checkout);
        pay(R.id.button_pay);
        phone.click(R.id.button_back);
        // The result handed back to the calling app is read from the last activity to finish.
        Intent result = shadowOf(phone.lastFinished()).getResultIntent();
        assertEquals("0 TRADE_FINISHED WEB-2001 " + order.tradeNo, result.getStringExtra("resultCode") + " "
                + result.getStringExtra("tradeStatus") + " " + result.getStringExtra("merTradeNo") + " " + result.getStringExtra("tradeNo"));
        assertEquals("940.00 60.00", wallet.account.balance + " " + mart.balance);
    }

    @Test
    public void payARemoteOrderForAPartnerApp() {
        Wallet wallet = Wallet.paired(backend.server);
        // partner returns the merchant, so hub is the registered partner.
        Merchant hub = backend.server.merchants.add("TKTHUB01", "Ticket Hub", "Ticket Hub").partner("100000001");
        Intent order = new Intent().setClassName(RuntimeEnvironment.getApplication(), RemotePaymentActivity.class.getName());
        for (Map.Entry<String, String> extra : hub.onlineOrder("TKT-77", "80.00", "Concert ticket", "Row B seat 12").entrySet()) {
            order.putExtra(extra.getKey(), extra.getValue());
        }
        phone = new Phone(System.out);
        phone.start(order);
        pay(R.id.button_next);
        assertPaid(phone.top());
        // Going back finishes RemotePaymentActivity, which sets the result for the calling app.
        phone.back();
        Activity caller = phone.lastFinished();
        Intent result = shadowOf(caller).getResultIntent();
        Order paid = hub.orders.get(0);
        assertEquals(RemotePaymentActivity.class, caller.getClass());
        assertEquals("TKT-77 " + paid.tradeNo + " TRADE_FINISHED", result.getStringExtra("merTradeNo") + " "
                + result.getStringExtra("tradeNo") + " " + result.getStringExtra("tradeStatus"));
        assertEquals("920.00 80.00", wallet.account.balance + " " + hub.balance);
    }

    @Test
    public void aSixFigureBillIsPaidToTheCent() throws Exception {
        Wallet wallet = Wallet.paired(backend.server);
        // Raised so that the large bill is covered.
        wallet.account.balance = new BigDecimal("200000.00");
        Merchant utility = backend.server.merchants.add("APP_ID_PLACEHOLDER_001", "City Power", "City Power");
        // Ten digits of cents, "0013107201", must show as "MUR 131,072.01".
        payBill("0013107201", "MUR 131,072.01");
        // 200000.00 − 131072.01 = 68927.99; any loss of the cent changes both figures.
        assertEquals("68927.99 131072.01", wallet.account.balance + " " + utility.balance);
    }

    @Test
    public void aWrongPinLeavesTheMerchantUnpaid() throws Exception {
        Wallet wallet = Wallet.paired(backend.server);
        Merchant shop = backend.server.merchants.add("0123456789", "Green Grocer", "Green Grocer");
        Order order = shop.order("10.00", "INV-1002");
        openScanner();
        phone.scan(shop.qr(order));
        phone.type(R.id.edit_text_pin, "654321");
        phone.click(R.id.button_pay);
        assertEquals(phone.top(MerchantPaymentInfoActivity.class).getString(R.string.pin_validate_invalid_msg), phone.dialogText());
        // The order stays unpaid, the balance is untouched, and the card reports 2 PIN tries left
        // after one wrong try.
        assertEquals("WAIT_TO_PAY 1000.00 2", order.tradeStatus + " " + wallet.account.balance + " " + wallet.card.pinTriesLeft);
    }

    @Test
    public void aQrCodeNotSignedByTheMerchantIsTurnedDown() throws Exception {
        Wallet.paired(backend.server);
        Merchant stall = backend.server.merchants.add("0223456789", "Corner Stall", "Corner Stall");
        // The link carries a signature that the merchant never made; the whole link is then
        // Base64-encoded as the QR code's text.
        String forged = "tapngomuwallet://tapngopay?appId=0223456789&payInitiator=INPUTAMT&sign=" + Base64.encodeToString(new byte[32], Base64.NO_WRAP);
        openScanner();
        phone.scan(Base64.encodeToString(forged.getBytes("UTF-8"), Base64.NO_WRAP));
        phone.top(MerchantPaymentCustomAmountActivity.class);
        assertEquals("The QR code is not the merchant's", phone.dialogText());
        // The refused QR code created no order for the stall.
        assertTrue(stall.orders.isEmpty());
    }

    /** Scans a utility bill of the given amount in cents, checks the amount shown and pays it. */
    private String payBill(String cents, String shown) throws Exception {
        // The amount sits as ten digits of cents after the 15-digit account number, so
        // "0000045075" is 450.75; %-20s pads the description on the right to 20 characters.
        String billQr = "001" + "01" + "000000012345678" + cents + "000000057123456"
                + String.format("%-20s", "Electricity June") + "INV000000000004567";
        home();
        phone.click(R.id.button_bill_payment);
        phone.scan(billQr);
        assertEquals(shown, text(R.id.textview_remote_payment_amount));
        pay(R.id.button_pay);
        assertPaid(phone.top(MtBillPaymentResultActivity.class));
        return billQr;
    }

    private void home() {
        phone = new Phone(System.out);
        phone.launch();
    }

    /** From the home page, "Pay" then "Scan QR": the scanner. */
    private void openScanner() {
        home();
        phone.click(R.id.button_pay_for_pc);
        phone.click(R.id.button_scan_qr);
    }

    private String text(int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    private void clickItem(int listId, int position) {
        RecyclerView list = (RecyclerView) phone.top().findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row not laid out, so the row must
        // already be on screen.
        phone.click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void assertPaid(Activity result) {
        // A payment counts as successful when the status text equals the app's success string.
        assertEquals(result.getString(R.string.activity_remote_payment_payment_result_success),
                ((TextView) result.findViewById(R.id.textview_remote_payment_status)).getText().toString());
    }

    private void pay(int button) {
        // The PIN is typed into the field on the current screen before the given button is
        // pressed.
        phone.type(R.id.edit_text_pin, Wallet.PIN);
        phone.click(button);
    }
}
