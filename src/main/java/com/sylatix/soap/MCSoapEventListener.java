package com.sylatix.soap;

/**
 * Told the outcome of a SOAP call.
 */
public interface MCSoapEventListener {

	public void onSuccess(MCSoapMessage message);

	public void onSoapError(int errorCode);

	public void onNetworkError(int errorCode);
}
