/*
 * Drives the parental-control screens from end to end under Robolectric. Each test builds accounts
 * on the in-process server that the Backend rule holds, launches the app through Phone and taps
 * through the screens. It then checks both what is shown and what the server's account records
 * hold. The parent field holds this phone's account and is created on first use; child wallets
 * exist only on the server and become children when link writes masterAccountId, alias and icon
 * straight into their records. openParentalControl, openChildSettings, showQr and pickIcon are the
 * shared navigation steps, and text and getString read views and resources.
 */
package com.dortenor.tapandgo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dortenor.stubs.server.Account;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.HistoryDetailsActivity;
import com.dortenor.tapandgo.activity.MainFragmentActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.ScanSlaveQrActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSettingActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSetupActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveAlertSettingActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveHistoryActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveOnlinePaymentActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveProfileActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveShowQrActivity;
import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.host.Phone;
import com.dortenor.tapandgo.host.Wallet;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jwetherell.quick_response_code.DecoderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** Parental control: a parent account on this phone and its children on the server. */
@RunWith(RobolectricTestRunner.class)
public class ParentalJobsTest {

    /**
     * JUnit builds a new instance of the class, and so a new Backend, for each test method, so
     * server state never carries over between tests.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Phone phone = new Phone(System.out);
    /**
     * Stays null until parent() first runs; refusals_aChildCannotScanAParent assigns it directly
     * so that link ties the child to a server-only account instead.
     */
    private Wallet parent;

    @Test
    public void seeMyChildAccountsAndTheirBalances() {
        Wallet child = child(1);
        link(child, "Amy", "pink_default");
        ListView list = openParentalControl();
        View row = list.getChildAt(0);
        assertEquals("Amy", text(row, R.id.textview_nickname));
        // Tapping the row and then settling is what fills the balance into that same row; 150.00
        // is the opening balance child(1) is created with.
        list.performItemClick(row, 0, 0);
        phone.settle();
        assertEquals(getString(R.string.default_currency_rs) + "150.00", text(row, R.id.textview_balance));
        assertEquals(parent.account.accountId, child.account.masterAccountId);
    }

    @Test
    public void linkAChildAccountByScanningItsQr() throws Exception {
        Wallet child = child(1);
        openParentalControl();
        phone.click(R.id.linear_layout_add_sub_accounts);
        // Asserts that the add button led to the scanner, which showQr requires on top before it
        // shows anything.
        phone.top(ScanSlaveQrActivity.class);
        showQr(child);
        SlaveAccountSetupActivity setup = phone.top(SlaveAccountSetupActivity.class);
        ((EditText) setup.findViewById(R.id.edittext_nickname)).setText("Ben");
        // Grid position 2 is the icon the server later records as blue_default.
        pickIcon(setup, 2);
        phone.click(R.id.ui_btn_positive);
        // The dialog after confirming carries the text of
        // R.string.parental_control_sub_account_setup_already_paired; its neutral button returns
        // to the main list, which must then show the new nickname.
        assertEquals(getString(R.string.parental_control_sub_account_setup_already_paired), phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        ListView list = (ListView) phone.top(MainFragmentActivity.class).findViewById(R.id.listview_sub_account);
        assertEquals("Ben", text(list.getChildAt(0), R.id.textview_nickname));
        assertEquals(parent.account.accountId, child.account.masterAccountId);
        assertEquals("Ben", child.account.alias);
        assertEquals("blue_default", child.account.icon);
    }

    @Test
    public void offerMyCardAsAChildAccountByShowingMyQr() throws Exception {
        Wallet me = parent(); // here this phone's account offers itself as a child
        openParentalControl();
        phone.click(R.id.linear_layout_accept_as_sub_accounts);
        // The QR is only shown after the PIN is entered.
        phone.enterPin(Wallet.PIN);
        ImageView qr = (ImageView) phone.top(SlaveShowQrActivity.class).findViewById(R.id.imageView_qr);
        // Reads the bitmap back out of the ImageView, decodes the QR and decrypts it with the same
        // key and IV that showQr encrypts with; the plain text is the account id and a millisecond
        // timestamp, separated by ';'.
        String shown = CryptoServices.aesDecryptionCbcPkcs7padding(Phone.readQr(((BitmapDrawable) qr.getDrawable()).getBitmap()),
                CommonUtilities.retrievePaymentCodeDecryptKey(), CommonUtilities.retrievePaymentCodeIv());
        assertEquals(me.account.accountId, shown.split(";")[0]);
        // The timestamp must be under 60000 ms old, so the code was generated during this test.
        assertTrue(System.currentTimeMillis() - Long.parseLong(shown.split(";")[1]) < 60000);
        // Showing the QR links nothing by itself; the account stays without a master.
        assertNull(me.account.masterAccountId);
    }

    @Test
    public void viewAChildsTransactions() {
        Wallet child = child(1);
        link(child, "Amy", "green_default");
        Account.Transaction lunch = new Account.Transaction();
        // One day back: 24 * 3600 * 1000 = 86,400,000 ms, written with L so the product is a long.
        lunch.time = System.currentTimeMillis() - 24 * 3600 * 1000L;
        lunch.amount = new BigDecimal("45.50");
        lunch.description = "School canteen";
        lunch.type = "PAY";
        lunch.dcIndi = "D";
        // Added straight to the child's server record, so the history screen can only show it by
        // fetching from the server.
        child.account.transactions.add(lunch);
        ListView list = openParentalControl();
        phone.click(list.getChildAt(0).findViewById(R.id.imagebutton_history));
        phone.enterPin(Wallet.PIN);
        ListView history = (ListView) phone.top(SlaveHistoryActivity.class).findViewById(R.id.list_view_history);
        assertEquals(1, history.getAdapter().getCount());
        history.performItemClick(history.getChildAt(0), 0, 0);
        phone.settle();
        assertEquals("School canteen", text(phone.top(HistoryDetailsActivity.class).getWindow().getDecorView(), R.id.tv_history_item));
    }

    @Test
    public void renameAChildAndChangeItsIcon() {
        Wallet child = child(1);
        link(child, "Amy", "green_default");
        openChildSettings();
        phone.click(R.id.button_profile);
        SlaveProfileActivity profile = phone.top(SlaveProfileActivity.class);
        ((EditText) profile.findViewById(R.id.edittext_nickname)).setText("Zoe");
        // Grid position 4 ends up recorded as orange_default.
        pickIcon(profile, 4);
        phone.click(R.id.ui_btn_positive);
        phone.tapInDialog(R.id.ui_btn_neutral);
        assertEquals("Zoe", text(phone.top(SlaveAccountSettingActivity.class).getWindow().getDecorView(), R.id.textview_nickname));
        assertEquals("Zoe", child.account.alias);
        assertEquals("orange_default", child.account.icon);
    }

    @Test
    public void forbidAChildsOnlinePayments() {
        Wallet child = child(1);
        link(child, "Amy", "green_default");
        openChildSettings();
        phone.click(R.id.button_online_payment_settings);
        Switch online = (Switch) phone.top(SlaveOnlinePaymentActivity.class).findViewById(R.id.switch_online_payment);
        // Online payments start allowed for a freshly linked child.
        assertTrue(online.isChecked());
        online.setChecked(false);
        phone.click(R.id.ui_btn_positive);
        phone.enterPin(Wallet.PIN);
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(SlaveAccountSettingActivity.class);
        // The server stores the switch off as ecommFlag "N".
        assertEquals("N", child.account.settings.get("ecommFlag"));
    }

    @Test
    public void setAChildsPaymentAlerts() {
        Wallet child = child(1);
        link(child, "Amy", "green_default");
        openChildSettings();
        phone.click(R.id.button_payment_alert_settings);
        SlaveAlertSettingActivity alerts = phone.top(SlaveAlertSettingActivity.class);
        ((Switch) alerts.findViewById(R.id.switch_notification)).setChecked(true);
        ((EditText) alerts.findViewById(R.id.edittext_send_above_amount)).setText("500");
        phone.click(R.id.ui_btn_positive);
        phone.enterPin(Wallet.PIN);
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(SlaveAccountSettingActivity.class);
        // Turning the notification switch on is stored under the alerts key "OTHER", and the
        // amount goes into smsThreshold as the typed text.
        assertEquals("Y", child.account.alerts.get("OTHER"));
        assertEquals("500", child.account.settings.get("smsThreshold"));
    }

    @Test
    public void blockAChildsCard() {
        Wallet child = child(1);
        link(child, "Amy", "green_default");
        openChildSettings();
        phone.click(R.id.button_block_card);
        phone.enterPin(Wallet.PIN);
        SlaveAccountSettingActivity settings = phone.top(SlaveAccountSettingActivity.class);
        // After a block, the settings page offers the opposite action.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.button_unblock_card).getVisibility());
        // "G" is the block code the server stores after a block from this screen.
        assertEquals("G", child.card.blockCode);
    }

    @Test
    public void unblockAChildsCard() {
        Wallet child = child(1);
        link(child, "Amy", "green_default");
        // Preset on the server so the settings page opens with the unblock button available.
        child.card.blockCode = "G";
        openChildSettings();
        phone.click(R.id.button_unblock_card);
        phone.enterPin(Wallet.PIN);
        SlaveAccountSettingActivity settings = phone.top(SlaveAccountSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.button_block_card).getVisibility());
        // Unblocking leaves an empty block code, not null.
        assertEquals("", child.card.blockCode);
    }

    @Test
    public void unlinkAChildAccount() {
        Wallet child = child(1);
        link(child, "Amy", "green_default");
        openChildSettings();
        phone.click(R.id.button_remove_account);
        phone.enterPin(Wallet.PIN);
        MainFragmentActivity main = phone.top(MainFragmentActivity.class);
        // With no children left, the main screen shows the scroll_view_new_master section instead
        // of a list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.scroll_view_new_master).getVisibility());
        assertNull(child.account.masterAccountId);
    }

    /** Four children on screen, a fifth linked meanwhile from elsewhere: the server refuses a sixth, the app shows why. */
    @Test
    public void refusals_aSixthChild() throws Exception {
        // Four children are linked before launch, so the list shows four rows.
        for (int n = 1; n <= 4; n++) {
            link(child(n), "Kid" + n, "green_default");
        }
        ListView list = openParentalControl();
        // The fifth is linked after the list was built, so the screen still shows four while the
        // server already holds five.
        link(child(5), "Kid5", "green_default");
        Wallet sixth = child(6);
        // Adapter position 4 is the row after the four shown children, which holds the add item.
        phone.click(list.getAdapter().getView(4, null, list).findViewById(R.id.linearlayout_add_item));
        showQr(sixth);
        SlaveAccountSetupActivity setup = phone.top(SlaveAccountSetupActivity.class);
        ((EditText) setup.findViewById(R.id.edittext_nickname)).setText("Kid6");
        pickIcon(setup, 0);
        phone.click(R.id.ui_btn_positive);
        // The refusal text comes from the server and is shown unchanged.
        assertEquals("You already have 5 sub accounts", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        // Dismissing the refusal leaves the scanner on top and the sixth account unlinked.
        phone.top(ScanSlaveQrActivity.class);
        assertNull(sixth.account.masterAccountId);
    }

    /** A child account cannot open parental control to scan anyone: home refuses it. */
    @Test
    public void refusals_aChildCannotScanAParent() {
        // This phone's own account, which is made a child here.
        Wallet me = Wallet.paired(backend.server);
        me.account.accountType = "CLASSIC";
        // Assigning parent first means that link, through parent(), ties this phone's account to a
        // server-only master instead of creating one.
        parent = Wallet.onServer(backend.server, "23057000009", "2000000009", "5413330000002009", "500.00");
        link(me, "Me", "green_default");
        phone.launch();
        phone.click(R.id.button_pay_master);
        assertEquals(getString(R.string.activity_main_button_pay_master_slave), phone.dialogText());
        // The refusal dialog appears in place of the child list, so the list view is never
        // inflated.
        assertNull(phone.top(MainFragmentActivity.class).findViewById(R.id.listview_sub_account));
    }

    // ---------------------------------------------------------------- shared steps

    /** The paired, activated account of this phone: the parent (a CLASSIC account may have children). */
    private Wallet parent() {
        // Created once per test; later calls return the same wallet, so every child links to one
        // account.
        if (parent == null) {
            parent = Wallet.paired(backend.server);
            parent.account.accountType = "CLASSIC";
        }
        return parent;
    }

    private Wallet child(int n) {
        // Appending n to each number keeps the accounts distinct for n from 1 to 9; a larger n
        // would add a digit and change the number lengths.
        Wallet child = Wallet.onServer(backend.server, "2305700000" + n, "200000000" + n, "541333000000200" + n, "150.00");
        child.account.accountType = "CLASSIC";
        return child;
    }

    private void link(Wallet child, String alias, String icon) {
        // Calls parent() so a parent exists; the link is written only to the server record, with
        // no screen involved.
        child.account.masterAccountId = parent().account.accountId;
        child.account.alias = alias;
        child.account.icon = icon;
    }

    /** Launches the app with the parent's card and taps "Pay master" on the home page; the list of children. */
    private ListView openParentalControl() {
        // The parent must exist before launch so the phone starts paired with that account.
        parent();
        phone.launch();
        phone.click(R.id.button_pay_master);
        return (ListView) phone.top(MainFragmentActivity.class).findViewById(R.id.listview_sub_account);
    }

    /** The settings page of the first child. */
    private void openChildSettings() {
        ListView list = openParentalControl();
        phone.click(list.getChildAt(0).findViewById(R.id.imagebutton_settings));
        // Asserts the settings screen is now on top.
        phone.top(SlaveAccountSettingActivity.class);
    }

    private void pickIcon(Activity screen, int position) {
        GridView icons = (GridView) screen.findViewById(R.id.gridview_sub_account_icon);
        // Passes the position as both the position and the id of the clicked item.
        icons.performItemClick(icons.getChildAt(position), position, position);
    }

    /**
     * Holds the child's QR, encoded as its phone's SlaveShowQrActivity does, to the scanner; as a
     * camera does, it looks again (a fresh code) when a picture gives no reading.
     */
    private void showQr(Wallet child) throws Exception {
        // Stops once the scanner leaves the top of the stack or after five attempts, whichever
        // comes first.
        for (int tries = 0; tries < 5 && phone.top() instanceof ScanSlaveQrActivity; tries++) {
            BarcodeEncoder encoder = new BarcodeEncoder(CryptoServices.aesEncryptionCbcPkcs7padding(
                    child.account.accountId + ";" + (System.currentTimeMillis() - tries), CommonUtilities.retrievePaymentCodeDecryptKey(),
                    CommonUtilities.retrievePaymentCodeIv()), "QR_CODE", 300, 300);
            // Level H is the highest QR error-correction level, which makes the rendered image
            // easier to decode.
            encoder.setErrorCorrection(ErrorCorrectionLevel.H);
            DecoderActivity.showToCamera(encoder.encodeAsBitmap());
            // Lets the scanner act on the picture before the loop checks which screen is on top.
            phone.settle();
        }
    }

    private static String text(View parentView, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) parentView.findViewById(id)).getText().toString();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
