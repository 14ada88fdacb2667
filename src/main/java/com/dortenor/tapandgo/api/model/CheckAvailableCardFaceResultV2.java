/*
 * Holds the outcome of a card-face availability check: a result code, a sign string and a list of
 * card faces, each with an id and two nullable Boolean flags. The class checks no value, so every
 * field stays null until its setter runs.
 */
package com.dortenor.tapandgo.api.model;

import java.util.List;

public class CheckAvailableCardFaceResultV2 extends BaseResult {

    private String sign;
    private List<CardFace> cardFaceList;
    private CheckAvailableCardFaceResultCode resultCode;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<CardFace> getCardFaceList() {
        return cardFaceList;
    }

    public void setCardFaceList(List<CardFace> cardFaceList) {
        this.cardFaceList = cardFaceList;
    }

    public CheckAvailableCardFaceResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(CheckAvailableCardFaceResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * CardFace is a non-static inner class, so creating one directly needs an enclosing
     * CheckAvailableCardFaceResultV2 instance, as in outer.new CardFace().
     */
    public class CardFace {
        private String cardFaceId;
        /**
         * Boxed Boolean rather than boolean: the flag stays null until set, so unboxing it in a
         * condition throws NullPointerException.
         */
        private Boolean imageReady;
        private Boolean selectable;

        public Boolean getSelectable() {
            return selectable;
        }

        public void setSelectable(Boolean selectable) {
            this.selectable = selectable;
        }

        public Boolean getImageReady() {
            return imageReady;
        }

        public void setImageReady(Boolean imageReady) {
            this.imageReady = imageReady;
        }

        public String getCardFaceId() {
            return cardFaceId;
        }

        public void setCardFaceId(String cardFaceId) {
            this.cardFaceId = cardFaceId;
        }
    }

    /**
     * values() and ordinal() follow this listing order, so inserting a constant in the middle
     * shifts the ordinals of every constant after it.
     */
    public enum CheckAvailableCardFaceResultCode {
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
