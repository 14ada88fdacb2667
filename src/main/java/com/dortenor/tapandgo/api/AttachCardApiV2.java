/*
 * Attaches an added card to an existing card. callAPI posts both encrypted card values, an
 * optional encrypted pin, the device fields and a timestamp, signed with HMAC-SHA512 over an
 * alphabetically ordered base string, and passes the response to responseHandler. responseHandler
 * verifies that the HMAC of the returned content element matches the returned sign, then maps the
 * result code and copies the three messages into an AttachCardResultV2. No connectivity, timeouts
 * and unexpected errors are all reported as result codes on the returned object. The computed sign
 * is stored in an inherited field.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.AttachCardResultV2;
import com.dortenor.tapandgo.api.model.AttachCardResultV2.AttachCardResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AttachCardApiV2 extends AbstractApiV2
{

	/**
	 * These are instance constants, unlike the static result codes; each value names both a posted
	 * pair and a signed key.
	 */
	protected final String REQ_PARM_KEY_CARD = "card";
	protected final String REQ_PARM_KEY_ADD_CARD = "addCard";
	protected final String REQ_PARM_KEY_PIN = "pin";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997"; // 输入的参数不完整
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";

	/**
	 * Set only by the constructor; a null encryptedPin removes the pin from both the posted pairs
	 * and the signature base string.
	 */
	private String encryptCardInfo;
	private String encryptAddCardInfo;
	private String encryptedPin;
	private String timestamp;

	public AttachCardApiV2(String encryptCardInfo, String encryptAddCardInfo,
			String encryptedPin, String timestamp)
	{
		this.encryptCardInfo = encryptCardInfo;
		this.encryptAddCardInfo = encryptAddCardInfo;
		this.encryptedPin = encryptedPin;
		this.timestamp = timestamp;
	}

	/**
	 * Returns null for a null response. Otherwise the result starts with UNEXPECTED_ERROR, so any
	 * exception caught below leaves that code in place.
	 */
	@Override
	protected AttachCardResultV2 responseHandler(HttpResponse response)
	{
		AttachCardResultV2 attachCardResult = null;

		if(response != null)
		{
			attachCardResult = new AttachCardResultV2();
			attachCardResult.setResultCode(AttachCardResultCode.UNEXPECTED_ERROR);
			try
			{
				String strHttpResponse = EntityUtils.toString(response.getEntity());
				Log.d("testing", "AttachCardApiV2, xml: " + strHttpResponse);
				
				String strResultContent = getXmlTagContent(strHttpResponse, "content");
				String strResultSign = XmlUtilities.getNodeValueByXPath(strHttpResponse, "/result/sign");				

				Log.d("testing", "AttachCardApiV2, content xml: " + strResultContent);
				Log.d("testing", "AttachCardApiV2, sign xml: " + strResultSign);				
				
								
				// A blank content or sign fails verification at once and returns
				// SIGNATURE_NOT_MATCH, before the HTTP status or any message is set.
				if(StringUtilities.isNullOrTrimmedEmpty(strResultContent) ||
						StringUtilities.isNullOrTrimmedEmpty(strResultSign)){
					attachCardResult.setResultCode(AttachCardResultCode.SIGNATURE_NOT_MATCH);
					return attachCardResult;
				}

				String hashContentxml = 
						CryptoServices.generateHmacSha512Signature(strResultContent);	
				
				Log.d("testing", "AttachCardApiV2, hash sign xml: " + hashContentxml );		
				// The comparison ignores letter case, and a null HMAC counts as a mismatch.
				if(hashContentxml == null || !hashContentxml.equalsIgnoreCase(strResultSign)){
					attachCardResult.setResultCode(AttachCardResultCode.SIGNATURE_NOT_MATCH);
					return attachCardResult;
				}
				// Only verified replies reach this point; the result code and messages below are
				// read from the full response text.
				attachCardResult.setHttpResultCode(response.getStatusLine().getStatusCode());

				String resultCode = XmlUtilities.getNodeValueByXPath(
					strHttpResponse, "/result/content/resultCode");
				attachCardResult.setResponseResultCode(resultCode);

				// Matches are exact strings: for example, 0404 gives NOT_FOUND and 1999 gives
				// GET_EXCEPTION_FORM_FD, while any unlisted code, or a missing one, gives
				// UNEXPECTED_ERROR.
				if (resultCode != null)
				{
					if (resultCode.equals("0"))
					{
						Log.d("testing", "request success");
						attachCardResult.setResultCode(AttachCardResultCode.SUCCESS);
					}
					else if (resultCode.equals("0400"))
					{
						attachCardResult.setResultCode(AttachCardResultCode.BAD_REQUEST);
					}
					else if (resultCode.equals("0404"))
					{
						attachCardResult.setResultCode(AttachCardResultCode.NOT_FOUND);
					}
					else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE))
					{
						attachCardResult.setResultCode(AttachCardResultCode.PSG_NO_RESPONSE);
					}
					else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED))
					{
						attachCardResult.setResultCode(AttachCardResultCode.INPUT_VALUE_NOT_COMPLETED);						
					}
					else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD))
					{
						attachCardResult.setResultCode(AttachCardResultCode.GET_EXCEPTION_FORM_FD);						
					}					
					else
					{
						Log.e("testing", "result_code unexpected: " + resultCode);
						attachCardResult.setResultCode(AttachCardResultCode.UNEXPECTED_ERROR);
					}
				}
				else
				{
					Log.e("testing", "result_code is null");
					attachCardResult.setResultCode(AttachCardResultCode.UNEXPECTED_ERROR);
				}

				// The messages are read after the code is mapped, so an exception here is logged
				// but leaves the mapped code, such as SUCCESS, on the result.
				attachCardResult.setChiMsg(XmlUtilities.getNodeValueByXPath(
					strHttpResponse, "/result/content/chiMsg"));
				attachCardResult.setEngMsg(XmlUtilities.getNodeValueByXPath(
					strHttpResponse, "/result/content/engMsg"));
				attachCardResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(
					strHttpResponse, "/result/content/internal"));
			}
			catch (Exception ex)
			{
				// Nothing is reset here; the code set before the try, or the one mapped above, is
				// what the caller sees.
				Log.e("testing", "unexpected exception occurs", ex);
			}
		}

		return attachCardResult;
	}

	@Override
	public AttachCardResultV2 callAPI(Context context)
	{
		AttachCardResultV2 attachCardResult;

		// When offline, this returns NO_INTERNET without building or signing the request.
		if (isInternetConnected(context))
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_ADD_CARD,
				encryptAddCardInfo));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD,
				encryptCardInfo));
			nameValuePairs.add(new BasicNameValuePair("os",
				"A"));
			nameValuePairs.add(new BasicNameValuePair("osVer",
				CommonUtilities.getOSVersion()));

			// A null pin is left out of the pairs, and the base string below uses the same null
			// test so the two stay in step.
			if (this.encryptedPin != null)
			{
				nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_PIN,
					this.encryptedPin));
			}
			
			nameValuePairs.add(new BasicNameValuePair("timestamp",timestamp));
			
			// Signature base string: parameters in alphabetical order
			String signTxt = REQ_PARM_KEY_ADD_CARD + "=" + encryptAddCardInfo + "&" +
			REQ_PARM_KEY_CARD + "=" + encryptCardInfo + "&" +
			"os" + "=" + "A" + "&" +
			"osVer" + "=" + CommonUtilities.getOSVersion() +
			(this.encryptedPin != null ? "&" + REQ_PARM_KEY_PIN + "=" + this.encryptedPin : "") + 
			"&" + "timestamp" + "=" + timestamp;
			
			// With no pin the base is addCard=D&card=C&os=A&osVer=V&timestamp=T. The pin segment
			// carries its own leading ampersand, so no separator is doubled.
			sign = CryptoServices.generateHmacSha512Signature(signTxt);
			Log.d("testing", "sign hash " + sign );
			// The sign pair is appended after every other pair.
			nameValuePairs.add(new BasicNameValuePair("sign", sign));

			try
			{
				Log.d("testing", "https://wallet.example/walletmt/v2/card/attachCard");
				// The key store is loaded from the gateway_server_cert raw resource, not the
				// server_cert used by the airtime request, and loading happens inside the try so
				// that failures are caught below.
				HttpResponse response =
					HttpUtilities.executeHttpPost(
						"https://wallet.example/walletmt/v2/card/attachCard",
						nameValuePairs,
						HttpUtilities.getKeyStore(
							context.getResources().openRawResource(
								R.raw.gateway_server_cert),
							CommonUtilities.retrieveHttpKeystorePassword()));
				attachCardResult = responseHandler(response);
			}
			catch (SocketTimeoutException timeoutEx)
			{
				// Both timeout types are caught ahead of the general Exception so they keep their
				// own result codes; no messages are set for them.
				attachCardResult = new AttachCardResultV2();
				attachCardResult.setResultCode(AttachCardResultCode.SOCKET_TIMEOUT);
			}
			catch (ConnectTimeoutException connectTimeoutEx)
			{
				attachCardResult = new AttachCardResultV2();
				attachCardResult.setResultCode(AttachCardResultCode.CONNECTION_TIMEOUT);
			}
			catch (Exception ex)
			{
				// Any other failure becomes UNEXPECTED_ERROR, with the exception message copied
				// into all three message fields.
				ex.printStackTrace();

				String message = ex.getMessage();

				attachCardResult = new AttachCardResultV2();
				attachCardResult.setResultCode(AttachCardResultCode.UNEXPECTED_ERROR);
				attachCardResult.setEngMsg(message);
				attachCardResult.setChiMsg(message);
				attachCardResult.setInternalMsg(message);
			}
			finally
			{
				// Runs on every path through the try, including timeouts and after responseHandler
				// has consumed the entity.
				HttpUtilities.closeConnection();
			}
		}
		else
		{
			attachCardResult = new AttachCardResultV2();
			attachCardResult.setResultCode(AttachCardResultCode.NO_INTERNET);
		}

		return attachCardResult;
	}

}
