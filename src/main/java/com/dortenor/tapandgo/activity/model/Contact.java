/*
 * Carries one contact number as a serializable value whose five fields are set by the constructor.
 * The number, normalized number, name and photo id can be replaced later, while the id has no
 * setter.
 */
package com.dortenor.tapandgo.activity.model;

import java.io.Serializable;

/**
 * One phone number of a phone-book contact. A contact with two numbers gives two entries.
 */
public class Contact implements Serializable {

    private long id;
    private String msisdn;
    /**
     * setMsisdn leaves normalizedMsisdn untouched, so a caller that changes the number must also
     * set this field or the two drift apart.
     */
    private String normalizedMsisdn;
    private String name;
    private long photoId;

    public Contact(long id, String msisdn, String normalizedMsisdn, String name, long photoId) {
        this.id = id;
        this.msisdn = msisdn;
        this.normalizedMsisdn = normalizedMsisdn;
        this.name = name;
        this.photoId = photoId;
    }

    public long getId() {
        return id;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getNormalizedMsisdn() {
        return normalizedMsisdn;
    }

    public void setNormalizedMsisdn(String normalizedMsisdn) {
        this.normalizedMsisdn = normalizedMsisdn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }
}
