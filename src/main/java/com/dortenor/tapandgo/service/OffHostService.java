package com.dortenor.tapandgo.service;

import android.content.Intent;
import android.nfc.cardemulation.OffHostApduService;
import android.os.IBinder;

/**
 * The wallet's tap-and-pay entry for the system's payment settings. The payment applet on the SIM
 * answers the terminal itself, so no APDU reaches this service.
 */
public class OffHostService extends OffHostApduService {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
