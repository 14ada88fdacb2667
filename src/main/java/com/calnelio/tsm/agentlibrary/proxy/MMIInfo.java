package com.calnelio.tsm.agentlibrary.proxy;

/**
 * The calling application as it names itself to the server (X-GTO-MMI-ID and X-GTO-MMI-VERSION).
 */
public class MMIInfo {

    private final String mmiId;
    private final String mmiVersion;

    public MMIInfo(String mmiId, String mmiVersion) {
        this.mmiId = mmiId;
        this.mmiVersion = mmiVersion;
    }

    public String getMmiId() {
        return mmiId;
    }

    public String getMmiVersion() {
        return mmiVersion;
    }
}
