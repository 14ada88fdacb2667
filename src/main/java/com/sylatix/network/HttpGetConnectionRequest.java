package com.sylatix.network;

/**
 * An HTTP GET request.
 */
public interface HttpGetConnectionRequest extends HttpConnectionRequest {
}
