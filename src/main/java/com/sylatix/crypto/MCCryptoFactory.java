/*
 * Abstract provider of ciphers, SHA-1 hashing and Base64 coding; a platform subclass is registered
 * through setINSTANCE, and getINSTANCE returns null until then.
 */
package com.sylatix.crypto;

public abstract class MCCryptoFactory
{
	static MCCryptoFactory INSTANCE;

	public static MCCryptoFactory getINSTANCE() {
		return INSTANCE;
	}
	public static void setINSTANCE(MCCryptoFactory factory) {
		INSTANCE = factory;
	}
	public abstract MCCipher getCipher(String cipherMode)throws MMPPCryptoException;
	public abstract byte[] getSHA1(byte[] data);
	public abstract String encodeToStringBase64(byte[] data);
	public abstract byte[] decodeBase64(byte[] data);
}
