package com.calnelio.tsm.agentlibrary.proxy;

/**
 * What a personalisation session needs: the secure element connection to play the scripts on,
 * the server URL to start from ("%s" stands for the user id), the hosts the server may send the
 * session on to (none: any host) and the calling application.
 */
public class Configuration {

    private final String terminalId;
    private final String defaultURL;
    private final String[] whiteList;
    private final MMIInfo mmiInfo;

    public Configuration(String terminalId, String defaultURL, String[] whiteList, MMIInfo mmiInfo) {
        this.terminalId = terminalId;
        this.defaultURL = defaultURL;
        this.whiteList = whiteList;
        this.mmiInfo = mmiInfo;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getDefaultURL() {
        return defaultURL;
    }

    public String[] getWhiteList() {
        return whiteList;
    }

    public MMIInfo getMmiInfo() {
        return mmiInfo;
    }
}
