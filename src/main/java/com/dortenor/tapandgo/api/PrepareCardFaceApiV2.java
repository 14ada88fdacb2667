/*
 * Sends a card-face preparation request as a signed HTTPS POST and turns the XML reply into a
 * PrepareCardFaceResultV2. callAPI first checks connectivity. It then builds the form pairs, signs
 * them with HMAC-SHA512 through CryptoServices, posts them with a keystore loaded from the bundled
 * server certificate, and passes the response to responseHandler. responseHandler first checks
 * that the HMAC of the reply's content element equals its sign element; only then does it map the
 * server result code and copy the messages. Failures during the HTTP call and the parsing come
 * back as result codes instead of being thrown.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.PrepareCardFaceResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PrepareCardFaceApiV2 extends AbstractApiV2 {
	/**
	 * Form keys for the encrypted card and the face id list. They are used both as pair names and
	 * inside the signed string, so changing one changes both together.
	 */
	protected final String REQ_PARM_KEY_CARD = "card";
	protected final String REQ_PARM_KEY_CARD_FACE_ID_LIST = "cardFaceIdList";
	
	/**
	 * Server result codes for a timestamp outside the valid window and a rejected request
	 * signature; responseHandler maps each to its own result code.
	 */
	protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
	protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
	
	/**
	 * Request values fixed at construction and sent unchanged by callAPI. The timestamp is
	 * supplied by the caller, not read from the clock here.
	 */
	private String encryptCardInfo;
	private String cardFaceIdList;
	private String timestamp;
	
	public PrepareCardFaceApiV2(String encryptCardInfo, String cardFaceIdList, String timestamp) {
		this.encryptCardInfo = encryptCardInfo;
		this.cardFaceIdList = cardFaceIdList;
		this.timestamp = timestamp;
	}

	@Override
	protected PrepareCardFaceResultV2 responseHandler(HttpResponse response) {
		// Null is returned only when the response is null. An exception after the result is built
		// returns it with a timeout or error result code and whatever other fields were set by then.
		PrepareCardFaceResultV2 result = null;
		if (response != null) {
			try {
				result = new PrepareCardFaceResultV2();
				// The body is read once into a string, and every later lookup runs on that string.
				String responseString = EntityUtils.toString(response.getEntity());
				Log.d("testing", "PrepareCardFaceApiV2, xml: " + responseString);
				
				// The content element is what the HMAC covers, and the sign element carries the
				// server's signature of it.
				String contentXml = getXmlTagContent(responseString, "content");
				String signXml = XmlUtilities.getNodeValueByXPath(responseString, "/result/sign");
				Log.d("testing", "PrepareCardFaceApiV2, content xml: " + contentXml);
				Log.d("testing", "PrepareCardFaceApiV2, sign xml: " + signXml);
				
				// Any missing piece or any mismatch rejects the reply before the status or result
				// code is read, so such a result has only SIGNATURE_NOT_MATCH set. Case is ignored
				// in the comparison.
				String hashSignXml = CryptoServices.generateHmacSha512Signature(contentXml);
				Log.d("testing", "PrepareCardFaceApiV2, hash sign xml: " + hashSignXml);
				if(StringUtilities.isNullOrTrimmedEmpty(contentXml) || StringUtilities.isNullOrTrimmedEmpty(signXml)
						|| hashSignXml == null || !hashSignXml.equalsIgnoreCase(signXml)) {
					result.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.SIGNATURE_NOT_MATCH);
					return result;
				}
				
				// The HTTP status is stored but plays no part in the mapping, so a 500 reply whose
				// resultCode is 0 still maps to SUCCESS.
				int statusCode = response.getStatusLine().getStatusCode();
				result.setHttpResultCode(statusCode);
				
				String resultCode = XmlUtilities.getNodeValueByXPath(responseString, "/result/content/resultCode");
				result.setResponseResultCode(resultCode);
				if (resultCode != null) {
					// Codes are compared as exact strings. "0" maps to SUCCESS, while "00" or " 0"
					// falls through to UNEXPECTED_ERROR.
					if (resultCode.equals("0")) {
						Log.d("testing", "request success");
						result.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.SUCCESS);
					} 
					else if (resultCode.equals("0400")) {
						result.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.BAD_REQUEST);
					} 
					else if (resultCode.equals("0404")) {
						result.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.NOT_FOUND);
					} 
					else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
						result.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
					} 
					else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
						result.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
					} 
					else {
						Log.e("testing", "result_code unexpected: "+resultCode);
						result.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.UNEXPECTED_ERROR);
					}
				} 
				else {
					Log.e("testing", "result_code is null");
					result.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.UNEXPECTED_ERROR);
				}
				
				// Messages are copied for every result code that reaches here, including success
				// and unexpected codes.
				String chiMsg = XmlUtilities.getNodeValueByXPath(responseString, "/result/content/chiMsg");
				String engMsg = XmlUtilities.getNodeValueByXPath(responseString, "/result/content/engMsg");
				String internalMsg = XmlUtilities.getNodeValueByXPath(responseString, "/result/content/internal");
				result.setChiMsg(chiMsg);
				result.setEngMsg(engMsg);
				result.setInternalMsg(internalMsg);
				
			} 
			catch (SocketTimeoutException stExcep) {
				Log.e("testing", "socket timeout while reading response", stExcep);
				result.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.SOCKET_TIMEOUT);
			}
			catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				result.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.UNEXPECTED_ERROR);
			}
		}
		return result;
	}

	@Override
	public PrepareCardFaceResultV2 callAPI(Context context) {
		//check internet connection
		if (isInternetConnected(context)) {
	    	List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(); 
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD_FACE_ID_LIST, cardFaceIdList));
	    	// os is fixed to "A", and the same literal must appear in the signed string below.
	    	nameValuePairs.add(new BasicNameValuePair("os", "A"));
	    	nameValuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
	    	nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));	    	
	    	
	    	// The signed string must list the same keys and values, in the same order, as the
	    	// pairs sent above, joined as key=value with '&'. An example is
	    	// card=C&cardFaceIdList=L&os=A&osVer=V&timestamp=T. Values go in unencoded.
	    	sign = REQ_PARM_KEY_CARD + "=" + encryptCardInfo + "&" + 
	    		   REQ_PARM_KEY_CARD_FACE_ID_LIST + "=" + cardFaceIdList + "&" + 
	    		   "os" + "=" + "A" + "&" +
	    		   "osVer" + "=" + CommonUtilities.getOSVersion() + "&" +
	    		   "timestamp" + "=" + timestamp;

	    	Log.d("testing", "sign: " + sign);
	    	// The plain string is replaced by its HMAC-SHA512 signature. This must happen after
	    	// all five pairs are fixed, since the signature covers them; the sign pair itself goes
	    	// last and is not part of what is signed.
	    	sign = CryptoServices.generateHmacSha512Signature(sign);
	    	Log.d("testing", "sign hash: " + sign);
	    	nameValuePairs.add(new BasicNameValuePair("sign", sign));
				    	
	    	Log.d("testing", "https://service.example/walletmt/v2/cardFace/prepare");
			try {
				// The server certificate is loaded from a raw resource into a keystore for this
				// call, and a failure there lands in the general catch.
				HttpResponse response = HttpUtilities.executeHttpPost("https://service.example/walletmt/v2/cardFace/prepare", nameValuePairs, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
				// The return value is computed before the finally block runs, so responseHandler
				// has read the whole body before closeConnection is called.
				return responseHandler(response);
			} 
			catch (SocketTimeoutException stExcep) {
				PrepareCardFaceResultV2 prepareCardFaceResult = new PrepareCardFaceResultV2();
				prepareCardFaceResult.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.SOCKET_TIMEOUT);
				return prepareCardFaceResult;				
			}
			catch (ConnectTimeoutException ctExcep) {
				PrepareCardFaceResultV2 prepareCardFaceResult = new PrepareCardFaceResultV2();
				prepareCardFaceResult.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.CONNECTION_TIMEOUT);
				return prepareCardFaceResult;				
			}
			catch (Exception e) {
				e.printStackTrace();
				// The exception message, which may be null, fills all three message fields.
				String exceptionMessage = e.getMessage();
				PrepareCardFaceResultV2 prepareCardFaceResult = new PrepareCardFaceResultV2();
				prepareCardFaceResult.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.UNEXPECTED_ERROR);
				prepareCardFaceResult.setEngMsg(exceptionMessage);
				prepareCardFaceResult.setChiMsg(exceptionMessage);
				prepareCardFaceResult.setInternalMsg(exceptionMessage);
				return prepareCardFaceResult;
			}
			finally {
				// Runs on every path out of the try, including the returns inside the catches.
				HttpUtilities.closeConnection();
			}
		}
		else {
			PrepareCardFaceResultV2 prepareCardFaceResult = new PrepareCardFaceResultV2();
			prepareCardFaceResult.setResultCode(PrepareCardFaceResultV2.PrepareCardFaceResultCode.NO_INTERNET);
			return prepareCardFaceResult;						
		}

	}

}
