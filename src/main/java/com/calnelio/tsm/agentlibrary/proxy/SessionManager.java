/*
 * Holds one process-wide list of sessions, created on the first getInstance call, along with the
 * current session that HttpProxy.execute runs on.
 */
package com.calnelio.tsm.agentlibrary.proxy;

import java.util.Vector;

final class SessionManager {

    private static SessionManager instance;

    Vector<Session> sessions = new Vector<Session>(1);
    Session current;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }

        return instance;
    }

    /**
     * Locks the vector while removing; returns false when the session was not in it.
     */
    public final boolean remove(Session session) {
        synchronized (sessions) {
            return sessions.removeElement(session);
        }
    }
}
