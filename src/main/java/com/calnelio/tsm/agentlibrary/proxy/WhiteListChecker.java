package com.calnelio.tsm.agentlibrary.proxy;

import android.net.Uri;
import android.text.TextUtils;

class WhiteListChecker {

    private static final String TAG = WhiteListChecker.class.getName();

    /**
     * Checks if {@link #targetUrl} is white listed. The scheme+host of {@link #targetUrl} must be contained in the white list. The
     * white list supports sub-domains: for example {@link #targetUrl} will be white listed if domain &ltdomain&gt is in the list
     * and &ltsub-domain&gt is specified in {@link #targetUrl}
     *
     * @param configuration The GTO configuration.
     * @param targetUrl The URL to validate against the white list.
     * @param allowEmpty Indicate to use the default URL of the configuration if {@link #targetUrl} is empty.
     *
     * @return <code>true</code> if {@link #targetUrl} is white listed. <code>false</code> otherwise.
     */
    public static boolean isWhiteListed(Configuration configuration, String targetUrl,
            boolean allowEmpty) {
        // A null configuration rejects every URL.
        if (configuration == null) {
            return false; // Empty configuration.
        }

        String whiteList[] = configuration.getWhiteList();
        // An absent or empty white list allows every URL.
        if ((whiteList == null) || (whiteList.length == 0)) {
            return true; // No whitelist.
        }

        Uri targetUri = null;
        // The configured default URL is used only for an empty target, and only when allowEmpty is
        // set.
        if (TextUtils.isEmpty(targetUrl) && allowEmpty) {
            if (!TextUtils.isEmpty(configuration.getDefaultURL())) {
                targetUri = Uri.parse(configuration.getDefaultURL());
            }
        } else if (!TextUtils.isEmpty(targetUrl)) {
            targetUri = Uri.parse(targetUrl);
        }

        if (targetUri == null) {
            return false; // No URL.
        }

        String host = targetUri.getHost();
        String scheme = targetUri.getScheme();

        if ((host == null) || (scheme == null)) {
            return false; // URL without host or scheme.
        }

        boolean subDomainMatch = false;

        /* scan through whiteList array */
        for (int i = 0; i < whiteList.length; i++) {
            // Empty entries are skipped.
            if (TextUtils.isEmpty(whiteList[i])) {
                continue;
            }

            Uri whiteListUri = Uri.parse(whiteList[i]);

            String origin_scheme = whiteListUri.getScheme();
            // The scheme must match, ignoring case.
            if (!scheme.equalsIgnoreCase(origin_scheme)) {
                continue; // White listed URL with wrong scheme.
            }

            String origin_host = whiteListUri.getHost();

            if (host.equalsIgnoreCase(origin_host)) {
                return true; // White listed URL with exactly the same host.
            }

            // Sub-domain match example: host "a.example.com" (13) against entry "example.com" (11)
            // gives pointIndex 2. The character at 1 is '.', and the tail equals the entry.
            int targetHostLength = host.length();
            int whiteListedHostLength = origin_host.length();

            if (host.length() > origin_host.length()) {
                int pointIndex = targetHostLength - whiteListedHostLength;

                // White listed URL with same domain and sub-domains.
                if (host.charAt(pointIndex - 1) == '.') {
                    String subHostOfTargetedHost = host.substring(pointIndex);
                    if (subHostOfTargetedHost.equalsIgnoreCase(origin_host)) {
                        subDomainMatch = true;
                    }
                }
            }
        }
        // An exact host match returns at once; a sub-domain match is reported only after the whole
        // list is scanned.
        return subDomainMatch;
    }

}
