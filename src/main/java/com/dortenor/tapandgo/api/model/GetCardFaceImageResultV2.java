/*
 * Holds a card-face image result: a result code, a sign string and an Android Bitmap, each set
 * independently with no checks. The Bitmap is kept by reference, and this class never copies or
 * recycles it.
 */
package com.dortenor.tapandgo.api.model;

import android.graphics.Bitmap;

public class GetCardFaceImageResultV2 extends BaseResult {

    private String sign;
    private GetCardFaceImageResultCode resultCode;
    /**
     * Null until setCardFaceImage runs; if the Bitmap is recycled elsewhere, it stays referenced
     * here but can no longer be drawn.
     */
    private Bitmap cardFaceImage;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public GetCardFaceImageResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetCardFaceImageResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public Bitmap getCardFaceImage() {
        return cardFaceImage;
    }

    public void setCardFaceImage(Bitmap cardFaceImage) {
        this.cardFaceImage = cardFaceImage;
    }

    public enum GetCardFaceImageResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
