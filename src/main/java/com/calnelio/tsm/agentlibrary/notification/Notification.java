package com.calnelio.tsm.agentlibrary.notification;

/**
 * Told how a personalisation session proceeds and how it ends.
 */
public interface Notification {

    /**
     * @param resultCode the end state: 10 when the server reports success, 0 when the session
     *            ended without a result code, 1 for a connection failure, 1000 and above for
     *            fatal errors, or the server's own result code.
     */
    void notifyEnd(int resultCode);

    /**
     * @param progress the percentage of the announced commands played on the secure element.
     */
    void notifyProgress(int progress);
}
