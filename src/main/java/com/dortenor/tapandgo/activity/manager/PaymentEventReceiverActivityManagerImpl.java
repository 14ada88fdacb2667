/*
 * Turns an NFC transaction event intent into engine parameters and passes them to the payment
 * engine. getHCIParams reads the data and AID extras and falls back to the configured AID. Its
 * HCIParams is what processMPPNFCEvent hands to the static MainEngine call, with no checks of its
 * own.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;
import android.content.Intent;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.MainEngine;
import com.sylatix.engine.core.impl.HCIParams;
import com.sylatix.engine.views.MainView;
import com.sylatix.utils.Utils;

import javax.inject.Inject;

public class PaymentEventReceiverActivityManagerImpl extends AbstractActivityManagerImpl implements PaymentEventReceiverActivityManager {

    @Inject
    public PaymentEventReceiverActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * Read as com.sylatix.activity.MainActivity reads a transaction event: the AID extra as hex,
     * or the configured AID when the intent has none.
     */
    @Override
    public HCIParams getHCIParams(Intent intent) {
        byte[] aidBytes = intent.getByteArrayExtra("android.nfc.extra.AID");
        // Only a missing extra falls back to the configured AID; a present one, even an empty
        // array, is hex-encoded as it stands.
        String aid = aidBytes == null ? PropertiesManager.getInstance().getAID() : Utils.getAsHexString(aidBytes);
        // getByteArrayExtra returns null when the DATA extra is absent, so the HCIParams may carry
        // null data.
        return new HCIParams(intent.getByteArrayExtra("android.nfc.extra.DATA"), aid);
    }

    @Override
    public void processMPPNFCEvent(MainView mainView, HCIParams hciParams) {
        MainEngine.processNFCEvent(mainView, hciParams);
    }
}
