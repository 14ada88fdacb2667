/*
 * Stand-in for the deployment keys that the real backend and the app's native library share.
 * writeFresh(File) makes a new set for one run, as Java properties: the eight names the app reads
 * (encryptKey, apiRsaDecryptKey, ...) plus the server-only halves (server.*). The payment server
 * stand-in is given the set and does the server side of the app's crypto.
 */
package com.dortenor.stubs.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DeploymentKeys {

	private final Properties values;

	private DeploymentKeys(Properties values) {
		this.values = values;
	}

	/** The value under a key-file name, such as "apiSignatureKey" or "server.apiRsaPrivateKey". */
	public String get(String name) {
		return values.getProperty(name);
	}

	/**
	 * Generates a new set: AES-256 encryptKey, paymentCodeDecryptKey and its IV, a 64-byte HMAC key,
	 * three RSA-2048 pairs (the app's halves and the server-only halves) and a keystore password.
	 */
	public static DeploymentKeys writeFresh(File file) throws IOException, GeneralSecurityException {
		SecureRandom random = new SecureRandom();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048, random);
		KeyPair toServer = generator.generateKeyPair();
		KeyPair toApp = generator.generateKeyPair();
		KeyPair payload = generator.generateKeyPair();
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			password.append("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789".charAt(random.nextInt(57)));
		}
		Properties p = new Properties();
		String[] lines = {
				"encryptKey", hex(randomBytes(random, 32)),
				"apiRsaDecryptKey", base64(toApp.getPrivate().getEncoded()),
				"payloadRsaEncryptKey", base64(payload.getPublic().getEncoded()),
				"apiRsaEncryptKey", base64(toServer.getPublic().getEncoded()),
				"paymentCodeDecryptKey", hex(randomBytes(random, 32)),
				"paymentCodeIv", hex(randomBytes(random, 16)),
				"httpKeystorePassword", password.toString(),
				"apiSignatureKey", hex(randomBytes(random, 64)),
				"server.apiRsaPrivateKey", base64(toServer.getPrivate().getEncoded()),
				"server.payloadRsaPrivateKey", base64(payload.getPrivate().getEncoded()) };
		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		// Plain "name=value" lines, so that a reader that only splits at the first '=' gets them.
		Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.US_ASCII);
		try {
			for (int i = 0; i < lines.length; i += 2) {
				out.write(lines[i] + "=" + lines[i + 1] + "\n");
				p.setProperty(lines[i], lines[i + 1]);
			}
		} finally {
			out.close();
		}
		return new DeploymentKeys(p);
	}

	/** HMAC-SHA512 under apiSignatureKey (hex-decoded), as lower-case hex. */
	public String hmacHex(byte[] data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA512");
			mac.init(new SecretKeySpec(unhex(get("apiSignatureKey")), "HmacSHA512"));
			return hex(mac.doFinal(data));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens an encrypted card identifier as the app's CryptoServices makes it: RSA/ECB/PKCS1Padding
	 * under server.apiRsaPrivateKey (Base64, in 256-byte blocks) for the v2 "card" fields, else
	 * AES/ECB/PKCS5Padding under encryptKey (lower-case hex) for the v1 path segments. Returns null
	 * when it opens under neither key.
	 */
	public String openCardInfo(String blob) {
		byte[] data = decode(blob);
		if (data == null) {
			return null;
		}
		try {
			if (data.length % 256 == 0) {
				return openRsa(data, "server.apiRsaPrivateKey");
			}
		} catch (GeneralSecurityException e) {
			// not RSA under this key: try AES
		}
		try {
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(unhex(get("encryptKey")), "AES"));
			return new String(aes.doFinal(data), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	/** RSA/ECB/PKCS1Padding under the named private key (Base64 PKCS#8), in 256-byte blocks. */
	String openRsa(byte[] data, String privateKeyName) throws GeneralSecurityException {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(get(privateKeyName)))));
		StringBuilder plain = new StringBuilder();
		for (int offset = 0; offset < data.length; offset += 256) {
			plain.append(new String(rsa.doFinal(data, offset, 256), StandardCharsets.UTF_8));
		}
		return plain.toString();
	}

	private static byte[] decode(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		if (text.matches("([0-9a-fA-F]{2})+")) {
			return unhex(text);
		}
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static byte[] randomBytes(SecureRandom random, int length) {
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}

	private static String base64(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	static byte[] unhex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
