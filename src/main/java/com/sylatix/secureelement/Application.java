package com.sylatix.secureelement;

/**
 * Interface to a GlobalPlatform Application residing in the secure element.<br>
 */
public interface Application {

	/**
	 * == 0x00 for a generic GP Application
	 */
	public static final int GENERIC_GP_APPLICATION = 0x00;
	/**
	 * == 0x10 for a transport GP Application
	 */
	public static final int TRANSPORT_APPLICATION = 0x10;
	/**
	 * == 0x20 for a financial GP Application
	 */
	public static final int FINANCIAL_APPLICATION = 0x20;
	/**
	 * == 0x30 for an identification GP Application
	 */
	public static final int IDENTIFICATION_APPLICATION = 0x30;
	/**
	 * == 0x40 for a telecommunication GP Application
	 */
	public static final int TELECOMMUNICATION_APPLICATION = 0x40;
	/**
	 * == 0x50 for a medical GP Application
	 */
	public static final int MEDICAL_APPLICATION = 0x50;
	/**
	 * == 0x60 for a multimedia GP Application
	 */
	public static final int MULTIMEDIA_APPLICATION = 0x60;
	/**
	 * == 0x70 for a gaming GP Application
	 */
	public static final int GAMING_APPLICATION = 0x70;
	/**
	 * == 0x80 for a data storage GP Application
	 */
	public static final int DATA_STORAGE_APPLICATION = 0x80;

	/**
	 * Return detailed information about the associated application installed in the secure element.<br>
	 * 
	 * @param doNotDisconnect If set to <code>true</code>, doesn't disconnect from the secure element.
	 * @return the corresponding application detail stored in an {@link ApplicationDetails}.
	 * @throws CardException
	 * @throws CardletSecurityException
	 * @throws CardletNotFoundException
	 */
	ApplicationDetails getApplicationDetails( boolean doNotDisconnect) throws CardletNotFoundException, CardException, CardletSecurityException; 

	/**
	 * Exchange raw data with the application.<br>
	 * 
	 * @param data Data to be exchanged with the application
	 * @return Response data from the application
	 * @throws CardException 
	 * @throws CardletSecurityException 
	 * @throws CardletNotFoundException 
	 */
	byte[] exchangeData(byte[] data) throws CardException, CardletSecurityException, CardletNotFoundException;

	/**
	 * Connect to the application, allocate communication resources in the secure element.<br>
	 * 
	 * @return A byte array containing the select response from the application.
	 * @throws CardException 
	 * @throws CardletSecurityException 
	 * @throws CardletNotFoundException 
	 */
	byte[] connect() throws CardException, CardletSecurityException, CardletNotFoundException;

	/**
	 * Disconnect from the application, release communication resources in the secure element.<br>
	 */
	void disconnect();

	/**
	 * Return the application Id in form of read-only ASCII HEX String
	 * 
	 * @return the application Id.
	 */
	String getAID();
	
	/**
	 * Set the application Id in form of ASCII HEX String
	 * 
	 * @param aid the application Id.
	 */
	void setAID(String aid);

	/**
	 * Return the Application Display Control Template.<br>
	 * 
	 * @return the corresponding {@link DisplayControlTemplate}.
	 * @throws NullValueException 
	 */
	DisplayControlTemplate getDisplayControlTemplate() throws NullValueException;
}
