package com.dortenor.tapandgo.utilities;

import android.util.Base64;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's side of the wallet server's crypto, with the deployment keys of CommonUtilities:
 * <ul>
 * <li>aesEncryptedByMasterKey: AES/ECB/PKCS5Padding, key = hex AES key, UTF-8 text in, lower-case
 * hex out (it goes into URL paths unencoded).</li>
 * <li>aesEncryption/DecryptionCbcPkcs7padding: AES/CBC/PKCS5Padding (PKCS#7 on 16-byte blocks),
 * key and IV in hex, UTF-8 text, Base64 (NO_WRAP) cipher text.</li>
 * <li>rsaEncryptString: RSA/ECB/PKCS1Padding under a Base64 X.509 public key, UTF-8 text cut into
 * blocks of (key bytes - 11), the cipher blocks joined and Base64 (NO_WRAP) encoded; a short text
 * (all card data) is one 256-byte block.</li>
 * <li>rsaEncryptStringWithTimestamp: the same, on text + ";" + yyyyMMddHHmmssSSS (local time).</li>
 * <li>generateHmacSha512Signature: HmacSHA512 keyed with the hex-decoded apiSignatureKey, over the
 * UTF-8 bytes of the text, lower-case hex out.</li>
 * </ul>
 * Every method returns null when its key is missing or the input cannot be processed.
 */
public class CryptoServices {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static String aesEncryptedByMasterKey(String key, String plainText) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexUtilities.hexStringToByteArray(key), "AES"));
			return HexUtilities.byteArrayToHexString(cipher.doFinal(plainText.getBytes(UTF_8)));
		} catch (Exception e) {
			Log.e("testing", "CryptoServices, aesEncryptedByMasterKey fail", e);
			return null;
		}
	}

	public static String aesEncryptionCbcPkcs7padding(String plainText, String key, String iv) {
		try {
			Cipher cipher = aesCbcCipher(Cipher.ENCRYPT_MODE, key, iv);
			return Base64.encodeToString(cipher.doFinal(plainText.getBytes(UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e("testing", "CryptoServices, aesEncryptionCbcPkcs7padding fail", e);
			return null;
		}
	}

	/**
	 * Returns null for text that is not a cipher text under this key and IV.
	 */
	public static String aesDecryptionCbcPkcs7padding(String cipherText, String key, String iv) {
		try {
			Cipher cipher = aesCbcCipher(Cipher.DECRYPT_MODE, key, iv);
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), UTF_8);
		} catch (Exception e) {
			Log.e("testing", "CryptoServices, aesDecryptionCbcPkcs7padding fail", e);
			return null;
		}
	}

	public static String rsaEncryptString(String publicKey, String plainText) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			int blockSize = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8 - 11;
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);

			byte[] data = plainText.getBytes(UTF_8);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int offset = 0; offset < data.length || offset == 0; offset += blockSize) {
				out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e("testing", "CryptoServices, rsaEncryptString fail", e);
			return null;
		}
	}

	/**
	 * The time makes each cipher text of the same data unique, and lets the server refuse old ones.
	 */
	public static String rsaEncryptStringWithTimestamp(String publicKey, String plainText) {
		return rsaEncryptString(publicKey, plainText + ";" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()));
	}

	public static String generateHmacSha512Signature(String text) {
		return generateHmacSha512Signature(text.getBytes(UTF_8));
	}

	public static String generateHmacSha512Signature(byte[] data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA512");
			mac.init(new SecretKeySpec(HexUtilities.hexStringToByteArray(CommonUtilities.retrieveApiSignatureKey()), "HmacSHA512"));
			return HexUtilities.byteArrayToHexString(mac.doFinal(data));
		} catch (Exception e) {
			Log.e("testing", "CryptoServices, generateHmacSha512Signature fail", e);
			return null;
		}
	}

	private static Cipher aesCbcCipher(int mode, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(HexUtilities.hexStringToByteArray(key), "AES"),
				new IvParameterSpec(HexUtilities.hexStringToByteArray(iv)));
		return cipher;
	}
}
