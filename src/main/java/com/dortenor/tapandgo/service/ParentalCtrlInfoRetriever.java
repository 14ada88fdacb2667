/*
 * Single shared accessor for the account id and relationship. It keeps no state of its own and
 * reads and writes static fields on TapAndGoApplication, so every caller sees the same values.
 */
package com.dortenor.tapandgo.service;

import com.dortenor.tapandgo.TapAndGoApplication;

public class ParentalCtrlInfoRetriever {

    public enum AccountRelationship {
        MASTER,
        SLAVE,
        NONE,
        FORBIDDEN
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ParentalCtrlInfoRetriever info = new ParentalCtrlInfoRetriever();

    private ParentalCtrlInfoRetriever() {
    }

    public static ParentalCtrlInfoRetriever getInstance() {
        return info;
    }

    public String getAccountId() {
        return TapAndGoApplication.accountId;
    }

    public void setAccountId(String accountId) {
        TapAndGoApplication.accountId = accountId;
    }

    public AccountRelationship getAccountRelation() {
        return TapAndGoApplication.accountRelation;
    }

    public void setAccountRelation(AccountRelationship relation) {
        TapAndGoApplication.accountRelation = relation;
    }
}
