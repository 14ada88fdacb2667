/*
 * Exercises money moving between two wallets on the server: online transfers, tap to send and
 * receive over NFC, split bills, and pocket money for a linked child account. users puts my paired
 * wallet and a friend's wallet on the server; most tests then walk the screens with Phone and end
 * by comparing both balances or the server's split bills. BeamNfcAdapter is installed as the NFC
 * shadow, and nfc() switches NFC hardware on at every call before returning it, so beam and
 * tapPhonesToReceiveMoney can drive foreground dispatch and push callbacks by hand. Two
 * latch-based tests keep a background task waiting so the app is caught mid-load.
 */
package com.dortenor.tapandgo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.stubs.server.TransferEndpoints.SplitBill;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.MainFragmentActivity;
import com.dortenor.tapandgo.activity.PToPOfflineReceiveActivity;
import com.dortenor.tapandgo.activity.PToPOfflineSendNfcActivity;
import com.dortenor.tapandgo.activity.SendOnlineActivity;
import com.dortenor.tapandgo.activity.SendOnlineConfirmationActivity;
import com.dortenor.tapandgo.activity.TransferAmountActivity;
import com.dortenor.tapandgo.activity.splitbill.SplitBillDetail;
import com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentConfirmation;
import com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentInfo;
import com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitAmount;
import com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation;
import com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitContact;
import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.host.BeamNfcAdapter;
import com.dortenor.tapandgo.host.Phone;
import com.dortenor.tapandgo.host.PhoneBook;
import com.dortenor.tapandgo.host.Wallet;
import com.dortenor.tapandgo.ui.custom.CustomDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** Transfers, tap to send and receive, split bills, pocket money. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BeamNfcAdapter.class)
public class TransferJobsTest {

    /**
     * Being a JUnit rule, a fresh Backend is set up around each test.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Phone phone = new Phone(System.out);
    /**
     * Set by users or Wallet.paired at the start of each test that reads them; assertBalances
     * reads both.
     */
    private Wallet me;
    private Wallet friend;

    @Test
    public void transferMoneyOnlineToAnotherUser() {
        // Starting from 1000.00 and 50.00, sending 120.50 must leave 879.50 and 170.50.
        sendOnline("57654321", "120.50");
        assertTrue(phone.dialogText(R.id.amount_info).contains("120.50"));
        phone.tapInDialog(R.id.ui_btn_positive);
        phone.top(MainFragmentActivity.class);
        assertBalances("879.50", "170.50");
    }

    @Test
    public void transferToANumberWithNoWalletIsRefused() {
        // 57000000 belongs to no wallet, so the refusal leaves both balances at 1000.00 and 50.00.
        sendOnline("57000000", "20.00");
        assertEquals("Receiver not found", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        assertBalances("1000.00", "50.00");
    }

    @Test
    public void tapPhonesToSendMoney() {
        // The friend's number is what beam later hands over as the receiver's number.
        users("23059334455");
        nfc().setEnabled(true);
        openTransferPage();
        phone.click(R.id.transfer_button_tap_to_send);
        phone.type(R.id.transfer_amount_et, "30");
        phone.click(R.id.transfer_amount_next_button);
        phone.enterPin(Wallet.PIN);
        phone.top(PToPOfflineSendNfcActivity.class);
        // The receiver's serial and number arrive as a discovered NDEF message; after confirming,
        // 30 moves across, giving 970.00 and 80.00.
        beam(friend.card.serial, friend.account.msisdn);
        phone.tapInDialog(R.id.ui_btn_positive);
        phone.top(MainFragmentActivity.class);
        assertBalances("970.00", "80.00");
    }

    /** The other phone takes the message this one beams. */
    @Test
    public void tapPhonesToReceiveMoney() {
        me = Wallet.paired(backend.server);
        nfc().setEnabled(true);
        nfc().beam = true;
        openTransferPage();
        phone.click(R.id.transfer_button_tap_to_receive);
        phone.top(PToPOfflineReceiveActivity.class);
        // The push callback the screen registered is asked for its message; payloads are compared
        // as hex strings because assertEquals on two byte arrays compares references, not
        // contents.
        NdefMessage beamed = nfc().getNdefPushMessageCallback().createNdefMessage(null);
        assertEquals(HexUtilities.byteArrayToHexString(tlv(me.card.serial, me.account.msisdn)),
                HexUtilities.byteArrayToHexString(beamed.getRecords()[0].getPayload()));
        // Reporting the push as complete leads to the card-info-transferred dialog.
        nfc().getOnNdefPushCompleteCallback().onNdefPushComplete(null);
        phone.settle();
        assertEquals(phone.top().getString(R.string.activity_ptop_offline_receive_card_info_transfer), phone.dialogText());
    }

    @Test
    public void splitABillWithFriends() {
        users("23057654321");
        // PhoneBook is registered under the contacts authority so the contact picker reads its
        // rows.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        openSplitBills();
        phone.click(R.id.button_create_split_bill);
        // shown waits for both contacts, as the phone book is read off the main thread.
        ListView contacts = shown((ListView) phone.top(SplitBillSubmitContact.class).findViewById(R.id.listview_contact), 2);
        phone.click(row(contacts, 0).findViewById(R.id.linearlayout_contact));
        phone.click(row(contacts, 1).findViewById(R.id.linearlayout_contact));
        phone.click(R.id.ui_btn_positive);
        phone.top(SplitBillSubmitAmount.class);
        phone.type(R.id.edittext_event, "Dinner");
        phone.type(R.id.edittext_total_amount, "90");
        // A total of 90 shared by me and two debtors gives 30.00 each.
        phone.click(R.id.ui_btn_positive);
        phone.top(SplitBillSubmitConfirmation.class);
        phone.click(R.id.ui_btn_positive);
        phone.tapInDialog(R.id.ui_btn_neutral);
        SplitBill bill = backend.server.splitBills.bills.get(0);
        assertEquals("Dinner", bill.eventName);
        assertEquals(new BigDecimal("30.00"), bill.ownerAmount);
        assertEquals(new BigDecimal("30.00"), bill.debtor(friend.account.msisdn).amount);
        assertEquals(new BigDecimal("30.00"), bill.debtor("23059998888").amount);
        // The adapter holds one row more than there are bills, so 1 here means one bill.
        assertEquals(1, splitBillList().getAdapter().getCount() - 1);
    }

    /** Split bills asked for while the card is still being read wait for it instead of closing the app. */
    @Test
    public void splitABillWhileTheCardIsStillBeingRead() throws Exception {
        users("23057654321");
        phone.launch();
        CountDownLatch cardRead = new CountDownLatch(1);
        // AsyncTask.execute puts a task on the shared serial executor that waits on the latch, so
        // AsyncTasks the app starts queue behind it and the card read cannot finish yet.
        AsyncTask.execute(() -> { try { cardRead.await(); } catch (InterruptedException e) { } });
        try {
            Activity home = phone.top(MainFragmentActivity.class);
            home.findViewById(R.id.button_p2p).performClick();
            // Only the main looper is idled, so background work stays blocked while the split-bill
            // buttons are clicked.
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(R.id.button_splitbill).performClick();
            home.findViewById(R.id.button_create_split_bill).performClick();
        } finally {
            // countDown in finally frees the executor even when a click throws, so later code is
            // not left blocked.
            cardRead.countDown();
        }
        // Once released, the same clicks must reach the contact screen, which shows the earlier
        // clicks left the app running.
        phone.settle();
        phone.click(R.id.button_splitbill);
        phone.click(R.id.button_create_split_bill);
        phone.top(SplitBillSubmitContact.class);
    }

    /** Leaving split bills while they load, when the server can't be reached, returns home with no dialog left up. */
    @Test
    public void leaveSplitBillsWhileTheyLoad() {
        users("23057654321");
        openSplitBills();
        phone.click(R.id.button_p2p);
        // The server is stopped while its answer is held back, so the load fails once released.
        leaveSplitBillsWhileLoading(backend.server::stop);
    }

    /** Leaving split bills while the card's mobile number is still being looked up returns home with no dialog left up. */
    @Test
    public void leaveSplitBillsBeforeTheNumberIsKnown() {
        users("23057654321");
        openTransferPage();
        // Nothing extra runs: the tab is opened from the transfer page straight after launch,
        // before the number lookup can finish.
        leaveSplitBillsWhileLoading(() -> { });
    }

    /** Two dialogs raised one after the other each show their own content. */
    @Test
    public void twoDialogsInARowKeepTheirOwnContent() {
        users("23057654321");
        openTransferPage();
        FragmentManager fragments = phone.top(MainFragmentActivity.class).getFragmentManager();
        // The first dialog is built with the three-argument factory and a title, the second with
        // the two-argument one; the first's title must still be visible after the second shows.
        CustomDialog.newInstance("Split bill", "First", null).show(fragments, "first");
        CustomDialog.newInstance("Second", null).show(fragments, "second");
        phone.settle();
        assertEquals(View.VISIBLE, fragments.findFragmentByTag("first").getView().findViewById(R.id.alertdialog_tv_title).getVisibility());
    }

    @Test
    public void trackBillsICreated() {
        users("23057654321");
        SplitBill bill = backend.server.splitBills.open(me.account, "Lunch", "60.00", "20.00");
        // The friend's debt is marked paid with status P, and 23059998888 has no wallet, so rows 0
        // and 1 take the paid and non-user colours.
        bill.owe(friend.account.msisdn, "20.00").status = "P";
        bill.owe("23059998888", "20.00");
        ListView list = openSplitBills();
        phone.click(row(list, 0).findViewById(R.id.btn_detail));
        ListView debtors = (ListView) phone.top(SplitBillDetail.class).findViewById(R.id.listview_debtor);
        assertEquals(2, debtors.getAdapter().getCount());
        assertEquals(color(R.color.split_bill_pay_status_paid), ((TextView) row(debtors, 0).findViewById(R.id.amount)).getCurrentTextColor());
        assertEquals(color(R.color.split_bill_pay_status_non_tap_and_go_user), ((TextView) row(debtors, 1).findViewById(R.id.amount)).getCurrentTextColor());
    }

    @Test
    public void remindDebtorsToPay() {
        users("23057654321");
        SplitBill bill = backend.server.splitBills.open(me.account, "Lunch", "40.00", "20.00");
        bill.owe(friend.account.msisdn, "20.00");
        ListView list = openSplitBills();
        // A reminder is counted on the server and the refreshed row's reminder button is disabled.
        phone.click(row(list, 0).findViewById(R.id.btn_send_reminder));
        phone.tapInDialog(R.id.ui_btn_neutral);
        assertEquals(1, bill.debtor(friend.account.msisdn).reminders);
        assertFalse(row(splitBillList(), 0).findViewById(R.id.btn_send_reminder).isEnabled());
    }

    @Test
    public void deleteABillICreated() {
        users("23057654321");
        SplitBill bill = backend.server.splitBills.open(me.account, "Lunch", "40.00", "20.00");
        bill.owe(friend.account.msisdn, "20.00").status = "P";
        ListView list = openSplitBills();
        // Deleting asks for the PIN; the bill is then flagged deleted and the list holds no bills.
        phone.click(row(list, 0).findViewById(R.id.btn_delete));
        phone.enterPin(Wallet.PIN);
        phone.tapInDialog(R.id.ui_btn_neutral);
        assertTrue(bill.deleted);
        assertEquals(0, splitBillList().getAdapter().getCount() - 1);
    }

    @Test
    public void payMyShareOfASplitBill() {
        users("23057654321");
        // My 25.00 share, paid from 1000.00, leaves 975.00 and raises the friend's 50.00 to 75.00.
        backend.server.splitBills.open(friend.account, "Taxi", "50.00", "25.00").owe(me.account.msisdn, "25.00");
        ListView list = openSplitBills();
        phone.click(row(list, 0).findViewById(R.id.btn_pay));
        phone.top(SplitBillPaymentInfo.class);
        phone.click(R.id.ui_btn_positive);
        phone.enterPin(Wallet.PIN);
        slideToPay(phone.top(SplitBillPaymentConfirmation.class));
        phone.tapInDialog(R.id.ui_btn_neutral);
        assertBalances("975.00", "75.00");
    }

    @Test
    public void declineASplitBillRequest() {
        users("23057654321");
        SplitBill bill = backend.server.splitBills.open(friend.account, "Taxi", "50.00", "25.00");
        bill.owe(me.account.msisdn, "25.00");
        ListView list = openSplitBills();
        // Declining needs two confirmations, then my status reads D and the row shows a payment
        // status.
        phone.click(row(list, 0).findViewById(R.id.btn_decline));
        phone.tapInDialog(R.id.ui_btn_positive);
        phone.tapInDialog(R.id.ui_btn_neutral);
        assertEquals("D", bill.debtor(me.account.msisdn).status);
        assertEquals(View.VISIBLE, row(splitBillList(), 0).findViewById(R.id.textview_payment_status).getVisibility());
    }

    @Test
    public void sendPocketMoneyToAChild() {
        users("23057000001");
        me.account.accountType = "CLASSIC";
        friend.account.accountType = "CLASSIC";
        // Both accounts CLASSIC and the friend's masterAccountId set to mine make the friend a
        // child account listed under the pay-master button.
        friend.account.masterAccountId = me.account.accountId;
        friend.account.alias = "Amy";
        friend.account.icon = "pink_default";
        phone.launch();
        phone.click(R.id.button_pay_master);
        ListView children = (ListView) phone.top(MainFragmentActivity.class).findViewById(R.id.listview_sub_account);
        phone.click(row(children, 0).findViewById(R.id.imagebutton_direct_p2p));
        phone.top(TransferAmountActivity.class);
        phone.type(R.id.transfer_amount_et, "100");
        phone.click(R.id.transfer_amount_next_button);
        phone.enterPin(Wallet.PIN);
        phone.click(R.id.send_online_confirmation_next_button);
        phone.tapInDialog(R.id.ui_btn_positive);
        // Sending 100 leaves 900.00 and 150.00.
        assertBalances("900.00", "150.00");
    }

    /** Both wallets on the server: mine paired with this phone, a friend's with the given number. */
    private void users(String friendMsisdn) {
        me = Wallet.paired(backend.server);
        // The friend starts with 50.00; my wallet's balance is the 1000.00 other tests start from.
        friend = Wallet.onServer(backend.server, friendMsisdn, "1000000002", "5413330000000002", "50.00");
    }

    /** From the home page's P2P button, sends an amount to a typed local mobile number. */
    private void sendOnline(String localNumber, String amount) {
        users("23057654321");
        openTransferPage();
        phone.click(R.id.transfer_button_send_online);
        phone.top(SendOnlineActivity.class);
        // The number is typed twice, into the number and re-entry fields, before Next.
        phone.click(R.id.send_online_mobile);
        phone.type(R.id.send_online_mobile_number, localNumber);
        phone.type(R.id.send_online_mobile_re_number, localNumber);
        phone.click(R.id.send_online_mobile_next_button);
        phone.top(TransferAmountActivity.class);
        phone.type(R.id.transfer_amount_et, amount);
        phone.click(R.id.transfer_amount_next_button);
        phone.enterPin(Wallet.PIN);
        phone.top(SendOnlineConfirmationActivity.class);
        // The last click sends; callers check the result dialog or refusal that follows.
        phone.click(R.id.send_online_confirmation_next_button);
    }

    private void openTransferPage() {
        phone.launch();
        phone.top(MainFragmentActivity.class);
        phone.click(R.id.button_p2p);
    }

    private ListView openSplitBills() {
        openTransferPage();
        phone.click(R.id.button_splitbill);
        return splitBillList();
    }

    private ListView splitBillList() {
        return (ListView) phone.top(MainFragmentActivity.class).findViewById(R.id.split_bill_listview);
    }

    /** Opens the split bill tab, goes back home before the server's answer arrives, then lets it arrive. */
    private void leaveSplitBillsWhileLoading(Runnable meanwhile) {
        // The same latch pattern as splitABillWhileTheCardIsStillBeingRead holds the app's
        // AsyncTasks queued until countDown.
        CountDownLatch answer = new CountDownLatch(1);
        AsyncTask.execute(() -> { try { answer.await(); } catch (InterruptedException e) { } });
        try {
            Activity home = phone.top(MainFragmentActivity.class);
            home.findViewById(R.id.button_splitbill).performClick();
            // Back is pressed right after the tab click, while the queued answer cannot yet run.
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // meanwhile runs while the answer is held, for example stopping the server.
            meanwhile.run();
        } finally {
            answer.countDown();
        }
        phone.settle();
        // Finding button_pay_for_pc on the top screen shows the home page is back.
        assertNotNull(phone.top(MainFragmentActivity.class).findViewById(R.id.button_pay_for_pc));
        // Every dialog shown during the test must be closed by now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** Slides the confirmation screen's button to the end of its bar. */
    private void slideToPay(Activity screen) {
        View button = screen.findViewById(R.id.send_online_confirmation_sliding_button);
        // The end point is the bar's width less half the button's width: a 600 bar and 100 button
        // give 550.
        int end = screen.findViewById(R.id.send_online_confirmation_sliding_background).getWidth() - button.getWidth() / 2;
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int action : actions) {
            // DOWN at x 0, then two MOVEs and UP at the end point, each followed by settle.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 0 : end, 0, 0));
            phone.settle();
        }
    }

    /**
     * The phone of the receiver beams its card id and number (tag 62 holding tag 01 and tag 02);
     * the system hands the message to the screen that asked for NDEF messages in the foreground.
     */
    private void beam(String id, String msisdn) {
        byte[] data = tlv(id, msisdn);
        // The payload goes in a MIME record of the app's own beam type, wrapped in a one-record
        // message.
        NdefMessage message = new NdefMessage(NdefRecord.createMime("application/com.dortenor.tapandgo.ptop.beam", data));
        Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { message });
        try {
            // The PendingIntent the screen gave for foreground dispatch is sent with the
            // discovered intent filled in, as the system delivers a tag.
            nfc().getIntent().send(RuntimeEnvironment.getApplication(), 0, discovered);
        } catch (android.app.PendingIntent.CanceledException e) {
            // A cancelled intent fails the test instead of being ignored.
            throw new AssertionError(e);
        }
        phone.settle();
    }

    /** Tag 62 holding the card id under tag 01 and the mobile number under tag 02. */
    private static byte[] tlv(String id, String msisdn) {
        byte[] imsi = id.getBytes(StandardCharsets.US_ASCII);
        byte[] number = msisdn.getBytes(StandardCharsets.US_ASCII);
        // Six bytes of tags and lengths plus both values: a 10-byte id and an 11-digit number give
        // 27 bytes, with outer length 25.
        byte[] data = new byte[6 + imsi.length + number.length];
        data[0] = 0x62;
        // Each length is a single byte, so id and number together must stay under 252 bytes.
        data[1] = (byte) (4 + imsi.length + number.length);
        data[2] = 0x01;
        data[3] = (byte) imsi.length;
        System.arraycopy(imsi, 0, data, 4, imsi.length);
        data[4 + imsi.length] = 0x02;
        data[5 + imsi.length] = (byte) number.length;
        System.arraycopy(number, 0, data, 6 + imsi.length, number.length);
        return data;
    }

    private static BeamNfcAdapter nfc() {
        // The hardware and feature flags are set on every call so the default adapter exists; the
        // shadow extracted is the BeamNfcAdapter from @Config.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        return Shadow.extract(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()));
    }

    /** The list once it holds the rows (the phone book is read and filtered off the main thread). */
    private ListView shown(ListView list, int rows) {
        // Waits in 10 ms steps at most 200 times, about two seconds, and returns the list either
        // way, leaving a short list to fail the caller's next step.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            phone.wait(Duration.ofMillis(10));
        }
        return list;
    }

    /** The row at the position, laid out in the list (or built by the adapter as the list would). */
    private static View row(ListView list, int position) {
        // getChildAt counts from the first visible row, so that offset is subtracted; a row not
        // laid out is built by the adapter with no view to reuse.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private void assertBalances(String mine, String friends) {
        // assertEquals uses BigDecimal.equals, which compares scale too, so expected amounts are
        // written with two decimals.
        assertEquals(new BigDecimal(mine), me.account.balance);
        assertEquals(new BigDecimal(friends), friend.account.balance);
    }

}
