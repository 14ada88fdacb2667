package com.dortenor.tapandgo.host;

import android.nfc.NfcAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The NFC controller of a phone that still has Android Beam (Android 15, the host's system, has
 * none): Beam is on once the user switches it on.
 */
@Implements(NfcAdapter.class)
public class BeamNfcAdapter extends ShadowNfcAdapter {
    public boolean beam;

    @Implementation
    protected boolean isNdefPushEnabled() {
        return beam;
    }
}
