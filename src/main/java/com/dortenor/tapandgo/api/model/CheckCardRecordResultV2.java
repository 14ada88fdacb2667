/*
 * Carries the result of a card-record check: a result code plus account details such as activation
 * flag, account type, submission status, msisdn, nationality, a KYC-existence flag and a sign
 * string. Each field is set through its own setter with no validation. Three nested enums give the
 * fixed value sets for account type, submission status and result code.
 */
package com.dortenor.tapandgo.api.model;

public class CheckCardRecordResultV2 extends BaseResult {

    /**
     * Boxed Boolean, so isActivated() returns null when the setter was never called; the getter
     * uses the is-prefix rather than get.
     */
    private Boolean isActivated;
    private AccountType accountType;
    private CheckCardRecordResultCode resultCode;
    private SubmissionStatus submissionStatus;
    private String msisdn;
    private Boolean isKycExisted;
    private String sign;
    private String nationality;

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public SubmissionStatus getSubmissionStatus() {
        return submissionStatus;
    }

    public void setSubmissionStatus(SubmissionStatus submissionStatus) {
        this.submissionStatus = submissionStatus;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * Returns the boxed flag as stored; it is null if setIsKycExisted was never called, so
     * auto-unboxing it in an if throws NullPointerException.
     */
    public Boolean isKycExisted() {
        return isKycExisted;
    }

    /**
     * The parameter drops the is-prefix while the field keeps it, so the assignment needs no this.
     * qualifier.
     */
    public void setIsKycExisted(Boolean kycExisted) {
        isKycExisted = kycExisted;
    }

    public Boolean isActivated() {
        return isActivated;
    }

    public void setIsActivated(Boolean activated) {
        isActivated = activated;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public CheckCardRecordResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(CheckCardRecordResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * A fixed set of four account types; a switch over it needs a case for each of the four or a
     * default branch.
     */
    public enum AccountType {
        CLASSIC,
        STARTER,
        LITE,
        GIFT
    }

    public enum SubmissionStatus {
        PENDING,
        REJECTED,
        APPROVED,
        TERMINATED
    }

    public enum CheckCardRecordResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        INVALID_CARD_TIER,
        INPUT_VALUE_NOT_COMPLETED,
        GET_EXCEPTION_FORM_FD,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
