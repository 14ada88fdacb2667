package com.calnelio.tsm.agentlibrary.proxy;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;

/**
 * Holds an HTTP POST request together with its client and connection manager.
 */
class HttpSession implements Closeable {

    private static final String TAG = HttpSession.class.getName();

    ClientConnectionManager connectionManager;

    HttpPost request;
    HttpClient client;

    public HttpSession() {
    }

    /**
     * Every space becomes "%20", e.g. "a b c" gives "a%20b%20c"; other characters are left
     * untouched.
     */
    static String encodeSpaces(String url) {
        int spaceOccIndex;
        for (; (spaceOccIndex = url.indexOf(" ")) != -1; ) {
            url = url.substring(0, spaceOccIndex) + "%20" + url.substring(spaceOccIndex + 1);
        }

        return url;
    }

    /**
     * Sends the HTTP request with the client and wraps the response.
     *
     * @return The wrapped response, or null if a protocol error occurred.
     * @throws java.io.IOException            If sending the request fails.
     * @throws PALProcessException If the client returns no response.
     */
    public final HttpResponseWrapper execute() throws IOException, PALProcessException {
        // A ClientProtocolException is logged and null returned; an IOException propagates to the
        // caller.
        HttpResponseWrapper response = null;
        try {
            //sending http request and getting response
            HttpResponse httpResponse = client.execute(request);

            //validating response
            response = new HttpResponseWrapper(httpResponse);
        } catch (ClientProtocolException e) {
            Log.d(TAG, "sendRequest Exception ", e);
        }

        return response;
    }

    @Override
    public void close() throws IOException {
        // Shuts down the connection manager and nulls the fields, so a second close does nothing
        // further.
        if (connectionManager != null) {
            connectionManager.closeExpiredConnections();
            connectionManager.shutdown();
            connectionManager = null;
        }

        request = null;
        client = null;
    }
}
