package com.dortenor.tapandgo.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;
import com.dortenor.tapandgo.simcard.handler.CRSHandler;
import com.dortenor.tapandgo.simcard.handler.MPPHandler;
import com.dortenor.tapandgo.simcard.model.BasePinVerificationResult.PinVerificationStatus;
import com.dortenor.tapandgo.simcard.model.Card;
import com.dortenor.tapandgo.simcard.model.HktWalletPinVerificationResult;
import com.dortenor.tapandgo.simcard.model.MPPCardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simalliance.openmobileapi.SEService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SIM handlers' reading of the applets' answers, with the TSM layer's TLV
 * parser under them.
 */
@RunWith(RobolectricTestRunner.class)
public class SimCardRulesTest {

    /** "12345600": the typed digits and "00", in hex as the wallet PIN applet takes it. */
    private static final String PIN = "3132333435363030";
    private static final String WRONG_PIN = "3939393939393030";

    /** Through the wallet PIN controller and the SIM, as the start page checks the PIN. */
    @Test
    public void walletPinRefusalsGiveTheTriesLeftThenBlocked() {
        WalletPinControllerImpl pins = new WalletPinControllerImpl();
        pins.setSeService(new SEService(RuntimeEnvironment.getApplication(), null));
        assertTrue(pins.resetPin(PIN));
        HktWalletPinVerificationResult wrong = pins.verifyPin(WRONG_PIN);
        assertEquals(PinVerificationStatus.VERIFY_FAIL + " 2", wrong.getStatus() + " " + wrong.getRetryRemain());
        pins.verifyPin(WRONG_PIN);
        pins.verifyPin(WRONG_PIN);
        assertEquals(PinVerificationStatus.PIN_BLOCKED, pins.verifyPin(PIN).getStatus());
    }

    /** One row per 61 entry (AID, activation state, priority); 6310 asks for the next page, 6a88 means none. */
    @Test
    public void crsCardListGivesOneRowPerEntryAndAsksForMoreOn6310() {
        List<Card> cards = new ArrayList<Card>();
        String answer = tlv("61", tlv("4f", "a0000000041010aa55991101") + tlv("9f70", "0701") + tlv("81", "01"))
                + tlv("61", tlv("4f", "a0000000043060") + tlv("9f70", "0700") + tlv("81", "02")) + "6310";
        assertTrue(CRSHandler.convertGetCardResponseToCardList(cards, answer));
        StringBuilder rows = new StringBuilder();
        for (Card card : cards) {
            rows.append(card.getAid().toLowerCase()).append(' ').append(card.getActiveState()).append(';');
        }
        assertEquals("a0000000041010aa55991101 01;a0000000043060 00;", rows.toString());

        cards.clear();
        assertFalse(CRSHandler.convertGetCardResponseToCardList(cards, "6a88"));
        assertTrue(cards.isEmpty());
    }

    /** DF03's masked PAN shows with * for X and no spaces; a full PAN (5A) replaces it, masked by the app. */
    @Test
    public void cardDetailTakesTheMaskedPanFromDf03UnlessTheFullPanIsThere() {
        String details = tlv("5f24", "251231") + tlv("df03", ascii("XXXX XXXX XXXX 0009"));
        MPPCardData masked = MPPHandler.handleCardDetail(bytes(tlv("df47", details) + "9000"));
        assertEquals("251231 ************0009 null", masked.getExpiryDate() + " " + masked.getMaskedPAN() + " " + masked.getFullPAN());

        MPPCardData full = MPPHandler.handleCardDetail(bytes(tlv("df47", details + tlv("5a", "5413330000000009")) + "9000"));
        assertEquals("541333******0009 5413330000000009", full.getMaskedPAN() + " " + full.getFullPAN());

        assertNull(MPPHandler.handleCardDetail(bytes("6a88")));
    }

    /** The storage applet holds 61{01 reader info, 02 PUK counter}; each read gives back its own part. */
    @Test
    public void storageReadsGiveTheReaderInfoAndThePukCounterWritten() {
        MemoryStorage storage = new MemoryStorage();
        assertTrue(storage.writeDataForSmartcardReaderAndPUKCounter("aabb", 7));
        assertTrue(storage.writePUKCounter(6));
        assertEquals("aabb 6", storage.readDataForSmartcardReader().toLowerCase() + " " + storage.readPUKCounter());
    }

    /** The first write after activation finds no counter yet and stores the full PUK tries. */
    @Test
    public void storageFirstReaderInfoWriteStoresTheFullPukTries() {
        MemoryStorage storage = new MemoryStorage();
        assertTrue(storage.writeDataForSmartcardReader("aabb"));
        assertEquals("aabb 10", storage.readDataForSmartcardReader().toLowerCase() + " " + storage.readPUKCounter());
    }

    /** The storage applet's memory, as a fresh card holds it: empty until written. */
    private static class MemoryStorage extends StorageControllerImpl {
        private String stored = "00";

        @Override
        public boolean writeData(String offset, String storeData) {
            stored = storeData;
            return true;
        }

        @Override
        public String readData(String offset, String dataLength) {
            return stored;
        }
    }

    private static String tlv(String tag, String value) {
        return tag + HexUtilities.intToOneByteHexString(value.length() / 2) + value;
    }

    private static String ascii(String text) {
        return HexUtilities.byteArrayToHexString(text.getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] bytes(String hex) {
        return HexUtilities.hexStringToByteArray(hex);
    }
}
