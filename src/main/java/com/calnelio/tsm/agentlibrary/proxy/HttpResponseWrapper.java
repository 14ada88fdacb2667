package com.calnelio.tsm.agentlibrary.proxy;

import com.calnelio.tsm.common.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * Thin view over an HttpResponse for reading headers and the body.
 */
final class HttpResponseWrapper {

    HttpResponse response;

    /**
     * The response is required at construction.
     */
    public HttpResponseWrapper(HttpResponse response) throws PALProcessException {
        if (response == null) {
            throw new PALProcessException("HTTPResponse cannot be null");
        }

        this.response = response;
    }

    /**
     * Gets the header with the specified name.
     *
     * @param name The name of the header to get.
     * @return The value of the queried header if it is available. The empty string otherwise.
     * @throws java.io.IOException Unused.
     */
    public final String getHeader(String name) throws IOException {
        if (response == null) {
            return null;
        }
        // A missing header yields "", not null, so callers compare with equals("") directly.
        return response.containsHeader(name) ? response.getFirstHeader(name).getValue() : "";
    }

    /**
     * Reads and returns the whole response body.
     *
     * @return The body as a bytes array, or null if the response has no entity.
     * @throws java.io.IOException If reading the body fails.
     */
    public final byte[] readBody() throws IOException {
        // Reads to end of stream one byte at a time. Returns null when the response has no entity.
        InputStream in = null; // Input stream from connection.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(); // Output stream saved in a buffer.
        try {
            if (response.getEntity() != null) {
                in = response.getEntity().getContent();

                for (int b = in.read(); b != -1; b = in.read()) {
                    buffer.write(b);
                }
            } else {
                return null;
            }

            return buffer.toByteArray();
        } finally {
            CommonUtils.closeClosable(in);
            CommonUtils.closeClosable(buffer);
        }
    }
}
