/*
 * Drives the app through a simulated phone against the stub payment server held by the Backend
 * rule, covering cash-in, instant top-up, cash-out to an own or beneficiary account, and linking
 * or removing bank accounts. Every test starts from the state pairedWalletAndBank builds: a paired
 * wallet holding 1000.00 and one bank with a 5000.00 account and an empty one. Helpers either walk
 * the screens (toBankCodeScreen, cashOutToMyAccount) or seed the device key and the server link
 * directly (linkedOnThisPhone) before a flow runs. Each test checks both the result screen's text
 * and the balances or links left on the server.
 */
package com.dortenor.tapandgo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortenor.stubs.server.BankEndpoints;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.MainFragmentActivity;
import com.dortenor.tapandgo.activity.cashinout.AddThirdAccountActivity;
import com.dortenor.tapandgo.activity.cashinout.CashInActivity;
import com.dortenor.tapandgo.activity.cashinout.CashInResult2Activity;
import com.dortenor.tapandgo.activity.cashinout.CashOutActivity;
import com.dortenor.tapandgo.activity.cashinout.CashOutResultActivity;
import com.dortenor.tapandgo.activity.cashinout.DeleteBankAccountResultActivity;
import com.dortenor.tapandgo.activity.cashinout.addaccount.AddBankAccountActivity;
import com.dortenor.tapandgo.activity.cashinout.addaccount.AddBankAccountResultActivity;
import com.dortenor.tapandgo.activity.cashinout.addaccount.VerifyAddBankOtpActivity;
import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.host.Phone;
import com.dortenor.tapandgo.host.Wallet;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;
import com.dortenor.tapandgo.utilities.androidkeystore.AndroidKeyStoreRSAUtils;
import com.dortenor.tapandgo.utilities.androidkeystore.model.KeyPairModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** Cash in, instant cash-in, cash out to my account or a beneficiary, link and remove bank accounts. */
@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {

    /**
     * Starts at 5000.00 in pairedWalletAndBank, so a cash-out into it adds to that figure and an
     * instant cash-in from it subtracts.
     */
    private static final String MY_ACCOUNT = "000123456789";
    /**
     * Starts at 0.00, so after a beneficiary transfer its balance equals the amount sent (120.50).
     */
    private static final String OTHER_ACCOUNT = "000987654321";

    /**
     * Each test gets a fresh stub server, and the wallet and bank are rebuilt on it before every
     * test.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * JUnit creates one test-class instance per test method, so each test gets its own Phone and
     * no screen state carries over.
     */
    private final Phone phone = new Phone(System.out);
    private Wallet wallet;
    private BankEndpoints.Bank bank;

    /**
     * Runs inside the Backend rule, so backend.server already exists when the wallet and bank are
     * added.
     */
    @Before
    public void pairedWalletAndBank() {
        wallet = Wallet.paired(backend.server);
        // This is the only bank, so it is row 1 of every bank spinner, after the "please select"
        // row 0 that choose() skips.
        bank = backend.server.banking.addBank("MCB", "MCBLMUMU", "Mauritius Commercial Bank", "MCB");
        bank.balances.put(MY_ACCOUNT, new BigDecimal("5000.00"));
        bank.balances.put(OTHER_ACCOUNT, new BigDecimal("0.00"));
    }

    @Test
    public void cashInAtAShopByShowingMyAccountQr() throws Exception {
        // an account linked with an earlier device key: the first cash-in visit clears it
        backend.server.banking.link(wallet.card, bank, MY_ACCOUNT, BankEndpoints.OWN);
        phone.launch();
        phone.click(R.id.button_cash_in);

        // Reads the QR bitmap straight from the ImageView's drawable and decodes it back to text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.top(CashInActivity.class).findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
        String text = Phone.readQr(qr);
        // String.format("%19s") left-pads the account id with spaces to 19 characters, and replace
        // turns those spaces into zeros; an id of "42", for example, becomes seventeen zeros
        // followed by "42".
        assertEquals("5450537003350" + String.format("%19s", wallet.account.accountId).replace(' ', '0'), text);
        // The earlier link, made with no device key set, has been removed from the server by the
        // visit to the cash-in screen.
        assertTrue(backend.server.banking.accounts.isEmpty());
    }

    @Test
    public void topUpInstantlyFromMyLinkedBank() {
        // Seeds the device key and the server link, so the account list is filled without going
        // through the linking flow.
        linkedOnThisPhone();
        phone.launch();
        phone.click(R.id.button_cash_in);
        phone.click(R.id.btn_instant_cash_in);
        // Row 1 is the single linked account.
        choose(R.id.spinner_account_list, 1);
        phone.type(R.id.edit_cash_in_amount, "250");
        phone.click(R.id.btn_next);
        // The card's PIN was set to Wallet.PIN when onServer created the card.
        phone.enterPin(Wallet.PIN);

        // The typed "250" is shown with two decimals.
        assertEquals("MUR 250.00 cashed in from Mauritius Commercial Bank " + MY_ACCOUNT, shown(CashInResult2Activity.class, R.id.tv_result_msg));
        // 1000.00 + 250 = 1250.00 in the wallet, and 5000.00 − 250 = 4750.00 at the bank.
        assertEquals(new BigDecimal("1250.00"), wallet.account.balance);
        assertEquals(new BigDecimal("4750.00"), bank.balances.get(MY_ACCOUNT));
    }

    @Test
    public void cashOutToMyOwnLinkedAccount() {
        cashOutToMyAccount("300");

        assertEquals("MUR 300.00 cashed out to Mauritius Commercial Bank " + MY_ACCOUNT, shown(CashOutResultActivity.class, R.id.tv_result_msg));
        // 1000.00 − 300 = 700.00 in the wallet, and 5000.00 + 300 = 5300.00 at the bank.
        assertEquals(new BigDecimal("700.00"), wallet.account.balance);
        assertEquals(new BigDecimal("5300.00"), bank.balances.get(MY_ACCOUNT));
    }

    @Test
    public void aSixFigureCashOutKeepsItsCents() {
        // Raised from 1000.00 so that the large cash-out below is covered.
        wallet.account.balance = new BigDecimal("200000.00");
        cashOutToMyAccount("131072.01");

        // 5000.00 + 131072.01 = 136072.01; if the cent is rounded away or the amount is cut short,
        // this total differs.
        assertEquals(new BigDecimal("136072.01"), bank.balances.get(MY_ACCOUNT));
    }

    @Test
    public void cashOutToABeneficiaryAccount() {
        phone.launch();
        phone.drawer(MainFragmentActivity.FRAGMENT_CASH_OUT);
        phone.click(R.id.button_beneficiary);
        phone.top(AddThirdAccountActivity.class);
        choose(R.id.spinner_bank_type_list, 1);
        phone.type(R.id.edit_view_account_number, OTHER_ACCOUNT);
        phone.type(R.id.edit_view_nick_name, "Landlord");
        // Entered with one decimal; it is shown and debited as 120.50, leaving 1000.00 − 120.50 =
        // 879.50.
        phone.type(R.id.edit_view_amount, "120.5");
        phone.type(R.id.edit_view_purpose, "Rent");
        ((CheckBox) phone.top().findViewById(R.id.cb_save_details)).setChecked(true);
        // With "save details" ticked, the server also keeps a beneficiary link carrying the typed
        // nickname, as the last assertion checks.
        phone.click(R.id.btn_next);
        phone.enterPin(Wallet.PIN);

        assertEquals("MUR 120.50 cashed out to Mauritius Commercial Bank " + OTHER_ACCOUNT, shown(CashOutResultActivity.class, R.id.tv_result_msg));
        assertEquals(new BigDecimal("879.50"), wallet.account.balance);
        assertEquals(new BigDecimal("120.50"), bank.balances.get(OTHER_ACCOUNT));
        assertEquals("Landlord", backend.server.banking.linkedTo(wallet.card, BankEndpoints.BENEFICIARY).get(0).nickName);
    }

    @Test
    public void linkABankAccountWithTheBanksCode() {
        toBankCodeScreen();
        // Reaching the code screen made the server send the SMS that code() reads.
        phone.type(R.id.edit_text_otp_validate, code());
        phone.click(R.id.ui_btn_positive);

        assertEquals("Mauritius Commercial Bank account " + MY_ACCOUNT + " is linked to your wallet",
                shown(AddBankAccountResultActivity.class, R.id.tv_add_bank_account_result));
        BankEndpoints.LinkedAccount linked = backend.server.banking.linkedTo(wallet.card, BankEndpoints.OWN).get(0);
        assertEquals(MY_ACCOUNT, linked.accountNum);
        assertEquals("Salary", linked.nickName);
        // The server link must hold this device's public key, encoded the same way the app encodes
        // it.
        assertEquals(AndroidKeyStoreRSAUtils.publicKeyToString(new KeyPairModel(RuntimeEnvironment.getApplication()).getPublicKey()), linked.deviceKey);
    }

    @Test
    public void removeALinkedBankAccount() {
        linkedOnThisPhone();
        phone.launch();
        phone.drawer(MainFragmentActivity.FRAGMENT_BANK_MANAGEMENT);
        choose(R.id.spinner_account_list, 1);
        phone.click(R.id.btn_delete_account);
        // The removal is confirmed in a dialog before the PIN is asked for.
        phone.tapInDialog(R.id.ui_btn_positive);
        phone.enterPin(Wallet.PIN);

        assertEquals("Mauritius Commercial Bank account " + MY_ACCOUNT + " is removed",
                shown(DeleteBankAccountResultActivity.class, R.id.tv_add_bank_account_result));
        // The account is gone from the server itself, not only from the list on the phone.
        assertTrue(backend.server.banking.accounts.isEmpty());
    }

    @Test
    public void aWrongBankCodeIsRefusedAndLinksNothing() {
        toBankCodeScreen();
        // Chooses a six-digit code that always differs from the real one: 111111 if the real code
        // is 000000, otherwise 000000.
        phone.type(R.id.edit_text_otp_validate, code().equals("000000") ? "111111" : "000000");
        phone.click(R.id.ui_btn_positive);

        // Still on the code screen, showing an error dialog.
        phone.top(VerifyAddBankOtpActivity.class);
        assertTrue(phone.dialogText().contains("The one-time code is incorrect"));
        assertTrue(backend.server.banking.linkedTo(wallet.card, BankEndpoints.OWN).isEmpty());
    }

    @Test
    public void anAmountWithThreeDecimalsIsRejectedBeforeThePin() {
        linkedOnThisPhone();
        phone.launch();
        phone.drawer(MainFragmentActivity.FRAGMENT_CASH_OUT);
        phone.click(R.id.button_own);
        choose(R.id.spinner_account_list, 1);
        // Three decimals are refused by the amount check before any PIN screen appears.
        phone.type(R.id.edit_cash_out_amount, "10.005");
        phone.click(R.id.btn_next);

        phone.top(CashOutActivity.class);
        assertTrue(phone.dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.error_please_input_amount)));
        // The wallet balance stays at the 1000.00 set by Wallet.paired.
        assertEquals(new BigDecimal("1000.00"), wallet.account.balance);
    }

    /** Drawer "Bank management", "Add", the bank, the account number, the PIN: the bank's code screen. */
    private void toBankCodeScreen() {
        phone.launch();
        phone.drawer(MainFragmentActivity.FRAGMENT_BANK_MANAGEMENT);
        phone.click(R.id.btn_add_account);
        phone.top(AddBankAccountActivity.class);
        choose(R.id.spinner_bank_type_list, 1);
        phone.type(R.id.edit_view_account_number, MY_ACCOUNT);
        phone.type(R.id.edit_view_nick_name, "Salary");
        phone.click(R.id.btn_next);
        phone.enterPin(Wallet.PIN);
        // Ends on the code screen, so callers type the code next.
        phone.top(VerifyAddBankOtpActivity.class);
    }

    /** Drawer "Cash out", "Own account", the linked account, the amount, the purpose, the PIN. */
    private void cashOutToMyAccount(String amount) {
        // Seeds the link itself, so callers only choose the amount.
        linkedOnThisPhone();
        phone.launch();
        phone.drawer(MainFragmentActivity.FRAGMENT_CASH_OUT);
        phone.click(R.id.button_own);
        choose(R.id.spinner_account_list, 1);
        phone.type(R.id.edit_cash_out_amount, amount);
        phone.type(R.id.edit_cash_out_purpose, "Savings");
        phone.click(R.id.btn_next);
        phone.enterPin(Wallet.PIN);
    }

    /** The bank's one-time code, from the SMS the server sent to the wallet's phone. */
    private String code() {
        // Expects the code to be the first six characters of the message; substring throws if the
        // message is shorter than that.
        return backend.server.lastSms(wallet.account.msisdn).substring(0, 6);
    }

    /** What an earlier link on this phone leaves: the device key, the one-time clean-up done, the account on the server. */
    private void linkedOnThisPhone() {
        Application app = RuntimeEnvironment.getApplication();
        KeyPairModel key = new KeyPairModel(app);
        // A fresh key pair on the device; its public key is copied onto the server link below, so
        // the two match.
        key.generateNewKeyPair();
        PreferenceUtilities.saveBooleanToPref(app, "NEED_TO_UPDATE_DEVICE_KEY", true);
        BankEndpoints.LinkedAccount account = backend.server.banking.link(wallet.card, bank, MY_ACCOUNT, BankEndpoints.OWN);
        // The device key and device id are set to this phone's own values, so the link counts as
        // one made on this device.
        account.deviceKey = AndroidKeyStoreRSAUtils.publicKeyToString(key.getPublicKey());
        account.deviceId = CommonUtilities.getDeviceId(app);
    }

    /** Picks a row of a spinner, as a tap in its list does (row 0 is the "please select" row). */
    private void choose(int spinnerId, int position) {
        ((Spinner) phone.top().findViewById(spinnerId)).setSelection(position);
        // Lets the selection listener, and any work it starts, run before the next step.
        phone.settle();
    }

    private String shown(Class<? extends Activity> screen, int id) {
        return ((TextView) phone.top(screen).findViewById(id)).getText().toString();
    }
}
