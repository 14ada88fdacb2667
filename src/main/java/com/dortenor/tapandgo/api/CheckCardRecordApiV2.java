/*
 * Calls the card-record endpoint over HTTPS POST and turns its XML reply into a
 * CheckCardRecordResultV2. callAPI checks connectivity and builds the form parameters. It signs
 * their joined text with HMAC-SHA512 into the inherited sign field, posts using a keystore loaded
 * from the bundled server certificate, then hands the response to responseHandler. responseHandler
 * checks the reply's content against its sign element before it reads the result code and payload
 * fields. callAPI catches network failures and exceptions and turns them into result codes, so
 * callers inspect the result code rather than catch exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2;
import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2.AccountType;
import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2.CheckCardRecordResultCode;
import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2.SubmissionStatus;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Each instance holds one request's inputs; there are no setters here, so the fields set in the
 * constructor are what callAPI sends.
 */
public class CheckCardRecordApiV2 extends AbstractApiV2 {

	/**
	 * Values a caller can pass as needOtp; callAPI forwards the string unchanged and does not
	 * check it against these.
	 */
	public static final String NEED_OTP_YES = "Y";
	public static final String NEED_OTP_NO = "N";

	public static final String SMS_LANGUAGE_CHINESE = "E";
	public static final String SMS_LANGUAGE_ENGLISH = "E";

	/**
	 * Each key is used both as the POST parameter name and as the key in the signed text, so
	 * renaming one changes both.
	 */
	protected final String REQ_PARM_KEY_CARD = "card";
	protected final String REQ_PARM_KEY_DEVICE_ID = "deviceId";
	protected final String REQ_PARM_KEY_LANGUAGE = "language";
	protected final String REQ_PARM_KEY_NEED_OTP = "needOtp";

	/**
	 * Payload locations read by responseHandler only when resultCode is "0".
	 */
	protected static final String RESULT_XPATH_MSISDN = "/result/content/payload/msisdn";
	protected static final String RESULT_XPATH_SUBMISSION_STATUS = "/result/content/payload/submissionStatus";
	protected static final String RESULT_XPATH_ACCOUNT_TYPE = "/result/content/payload/accountType";
	protected static final String RESULT_XPATH_IS_ACTIVATED = "/result/content/payload/isActivated";
	protected static final String RESULT_XPATH_IS_KYC_EXISTED = "/result/content/payload/isKycExisted";

	/**
	 * Server codes mapped to their own CheckCardRecordResultCode in responseHandler; any code not
	 * listed and not "0", "0400" or "0404" becomes UNEXPECTED_ERROR.
	 */
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_INVALID_CARD_TIER = "0464";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";

	/**
	 * Compared with equals; a value matching neither flag leaves isActivated or isKycExisted unset
	 * on the result.
	 */
	private static final String ACTIVATION_STATUS_ALREADY_ACTIVATED = "Y";
	private static final String ACTIVATION_STATUS_NOT_ACTIVATED = "N";

	private static final String KYC_EXISTENCE_HAVE_KYC = "Y";
	private static final String KYC_EXISTENCE_WITHOUT_KYC = "N";

	/**
	 * Matched case-sensitively; anything else, including a null lookup result, yields a null
	 * account type.
	 */
	private static final String ACCOUNT_TYPE_CLASSIC = "CLASSIC";
	private static final String ACCOUNT_TYPE_STARTER = "STARTER";
	private static final String ACCOUNT_TYPE_LITE = "LITE";
	private static final String ACCOUNT_TYPE_GIFT = "GIFT";

	/**
	 * Unmatched letters, including lower case, produce a null SubmissionStatus.
	 */
	private static final String SUBMISSION_STATUS_PENDING = "P";
	private static final String SUBMISSION_STATUS_REJECTED = "R";
	private static final String SUBMISSION_STATUS_APPROVED = "A";
	private static final String SUBMISSION_STATUS_TERMINATED = "T";

	/**
	 * Forwarded as the card parameter; this class does not transform it.
	 */
	private String encryptCardInfo;
	/**
	 * Sent and signed only when userIdentityType is "PC"; otherwise it is ignored.
	 */
	private String deviceId;
	private String language;
	private String needOtp;
	/**
	 * Sent as the timestamp parameter and placed last in the signed text.
	 */
	private String timestamp;

	/**
	 * Stores the inputs without validation; userIdentityType goes into the inherited field and
	 * decides whether deviceId is sent.
	 */
	public CheckCardRecordApiV2(String userIdentityType, String encryptCardInfo,
			String language, String deviceId, String needOtp, String timestamp) {
		super();

		this.userIdentityType = userIdentityType;
		this.encryptCardInfo = encryptCardInfo;
		this.deviceId = deviceId;
		this.language = language;
		this.needOtp = needOtp;
		this.timestamp = timestamp;
	}

	@Override
	public CheckCardRecordResultV2 callAPI(Context context) {
		CheckCardRecordResultV2 apiResult = null;
		HttpResponse httpResponse = null;
		String errorStr = null;

		// When offline, no request is made and the result carries only NO_INTERNET.
		if (isInternetConnected(context)) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD,
					this.encryptCardInfo));

			// The same "PC" test appears inside the sign expression, which keeps the signed text
			// matching the parameters actually sent.
			if ("PC".equals(userIdentityType)) {
				nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_DEVICE_ID,
						this.deviceId));
			}

			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_LANGUAGE,
					this.language));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_NEED_OTP,
					this.needOtp));
			// os is fixed to "A" both here and in the signed text, so the two must change
			// together.
			nameValuePairs.add(new BasicNameValuePair("os",
					"A"));
			nameValuePairs.add(new BasicNameValuePair("osVer",
					CommonUtilities.getOSVersion()));
			nameValuePairs.add(new BasicNameValuePair("timestamp",
					this.timestamp));

			// Plain text to be signed: key=value pairs joined by "&" in the order they are sent,
			// with values appended unencoded. For a non-PC caller this reads like
			// "card=abc&language=E&needOtp=N&os=A&osVer=4.4&timestamp=1700000000".
			sign = REQ_PARM_KEY_CARD + "=" + this.encryptCardInfo
					+ ("PC".equals(userIdentityType) ? ("&" + REQ_PARM_KEY_DEVICE_ID + "=" + this.deviceId) : "") + "&" + REQ_PARM_KEY_LANGUAGE + "=" + this.language
					+ "&" + REQ_PARM_KEY_NEED_OTP + "=" + this.needOtp + "&"
					+ "os" + "=" + "A" + "&"
					+ "osVer" + "=" + CommonUtilities.getOSVersion()
					+ "&" + "timestamp" + "=" + this.timestamp;

			Log.d("testing", "userIdentityType: " + userIdentityType);
			Log.d("testing", "sign: " + sign);
			// The plain text is replaced by its HMAC-SHA512 signature, then added as the last
			// parameter, so sign itself is never part of what is signed.
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash: " + sign);
			nameValuePairs.add(new BasicNameValuePair("sign", sign));

			Log.d("testing", "https://service.example/walletmt/v2/card/record");
			try {
				// A keystore is built from the raw server certificate on every call; timeouts from
				// the post are mapped to result codes by the catch blocks below.
				httpResponse = HttpUtilities
						.executeHttpPost(
								"https://service.example/walletmt/v2/card/record",
								nameValuePairs, HttpUtilities
										.getKeyStore(
												context.getResources()
														.openRawResource(
																R.raw.server_cert),
												CommonUtilities
														.retrieveHttpKeystorePassword()));
				// If executeHttpPost returns null, responseHandler returns null and callAPI passes
				// that null on.
				apiResult = responseHandler(httpResponse);

			} catch (SocketTimeoutException e) {
				apiResult = new CheckCardRecordResultV2();
				apiResult
						.setResultCode(CheckCardRecordResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				Log.d("testing", "ConnectTimeoutException:");
				e.printStackTrace();
				apiResult = new CheckCardRecordResultV2();
				apiResult
						.setResultCode(CheckCardRecordResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				errorStr = e.getMessage();
				apiResult = new CheckCardRecordResultV2();

				apiResult
				.setResultCode(CheckCardRecordResultCode.UNEXPECTED_ERROR);
				apiResult.setEngMsg(errorStr);
				apiResult.setChiMsg(errorStr);
				apiResult.setInternalMsg(errorStr);
			} finally {
				// Runs on every path through the try, including after responseHandler has consumed
				// the entity.
				HttpUtilities.closeConnection();
			}
		} else {
			apiResult = new CheckCardRecordResultV2();
			apiResult.setResultCode(CheckCardRecordResultCode.NO_INTERNET);
		}
		return (apiResult);
	}

	@Override
	protected CheckCardRecordResultV2 responseHandler(HttpResponse httpResponse) {
		CheckCardRecordResultV2 apiResult = null;
		String response;

		if (httpResponse != null) {
			try {

				apiResult = new CheckCardRecordResultV2();
				// The body is read into a string once, and every later lookup runs against that
				// string.
				response = EntityUtils.toString(httpResponse.getEntity());
				Log.d("testing", "CheckCardRecordApiV2, xml: " + response);

				// The text returned for the content tag is what gets hashed and compared; the sign
				// value is read by XPath from outside content.
				String contentXmlString = getXmlTagContent(response, "content");
				String signXmlString = XmlUtilities.getNodeValueByXPath(response, "/result/sign");
				Log.d("testing", "CheckCardRecordApiV2, content xml: " + contentXmlString);
				Log.d("testing", "CheckCardRecordApiV2, content hash xml: " +  CryptoServices.generateHmacSha512Signature(contentXmlString));
				Log.d("testing", "CheckCardRecordApiV2, sign xml: " + signXmlString);

				// The comparison below ignores case, so a sign that differs only in letter case
				// still matches.
				String contentXmlHashString = CryptoServices.generateHmacSha512Signature(contentXmlString);
				Log.d("testing", "CheckCardRecordApiV2, hash sign xml: " + contentXmlHashString);

				// Reject the response when content is present but the sign is missing or the content's HMAC differs
				if(!StringUtilities.isNullOrTrimmedEmpty(contentXmlString)
						&& (StringUtilities.isNullOrTrimmedEmpty(signXmlString)
						|| !contentXmlHashString.equalsIgnoreCase(signXmlString))){
					// Returning here skips the HTTP status, result code and messages, so the
					// caller sees only SIGNATURE_NOT_MATCH. When content is empty or missing, the
					// check is skipped and parsing continues.
					apiResult.setResultCode(CheckCardRecordResultCode.SIGNATURE_NOT_MATCH);
					return (apiResult);
				}

				apiResult.setHttpResultCode(httpResponse.getStatusLine()
						.getStatusCode());
				String resultCodeStr = XmlUtilities.getNodeValueByXPath(
						response, "/result/content/resultCode");
				apiResult.setResponseResultCode(resultCodeStr);

				if (resultCodeStr != null) {
					// Only "0" counts as success; payload fields are read only in this branch, so
					// error results carry no msisdn, status or account type.
					if (resultCodeStr.equals("0")) {
						Log.d("testing", "request success");

						apiResult.setResultCode(CheckCardRecordResultCode.SUCCESS);
						apiResult.setMsisdn(XmlUtilities.getNodeValueByXPath(
								response, RESULT_XPATH_MSISDN));

						// For example, submissionStatus "A" gives APPROVED, while "a" or a null
						// lookup gives null because the match is exact.
						String submissionStatusStr = XmlUtilities
								.getNodeValueByXPath(response,
										RESULT_XPATH_SUBMISSION_STATUS);
						if (SUBMISSION_STATUS_PENDING
								.equals(submissionStatusStr)) {
							apiResult
									.setSubmissionStatus(SubmissionStatus.PENDING);
						} else if (SUBMISSION_STATUS_REJECTED
								.equals(submissionStatusStr)) {
							apiResult
									.setSubmissionStatus(SubmissionStatus.REJECTED);
						} else if (SUBMISSION_STATUS_APPROVED
								.equals(submissionStatusStr)) {
							apiResult
									.setSubmissionStatus(SubmissionStatus.APPROVED);
						} else if (SUBMISSION_STATUS_TERMINATED
								.equals(submissionStatusStr)) {
							apiResult
									.setSubmissionStatus(SubmissionStatus.TERMINATED);
						} else {
							apiResult.setSubmissionStatus(null);
						}

						String accountTypeStr = XmlUtilities
								.getNodeValueByXPath(response,
										RESULT_XPATH_ACCOUNT_TYPE);
						if (ACCOUNT_TYPE_CLASSIC.equals(accountTypeStr)) {
							apiResult.setAccountType(AccountType.CLASSIC);
						} else if (ACCOUNT_TYPE_STARTER.equals(accountTypeStr)) {
							apiResult.setAccountType(AccountType.STARTER);
						} else if (ACCOUNT_TYPE_LITE.equals(accountTypeStr)) {
							apiResult.setAccountType(AccountType.LITE);
						} else if (ACCOUNT_TYPE_GIFT.equals(accountTypeStr)) {
							apiResult.setAccountType(AccountType.GIFT);
						} else {
							apiResult.setAccountType(null);
						}

						String isActivateStr = XmlUtilities
								.getNodeValueByXPath(response,
										RESULT_XPATH_IS_ACTIVATED);
						// A value other than Y or N leaves isActivated untouched, so it keeps the
						// result object's default.
						if (ACTIVATION_STATUS_ALREADY_ACTIVATED.equals(isActivateStr)) {
							apiResult.setIsActivated(true);
						} else if (ACTIVATION_STATUS_NOT_ACTIVATED.equals(isActivateStr)) {
							apiResult.setIsActivated(false);
						}

						String isKycExistedStr = XmlUtilities
								.getNodeValueByXPath(response,
										RESULT_XPATH_IS_KYC_EXISTED);
						if (KYC_EXISTENCE_HAVE_KYC.equals(isKycExistedStr)) {
							apiResult.setIsKycExisted(true);
						} else if (KYC_EXISTENCE_WITHOUT_KYC.equals(isKycExistedStr)) {
							apiResult.setIsKycExisted(false);
						}
					} else if (resultCodeStr.equals("0400")) {
						apiResult
								.setResultCode(CheckCardRecordResultCode.BAD_REQUEST);
					} else if (resultCodeStr.equals("0404")) {
						apiResult
								.setResultCode(CheckCardRecordResultCode.NOT_FOUND);
					} else if (resultCodeStr
							.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						apiResult
								.setResultCode(CheckCardRecordResultCode.PSG_NO_RESPONSE);
					} else if (resultCodeStr
							.equals(RESULT_CODE_INVALID_CARD_TIER)) {
						apiResult
								.setResultCode(CheckCardRecordResultCode.INVALID_CARD_TIER);
					} else if (resultCodeStr
							.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						apiResult
								.setResultCode(CheckCardRecordResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else if (resultCodeStr
							.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
						apiResult
								.setResultCode(CheckCardRecordResultCode.GET_EXCEPTION_FORM_FD);
					} else {
						// Codes not handled above, such as "0500", are logged and reported as
						// UNEXPECTED_ERROR, while the raw code stays in responseResultCode.
						Log.e("testing", "result_code unexpected: "
								+ resultCodeStr);
						apiResult
								.setResultCode(CheckCardRecordResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					apiResult
							.setResultCode(CheckCardRecordResultCode.UNEXPECTED_ERROR);
				}

				// Messages are read for every outcome that reaches this point, success and error
				// alike.
				apiResult.setChiMsg(XmlUtilities.getNodeValueByXPath(response,
						"/result/content/chiMsg"));
				apiResult.setEngMsg(XmlUtilities.getNodeValueByXPath(response,
						"/result/content/engMsg"));
				apiResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(
						response, "/result/content/internal"));
			} catch (Exception e) {
				// After an exception, apiResult is returned as filled so far, possibly without a
				// result code.
				Log.e("testing", "unexpected exception occurs", e);
			}
		}
		return (apiResult);
	}
}
