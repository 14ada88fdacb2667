package com.sylatix.secureelement;

import com.sylatix.bytes.ByteArray;
import com.sylatix.bytes.ByteArrayFactory;
import com.sylatix.configuration.PropertiesManager;
import com.sylatix.payment.EMVApplication;
import com.sylatix.payment.impl.MobilePaypassV1Impl;
import com.sylatix.secureelement.impl.ApplicationImpl;
import com.sylatix.utils.Utils;
import com.sylatix.utils.apdu.emv.GetDataApdu;
import com.sylatix.utils.apdu.emv.GetTemplateApdu;
import com.sylatix.utils.apdu.emv.PutTemplateApdu;
import com.sylatix.utils.apdu.globalplatform.GetStatusApdu;
import com.sylatix.utils.apdu.globalplatform.SetStatusApdu;
import com.sylatix.utils.tlv.BERTLVUtils;
import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVHandler;
import com.sylatix.utils.tlv.TLVParser;

import java.util.Iterator;
import java.util.List;

public class SecureElementController {

    /**
     * -24705 as a signed short is 0x9F7F, which is what GetDataApdu and the parsed tag are
     * compared against.
     */
    public final static short CPLC_TAG = -24705;
    /**
     * -119 as a signed byte is 0x89, so it can be compared directly with response bytes.
     */
    public final static byte CURRENT_MODE_TAG = -119;
    public final static byte EXTERNAL_MODE = 1;
    public final static byte INTERNAL_MODE = 2;

    public final static String ESE_VALUE = "eSE";
	
    /**
     * The list of the applications.
     */
    protected List applicationsList = com.sylatix.utils.ListFactory.getInstance().getList ();
    
    /**
     * The list of the groups
     */
    private List groupsList = com.sylatix.utils.ListFactory.getInstance().getList ();


    SecureElementConnexionFactory seFactory;

    String CPLCData;

    /**
     * The Secure Element identifier.
     */
    private String SEIdentifier;

    Application cardManagerApplication;
    
    /**
     * The PPSE application.
     */
    Application ppseApplicationInterface; // secure element connexion

    /**
     * The CRS application.
     */
    protected Application crsApplicationInterface; // secure element connexion

    public SecureElementController() {
        seFactory = SecureElementConnexionFactory.getInstance();;
    }
	
    public SecureElementController(SecureElementConnexionFactory factory){

        seFactory = factory;
    }
    
    public SecureElementController(String SEIdentifier)
            throws CardletNotFoundException, CardException, CardletSecurityException {

            initializeApplicationsAndReader (SEIdentifier);

    }

    public Application getCardManagerApplication(){
        return cardManagerApplication;
    }

    /**
     * Initialize the Card Manager application as well as the CRS application interface.
     *
     * @param SEIdentifier Secure Element identifier.
     */
    public void initializeApplicationsAndReader (String SEIdentifier) throws CardException {
        // The String constructor leaves seFactory unset, so it is filled in here. Only the PPSE
        // connection uses seFactory; CRS and Card Manager use the singleton.
        if (seFactory == null ){
            seFactory = SecureElementConnexionFactory.getInstance();
        };

    	this.SEIdentifier = SEIdentifier;
		try {
			if (PropertiesManager.getInstance ().isCRSAvailable () == true) {
					crsApplicationInterface = 
						new ApplicationImpl (PropertiesManager.getInstance ().getCRS_AID(), SecureElementConnexionFactory.getInstance ().getSecureElementConnexion(this)); 
			}
                
            ppseApplicationInterface =  
                new ApplicationImpl (PropertiesManager.getInstance ().getPPSE_AID(), seFactory.getSecureElementConnexion(this));
            cardManagerApplication = new ApplicationImpl (PropertiesManager.getInstance ().getCM_AID(),
            		SecureElementConnexionFactory.getInstance ().getSecureElementConnexion(this));

        }
        catch (Throwable e) {
        	// Any Throwable becomes a CardException, so the String constructor fails instead of
        	// leaving application fields null.
        	throw new CardException (e.toString ());
        }
    }
    
    /**
     * Populate the Applications List with available applications.
     * 
     */
    public void refreshApplicationsList ()
		throws CardletNotFoundException, CardException, CardletSecurityException {
		if (PropertiesManager.getInstance ().isCRSAvailable () == false) {
			throw new CardletNotFoundException ();
		}

		try {
			byte[] response = null;
			boolean next = false;
			do {
				GetStatusApdu getStatusApdu = new GetStatusApdu (next);
				ByteArray data = ByteArrayFactory.getInstance ().getByteArray (0);
				// 4F 00 is an empty AID search criterion and 5C 01 4F asks only for tag 4F per
				// entry. next is set only after the first command was built, so only later GET
				// STATUS commands ask for the next page.
				data.appendByte ((byte) 0x4F);
				data.appendByte ((byte) 0x00);
				data.appendByte ((byte) 0x5C);
				next = true;
				data.appendByte ((byte) 0x01);
				data.appendByte ((byte) 0x4F);
				getStatusApdu.appendData (data, true);
				data = ByteArrayFactory.getInstance ().getByteArray (0);
				data.appendByte ((byte) 0x00);
				getStatusApdu.appendData (data, false);

				byte[] responseTmp = crsApplicationInterface.exchangeData (getStatusApdu.getBytes ());

				// The status word is the last two bytes. Only 9000 ends the loop; 6310 keeps next
				// true and fetches another page.
				short word = Utils.readShort (responseTmp, responseTmp.length - 2);
				switch (word) {
					case (short) 0x9000: // everything is OK, no more data
						next = false;
						break;
					case 0x6310: // more data available: keep on iterating the do.... while
						break;
					case 0x6A88: // referenced data not found
						throw new CardletNotFoundException ();
					default:
							throw new CardException ();
				}

				// Pages are concatenated without their status words before parsing.
				if (response == null) {
					response = new byte[responseTmp.length - 2];
					System.arraycopy (responseTmp, 0, response, 0, responseTmp.length - 2);
				}
				else {
					byte[] temp = new byte[response.length + responseTmp.length - 2];
					System.arraycopy (response, 0, temp, 0, response.length);
					System.arraycopy (responseTmp, 0, temp, response.length, responseTmp.length - 2);
					response = temp;
				}

			}
			while (next);

			ApplicationTLVHandler appTLVHandler = new ApplicationTLVHandler ();
			List list = null;
			try {
				list = appTLVHandler.getAidList (response, 0, response.length);
			}
			catch (ParsingException e1) {
				throw new CardException ();
			}

            // The list is replaced only after the whole response parsed, so a card error keeps the
            // previous list.
            applicationsList = com.sylatix.utils.ListFactory.getInstance().getList();
			String aid;
			Iterator ListIterator = list.iterator ();
			while (ListIterator.hasNext ()) {
				aid = (String) ListIterator.next ();

                // AIDs starting with A000000004 get MobilePaypassV1Impl; all others get
                // ApplicationImpl.
                if ((isMasterCardApplication (aid)) == false) {
                	applicationsList.add (new ApplicationImpl (aid,
                			SecureElementConnexionFactory.getInstance ().getSecureElementConnexion (this)));

				}
				else {
					
					Application tempApplication = new MobilePaypassV1Impl (aid, SecureElementConnexionFactory.getInstance ().getSecureElementConnexion (this));
					
					applicationsList.add (tempApplication);
				}
			}

		}
		finally {
			// CRS availability was checked on entry, so this normally disconnects after every
			// attempt.
			if (PropertiesManager.getInstance ().isCRSAvailable () == true) {
				crsApplicationInterface.disconnect ();
			}

		}
    }

    public List getApplicationsList()
            throws CardletNotFoundException, CardException, CardletSecurityException {

            // An empty list triggers a card read, so a secure element with no applications is
            // queried on every call.
            if (applicationsList.size() == 0) {
                    refreshApplicationsList();
            }
            return applicationsList;

    }
    
    /**
     * Populate the Groups List with available groups.
     * 
     */
    public void refreshGroupsList ()
		throws CardletNotFoundException, CardException, CardletSecurityException {

		if (PropertiesManager.getInstance ().isCRSAvailable () == false) {
			throw new CardletNotFoundException ();
		}

		try {
			byte[] response = null;
			boolean next = false;

			do {
				GetStatusApdu getStatusApdu = new GetStatusApdu (next);

				ByteArray data = ByteArrayFactory.getInstance ().getByteArray (0);
				data.appendByte ((byte) 0x4F);
				data.appendByte ((byte) 0x00);

				data.appendByte ((byte) 0xA2);
				data.appendByte ((byte) 0x00);
				data.appendByte ((byte) 0x5C);
				next = true;
				data.appendByte ((byte) 0x01);
				data.appendByte ((byte) 0x4F);
				getStatusApdu.appendData (data, true);

				data = ByteArrayFactory.getInstance ().getByteArray (0);
				data.appendByte ((byte) 0x00);
				getStatusApdu.appendData (data, false);

				byte[] responseTmp = crsApplicationInterface.exchangeData (getStatusApdu.getBytes ());

				short word = Utils.readShort (responseTmp, responseTmp.length - 2);
				switch (word) {
					case (short) 0x9000: // everything is OK, no more data
						next = false;
						break;
					case 0x6310: // more data available: keep on iterating the do.... while
						break;
					case 0x6A88: // referenced data not found
						throw new CardletNotFoundException ();
					default:
							throw new CardException ();
				}

                // The list is cleared on each page. A page with an empty data field returns with
                // the list left empty and nothing parsed.
                groupsList = com.sylatix.utils.ListFactory.getInstance().getList();

				if (responseTmp.length - 2 == 0) { // no data, just return
					return;
				}

				if (response == null) {
					response = new byte[responseTmp.length - 2];
					System.arraycopy (responseTmp, 0, response, 0, responseTmp.length - 2);
				}
				else {
					byte[] temp = new byte[response.length + responseTmp.length - 2];
					System.arraycopy (response, 0, temp, 0, response.length);
					System.arraycopy (responseTmp, 0, temp, response.length, responseTmp.length - 2);
					response = temp;
				}

			}
			while (next);

			ApplicationTLVHandler appTLVHandler = new ApplicationTLVHandler ();
			List list = null;
			try {
				list = appTLVHandler.getAidList (response, 0, response.length);
			}
			catch (ParsingException e1) {
				throw new CardException ();
			}

			String aid;
			Iterator ListIterator = list.iterator ();
			while (ListIterator.hasNext ()) {
				aid = (String) ListIterator.next ();

				Group tempGroup = new Group (aid, SecureElementConnexionFactory.getInstance ().getSecureElementConnexion (this));

				groupsList.add (tempGroup);
			}
		}
		finally {
			if (PropertiesManager.getInstance ().isCRSAvailable () == true) {
				crsApplicationInterface.disconnect ();
			}
		}
    }

    /**
     * Return a Application object identified by the given AID, in the Applications list.
     * 
     * @param aid
     *            the applications identifier.
     * @return the Application matching the given AID.
     * @throws CardletNotFoundException
     *             if no Application matching the given AID was found.
     * @throws CardletSecurityException 
     * @throws CardException 
     */
    public Application getApplication (String aid)
        throws CardletNotFoundException, CardException, CardletSecurityException {
    	List aplicationList = null;

        // A null aid throws CardletNotFoundException without touching the card. Matching ignores
        // case.
        if (aid != null) {
            aplicationList = getApplicationsList ();
            Application application;
            Iterator ListIterator = aplicationList.iterator ();
            while (ListIterator.hasNext ()) {
                application = (Application) ListIterator.next ();
                if (aid.equalsIgnoreCase(application.getAID())) {


                    return application;
                }
            }
        }
        throw new CardletNotFoundException ();

    }


    /**
     * Returns the Application in groups list matching the given AID.
     *  
     * @param aid the Application AID
     * @return the Application identified by the given AID, amongst the Groups.
     * @throws CardletNotFoundException if no Application could be found
     *      for the given AID.
     * @throws CardletSecurityException 
     * @throws CardException 
     */
    public Application getApplicationInGroup (String aid)
    throws CardletNotFoundException, CardException, CardletSecurityException {
	Application application = null;
	Iterator applicationsIterator;

    // aid must be non-null once the list is not empty.
    if (groupsList.size() == 0) {
        refreshGroupsList();
	}
	applicationsIterator = groupsList.iterator();
    
	while (applicationsIterator.hasNext()) {
	    application = (Application) applicationsIterator.next();
	    if (aid.equalsIgnoreCase(application.getAID())) {
		return application;
	    }
	}

	throw new CardletNotFoundException();

    }

    /**
     * Return Groups List of the active Secure Element JCRE.
     * 
     * @return the Groups List.
     */
    public List getGroupsList()
		throws CardletNotFoundException, CardException, CardletSecurityException {

		if (groupsList.size() == 0) {
			refreshGroupsList ();
		}
		return groupsList;
    }

    /**
     * Tells if a given application is a Master Card application or not.
     * 
     * @return true if the given application is a Master Card application.
     */
    protected boolean isMasterCardApplication (String appAID) {
	// A is the only letter in the prefix, so these two forms cover every case. appAID must be
	// non-null.
	if (appAID.startsWith("A000000004") || 
		appAID.startsWith("a000000004")) {
	    return true;
	}
	return false;
    }

    /**
     * Sends a CRSApdu to enable a selected application.
     * 
     * @param aid 
     *     	the Application identifier.
     * @return the conflicting applications, if any.
     * @throws CardletSecurityException 
     * @throws CardletNotFoundException 
     */
    private List activateApplication (String aid) throws CardException, CardletSecurityException, 
    	CardletNotFoundException {
    	byte[] aidByteArray = Utils.readHexString (aid);
		// 4F, length, AID. Example: "A0000000041010" becomes 4F 07 A0 00 00 00 04 10 10, 9 bytes.
		byte[] aidTLV = new byte[2 + aidByteArray.length];
		aidTLV[0] = (byte) 0x4F;
		aidTLV[1] = (byte) aidByteArray.length;
		System.arraycopy (aidByteArray, 0, aidTLV, 2, aidByteArray.length);
        SetStatusApdu setStatusApdu;
        byte[] responseTmp;
        byte[] response = null;
        boolean next;
        List list = com.sylatix.utils.ListFactory.getInstance().getList();

	try {
	next = false;
	
	do {

		// On an eSE the AID goes raw with P1P2 0x2801; otherwise it goes as the 4F TLV with P1P2
		// 0x0101.
		if (PropertiesManager.getInstance ().getDEFAULT_SE ().startsWith (ESE_VALUE)) {
            setStatusApdu = new SetStatusApdu (Utils.makeShort ((byte) 0x28, (byte) 0x01), aidByteArray, next);
		    
		} else {
			setStatusApdu = new SetStatusApdu (Utils.makeShort ((byte) 0x01, (byte) 0x01), aidTLV, next);
         } 

		
		ByteArray data = ByteArrayFactory.getInstance ().getByteArray (0);
		data.appendByte ((byte) 0x00);
		setStatusApdu.appendData (data, false);
		
		responseTmp = crsApplicationInterface.exchangeData (setStatusApdu.getBytes ());

		short word = Utils.readShort (responseTmp, responseTmp.length - 2);
        switch (word) {
			case (short) 0x9000: // everything is OK
				next = false;
				// Inside do-while, continue jumps to the condition. With next false the loop ends
				// and the initial empty list is returned, meaning no conflict. Data kept from
				// earlier 6310 pages is dropped.
				continue;
			case 0x6310: // more data available
			case 0x6330: // conflict detected
			case 0x6985:
				break;
			default:
					throw new CardException ();
		}

		if (responseTmp.length > 2) { // we don't want to count the status word at the end of the raw
                                        // data
			if (response == null) {
				response = new byte[responseTmp.length - 2];
				System.arraycopy (responseTmp, 0, response, 0, responseTmp.length - 2);
			}
			else {
				byte[] temp = new byte[response.length + responseTmp.length - 2];
				System.arraycopy (response, 0, temp, 0, response.length);
				System.arraycopy (responseTmp, 0, temp, response.length, responseTmp.length - 2);
				response = temp;
			}
		}

		// 6310 means more data. The next SET STATUS is built with next true to fetch the rest,
		// which is appended to response.
		if (word == 0x6310) {
			next = true; // the rest of the data is fetched by the next command
			continue;
		}

		// A 6330 or 6985 answer must carry a 61 template. Parsing needs both the AID and a
		// non-empty conflict list, and the AID must match the requested one, or a CardException is
		// thrown.
		if (response == null || response[0] != 0x61) { // the only tag that we recognize is 0x61 with status "Conflict
                                    // detected"
			throw new CardException ();
		}

		ApplicationTLVHandler appTLVHandler = new ApplicationTLVHandler ();
		// The 61 length is read as BER, so a 81 or 82 long form is followed too.
		int length = BERTLVUtils.getTLVLength (response, 1);
		appTLVHandler.setAidtoparse (true);
		appTLVHandler.setConflictmemberstoparse (true);

		try {
			TLVParser.parseTLV (response, 1 + BERTLVUtils.getTLVLengthByte (response, 1), length, appTLVHandler); // skip tag 0x61 and length
		}
		catch (ParsingException e) {
			throw new CardException ();
		}

        list = appTLVHandler.getConflictMembersList ();
        if (!appTLVHandler.checkTags () || list.size () == 0) {
			throw new CardException ();
		}

		String realAid = Utils.getAsHexString (appTLVHandler.getAid ());
		if (!aid.equalsIgnoreCase (realAid)) {
			throw new CardException ();
		}
		return list;

		}
		while (next);
		} finally {
            crsApplicationInterface.disconnect();
		}

		return list;

	}

    /**
     * To enable an application.
     * 
     * @param appAID
     *            the application ID
     * @param disable
     *            if true conflicting applications are disabled
     * @throws CardletSecurityException 
     * @throws CardletNotFoundException 
     */
    public List enableApplication (String appAID, boolean disable)
	throws CardException, CardletSecurityException, CardletNotFoundException {
		List list = activateApplication (appAID);

        // Conflicting applications are disabled before activation is retried. The retry result is
        // not checked. disableApplication rejects non-MasterCard AIDs, so a conflict with any
        // other AID aborts here with CardletNotFoundException.
        if ((list.size () != 0) && (disable == true)) {

			Iterator ListIterator = list.iterator ();
			while (ListIterator.hasNext ()) {
				String aidName = (String) ListIterator.next ();
				disableApplication (aidName);
			}
			activateApplication (appAID); // try again after having disabled conflicting
											// applications.
		}
		list = setHighestPriority (appAID);

		// setHighestPriority returns null on an eSE, hence the null check. The returned list is
		// null there, empty without conflicts, or else the remaining conflicts.
		if ((list != null) && (list.size () != 0) && (disable == true)) {
			Iterator ListIterator = list.iterator ();
			while (ListIterator.hasNext ()) {
				String aidName = (String) ListIterator.next ();
				disableApplication (aidName);
			}
			list = setHighestPriority (appAID);
		}
		return list;
	}

    public void cancelPPSEOverride ()
		throws CardException {
		// P1 04 with no data. Card-not-found and security errors are both reported as
		// CardException, and the PPSE connection is always closed.
		PutTemplateApdu ppseApdu = new PutTemplateApdu ((byte) 0x04, null);
		try {
			byte[] response = ppseApplicationInterface.exchangeData (ppseApdu.getBytes ());

            if ((short) 0x9000 != Utils.readShort (response, response.length - 2)) {
				throw new CardException ();
			}
        } catch (CardletNotFoundException e) {
            throw new CardException ();
        } catch (CardletSecurityException e) {
            throw new CardException ();
		}

		finally {
			ppseApplicationInterface.disconnect ();
		}

	}

    /**
     * Send ppse_override/update/delete APDU to the Secure Element.
     * 
     * @param appAID
     *            may be null
     * @param updateOverride
     * @throws CardException
     * @throws CardletNotFoundException
     * @throws CardletSecurityException
     */
    public void ppseUpdate (String appAID, boolean updateOverride)
	throws CardException, CardletSecurityException, CardletNotFoundException {
        byte[] response;
        ByteArray entry;
		// A PPSE_MODE_IN_EXT of 0 makes this a no-op.
		if (PropertiesManager.getInstance ().getPPSE_MODE_IN_EXT () == 0) {
			return;
		}
		try {

            if (!PropertiesManager.getInstance().isCREDENSE_NXP_PPSE()) {
                // The FCI is read without disconnecting, so the PUT below reuses the same PPSE
                // connection. The update is skipped unless the current mode is external.
                response = getPPSEFci(false);

                boolean modeExt;
                try {
                    modeExt = isModeExternal(response);
                } catch (Exception e) {
                    throw new CardException();
                }
                if (!modeExt) {
                    return;
                }
            }

            ByteArray entryBaked = ByteArrayFactory.getInstance().getByteArray(0);
			if (appAID == null) { // delete all
				entryBaked.appendByte ((byte) 0x4F);
				entryBaked.appendByte ((byte) 0x00);
				entryBaked.appendByte ((byte) 0x00);
			}
			else {
				if (PropertiesManager.getInstance ().isUse_short_aid () == true) {
					// Keeps the first 7 bytes of the AID. appAID must then hold at least 14 hex
					// characters.
					appAID = appAID.substring (0, 14);
				}
				byte[] appAIDByteArray = Utils.readHexString (appAID);
				entryBaked.appendByte ((byte) 0x4F);
				entryBaked.appendByte ((byte) appAIDByteArray.length);
                entryBaked.appendBytes(appAIDByteArray, appAIDByteArray.length);
			}

            // The entry is 4F AID followed by 87 01 01, wrapped as A5 { BF0C { 61 { entry } } }.
            // Example: a 7-byte AID gives a 12-byte entry, a 14-byte 61 TLV, a 17-byte BF0C TLV
            // and a 19-byte A5 TLV when each LV length fits one byte.
            entryBaked.appendByte((byte) 0x87);
            entryBaked.appendByte((byte) 0x01);
            entryBaked.appendByte((byte) 0x01);

            entry = ByteArrayFactory.getInstance().getByteArray(0);
            entry.appendByte((byte) 0x61);
            entry.appendByteArrayAsLV(entryBaked);

            entryBaked = ByteArrayFactory.getInstance().getByteArray(0);
            entryBaked.appendByte((byte) 0xBF);
            entryBaked.appendByte((byte) 0x0C);
            entryBaked.appendByteArrayAsLV(entry);

            entry = ByteArrayFactory.getInstance().getByteArray(0);
            entry.appendByte((byte) 0xA5);
            entry.appendByteArrayAsLV(entryBaked);

            // P1 is 05 when appAID is null, 03 for an override update, otherwise 01.
            byte p1 = (byte) 0x01;

            if (appAID == null) {
                p1 = (byte) 0x05;
            } else if (updateOverride) {
                p1 = (byte) 0x03;
			}

            PutTemplateApdu ppseUpdateApdu = new PutTemplateApdu(p1, entry);
            response = ppseApplicationInterface.exchangeData(ppseUpdateApdu.getBytes());

            switch (Utils.readShort(response, response.length - 2)) {
                case (short) 0x9000:
                    break;
                default:
                    throw new CardException();
            }

        } finally {
            if (ppseApplicationInterface != null) {
                ppseApplicationInterface.disconnect();
            }
		}

	}

    private byte[] getPPSEFci(boolean isBM) throws CardException, CardletSecurityException, CardletNotFoundException {
        byte[] response;
        try {
            GetTemplateApdu getTemplateApdu =
                    new GetTemplateApdu((byte) 0x04);
            response = ppseApplicationInterface.exchangeData(getTemplateApdu.getBytes());
            if ((short) 0x9000 != Utils.readShort(response, response.length - 2)) {
                throw new CardException();
            }

        } finally {
            // Only an isBM caller gets a disconnect here. Others must close the PPSE connection
            // themselves.
            if (isBM) {
                ppseApplicationInterface.disconnect();
            }
        }
        return response;
    }

    private boolean isModeExternal(byte [] response) throws ParsingException {
        byte dataLength = (byte)(response.length - 2);
        // Lengths are compared as bytes, so this check only follows single-byte BER lengths. The
        // FCI length must be the data length minus its own tag and length byte. Example: a 32-byte
        // response has 30 data bytes, so response[1] must be 28.
        if (((response[0] != (byte) 0x6F)) || (response[1] != (byte) (dataLength - 2))) {
            throw new ParsingException();
        }

        int i = 2;

        byte[] aidBa = Utils.readHexString(ppseApplicationInterface.getAID());

        if ((response[i++] != (byte) 0x84) || (response[i++] != (byte) aidBa.length)) {
            throw new ParsingException();
        }
        if (!Utils.arrayCompare(response, i, aidBa, 0, aidBa.length)) {
            throw new ParsingException();
        }
        i += aidBa.length;

        // Both increments run before the right-hand side is evaluated, so the A5 length must equal
        // every byte left after its own length byte. A5 must therefore close the FCI. Example:
        // with 30 data bytes and the length byte at index 20, the A5 length must be 9.
        if ((response[i++] != (byte) 0xA5) || (response[i++] != (byte) (dataLength - i))) {
            throw new ParsingException();
        }
        short dgiMastercard = Utils.readShort(response, i);
        if (dgiMastercard != (short) 0x9F08) {
            throw new ParsingException();
        }
        i += 2;
        // Skips the 9F08 length byte and its value. Example: length 2 at index i advances i by 3.
        i += 1 + response[i];

        // The first item after 9F08 must be the current mode tag. Its value must be EXTERNAL_MODE
        // or INTERNAL_MODE; any other value is a ParsingException.
        if (response[i++] != CURRENT_MODE_TAG) {
            throw new ParsingException();
        }
        i++; // skip the length of the current mode
        if (response[i] == EXTERNAL_MODE) {
            return true;
        }
        if (response[i] != INTERNAL_MODE) {
            throw new ParsingException();
        }
        return false;
    }

    /**
     * Sends a CRSApdu to set an application as the default payment application.
     * 
     * @param appAID
     *            the Application identifier.
     * @return the conflicting applications, if any; <code>null</code> on an eSE.
     * @throws CardletSecurityException
     * @throws CardletNotFoundException
     */
    private List setHighestPriority (String appAID) throws CardException, CardletSecurityException,
	CardletNotFoundException {
    	byte[] aidByteArray = Utils.readHexString (appAID);
		byte[] aidTLV = new byte[2 + aidByteArray.length];
		aidTLV[0] = (byte) 0x4F;
		aidTLV[1] = (byte) aidByteArray.length;
		System.arraycopy (aidByteArray, 0, aidTLV, 2, aidByteArray.length);
		List list = com.sylatix.utils.ListFactory.getInstance().getList();
		byte[] response = null;
        SetStatusApdu setStatusApdu;
        byte[] responseTmp;
        boolean next;

			try {
				// On an eSE this returns before any exchange, but the finally still disconnects
				// the CRS.
				if (PropertiesManager.getInstance ().getDEFAULT_SE ().startsWith (ESE_VALUE)) {
				// Detection of eSE - aid only case so return directly null: no conflict between
		        // MC and ESE applications
		            return null;
				}

				next = false;

				do {
                    setStatusApdu = new SetStatusApdu(Utils.makeShort((byte) 0x02, (byte) 0x01), aidTLV, next);

					ByteArray data = ByteArrayFactory.getInstance ().getByteArray (0);
					data.appendByte ((byte) 0x00);
					setStatusApdu.appendData (data, false);
					
					responseTmp = crsApplicationInterface.exchangeData (setStatusApdu.getBytes ());

					short word = Utils.readShort (responseTmp, responseTmp.length - 2);
                    switch (word) {
						case (short) 0x9000: // everything is OK
							next = false;
							continue;
						case 0x6310: // more data available
						case 0x6330: // conflict detected
						case 0x6985:
							break;
						default:
								throw new CardException ();
					}

					if (responseTmp.length > 2) { // we don't want to count the status word at the end of
                                                    // the raw data
						if (response == null) {
							response = new byte[responseTmp.length - 2];
							System.arraycopy (responseTmp, 0, response, 0, responseTmp.length - 2);
						}
						else {
							byte[] temp = new byte[response.length + responseTmp.length - 2];
							System.arraycopy (response, 0, temp, 0, response.length);
							System.arraycopy (responseTmp, 0, temp, response.length, responseTmp.length - 2);
							response = temp;
						}
					}

					if (word == 0x6310) {
						next = true; // the rest of the data is fetched by the next command
						continue;
					}

					if (response == null || response[0] != 0x61) { // the only tag that we recognize is 0x61 with status
                                                // "Conflict detected"
						throw new CardException ();
					}

					ApplicationTLVHandler appTLVHandler = new ApplicationTLVHandler ();
					int length = BERTLVUtils.getTLVLength (response, 1);
					appTLVHandler.setAidtoparse (true);
					appTLVHandler.setConflictmemberstoparse (true);

					try {
						TLVParser.parseTLV (response, 1 + BERTLVUtils.getTLVLengthByte (response, 1), length, appTLVHandler); // skip tag 0x61 and length
					}
					catch (ParsingException e) {
						throw new CardException ();
					}

		            list = appTLVHandler.getConflictMembersList ();
		            if (!appTLVHandler.checkTags () || list.size () == 0) {
						throw new CardException ();
					}

					String realAid = Utils.getAsHexString (appTLVHandler.getAid ());
					if (!appAID.equalsIgnoreCase (realAid)) {
						throw new CardException ();
					}
					return list;

				}
				while (next);
			}

			finally {
				crsApplicationInterface.disconnect ();
			}

			return list;
    }
	
    /**
     * To disable an application.
     * 
     * @param AID
     * @throws CardletSecurityException 
     * @throws CardletNotFoundException 
     */
    public void disableApplication (String AID) throws CardException, CardletNotFoundException, CardletSecurityException {
		byte[] aidByteArray = Utils.readHexString (AID);
		byte[] aidTLV = new byte[2 + aidByteArray.length];
		aidTLV[0] = (byte) 0x4F;
		aidTLV[1] = (byte) aidByteArray.length;
		System.arraycopy (aidByteArray, 0, aidTLV, 2, aidByteArray.length);
		byte[] response;
        SetStatusApdu setStatusApdu;

		try {
            if (!isMasterCardApplication(AID)) {
                throw new CardletNotFoundException();
            }

			// On an eSE the AID goes raw with P1P2 0x2800; otherwise it goes as the 4F TLV with
			// P1P2 0x0100. Only 9000 is accepted.
			if (PropertiesManager.getInstance ().getDEFAULT_SE ().startsWith (ESE_VALUE)) {
                setStatusApdu = new SetStatusApdu(Utils.makeShort((byte) 0x28, (byte) 0x00), aidByteArray, false);
			}
			else {
                setStatusApdu = new SetStatusApdu(Utils.makeShort((byte) 0x01, (byte) 0x00), aidTLV, false);
			}

			ByteArray data = ByteArrayFactory.getInstance ().getByteArray (0);
			data.appendByte ((byte) 0x00);
			setStatusApdu.appendData (data, false);
			response = crsApplicationInterface.exchangeData (setStatusApdu.getBytes ());

			short word = Utils.readShort (response, response.length - 2);
            switch (word) {
                case (short) 0x9000: // everything is correct
					break;
				default:
					throw new CardException ();
			}
			} finally {
                crsApplicationInterface.disconnect();
            }
        }

    public String getSEIdentifier() {
        return SEIdentifier;
    }

    public Application getCrsApplicationInterface() {
        return crsApplicationInterface;
    }

    public Application getPpseApplicationInterface() {
        return ppseApplicationInterface;
    }



    /**
     * Sets the given aid as the default payment application.
     * 
     * @param application
     *            the payment application.
     * @throws CardletSecurityException 
     * @throws CardletNotFoundException 
     */
    public List setDefaultPayementApplication (EMVApplication application)
	throws CardException, CardletSecurityException, CardletNotFoundException {
        List list = com.sylatix.utils.ListFactory.getInstance().getList();
		// The initial list is replaced by the conflicts left after enabling, before the PPSE entry
		// is written.
		list = enableApplication (application.getAID (), true);
        ppseUpdate (application.getAID (), false);
        return list;
	}

    public String getCPCLData() throws CardException {
        // Cached after the first success. A failure leaves it null, so the next call reads the
        // card again.
        if (CPLCData == null) {
            final StringBuffer cplc = new StringBuffer();
            final GetDataApdu dataApdu = new GetDataApdu(CPLC_TAG);
            try {
                byte[] response = cardManagerApplication.exchangeData(dataApdu.getBytes());
                // The status word is excluded. Only the two-byte CPLC tag is collected;
                // single-byte tags go to the empty overload.
                TLVParser.parseTLV(response, 0, response.length - 2, new TLVHandler() {

                    @Override
                    public void parseTag(short tag, int length, byte[] bytes, int offset) throws ParsingException {
                        if (tag == CPLC_TAG) {
                            cplc.append(Utils.getAsHexString(bytes, offset, length));
                        }
                    }

                    @Override
                    public void parseTag(byte b, int i, byte[] bytes, int i1) throws ParsingException {
                    }
                });
                CPLCData = cplc.toString();
            } catch (final Exception e) {
                throw new CardException();
            } finally {
                // Disconnect failures are ignored so they cannot hide the result or the
                // CardException.
                try {
                    cardManagerApplication.disconnect();
                } catch (final Exception e) {
                }
            }
        }

        return CPLCData;
    }

    public String getHighestPrioritytPayementAID()
		throws CardException, CardletSecurityException, CardletNotFoundException {
		try {
			String highestAID = null;
			// Priority is compared as a signed byte starting at -1; a lower value wins, and 0 (no
			// priority assigned) ranks after 1 to 15. Entries without 87, or with values 0x80 to
			// 0xFF, are never chosen. On ties the first entry wins.
			int highestAppPriority = -1;
			byte[] response = null;

			// Unless CREDENSE_NXP_PPSE is set, P1 01 reads the template. Otherwise the FCI comes
			// from re-selecting the PPSE.
			if (!PropertiesManager.getInstance ().isCREDENSE_NXP_PPSE ()) {
				GetTemplateApdu getTemplateApdu =
					new GetTemplateApdu ((byte) 0x01);
				response = ppseApplicationInterface.exchangeData (getTemplateApdu.getBytes ());
			} else {
				// reconnect and read the FCI returned on selection of the PPSE
				ppseApplicationInterface.disconnect ();
				response = ppseApplicationInterface.connect ();
            }

            // A wrong status or unexpected FCI layout returns null rather than throwing.
            if ((short) 0x9000 != Utils.readShort(response, response.length - 2)) {
                return null;
            }

            int idx = 0;

            // check the FCI tag...
            if (response[idx++] != (byte) 0x6F) {
                return null;
            }

            // skip the FCI Template length
            idx += BERTLVUtils.getTLVLengthByte (response, idx);

            // check the DF Name tag, not checking contents
            if (response[idx++] != (byte) 0x84) {
                return null;
            }
            int length = BERTLVUtils.getTLVLength (response, idx);
            idx += BERTLVUtils.getTLVLengthByte (response, idx);
            idx += length;

            // check the FCI Proprietary Template tag...
            if (response[idx++] != (byte) 0xA5) {
                return null;
            }

            // skip FCI proprietary template length
            idx += BERTLVUtils.getTLVLengthByte (response, idx);

            // check the FCI Issuer Discretionary Data Tag
            if ((short) 0xBF0C != Utils.readShort (response, idx)) {
                return null;
            }
            idx += 2;

            // check the FCI Issuer Discretionary Data length
            length = BERTLVUtils.getTLVLength (response, idx);
            idx += BERTLVUtils.getTLVLengthByte (response, idx);

            int endIssuer = idx + length;
            // Entries are walked until the BF0C length is used up. An unexpected tag ends the
            // walk, returning the best AID found so far.
            while (idx < endIssuer) {
                String tempAID = null;

                // check 61 (Directory Entry) for which we will check 4F and 87
                if (response[idx++] != 0x61) {
                    return highestAID;
                }
                // Only the 61 length field is skipped; its contents are parsed in place.
                idx += BERTLVUtils.getTLVLengthByte (response, idx);

                // check 4F (AID) for which we will check other data (86 and/or 9f12 are not
                // expected)
                if (response[idx++] != 0x4F) {
                    return highestAID;
                }
                length = BERTLVUtils.getTLVLength (response, idx);
                idx += BERTLVUtils.getTLVLengthByte (response, idx);
                tempAID = Utils.getAsHexString (response, idx, length);
                idx += length;

                // check optional 50 tag
                if (response[idx] == 0x50) {
                    idx++;
                    length = BERTLVUtils.getTLVLength (response, idx);
                    idx += BERTLVUtils.getTLVLengthByte (response, idx);
                    idx += length;
                }

                // check for 87 tag
                if (response[idx] == (byte) 0x87) {
                    int tempAppPriority;
                    idx++;
                    length = BERTLVUtils.getTLVLength (response, idx);
                    idx += BERTLVUtils.getTLVLengthByte (response, idx);
                    tempAppPriority = response[idx] == 0 ? 0x10 : response[idx];
                    idx += length;
                    if (tempAppPriority >= 0
                            && (highestAppPriority < 0 || tempAppPriority < highestAppPriority)) {
                        highestAppPriority = tempAppPriority;
                        highestAID = tempAID;
                    }
                }
            }
            return highestAID;
        } finally {
            // The PPSE connection is always closed and close failures are ignored.
            try {
                ppseApplicationInterface.disconnect();
            } catch (final Exception e) {
            }
        }
    }

}
