/*
 * Exercises the home page, card information and settings, card faces, history, the inbox, help and
 * legal pages, with the app running under Robolectric against the Backend rule's stub server. Most
 * tests begin with home(), which pairs the usual wallet and launches to MainFragmentActivity. The
 * tests then change server data, such as balances, transactions or card faces, and step through
 * screens with Phone. Checks read view text, saved preferences, server fields, or the intents the
 * app sends outside itself. Web pages are checked by the URL a WebView loaded, or by fetching that
 * URL and reading its title.
 */
package com.dortenor.tapandgo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dortenor.stubs.server.Account;
import com.dortenor.stubs.server.PaymentServer;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.FaqWebViewActivity;
import com.dortenor.tapandgo.activity.FeeWebViewActivity;
import com.dortenor.tapandgo.activity.HistoryDetailsActivity;
import com.dortenor.tapandgo.activity.MainFragmentActivity;
import com.dortenor.tapandgo.activity.PolicyWebViewActivity;
import com.dortenor.tapandgo.activity.ReadyToScanDocumentForActivationActivity;
import com.dortenor.tapandgo.activity.RewardsWebViewActivity;
import com.dortenor.tapandgo.activity.TermsWebViewActivity;
import com.dortenor.tapandgo.activity.TutorialActivity;
import com.dortenor.tapandgo.activity.UpdateCardFaceActivity;
import com.dortenor.tapandgo.activity.camera.UpdateKycImageCameraActivity;
import com.dortenor.tapandgo.activity.cardimageupdater.CardImageDownloader;
import com.dortenor.tapandgo.card.CardInfoImplPC;
import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.host.Phone;
import com.dortenor.tapandgo.host.Wallet;
import com.dortenor.tapandgo.service.FcmIntentService;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;
import com.dortenor.tapandgo.utilities.UrlConstants;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** The home page, card information, history, inbox, help and legal pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The L suffix makes every product long: a single day (86,400,000 ms) fits in an int, but
     * later multiples such as 120 * DAY (about 10.4 billion) would overflow one.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public final Backend backend = new Backend();

    /**
     * Created once per test instance; unlike the other job tests, no output stream is passed to
     * it.
     */
    private final Phone phone = new Phone();
    private Wallet wallet;

    @Test
    public void checkMyBalance() {
        // The balance is changed on the server after launch, so the click must fetch it again;
        // "1234.5" is shown with grouping and two decimals as "1,234.50".
        home().account.balance = new BigDecimal("1234.5");
        phone.click(R.id.ly_balance);
        assertEquals("1,234.50", text(R.id.tv_balance));
    }

    @Test
    public void viewCardInformation() {
        home();
        phone.drawer(MainFragmentActivity.FRAGMENT_CARD_INFO);
        // 1000.00 comes from Wallet.paired; the 50,000.00 limit is not set here, so it comes from
        // the stub server's defaults.
        assertEquals("1,000.00", text(R.id.card_info_balance));
        assertEquals("50,000.00", text(R.id.card_info_balance_limit));
        // The MSISDN "23057123456" stored by Wallet.paired is shown in groups of 3, 4 and 4
        // digits.
        assertEquals("230 5712 3456", text(R.id.card_info_mobile_number));
        // Only the last four digits are checked, since the PAN ending "0001" is shown masked,
        // possibly with spaces.
        assertTrue(text(R.id.card_info_plastic_card_number).replace(" ", "").endsWith("0001"));
        assertTrue(((Switch) phone.top().findViewById(R.id.switch_always_on)).isChecked());
        assertEquals(View.GONE, phone.top().findViewById(R.id.linear_layout_add_plastic_card).getVisibility());
    }

    @Test
    public void turnOnlinePaymentOff() {
        home();
        phone.drawer(MainFragmentActivity.FRAGMENT_CARD_INFO);
        // performClick toggles the switch, and settle lets the request it sends finish before the
        // checks.
        phone.top().findViewById(R.id.switch_always_on).performClick();
        phone.settle();
        assertEquals("N", wallet.account.settings.get("ecommFlag"));
        assertEquals(text(R.string.activity_setting_ecommerce_result_success_msg), phone.dialogText());
        // The switch is read only after the result dialog is dismissed, on the main screen.
        phone.tapInDialog(R.id.ui_btn_neutral);
        assertEquals(false, ((Switch) phone.top(MainFragmentActivity.class).findViewById(R.id.switch_always_on)).isChecked());
    }

    @Test
    public void turnOnlinePaymentOffOnAPhoneInArabic() {
        // Arabic digits on the phone must not reach the timestamps in the encrypted card data.
        Locale before = Locale.getDefault();
        // Set before home(), so the whole app runs under Arabic; the finally block restores the
        // old default for tests that follow in the same JVM.
        Locale.setDefault(new Locale("ar"));
        try {
            home();
            phone.drawer(MainFragmentActivity.FRAGMENT_CARD_INFO);
            phone.top().findViewById(R.id.switch_always_on).performClick();
            phone.settle();
            assertEquals("N", wallet.account.settings.get("ecommFlag"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void upgradeTierBySendingAnIdPhoto() {
        wallet = Wallet.paired(backend.server);
        // Set before launch, so the card page offers the upgrade button.
        wallet.account.accountType = "LITE";
        phone.launch();
        phone.drawer(MainFragmentActivity.FRAGMENT_CARD_INFO);
        phone.click(R.id.card_info_upgrade_to_starter);
        phone.top(ReadyToScanDocumentForActivationActivity.class);
        phone.click(R.id.button_next);
        phone.top(UpdateKycImageCameraActivity.class);
        phone.click(R.id.imagebutton_scan_document);
        phone.click(R.id.imagebutton_preview_ok);
        // An uploaded ID photo leaves the account with kycStatus "P" and a stored image.
        assertEquals("P", wallet.account.kycStatus);
        assertNotNull(wallet.account.idDocImage);
        assertEquals(text(R.string.card_info_resubmission_complete), phone.dialogText());
    }

    @Test
    public void changeMyCardFace() {
        wallet = Wallet.paired(backend.server);
        // The face's colour is checked later as a pixel of the image shown on the home page.
        backend.server.addCardFace("F7", 0x2255AA);
        wallet.card.cardFaceId = "F7";
        // Marks the default face as the one in use before the face is changed.
        PreferenceUtilities.saveValueToPref(RuntimeEnvironment.getApplication(), "CARD_IMAGE_ID_USING", "default");
        phone.launch();
        phone.click(R.id.imageview_edit_card_face);
        GridView faces = (GridView) phone.top(UpdateCardFaceActivity.class).findViewById(R.id.gridview_card_face);
        assertEquals(2, faces.getCount());
        // Position 0 of the two faces in the grid is the one that gets saved as "F7".
        faces.performItemClick(null, 0, 0);
        phone.settle();
        phone.tapInDialog(R.id.ui_btn_neutral);
        assertEquals("F7", PreferenceUtilities.getValueFromPref(RuntimeEnvironment.getApplication(), "CARD_IMAGE_ID_USING"));
        ImageView face = (ImageView) phone.top(MainFragmentActivity.class).findViewById(R.id.imageview_custom_card_face);
        // The pixel reads opaque 0xFF alpha plus the RGB given to addCardFace, so the image shown
        // is F7's download.
        assertEquals(0xFF2255AA, ((BitmapDrawable) face.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void aCardFaceChosenWhileThePreviousOneDownloadsIsKept() {
        String card = homeWithCardFaceF8();
        backend.server.addCardFace("F7", 0x2255AA).ready = true;
        // F8 is chosen before the download of F7 has finished
        CardImageDownloader.getInstance().downloadImage(card, "F7");
        CardImageDownloader.getInstance().downloadImage(card, "F8");
        phone.settle();
        // Gives any later or retried download time to finish before the saved choice is read.
        phone.wait(Duration.ofSeconds(30));
        assertEquals("F8", PreferenceUtilities.getValueFromPref(RuntimeEnvironment.getApplication(), "CARD_IMAGE_ID_USING"));
    }

    @Test
    public void aCardFaceChosenWhileThePreviousOneWaitsToRetryIsKept() {
        String card = homeWithCardFaceF8();
        // Not marked ready, so the first download of F7 fails.
        PaymentServer.CardFace f7 = backend.server.addCardFace("F7", 0x2255AA);
        // not ready yet: the download fails and waits to be tried again
        CardImageDownloader.getInstance().downloadImage(card, "F7");
        phone.settle();
        // F7 becomes ready only after the failure, so a retried F7 download would now succeed; the
        // later F8 choice must still be the one kept.
        f7.ready = true;
        CardImageDownloader.getInstance().downloadImage(card, "F8");
        phone.wait(Duration.ofSeconds(30));
        assertEquals("F8", PreferenceUtilities.getValueFromPref(RuntimeEnvironment.getApplication(), "CARD_IMAGE_ID_USING"));
    }

    @Test
    public void openThePartnerBillPaymentApp() {
        home();
        phone.click(R.id.imageview_custom_card_face);
        // The tap on the card face sends an intent outside the app to view a store listing.
        Intent store = last();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=mu.mt.billpaymentapp", store.getDataString());
    }

    @Test
    public void viewHistoryAndARecord() {
        home();
        transaction(3, "Coffee shop", "D", "45.00", "R100");
        transaction(1, "Transfer from 23057000001", "C", "200.00", "R101");
        // 120 days old, this row falls outside the default range and is not listed; only the other
        // two appear.
        transaction(120, "Old payment", "D", "9.00", "R099");
        phone.click(R.id.button_history);
        phone.enterPin(Wallet.PIN);
        ListView rows = (ListView) phone.top(MainFragmentActivity.class).findViewById(R.id.list_view_history);
        assertEquals(2, rows.getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        // The newest row comes first: the credit from 1 day ago, shown with a plus sign.
        assertEquals("+MUR 200.00", ((TextView) first.findViewById(R.id.tv_history_amount)).getText().toString());
        // Row 1 is the debit from 3 days ago.
        rows.performItemClick(null, 1, 1);
        phone.settle();
        phone.top(HistoryDetailsActivity.class);
        assertEquals("Coffee shop", text(R.id.tv_history_item));
        assertEquals("R100", text(R.id.tv_history_ref_num));
    }

    /** The start date picker refuses days before the last 90; the server lists the range chosen. */
    @Test
    public void historyStartBeforeTheLastNinetyDaysIsRefused() {
        home();
        transaction(120, "Old payment", "D", "9.00", "R099");
        transaction(80, "Older coffee", "D", "4.00", "R098");
        phone.click(R.id.button_history);
        phone.enterPin(Wallet.PIN);
        phone.click(R.id.textView_history_start_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        // The earliest allowed day is now minus 90 days, compared as dd/MM/yyyy text so the time
        // of day is ignored.
        String earliest = day.format(new Date(System.currentTimeMillis() - 90 * DAY));
        assertEquals(earliest, day.format(new Date(picker.getDatePicker().getMinDate())));
        // Confirming without moving the picker keeps its earliest allowed day as the start date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.click(R.id.button_history_go);
        assertEquals(earliest, text(R.id.textView_history_start_date));
        ListView rows = (ListView) phone.top().findViewById(R.id.list_view_history);
        // Of the two rows, only the 80-day-old one lies within the last 90 days.
        assertEquals(1, rows.getCount());
        assertEquals("Older coffee", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_history_detail)).getText().toString());
    }

    /** Scrolled to its end, the list asks the server for the next page after the last row's key. */
    @Test
    public void historyLoadsTheNextPageAtTheEnd() {
        home();
        // Row i is i days old and costs i.00, with references R201 to R225, so "Payment 25" is the
        // oldest.
        for (int i = 1; i <= 25; i++) {
            transaction(i, "Payment " + i, "D", i + ".00", "R" + (200 + i));
        }
        phone.click(R.id.button_history);
        phone.enterPin(Wallet.PIN);
        ListView rows = (ListView) phone.top(MainFragmentActivity.class).findViewById(R.id.list_view_history);
        // The first page holds 20 of the 25 rows.
        assertEquals(20, rows.getCount());
        // Selecting the last row and then sending a drag and a release triggers the list's
        // end-of-scroll check, which asks for the next page.
        rows.setSelection(19);
        phone.settle();
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        phone.settle();
        // The second page adds the remaining 5 rows, ending with the oldest one.
        assertEquals(25, rows.getCount());
        assertEquals("Payment 25", ((TextView) rows.getAdapter().getView(24, null, rows).findViewById(R.id.tv_history_detail)).getText().toString());
    }

    @Test
    public void readMyInbox() {
        home();
        Bundle push = new Bundle();
        push.putString("type", "S");
        push.putString("goTo", "I");
        push.putString("sendTime", String.valueOf(System.currentTimeMillis()));
        push.putString("payload", "You received Rs 50.00 (05/06 10:30)");
        // The service is built and created by Robolectric and its message handler is called
        // directly with a message built from the bundle.
        Robolectric.buildService(FcmIntentService.class).create().get().onMessageReceived(new RemoteMessage(push));
        phone.drawer(MainFragmentActivity.FRAGMENT_MESSAGES);
        ListView messages = (ListView) phone.top().findViewById(R.id.list_view);
        assertEquals(1, messages.getCount());
        View row = messages.getAdapter().getView(0, null, messages);
        assertTrue(((TextView) row.findViewById(R.id.text_messages_body)).getText().toString().contains("You received Rs 50.00"));
    }

    @Test
    public void openTheRewardsPage() {
        home();
        phone.click(R.id.button_offers);
        // The rewards page opens the English URL.
        assertEquals(UrlConstants.REWARD_URL_EN, loadedUrl(RewardsWebViewActivity.class));
    }

    @Test
    public void seeTheAppVersion() {
        home();
        phone.drawer(MainFragmentActivity.FRAGMENT_ABOUT);
        String version = CommonUtilities.getClientCurrentVersion(RuntimeEnvironment.getApplication());
        assertTrue(phone.dialogText(R.id.tv_version).contains(version));
    }

    @Test
    public void watchTheTutorialAgain() {
        home();
        // Cleared first, so the assertion shows that skipping the tutorial writes the flag again.
        PreferenceUtilities.saveBooleanToPref(RuntimeEnvironment.getApplication(), PreferenceConstants.SHARE_PREF_READ_TUTORIAL_KEY, false);
        phone.drawer(MainFragmentActivity.FRAGMENT_HELP);
        phone.click(R.id.button_help_tutorial);
        phone.top(TutorialActivity.class);
        phone.click(R.id.button_activity_tutorial_skip);
        phone.top(MainFragmentActivity.class);
        // The default is false, so the flag is true only if the app stored it.
        assertTrue(PreferenceUtilities.getBooleanFromPref(RuntimeEnvironment.getApplication(), PreferenceConstants.SHARE_PREF_READ_TUTORIAL_KEY, false));
    }

    @Test
    public void readTheFaq() throws Exception {
        home();
        phone.drawer(MainFragmentActivity.FRAGMENT_HELP);
        phone.click(R.id.button_help_faq);
        assertEquals("FAQ", loadedTitle(FaqWebViewActivity.class));
    }

    @Test
    public void checkTheFees() throws Exception {
        home();
        phone.drawer(MainFragmentActivity.FRAGMENT_HELP);
        phone.click(R.id.button_service_charge);
        assertEquals("Fees", loadedTitle(FeeWebViewActivity.class));
    }

    @Test
    public void contactCustomerService() {
        home();
        phone.drawer(MainFragmentActivity.FRAGMENT_HELP);
        phone.click(R.id.button_help_email);
        // The mail intent arrives wrapped in a chooser, inside EXTRA_INTENT.
        Intent mail = last().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@helpdesk.example", mail.getData().getSchemeSpecificPart());
        phone.click(R.id.button_help_call);
        assertEquals(Intent.ACTION_DIAL, last().getAction());
        assertEquals("tel:5550", last().getDataString());
    }

    @Test
    public void readTheTermsAndThePrivacyPolicy() throws Exception {
        home();
        phone.drawer(MainFragmentActivity.FRAGMENT_TERMS_POLICIES);
        phone.click(R.id.button_tnp_terms);
        assertEquals("Terms and Conditions", loadedTitle(TermsWebViewActivity.class));
        // Goes back to the terms and policies page before the second button.
        phone.back();
        phone.click(R.id.button_tnp_policy);
        assertEquals("Privacy Policy", loadedTitle(PolicyWebViewActivity.class));
    }

    // ---------------------------------------------------------------- the user's steps

    /** The usual paired wallet, started from the launcher up to the home page. */
    private Wallet home() {
        // Each call pairs a new wallet on the server and relaunches the app from the launcher.
        wallet = Wallet.paired(backend.server);
        phone.launch();
        phone.top(MainFragmentActivity.class);
        return wallet;
    }

    /** The home page, with card face F8 ready on the server; gives the card field the downloads send. */
    private String homeWithCardFaceF8() {
        home();
        backend.server.addCardFace("F8", 0xAA5522).ready = true;
        // Builds the card field from the card's serial and masked PAN, using the app's own
        // CardInfoImplPC.
        return new CardInfoImplPC(wallet.card.serial, wallet.card.maskedPan).getRsaEncryptedCardInfoV2();
    }

    /** A past transaction on the server, days ago. */
    private void transaction(int daysAgo, String description, String dcIndi, String amount, String reference) {
        Account.Transaction t = new Account.Transaction();
        // daysAgo * DAY is long arithmetic, so ages above about 24 days do not overflow.
        t.time = System.currentTimeMillis() - daysAgo * DAY;
        t.description = description;
        t.dcIndi = dcIndi;
        t.amount = new BigDecimal(amount);
        t.currency = "MUR";
        t.type = "P";
        t.reference = reference;
        wallet.account.transactions.add(t);
    }

    private String text(int id) {
        // The id can be either a string resource or a view id; its resource type name decides
        // which lookup is used.
        if (phone.top().getResources().getResourceTypeName(id).equals("string")) {
            return phone.top().getString(id);
        }
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    private Intent last() {
        // The last intent sent outside the app; this throws if none has been sent.
        return phone.outsideIntents().get(phone.outsideIntents().size() - 1);
    }

    private String loadedUrl(Class<? extends Activity> page) {
        // The Robolectric shadow keeps the last URL the WebView was asked to load.
        return shadowOf((WebView) phone.top(page).findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The title of the page the screen's web view loaded, fetched as the web view would. */
    private String loadedTitle(Class<? extends Activity> page) throws Exception {
        String html = new String(new URL(loadedUrl(page)).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The DOTALL flag lets .* cross line breaks; the greedy prefix keeps the last <title>
        // element, and if there is none, replaceFirst returns the whole HTML unchanged.
        return html.replaceFirst("(?s).*<title>(.*)</title>.*", "$1");
    }
}
