/*
 * Collects the fields parsed from one server response and reads a script body.
 * HttpProxy.parseResponse fills the header fields and calls readBody only for script content.
 * HttpProxy then reads nextUri, contentKind and resultCode to steer its loop. nextUri must be
 * filled before readBody, which depends on it.
 */
package com.calnelio.tsm.agentlibrary.proxy;

import com.calnelio.tsm.common.utils.CommonUtils;

import java.io.IOException;

/**
 * Holds the fields parsed from an HTTP response of the server.
 */
class ProxyResult implements AgentResultCodes {

    private static final String TAG = ProxyResult.class.getName();
    int statusCode = -1;
    String nextUri = "";
    String contentType;
    String protocol = "";
    String targetedApplication = "";
    String displayTitle = "";
    String displayText = "";
    String instanceAid = "";
    String soId = "";
    String logoUri = "";
    int bodyLength = 0;
    /**
     * Stays -1 until parseResponse picks 0, 1 or 2.
     */
    int contentKind = -1;
    /**
     * Stays -1 unless X-GTO-ResultCode holds a number; execute ignores -1.
     */
    int resultCode = -1;
    int totalApdu = 0;
    private String unusedText = "";
    private String reservedText = "";
    private long unusedLong = -1;

    byte body[];

    ProxyResult() {
        CommonUtils.clearData(body);
        body = null;
    }

    /**
     * Reads the body of the response.
     *
     * @return -1 if the body is consistent, otherwise the error state.
     */
    final int readBody(HttpResponseWrapper response) {
        // Compares Content-Length with the bytes actually read. -1 means the length is unknown,
        // and any body is accepted. A positive length must match exactly; for example 10 announced
        // and 9 read gives error 1. A length of 0 or no entity counts as no body, which is only
        // consistent when a next URI follows; otherwise the result is 1023.
        long contentLength = 0;
        if (response.response.getEntity() == null) {
            contentLength = 0;
        } else {
            contentLength = response.response.getEntity().getContentLength();
        }

        int errorType = -1;

        if (contentLength > 0 || contentLength == -1) {
            try {
                body = response.readBody();

                if (body != null) {
                    if ((contentLength <= 0) || (body.length == contentLength)) {
                        errorType = -1;
                    } else {
                        errorType = 1;
                    }

                    bodyLength = body.length;
                }

            } catch (IOException e) {
                errorType = 1;
            }
        } else // no body announced
        {
            if (nextUri.equals("")) {
                errorType = 1023;
            } else {
                errorType = -1;
            }
        }

        return errorType;
    }
}
