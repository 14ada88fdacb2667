package com.dortenor.tapandgo.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.BasePinVerificationResult.PinVerificationStatus;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;
import com.sylatix.impl.android.MMPPUIAndroidConfigurator;
import com.sylatix.payment.cld.Background;
import com.sylatix.payment.impl.MobilePaypassV1Impl;
import com.sylatix.secureelement.SecureElementConnexion;
import com.sylatix.secureelement.SecureElementController;
import com.sylatix.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Issue 4 (parts 02/03): the commands the payment application sends to the SIM's payment applet
 * and how it reads the answers, through MPPControllerImpl as the SIM screens call it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureElementRulesTest {

    private static final String AID = "A0000000041010AA55991101";

    private final ScriptedApplet applet = new ScriptedApplet();
    private MobilePaypassV1Impl payment;
    private MPPControllerImpl mpp;

    /** The payment application as EngineFactory makes it once the secure element service is connected. */
    @Before
    public void paymentApplication() throws Exception {
        MMPPUIAndroidConfigurator.configure(RuntimeEnvironment.getApplication());
        payment = new MobilePaypassV1Impl(AID, applet);
        mpp = new MPPControllerImpl();
        mpp.setMPPApplication(payment);
        applet.sent.clear();
    }

    /** The screens send the typed digits and "00"; 4 to 12 bytes go in plain, anything else is refused unsent. */
    @Test
    public void pinVerifySendsThePinInPlainAndMapsTheAppletsAnswer() {
        applet.answers.put("00200080", "63C2");
        MPPPinVerificationResult wrong = mpp.verifyPIN(ascii("12345600"), false);
        assertEquals(Arrays.asList("00200080083132333435363030"), applet.sent);
        assertEquals(PinVerificationStatus.VERIFY_FAIL + " 2", wrong.getStatus() + " " + wrong.getRetryRemain());
        applet.answers.put("00200080", "6A83");
        assertEquals(PinVerificationStatus.PIN_BLOCKED, mpp.verifyPIN(ascii("12345600"), false).getStatus());
        applet.answers.put("00200080", "9000");
        assertEquals(PinVerificationStatus.VERIFY_SUCCESS, mpp.verifyPIN(ascii("12345600"), false).getStatus());

        applet.sent.clear();
        assertEquals(PinVerificationStatus.COMMAND_FAIL, mpp.verifyPIN(ascii("123"), false).getStatus());
        assertEquals(PinVerificationStatus.COMMAND_FAIL, mpp.verifyPIN(ascii("1234567890123"), false).getStatus());
        assertEquals(new ArrayList<String>(), applet.sent);
    }

    /** The answer must echo the tag; its one value byte is the tries left. */
    @Test
    public void pinTryCounterIsReadWithGetData() {
        applet.answers.put("80CA9F17", "9F1701039000");
        assertEquals(Integer.valueOf(3), mpp.getMPPPINRetryCount());
        assertEquals(Arrays.asList("80CA9F1700"), applet.sent);
        applet.answers.put("80CA9F17", "6A88");
        assertNull(mpp.getMPPPINRetryCount());
    }

    /** The card face is drawn from DF47's front side (E1); DF47 without one gives the bundled default face. */
    @Test
    public void cardLayoutIsReadFromDf47OrFallsBackToTheDefaultFace() throws Exception {
        applet.answers.put("80CADF47", "DF470E" + "5F2403251231" + "E106C104011E3C78" + "9000");
        Background front = payment.getCLD().getFrontSide().getCardBackground();
        assertEquals("1 1E3C78", front.getBackgroundType() + " " + Utils.getAsHexString(front.getBackgroundValue()));

        applet.answers.put("80CADF47", "DF4706" + "5F2403251231" + "9000");
        Background fallback = new MobilePaypassV1Impl(AID, applet).getCLD().getFrontSide().getCardBackground();
        assertEquals("4 card_default_front", fallback.getBackgroundType() + " "
                + new String(fallback.getBackgroundValue(), StandardCharsets.US_ASCII));
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The SIM's payment applet behind its connexion: it answers each command by the first bytes
     * given in answers (6D00, unknown instruction, otherwise) and keeps the commands sent.
     */
    private static class ScriptedApplet implements SecureElementConnexion {
        final Map<String, String> answers = new LinkedHashMap<String, String>();
        final List<String> sent = new ArrayList<String>();
        private boolean connected;

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isClosed() {
            return !connected;
        }

        @Override
        public SecureElementController getSecureElementController() {
            return null;
        }

        @Override
        public void closeConnection() {
            connected = false;
        }

        @Override
        public byte[] openConnection(byte[] selectCommand) {
            connected = true;
            return Utils.readHexString("9000");
        }

        @Override
        public byte[] sendAPDU(byte[] command) {
            String apdu = Utils.getAsHexString(command);
            sent.add(apdu);
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                if (apdu.startsWith(answer.getKey())) {
                    return Utils.readHexString(answer.getValue());
                }
            }
            return Utils.readHexString("6D00");
        }
    }
}
