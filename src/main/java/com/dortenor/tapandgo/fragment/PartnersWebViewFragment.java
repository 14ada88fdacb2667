/*
 * Shows a partner offers page inside a WebView. onCreate picks the address and asks for an options
 * menu. onViewCreated finds the WebView, requests a menu rebuild, configures and loads the page,
 * then looks up the custom action bar whose right button steps back through the page history. The
 * WebViewClient shows a loading dialog, reports a page that has not finished within 20 seconds,
 * and turns load errors into a dialog that leaves the screen. Play Store links open the named app
 * directly when it is installed, and pause and resume are forwarded to the WebView.
 */
package com.dortenor.tapandgo.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.utilities.CommonUtilities;

public class PartnersWebViewFragment extends AbstractFragment {
	private ActionBar actionBar;
	WebView webview;
	private String merchantName;
	private MenuItem backButton;
	private CustomActionBar customActionBar;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		merchantName = getActivity().getResources().getString(R.string.activity_main_button_offers);

		if(CommonUtilities.getCurrentLocale().equals("zh")){
			url = "https://partner-offers.example/offers.html";
		}else{
			url = "https://partner-offers.example/offers.html";
		}

		//important, to refresh the options menu related
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_webview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		webview = (WebView)view.findViewById(R.id.webview);

		getActivity().invalidateOptionsMenu();
		initWebView(url);
		modifyActionBar();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// The back listener is set only when modifyActionBar found a custom action bar, and it
		// steps back only if the page has history.
		if (customActionBar != null){
			customActionBar.showRightImage(R.drawable.icon_back);
			customActionBar.setRightButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (webview.canGoBack()) {
						webview.goBack();
					}
				}
			});
		}

	}

	/**
	 * Blocks content and file access from the page while enabling JavaScript. The page is fitted
	 * to the screen width with pinch zoom but no on-screen zoom buttons. LOAD_NO_CACHE makes each
	 * load come from the network.
	 */
	@SuppressWarnings("deprecation")
	protected void initWebView(String url){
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
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webview.loadUrl(url);

		webview.setWebViewClient(new WebViewClient(){
			// isProgressDialogShow keeps a chain of redirects from stacking several loading
			// dialogs. isPageFinished lets only the first onPageFinished after each start dismiss
			// the dialog.
			boolean isProgressDialogShow = false;
			boolean isPageFinished = false;
			// timeout is set on each page start and cleared when a page finishes. pageStarts lets
			// a watchdog report only the load it was started for.
			volatile boolean timeout = true;
			volatile int pageStarts = 0;

			@Override
			public void onReceivedError(WebView view,
										int errorCode,
										String description,
										String failingUrl) {
				// The loading dialog is closed before the error dialog opens. The error dialog's
				// button performs a back press, so the user leaves the page instead of retrying.
				dismissProgressDialog();

				showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().onBackPressed();
					}
				});
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				disableItems();
				isPageFinished = false;
				timeout = true;
				// Example: a redirect causes a second start, so pageStarts becomes 2 and the
				// watchdog that captured 1 sees a mismatch and stays silent. Only the newest
				// start's watchdog can fire.
				final int pageStart = ++pageStarts;

				if(!isProgressDialogShow){
					showProgressDialog("", getString(R.string.dialog_progress_loading));
					isProgressDialogShow = true;
				}

				//in case of too long timeout, checked on the UI thread
				view.postDelayed(new Runnable() {
					@Override
					public void run() {

						//timeout is happened
						if(timeout && pageStart == pageStarts && isAdded()){
							dismissProgressDialog();

							showErrorDialog(getResources().getString(R.string.dialog_error_timeout), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getActivity().onBackPressed();
								}
							});

						}

					}
				}, 20000);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				timeout = false;

				if(!isPageFinished){
					dismissProgressDialog();
					isPageFinished = true;
					isProgressDialogShow = false;
				}

				enableItems();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The package name is the text after the last '='. For a link ending in
				// details?id=com.example.app it is com.example.app; with no '=' the whole url is
				// used.
				String packagename = url.substring(url.lastIndexOf("=")+1);

				if((url != null && isPlayStoreUrl(url)))
				{
					//Android version is lesser than 4.4
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
						webview.getSettings().setUserAgentString("Android");
					}

					//launch the linked app directly if it is already installed
					if(url.contains(packagename) && isPackageInstalled(packagename, getActivity())){
						Intent intent = getActivity().getPackageManager().
								getLaunchIntentForPackage(packagename);
						// getLaunchIntentForPackage can return null for an installed app that has
						// no launcher activity. The link then falls through and loads in the
						// WebView.
						if (intent != null) {
							startActivity(intent);
							return true;
						}
					}

				}

				//normal behaviour, pass the url to webview handler
				webview.loadUrl(url) ;

				// Every other link, including Play Store links for apps that are not installed, is
				// loaded in this WebView. Returning true stops the default handling.
				return true ;
			}
		});
	}

	@Override
	public void onResume(){
		super.onResume();

		//resume the web
		webview.onResume();

	}

	@Override
	public void onPause(){
		//pause the web
		webview.onPause();

		super.onPause();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()){
			case R.id.goBack:
				// goBack is reported as handled even when there is no history; other ids go to the
				// superclass.
				if(webview.canGoBack()){
					webview.goBack();
				}
				break;

			default:
				return super.onOptionsItemSelected(item);
		}


		return true;
	}

	private boolean isPlayStoreUrl(String url) {
		String host = Uri.parse(url).getHost();
		// Only the host is compared, ignoring case, so a path or query that merely mentions the
		// store does not match. A null host gives false.
		return host != null && host.equalsIgnoreCase("play.google.com");
	}

	/*Check if a package i.e application is installed*/
	private boolean isPackageInstalled(String pkgname, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void disableItems(){
		if(backButton != null){
			backButton.getIcon().setAlpha(127);
		}
	}

	/**
	 * With history the back item is fully opaque (255) and enabled. Without it, it is dimmed to
	 * 127 and disabled. disableItems only dims it while a page loads.
	 */
	private void enableItems(){
		if(backButton != null){
			if(!webview.canGoBack())
			{
				backButton.getIcon().setAlpha(127);
				backButton.setEnabled(false);
			}
			else
			{
				backButton.getIcon().setAlpha(255);
				backButton.setEnabled(true);
			}
		}
	}

	private void modifyActionBar(){
		actionBar = getActivity().getActionBar();

		if (actionBar != null){
			// The custom view is cast only when the custom display flag is set. Otherwise
			// customActionBar is cleared, so onCreateOptionsMenu skips the back button.
			if ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0){
				customActionBar = (CustomActionBar)actionBar.getCustomView();
			}else{
				customActionBar = null;
			}
		}
	}

	@Override
	public View setDialogViewContent(int dialogId) {
		// do nothing
		return null;
	}

}
