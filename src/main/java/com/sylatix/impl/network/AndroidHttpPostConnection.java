/*
 * Adapts Apache's HttpPost to the HttpPostConnectionRequest interface, so the same object can be
 * configured by shared code and executed directly by an Apache client.
 */
package com.sylatix.impl.network;

import com.sylatix.network.HttpPostConnectionRequest;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;

public class AndroidHttpPostConnection extends  HttpPost implements HttpPostConnectionRequest  {

	@Override
	public void setURL(String urlTo) {
		try { 
			super.setURI(new URI(urlTo));
		} catch (URISyntaxException e) {
			// A malformed URL string surfaces as an unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void addHeader(String field, String value) {
		// Delegates to setHeader, so adding a field that is already set replaces its value instead
		// of adding a second header.
		super.setHeader(field, value);
	}

	@Override
	public void setHeader(String field, String value) {
		super.setHeader(field, value);
	}

	@Override
	public void setPostData(byte[] data) {		
		ByteArrayInputStream bis = new ByteArrayInputStream(data); 
		super.setEntity(new InputStreamEntity(bis, data.length));
	}

	@Override
	public String getUrl() {
		try {
			return getURI().toURL().toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	}

}
