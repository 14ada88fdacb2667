/*
 * Names the rewards web view manager; it adds no methods to WebViewActivityManager.
 */
package com.dortenor.tapandgo.activity.manager.webview;

public interface RewardsWebViewActivityManager extends WebViewActivityManager {
}
