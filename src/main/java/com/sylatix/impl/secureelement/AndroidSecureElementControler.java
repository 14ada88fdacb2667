/*
 * Wraps an OMAPI Reader as a secure element controller, passing the reader's name to the base
 * controller and keeping the reader so connections can open sessions on it.
 */
package com.sylatix.impl.secureelement;

import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementController;

import org.simalliance.openmobileapi.Reader;

public class AndroidSecureElementControler extends SecureElementController{

	Reader reader;


	/**
	 * @param reader
	 * @throws com.sylatix.secureelement.CardException
	 * @throws com.sylatix.secureelement.CardletSecurityException
	 * @throws com.sylatix.secureelement.CardletNotFoundException
	 */
	public AndroidSecureElementControler(Reader reader) throws CardletNotFoundException, CardException, CardletSecurityException {
		// The reader must be non-null, because its name is read before the field is set.
		super(reader.getName());
		this.reader=reader;
	}

	/**
	 * @return the reader
	 */
	public Reader getReader() {
		return reader;
	}





}
