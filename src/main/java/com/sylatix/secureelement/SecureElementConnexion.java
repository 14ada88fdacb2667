/*
 * Describes a connection to a secure element: opening it with a select command, sending raw APDU
 * commands, closing it and reaching its controller.
 */
package com.sylatix.secureelement;

public interface SecureElementConnexion {
	
	public boolean isConnected();
	
    public boolean isClosed();
    
    public SecureElementController getSecureElementController();
    
    public void closeConnection();
    
    public byte[] openConnection (byte[] selectCommand) throws CardletSecurityException, CardletNotFoundException, CardException;
    
    public byte[] sendAPDU (byte[] command) throws CardException;
}
