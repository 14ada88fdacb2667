/*
 * Exercises the Settings screens on the home page under Robolectric against the in-process server
 * that the Backend rule holds. Before each test a paired wallet is created. openSettings launches
 * the app and opens Settings, and private helpers fill in the PIN change, PIN reset and
 * mobile-number forms. Each test then checks the dialog text, the screen left on top, and the card
 * or account fields on the server. Tapped switches and radio buttons go through toggle, which
 * settles the phone so their effects finish before the next step.
 */
package com.dortenor.tapandgo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortenor.stubs.server.BankEndpoints;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AdvertisementActivity;
import com.dortenor.tapandgo.activity.ForceUpdateMsisdnActivity;
import com.dortenor.tapandgo.activity.MainFragmentActivity;
import com.dortenor.tapandgo.activity.PINChangeForPlasticCardActivity;
import com.dortenor.tapandgo.activity.PINResetForPlasticCardActivity;
import com.dortenor.tapandgo.activity.SettingsUpdateMsisdnActivity;
import com.dortenor.tapandgo.activity.TutorialActivity;
import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.host.Phone;
import com.dortenor.tapandgo.host.Wallet;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page's Settings, with what the server holds after each. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Rule
    public final Backend backend = new Backend();

    private final Phone phone = new Phone(System.out);
    private Wallet wallet;

    @Before
    public void pairedWallet() {
        // Runs before every test, so each starts from a freshly paired wallet on a fresh server.
        wallet = Wallet.paired(backend.server);
    }

    @Test
    public void changeMyPin() {
        openSettings().click(R.id.button_setting_change_pin);
        changePin(Wallet.PIN, "654321");
        assertEquals("Your PIN has been changed.", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(MainFragmentActivity.class);
        // The server's card now holds the new PIN, so the change reached the server.
        assertEquals("654321", wallet.card.pin);
    }

    @Test
    public void wrongOldPinIsRefusedAndCostsATry() {
        openSettings().click(R.id.button_setting_change_pin);
        changePin("111111", "654321");
        // The old PIN is checked by the server, which refuses it before any change is made.
        assertEquals("Incorrect PIN", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(PINChangeForPlasticCardActivity.class);
        assertEquals(Wallet.PIN, wallet.card.pin);
        // One wrong attempt leaves 2 tries; the reset test shows a reset restoring the count to 3.
        assertEquals(2, wallet.card.pinTriesLeft);
    }

    @Test
    public void resetMyForgottenPinWithThePuk() {
        wallet.card.puk = "12345678";
        // With only one try left, a successful reset must bring the count back to 3.
        wallet.card.pinTriesLeft = 1;
        openSettings().click(R.id.button_setting_reset_pin);
        resetPin("12345678", "246810");
        assertEquals("Your PIN has been reset.", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(MainFragmentActivity.class);
        assertEquals("246810", wallet.card.pin);
        assertEquals(3, wallet.card.pinTriesLeft);
    }

    @Test
    public void wrongPukIsRefused() {
        wallet.card.puk = "12345678";
        openSettings().click(R.id.button_setting_reset_pin);
        resetPin("87654321", "246810");
        assertEquals("The PUK is not correct.", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(PINResetForPlasticCardActivity.class);
        assertEquals(Wallet.PIN, wallet.card.pin);
        // One wrong PUK leaves 9 PUK tries, and the PIN stays unchanged.
        assertEquals(9, wallet.card.pukTriesLeft);
    }

    @Test
    public void askForMyPinAtEveryLaunch() {
        openSettings().click(R.id.edit_button_pin_at_launch);
        toggle(R.id.activity_setting_pin_at_launch);
        phone.click(R.id.ui_btn_positive);
        phone.enterPin(Wallet.PIN);
        assertEquals("Your PIN at launch setting has been updated.", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        MainFragmentActivity main = phone.top(MainFragmentActivity.class);
        // Read from the stored preference with false as the default, so the test passes only if
        // the setting was actually written.
        assertTrue(PreferenceUtilities.getBooleanFromPref(main, "PIN_AT_LAUNCH_KEY", false));
        // the process-wide copy of the setting outlives this test
        main.setPinAtLaunch(false);
    }

    @Test
    public void enableRetailPayment() {
        // Starts off so that a single toggle must turn it on.
        wallet.account.settings.put("retailPaymentFlag", "N");
        openSettings().click(R.id.retail_payment_edit_button);
        toggle(R.id.switch_retail_payment);
        phone.click(R.id.ui_btn_positive);
        phone.enterPin(Wallet.PIN);
        assertEquals("Your retail payment setting has been updated.", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(MainFragmentActivity.class);
        assertEquals("Y", wallet.account.settings.get("retailPaymentFlag"));
    }

    @Test
    public void allowReceivingTransfers() {
        // Starts off so that a single toggle must turn it on.
        wallet.account.settings.put("p2pReceiver", "N");
        openSettings().click(R.id.edit_button_p2p_settings);
        toggle(R.id.switch_always_on);
        phone.click(R.id.ui_btn_positive);
        phone.enterPin(Wallet.PIN);
        assertEquals("Your receive money setting has been updated.", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(MainFragmentActivity.class);
        assertEquals("Y", wallet.account.settings.get("p2pReceiver"));
    }

    @Test
    public void setMyTransactionAlerts() {
        openSettings().click(R.id.edit_button_alert_settings);
        phone.type(R.id.edittext_send_above_amount, "500");
        toggle(R.id.radio_alert_language_zh);
        phone.click(R.id.ui_btn_positive);
        phone.enterPin(Wallet.PIN);
        assertEquals("Your payment alert setting has been updated.", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(MainFragmentActivity.class);
        // The server records these inputs as msgPreference "03", threshold "500" and language "C"
        // for the zh radio button.
        assertEquals("03", wallet.account.msgPreference);
        assertEquals("500", wallet.account.settings.get("smsThreshold"));
        assertEquals("C", wallet.account.msgLanguage);
    }

    @Test
    public void changeMyMobileNumber() {
        BankEndpoints.Bank bank = backend.server.banking.addBank("MCB", "MCBLMUMU", "Mauritius Commercial Bank", "MCB");
        // Links a bank account to the card so the number change has bank links to drop.
        backend.server.banking.link(wallet.card, bank, "000123456789", BankEndpoints.OWN);
        openSettings().click(R.id.update_mobile_number_button);
        changeNumberTo("57654321");
        // the bank accounts were linked under the old number
        assertEquals("Please register your bank accounts again.", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(MainFragmentActivity.class);
        // The stored number is the typed one with "230" in front, the same prefix changeNumberTo
        // uses to look up the SMS.
        assertEquals("23057654321", wallet.account.msisdn);
        // Every bank account is removed by the number change, not only the one linked here.
        assertTrue(backend.server.banking.accounts.isEmpty());
    }

    @Test
    public void changeMyMobileNumberWhenTheServerAsksAtLaunch() {
        // This server flag makes launch open the forced update screen instead of the home page.
        wallet.account.forceUpdateMsisdn = true;
        phone.launch();
        phone.top(ForceUpdateMsisdnActivity.class);
        phone.click(R.id.button_update);
        changeNumberTo("57654321");
        phone.top(MainFragmentActivity.class);
        assertEquals("23057654321", wallet.account.msisdn);
    }

    @Test
    public void unpairMyCard() {
        openSettings().click(R.id.unpair_card_button);
        phone.tapInDialog(R.id.ui_btn_positive);
        phone.enterPin(Wallet.PIN);
        // Unpairing clears the card's push token on the server.
        assertNull(wallet.card.pushToken);
        // the app starts afresh: the ad, then onboarding
        phone.top(AdvertisementActivity.class);
        phone.click(R.id.linearlayout_close);
        phone.top(TutorialActivity.class);
    }

    /** Launches the app and opens Settings from the home page. */
    private Phone openSettings() {
        phone.launch();
        // Asserts the home page is on top before the Settings button is tapped.
        phone.top(MainFragmentActivity.class);
        phone.click(R.id.button_setting);
        return phone;
    }

    private void changePin(String oldPin, String newPin) {
        phone.type(R.id.editText_pin_change_old_pin, oldPin);
        phone.type(R.id.editText_pin_change_new_pin, newPin);
        // The retyped PIN must match the new one, so the same value is typed twice.
        phone.type(R.id.editText_pin_change_retype_pin, newPin);
        phone.click(R.id.button_pin_change_submit);
    }

    private void resetPin(String puk, String newPin) {
        // Asserts the reset screen is on top before anything is typed into it.
        phone.top(PINResetForPlasticCardActivity.class);
        phone.type(R.id.editText_pin_reset_puk, puk);
        phone.type(R.id.editText_pin_reset_new_pin, newPin);
        phone.type(R.id.editText_pin_reset_reenter_pin, newPin);
        phone.click(R.id.button_pin_reset_submit);
    }

    /** Types the new number, confirms it, and types the code the server sent to it. */
    private void changeNumberTo(String number) {
        phone.top(SettingsUpdateMsisdnActivity.class);
        phone.type(R.id.edittext_mobile_number, number);
        phone.click(R.id.ui_btn_positive);
        phone.tapInDialog(R.id.ui_btn_positive);
        // Looks up the last SMS sent to the full number with "230" in front; assertNotNull fails
        // the test if the server sent none.
        String sms = backend.server.lastSms("230" + number);
        assertNotNull(sms);
        // The first six characters of the SMS are taken as the one-time code.
        phone.type(R.id.edit_text_otp_validate, sms.substring(0, 6));
        phone.click(R.id.ui_btn_positive);
        // Confirms the final dialog, after which the caller expects the home page.
        phone.tapInDialog(R.id.ui_btn_positive);
    }

    /** Taps a switch or radio button, which handles the tap itself. */
    private void toggle(int id) {
        // Finds the view in whatever activity is on top; performClick runs the view's own handler,
        // and settle lets its effects finish.
        phone.top().findViewById(id).performClick();
        phone.settle();
    }
}
