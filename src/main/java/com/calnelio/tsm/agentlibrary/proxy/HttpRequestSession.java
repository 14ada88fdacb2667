/*
 * HttpSession subtype that buildRequest creates for each outgoing POST.
 */
package com.calnelio.tsm.agentlibrary.proxy;

class HttpRequestSession extends HttpSession {

    private static final String TAG = HttpRequestSession.class.getName();

    public HttpRequestSession() {
    }
}
