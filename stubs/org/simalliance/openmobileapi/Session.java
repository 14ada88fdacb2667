// Stand-in for the SIMalliance Open Mobile API Session (a device: a connection to the SIM card).
package org.simalliance.openmobileapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A connection to the card, on which logical channels to its applets are opened.
 */
public class Session {

	private final UiccCard card;
	private final List<Channel> channels = new ArrayList<Channel>();
	private boolean closed;

	Session(UiccCard card) {
		this.card = card;
	}

	/**
	 * Selects the applet with the given AID on a new logical channel; a null or empty AID selects
	 * the card's default applet. Throws NoSuchElementException when no applet has that AID.
	 */
	public Channel openLogicalChannel(byte[] aid) throws IOException {
		if (closed) {
			throw new IllegalStateException("session closed");
		}
		UiccCard.Applet applet = card.select(aid);
		if (applet == null) {
			throw new NoSuchElementException("no applet with this AID");
		}
		Channel channel = new Channel(applet);
		synchronized (channels) {
			channels.add(channel);
		}
		return channel;
	}

	public boolean isClosed() {
		return closed;
	}

	public void closeChannels() {
		synchronized (channels) {
			for (Channel channel : channels) {
				channel.close();
			}
			channels.clear();
		}
	}

	public void close() {
		closeChannels();
		closed = true;
	}
}
