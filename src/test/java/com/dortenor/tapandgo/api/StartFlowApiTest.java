package com.dortenor.tapandgo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dortenor.stubs.server.Card;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2;
import com.dortenor.tapandgo.api.model.CheckVersionResult;
import com.dortenor.tapandgo.api.model.GetCardFaceImageResultV2;
import com.dortenor.tapandgo.api.model.PrepareCardFaceResultV2;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.api.model.VerifyRegKeyResult;
import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.host.Wallet;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 8: the start flow's endpoints of the payment server stand-in, each through the app's own
 * API class: an answer on good input and a refusal the class maps.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowApiTest {

    @Rule
    public final Backend backend = new Backend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void versionCheckAsksForAnUpdateBelowTheMinimum() {
        CheckVersionResult current = new CheckVersionAPI("1.0").callAPI(app);
        assertEquals(CheckVersionResult.CheckVersionResultCode.SUCCESS, current.getResultCode());
        assertEquals("NA", current.getAppVersionChangeLevel());
        assertEquals(backend.server.baseUrl() + "/doc/tnc_en.html", current.getTandcUrlEng());
        backend.server.minAppVersion = "2.0";
        assertEquals("LX", new CheckVersionAPI("1.0").callAPI(app).getAppVersionChangeLevel());
    }

    @Test
    public void cardRecordOfAKnownCardOnly() {
        Wallet wallet = Wallet.onServer(backend.server, "23057000009", "1000000009", "5413330000000009", "0.00");
        wallet.account.accountType = "CLASSIC";
        CheckCardRecordResultV2 record = cardRecord(wallet.card.serial);
        assertEquals(CheckCardRecordResultV2.CheckCardRecordResultCode.SUCCESS, record.getResultCode());
        assertEquals(CheckCardRecordResultV2.AccountType.CLASSIC, record.getAccountType());
        assertEquals(true, record.isActivated());
        assertEquals("23057000009", record.getMsisdn());
        assertEquals(CheckCardRecordResultV2.CheckCardRecordResultCode.NOT_FOUND, cardRecord("1999999999").getResultCode());
    }

    @Test
    public void regKeyMustBeTheOnePairedWithThisDevice() {
        Card card = Wallet.paired(backend.server).card;
        String sn = CommonUtilities.encryptData(card.serial);
        String device = CommonUtilities.getDeviceId(app);
        assertEquals(VerifyRegKeyResult.VerifyRegKeyResultCode.SUCCESS, new VerifyRegKeyAPI(sn, card.regKey, device).callAPI(app).getResultCode());
        assertEquals(VerifyRegKeyResult.VerifyRegKeyResultCode.PASSWORD_INCORRECT,
                new VerifyRegKeyAPI(sn, "RK-ELSEWHERE", device).callAPI(app).getResultCode());
    }

    @Test
    public void pushTokenIsStoredForAKnownCardOnly() {
        Card card = Wallet.paired(backend.server).card;
        UpdatePushNotificationResult stored = new UpdatePushNotificationAPI("PC", "push-1", CommonUtilities.encryptData(card.serial),
                card.serial, null).callAPI(app);
        assertEquals(UpdatePushNotificationResult.UpdatePushNotificationResultCode.SUCCESS, stored.getResultCode());
        assertEquals("push-1", card.pushToken);
        assertEquals(UpdatePushNotificationResult.UpdatePushNotificationResultCode.NOT_FOUND,
                new UpdatePushNotificationAPI("PC", "push-2", CommonUtilities.encryptData("1999999999"), null, null).callAPI(app).getResultCode());
    }

    @Test
    public void cardInfoOfAKnownCardOnly() {
        Wallet wallet = Wallet.paired(backend.server);
        CardInfoResultV2 info = cardInfo(wallet.card);
        assertEquals(CardInfoResultV2.CardInfoResultCode.SUCCESS, info.getResultCode());
        assertEquals(wallet.account.accountId, info.getAccountId());
        assertEquals("MUS", info.getNationality());
        wallet.card.activated = false;
        assertEquals(CardInfoResultV2.CardInfoResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION, cardInfo(wallet.card).getResultCode());
        assertEquals(CardInfoResultV2.CardInfoResultCode.PROFILE_NOT_FOUND,
                new CardInfoApiV2(CommonUtilities.rsaEncryptData("PC", "1999999999", "541333******0001"), now()).callAPI(app).getResultCode());
    }

    @Test
    public void cardFaceIsPreparedThenDownloadedAndOldRequestsAreRefused() {
        Card card = Wallet.paired(backend.server).card;
        backend.server.addCardFace("F1", 0x3366CC);
        String enc = CommonUtilities.rsaEncryptData("PC", card.serial, card.maskedPan);
        assertNull(new GetCardFaceImageApiV2(enc, "F1", "F", now()).callAPI(app));
        assertEquals(PrepareCardFaceResultV2.PrepareCardFaceResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
                new PrepareCardFaceApiV2(enc, "F1", "1000").callAPI(app).getResultCode());
        assertEquals(PrepareCardFaceResultV2.PrepareCardFaceResultCode.SUCCESS, new PrepareCardFaceApiV2(enc, "F1", now()).callAPI(app).getResultCode());
        GetCardFaceImageResultV2 image = new GetCardFaceImageApiV2(enc, "F1", "F", now()).callAPI(app);
        assertEquals(GetCardFaceImageResultV2.GetCardFaceImageResultCode.SUCCESS, image.getResultCode());
        assertEquals(0xFF3366CC, image.getCardFaceImage().getPixel(10, 10));
    }

    private CheckCardRecordResultV2 cardRecord(String serial) {
        return new CheckCardRecordApiV2("PC", CommonUtilities.rsaEncryptData("PC", serial), CheckCardRecordApiV2.SMS_LANGUAGE_ENGLISH,
                CommonUtilities.getDeviceId(app), CheckCardRecordApiV2.NEED_OTP_NO, now()).callAPI(app);
    }

    private CardInfoResultV2 cardInfo(Card card) {
        return new CardInfoApiV2(CommonUtilities.rsaEncryptData("PC", card.serial, card.maskedPan), now()).callAPI(app);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }
}
