// Stand-in for the SIMalliance Open Mobile API Reader (a device: one secure element slot of the phone).
package org.simalliance.openmobileapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A secure element reader; sessions opened on it reach its card.
 */
public class Reader {

	private final SEService service;
	private final String name;
	private final UiccCard card;
	private final List<Session> sessions = new ArrayList<Session>();

	Reader(SEService service, String name, UiccCard card) {
		this.service = service;
		this.name = name;
		this.card = card;
	}

	public String getName() {
		return name;
	}

	public SEService getSEService() {
		return service;
	}

	public Session openSession() throws IOException {
		if (!service.isConnected()) {
			throw new IllegalStateException("service not connected");
		}
		Session session = new Session(card);
		synchronized (sessions) {
			sessions.add(session);
		}
		return session;
	}

	void closeSessions() {
		synchronized (sessions) {
			for (Session session : sessions) {
				session.close();
			}
			sessions.clear();
		}
	}
}
