/*
 * Shows an image for the current device, read from a URL found in a raw properties resource under
 * a brand_model key, using Universal Image Loader with memory and disk caching. When the network
 * is up, the CheckHeader task reads the server's Last-Modified header and compares it with the
 * timestamp stored in SharedPreferences to decide whether the cached image is stale. When offline,
 * the cached copy is treated as current. LoadNFCImage clears stale cache entries, displays the
 * image and, if loading fails, shows an error dialog that finishes the activity. The finish button
 * records through the manager that the position was read and returns RESULT_OK.
 */
package com.dortenor.tapandgo.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.NFCLocationActivityManager;
import com.dortenor.tapandgo.module.NFCLocationActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

import javax.inject.Inject;

public class NFCLocationActivity extends AbstractActivity {
    @Inject NFCLocationActivityManager manager;
	@InjectView(R.id.nfc_location_image) ImageView nfcImage;
	@InjectView(R.id.nfc_position_url_not_found_textview) TextView nfcPosNotFoundTextview;
    
    /**
     * SharedPreferences key holding the last Last-Modified value seen, in epoch milliseconds; 0
     * when no value has been stored.
     */
    private static final String lastModifiedDate =  "NFC_LOCATION_PHOTO_LAST_MODIFIED_DATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setActicationFlow(true);
		super.setContentView(R.layout.activity_nfc_location);
		super.onCreate(savedInstanceState);
		
		// manager is null until this inject call; it is only read later inside the finish button's
		// click handler.
		ObjectGraph objectGraph = ObjectGraph.create(new NFCLocationActivityModule(this));
		objectGraph.inject(this);

		setActionBarTitle(getString(R.string.help_nfc_position));
		
		// Spaces become underscores because a space ends a key in the Properties file format; for
		// example, brand "acme" and model "X 1" give the key "acme_X_1".
		String device = (Build.BRAND + "_" + Build.MODEL).replace(" ", "_");
		Log.d("testing", "urlKey: " + device);
		
		String url = null;
		// try-with-resources closes the stream; if the resource is missing or unreadable, url
		// stays null and the not-found text is shown.
		try (InputStream rawResource = getResources().openRawResource(R.raw.device_nfc_info)) {
			Properties properties = new Properties();
			properties.load(rawResource);
			Log.d("testing", "properties: "+properties.propertyNames());
			url = properties.getProperty(device);
			Log.d("testing", "url: "+url);
	    } catch (Resources.NotFoundException e) {
	    	Log.e("testing", "Resources not found");
	    } catch (IOException e) {
	    	Log.e("testing","IOException");
	    }
		Log.d("testing", "url: "+url);
		// A missing or empty entry for this device only reveals the not-found message and does not
		// start any image load.
		if(url==null||url.isEmpty())
			{
			nfcPosNotFoundTextview.setVisibility(View.VISIBLE);
			}
		else{
			if(CommonUtilities.isConnectedToNetwork(thisContext)){
				new CheckHeader().execute(url);
				Log.d("testing", "end check header");
			}else{
				// Offline, isUpdate=true keeps the cached image, and connected=false makes a
				// failed load show the connect-to-internet message instead of the download-error
				// message.
				CheckHeaderResult checkHR = new CheckHeaderResult();
				checkHR.url = url;
				checkHR.connected = false;
				checkHR.isUpdate = true;
				LoadNFCImage(checkHR);
			}
		}
		

		CustomButton finishBtn = (CustomButton)findViewById(R.id.button_activity_nfc_location_finish);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 manager.setNFCPositionRead();
                 returnSuccessResultToSourceActivity();
            }
        });
    }
	
	/**
	 * Runs on the UI thread, either directly from onCreate or from CheckHeader.onPostExecute, and
	 * expects url to be non-empty.
	 */
	private void LoadNFCImage(final CheckHeaderResult checkHeaderResult){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.NONE)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.getBaseContext()));
		
		// isUpdate is false when the server copy is newer, has no Last-Modified date, or could not
		// be checked; in each of these cases the cached file is removed so the image is fetched
		// again.
		if(!checkHeaderResult.isUpdate){
			//clear cache
			Log.d("testing", "not updated");
			File f =imageLoader.getDiskCache().get(checkHeaderResult.url);
			if(f.exists()){
				Log.d("testing", "file exist delete it");
				f.delete();
				// Removes every memory-cache entry for this URL so the display call cannot serve
				// the old bitmap.
				MemoryCacheUtils.removeFromCache(checkHeaderResult.url, imageLoader.getMemoryCache());
			}
		}
		Log.d("testing", "show image in  "+checkHeaderResult.url);
		imageLoader.displayImage(checkHeaderResult.url, nfcImage, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String url, View view, FailReason reason) {
				// connected separates a server or URL failure from a failure to read the cache
				// while offline, and each case gets its own message.
				if(checkHeaderResult.connected){
					Log.d("testing", "internet connected, fail to load from cache and server, url/ server error, quit");
					showErrorDialog(R.string.activity_nfc_location_unable_dl_image_from_url, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}else{
					Log.d("testing", "internet not connected, read cache fail, quit");
					showErrorDialog(R.string.activity_nfc_location_connect_internet_msg, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			}
		});
	}
	
    private void returnSuccessResultToSourceActivity(){
    	Log.d("testing", "TutorialActivity, returnSuccessResultToSourceActivity");
        setResult(RESULT_OK);
        finish();
    }
	
	/**
	 * Carries the URL plus two flags: isUpdate=true means the cached image may be reused, and
	 * connected says whether the network was available when the check ran.
	 */
	public class CheckHeaderResult{
		public boolean isUpdate, connected;
		public String url;
	}
	
	/**
	 * Shows a progress dialog, reads the Last-Modified header off the UI thread, then dismisses
	 * the dialog and calls LoadNFCImage with the result.
	 */
	private class CheckHeader extends AsyncTask<String, CheckHeaderResult,CheckHeaderResult> {
		@Override
        protected void onPreExecute() {
			showProgressDialog("",getString(R.string.dialog_progress_loading));
			super.onPreExecute();
		}

		@Override
		protected CheckHeaderResult doInBackground(String... params) {
			// This setting is static, so it turns off redirect following for every
			// HttpURLConnection in the process, not just this one.
			HttpURLConnection.setFollowRedirects(false);
			CheckHeaderResult rtn = new CheckHeaderResult();
			rtn.url = params[0];
			rtn.connected = true;
			rtn.isUpdate=false;
			HttpURLConnection urlConn = null;
			try {
				urlConn = (HttpURLConnection) new URL(params[0]).openConnection();
		        // getLastModified returns 0 when the header is missing; in that case isUpdate
		        // stays false and the cache is cleared on every visit.
		        long date = urlConn.getLastModified();
		        if(date!=0){
		        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		        	SharedPreferences.Editor editor;
		        	long lastRecord = prefs.getLong(lastModifiedDate, 0);
		        	Log.d("testing", "last modified: "+new Date(date));
		        	Log.d("testing", "date vs: lastRecord: "+lastRecord+"\nvs\ndate: "+date);
		        	// Example: stored 1000 and header 2000 means 1000<2000, so 2000 is saved and
		        	// the cache is cleared; a later visit with header 2000 gives 2000<2000 false,
		        	// so isUpdate=true and the cache is kept.
		        	if(lastRecord<date){
	        			//no record or new date, need update, then save the new date to shared preference and pass flag to delete cache.
	        			Log.d("testing", "not updated, update it!");
	        			editor = prefs.edit();
	        			editor.putLong(lastModifiedDate, date);
	        			// commit writes synchronously, which is acceptable here because
	        			// doInBackground runs on a worker thread.
	        			editor.commit();
		        	}else{
		        		Log.d("testing", "updated, show cache");
		        		rtn.isUpdate =true;
		        	}
		        }else{
		        	Log.d("testing", "date equal 0");
		        }
		    
			} catch (IOException e) {
				// After an I/O error, connected stays true and isUpdate stays false, so the cache
				// is dropped and a fresh load is attempted; if that fails, the download-error
				// dialog is shown.
				Log.d("testing", "exception try to show image");
			} finally {
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}
			return rtn;
		}
		@Override
        protected void onPostExecute(CheckHeaderResult checkHeaderResult) {
			super.onPostExecute(checkHeaderResult);
			dismissProgressDialog();
			LoadNFCImage(checkHeaderResult);
        }
	}
}
