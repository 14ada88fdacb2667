// Stand-in for the SIMalliance Open Mobile API Channel (a device: a logical channel to one applet of the SIM card).
package org.simalliance.openmobileapi;

import java.io.IOException;

/**
 * A logical channel to one applet; transmit sends a command APDU and returns the response APDU
 * (data then status word).
 */
public class Channel {

	private final UiccCard.Applet applet;
	private final byte[] selectResponse;
	private boolean closed;

	Channel(UiccCard.Applet applet) {
		this.applet = applet;
		this.selectResponse = applet.select();
	}

	public byte[] getSelectResponse() {
		return selectResponse == null ? null : selectResponse.clone();
	}

	public byte[] transmit(byte[] command) throws IOException {
		if (closed) {
			throw new IllegalStateException("channel closed");
		}
		if (command == null || command.length < 4) {
			throw new IllegalArgumentException("command shorter than a header");
		}
		return applet.process(command.clone());
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		if (!closed) {
			closed = true;
			applet.deselect();
		}
	}
}
