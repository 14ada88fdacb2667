/*
 * Carries the result of a customer verification in a smaller form than VerifyCustomerResult. It
 * holds a result code, verdict, action, active card count and a sign string, but no customer
 * details. Its three nested enums are separate types from the same-named ones in
 * VerifyCustomerResult.
 */
package com.dortenor.tapandgo.api.model;

public class VerifyCustomerResultV2 extends BaseResult {

  private VerifyCustomerResultCode resultCode;
  private VerifyResult             verifyResult;
  private ActionPerform            actionPerform;
  /**
   * An Integer, so null can mark a count that was never set, apart from a real 0. Unboxing it
   * while it is null throws NullPointerException.
   */
  private Integer                  activeCardCount;
  /**
   * Returned exactly as stored; nothing in this class computes or checks it.
   */
  private String                   sign;

  public VerifyCustomerResultCode getResultCode() {
    return resultCode;
  }

  public void setResultCode(VerifyCustomerResultCode resultCode) {
    this.resultCode = resultCode;
  }

  public VerifyResult getVerifyResult() {
    return verifyResult;
  }

  public void setVerifyResult(VerifyResult verifyResult) {
    this.verifyResult = verifyResult;
  }

  public ActionPerform getActionPerform() {
    return actionPerform;
  }

  public void setActionPerform(ActionPerform actionPerform) {
    this.actionPerform = actionPerform;
  }

  public Integer getActiveCardCount() {
    return activeCardCount;
  }

  public void setActiveCardCount(Integer activeCardCount) {
    this.activeCardCount = activeCardCount;
  }

  public String getSign() {
    return sign;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  /**
   * Adds NO_EFORM_PROOF, KYC_CARD_RECORD_IS_NOT_FOUND and SIGNATURE_NOT_MATCH to the
   * VerifyCustomerResult codes and drops CARD_ACTIVATED_ALREADY.
   */
  public enum VerifyCustomerResultCode {
    SUCCESS,
    BAD_REQUEST,
    NOT_FOUND,
    PSG_NO_RESPONSE,
    UMAP_SERVER_NO_RESPONSE,
    MSISDN_NOT_RETURNED,

    PROFILE_NOT_FOUND,
    UNEXPECTED_DOCTYPE,
    MOBILE_SERVICE_STATUS_NOT_VALID,
    ID_DOC_NUMBER_NOT_MATCHED,
    NO_ADDRESS_PROOF,
    NO_ID_COPY,
    REJECTED,
    ON_LIST,
    SDN_WEB_SERVICE_ERROR,
    VC_PC_ACCOUNT_NOT_MATCHED,
    NO_EFORM_PROOF,
    KYC_CARD_RECORD_IS_NOT_FOUND,

    INPUT_VALUE_NOT_COMPLETED,
    MSISDN_NOT_ALLOW,
    CANNOT_GET_APP_PROFILE,
    UNKNOWN_ERROR,
    GENERATE_PASSWORD_FAIL,
    UPDATE_TO_DB_FAIL,
    SEND_SMS_FAIL,
    UNEXPECTED_ERROR,
    SIGNATURE_NOT_MATCH,
    NO_INTERNET,
    CONNECTION_TIMEOUT,
    SOCKET_TIMEOUT
  }

  public enum VerifyResult {
    VERIFY_SUCCESS,
    VERIFY_FAIL,
  }

  public enum ActionPerform {
    NEW_CARD_ACTIVATION,
    CHANGE_SIM,
    ATTACH_TO_ANOTHER_EXISTING_CARD,
  }
}
