/*
 * Calls the card-face availability endpoint and turns its signed XML reply into a
 * CheckAvailableCardFaceResultV2. callAPI checks connectivity, builds the form parameters plus an
 * HMAC-SHA512 signature over the same name=value pairs, posts them with a keystore loaded from a
 * raw certificate resource, and hands the response to responseHandler. responseHandler checks the
 * reply's signature against an HMAC of its content element before reading any result code. It then
 * maps the internal code to a result value and, on success, builds the card-face list through
 * nodeListToCardFaceListItem. Timeouts and other exceptions from the post or parsing become result
 * objects with a result code.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.CheckAvailableCardFaceResultV2;
import com.dortenor.tapandgo.api.model.CheckAvailableCardFaceResultV2.CardFace;
import com.dortenor.tapandgo.api.model.CheckAvailableCardFaceResultV2.CheckAvailableCardFaceResultCode;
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
import org.w3c.dom.NodeList;

/**
 * Holds the request inputs; timestamp and sign are fields of AbstractApiV2 that this class fills
 * in.
 */
public class CheckAvailableCardFaceApiV2 extends AbstractApiV2 {

	/**
	 * Internal result codes that responseHandler maps to their own result values, next to the
	 * literal codes "0", "0400" and "0404".
	 */
	protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
	protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";

	/**
	 * Absolute path that selects each cardFace element; the three names below are evaluated
	 * relative to each of those nodes.
	 */
	public static final String RESULT_XPATH_CARD_FACE = "/result/content/payload/cardFaceList/cardFace";
	public static final String RESULT_XPATH_CARD_FACE_ID = "cardFaceId";
	public static final String RESULT_XPATH_IMAGE_READY = "imageReady";
	public static final String RESULT_XPATH_SELECTABLE = "selectable";

	/**
	 * Flags arrive as Y or N strings; any other value becomes a null Boolean in
	 * nodeListToCardFaceListItem.
	 */
	private static final String IMAGE_READY_YES = "Y";
	private static final String IMAGE_READY_NO = "N";
	private static final String SELECTABLE_YES = "Y";
	private static final String SELECTABLE_NO = "N";

	/**
	 * Form parameter names; they also appear in the signed string in callAPI, so renaming one
	 * changes both the request and its signature.
	 */
	protected final String REQ_PARM_KEY_ENCRYPTED_CARD_INFO = "card";
	protected final String REQ_PARM_KEY_CARD_FACE_ID_LIST = "cardFaceIdList";

	private String encryptCardInfo;
	private String cardFaceIdList;

	public CheckAvailableCardFaceApiV2(String encryptCardInfo, String cardFaceIdList, String timestamp) {
		super();
		this.encryptCardInfo = encryptCardInfo;
		this.cardFaceIdList = cardFaceIdList;
		// timestamp is inherited and goes into both the parameters and the signed string.
		this.timestamp = timestamp;
	}

	@Override
	protected CheckAvailableCardFaceResultV2 responseHandler(HttpResponse response) {
		// Stays null only when response is null. If an exception is thrown later, the partly
		// filled result is returned with UNEXPECTED_ERROR.
		CheckAvailableCardFaceResultV2 result = null;
		if (response != null) {
			try {
				result = new CheckAvailableCardFaceResultV2();
				// The whole body is read once as a string, and every later XPath query runs on
				// this same text.
				String restultXml = EntityUtils.toString(response.getEntity());
				String contentXml = getXmlTagContent(restultXml, "content");
				
				String signInRestultXml = XmlUtilities.getNodeValueByXPath(restultXml, "/result/sign");
				
				Log.d("testing", "CheckAvailableCardFaceResultV2, content xml: " + contentXml);
				
				Log.d("testing", "CheckAvailableCardFaceResultV2, content hash xml: " + CryptoServices.generateHmacSha512Signature(contentXml));
				Log.d("testing", "CheckAvailableCardFaceResultV2, sign xml: " + signInRestultXml);
				
				// The content element's text is hashed and compared case-insensitively with the
				// sign element, so empty content, an empty sign or a hash mismatch stops
				// processing here.
				String signContentHash = CryptoServices.generateHmacSha512Signature(contentXml);
				
				Log.d("testing", "CheckAvailableCardFaceResultV2, hash sign xml: " + signContentHash);
				
				if(StringUtilities.isNullOrTrimmedEmpty(contentXml) || StringUtilities.isNullOrTrimmedEmpty(signInRestultXml) ||
						signContentHash == null || !signContentHash.equalsIgnoreCase(signInRestultXml)){
					// Returned before the HTTP status and messages are set, so such a result
					// carries only SIGNATURE_NOT_MATCH.
					result.setResultCode(CheckAvailableCardFaceResultCode.SIGNATURE_NOT_MATCH);
					return result;
				}
					
				result.setHttpResultCode(response.getStatusLine()
						.getStatusCode());

				// The decision uses the resultCode in the XML body, not the HTTP status stored
				// above; the raw code is kept even when it is not recognised.
				String internalResultCode = XmlUtilities
						.getNodeValueByXPath(restultXml, "/result/content/resultCode");
				
				result.setResponseResultCode(internalResultCode);
				
				if (internalResultCode != null) {
					if (internalResultCode.equals("0")) {
						Log.d("testing", "request success");
						result.setResultCode(CheckAvailableCardFaceResultCode.SUCCESS);
						// Only the success branch parses card faces; for other codes the list is
						// not set here.
						result.setCardFaceList(nodeListToCardFaceListItem(XmlUtilities
								.getNodeListByXPath(restultXml, RESULT_XPATH_CARD_FACE), result));
					} else if (internalResultCode.equals("0400")) {
						result.setResultCode(CheckAvailableCardFaceResultCode.BAD_REQUEST);
					} else if (internalResultCode.equals("0404")) {
						result.setResultCode(CheckAvailableCardFaceResultCode.NOT_FOUND);
					} else if (internalResultCode.equals(CheckAvailableCardFaceApiV2.RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
						result.setResultCode(CheckAvailableCardFaceResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
					} else if (internalResultCode.equals(CheckAvailableCardFaceApiV2.RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
						result.setResultCode(CheckAvailableCardFaceResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
					} else {
						Log.e("testing", "result_code unexpected: " + internalResultCode);
						result.setResultCode(CheckAvailableCardFaceResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					result.setResultCode(CheckAvailableCardFaceResultCode.UNEXPECTED_ERROR);
				}

				// Messages are read for recognised and unrecognised codes alike, including error
				// codes.
				result.setChiMsg(XmlUtilities
						.getNodeValueByXPath(restultXml, "/result/content/chiMsg"));
				result.setEngMsg(XmlUtilities
						.getNodeValueByXPath(restultXml, "/result/content/engMsg"));
				result.setInternalMsg(XmlUtilities
						.getNodeValueByXPath(restultXml, "/result/content/internal"));

			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				// result is already non-null here because it is created first in the try block.
				result.setResultCode(CheckAvailableCardFaceResultCode.UNEXPECTED_ERROR);
			}

		}
		return result;
	}

	@Override
	public CheckAvailableCardFaceResultV2 callAPI(Context context) {
		CheckAvailableCardFaceResultV2 result;
		// Without connectivity no request is made and only NO_INTERNET is set.
		if (isInternetConnected(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair(REQ_PARM_KEY_ENCRYPTED_CARD_INFO, encryptCardInfo));
			params.add(new BasicNameValuePair(REQ_PARM_KEY_CARD_FACE_ID_LIST, cardFaceIdList));
			params.add(new BasicNameValuePair("os", "A"));
			params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			params.add(new BasicNameValuePair("timestamp", timestamp));

			// The signed string lists the same five pairs in the same order as params, unencoded;
			// for example, card X and list F1 give
			// card=X&cardFaceIdList=F1&os=A&osVer=...&timestamp=... before hashing. Any change to
			// params must be mirrored here or the signatures will differ.
			sign = REQ_PARM_KEY_ENCRYPTED_CARD_INFO + "=" + encryptCardInfo + "&"
					+ REQ_PARM_KEY_CARD_FACE_ID_LIST + "=" + cardFaceIdList + "&"
					+ "os" + "=" + "A" + "&"
					+ "osVer" + "=" + CommonUtilities.getOSVersion() + "&"
					+ "timestamp" + "=" + timestamp;

			Log.d("testing", "sign: " + sign);

			// The hash replaces the plain string in sign and is sent as the sixth parameter.
			sign = CryptoServices.generateHmacSha512Signature(sign);

			Log.d("testing", "sign hash: " + sign);

			params.add(new BasicNameValuePair("sign", sign));

			try {

				String url = "https://wallet.example/walletmt/v2/cardFace/checkAvailable";
				Log.d("testing", url);
				// The TLS keystore is rebuilt from the server_cert raw resource on each call.
				result = responseHandler(HttpUtilities.executeHttpPost(url, params, HttpUtilities
						.getKeyStore(context.getResources().openRawResource(R.raw.server_cert),
								CommonUtilities.retrieveHttpKeystorePassword())));
			} catch (SocketTimeoutException e) {
				// Timeouts are told apart by exception type; both are caught before the general
				// Exception, which would otherwise absorb them.
				result = new CheckAvailableCardFaceResultV2();
				result.setResultCode(CheckAvailableCardFaceResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new CheckAvailableCardFaceResultV2();
				result.setResultCode(CheckAvailableCardFaceResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();

				// The exception message is copied into all three message fields, so a caller that
				// shows any one of them sees it.
				String err = e.getMessage();
				result = new CheckAvailableCardFaceResultV2();
				result.setResultCode(CheckAvailableCardFaceResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(err);
				result.setChiMsg(err);
				result.setInternalMsg(err);
			} finally {
				// Runs after a successful post and after each caught exception.
				HttpUtilities.closeConnection();
			}
		} else {
			result = new CheckAvailableCardFaceResultV2();
			result.setResultCode(CheckAvailableCardFaceResultCode.NO_INTERNET);
		}

		return result;
	}

	/**
	 * Reads the three child values from each cardFace node into parallel lists and pairs them by
	 * index into CardFace objects, which are inner instances bound to result.
	 */
	private List<CardFace> nodeListToCardFaceListItem(NodeList nodeList, CheckAvailableCardFaceResultV2 result) {
		List<CardFace> cardFaceList = null;
		CardFace cardFace;

		if (nodeList != null) {
			List<String> cardFaceIdList = XmlUtilities.getValueInNodeListByXpath(nodeList,
					RESULT_XPATH_CARD_FACE_ID);
			List<String> imageReadyList = XmlUtilities.getValueInNodeListByXpath(nodeList,
					RESULT_XPATH_IMAGE_READY);
			List<String> selectableList = XmlUtilities.getValueInNodeListByXpath(nodeList,
					RESULT_XPATH_SELECTABLE);

			// Builds a list only when all three lists have the same length; otherwise the method
			// returns null. For example, three ids but only two imageReady values give null.
			if (cardFaceIdList.size() == imageReadyList.size()
					&& imageReadyList.size() == selectableList.size()
					&& selectableList.size() >= 0) {
				cardFaceList = new ArrayList<CheckAvailableCardFaceResultV2.CardFace>();
				int size = cardFaceIdList.size();
				for (int i = 0; i < size; i++) {
					cardFace = result.new CardFace();
					cardFace.setCardFaceId(cardFaceIdList.get(i));

					// For example, imageReady Y and selectable N give imageReady true and
					// selectable false, while a value such as yes gives null.
					if (imageReadyList.get(i).equals(CheckAvailableCardFaceApiV2.IMAGE_READY_YES)) {
						cardFace.setImageReady(true);
					} else if (imageReadyList.get(i).equals(
							CheckAvailableCardFaceApiV2.IMAGE_READY_NO)) {
						cardFace.setImageReady(false);
					} else {
						cardFace.setImageReady(null);
					}

					if (selectableList.get(i).equals(CheckAvailableCardFaceApiV2.SELECTABLE_YES)) {
						cardFace.setSelectable(true);
					} else if (selectableList.get(i).equals(
							CheckAvailableCardFaceApiV2.SELECTABLE_NO)) {
						cardFace.setSelectable(false);
					} else {
						cardFace.setSelectable(null);
					}

					cardFaceList.add(cardFace);
				}

			} else {
				Log.e("testing", "GetSplitBillListResultV2, split bill pair number does not match");
			}

		} else {
			Log.e("testing", "GetSplitBillListResultV2, no split bill in nodelist");
		}

		// Null when nodeList is null or the list lengths differ.
		return cardFaceList;
	}
}
