/*
 * Represents one secure-element application, identified by its AID hex string, and sends APDUs to
 * it through a shared SecureElementConnexion. connect opens a channel by AID and keeps the reply
 * in fci, and exchangeData connects first when the connection is not open. getApplicationDetails
 * sends GET STATUS commands filtered on the AID to the CRS application. It joins the response data
 * across chained replies, parses it into ApplicationDetails and caches the result in
 * applicationInformation. getDisplayControlTemplate reads that cache, which the protected
 * constructor can fill at construction time.
 */
package com.sylatix.secureelement.impl;

import com.sylatix.bytes.ByteArray;
import com.sylatix.bytes.ByteArrayFactory;
import com.sylatix.configuration.PropertiesManager;
import com.sylatix.secureelement.Application;
import com.sylatix.secureelement.ApplicationDetails;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.DisplayControlTemplate;
import com.sylatix.secureelement.NullValueException;
import com.sylatix.secureelement.SecureElementConnexion;
import com.sylatix.utils.Utils;
import com.sylatix.utils.apdu.emv.EMVGetResponse;
import com.sylatix.utils.apdu.globalplatform.GetStatusApdu;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

public class ApplicationImpl implements Application {

    /**
     * AID of the application
     */
    protected String AID;

    public static final int MCHIP_MOBILE = 1;
    /**
     * SE connection interface
     */
    protected SecureElementConnexion secureElementConnexion;
    /**
     * Details about the application (loaded from CRS)
     */
    private ApplicationDetails applicationInformation;
    /**
     *******************************************************
     * PUBLIC constructors
     *******************************************************
     */
    /**
     *
     * @param aid ID (AID) of the application, as defined in the Global Platform service
     * @param connexion SE connection interface
     * @throws CardletNotFoundException
     */
    public ApplicationImpl(String aid, SecureElementConnexion connexion) throws CardletNotFoundException, CardException, CardletSecurityException {
        // A null AID is rejected here, before any field is assigned.
        if (aid == null) {
            throw new IllegalArgumentException();
        }
        AID = aid;
        this.secureElementConnexion = connexion;
        if (PropertiesManager.getInstance().isCRSAvailable() && !aid.equalsIgnoreCase(PropertiesManager.getInstance().getCRS_AID()) && !aid.equalsIgnoreCase(PropertiesManager.getInstance().getPPSE_AID()) && !aid.equalsIgnoreCase(PropertiesManager.getInstance().getCM_AID()))
        {
        }
    }

    /**
     * When getApplicationDetails is true, the details are fetched at once with force set, so card
     * errors such as CardletNotFoundException are thrown out of the constructor itself.
     */
    protected ApplicationImpl(String aid, SecureElementConnexion connexion, boolean getApplicationDetails) throws CardletNotFoundException, CardException, CardletSecurityException {
        AID = aid;
        this.secureElementConnexion = connexion;
        // try to get detals about the application from CRS
        if (getApplicationDetails == true) {
            // The comparisons ignore case, so "a000…" and "A000…" count as the same AID; the CRS,
            // PPSE and CM AIDs are never looked up.
            if (PropertiesManager.getInstance().isCRSAvailable() && !aid.equalsIgnoreCase(PropertiesManager.getInstance().getCRS_AID()) && !aid.equalsIgnoreCase(PropertiesManager.getInstance().getPPSE_AID()) && !aid.equalsIgnoreCase(PropertiesManager.getInstance().getCM_AID())) {
                applicationInformation = getApplicationDetails(true);
            }
        }
    }

    /**
     *******************************************************
     * Getters/Setter
     *******************************************************
     */
    @Override
    public ApplicationDetails getApplicationDetails(boolean force) throws CardletNotFoundException, CardException, CardletSecurityException {
        // This check runs before the cache check, so a cached value is not returned once the CRS
        // is reported unavailable.
        if (!PropertiesManager.getInstance().isCRSAvailable()) {
            // Card related functionality is not supported
            throw new CardletNotFoundException();
        }
        // Without force, a previous result is reused and no APDU is sent.
        if (!force && applicationInformation != null) {
            return applicationInformation;
        }
        Application connexionToGP = secureElementConnexion.getSecureElementController().getCrsApplicationInterface();
        byte[] dataFromGP = null;

        // Passed to GetStatusApdu on each pass: false for the first command, then true after each
        // 6310 reply.
        boolean nextPackageAvailable = false;
        try {
            do {
                GetStatusApdu getStatusApdu = new GetStatusApdu(nextPackageAvailable);
                ByteArray byteArr = ByteArrayFactory.getInstance().getByteArray(0);

                // The data field is a tag-length-value with tag 4F and a one-byte length; for
                // example, AID "A0000000041010" gives 4F 07 A0 00 00 00 04 10 10.
                byteArr.appendByte((byte) 0x4F);
                byte[] identifierSearchCriteria = Utils.readHexString(AID);

                byteArr.appendByte((byte) (identifierSearchCriteria.length));
                byteArr.appendBytes(identifierSearchCriteria, identifierSearchCriteria.length);

                // send GET STATUS to the GP application on the SE
                getStatusApdu.appendData(byteArr, true);
                // A single 00 byte is appended as the expected length; in ISO 7816 short APDUs
                // this asks for up to 256 response bytes.
                ByteArray expectedLengthBytes = ByteArrayFactory.getInstance().getByteArray(0);
                expectedLengthBytes.appendByte((byte) 0);
                getStatusApdu.appendData(expectedLengthBytes, false);
                byte[] apduResponse = connexionToGP.exchangeData(getStatusApdu.getBytes());
                // Parse Status Word
                short statusWord = Utils.readShort(apduResponse, apduResponse.length - 2);
                // The case labels are cast to short because 0x9000, 0x6A88 and 0x6310 exceed
                // Short.MAX_VALUE and appear as negative short values.
                switch (statusWord) {
                    // 6310 means more data is available, so the loop sends another GET STATUS;
                    // 6A88 means no match for the AID; any other word ends the loop with
                    // CardException.
                    case (short) 0x6310:
                        nextPackageAvailable = true;
                        break;
                    case (short) 0x9000:
                        nextPackageAvailable = false;
                        break;
                    case (short) 0x6A88:
                        throw new CardletNotFoundException();
                    default:
                        throw new CardException();
                }
                // Data from each reply is appended without its status word; for example, replies
                // of 32 and 22 bytes give 30 + 20 = 50 bytes.
                if (dataFromGP == null) {
                    dataFromGP = new byte[apduResponse.length - 2];
                    System.arraycopy(apduResponse, 0, dataFromGP, 0, apduResponse.length - 2);
                } else {
                    byte[] newData = new byte[dataFromGP.length + apduResponse.length - 2];
                    System.arraycopy(dataFromGP, 0, newData, 0, dataFromGP.length);
                    System.arraycopy(apduResponse, 0, newData, dataFromGP.length, apduResponse.length - 2);
                    dataFromGP = newData;
                }
            } while (nextPackageAvailable == true);
            // Parsing happens only after a 9000 reply ends the chain.
            applicationInformation = new ApplicationDetails(dataFromGP);
            return applicationInformation;
        } catch (NullPointerException e) {

            // java.lang.NullPointerException as apduResponse is null
            // because an error occured, application  probably does not exist
            throw new CardletNotFoundException();
        } finally {
            // Runs after success and after every exception, so the CRS connection is released on
            // each path.
            if (connexionToGP != null) {
                connexionToGP.disconnect();
            }
        }
    }

    @Override
    public String getAID() {
        return AID;
    }

    @Override
    public void setAID(String AID) {
        // Later connect and getApplicationDetails calls use the new AID.
        this.AID = AID;
    }

    @Override
    public DisplayControlTemplate getDisplayControlTemplate() throws NullValueException {
        // Reads only the cached details; it does not query the card.
        return applicationInformation.getDisplayControlInformation();
    }

    /**
     *******************************************************
     * Card/Adapter interface methods
     *******************************************************
     */
    protected byte[] fci = null;
    Logger logger = LoggerFactory.getInstance().getLogger(this);

    @Override
    public byte[] connect() throws CardException, CardletSecurityException, CardletNotFoundException {
        // If openConnection yields no bytes, the reply is fetched with an EMV GET RESPONSE sent
        // through exchangeData.
        byte[] response = secureElementConnexion.openConnection(Utils.readHexString(AID));
        if (response == null) {
            response = exchangeData(new EMVGetResponse().getBytes());
        }
        fci = response;
        return response;
    }

    @Override
    public void disconnect() {
        // close connection
        secureElementConnexion.closeConnection();
    }

    @Override
    public byte[] exchangeData(byte[] commandApdu) throws CardException, CardletSecurityException, CardletNotFoundException {
        logger.e("ApplicationImpl, exchangeData  start");
        // The connection is opened lazily, so callers can send APDUs without calling connect
        // first.
        if (!secureElementConnexion.isConnected()) {
            connect();
        }
        // send command using the SE interface
        return secureElementConnexion.sendAPDU(commandApdu);
    }
}
