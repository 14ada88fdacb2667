/*
 * Manages one RSA key pair held in the Android keystore under a fixed alias and offers RSA helpers
 * around it. generateRSAKeyPair creates the pair; isHaveKeyStore, getLocalPublicKey,
 * getLocalPrivateKey and decryptByPrivateKey look it up through the shared static alias, which
 * they set on first use. The ForSpilt methods cut long input into blocks of at most 245 bytes and
 * RSA-encrypt each block. They join the ciphertexts with a fixed byte marker, and the matching
 * decrypt methods search for that marker to separate the blocks again. signByPrivateKey and
 * verifyByPublicKey produce and check Base64 SHA512withRSA signatures over a PIN string.
 */
package com.dortenor.tapandgo.utilities.androidkeystore;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStore.Entry;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class AndroidKeyStoreRSAUtils {

    private static final int DEFAULT_KEY_SIZE = 2048;
    private static final String SIGNATURE_ALG = "SHA512withRSA";
    private static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
    private static final String SAMPLE_ALIAS = "MY_T_MONEY_PROTECTOR";
    private static final String KEY_STORE_NAME = "AndroidKeyStore";
    /**
     * 245 is the largest plaintext PKCS#1 v1.5 padding allows with a 2048-bit key (256-byte
     * modulus minus 11 padding bytes), so each block fits one RSA operation.
     */
    private static final int DEFAULT_BUFFERSIZE = 245;

    /**
     * Separator of 10 bytes that the split encrypt methods place between ciphertext blocks and the
     * split decrypt methods search for.
     */
    private static final byte[] DEFAULT_SPLIT = "#MYTMONEY#".getBytes();    // split sign by byte[]
    private static final String PUBLIC_KEY_BEGIN = "-----BEGIN PUBLIC KEY-----";
    private static final String PUBLIC_KEY_END = "-----END PUBLIC KEY-----";

    /**
     * Alias of the keystore entry, shared by all methods; null until setAlias runs, which
     * generateRSAKeyPair does every time and the lookup methods do when it is still null.
     */
    private static String mAlias = null;

    private static void setAlias() {
        mAlias = SAMPLE_ALIAS;
    }

    /**
     * Creates a self-signed RSA pair that the AndroidKeyStore provider stores under the alias,
     * with certificate subject CN=<alias>, a fixed serial number and validity from now until one
     * year later.
     */
    public static KeyPair generateRSAKeyPair(Context context) throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {

        setAlias();
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(mAlias).setSubject(new X500Principal("CN=" + mAlias)).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", KEY_STORE_NAME);
        generator.initialize(spec);

        // The time is saved before generateKeyPair runs, so it is recorded even if generation then
        // throws.
        PreferenceUtilities.saveLongFromPref(context, "KEY_PAIR_GEN_DATE", System.currentTimeMillis());

        KeyPair keyPair = generator.generateKeyPair();

        return keyPair;
    }

    /**
     * Parses publicKey as X.509 SubjectPublicKeyInfo bytes and encrypts data in one RSA operation;
     * input larger than the key allows makes doFinal throw, which is why long data goes through
     * encryptByPublicKeyForSpilt.
     */
    private static byte[] encryptByPublicKey(byte[] data, byte[] publicKey) throws Exception {
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey keyPublic = keyFactory.generatePublic(x509EncodedKeySpec);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, keyPublic);
        return cipher.doFinal(data);
    }

    /**
     * Works like encryptByPublicKey but with a PKCS#8-encoded private key; its output is meant for
     * decryptByPublicKey.
     */
    private static byte[] encryptByPrivateKey(byte[] data, byte[] privateKey) throws Exception {
        PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey keyPrivate = keyFactory.generatePrivate(pKCS8EncodedKeySpec);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, keyPrivate);
        return cipher.doFinal(data);
    }

    private static byte[] decryptByPublicKey(byte[] encryptedData, byte[] publicKey) throws Exception {
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey keyPublic = keyFactory.generatePublic(x509EncodedKeySpec);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, keyPublic);
        return cipher.doFinal(encryptedData);
    }

    /**
     * Takes no key argument: it uses the keystore entry under the alias and returns null when that
     * entry is missing or holds no private key, and decryptByPrivateKeyForSpilt passes that null
     * on.
     */
    private static byte[] decryptByPrivateKey(byte[] encryptedData) throws Exception {

        KeyStore mKeyStore = null;
        Entry mEntry = null;

        mKeyStore = KeyStore.getInstance(KEY_STORE_NAME);
        mKeyStore.load(null);


        // Setting the alias lazily lets this lookup work in a process where generateRSAKeyPair has
        // not run.
        if (mAlias == null) setAlias();

        mEntry = mKeyStore.getEntry(mAlias, null);
        if (mEntry == null) {
            return null;
        }

        if (!(mEntry instanceof PrivateKeyEntry)) {
            return null;
        }

        PrivateKey privateKey = ((PrivateKeyEntry) mEntry).getPrivateKey();

        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        return cipher.doFinal(encryptedData);
    }

    /**
     * use public key to split encrypt content
     */
    public static byte[] encryptByPublicKeyForSpilt(byte[] data, byte[] publicKey) throws Exception {
        int dataLen = data.length;

        int MAX_ENCRYPT_BLOCK = DEFAULT_BUFFERSIZE;

        // Input of at most 245 bytes, an empty array included, is encrypted as one block with no
        // marker.
        if (dataLen <= MAX_ENCRYPT_BLOCK) {
            return encryptByPublicKey(data, publicKey);
        }

        // Collects the output bytes. With a 2048-bit key each block yields 256 ciphertext bytes,
        // so 500 input bytes form blocks of 245, 245 and 10 and produce 256 + 10 + 256 + 10 + 256
        // = 788 bytes.
        List<Byte> raw = new ArrayList<Byte>(2 * 1024);
        byte[] temp = new byte[MAX_ENCRYPT_BLOCK];
        byte[] encrypt;
        int bufIndex = 0;
        int count = 0;
        int splitCount = 0;
        for (int i = 0; i < dataLen; i++) {
            temp[bufIndex++] = data[i];
            count++;
            // A block closes when it holds 245 bytes or at the last input byte; the marker goes
            // before every block except the first.
            if (count == MAX_ENCRYPT_BLOCK || i == dataLen - 1) {
                splitCount++;
                if (splitCount != 1) {
                    for (byte b : DEFAULT_SPLIT) {
                        raw.add(b);
                    }
                }
                encrypt = encryptByPublicKey(temp, publicKey);
                for (byte b : encrypt) {
                    raw.add(b);
                }
                if (i == dataLen - 1) {
                    temp = null;
                } else {
                    // The next buffer holds min(remaining, 245) bytes, so the final short block is
                    // not padded with zeros: for 500 bytes it is 245 after i = 244 and 10 after i
                    // = 489.
                    temp = new byte[MAX_ENCRYPT_BLOCK > dataLen - i - 1 ? dataLen - i - 1 : MAX_ENCRYPT_BLOCK];
                }
                bufIndex = 0;
                count = 0;
            }
        }
        byte[] rawArray = new byte[raw.size()];
        int index = 0;
        for (byte b : raw) {
            rawArray[index++] = b;
        }
        return rawArray;
    }

    /**
     * use private key to split encrypt content
     */
    public static byte[] encryptByPrivateKeyForSpilt(byte[] data, byte[] privateKey) throws Exception {
        // Uses the same block and marker layout as encryptByPublicKeyForSpilt, encrypting each
        // block with the PKCS#8 private key; decryptByPublicKeyForSpilt reverses it.
        int dataLen = data.length;

        int MAX_ENCRYPT_BLOCK = DEFAULT_BUFFERSIZE;

        if (dataLen <= MAX_ENCRYPT_BLOCK) {
            return encryptByPrivateKey(data, privateKey);
        }

        List<Byte> raw = new ArrayList<Byte>(2 * 1024);
        byte[] temp = new byte[MAX_ENCRYPT_BLOCK];
        byte[] encrypt;
        int bufIndex = 0;
        int count = 0;
        int splitCount = 0;
        for (int i = 0; i < dataLen; i++) {
            temp[bufIndex++] = data[i];
            count++;
            if (count == MAX_ENCRYPT_BLOCK || i == dataLen - 1) {
                splitCount++;
                if (splitCount != 1) {
                    for (byte b : DEFAULT_SPLIT) {
                        raw.add(b);
                    }
                }
                encrypt = encryptByPrivateKey(temp, privateKey);
                for (byte b : encrypt) {
                    raw.add(b);
                }
                if (i == dataLen - 1) {
                    temp = null;
                } else {
                    temp = new byte[MAX_ENCRYPT_BLOCK > dataLen - i - 1 ? dataLen - i - 1 : MAX_ENCRYPT_BLOCK];
                }
                bufIndex = 0;
                count = 0;
            }
        }
        byte[] rawArray = new byte[raw.size()];
        int index = 0;
        for (byte b : raw) {
            rawArray[index++] = b;
        }
        return rawArray;
    }

    /**
     * use public key to split decrypt content
     */
    public static byte[] decryptByPublicKeyForSpilt(byte[] encryptedData, byte[] publicKey) throws Exception {
        // Walks the input once: each marker match closes a ciphertext block running from
        // startIndex up to the marker, and the last byte closes the final block at the end of the
        // data.
        int splitLen = DEFAULT_SPLIT.length;
        if (splitLen <= 0) {
            return decryptByPublicKey(encryptedData, publicKey);
        }
        int dataLen = encryptedData.length;
        List<Byte> raw = new ArrayList<Byte>(1024);

        int startIndex = 0;
        for (int i = 0; i < dataLen; i++) {
            byte byteDate = encryptedData[i];
            boolean isMatchSplit = false;
            // The last-byte check runs before the marker check, so whatever follows the final
            // marker is always decrypted; setting i past the end then stops the loop.
            if (i == dataLen - 1) {
                // the last chunk runs up to the end of the data
                byte[] tempData = new byte[dataLen - startIndex];
                System.arraycopy(encryptedData, startIndex, tempData, 0, tempData.length);
                byte[] decrypt = decryptByPublicKey(tempData, publicKey);

                for (byte b : decrypt) {
                    raw.add(b);
                }

                startIndex = i + splitLen;
                i = startIndex - 1;
            } else if (byteDate == DEFAULT_SPLIT[0]) {
                if (splitLen <= 1) {
                    isMatchSplit = true;
                } else {
                    // A marker counts only when all its bytes match and at least one byte follows
                    // it (i + 10 < dataLen).
                    if ((i + splitLen) < dataLen) {
                        for (int j = 1; j < splitLen && DEFAULT_SPLIT[j] == encryptedData[i + j]; j++) {
                            if (j == splitLen - 1) {
                                isMatchSplit = true;
                            }
                        }
                    }
                }
            }
            if (isMatchSplit) {
                byte[] tempData = new byte[i - startIndex];
                System.arraycopy(encryptedData, startIndex, tempData, 0, tempData.length);
                byte[] decrypt = decryptByPublicKey(tempData, publicKey);

                for (byte b : decrypt) {
                    raw.add(b);
                }

                // Moves past the marker, and the loop's i++ lands on startIndex. In the 788-byte
                // example, a marker at 256 gives block [0,256) and startIndex 266, and one at 522
                // gives [266,522) and startIndex 532. The last byte then closes [532,788).
                startIndex = i + splitLen;
                i = startIndex - 1;
            }
        }
        byte[] rawArray = new byte[raw.size()];
        int index = 0;
        for (byte b : raw) {
            rawArray[index++] = b;
        }
        return rawArray;
    }

    /**
     * use private key to split decrypt content
     */
    public static byte[] decryptByPrivateKeyForSpilt(byte[] encryptedData) throws Exception {
        int splitLen = DEFAULT_SPLIT.length;
        if (splitLen <= 0) {
            return decryptByPrivateKey(encryptedData);
        }
        int dataLen = encryptedData.length;
        List<Byte> raw = new ArrayList<Byte>(1024);

        int startIndex = 0;
        for (int i = 0; i < dataLen; i++) {
            byte byteDate = encryptedData[i];
            boolean isMatchSplit = false;
            if (i == dataLen - 1) {
                // the last chunk runs up to the end of the data
                byte[] tempData = new byte[dataLen - startIndex];
                System.arraycopy(encryptedData, startIndex, tempData, 0, tempData.length);
                byte[] decrypt = decryptByPrivateKey(tempData);
                if (decrypt == null) {
                    return null;
                }

                for (byte b : decrypt) {
                    raw.add(b);
                }

                startIndex = i + splitLen;
                i = startIndex - 1;
            } else if (byteDate == DEFAULT_SPLIT[0]) {
                if (splitLen <= 1) {
                    isMatchSplit = true;
                } else {
                    if ((i + splitLen) < dataLen) {
                        for (int j = 1; j < splitLen && DEFAULT_SPLIT[j] == encryptedData[i + j]; j++) {
                            if (j == splitLen - 1) {
                                isMatchSplit = true;
                            }
                        }
                    }
                }
            }
            if (isMatchSplit) {
                byte[] tempData = new byte[i - startIndex];
                System.arraycopy(encryptedData, startIndex, tempData, 0, tempData.length);
                byte[] decrypt = decryptByPrivateKey(tempData);
                if (decrypt == null) {
                    return null;
                }

                for (byte b : decrypt) {
                    raw.add(b);
                }

                startIndex = i + splitLen;
                i = startIndex - 1;
            }
        }
        byte[] rawArray = new byte[raw.size()];
        int index = 0;
        for (byte b : raw) {
            rawArray[index++] = b;
        }
        return rawArray;
    }

    /**
     * Decodes the text with Base64Decoder.decodeToBytes and parses it as a PKCS#8 RSA private key;
     * returns null when the algorithm or key spec is rejected.
     */
    public static PrivateKey getPrivateKey(String privateKey) {
        try {
            byte[] decoded = Base64Decoder.decodeToBytes(privateKey);
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(decoded);
            return KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses publicKeyToString: decodes with Android Base64 and parses the bytes as an X.509 RSA
     * public key; returns null on a rejected algorithm or key spec.
     */
    public static PublicKey getPublicKey(String publicKey) {
        try {
            byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(decoded);
            return KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when an entry of any type exists under the alias; keystore errors are printed
     * and yield false.
     */
    public static boolean isHaveKeyStore() {
        KeyStore mKeyStore;
        Entry mEntry;
        try {
            mKeyStore = KeyStore.getInstance(KEY_STORE_NAME);
            mKeyStore.load(null);

            if (mAlias == null) {
                setAlias();
            }

            mEntry = mKeyStore.getEntry(mAlias, null);

            if (mEntry != null) {
                return true;
            }

            return false;
        } catch (KeyStoreException e) {
            e.printStackTrace();
            return false;
        } catch (CertificateException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the public key from the certificate stored with the private-key entry; returns null
     * when no such entry exists or a keystore error occurs.
     */
    public static PublicKey getLocalPublicKey() {
        KeyStore mKeyStore;
        Entry mEntry;

        try {
            mKeyStore = KeyStore.getInstance(KEY_STORE_NAME);
            mKeyStore.load(null);

            if (mAlias == null) {
                setAlias();
            }

            mEntry = mKeyStore.getEntry(mAlias, null);

            if (mEntry == null) {
                return null;
            }

            if (!(mEntry instanceof PrivateKeyEntry)) {
                return null;
            }

            return ((PrivateKeyEntry) mEntry).getCertificate().getPublicKey();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the keystore private key under the alias, or null under the same conditions as
     * getLocalPublicKey; it can be passed to signByPrivateKey.
     */
    public static PrivateKey getLocalPrivateKey() {
        KeyStore mKeyStore;
        Entry mEntry;

        try {
            mKeyStore = KeyStore.getInstance(KEY_STORE_NAME);
            mKeyStore.load(null);

            if (mAlias == null) {
                setAlias();
            }

            mEntry = mKeyStore.getEntry(mAlias, null);

            if (mEntry == null) {
                return null;
            }

            if (!(mEntry instanceof PrivateKeyEntry)) {
                return null;
            }

            return ((PrivateKeyEntry) mEntry).getPrivateKey();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Base64.DEFAULT inserts line breaks into the encoded X.509 bytes; getPublicKey decodes with
     * the same flag and accepts this form.
     */
    public static String publicKeyToString(PublicKey publicKey) {
        return Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT);
    }

    /**
     * Checks a Base64 SHA512withRSA signature over pinCode's default-charset bytes against the
     * keystore public key, the form signByPrivateKey produces with getLocalPrivateKey(); the
     * caught exceptions yield false.
     */
    public static boolean verifyByPublicKey(Context context, String pinCode, String sign) {
        try {

            PublicKey publicKey = getLocalPublicKey();

            // When no pair is stored, one is generated first so that a public key exists to verify
            // against.
            if (publicKey == null) {
                generateRSAKeyPair(context);
                publicKey = getLocalPublicKey();
            }

            Signature signatureInstance = Signature.getInstance(SIGNATURE_ALG);
            signatureInstance.initVerify(publicKey);
            signatureInstance.update(pinCode.getBytes());

            return signatureInstance.verify(Base64.decode(sign,Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Signs pin's default-charset bytes with SHA512withRSA and returns the signature as
     * Base64.DEFAULT text, or null when a caught failure occurs, such as an unusable key.
     */
    public static String signByPrivateKey(String pin, PrivateKey privatekey) {

        try {
            Signature signatureInstance = Signature.getInstance(SIGNATURE_ALG);
            signatureInstance.initSign(privatekey);
            signatureInstance.update(pin.getBytes());
            byte[] signed = signatureInstance.sign();

            return Base64.encodeToString(signed, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        return null;
    }
}
