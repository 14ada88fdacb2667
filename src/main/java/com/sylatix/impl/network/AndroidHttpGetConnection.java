package com.sylatix.impl.network;

import com.sylatix.network.HttpGetConnectionRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * An HTTP GET request: the URL up to the query, and the query parameters, which the client
 * manager encodes and appends.
 */
public class AndroidHttpGetConnection implements HttpGetConnectionRequest {

	private String url;
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public void setURL(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public List<NameValuePair> getParams() {
		return params;
	}
}
