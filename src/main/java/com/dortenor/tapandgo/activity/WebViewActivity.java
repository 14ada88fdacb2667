/*
 * Shows web pages in a WebView configured by initWebView, which also records whether the
 * action-bar back control is wanted. The client it installs tracks each load: a start opens one
 * progress dialog, dims the go-back item and arms a timeout check, and a finish clears the shared
 * timeout flag, dismisses the dialog and enables the item by history. Load, SSL and timeout errors
 * all dismiss the dialog and show an error dialog whose button finishes the activity. Link clicks
 * are routed through shouldOverrideUrlLoading, which keeps them in this view except for launchable
 * Play Store apps.
 */
package com.dortenor.tapandgo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends AbstractActivity {

    WebView webview;
    /**
     * Set only by initWebView. When false, onCreateOptionsMenu hides every menu item; when true,
     * it installs the back button on the custom action bar.
     */
    private boolean isShowMenu;
    /**
     * 60000 ms is one minute, the time each watchdog thread sleeps before checking whether its
     * page finished.
     */
    private int TIMEOUT = 60000; // Timeout limit in ms
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        
        webview = (WebView)findViewById(R.id.webview);
        // Requests a fresh onCreateOptionsMenu pass so the menu reflects isShowMenu.
        this.invalidateOptionsMenu();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        if (isShowMenu) {
            initActionBarBack();
        } else {
            if (menu == null) {
                return true;
            }
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }
        return true;
    }

    /**
     * Puts the back icon on the right of the custom action bar. A tap steps back one page and does
     * nothing when the history is empty.
     */
    private void initActionBarBack() {
        CustomActionBar actionBar = getCustomActionBar();
        actionBar.showRightImage(R.drawable.icon_back);
        actionBar.setRightButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // check for webview.canGoBack
                if (webview.canGoBack()) {
                    webview.goBack();
                }

            }
        });
    }

    protected void initWebView(String url, boolean showMenu) {
        this.isShowMenu = showMenu;
        webview.getSettings().setAllowContentAccess(false);
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            // Keeps a single progress dialog across redirects: it is set when the dialog opens and
            // cleared only by the first onPageFinished after a start.
            boolean isProgressDialogShow = false;
            boolean isPageFinished = false;
            // Shared with the watchdog threads: onPageStarted sets it and onPageFinished clears
            // it, and volatile lets the background thread see the change.
            private volatile boolean timeout = true;
            // Counts page starts, so a watchdog only reports the load it was started for.
            private volatile int pageStarts = 0;
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissProgressDialog();

                showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), new OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // cancel stops the load instead of proceeding past the certificate error.
                handler.cancel();
                dismissProgressDialog();

                showErrorDialog(getString(R.string.notification_error_ssl_cert_invalid), new OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                disableItems();
                if (isDestroyed()) {
                    return;
                }
                isPageFinished = false;
                timeout = true;
                // Each start takes a new number. For example, page A gets 1 and a redirect 20 s
                // later gets 2, so when A's watchdog wakes at 60 s it sees 1 != 2 and stays quiet.
                final int pageStart = ++pageStarts;
                if (!isProgressDialogShow) {
                    showWebviewProgressDialog("", getString(R.string.dialog_progress_loading));
                    isProgressDialogShow = true;
                }

                // One watchdog thread per page start, running off the UI thread. It sleeps
                // TIMEOUT, then shows the timeout error if timeout is still true and no later
                // page has started.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(TIMEOUT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (timeout && pageStart == pageStarts) {
                            dismissProgressDialog();
                            showErrorDialog(getResources().getString(R.string.dialog_error_timeout), new OnClickListener() {
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    }
                }).start();
            }

            public void onPageFinished(WebView view, String url) {
                // Cleared on every finish, so a pending watchdog for the latest start will not
                // report.
                timeout = false;
                if (!isPageFinished) {
                    dismissProgressDialog();
                    isPageFinished = true;
                    isProgressDialogShow = false;
                }
                enableItems();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Takes the text after the last '=' as a package name, so
                // "details?id=com.example.app" gives "com.example.app". Without any '=',
                // lastIndexOf returns -1 and the whole url is taken.
                String packagename = url.substring(url.lastIndexOf("=") + 1);

                if (url != null && url.contains("play.google.com")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        view.getSettings().setUserAgentString("Android");
                    }
                    // An installed app with a launch intent is launched instead of its store page,
                    // and returning true consumes the load.
                    if (url.contains(packagename) && isPackageInstalled(packagename, thisContext)) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage(packagename);
                        // getLaunchIntentForPackage gives null for an installed app with no
                        // launcher activity, and in that case the Play Store URL is loaded in the
                        // view instead.
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }

                }
                // Loading here and returning true keeps every other link, and Play Store links
                // with no launchable app, inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    protected void onResume() {
        super.onResume();
        webview.onResume();
    }

    protected void onPause() {
        super.onPause();
        webview.onPause();
    }
    
   
    
    /*
     * Selecting the go-back item goes back to the previous web page
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.goBack:
            if(webview.canGoBack())
                webview.goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /*
     * Check if the package is installed
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the only way false is reached; GET_ACTIVITIES only adds activity data to
            // the discarded result.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }
    
    private void disableItems(){
        if(findViewById(R.id.goBack) !=null){
            findViewById(R.id.goBack).setAlpha(0.5f);
        }
    }
    
    private void enableItems(){
        
        if(findViewById(R.id.goBack) !=null){
            // With no history the item is dimmed to half opacity and disabled; otherwise it is
            // fully opaque and enabled.
            if (!webview.canGoBack()) {
                findViewById(R.id.goBack).setAlpha(0.5f);
                findViewById(R.id.goBack).setEnabled(false);
            } else {
                findViewById(R.id.goBack).setAlpha(1f);
                findViewById(R.id.goBack).setEnabled(true);
            }
        }
    }
}
