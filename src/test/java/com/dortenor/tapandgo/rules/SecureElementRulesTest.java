package com.dortenor.tapandgo.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.BasePinVerificationResult.PinVerificationStatus;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;
import com.sylatix.configuration.PropertiesManager;
import com.sylatix.impl.android.MMPPUIAndroidConfigurator;
import com.sylatix.impl.secureelement.AndroidSecureElementConnexionFactory;
import com.sylatix.impl.secureelement.AndroidSecureElementControler;
import com.sylatix.impl.secureelement.AndroidSecureElementSelector;
import com.sylatix.payment.TimeoutListener;
import com.sylatix.payment.cld.Background;
import com.sylatix.payment.impl.MobilePaypassV1Impl;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.SecureElementConnexionFactory;
import com.sylatix.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simalliance.openmobileapi.SEService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The commands the payment application sends to the SIM's payment applet
 * and how it reads the answers, through MPPControllerImpl as the SIM screens call it, on the SIM.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureElementRulesTest {

    private static final String AID = "A0000000041010AA55991101";

    private MobilePaypassV1Impl payment;
    private MPPControllerImpl mpp;

    /** The payment application as EngineFactory makes it once the secure element service is connected. */
    @Before
    public void paymentApplication() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MMPPUIAndroidConfigurator.configure(app);
        SecureElementConnexionFactory.setInstance(new AndroidSecureElementConnexionFactory());
        AndroidSecureElementControler sim = new AndroidSecureElementControler(new SEService(app, null).getReaders()[0]);
        payment = new MobilePaypassV1Impl(AID, SecureElementConnexionFactory.getInstance().getSecureElementConnexion(sim));
        mpp = new MPPControllerImpl();
        mpp.setMPPApplication(payment);
    }

    /**
     * The screens send the typed digits and "00" in plain; under 4 bytes is refused unsent. GET DATA
     * 9F17's one value byte is the tries left.
     */
    @Test
    public void pinVerifySendsThePinInPlainAndMapsTheAppletsAnswer() {
        assertTrue(mpp.resetPIN(ascii("12345600"), ascii("00000000")));
        assertEquals(PinVerificationStatus.VERIFY_SUCCESS, mpp.verifyPIN(ascii("12345600"), false).getStatus());
        MPPPinVerificationResult wrong = mpp.verifyPIN(ascii("99999900"), false);
        assertEquals(PinVerificationStatus.VERIFY_FAIL + " 2", wrong.getStatus() + " " + wrong.getRetryRemain());
        assertEquals(PinVerificationStatus.COMMAND_FAIL, mpp.verifyPIN(ascii("123"), false).getStatus());
        assertEquals(Integer.valueOf(2), mpp.getMPPPINRetryCount());
        mpp.verifyPIN(ascii("99999900"), false);
        mpp.verifyPIN(ascii("99999900"), false);
        assertEquals(PinVerificationStatus.PIN_BLOCKED, mpp.verifyPIN(ascii("12345600"), false).getStatus());
    }

    /** The card face is drawn from DF47's front side (E1). */
    @Test
    public void cardLayoutIsReadFromDf47() {
        Background front = payment.getCLD().getFrontSide().getCardBackground();
        assertEquals("1 1E3C78", front.getBackgroundType() + " " + Utils.getAsHexString(front.getBackgroundValue()));
    }

    /** A dual-tap countdown cancelled and started again within its first second ticks only the new listener. */
    @Test
    public void restartedCountdownTicksOnlyTheNewListener() throws Exception {
        List<Integer> oldTicks = Collections.synchronizedList(new ArrayList<Integer>());
        CountDownLatch oldTicked = new CountDownLatch(1);
        CountDownLatch newTicked = new CountDownLatch(1);
        payment.startDualTapTimer(listener(oldTicks, oldTicked));
        assertTrue(oldTicked.await(2, TimeUnit.SECONDS));
        payment.cancelTimer(false);
        payment.startDualTapTimer(listener(new ArrayList<Integer>(), newTicked));
        assertTrue(newTicked.await(2, TimeUnit.SECONDS));
        payment.cancelTimer(false);
        assertEquals(1, oldTicks.size());
    }

    /** A secure element whose PPSE AID is not configured is a card error, not a controller with no PPSE. */
    @Test(expected = CardException.class)
    public void secureElementWithoutPpseAidIsACardError() throws Exception {
        String ppseAid = PropertiesManager.getInstance().getPPSE_AID();
        PropertiesManager.getInstance().setPPSE_AID(null);
        try {
            new AndroidSecureElementSelector(new SEService(RuntimeEnvironment.getApplication(), null))
                    .getDefaultSecureElement().getHighestPrioritytPayementAID();
        } finally {
            PropertiesManager.getInstance().setPPSE_AID(ppseAid);
        }
    }

    private static TimeoutListener listener(final List<Integer> ticks, final CountDownLatch ticked) {
        return new TimeoutListener() {
            public void tick(int seconds) { ticks.add(seconds); ticked.countDown(); }
            public void timeOutEvent(boolean error) { }
            public void timeOutEventwithError() { }
        };
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
