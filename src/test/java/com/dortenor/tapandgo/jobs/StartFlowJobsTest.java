/*
 * Drives the app's first and later launches end to end under Robolectric, with a Backend rule
 * holding the server's accounts, cards, SMS and app versions, and a Phone that launches the app,
 * clicks, types and reads dialogs. Most tests first build server state with newCard or
 * Wallet.paired, then walk the user's screens, and finally check both the server's objects and
 * what PlasticCardInfoStorageUtilities and PreferenceUtilities stored on the device. The helpers
 * chain in a fixed order: newCard creates the account and card, scanCard runs the ad, tutorial and
 * terms before showing the card's QR text, and typeCodeFromSms reads back the code the server
 * texted.
 */
package com.dortenor.tapandgo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dortenor.stubs.server.Account;
import com.dortenor.stubs.server.Card;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AdvertisementActivity;
import com.dortenor.tapandgo.activity.AttachPcToVcActivity;
import com.dortenor.tapandgo.activity.LiteInfoEntryIdActivity;
import com.dortenor.tapandgo.activity.LiteInfoEntryTelephoneActivity;
import com.dortenor.tapandgo.activity.MainFragmentActivity;
import com.dortenor.tapandgo.activity.PINBlockForPlasticCardActivity;
import com.dortenor.tapandgo.activity.TNCActivity;
import com.dortenor.tapandgo.activity.TutorialActivity;
import com.dortenor.tapandgo.activity.UpdateNationalityActivity;
import com.dortenor.tapandgo.activity.otp.VerifyIdDocOtpActivity;
import com.dortenor.tapandgo.activity.startpage.StartPageActivity;
import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.host.Phone;
import com.dortenor.tapandgo.host.Wallet;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.PlasticCardInfo;
import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start of the app, pairing a plastic card, activating the wallet and opening it
 * from the launcher with the payment server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowJobsTest {

    /**
     * Fixed values shared by newCard and the assertions: ID_NUMBER is what a kyc account holds, so
     * any other ID number fails the check, and NEW_PIN is typed twice to set the PIN.
     */
    private static final String SERIAL = "8800000000000000001";
    private static final String MSISDN = "23057000001";
    private static final String ID_NUMBER = "A1234567890123";
    private static final String NEW_PIN = "135790";

    /**
     * Being a JUnit rule, a fresh Backend is set up around each test, and its server field is
     * where each test arranges and inspects server data.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * JUnit 4 creates a new test instance per test method, so each test gets its own Phone and no
     * screens carry over.
     */
    private final Phone phone = new Phone();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void processStartCreatesTheNotificationChannel() {
        // No launch or click comes first: the channel must already exist once the application
        // object has been created, which Robolectric does before the test body runs.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("my.t money service"));
    }

    @Test
    public void launchPassesStartUpChecks() {
        // A latestAppVersion of "999" leads to the minor-update message checked below; declining
        // with the negative button lets start-up continue to the tutorial.
        backend.server.latestAppVersion = "999";
        phone.launch();
        phone.top(AdvertisementActivity.class);
        phone.click(R.id.linearlayout_close);
        assertEquals(text(R.string.update_reminder_dialog_minor_update_message), phone.dialogText(R.id.update_message));
        phone.tapInDialog(R.id.ui_btn_negative);
        phone.top(TutorialActivity.class);
        // Start-up also records PLASTIC_CARD as the card mode under CURRENT_CARD_MODE_KEY.
        assertEquals("PLASTIC_CARD", PreferenceUtilities.getValueFromPref(app, "CURRENT_CARD_MODE_KEY"));
    }

    @Test
    public void aForcedUpdateLeavesOnlyTheStore() {
        backend.server.minAppVersion = "999";
        phone.launch();
        phone.click(R.id.linearlayout_close);
        phone.tapInDialog(R.id.ui_btn_positive);
        // The last intent sent outside the app is the one the positive button fired.
        Intent store = phone.outsideIntents().get(phone.outsideIntents().size() - 1);
        assertTrue(store.getDataString().startsWith("market://details?id="));
        phone.top(StartPageActivity.class);
    }

    @Test
    public void pairPlasticCardByScanningItsQr() throws Exception {
        // With kyc true the account has an ID record and a mobile number, so after the scan the
        // ID-number screen opens, MSISDN is stored locally and the server has texted that number.
        Card card = newCard("CLASSIC", true);
        scanCard(card);
        phone.top(LiteInfoEntryIdActivity.class);
        assertEquals(MSISDN, PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(app, PlasticCardInfo.MSISDN));
        assertNotNull(backend.server.lastSms(MSISDN));
    }

    @Test
    public void aCardThatIsNotClassicIsTurnedAway() throws Exception {
        // A STARTER tier card is refused with the no-classic message, and after the neutral button
        // no screens remain, so the app has closed.
        scanCard(newCard("STARTER", true));
        assertEquals(text(R.string.dialog_msg_contact_no_classic), phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        assertEquals(0, phone.screens().size());
    }

    @Test
    public void activateWalletWithIdNumber() throws Exception {
        Card card = newCard("CLASSIC", true);
        card.account.nationality = "MUS";
        scanCard(card);
        phone.type(R.id.edittext_passport_number, ID_NUMBER);
        phone.click(R.id.button_ok);
        // The ID number, the SMS code, the promotions opt-in and the PIN typed twice together
        // activate the card on the server; the server's regKey and a paired flag of "true" must
        // then be in local storage.
        typeCodeFromSms(MSISDN);
        phone.top().findViewById(R.id.checkbox_opt_in).performClick();
        setNewPin(NEW_PIN, NEW_PIN);
        phone.top(MainFragmentActivity.class);
        assertTrue(card.activated);
        assertEquals(NEW_PIN, card.pin);
        assertEquals("Y", card.account.optInPromotions);
        assertEquals(card.regKey, PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(app, PlasticCardInfo.REG_KEY));
        assertEquals("true", PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(app, PlasticCardInfo.IS_PAIRED));
    }

    @Test
    public void aWrongCodeOrIdOrMismatchedPinIsRefused() throws Exception {
        Card card = newCard("CLASSIC", true);
        scanCard(card);
        // This number differs from ID_NUMBER only in its last three digits and is refused with the
        // server's message.
        phone.type(R.id.edittext_passport_number, "A1234567890999");
        phone.click(R.id.button_ok);
        assertEquals("ID document number does not match", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.type(R.id.edittext_passport_number, ID_NUMBER);
        phone.click(R.id.button_ok);
        String code = smsCode(MSISDN);
        // The wrong code is picked so it can never equal the real one: "000000", or "111111" when
        // the real code happens to be "000000".
        phone.type(R.id.edit_text_otp_validate, code.equals("000000") ? "111111" : "000000");
        phone.click(R.id.ui_btn_positive);
        assertEquals("Incorrect one-time code", phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        // After the neutral button the OTP screen stays open for another try, where the real code
        // is accepted.
        phone.top(VerifyIdDocOtpActivity.class);
        phone.type(R.id.edit_text_otp_validate, code);
        phone.click(R.id.ui_btn_positive);
        // The two PIN entries differ in the last digit, 135790 against 135791, so the
        // inconsistent-PIN message shows and the card remains not activated.
        setNewPin(NEW_PIN, "135791");
        assertEquals(text(R.string.activity_pin_init_error_msg_inconsist_pin), phone.dialogText());
        assertEquals(false, card.activated);
    }

    @Test
    public void registerLiteAccountWithMobileNumberAndIdPhoto() throws Exception {
        // kyc false and a null msisdn route the scan to the mobile-number screen instead of the ID
        // screen.
        Card card = newCard("CLASSIC", false);
        card.account.msisdn = null;
        scanCard(card);
        phone.top(LiteInfoEntryTelephoneActivity.class);
        // Only the local number 57000002 is typed, yet the code is read from the SMS to
        // 23057000002 and that full number ends up on the account, so the app adds the 230 prefix.
        phone.type(R.id.edittext_mobile_number, "57000002");
        phone.click(R.id.button_next);
        typeCodeFromSms("23057000002");
        setNewPin(NEW_PIN, NEW_PIN);
        phone.click(R.id.button_next);
        // Scanning an ID document and confirming leaves kyc status P with an ID image; the opt-in
        // box is never ticked here, so promotions read N.
        phone.click(R.id.imagebutton_scan_document);
        phone.click(R.id.button_ok);
        phone.top(MainFragmentActivity.class);
        assertTrue(card.activated);
        assertEquals("P", card.account.kycStatus);
        assertNotNull(card.account.idDocImage);
        assertEquals("23057000002", card.account.msisdn);
        assertEquals("N", card.account.optInPromotions);
    }

    @Test
    public void cancelOnTheMobileNumberScreenEndsTheStart() throws Exception {
        Card card = newCard("CLASSIC", false);
        card.account.msisdn = null;
        scanCard(card);
        phone.top(LiteInfoEntryTelephoneActivity.class);
        // Cancel on this screen ends the start with no screens left.
        phone.click(R.id.button_cancel);
        assertEquals(0, phone.screens().size());
    }

    @Test
    public void repairAnActivatedCardOnThisPhone() throws Exception {
        Card card = newCard("CLASSIC", true);
        // An activated card that already has the wallet's PIN and a regKey from another phone:
        // re-pairing needs only the ID number and SMS code, keeps the PIN, and replaces the regKey
        // with a new one stored on this phone.
        card.activated = true;
        card.pin = Wallet.PIN;
        card.account.nationality = "MUS";
        card.regKey = "RK-OLD-PHONE";
        scanCard(card);
        phone.type(R.id.edittext_passport_number, ID_NUMBER);
        phone.click(R.id.button_ok);
        typeCodeFromSms(MSISDN);
        phone.top(MainFragmentActivity.class);
        assertNotEquals("RK-OLD-PHONE", card.regKey);
        assertEquals(Wallet.PIN, card.pin);
        assertEquals(card.regKey, PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(app, PlasticCardInfo.REG_KEY));
    }

    @Test
    public void turningThePhoneWhileTheCardIsAttachedSendsTheRequestOnce() {
        // Async tasks are handed to this list instead of run, so its size counts how many requests
        // the activity started.
        List<Runnable> requests = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        Intent attach = new Intent(app, AttachPcToVcActivity.class).putExtra("ATTACH_PC_TO_VC_SN_KEY", SERIAL);
        // setup() takes the activity through create, start and resume, and recreate() mimics
        // turning the phone; across both only one request may be queued.
        Robolectric.buildActivity(AttachPcToVcActivity.class, attach).setup().recreate();
        assertEquals(1, requests.size());
    }

    @Test
    public void openTheWalletWithAPairedCard() {
        // Wallet.paired gives a wallet already paired with this phone, so launch goes straight to
        // MainFragmentActivity.
        Wallet wallet = Wallet.paired(backend.server);
        wallet.card.cardFaceId = "F1";
        // Card face F1 is registered with colour 0x3366CC; the drawn bitmap's pixel at (10, 10)
        // must be that colour with full alpha, 0xFF3366CC.
        backend.server.addCardFace("F1", 0x3366CC);
        phone.launch();
        ImageView face = phone.top(MainFragmentActivity.class).findViewById(R.id.imageview_custom_card_face);
        assertEquals(0xFF3366CC, ((BitmapDrawable) face.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void aRegKeyFromAnotherPhoneUnpairsTheCard() {
        Wallet wallet = Wallet.paired(backend.server);
        // Changing the server's regKey away from the one stored on the phone makes the launch
        // unpair the card.
        wallet.card.regKey = "RK-OTHER-PHONE";
        phone.launch();
        assertCardRemovedFromThisPhone();
    }

    @Test
    public void setMyNationality() {
        Wallet wallet = Wallet.paired(backend.server);
        // Nationality "NA" makes launch open the nationality screen; choosing spinner entry 1 must
        // save the code at index 1 of nationality_code.
        wallet.account.nationality = "NA";
        phone.launch();
        Spinner nationality = phone.top(UpdateNationalityActivity.class).findViewById(R.id.spinner_nationality);
        String[] codes = app.getResources().getStringArray(R.array.nationality_code);
        nationality.setSelection(1);
        phone.settle();
        phone.click(R.id.button_next);
        phone.top(MainFragmentActivity.class);
        assertEquals(codes[1], wallet.account.nationality);
    }

    @Test
    public void unlockWithMyPinAtLaunchAndAfterTheBackgroundTimeout() {
        Wallet wallet = Wallet.paired(backend.server);
        // With PIN at launch on, the PIN is asked at launch and again after a three-minute
        // absence; two right entries leave pinTriesLeft at 3.
        PreferenceUtilities.saveBooleanToPref(app, PreferenceConstants.SHARE_PREF_PIN_AT_LAUNCH_KEY, true);
        phone.launch();
        phone.enterPin(Wallet.PIN);
        phone.top(MainFragmentActivity.class);
        phone.leaveAndReturn(Duration.ofMinutes(3));
        phone.enterPin(Wallet.PIN);
        phone.top(MainFragmentActivity.class);
        assertEquals(3, wallet.card.pinTriesLeft);
    }

    @Test
    public void threeWrongPinsBlockTheCard() {
        Wallet wallet = Wallet.paired(backend.server);
        // Each wrong PIN lowers the server's tries: after two, 1 is left, and the third blocks the
        // card with block code Q and opens the blocked screen.
        PreferenceUtilities.saveBooleanToPref(app, PreferenceConstants.SHARE_PREF_PIN_AT_LAUNCH_KEY, true);
        phone.launch();
        phone.enterPin("000000");
        phone.enterPin("000000");
        assertEquals(1, wallet.card.pinTriesLeft);
        phone.enterPin("000000");
        phone.top(PINBlockForPlasticCardActivity.class);
        assertEquals("Q", wallet.card.blockCode);
    }

    @Test
    public void regKeyIsCheckedAgainAfterFiveMinutes() {
        Wallet wallet = Wallet.paired(backend.server);
        phone.launch();
        // The regKey changes only after launch, so the first check passes; a six-minute absence,
        // over five minutes, triggers a second check that unpairs.
        wallet.card.regKey = "RK-OTHER-PHONE";
        phone.leaveAndReturn(Duration.ofMinutes(6));
        assertCardRemovedFromThisPhone();
    }

    @Test
    public void thePushIdIsStoredOnTheServer() {
        Wallet wallet = Wallet.paired(backend.server);
        // An old token on the server must be replaced at launch by this install's Firebase
        // instance token.
        wallet.card.pushToken = "token-of-an-old-install";
        phone.launch();
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), wallet.card.pushToken);
    }

    // ---------------------------------------------------------------- the user's steps

    /** The app tells the user the card was paired on another phone, forgets it and starts afresh. */
    private void assertCardRemovedFromThisPhone() {
        // After the neutral button the app starts over at the advertisement and the stored serial
        // number reads null.
        assertEquals(text(R.string.activity_plastic_card_removed_hint_content), phone.dialogText());
        phone.tapInDialog(R.id.ui_btn_neutral);
        phone.top(AdvertisementActivity.class);
        assertEquals(null, PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(app, PlasticCardInfo.SERIAL_NUMBER));
    }

    /** A card not yet activated, of an account with a mobile number and, if kyc, an ID record. */
    private Card newCard(String tier, boolean kyc) {
        // Every card made here shares SERIAL and card number 5413330000000001, so each test calls
        // this once.
        Account account = backend.server.addAccount(tier);
        account.msisdn = MSISDN;
        if (kyc) {
            account.idDocType = "Mauritius ID";
            account.idDocNum = ID_NUMBER;
        }
        return backend.server.addCard(account, SERIAL, "5413330000000001");
    }

    /** First launch: the ad, the tutorial and the terms, then the card's QR code shown to the camera. */
    private void scanCard(Card card) throws Exception {
        // Launch shows the ad first, so closing it and skipping the tutorial lead to the terms
        // screen.
        phone.launch();
        phone.click(R.id.linearlayout_close);
        phone.click(R.id.button_activity_tutorial_skip);
        WebView page = phone.top(TNCActivity.class).findViewById(R.id.webView_tnc_tnc);
        // Robolectric's WebView loads nothing, so the page's client is told by hand that the last
        // loaded URL finished, as a real WebView would report.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        phone.top().findViewById(R.id.checkbox_tnc_accept_pic).performClick();
        phone.click(R.id.button_tnc_accept);
        phone.scan(card.qrText());
    }

    private void typeCodeFromSms(String msisdn) {
        phone.type(R.id.edit_text_otp_validate, smsCode(msisdn));
        phone.click(R.id.ui_btn_positive);
    }

    private String smsCode(String msisdn) {
        // The code is the first six characters of the latest SMS to that number.
        return backend.server.lastSms(msisdn).substring(0, 6);
    }

    private void setNewPin(String pin, String again) {
        phone.type(R.id.editText_pin_init_for_plastic_card_new_pin, pin);
        phone.type(R.id.editText_pin_init_for_plastic_card_reenter_pin, again);
        phone.click(R.id.button_pin_init_for_plastic_card_submit);
    }

    /**
     * Reads a string resource so assertions compare against the app's own wording.
     */
    private String text(int id) {
        return app.getString(id);
    }
}
