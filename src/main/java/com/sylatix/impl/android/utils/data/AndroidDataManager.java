/*
 * Stores and reads byte blobs as private files of the Android app, and builds an image cache on
 * top of them. getBitmap(URI) names each cached image by the SHA-1 hex digest of the URI text and
 * reads it through getData. On a miss it downloads the image on the executor, writes it with
 * storeData and reads it back. The caller's thread waits for the download, so the call blocks
 * until the fetch ends or times out.
 */
package com.sylatix.impl.android.utils.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylatix.utils.data.DataManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AndroidDataManager implements DataManager {

	private final Context context;
	
	/**
	 * Cached thread pool that runs the image downloads; it is created in the constructor.
	 */
	private final ExecutorService executorService;
	
	public AndroidDataManager(Context context) {
		this.context = context;
		this.executorService = Executors.newCachedThreadPool();
	}
	
	@Override
	public void storeData(String name, byte[] data) {
		// MODE_PRIVATE replaces any file already stored under the same name in the app's files
		// directory.
		try (FileOutputStream fos =context.openFileOutput(name, Context.MODE_PRIVATE)) {
			fos.write(data);
		} catch (IOException e) {
		}
	}

	@Override
	public byte[] getData(String name) {
		// A missing file surfaces as an IOException and yields null, as does a name Android
		// rejects with IllegalArgumentException.
		try (InputStream input = context.openFileInput(name)) {
	         ByteArrayOutputStream os = new ByteArrayOutputStream();
	         
	         byte[] buffer = new byte[512];
	         int read;
	         // Copies in 512-byte chunks until read returns -1, so the result holds the whole
	         // file; an empty file gives an empty array, not null.
	         for(;;) {
	         	read = input.read(buffer);
	         	if(read == -1) break;
	         	os.write(buffer, 0, read);
	         }
	         
	         return os.toByteArray();
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}

	public Bitmap getBitmap(String name) {
		byte[] data = getData(name);
		if(data == null) return null;
		// decodeByteArray returns null when the bytes are not a decodable image, so callers get
		// null both for a missing entry and for an unreadable one.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	public Bitmap getBitmap(URI uri) {

		String uriString = uri.toString();
		try {

			MessageDigest md;
			md=MessageDigest.getInstance("SHA-1");

			byte[] sha1hash;
			byte[] uriBytes = uriString.getBytes("UTF-8");
			md.update(uriBytes, 0, uriBytes.length); 
			sha1hash = md.digest();

			StringBuffer hexString = new StringBuffer();
			// Each digest byte becomes two lowercase hex digits, high nibble first; the do-while
			// runs twice because two_halfs is 0 and then 1. For byte 0xA3 the nibbles 10 and 3
			// give "a3", and the 20-byte SHA-1 gives a 40-character file name.
			for(int i=0;i<sha1hash.length;i++){
				int halfbyte = (sha1hash[i] >>> 4) & 0x0F;
				int two_halfs = 0;
				do 
				{
					hexString.append((char)(halfbyte < 10 ? '0'+halfbyte: 'a'+(halfbyte-10)));
					halfbyte  = sha1hash[i] & 0x0F;
				} while(two_halfs++ < 1);
			}

			String hashedUri = hexString.toString();

			// The hashed name goes to the String overload, so a cache hit skips the network
			// entirely.
			Bitmap bitmap = getBitmap(hashedUri);
			if (bitmap==null) {
				//Impossible de récupérer, on le télécharge
				Future<Boolean> future = executorService.submit(new Callable<Boolean>() {

					@Override
					public Boolean call() throws Exception {
						HttpClient httpClient =  new DefaultHttpClient();
						try {
							HttpGet httpGet = new HttpGet(uri);
				        
							HttpParams httpParams = httpClient.getParams();
							// Both the connect timeout and the read timeout are 13000 ms, that is
							// 13 seconds.
							HttpConnectionParams.setConnectionTimeout(httpParams, 13000);
							HttpConnectionParams.setSoTimeout(httpParams, 13000);

							HttpResponse response = httpClient.execute(httpGet);
							// Any status other than 200 drains the body and reports failure
							// without writing to the cache.
							if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
								response.getEntity().consumeContent();
								return false;
							}

							HttpEntity responseEntity = new BufferedHttpEntity(response.getEntity());

							InputStream input = responseEntity.getContent();
				         
							ByteArrayOutputStream os = new ByteArrayOutputStream();
				         
							byte[] buffer = new byte[512];
							int read;
							for(;;) {
								read = input.read(buffer);
								if(read == -1) break;
								os.write(buffer, 0, read);
							}
				         
							byte[] bitmapData = os.toByteArray();
							// The bytes are cached before they are decoded, so the body of a 200
							// response is kept even if it later fails to decode.
							storeData(hashedUri,bitmapData);

							input.close();
							responseEntity.consumeContent();

							//Téléchargement réussi
							return true;

						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							httpClient.getConnectionManager().shutdown();
						}
						
						return false;
					}
				});

				boolean çaMarche = false;

				try {
					// Blocks the calling thread until the download task finishes; an interruption
					// or a task exception leaves çaMarche false.
					çaMarche = future.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}

				if(çaMarche) {
					// Reads back the freshly stored file, which gives null if the write or the
					// decode failed.
					return getBitmap(hashedUri);
				}
			} else {
				return bitmap;
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}
}
