/*
 * Supplies two crypto primitives for PasscodeManager: a fresh random 8-byte salt from SHA1PRNG,
 * and a PBKDF2-HMAC-SHA1 key derived from a passcode, salt, key length and iteration count. If the
 * provider rejects the algorithm or the key spec, each method prints the stack trace and returns
 * null.
 */
package com.sylatix.impl.android.crypto;

import com.sylatix.crypto.PasscodeManager;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AndroidPasswordManager extends PasscodeManager {

	@Override
	protected byte[] getSalt() {
		
		try {
			
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
			final byte[] salt = new byte[8];
			secureRandom.nextBytes(salt);
			
			return salt;		
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		
		return null;

	}

	
	@Override
	protected byte[] getCipheredKey(char[] passcode, byte[] salt, int keylength, int iterationCount) {
		
		
		// keylength is in bits, so a value of 256 makes getEncoded return 32 bytes.
		PBEKeySpec pbkeyspec = new PBEKeySpec(passcode, salt, iterationCount, keylength);
		SecretKeyFactory factory;
		try {
			factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			SecretKey passwordKey;
			passwordKey = factory.generateSecret(pbkeyspec);
			
			
			return passwordKey.getEncoded();
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		
		
		
		return null;
	}

}
