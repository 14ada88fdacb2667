package com.dortenor.tapandgo.activity.manager.webview;

/**
 * What a web view screen shows; each screen's module binds its own implementation.
 */
public interface WebViewActivityManager {

    /**
     * The page in the user's language.
     */
    String getUrl();
}
