/*
 * Builds RS512-signed JSON Web Tokens carrying a payment's amount, currency, debtor and creditor
 * accounts and end-to-end id. buildJWT writes the header and body JSON by hand through the nested
 * Header and Body classes. It signs the Base64 text of both through AndroidKeyStoreRSAUtils, then
 * Base64-encodes the finished token once more. The buildJWT3 overloads leave encoding and signing
 * to the jjwt builder, using the private key from a KeyPairModel, and one of them adds a deviceId
 * claim. Every method is static and keeps no state between calls.
 */
package com.dortenor.tapandgo.utilities;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.utilities.androidkeystore.AndroidKeyStoreRSAUtils;
import com.dortenor.tapandgo.utilities.androidkeystore.model.KeyPairModel;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.PrivateKey;

public class JWTutil
{
    private static final String VALUE_ALG = "RS512";
    private static final String VALUE_TYP = "JWT";
    private static final String VALUE_CURRENCY = "MUR";

    /**
     * Returns null when signByPrivateKey returns null. Otherwise the result is the Base64 of the
     * whole "header.body.signature" text rather than the three-part token itself, so a receiver
     * must decode it once before splitting on the dots.
     */
    public static String buildJWT(
        String amount,
        String currency,
        String debtorAccount,
        String creditorAccount,
        String endToEndId,
        @NonNull PrivateKey privateKey)
    {
        String strHeader = new Header(VALUE_ALG, VALUE_TYP).toString();
        Log.d("JWTutil", "strHeader before encode:" + strHeader);
        // Base64.DEFAULT adds '=' padding and line breaks, including a trailing newline. These
        // stay in the text that is signed, so a verifier must rebuild exactly the same characters.
        String encodedHeader = Base64.encodeToString(strHeader.getBytes(), Base64.DEFAULT);

        String strBody = new Body(amount, currency, debtorAccount, creditorAccount,endToEndId).toString();
        Log.d("JWTutil", "strBody before encode:" + strBody);
        String encodedBody = Base64.encodeToString(strBody.getBytes(), Base64.DEFAULT);

        String message = encodedHeader + "." + encodedBody;
        // The signature covers the encoded header and body joined by one dot, the same text that
        // forms the token's first two parts.
        String signature = AndroidKeyStoreRSAUtils.signByPrivateKey(message, privateKey);

        if(signature == null)
            return null;

        String jwt = encodedHeader + "." + encodedBody + "." + signature;
        Log.d("JWTutil", "jwt before encode:" + jwt);
        return Base64.encodeToString(jwt.getBytes(), Base64.DEFAULT);
    }

    public static String buildJWT3(
            String amount,
            String currency,
            String debtorAccount,
            String creditorAccount,
            String endToEndId,
            @NonNull KeyPairModel keyPair
    )
    {
        Log.d("JWTutil", "public key:" + Base64.encodeToString(keyPair.getPublicKey().getEncoded(), Base64.DEFAULT));
        // compact() joins three dot-separated base64url parts signed with the key pair's private
        // key; the public key is only logged.
        String token = Jwts.builder().setHeaderParam("typ", VALUE_TYP)
                .setHeaderParam("alg", VALUE_ALG)
                .claim("amount",amount)
                .claim("currency", currency)
                .claim("debtorAccount", debtorAccount)
                .claim("creditorAccount", creditorAccount)
                .claim("endToEndId",endToEndId)
                .signWith(keyPair.getPrivateKey(), SignatureAlgorithm.RS512)
                .compact();
        Log.d("JWTutil", "token:" + token);
        return token;
    }

    /**
     * Same as the other buildJWT3, with one extra deviceId claim in the payload.
     */
    public static String buildJWT3(
            String amount,
            String currency,
            String debtorAccount,
            String creditorAccount,
            String endToEndId,
            String deviceId,
            @NonNull KeyPairModel keyPair
    )
    {
        Log.d("JWTutil", "public key:" + Base64.encodeToString(keyPair.getPublicKey().getEncoded(), Base64.DEFAULT));
        String token = Jwts.builder().setHeaderParam("typ", VALUE_TYP)
                .setHeaderParam("alg", VALUE_ALG)
                .claim("amount",amount)
                .claim("currency", currency)
                .claim("debtorAccount", debtorAccount)
                .claim("creditorAccount", creditorAccount)
                .claim("endToEndId",endToEndId)
                .claim("deviceId",deviceId)
                .signWith(keyPair.getPrivateKey(), SignatureAlgorithm.RS512)
                .compact();
        Log.d("JWTutil", "token:" + token);
        return token;
    }

    /**
     * Serialises to a two-field JSON object. Values are inserted as they stand with no escaping,
     * so a null field is written as the text null inside quotes.
     */
    static class Header {
        String alg;
        String typ;

        public Header(String alg, String typ){
            this.alg = alg;
            this.typ = typ;
        }

        @Override
        public String toString(){
            String result = "";
            result += "{" + "\"alg\":" + "\"" + alg + "\"" + ", "
                        + "\"typ\":" + "\"" + typ + "\""
                    + "}";
            return result;
        }
    }

    /**
     * Same hand-built JSON as Header, for the five payment fields in fixed order; every value,
     * amount included, is written as a quoted string.
     */
    static class Body{
        String amount;
        String currency;
        String debtorAccount;
        String creditorAccount;
        String endToEndId;

        public Body(String amount, String currency, String debtorAccount, String creditorAccount, String endToEndId){
            this.amount = amount;
            this.currency = currency;
            this.debtorAccount = debtorAccount;
            this.creditorAccount = creditorAccount;
            this.endToEndId = endToEndId;
        }

        @Override
        public String toString(){
            String result = "";
            result += "{"
                        + "\"amount\":" + "\"" + amount + "\"" + ", "
                        + "\"currency\":" + "\"" + currency + "\"" + ", "
                        + "\"debtorAccount\":" + "\"" + debtorAccount + "\"" + ", "
                        + "\"creditorAccount\":" + "\"" + creditorAccount + "\"" + ", "
                        + "\"endToEndId\":" + "\"" + endToEndId + "\""
                    + "}";
            return result;
        }
    }

}
