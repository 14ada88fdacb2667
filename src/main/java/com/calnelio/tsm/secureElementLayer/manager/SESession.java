/*
 * Wraps an Open Mobile API session that holds at most one logical channel. openChannel selects an
 * applet, transmit sends commands over that channel, and close releases the channel and then the
 * session. Library failures are rethrown as SEException, prefixed with the session user's name.
 * transmit fails until openChannel has succeeded. The constructor is package-visible, so sessions
 * are created inside this package, as SEConnector.getSESession does.
 */
package com.calnelio.tsm.secureElementLayer.manager;

import com.calnelio.tsm.secureElementLayer.protocol.SEException;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Session;

/**
 * One session on a secure element with at most one logical channel open.
 */
public class SESession {

    private final Session session;
    private final String name;
    /**
     * Null until openChannel succeeds and again after closeChannel, so transmit can tell when no
     * channel is open.
     */
    private Channel channel;

    SESession(Session session, String name) {
        this.session = session;
        this.name = name;
    }

    /**
     * Selects the applet on a new logical channel, closing the previous channel.
     */
    public void openChannel(byte[] aid) throws SEException {
        // Closing first keeps at most one channel open. If opening then throws, the field is
        // already null.
        closeChannel();
        try {
            channel = session.openLogicalChannel(aid);
        } catch (Exception e) {
            throw new SEException(name + ": cannot open a channel", e);
        }
        // A null channel means the applet was not selected; the field stays null, so transmit
        // refuses to send.
        if (channel == null) {
            throw new SEException(name + ": the applet cannot be selected");
        }
    }

    public byte[] transmit(byte[] command) throws SEException {
        // The isClosed check also catches a channel closed through the session, for example by
        // session.closeChannels.
        if (channel == null || channel.isClosed()) {
            throw new SEException(name + ": no channel open");
        }
        try {
            return channel.transmit(command);
        } catch (Exception e) {
            throw new SEException(name + ": transmit failed", e);
        }
    }

    private void closeChannel() {
        if (channel != null && !channel.isClosed()) {
            channel.close();
        }
        channel = null;
    }

    public void close() {
        closeChannel();
        // The guard lets close be called more than once.
        if (!session.isClosed()) {
            session.closeChannels();
            session.close();
        }
    }
}
