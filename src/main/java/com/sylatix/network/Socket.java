package com.sylatix.network;

import java.io.IOException;

/**
 * Interface for platform dependent Socket The main role of this class is to
 * send and receive raw data
 * 
 */
public interface Socket {
	/**
	 * send data to socket
	 * 
	 * @param out
	 *            the data to send
	 * @throws IOException
	 */
	public void send(byte[] out) throws IOException;

	/**
	 * receive data from socket
	 * 
	 * @return data received from socket
	 * @throws IOException
	 */
	public byte[] read() throws IOException;

	/**
	 * Returns the number of bytes available
	 * 
	 * @return the number of available bytes
	 * @throws IOException
	 *             if number of available bytes can't be retrieved
	 */
	public int available() throws IOException;

	/**
	 * Set the socket timeout
	 * 
	 * @param timeout
	 *            in milliseconds
	 */
	public void setSoTimeout(int timeout);

	/**
	 * Close the socket
	 */
	public void close();

	/**
	 * Test the connection state
	 * 
	 * @return true iff the connection to the server endpoint has been
	 *         successfully established
	 */
	public boolean isConnected();
}
