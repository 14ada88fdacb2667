/*
 * Holds one bank account row with fields fixed by the constructor and getters only. saveType and
 * the other values are kept as given, with no checks.
 */
package com.dortenor.tapandgo.database.entity;

/**
 * One row of the "bankaccount" table. id is null until the row is stored.
 */
public class BankAccountEntity {

    /**
     * A boxed Integer, so it can be absent. With no setters, a caller that learns the stored id
     * builds a new entity to carry it.
     */
    private Integer id;
    private String bankName;
    private String accountNumber;
    private String nickName;
    private String saveType;

    public BankAccountEntity(Integer id, String bankName, String accountNumber, String nickName, String saveType) {
        this.id = id;
        this.bankName = bankName;
        this.accountNumber = accountNumber;
        this.nickName = nickName;
        this.saveType = saveType;
    }

    public Integer getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSaveType() {
        return saveType;
    }
}
