/*
 * Performs synchronous GET and POST calls with a fresh Apache client each time and hands the
 * result to a listener. Status 200 calls onSuccess with the body, any other status calls onError
 * with that status, and an I/O failure calls onError(500). The request arguments must be the
 * Android implementations, since the methods cast them to AndroidHttpGetConnection or
 * AndroidHttpPostConnection.
 */
package com.sylatix.impl.network;

import com.sylatix.network.HttpGetConnectionRequest;
import com.sylatix.network.HttpMasterPassClientManager;
import com.sylatix.network.HttpMasterPassListener;
import com.sylatix.network.HttpPostConnectionRequest;
import com.sylatix.utils.Utils;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class AndroidMasterPassClientManager extends HttpMasterPassClientManager {

	Logger logger = LoggerFactory.getInstance().getLogger(this);	
	
	@Override
	public void get(HttpGetConnectionRequest getRequest, HttpMasterPassListener listener) {
		HttpClient httpclient =  new DefaultHttpClient();

		// The cast sits outside the try, so a request of another type throws ClassCastException to
		// the caller instead of reaching the listener.
		AndroidHttpGetConnection connection =(AndroidHttpGetConnection) getRequest;
 
		logger.i("performRequest ");

		try { 
			logger.i("performRequest "); 
			 // The encoded parameters, such as name=x&id=5, are appended to the URL as they are;
			 // no '?' is inserted here.
			 String query = URLEncodedUtils.format(connection.getParams(), "utf-8");
			 logger.i("uri= "+connection.getUrl() + query);
			 HttpGet httpget = new HttpGet(connection.getUrl() + query);
		     HttpResponse response = httpclient.execute(httpget);
		     logger.i("response received");
		     // Examine the response status
		     int statusCode = response.getStatusLine().getStatusCode(); 
		     logger.i("status code = "+statusCode);
		     byte responseData[] = null;
		     // Get hold of the response entity 
			 HttpEntity entity = response.getEntity(); 
			 if (entity != null) {
					// A declared length of zero leaves responseData null, while an unknown length
					// of -1 still reads the whole body.
					int len = (int)entity.getContentLength();
					if (len != 0) {
						BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent());
						responseData = readFully(bis);
						
						logger.i("["+Utils.getAsHexString(responseData)+"]");
						
						
						// Do not need the rest
						entity.consumeContent(); 
					}
				}
	  		// A 200 with no body calls onSuccess with null.
	  		if(statusCode != 200) listener.onError(statusCode);
	  		else listener.onSuccess(responseData);
	  		
		} catch (IOException e) {
			logger.e("IO Exception"+e.getMessage());
			listener.onError(500);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	@Override
	public void post(HttpPostConnectionRequest postRequest, HttpMasterPassListener listener) {

		logger.i("post ");
		// The POST object is itself an HttpPost, so it is executed directly with its own URI,
		// headers and entity.
		AndroidHttpPostConnection connection =(AndroidHttpPostConnection) postRequest;
		Header[] Headers = connection.getAllHeaders();
		
		logger.i("header size ="+Headers.length);
    	for(Header h : Headers) {
    		logger.i("h: "+h.getName()+"= "+h.getValue());
    	}
		
		HttpClient httpclient =  new DefaultHttpClient();
		try {
			HttpResponse response = httpclient.execute(connection);
			HttpEntity entity = response.getEntity();
			byte responseData[]= null;
			int statusCode = response.getStatusLine().getStatusCode(); 
		    logger.i("status code = "+statusCode);
			if (entity != null) {
				int len = (int)entity.getContentLength();
				if (len != 0) {
					BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent());
					responseData = readFully(bis);
					
					// The body is logged as UTF-8 text here, while get logs it as hex.
					logger.i("["+new String(responseData,"utf-8")+"]");
					

					// Do not need the rest
					entity.consumeContent(); 
				}
			}
			if(statusCode != 200) listener.onError(statusCode);
	  		else listener.onSuccess(responseData);
	  		
		} catch (IOException e) {
			e.printStackTrace();
			// I/O failures are reported as 500 in both methods.
			listener.onError(500);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Reads to end of stream in 4096-byte chunks and leaves closing the stream to the caller.
	 */
	private static byte[] readFully(InputStream in) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			os.write(buffer, 0, read);
		}
		return os.toByteArray();

		
		
		
	}

}
