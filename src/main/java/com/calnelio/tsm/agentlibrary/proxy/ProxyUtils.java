package com.calnelio.tsm.agentlibrary.proxy;

import java.net.URI;

/**
 * Helpers of the HTTP proxy.
 */
final class ProxyUtils {

    private ProxyUtils() {
    }

    /**
     * A failed request is sent again while retries are left above the threshold. For example a
     * countdown of 3 with threshold 0 allows three resumes.
     */
    static boolean canRetry(long countdown, long threshold) {
        return countdown > 0 && countdown > threshold;
    }

    /**
     * Trims the value and drops the quotes around it; a missing value gives "".
     */
    static String normalizeHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        String normalized = value.trim();
        if (normalized.length() >= 2 && normalized.startsWith("\"") && normalized.endsWith("\"")) {
            normalized = normalized.substring(1, normalized.length() - 1).trim();
        }
        return normalized;
    }

    /**
     * Resolves the server's next URI against the current URL, so a path alone keeps the current
     * host. An empty next URI stays empty; one that cannot be resolved is used as given.
     */
    static String resolveUrl(String currentUrl, String nextUri) {
        if (nextUri == null || nextUri.trim().length() == 0) {
            return "";
        }
        try {
            return new URI(HttpSession.encodeSpaces(currentUrl)).resolve(HttpSession.encodeSpaces(nextUri.trim())).toString();
        } catch (Exception e) {
            return nextUri.trim();
        }
    }
}
