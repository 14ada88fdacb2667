/*
 * Sends an airtime payment request and turns the reply into a DoPaymentResult. callAPI posts the
 * card, payer, price and device fields over HTTPS with an HMAC-SHA512 signature computed over an
 * alphabetically ordered base string, then passes the response to responseHandler. responseHandler
 * first checks that the HMAC of the returned content element equals the returned sign. Only then
 * does it read the result code, messages, trade numbers, recurrent token and trade status. Lost
 * connectivity, timeouts and parse failures come back as result codes on the returned object, not
 * as exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.DoPaymentResult.DoPaymentResultCode;
import com.dortenor.tapandgo.api.model.DoPaymentResult.TradeStatus;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AirtimePaymentAPI extends AbstractApiV2
{

	/**
	 * Request parameter names; each constant names both a posted pair and a key in the signature
	 * base string, so renaming one changes what gets signed.
	 */
	public static final String REQ_PARM_KEY_CARD = "card";
	public static final String REQ_PARM_KEY_PAYINITIATOR = "payInitiator";
	public static final String REQ_PARM_KEY_PAY_INFO_SIGN = "payInfoSign";
	public static final String REQ_PARM_KEY_CURRENCY = "currency";
	public static final String REQ_PARM_KEY_TOTAL_PRICE = "totalPrice";
	public static final String REQ_PARM_KEY_REMARK = "remark";
	public static final String REQ_PARM_KEY_PIN = "pin";
	public static final String REQ_PARM_KEY_OS = "os";
	public static final String REQ_PARM_KEY_MSISDN = "msisdn";
	public static final String REQ_PARM_KEY_MASTER_ACCOUNT_ID = "masterAccountId";
	public static final String REQ_PARM_KEY_OS_VER = "osVer";
	public static final String REQ_PARM_KEY_SIGN = "sign";
	public static final String REQ_PARM_KEY_TIMESTAMP = "timestamp";

	/**
	 * XPath locations read from the reply; every one except the sign sits under /result/content,
	 * the element whose HMAC is verified before any of them is trusted.
	 */
	private static final String RESULT_XPATH_MERCHANT_TRADE_NUMBER =
		"/result/content/payload/merTradeNo";
	private static final String RESULT_XPATH_CHINESE_MESSAGE = "/result/content/chiMsg";
	private static final String RESULT_XPATH_TRADE_NUMBER =
		"/result/content/payload/tradeNo";
	private static final String RESULT_XPATH_RESULT_CODE = "/result/content/resultCode";
	private static final String RESULT_XPATH_ENGLISH_MESSAGE = "/result/content/engMsg";
	private static final String RESULT_XPATH_INTERNAL_MESSAGE =
		"/result/content/internal";
	private static final String RESULT_XPATH_RECURRENT_TOKEN =
		"/result/content/payload/recurrentToken";
	private static final String RESULT_XPATH_TRADE_STATUS =
		"/result/content/payload/tradeStatus";

	/**
	 * Trade status strings, compared ignoring case; any other non-empty value is logged and stored
	 * as a null status.
	 */
	private static final String TRADE_STATUS_TRADE_FINISHED = "TRADE_FINISHED";
	private static final String TRADE_STATUS_TRADE_CLOSED = "TRADE_CLOSED";
	private static final String TRADE_STATUS_WAIT_TO_PAY = "WAIT_TO_PAY";

	/**
	 * Server result codes that responseHandler maps to DoPaymentResultCode values, alongside the
	 * literal codes 0 and 0400 written inline there.
	 */
	protected static final String RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT = "1R41";
	protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND = "1R01";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_PIN_NOT_CORRECT = "1R40";
	protected static final String RESULT_CODE_AUTHORIZATION_SERVER_NO_RESPONSE = "0449";

	/**
	 * Set only by the constructor; callAPI reads each of them twice, once for the posted pairs and
	 * once for the signature base string.
	 */
	private String encryptCardInfo;
	private String payInitiator;
	private String payInfoSign;
	private String currency;
	private String totalPrice;
	private String remark;
	private String pin;
	private String msisdn;
	private String masterAccountId;

	public AirtimePaymentAPI(String encryptCardInfo, String payInitiator,
			String payInfoSign, String currency, String totalPrice, String remark,
			String pin, String msisdn, String masterAccountId, String timestamp)
	{
		this.encryptCardInfo = encryptCardInfo;
		this.payInitiator = payInitiator;
		this.payInfoSign = payInfoSign;
		this.currency = currency;
		this.totalPrice = totalPrice;
		this.remark = remark;
		this.pin = pin;
		this.msisdn = msisdn;
		this.masterAccountId = masterAccountId;
		// There is no timestamp field in this class, so this assigns the inherited one; it is
		// posted and signed exactly as given.
		this.timestamp = timestamp;
	}


	/**
	 * Builds and signs the request only when isInternetConnected passes; otherwise it returns
	 * NO_INTERNET without touching the network. When the post yields a null response,
	 * responseHandler returns null and so does this method.
	 */
	@Override
	public DoPaymentResult callAPI(Context context)
	{
		DoPaymentResult doPaymentResult;

		if (isInternetConnected(context))
		{
			// The posted pairs follow this listing order, which differs from the signed order
			// below; only the base string feeds the signature.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_PAYINITIATOR,
				payInitiator));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_PAY_INFO_SIGN,
				payInfoSign));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CURRENCY, currency));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_TOTAL_PRICE,
				totalPrice));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_REMARK, remark));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_PIN, pin));
			// The os value is the fixed literal A, which is repeated in the base string, so the
			// two must change together.
			nameValuePairs.add(new BasicNameValuePair(
				REQ_PARM_KEY_OS,
				"A"));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_MSISDN, msisdn));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_MASTER_ACCOUNT_ID,
				masterAccountId));
			// getOSVersion is called again for the base string; both calls must return the same
			// text for the posted osVer to match what was signed.
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_OS_VER,
			CommonUtilities.getOSVersion()));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_TIMESTAMP,timestamp));


			// Signature base string: parameters in alphabetical order
			StringBuilder builder = new StringBuilder();

			// payInfoSign sorts before payInitiator ("f" before "n"). Any reordering changes the
			// HMAC. With remark null the base reads
			// card=C&currency=U&msisdn=M&os=A&osVer=V&payInfoSign=S&payInitiator=I&pin=P&timestamp=T&totalPrice=N.
			builder.append(REQ_PARM_KEY_CARD + "=" + encryptCardInfo + "&")
				.append(REQ_PARM_KEY_CURRENCY + "=" + currency + "&")
				.append(REQ_PARM_KEY_MSISDN + "=" + msisdn + "&")
				.append(REQ_PARM_KEY_OS + "=" + "A" + "&")
				.append(REQ_PARM_KEY_OS_VER + "=" + CommonUtilities.getOSVersion()
					+ "&");
			builder.append(REQ_PARM_KEY_PAY_INFO_SIGN + "=" + payInfoSign + "&")
				.append(REQ_PARM_KEY_PAYINITIATOR + "=" + payInitiator + "&")
				.append(REQ_PARM_KEY_PIN + "=" + pin + "&");
			// remark enters the base string only when non-null and sits between pin and timestamp;
			// for example, remark R adds remark=R& right after pin=P&.
			if (remark != null)
			{
				builder.append(REQ_PARM_KEY_REMARK
					+ "=" + remark + "&");
			}
			// totalPrice sorts last and carries no trailing ampersand, so the base string never
			// ends with a separator.
			builder.append(REQ_PARM_KEY_TIMESTAMP + "=" + timestamp + "&")
					.append(REQ_PARM_KEY_TOTAL_PRICE + "=" + totalPrice );
			
			String befortEncryptSign = builder.toString();

			// The HMAC-SHA512 of the whole base string becomes the sign pair, which is appended
			// after every other pair.
			String afterEncryptSign = CryptoServices.generateHmacSha512Signature(befortEncryptSign);
			Log.d("testing", "afterEncryptSign=" + afterEncryptSign);

			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_SIGN, afterEncryptSign));

			try
			{
				Log.d("testing", "payInitiator=" + payInitiator
					+ "; payInfoSign=" + payInfoSign
					+ "; currency=" + currency
					+ "; totalPrice=" + totalPrice
					+ "; remark=" + remark
					+ "; msisdn=" + msisdn
					+ "; ");

				Log.d("testing", "https://wallet.example/walletmt/v2/card/airtimePayment");
				// The key store passed to executeHttpPost is loaded from the bundled server_cert
				// raw resource with the app's key store password, inside the try so that a loading
				// failure is caught below.
				HttpResponse response =
					HttpUtilities.executeHttpPost(
						"https://wallet.example/walletmt/v2/card/airtimePayment",
						nameValuePairs,
						HttpUtilities.getKeyStore(
							context.getResources().openRawResource(R.raw.server_cert),
							CommonUtilities.retrieveHttpKeystorePassword()));
				// responseHandler performs the signature check and the field mapping, and its
				// result is returned unchanged.
				doPaymentResult = responseHandler(response);
			}
			catch (SocketTimeoutException timeoutEx)
			{
				// Both timeout types are caught ahead of the general Exception so they keep their
				// own result codes; no messages are set for them.
				doPaymentResult = new DoPaymentResult();
				doPaymentResult.setResultCode(DoPaymentResultCode.SOCKET_TIMEOUT);
			}
			catch (ConnectTimeoutException connectTimeoutEx)
			{
				doPaymentResult = new DoPaymentResult();
				doPaymentResult.setResultCode(DoPaymentResultCode.CONNECTION_TIMEOUT);
			}
			catch (Exception ex)
			{
				// Any other failure, such as reading the certificate resource or the post itself,
				// becomes UNEXPECTED_ERROR, with the exception message copied into all three
				// message fields.
				ex.printStackTrace();

				String message = ex.getMessage();

				doPaymentResult = new DoPaymentResult();
				doPaymentResult.setResultCode(DoPaymentResultCode.UNEXPECTED_ERROR);
				doPaymentResult.setEngMsg(message);
				doPaymentResult.setChiMsg(message);
				doPaymentResult.setInternalMsg(message);
			}
			finally
			{
				// Runs on every path through the try, so the connection is closed after a timeout,
				// after an error, and after responseHandler has read the entity.
				HttpUtilities.closeConnection();
			}
		}
		else
		{
			doPaymentResult = new DoPaymentResult();
			doPaymentResult.setResultCode(DoPaymentResultCode.NO_INTERNET);
		}

		return doPaymentResult;
	}

	/**
	 * Returns null for a null response. If parsing throws, the partly filled result is returned
	 * with UNEXPECTED_ERROR as its result code.
	 */
	@Override
	protected DoPaymentResult responseHandler(HttpResponse response)
	{
		Log.d("testing", "DoPaymentResult, response: " + response);
		DoPaymentResult doPaymentResult = null;
		if(response != null)
		{
			String strHttpResponse;
			String resultCode;

			try
			{
				// Created before the entity is read so that the catch below always has an object
				// to mark UNEXPECTED_ERROR, even if reading the body throws.
				doPaymentResult = new DoPaymentResult();
				strHttpResponse = EntityUtils.toString(response.getEntity());

				Log.d("testing", "DoPaymentResult, xml: " + strHttpResponse);

				// The content element, as returned by getXmlTagContent, is the input to the HMAC
				// check; the sign is read separately through the /result/sign XPath.
				String strResultContent = getXmlTagContent(strHttpResponse, "content");
				String strResultSign = XmlUtilities.getNodeValueByXPath(strHttpResponse, "/result/sign");				

				Log.d("testing", "DoPaymentResult, content xml: " + strResultContent);
				Log.d("testing", "DoPaymentResult, sign xml: " + strResultSign);	

				// A blank content or sign fails verification at once and returns
				// SIGNATURE_NOT_MATCH, with no HTTP status or other field set.
				if(StringUtilities.isNullOrTrimmedEmpty(strResultContent) || StringUtilities.isNullOrTrimmedEmpty(strResultSign)){
					doPaymentResult.setResultCode(DoPaymentResultCode.SIGNATURE_NOT_MATCH);
					return doPaymentResult;
				}

				String strResultSignAfterEncrpt = CryptoServices.generateHmacSha512Signature(strResultContent);

				// The comparison ignores case, so signs that differ only in letter case still
				// match; a null HMAC counts as a mismatch.
				if(strResultSignAfterEncrpt == null || !strResultSignAfterEncrpt.equalsIgnoreCase(strResultSign)){
					doPaymentResult.setResultCode(DoPaymentResultCode.SIGNATURE_NOT_MATCH);
					return doPaymentResult;
				}

				// Only verified replies get this far; every field below is read from the full
				// response text by XPath, not from the content string.
				doPaymentResult.setHttpResultCode(response.getStatusLine().getStatusCode());

				resultCode = XmlUtilities.getNodeValueByXPath(
					strHttpResponse, RESULT_XPATH_RESULT_CODE);

				doPaymentResult.setResponseResultCode(resultCode);
				doPaymentResult.setChiMsg(XmlUtilities.getNodeValueByXPath(
					strHttpResponse, RESULT_XPATH_CHINESE_MESSAGE));
				doPaymentResult.setEngMsg(XmlUtilities.getNodeValueByXPath(
					strHttpResponse, RESULT_XPATH_ENGLISH_MESSAGE));
				doPaymentResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(
					strHttpResponse, RESULT_XPATH_INTERNAL_MESSAGE));
				doPaymentResult.setRecurrentToken(XmlUtilities.getNodeValueByXPath(
					strHttpResponse, RESULT_XPATH_RECURRENT_TOKEN));
				doPaymentResult.setMerTradeNo(XmlUtilities.getNodeValueByXPath(
					strHttpResponse, RESULT_XPATH_MERCHANT_TRADE_NUMBER));
				doPaymentResult.setTradeNo(XmlUtilities.getNodeValueByXPath(
					strHttpResponse, RESULT_XPATH_TRADE_NUMBER));
				doPaymentResult.setSign(XmlUtilities.getNodeValueByXPath(
						strHttpResponse, "/result/sign"));

				// An absent or empty status leaves tradeStatus as it was, while an unrecognised
				// one sets it to null explicitly.
				String tradeStatus = XmlUtilities.getNodeValueByXPath(
					strHttpResponse, RESULT_XPATH_TRADE_STATUS);
				if (!StringUtilities.isNullOrEmpty(tradeStatus))
				{
					if (TRADE_STATUS_TRADE_FINISHED.equalsIgnoreCase(tradeStatus))
					{
						doPaymentResult.setTradeStatus(TradeStatus.TRADE_FINISHED);
					}
					else if (TRADE_STATUS_TRADE_CLOSED.equalsIgnoreCase(tradeStatus))
					{
						doPaymentResult.setTradeStatus(TradeStatus.TRADE_CLOSED);
					}
					else if (TRADE_STATUS_WAIT_TO_PAY.equalsIgnoreCase(tradeStatus))
					{
						doPaymentResult.setTradeStatus(TradeStatus.WAIT_TO_PAY);
					}
					else
					{
						Log.e("testing", "DoPaymentAPI, unable to recognise tradeStatus");
						doPaymentResult.setTradeStatus(null);
					}
				}

				// Matches are exact and case-sensitive: for example, 1R40 gives PIN_NOT_CORRECT,
				// while 1r40, any unlisted code, or a missing code gives UNEXPECTED_ERROR.
				if (resultCode != null)
				{
					if (resultCode.equals("0"))
					{
						Log.d("testing", "request success");
						doPaymentResult.setResultCode(DoPaymentResultCode.SUCCESS);
					}
					else if (resultCode.equals("0400"))
					{
						doPaymentResult.setResultCode(DoPaymentResultCode.BAD_REQUEST);
					}
					else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE))
					{
						doPaymentResult.setResultCode(DoPaymentResultCode.PSG_NO_RESPONSE);
					}
					else if (resultCode.equals(RESULT_CODE_AUTHORIZATION_SERVER_NO_RESPONSE))
					{
						doPaymentResult.setResultCode(DoPaymentResultCode.AUTHORIZATION_SERVER_NO_RESPONSE);
					}
					else if (resultCode.equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND))
					{
						doPaymentResult.setResultCode(DoPaymentResultCode.PSG_PROFILE_NOT_FOUND);
					}
					else if (resultCode.equals(RESULT_CODE_PIN_NOT_CORRECT))
					{
						doPaymentResult.setResultCode(DoPaymentResultCode.PIN_NOT_CORRECT);
					}
					else if (resultCode.equals(RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT))
					{
						doPaymentResult.setResultCode(DoPaymentResultCode.EXCESS_PIN_FAILURE_LIMIT);
					}
					else
					{
						Log.e("testing", "result_code unexpected: " + resultCode);
						doPaymentResult.setResultCode(DoPaymentResultCode.UNEXPECTED_ERROR);
					}
				}
				else
				{
					Log.e("testing", "result_code is null");
					doPaymentResult.setResultCode(DoPaymentResultCode.UNEXPECTED_ERROR);
				}
			}
			catch (Exception ex)
			{
				Log.e("testing", "DoPaymentResult, unexpected exception occurs", ex);
				// Fields set before the failure stay on the returned result; only the result code
				// is overwritten.
				doPaymentResult.setResultCode(DoPaymentResultCode.UNEXPECTED_ERROR);
			}
		}

		return doPaymentResult;
	}


}
