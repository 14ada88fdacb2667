/*
 * Drives an admin session with the server as a loop of HTTP POST exchanges. execute takes the
 * current session from SessionManager and fills its X-Admin-From once. It then repeatedly calls
 * buildRequest and parseResponse, hands script bodies to processScript, and follows
 * X-Admin-Next-URI to the next URL. The fields reuseSession, resume, result and responseBody carry
 * state between passes: the previous result gives the next URL and content kind, and responseBody
 * becomes the next POST body. The inherited state field both steers the loop and reports its
 * outcome; 0 or any value of 1000 or more stops it.
 */
package com.calnelio.tsm.agentlibrary.proxy;

import android.text.TextUtils;

import com.calnelio.tsm.agentlibrary.notification.Notification;
import com.calnelio.tsm.agentlibrary.notification.UserInfo;
import com.calnelio.tsm.agentlibrary.notification.UserNotification;
import com.calnelio.tsm.common.utils.CommonUtils;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Internal class dedicated to communication with the server over HTTP.
 */
final class HttpProxy extends ProxyBase {

    private static final String TAG = HttpProxy.class.getName();

    /**
     * When false, the next pass follows result.nextUri instead of posting to the same URL again;
     * finally sets it false after every pass that did not end in state 1.
     */
    private boolean reuseSession = true;
    /**
     * When true, buildRequest adds X-Admin-Resume and clears the flag, so it applies to a single
     * request.
     */
    private boolean resume = false;
    /**
     * Last parsed response; buildRequest reads its contentKind, and execute reads its nextUri and
     * resultCode.
     */
    private ProxyResult result;
    /**
     * Script reply from processScript that buildRequest posts as the body of the next request.
     */
    private byte[] responseBody;
    private final StateCodes stateCodes = StateCodes.getInstance();

    HttpProxy(Configuration config, Notification notification, UserNotification userNotification) {
        super(config, notification, userNotification);
    }

    /**
     * Restores only the two retry flags; result and responseBody are left as they are.
     */
    @Override
    final void reset() {
        reuseSession = true;
        resume = false;
    }

    /**
     * Runs the session until state becomes 0, reaches 1000 or more, or the countdown goes
     * negative, then copies the server's result code into state when the run did not fail.
     */
    @Override
    final void execute() {
        Session session = SessionManager.getInstance().current;
        if (session == null) {
            state = 4;
            return;
        }
        state = 7;
        stateDetail = 0;

        reuseSession = true;
        resume = false;
        // X-Admin-From is read once per session. A failed read falls back to the empty string,
        // except that a PALProcessException that already set state to 1000 or more aborts the run.
        if (session.adminFrom.equals("")) {
            String name;
            try {
                name = readAdminFrom();
            } catch (SEException e) {
                name = "";
            } catch (PALProcessException apduEx) {
                if (state >= 1000) {
                    return;
                }

                name = "";
            }

            session.adminFrom = name;
        }

        session.loopCount = 0;
        // resume was cleared just above, so a new run always starts without a pending script
        // reply.
        if (!resume) {
            responseBody = null;
        }

        // The countdown of the session taken at start bounds the loop.
        while (session.countdown >= 0 && state != 0 && state < 1000) {
            // The session is fetched again on each pass; if none is current any more, the loop
            // ends with state 1042.
            Session current = SessionManager.getInstance().current;

            if (current == null) {
                state = 1042;
                break;
            }

            current.loopCount++;
            // Each pass starts from state 7, the value the catch blocks below test to tell an
            // unhandled failure from one that set its own state.
            state = 7;

            HttpRequestSession request = null;
            try {
                // After a pass that did not end in state 1, the next URL is resolved from the
                // current URL and the server's next URI. When a configuration exists, that URL
                // must pass the white list, otherwise the run stops with 1042.
                if (!reuseSession) {
                    if (result == null) {
                        state = 1023;
                        throw new PALProcessException("Empty URL\n");
                    }
                    String nextUrl = ProxyUtils.resolveUrl(current.url, result.nextUri);
                    if (configuration != null
                            && !WhiteListChecker.isWhiteListed(configuration, nextUrl, false)) {
                        state = 1042;
                        throw new PALProcessException("Next URI not white listed\n");
                    }
                    current.url = nextUrl;
                    // Moving to a new URL refills the countdown, so retries are counted per URL.
                    current.countdown = current.initialCountdown;
                }

                // build the request, then send it and parse the response
                request = buildRequest(current);

                //process result of sending
                if (current.url.equals("")) {
                    state = 1041;
                    throw new PALProcessException("Empty URL\n");
                }
                // parseResponse sends the request. A script body (contentKind 0) is run by
                // processScript, and its reply is kept for the next POST; any other kind leaves no
                // body to send.
                result = parseResponse(request);
                if (result.contentKind == 0) {
                    responseBody = processScript(result);
                } else {
                    responseBody = null;
                }

                // An empty next URI is the normal end of a session: state 0 is set, and the
                // exception only jumps to finally.
                if (result.nextUri.equals("")) {
                    state = 0;
                    throw new PALProcessException("Next URI empty");
                }

            } catch (PALProcessException e) {
                // Failures that left state at 7 become 1042; a state already set by the failing
                // step, such as 1 or 1020, is kept.
                if (state != 0 && state != 1 && state == 7) {
                    state = 1042;
                }
            } catch (Exception e) {
                if (state != 0 && state != 1 && state == 7) {
                    state = 1042;
                }
            } finally {
                // State 1 comes from connection, request-building and unexpected-status failures.
                // It uses up one countdown step. While ProxyUtils.canRetry allows, the same URL is
                // posted again with X-Admin-Resume and the kept script reply.
                if (state == 1) {
                    if (ProxyUtils.canRetry(current.countdown, current.countdownThreshold)) {
                        reuseSession = true;
                        resume = true;
                        state = 7;
                    }

                    current.countdown--;
                } else {
                    // Any other outcome makes the next pass follow result.nextUri.
                    reuseSession = false;
                }

                // The request's client and connection manager are closed after every pass,
                // whatever the outcome.
                CommonUtils.closeClosable(request);
            }

            // A pending script stops the loop with state 1100 and detail 3, and the flag is
            // cleared for the next run.
            if (scriptPending) {
                state = 1100;
                stateDetail = 3;
                scriptPending = false;
            }
        }

        // Only a run that did not end in state 1 or in 1000 and above takes X-GTO-ResultCode as
        // its final state. The -1 default, kept when the header is missing or not a number, leaves
        // state unchanged.
        if (result != null && result.resultCode != -1
                && state != 1 && state < 1000) {
            state = result.resultCode;
        }

        // The script reply is passed to CommonUtils.clearData and released, so no body carries
        // into a later run.
        CommonUtils.clearData(responseBody);
        responseBody = null;
    }

    /**
     * Sends the request through the inherited send and copies the headers into a new ProxyResult.
     * It passes any display information to the user notification, then checks the status code,
     * protocol and content type and reads a script body. Failures found here set state before
     * throwing: 1020 for 3xx and 4xx, 1021 for a wrong protocol, 1022 for a wrong content type,
     * the readBody error for a bad body, and 1 for header read errors or any other status.
     */
    @Override
    final ProxyResult parseResponse(HttpRequestSession session) throws PALProcessException {
        HttpResponseWrapper response = send(session);
        // This local result is separate from the field; execute stores the returned object into
        // the field.
        ProxyResult result = new ProxyResult();
        int totalApdu;
        try {
            result.statusCode = response.response.getStatusLine().getStatusCode();
            result.nextUri = response.getHeader("X-Admin-Next-URI");
            result.protocol = response.getHeader("X-Admin-Protocol");
            result.contentType = response.getHeader("Content-Type");
            result.targetedApplication = ProxyUtils.normalizeHeaderValue(response.getHeader("X-Admin-Targeted-Application"));
            result.displayTitle = response.getHeader("X-GTO-DisplayTitle");
            result.displayText = response.getHeader("X-GTO-DisplayText");
            String totalApduStr = response.getHeader("X-GTO-TotalApdu");
            // A missing or non-numeric X-GTO-TotalApdu gives 0; for example "12" gives 12 and
            // "abc" gives 0.
            totalApdu = 0;
            if (!TextUtils.isEmpty(totalApduStr)) {
                try {
                    totalApdu = Integer.parseInt(totalApduStr);
                } catch (NumberFormatException e) {
                    // Simply ignore (we already initialized with "0").
                }
            }
            result.totalApdu = totalApdu;
            result.logoUri = response.getHeader("X-GTO-Logo");

            String resultCodeStr = response.getHeader("X-GTO-ResultCode");

            // getHeader returns the empty string for a missing header, which makes parseInt throw
            // and keeps resultCode at -1.
            try {
                result.resultCode = Integer.parseInt(resultCodeStr);
            } catch (NumberFormatException e) {
                // Keep the default result code.
            }

            result.instanceAid = response.getHeader("X-GTO-InstanceAID");
            result.soId = response.getHeader("X-GTO-SOID");
        } catch (IOException e) {
            state = 1;
            throw new PALProcessException("Connection error while reading the HTTP header fields.\n" + e);
        }

        final UserInfo userInfo = new UserInfo();

        // Empty header values are left unset in userInfo, so only fields the server actually sent
        // reach the user.
        if (!result.displayTitle.equalsIgnoreCase("")) {
            userInfo.setTitle(result.displayTitle);
        }

        if (!result.displayText.equalsIgnoreCase("")) {
            userInfo.setText(result.displayText);
        }

        if (!result.instanceAid.equalsIgnoreCase("")) {
            userInfo.setInstanceAID(result.instanceAid);
        }

        if (!result.soId.equalsIgnoreCase("")) {
            userInfo.setSoID(result.soId);
        }
        // A logo URI that does not parse is dropped without failing the exchange.
        if (!result.logoUri.equals("")) {
            try {
                userInfo.setLogoURI(new URI(result.logoUri));
            } catch (URISyntaxException e) {
                // An invalid logo URI is ignored.
            }
        }

        if (userNotification != null) {
            if (!userInfo.isEmpty()) {
                userNotification.notifyUserInfo(userInfo);
            }
        }

        //checks the HTTP header fields
        int statusCode = result.statusCode;
        // Any 3xx or 4xx status ends the session, since 1020 is at least 1000 and stops execute's
        // loop.
        if (statusCode >= 300 && statusCode < 500) {
            state = 1020;
            stateDetail = 1;
            throw new PALProcessException("Bad HTTP response status code (= " + statusCode + ")\n. The OTA session will be " +
                    "stopped.");
        }

        // Only 200 and 204 are accepted. Other codes outside 300 to 499, such as 201 or 500, set
        // state 1 and take execute's retry path.
        if (statusCode == 200 || statusCode == 204)
        {
            // Only a 200 reply must carry the expected X-Admin-Protocol; a 204 goes straight to
            // contentKind 2.
            if ((statusCode == 200)
                    && (!result.protocol.equals("globalplatform-remote-admin/1.0"))) {
                state = 1021;
                throw new PALProcessException("The field Admin-Protocol in the HTTP response is not consistent.\n = " +
                        result.protocol);
            } else {
                try {
                    // 0: script body, 1: user notification, 2: no body
                    int contentKind;
                    if (statusCode == 200) {
                        if (result.contentType.equals("application/vnd.globalplatform.card-content-mgt;version=1.0")) {
                            contentKind = 0;
                        } else if (result.contentType.equals("application/vnd.welrotec.user-notification/1.0")) {
                            contentKind = 1;
                        } else {
                            throw new PALProcessException("The field Content-Type in the HTTP response is not " +
                                    "consistent.\n = " + result.contentType);
                        }
                    } else // 204
                    {
                        contentKind = 2;
                    }
                    result.contentKind = contentKind;
                } catch (PALProcessException e) {
                    // Only an unknown content type on a 200 reply throws inside this block, so
                    // 1022 marks that case before rethrowing.
                    state = 1022;
                    throw e;
                }
            }

            // Only script bodies are read; a notification or 204 reply leaves body null, and
            // execute then has no reply to post.
            if (result.contentKind == 0) {
                int bodyErr = result.readBody(response);
                // readBody returns -1 for a usable body. 1023 means no body and no next URI, which
                // stops the loop. 1 means the body could not be read or its size differs from
                // Content-Length, which takes execute's retry path.
                if (bodyErr > 0) {
                    state = bodyErr;
                    if (bodyErr == 1023) {
                        throw new PALProcessException("The HTTP response is not consistent. The body is empty and there is no " +
                                "NEXT-URI\n");
                    } else {
                        throw new PALProcessException("Error while getting the body from the HTTP response.\n");
                    }
                }
            }
        } else {
            state = 1;
            throw new PALProcessException("Bad HTTP response status code (= " + statusCode + ")\n");
        }

        return result;
    }

    /**
     * Builds a new POST with its own DefaultHttpClient for session.url and adds the admin headers.
     * The body is picked from the fields: the pending script reply if any, else only a script
     * status after a notification, else an octet-stream content type with no body. Building errors
     * set state 1 and are rethrown as PALProcessException.
     */
    @Override
    final HttpRequestSession buildRequest(Session session) throws PALProcessException {
        if (session == null) {
            throw new PALProcessException("Session cannot be null");
        }

        HttpRequestSession request = null;
        try {
            request = new HttpRequestSession();
            String strUrl = session.url;

            try {
                URI uri = new URI(HttpSession.encodeSpaces(strUrl));
                request.request = new HttpPost(uri);
                request.client = new DefaultHttpClient();
                request.connectionManager = request.client.getConnectionManager();
            } catch (URISyntaxException e) {
                throw new IOException("Exception url: " + strUrl);
            }

            // The flag is copied before being cleared at the end, so X-Admin-Resume goes on this
            // one request only.
            boolean resume = this.resume;

            if (session.url.equals("")) {
                throw new PALProcessException("The URL for the request is empty.\n");
            }

            // URLs shorter than 4 characters are refused before any header is added.
            if (session.url.length() < 4) {
                throw new PALProcessException("The URL for the request is not consistent.\n");
            }

            //Header field user-agent
            if (!TextUtils.isEmpty("proxyMidlet")) {
                request.request.addHeader("user-agent", "proxyMidlet");
            }

            //Header field X-Admin-From
            String fromStr = session.adminFrom;
            // An empty or null X-Admin-From is sent as a single space, so the header is always
            // present.
            if (TextUtils.isEmpty(fromStr)) {
                fromStr = " ";
            }
            if (!TextUtils.isEmpty(fromStr) && !(fromStr.equals(""))) {
                request.request.addHeader("X-Admin-From", fromStr);
            }

            if (!TextUtils.isEmpty("globalplatform-remote-admin/1.0")) {
                request.request.addHeader("X-Admin-Protocol", "globalplatform-remote-admin/1.0");
            }

            String hostStr = session.host;
            TextUtils.isEmpty(hostStr);
            // Host is only set when the session holds a non-empty value.
            if (!TextUtils.isEmpty(hostStr) && !hostStr.equals("")) {
                request.request.addHeader("Host", hostStr);
            }

            if (resume) {
                TextUtils.isEmpty("true");
                if (!TextUtils.isEmpty("true")) {
                    request.request.addHeader("X-Admin-Resume", "true");
                }
            }

            // MMI id and version headers are sent only when the configuration provides non-empty
            // values.
            if (configuration != null) {
                MMIInfo mmiInfo = configuration.getMmiInfo();
                if (mmiInfo != null) {
                    String mmiId = mmiInfo.getMmiId();
                    String versionStr = mmiInfo.getMmiVersion();

                    TextUtils.isEmpty(mmiId);
                    if (!TextUtils.isEmpty(mmiId) && !mmiId.equals("")) {
                        request.request.addHeader("X-GTO-MMI-ID", mmiId);
                    }
                    TextUtils.isEmpty(versionStr);
                    if (!TextUtils.isEmpty(versionStr) && !versionStr.equals("")) {
                        request.request.addHeader("X-GTO-MMI-VERSION", versionStr);
                    }
                }
            }

            this.resume = false;
        } catch (IOException e) {
            state = 1;
            throw new PALProcessException("Error while constructing the next request.\n" + e);
        } catch (PALProcessException e) {
            state = 1;
            CommonUtils.closeClosable(request);
            throw new PALProcessException("Error while constructing the next request.\n" + e);
        }

        // The previous result's content kind picks the body; it is -1 before any response has been
        // parsed.
        int contentKind = result != null ? result.contentKind : -1;

        // A pending script reply is posted as a card-content-management response with script
        // status ok.
        if (responseBody != null) {
            TextUtils.isEmpty("ok");
            if (!TextUtils.isEmpty("ok")) {
                request.request.addHeader("X-Admin-Script-Status", "ok");
            }

            TextUtils.isEmpty("application/vnd.globalplatform.card-content-mgt-response;version=1.0");
            if (!TextUtils.isEmpty("application/vnd.globalplatform.card-content-mgt-response;version=1.0")) {
                request.request.addHeader("Content-Type", "application/vnd.globalplatform.card-content-mgt-response;version=1.0");
            }

            ByteArrayEntity entity = new ByteArrayEntity(responseBody);
            request.request.setEntity(entity);
        } else {
            // After a user notification only the script status is sent. In every other case,
            // including the first request, the POST carries no entity and is marked
            // application/octet-stream.
            if (contentKind == 1) {
                TextUtils.isEmpty("ok");
                if (!TextUtils.isEmpty("ok")) {
                    request.request.addHeader("X-Admin-Script-Status", "ok");
                }
            } else {
                TextUtils.isEmpty("application/octet-stream");
                if (!TextUtils.isEmpty("application/octet-stream")) {
                    request.request.addHeader("Content-Type", "application/octet-stream");
                }
            }
        }

        return request;
    }
}
