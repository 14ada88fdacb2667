package com.dortenor.tapandgo.utilities.androidkeystore.model;

import android.content.Context;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.utilities.androidkeystore.AndroidKeyStoreRSAUtils;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * The device's RSA key pair in the Android key store. The keys are read when the model is made;
 * both are null while the store holds no pair.
 */
public class KeyPairModel {

    private Context context;
    private PublicKey publicKey;
    private PrivateKey privateKey;

    public KeyPairModel(Context context) {
        this.context = context;
        this.publicKey = AndroidKeyStoreRSAUtils.getLocalPublicKey();
        this.privateKey = AndroidKeyStoreRSAUtils.getLocalPrivateKey();
    }

    /**
     * Replaces the stored pair with a new one. On failure the keys read before are kept.
     */
    public void generateNewKeyPair() {
        try {
            KeyPair keyPair = AndroidKeyStoreRSAUtils.generateRSAKeyPair(context);
            publicKey = keyPair.getPublic();
            privateKey = keyPair.getPrivate();
        } catch (GeneralSecurityException e) {
            Log.e("testing", "KeyPairModel, generateNewKeyPair fail", e);
        }
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }
}
