package com.sylatix.crypto;

/**
 * Represents a cipher interface with basic functionality.
 */
public interface MCCipher
{
	/**
	 * Initializes this interface with the required parameters in the
	 * appropriate mode.
	 * 
	 * @param mode
	 *            the mode.
	 * @param key
	 *            The key
	 * @param transformation
	 *            the transformation - combination of algorithm, mode, padding.
	 * @param iv
	 *            The initialization vector.
	 * @throws MMPPCryptoException
	 *             If initialization fails.
	 */
	void init(int mode, byte[] key, String transformation, byte[] iv)
			throws MMPPCryptoException;

	/**
	 * Does the final computation and returns the result.
	 * 
	 * @return the processed data.
	 */
	byte[] doFinal(byte[] data) throws MMPPCryptoException;
}
