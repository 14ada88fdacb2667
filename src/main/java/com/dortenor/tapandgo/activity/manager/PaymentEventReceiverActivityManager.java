package com.dortenor.tapandgo.activity.manager;

import android.content.Intent;

import com.sylatix.engine.core.impl.HCIParams;
import com.sylatix.engine.views.MainView;

public interface PaymentEventReceiverActivityManager {

    /**
     * The AID and event data of an NFC transaction event intent.
     */
    HCIParams getHCIParams(Intent intent);

    /**
     * Hands the event to the payment engine of its AID; mainView hears about errors.
     */
    void processMPPNFCEvent(MainView mainView, HCIParams hciParams);
}
