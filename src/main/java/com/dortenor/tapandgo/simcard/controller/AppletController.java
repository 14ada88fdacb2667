/*
 * Base for classes that talk to one secure-element applet over a logical channel: a subclass calls
 * establishChannel with the applet's hex AID, exchanges hex APDU strings through sendAPDU and
 * finishes with closeChannel. setSeService must run first. The session and channel are held in
 * fields, so an open channel is reused by later establishChannel calls until closeChannel closes
 * it.
 */
package com.dortenor.tapandgo.simcard.controller;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.Log;

import java.io.IOException;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

public abstract class AppletController {

	protected SEService mSeService = null;
	protected Session mSession = null;
	protected Channel mChannel = null;

	public AppletController() {

	}

	public void setSeService(SEService seService) {
		mSeService = seService;
	}

	/**
	 * Always uses the first reader, and closes any open session before opening a new one, so only
	 * one session is held at a time. Returns false only when no service is set or the service has
	 * no readers; an IOException from opening propagates to the caller.
	 */
	protected boolean establishChannel(String aid) throws IOException {
		if (mChannel != null && !mChannel.isClosed()) {
			Log.i("testing", "Establishing SE channel is succeeded");
			return true;
		}

		if (mSeService != null) {
			Reader[] readers = mSeService.getReaders();

			if (readers.length < 1) {
				Log.e("testing","Error occured in establish Channel: reader length is 0");
				return false;
			}

			Log.v("testing", "Name=" + readers[0].getName());

			if (mSession != null && !mSession.isClosed()) {
				mSession.close();
			}
			mSession = readers[0].openSession();
			Log.v("testing", "Establishing SE channel aid= "+ aid);
			mChannel = mSession.openLogicalChannel(HexUtilities.hexStringToByteArray(aid));

			if (mChannel != null) {
				Log.v("testing", "Establishing SE channel is succeeded");
			} else {
				Log.v("testing", "Error occured in establish Channel: channel is null");
			}

			return true;
		} else {

			Log.e("testing", "Error occured in establish Channel: reader length is 0");
			return false;
		}
	}

	/**
	 * Closes the channel, then the session's other channels and the session itself. The fields are
	 * not cleared; the isClosed checks in establishChannel make a later call open fresh ones.
	 */
	public void closeChannel() {
		if (mChannel != null && !mChannel.isClosed()) {
			mChannel.close();
		}

		if (mSession != null && !mSession.isClosed()) {
			mSession.closeChannels();
			mSession.close();
		}

        Log.i("testing", "Closing SE channel is succeeded");
	}

	/**
	 * Takes a hex string and returns a hex string. Any exception, including one from an unset
	 * channel, is logged and turned into null.
	 */
	protected String sendAPDU(String apdu) {
		try {
			byte[] response = mChannel.transmit(HexUtilities.hexStringToByteArray(apdu));
			return HexUtilities.byteArrayToHexString(response);
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("testing", "Error Occured in sendAPDU:", e);
		}
		return null;
	}
}
