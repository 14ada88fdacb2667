package com.calnelio.tsm.agentlibrary.proxy;

final class Session {

    /** The URL for the current HTTP request. */
    String url;
    /** The HOST header value. */
    String host;
    /** The X-Admin-From header value. */
    String adminFrom;
    /** Value the countdown is reset to when a new URL is used. */
    long initialCountdown;
    /** Checked together with the countdown to decide whether a failed request is resumed. */
    long countdownThreshold;
    /** HTTP session failure retries countdown. */
    long countdown;
    /** Indicates the current session loop index. */
    int loopCount;

    Session() {
        reset();
    }

    /**
     * A countdown of -1 keeps execute's loop from running until a caller sets it. loopCount is not
     * touched here.
     */
    final void reset() {
        url = "";
        initialCountdown = -1;
        adminFrom = "";
        initialCountdown = -1;
        countdownThreshold = -1;
        host = "";
        countdown = -1;
    }
}
