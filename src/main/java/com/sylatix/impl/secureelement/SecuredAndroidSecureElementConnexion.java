/*
 * Manages one OMAPI logical channel to a secure element applet. openConnection opens a session on
 * the controller's reader if needed, then a logical channel selecting the given AID; sendAPDU
 * transmits over that channel; closeConnection closes the channel but keeps the session. Channel,
 * session and last AID persist across calls, so openConnection must succeed before sendAPDU.
 * openConnection and sendAPDU are synchronized; closeConnection and the status checks are not.
 */
package com.sylatix.impl.secureelement;

import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementConnexion;
import com.sylatix.secureelement.SecureElementController;
import com.sylatix.secureelement.SecureElementSelector;
import com.sylatix.utils.Utils;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

import java.io.IOException;
import java.util.Arrays;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Session;

/**
 * Concrete implementation of SecureElementConnexion
 *
 */
public class SecuredAndroidSecureElementConnexion implements SecureElementConnexion {

    Logger logger = LoggerFactory.getInstance().getLogger(this);

    Channel channel;
    Session session;
    AndroidSecureElementControler seController;

    byte[] aid;

    /**
     * @param seController
     */
    public SecuredAndroidSecureElementConnexion(SecureElementController seController) {
        // The controller must be an AndroidSecureElementControler; any other type fails here with
        // ClassCastException.
        this.seController = (AndroidSecureElementControler) seController;
    }

    /* (non-Javadoc)
     * @see com.sylatix.secureelement.SecureElementConnexion#openConnection(byte[])
     */
    public synchronized byte[] openConnection(byte[] aid) throws CardletSecurityException, CardletNotFoundException, CardException {
        logger.i("is service connected:" + seController.getReader().getSEService().isConnected() + ",reader= " + seController.getReader().getName());
        boolean seServiceConnected = seController.getReader().getSEService().isConnected();
        byte[] response = null;
        // If the reader's service has disconnected, the selector's default controller replaces
        // this one and the session is dropped, so a new session is opened below on that
        // controller's reader.
        if (seServiceConnected == false) {
            logger.i("Reinitializing reader controller");
            seController = (AndroidSecureElementControler) SecureElementSelector.getInstance().getDefaultSecureElement();
            session = null;
        }
        String aidString;

        // The AID is kept for the log line in closeConnection and to tell whether an open channel
        // belongs to the requested applet.
        if (channel != null && !channel.isClosed() && !Arrays.equals(this.aid, aid)) {
            channel.close();
        }
        // The AID is stored even when the existing channel is kept below.
        this.aid = aid;
        aidString = Utils.getAsHexString(aid);
        logger.i("--->opening connection on : " + aidString);
        try {
            // A session is opened only when none exists or the last one was closed, so repeated
            // connections reuse one session.
            if (session == null || session.isClosed()) {
                logger.i("--->opening connection, session = seController.getReader().openSession()");

                session = seController.getReader().openSession();

                logger.i("--->opening connection, session = seController.getReader().openSession() after");

            }
            logger.i("--->opening connection,1");
            // An open channel for the same AID is left as it is. A second call then returns null
            // instead of a select response.
            if (channel == null || channel.isClosed()) {
                logger.i("--->opening connection,2");


                logger.i("SecuredAndroidSecureElementConnexion, openConnection  channel = session.openLogicalChannel(aid); ");
                // openLogicalChannel both opens the channel and selects the applet with this AID.
                channel = session.openLogicalChannel(aid);

                if (channel != null) {
                    logger.i("--->opening connection,4");
                    try {
                        // A failure to read the select response is ignored, leaving response null
                        // while the channel stays open.
                        response = channel.getSelectResponse();
                    } catch(Throwable t) {
                        //Just ignore this exception

                    }
                    logger.i("--->opening connection,5");

                } else {
                    logger.i("--->opening connection,3");
                    // The generic catch below turns a null channel into CardletNotFoundException.
                    throw new Exception("Channel is null");
                }
            }


        } catch (IOException e) {
            logger.i("--->opening connection,7");
            logger.e("Error IO" + e.getMessage());
            // IO failures while opening the session or channel become CardException.
            throw new CardException();
        } catch (SecurityException e) {
            logger.i("--->opening connection,8");
            logger.e("Security exception" + e.getMessage());
            // A SecurityException is reported as CardletNotFoundException, as is every other
            // failure except IO.
            throw new CardletNotFoundException();
        } catch (Exception e) {
            logger.i("--->opening connection,9");
            e.printStackTrace();
            logger.e("Exception " + e.getMessage() + ", " + e.getClass().getName());
            throw new CardletNotFoundException();
        }
        logger.i("--->opening connection,6");
        return response;
    }

    /*
     * (non-Javadoc)
     * @see com.sylatix.secureelement.SecureElementConnexion#closeConnection()
     */
    public void closeConnection() {
        // Errors on close are ignored, and the session stays open for the next openConnection.
        if (channel != null && !channel.isClosed()) {
            try {
                channel.close();
                String aidString = Utils.getAsHexString(aid);
                logger.i("-->closing connection on " + aidString);
            } catch (Exception e) {

            }

        }
    }

    /* (non-Javadoc)
     * @see com.sylatix.secureelement.SecureElementConnexion#sendAPDU(byte[])
     */
    public synchronized byte[] sendAPDU(byte[] commandAPDU) throws CardException {
        byte[] response;
        byte[] newCommand = null;

        // APDU contents are not logged here, they may carry card data
        logger.i("-->sendAPDU: apdu");
        try {
            response = channel.transmit(commandAPDU);
            // A two-byte status starting with 6C means the card wants a different Le; for example,
            // 6C 10 resends the command with its last byte set to 0x10.
            if (response.length == 2 && response[0] == 0x6c) {
                // wrong Le: resend the command with the length given by the card
                byte p3 = response[1];
                newCommand = new byte[commandAPDU.length];
                System.arraycopy(commandAPDU, 0, newCommand, 0, commandAPDU.length);
                // The last byte is taken as Le, so the command must end with one; the copy leaves
                // the caller's array untouched until the finally block clears it.
                newCommand[commandAPDU.length - 1] = p3;

                response = channel.transmit(newCommand);
            }

            logger.i("-->sendAPDU: response received");
            return response;
        } catch (IOException e) {
            throw new CardException();
        } finally {
            // The caller's command and the corrected copy are both zeroed whether or not sending
            // succeeded, so a command array cannot be reused after this call.
            Utils.clearByteArray(commandAPDU);
            if (newCommand != null) {
                Utils.clearByteArray(newCommand);
            }
        }


    }

    @Override
    public boolean isClosed() {
        // A connection that never opened a channel counts as closed.
        if (channel == null) {
            return true;
        } else {
            return channel.isClosed();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sylatix.secureelement.SecureElementConnexion#isConnected()
     */
    public boolean isConnected() {
        logger.i("SecuredAndroidSecureElementConnexion, isConnected start ");
        if (channel == null) {
            logger.i("SecuredAndroidSecureElementConnexion, isConnected,  channel null");
            return false;
        } else {
            logger.i("SecuredAndroidSecureElementConnexion, (channel not null) ");
            return (!channel.isClosed());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sylatix.secureelement.SecureElementConnexion#getSecureElementController()
     */
    public SecureElementController getSecureElementController() {
        return seController;
    }


}
