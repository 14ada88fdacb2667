/*
 * Runs one HTTP request synchronously with a fresh Apache client and reports the outcome to a
 * listener. The request object is cast to HttpUriRequest, so it must be one of the Apache-based
 * request classes such as AndroidHttpPostConnection. Status 200 and status 204 each go to their
 * own callback with the last X-Admin-Next-URI header value and the body. Other statuses and all
 * exceptions go to onHttpError.
 */
package com.sylatix.impl.network;

import com.sylatix.network.HttpClientManager;
import com.sylatix.network.HttpConnectionRequest;
import com.sylatix.network.HttpEventListener;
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AndroidHttpClientManager implements HttpClientManager {

	Logger logger = LoggerFactory.getInstance().getLogger(this);	
	
	@Override
	public void performRequest(HttpConnectionRequest request, HttpEventListener listener) {
		HttpClient httpclient =  new DefaultHttpClient(); 
		try { 
			
			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used. 
			int timeoutConnection = 130000;
			// 130000 ms is 130 seconds, used for both the connect timeout and the socket timeout.
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection); 
			
			// Set the default socket timeout (SO_TIMEOUT) // in milliseconds which is the timeout for waiting for data.  
			int timeoutSocket = 130000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket); 
			
			logger.i(">>>>> Sending request to: "+request.getUrl());
			
			HttpResponse response = httpclient.execute((HttpUriRequest) request);
			
			logger.i("<<<<< Response status  "+response.getStatusLine());
			
			String createdURI = null;
			// Header names are matched case-insensitively, and a later X-Admin-Next-URI overrides
			// an earlier one; createdURI stays null when the header is absent.
			Header[] Headers = response.getAllHeaders();
			 for (int i=0; i < Headers.length; i++)
			 {
				 logger.i("   "+Headers[i]);
				if (Headers[i].getName().equalsIgnoreCase("X-Admin-Next-URI"))
					createdURI = Headers[i].getValue(); 
			 }
			
			int responseCode = response.getStatusLine().getStatusCode(); 
			
			byte responseData[] = null;
			
			// Get hold of the response entity 
			HttpEntity entity = response.getEntity(); 
			if (entity != null) {
				// getContentLength is -1 when the length is unknown, so the body is read unless
				// the server declares exactly zero bytes; in that case, or with no entity,
				// responseData stays null.
				int len = (int)entity.getContentLength();
				if (len != 0) {
					BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent());
					responseData = readFully(bis);
					
					logger.i("["+Utils.getAsHexString(responseData)+"]");
					

					// Do not need the rest
					entity.consumeContent(); 
				}
			}
			// For example, a 201 with a body goes to onHttpError(201) and the body is dropped.
			switch(responseCode) {
				case 200:
					listener.onHttpResponseReceived(createdURI,responseData);
				break;
				case 204:
					listener.onHttpNoContent(createdURI,responseData); 
					break;
				default:
					listener.onHttpError(responseCode);
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();  
			logger.e("ClientProtocolException "+e.getMessage());
			// Exceptions are mapped to fixed codes: protocol errors to 500, and I/O and any other
			// failure, including a failed cast, to 400.
			listener.onHttpError(500);
		} catch (IOException e) {
			logger.e("IOException "+e.getMessage());
			e.printStackTrace();
			listener.onHttpError(400);
		}
		catch (Exception e) {
			logger.e("Exception "+e.getMessage());
			e.printStackTrace();
			listener.onHttpError(400);
		}
		finally {
			// Shutting down the connection manager releases this call's client, which is never
			// reused.
			httpclient.getConnectionManager().shutdown();
		}
		
		
	}

	/**
	 * Copies the stream in 4096-byte chunks until end of stream; it does not close the stream.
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
