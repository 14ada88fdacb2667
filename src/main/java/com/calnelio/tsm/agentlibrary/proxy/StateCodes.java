package com.calnelio.tsm.agentlibrary.proxy;

/**
 * The one table of session states (see AgentResultCodes for their meaning).
 */
final class StateCodes {

    private static final StateCodes INSTANCE = new StateCodes();

    private StateCodes() {
    }

    static StateCodes getInstance() {
        return INSTANCE;
    }
}
