/*
 * Encrypts short strings with RSA keys given as Base64 text, and wraps Android's Base64 codec.
 * Each encrypt method parses the key through a private converter, encrypts the string's bytes and
 * returns the ciphertext as Base64 text. Any exception along the way is logged and turns into a
 * null result.
 */
package com.dortenor.tapandgo.utilities;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAHelper {
	
	
	public static String doRSAEncryption(String key, String data){
	    try
	    {
	        PublicKey pubKey = convertStringToPublicKey(key);

	        // OAEP with SHA-1 limits plaintext to the key size in bytes minus 42, e.g. 214 bytes
	        // for a 2048-bit key. Longer input throws, and the method returns null.
	        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
	        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
	        byte[] cipherText = cipher.doFinal(data.getBytes("UTF8"));

	        // The result uses - and _ in place of + and / and has no line breaks.
	        return Base64.encodeToString(cipherText, Base64.URL_SAFE|Base64.NO_WRAP);
	    }
	    catch (Exception e)
	    {
	        Log.e("RSAHelper", "doRSAEncryption exception="+ e);
	    }

	    return null;
	}
	
	public static String doRSAEncryptionForRewards(String key, String data){
	    try
	    {
	        PublicKey pubKey = convertStringToPublicKey(key);

	        // Uses PKCS#1 v1.5 padding and the platform default charset, and the output is
	        // standard Base64 with line breaks, so it is not interchangeable with doRSAEncryption.
	        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
	        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
	        byte[] cipherText = cipher.doFinal(data.getBytes());

	        return Base64.encodeToString(cipherText, Base64.DEFAULT);
	    }
	    catch (Exception e)
	    {
	        Log.e("RSAHelper", "doRSAEncryption exception="+ e);
	    }

	    return null;
	}
	
	public static String doRSAEncryptionByPrivateKey(String key, String data){
	    try
	    {
	        // Expects a Base64 PKCS#8 private key in place of an X.509 public key; the other steps
	        // match doRSAEncryption.
	        PrivateKey prvKey = convertStringToPrivateKey(key);

	        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
	        
	        cipher.init(Cipher.ENCRYPT_MODE, prvKey);
	        byte[] cipherText = cipher.doFinal(data.getBytes("UTF8"));

	        return Base64.encodeToString(cipherText, Base64.URL_SAFE|Base64.NO_WRAP);
	    }
	    catch (Exception e)
	    {
	        Log.e("RSAHelper", "doRSAEncryption exception="+ e);
	    }

	    return null;
	}
	
	public static byte[] encodeBase64(String orgData){
		
		byte[] result = null;
	    try
	    {
	        result = Base64.encode(orgData.getBytes("utf-8"), Base64.DEFAULT);
	    }
	    catch (Exception e)
	    {
	    }

	    return result;
	}

	/**
	 * Malformed input makes Base64.decode throw IllegalArgumentException, which is swallowed, so
	 * null comes back.
	 */
	public static byte[] decodeBase64(byte[] orgData){
		
		byte[] result = null;
	    try
	    {
	        result = Base64.decode(orgData, Base64.DEFAULT);
	    }
	    catch (Exception e)
	    {
	    }

	    return result;
	}
	
	/**
	 * Decodes Base64 DER in X.509 SubjectPublicKeyInfo form, and returns null instead of throwing
	 * on any failure.
	 */
	private static PublicKey convertStringToPublicKey(String key) {
	    try
	    {
	        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
	        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
	        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	        return keyFactory.generatePublic(spec);
	    }
	    catch (Exception e)
	    {
	    }

	    return null;
	}

	private static PrivateKey convertStringToPrivateKey(String key) {
	    try
	    {
	        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
	        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
	        KeyFactory kf = KeyFactory.getInstance("RSA");
	        return kf.generatePrivate(spec);
	    }
	    catch (Exception e)
	    {
	    }

	    return null;
	}
	
	
}
