/*
 * Fetches the details of one offer from a remote service and turns the signed XML reply into a
 * GetOfferDetailsResultV2. callAPI builds the POST parameters, signs them with an HMAC-SHA512 over
 * a fixed key=value string, sends them over HTTPS and passes the response to responseHandler.
 * responseHandler verifies the reply's own signature over its content element, maps the server's
 * resultCode text to an enum value, and copies the payload fields by XPath only when the code
 * means success. Failures come back as a result object carrying a result code rather than as
 * exceptions. The constructor's fields and the inherited timestamp and sign fields are the state
 * the two methods share, so the constructor must run before callAPI.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetOfferDetailsResultV2;
import com.dortenor.tapandgo.api.model.GetOfferDetailsResultV2.BarcodeType;
import com.dortenor.tapandgo.api.model.GetOfferDetailsResultV2.Cacheable;
import com.dortenor.tapandgo.api.model.GetOfferDetailsResultV2.GetOfferDetailsResultCode;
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
 * Each instance holds one request's inputs; callAPI overwrites the inherited sign field on every
 * call, so a single instance does not keep one signature across repeated or overlapping calls.
 */
public class GetOfferDetailsApiV2 extends AbstractApiV2 {

	// Response result code 
	protected static final String RESULT_CODE_PAS_NO_RESPONSE = "0447";
	/**
	 * responseHandler compares these server codes with String.equals, so matching is exact and
	 * case-sensitive, unlike the barcode and cacheable values further down.
	 */
	protected static final String RESULT_CODE_OFFER_NOT_FOUND = "4B01";
	protected static final String RESULT_CODE_OFFER_HAS_BEEN_DISABLED = "4B02";
	protected static final String RESULT_CODE_OFFER_HAS_NOT_START_YET = "4B03";
	protected static final String RESULT_CODE_OFFER_IS_EXPIRED = "4B04";
	protected static final String RESULT_CODE_OFFER_IS_NOT_AVAILABLE_FOR_THIS_OS = "4B05";
	protected static final String RESULT_CODE_ERROR_RECEIVED_FROM_UNIFY_API = "4B06";
	protected static final String RESULT_CODE_NO_REMAINING_QUOTA_FOR_THIS_OFFER = "4B07";
	protected static final String RESULT_CODE_FAILED_TO_GENERATE_CHECK_DIGIT = "4B08";
	protected static final String RESULT_CODE_THIS_BRAND_IS_NOT_SUPPORTED = "4B09";
	/**
	 * Each code is a distinct exact string, so the order of the equals checks in responseHandler
	 * does not change which branch a code reaches.
	 */
	protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT = "4995";
	protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT = "4996";
	protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMETERS = "4997";
	protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR = "4998";
	protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH = "4999";

	// Required Parameters Key
	public static final String REQ_PARM_KEY_CARD = "card";
	/**
	 * These key names are used twice in callAPI, as POST parameter names and inside the signed
	 * string, so renaming one changes both the request and the signature the server must
	 * reproduce.
	 */
	public static final String REQ_PARM_KEY_OFFER_ID = "offerId";
	public static final String REQ_PARM_KEY_ACCOUNT_BASED = "accountBased";
	
	// Result Variable Xpath
	private static final String RESULT_XPATH_ID = "/result/content/payload/id";
	/**
	 * All payload paths sit under /result/content/payload and are read only when resultCode is
	 * "0"; whatever XmlUtilities returns for a node is passed straight to its setter, with id as
	 * the only parsed value.
	 */
	private static final String RESULT_XPATH_MERCHANT_EN = "/result/content/payload/merchantEn";
	private static final String RESULT_XPATH_MERCHANT_ZH = "/result/content/payload/merchantZh";
	private static final String RESULT_XPATH_IMAGE_URL_EN = "/result/content/payload/imageUrlEn";
	private static final String RESULT_XPATH_IMAGE_URL_ZH = "/result/content/payload/imageUrlZh";
	private static final String RESULT_XPATH_BARCODE_TYPE = "/result/content/payload/barcodeType";
	private static final String RESULT_XPATH_BARCODE_VALUE = "/result/content/payload/barcodeValue";
	private static final String RESULT_XPATH_CACHEABLE = "/result/content/payload/cacheable";
	private static final String RESULT_XPATH_TITLE_EN = "/result/content/payload/titleEn";
	private static final String RESULT_XPATH_TITLE_ZH = "/result/content/payload/titleZh";
	private static final String RESULT_XPATH_DESCRIPTION_EN = "/result/content/payload/descriptionEn";
	private static final String RESULT_XPATH_DESCRIPTION_ZH = "/result/content/payload/descriptionZh";
	private static final String RESULT_XPATH_DETAIL_EN = "/result/content/payload/detailEn";
	private static final String RESULT_XPATH_DETAIL_ZH = "/result/content/payload/detailZh";
	private static final String RESULT_XPATH_EXTRA_LINK_EN = "/result/content/payload/extraLinkEn";
	private static final String RESULT_XPATH_EXTRA_LINK_ZH = "/result/content/payload/extraLinkZh";
	private static final String RESULT_XPATH_EXTRA_LINK_TEXT_EN = "/result/content/payload/extraLinkTextEn";
	private static final String RESULT_XPATH_EXTRA_LINK_TEXT_ZH = "/result/content/payload/extraLinkTextZh";
	private static final String RESULT_XPATH_FOOTER_EN = "/result/content/payload/footerEn";
	private static final String RESULT_XPATH_FOOTER_ZH = "/result/content/payload/footerZh";
	private static final String RESULT_XPATH_TNC_EN = "/result/content/payload/tncEn";
	private static final String RESULT_XPATH_TNC_ZH = "/result/content/payload/tncZh";
	private static final String RESULT_XPATH_START_TIMESTAMP = "/result/content/payload/startTimestamp";
	private static final String RESULT_XPATH_END_TIMESTAMP = "/result/content/payload/endTimestamp";
	
	
	/**
	 * Matched case-insensitively against the barcodeType node; a value not in this list leaves the
	 * result's barcode type unset.
	 */
	private static final String BARCODE_TYPE_AZTEC = "AZTEC";
	private static final String BARCODE_TYPE_CODABAR = "CODABAR";
	private static final String BARCODE_TYPE_CODE_39 = "CODE_39";
	private static final String BARCODE_TYPE_CODE_93 = "CODE_93";
	private static final String BARCODE_TYPE_CODE_128 = "CODE_128";
	private static final String BARCODE_TYPE_DATA_MATRIX = "DATA_MATRIX";
	private static final String BARCODE_TYPE_EAN_8 = "EAN_8";
	private static final String BARCODE_TYPE_EAN_13 = "EAN_13";
	private static final String BARCODE_TYPE_ITF = "ITF";
	private static final String BARCODE_TYPE_MAXICODE = "MAXICODE";
	private static final String BARCODE_TYPE_PDF_417 = "PDF_417";
	private static final String BARCODE_TYPE_QR_CODE = "QR_CODE";
	private static final String BARCODE_TYPE_RSS_14 = "RSS_14";
	private static final String BARCODE_TYPE_RSS_EXPANDED = "RSS_EXPANDED";
	private static final String BARCODE_TYPE_UPC_A = "UPC_A";
	private static final String BARCODE_TYPE_UPC_E = "UPC_E";
	
	/**
	 * Matched case-insensitively; any other value, including a missing node, is treated as YES.
	 */
	private static final String CACHEABLE_YES = "Y";
	private static final String CACHEABLE_NO = "N";
	
	/**
	 * Sent verbatim as the card parameter and placed verbatim in the signed string; this class
	 * does no encryption of its own.
	 */
	private String encryptCardInfo;
	/**
	 * Concatenation writes a null value as the text "null" into the signed string.
	 */
	private String accountBased;
	
	/**
	 * Turned into text with id + "" for the parameter and by concatenation in the signed string,
	 * so both give the same digits, e.g. 12 becomes "12" in each.
	 */
	private int id;
	
	/**
	 * Only stores the inputs; nothing is checked or sent until callAPI, which uses timestamp both
	 * as a parameter and inside the signed string.
	 */
	public GetOfferDetailsApiV2(String encryptCardInfo, int id, String accountBased, String timestamp) {
		this.encryptCardInfo = encryptCardInfo;
		this.id = id;
		this.accountBased = accountBased;
		this.timestamp = timestamp;
	}
	
	/**
	 * Returns null only when response is null. Otherwise it always returns a result object, even
	 * if parsing fails partway. If an exception is caught, the object keeps whatever fields were
	 * set before the failure, and its result code is set to UNEXPECTED_ERROR.
	 */
	@Override
    protected GetOfferDetailsResultV2 responseHandler(HttpResponse response) {

		// Stays null only when response is null; otherwise it is replaced with a new object as the
		// first step of the try block.
		GetOfferDetailsResultV2 result = null;
		
		if (response != null) {
			try {
				// Init GetOfferDetailsResult instance for return
				result = new GetOfferDetailsResultV2();
				
				// Read the response body
		        String xml = EntityUtils.toString(response.getEntity());
		        
		        Log.d("testing", "GetOfferDetailsResultV2, xml: " + xml);
		        
				// Check Signature
		        String contentBefore = getXmlTagContent(xml, "content");
		        // getXmlTagContent, inherited, extracts the text of the content element; that
		        // text, not the parsed values, is what gets hashed and compared with the
		        // /result/sign node.
		        String signBefore = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
		        Log.d("testing", "GetOfferDetailsResultV2, content xml: " + contentBefore);
		        Log.d("testing", "GetOfferDetailsResultV2, sign xml: " + signBefore);
		        // The same routine signs the request in callAPI, so request and reply are checked
		        // with whatever key that routine holds.
		        String hashValue = CryptoServices.generateHmacSha512Signature(contentBefore);
		        Log.d("testing", "GetOfferDetailsResultV2, hash sign xml: " + hashValue);
		        // Any one of four conditions rejects the reply: blank content, blank sign, no
		        // hash, or a hash that differs ignoring case. On rejection the result carries only
		        // the code, with no HTTP status, payload or messages.
		        if (StringUtilities.isNullOrTrimmedEmpty(contentBefore)
		    			|| StringUtilities.isNullOrTrimmedEmpty(signBefore)
		    			|| hashValue == null
		    			|| !hashValue.equalsIgnoreCase(signBefore)) {
		        	// Distinct from SIGNATURE_DOES_NOT_MATCH further down, which is chosen from
		        	// the server's own result code after this local check has passed.
		        	result.setResultCode(GetOfferDetailsResultCode.SIGNATURE_NOT_MATCH);
		        	return result;
		        }
				
		        // Read response HTTP statusCode
				int statusCode = response.getStatusLine().getStatusCode();
		        // Read only after the signature passes and only stored; the status does not pick
		        // the result code, so a signed reply with a non-200 status is still parsed from
		        // its resultCode.
		        result.setHttpResultCode(statusCode);

				// Read response result_code
		        String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
		        Log.d("testing", "GetOfferDetailsResultV2, resultcode " + XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode"));
		        // The raw code is kept even when unrecognized, e.g. a reply with resultCode "9999"
		        // ends as UNEXPECTED_ERROR but still exposes "9999" as its response result code.
		        result.setResponseResultCode(resultCode);
		        
		        // A missing resultCode node skips all mapping and ends as UNEXPECTED_ERROR, while
		        // the three message fields below are still read.
		        if (resultCode != null) {
			        // Handle different result_code value
			        if (resultCode.equals("0")) {
			        	// Success is the exact string "0"; "00" or " 0" would fall through to
			        	// UNEXPECTED_ERROR.
			        	Log.d("testing", "GetOfferDetailsResultV2, request success");
			        	// Result code SUCCESS
			        	result.setResultCode(GetOfferDetailsResultCode.SUCCESS);
			        	
			        	// The inner catch keeps a missing or non-numeric id from reaching the
			        	// outer catch. Integer.parseInt throws on null or "abc", and this catch
			        	// only logs it, so the id stays unset while the result keeps SUCCESS
			        	// instead of becoming UNEXPECTED_ERROR.
			        	try {
			        		// Set Id
			        		result.setId(Integer.parseInt(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_ID)));
			        	} catch (Exception e) {
			        		Log.e("testing", "GetOfferDetailsResultV2, fail to parse id to integer");
			        	}
			        	
			        	// Set merchant name for English
			        	result.setMerchantEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_MERCHANT_EN));
			        	
			        	// Set merchant name for Chinese
			        	result.setMerchantZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_MERCHANT_ZH));
			        	
			        	// Set image Url for English
			        	result.setImageUrlEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_IMAGE_URL_EN));
			        	
			        	// Set image Url for Chinese
			        	result.setImageUrlZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_IMAGE_URL_ZH));
			        	
			        	// Set barcode type
			        	String barcodeType = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_BARCODE_TYPE);
			        	// Replacing null with "" lets equalsIgnoreCase be called without a null
			        	// check; "" matches none of the types below.
			        	if (barcodeType == null) barcodeType = "";
			        	
			        	// The first case-insensitive match wins, e.g. "qr_code" sets QR_CODE,
			        	// while "QR" matches nothing and no setter is called.
			        	if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_AZTEC)) {
			        		result.setBarcodeType(BarcodeType.AZTEC);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_CODABAR)) {
			        		result.setBarcodeType(BarcodeType.CODABAR);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_CODE_39)) {
			        		result.setBarcodeType(BarcodeType.CODE_39);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_CODE_93)) {
			        		result.setBarcodeType(BarcodeType.CODE_93);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_CODE_128)) {
			        		result.setBarcodeType(BarcodeType.CODE_128);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_DATA_MATRIX)) {
			        		result.setBarcodeType(BarcodeType.DATA_MATRIX);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_EAN_8)) {
			        		result.setBarcodeType(BarcodeType.EAN_8);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_EAN_13)) {
			        		result.setBarcodeType(BarcodeType.EAN_13);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_ITF)) {
			        		result.setBarcodeType(BarcodeType.ITF);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_MAXICODE)) {
			        		result.setBarcodeType(BarcodeType.MAXICODE);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_PDF_417)) {
			        		result.setBarcodeType(BarcodeType.PDF_417);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_QR_CODE)) {
			        		result.setBarcodeType(BarcodeType.QR_CODE);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_RSS_14)) {
			        		result.setBarcodeType(BarcodeType.RSS_14);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_RSS_EXPANDED)) {
			        		result.setBarcodeType(BarcodeType.RSS_EXPANDED);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_UPC_A)) {
			        		result.setBarcodeType(BarcodeType.UPC_A);
			        	} else if (barcodeType.equalsIgnoreCase(BARCODE_TYPE_UPC_E)) {
			        		result.setBarcodeType(BarcodeType.UPC_E);
			        	}
			        	
			        	// Set barcode value
			        	result.setBarcodeValue(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_BARCODE_VALUE));
			        	
			        	// Set barcode cacheable
			        	String barcodeCacheable = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_CACHEABLE);
			        	// Same null-to-empty step as the barcode type, so a missing node reaches
			        	// the default branch below.
			        	if (barcodeCacheable == null) barcodeCacheable = "";
			        	
			        	if (barcodeCacheable.equalsIgnoreCase(CACHEABLE_YES)) {
			        		result.setCacheable(Cacheable.YES);
			        	} else if (barcodeCacheable.equalsIgnoreCase(CACHEABLE_NO)) {
			        		result.setCacheable(Cacheable.NO);
			        	}  else {
			        		// The fallback makes unknown values cacheable, e.g. "" or "true" both
			        		// give YES; only "N" or "n" gives NO.
			        		result.setCacheable(Cacheable.YES);
			        		Log.e("testing", "GetOfferDetailsResultV2, unable to find barcodeCacheable type");
			        	}
			        	
			        	// Set title for English
			        	result.setTitleEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TITLE_EN));
			        	
			        	// Set title for Chinese
			        	result.setTitleZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TITLE_ZH));
			        	
			        	// Set description for English
			        	result.setDescriptionEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_DESCRIPTION_EN));
			        	
			        	// Set description for Chinese
			        	result.setDescriptionZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_DESCRIPTION_ZH));
			        	
			        	// Set detail for English
			        	result.setDetailEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_DETAIL_EN));
			        	
			        	// Set detail for Chinese
			        	result.setDetailZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_DETAIL_ZH));
			        	
			        	// Set Extra Link for English
			        	result.setExtraLinkEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_EXTRA_LINK_EN));
			        	
			        	// Set Extra Link for Chinese
			        	result.setExtraLinkZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_EXTRA_LINK_ZH));
			        	
			        	// Set Extra Link Text for English
			        	result.setExtraLinkTextEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_EXTRA_LINK_TEXT_EN));
			        	
			        	// Set Extra Link Text for Chinese
			        	result.setExtraLinkTextZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_EXTRA_LINK_TEXT_ZH));
			        	
			        	// Set Footer for English
			        	result.setFooterEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_FOOTER_EN));
			        	
			        	// Set Footer for Chinese
			        	result.setFooterZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_FOOTER_ZH));
			        	
			        	// Set Terms and Conditions for English
			        	result.setTncEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TNC_EN));
			        	
			        	// Set Terms and Conditions for Chinese
			        	result.setTncZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TNC_ZH));
			        	
		        		// Set startTimestamp
			        	result.setStartTimestamp(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_START_TIMESTAMP));
			        	
		        		// Set endTimestamp
			        	result.setEndTimestamp(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_END_TIMESTAMP));
			        	
			        } else if (resultCode.equals("0400")) {
			        	// Result code BAD_REQUEST
			        	result.setResultCode(GetOfferDetailsResultCode.BAD_REQUEST);
			        	
			        } else if (resultCode.equals("0404")) {
			        	// Result code NOT_FOUND
			        	result.setResultCode(GetOfferDetailsResultCode.NOT_FOUND);
			        	
			        } else if(resultCode.equals(RESULT_CODE_PAS_NO_RESPONSE)) {
			        	// This and every following branch only sets a result code. Payload fields
			        	// stay unset on these paths, but the messages after the chain are still
			        	// read.
			        	result.setResultCode(GetOfferDetailsResultCode.PAS_NO_RESPONSE);
			        	
					} else if(resultCode.equals(RESULT_CODE_OFFER_NOT_FOUND)) {
			        	result.setResultCode(GetOfferDetailsResultCode.OFFER_NOT_FOUND);
			        	
					} else if(resultCode.equals(RESULT_CODE_OFFER_HAS_BEEN_DISABLED)) {
			        	result.setResultCode(GetOfferDetailsResultCode.OFFER_HAS_BEEN_DISABLED);
			        	
					} else if(resultCode.equals(RESULT_CODE_OFFER_HAS_NOT_START_YET)) {
			        	result.setResultCode(GetOfferDetailsResultCode.OFFER_HAS_NOT_START_YET);
			        	
					} else if(resultCode.equals(RESULT_CODE_OFFER_IS_EXPIRED)) {
			        	result.setResultCode(GetOfferDetailsResultCode.OFFER_IS_EXPIRED);
			        	
					} else if(resultCode.equals(RESULT_CODE_OFFER_IS_NOT_AVAILABLE_FOR_THIS_OS)) {
			        	result.setResultCode(GetOfferDetailsResultCode.OFFER_IS_NOT_AVAILABLE_FOR_THIS_OS);
			        	
					} else if(resultCode.equals(RESULT_CODE_ERROR_RECEIVED_FROM_UNIFY_API)) {
			        	result.setResultCode(GetOfferDetailsResultCode.ERROR_RECEIVED_FROM_UNIFY_API);
			        	
					} else if(resultCode.equals(RESULT_CODE_NO_REMAINING_QUOTA_FOR_THIS_OFFER)) {
			        	result.setResultCode(GetOfferDetailsResultCode.NO_REMAINING_QUOTA_FOR_THIS_OFFER);
			        	
					} else if(resultCode.equals(RESULT_CODE_THIS_BRAND_IS_NOT_SUPPORTED)) {
			        	// THIS_BRAND_IS_NOT_SUPPORTED is tested before
			        	// FAILED_TO_GENERATE_CHECK_DIGIT; since the strings differ, swapping the
			        	// two tests has no effect.
			        	result.setResultCode(GetOfferDetailsResultCode.THIS_BRAND_IS_NOT_SUPPORTED);
			        	
					} else if(resultCode.equals(RESULT_CODE_FAILED_TO_GENERATE_CHECK_DIGIT)) {
			        	result.setResultCode(GetOfferDetailsResultCode.FAILED_TO_GENERATE_CHECK_DIGIT);
			        	
					} else if(resultCode.equals(RESULT_CODE_INVALID_CARD_INFO_FORMAT)) {
			        	result.setResultCode(GetOfferDetailsResultCode.INVALID_CARD_INFO_FORMAT);
			        	
					} else if(resultCode.equals(RESULT_CODE_INCORRECT_MSISDN_FORMAT)) {
			        	result.setResultCode(GetOfferDetailsResultCode.INCORRECT_MSISDN_FORMAT);
			        	
					} else if(resultCode.equals(RESULT_CODE_MISSING_REQUIRED_PARAMETERS)) {
			        	result.setResultCode(GetOfferDetailsResultCode.MISSING_REQUIRED_PARAMETERS);
			        	
					} else if(resultCode.equals(RESULT_CODE_SERVER_ENCOUNTERED_ERROR)) {
			        	result.setResultCode(GetOfferDetailsResultCode.SERVER_ENCOUNTERED_ERROR);
			        	
					} else if(resultCode.equals(RESULT_CODE_SIGNATURE_DOES_NOT_MATCH)) {
			        	result.setResultCode(GetOfferDetailsResultCode.SIGNATURE_DOES_NOT_MATCH);
			        	
					} else {
			        	// Codes not listed above are logged with their value and reported as
			        	// UNEXPECTED_ERROR, with the raw code already stored.
			        	Log.e("testing", "GetOfferDetailsResultV2, result_code unexpected: " + resultCode);
						result.setResultCode(GetOfferDetailsResultCode.UNEXPECTED_ERROR);
						
					}
		        	
		        } else {
		        	Log.e("testing", "GetOfferDetailsResultV2, result_code is null");
		        	// Same outcome as an unknown code, but with no raw code to keep, since
		        	// resultCode is null.
		        	result.setResultCode(GetOfferDetailsResultCode.UNEXPECTED_ERROR);
		        	
		        }
		        
				// Set chinese message
		        result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
		        
		        // Set english message
		        result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
		        
		        // Set internal message
		        result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
		        
		        
			} catch (Exception e) {
				// Print error for unexpected exception occurs
				Log.e("testing", "GetOfferDetailsResultV2, unexpected exception occurs", e);
				// result is created before any step that can throw, such as reading the body with
				// EntityUtils.toString, so it is set by the time this catch runs.
				result.setResultCode(GetOfferDetailsResultCode.UNEXPECTED_ERROR);
				
			}
		}

		// Null here only for a null response; callAPI passes the value on unchanged.
		return result;
	}

	/**
	 * Returns a result object on each path, except that a null response from executeHttpPost makes
	 * responseHandler return null. Possible codes added here are NO_INTERNET, SOCKET_TIMEOUT,
	 * CONNECTION_TIMEOUT and UNEXPECTED_ERROR, along with whatever responseHandler sets.
	 */
	@Override
	public GetOfferDetailsResultV2 callAPI(Context ctx) {
		GetOfferDetailsResultV2 getOfferDetailsResult = null;
		
		// Check Internet connectivity
		if (isInternetConnected(ctx)) {
			// Put pairs to the list for request
			List<NameValuePair> postPairs = new ArrayList<NameValuePair>();
			// The pairs are added in the same order as the fields of the signed string below. Any
			// parameter added here must also be added there, or the two will no longer describe
			// the same request.
			postPairs.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_BASED, accountBased));
			postPairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
			postPairs.add(new BasicNameValuePair(REQ_PARM_KEY_OFFER_ID, id + ""));
			// The fixed "A" also appears in the signed string; changing one without the other
			// breaks the signature.
			postPairs.add(new BasicNameValuePair("os", "A"));
			// getOSVersion is called again for the signed string, so both calls must return the
			// same text for the signature to cover the sent value.
			postPairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			postPairs.add(new BasicNameValuePair("timestamp", timestamp));
			
			// The signed string uses the raw values joined as key=value with "&", with no URL
			// encoding. For example, accountBased=Y, card=abc, id 12, osVer 9 and timestamp
			// 20200101 give "accountBased=Y&card=abc&offerId=12&os=A&osVer=9&timestamp=20200101".
			// The server must build the same text to get the same HMAC.
			sign = REQ_PARM_KEY_ACCOUNT_BASED + "=" + accountBased
					+ "&" + REQ_PARM_KEY_CARD + "=" + encryptCardInfo
					+ "&" + REQ_PARM_KEY_OFFER_ID + "=" + id
					+ "&" + "os" + "=" + "A"
					+ "&" + "osVer" + "=" + CommonUtilities.getOSVersion()
					+ "&" + "timestamp" + "=" + timestamp;
			Log.d("testing", "sign " + sign);
			
			// The inherited sign field first holds the plain text and is then replaced by its
			// HMAC, which is the value sent as the sign parameter.
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash " + sign);
			postPairs.add(new BasicNameValuePair("sign", sign));		
			
			// Call V2 API
			Log.d("testing", "GetOfferDetailsResultV2, req url " + "https://offers.example/api/v2/card/getOfferDetails");
			try {
				// The HTTPS client uses a key store built from the bundled server_cert raw
				// resource and a password from CommonUtilities. An error while loading it is
				// caught by the generic catch below and reported as UNEXPECTED_ERROR.
				HttpResponse response = HttpUtilities.executeHttpPost("https://offers.example/api/v2/card/getOfferDetails", postPairs, HttpUtilities.getKeyStore(ctx
						.getResources().openRawResource(R.raw.server_cert),
						CommonUtilities.retrieveHttpKeystorePassword()));
				
				// responseHandler catches its own parsing errors, so only network and setup
				// failures reach the catch blocks below.
				getOfferDetailsResult = responseHandler(response);
				
			} catch (SocketTimeoutException e) {
				// Handle error for socket time out (No response from server side)
				getOfferDetailsResult = new GetOfferDetailsResultV2();
				// The two timeout catches must stay ahead of catch (Exception); Java rejects a
				// more specific catch placed after a broader one as unreachable.
				getOfferDetailsResult.setResultCode(GetOfferDetailsResultCode.SOCKET_TIMEOUT);
				
			} catch (ConnectTimeoutException e) {
				// Handle error for connection timeout 
				getOfferDetailsResult = new GetOfferDetailsResultV2();
				// A timeout while connecting is kept apart from a timeout while reading, so
				// callers can tell no connection from no response.
				getOfferDetailsResult.setResultCode(GetOfferDetailsResultCode.CONNECTION_TIMEOUT);
				
			} catch (Exception e) {
				// Print error for unexpected exception occurs
				e.printStackTrace();
				
				// getMessage may be null. The same text goes into all three message fields, so the
				// caller has one value to show in either language.
				String errorMessage = e.getMessage();
				
				getOfferDetailsResult = new GetOfferDetailsResultV2();
				getOfferDetailsResult.setResultCode(GetOfferDetailsResultCode.UNEXPECTED_ERROR);
				getOfferDetailsResult.setEngMsg(errorMessage);
				getOfferDetailsResult.setChiMsg(errorMessage);
				getOfferDetailsResult.setInternalMsg(errorMessage);
				
			} finally {
				// Force closed the connection
				HttpUtilities.closeConnection();
				
			}
			
		} else {
			// Device is not connected to the Internet, set result code
			getOfferDetailsResult = new GetOfferDetailsResultV2();
			// No request is built or signed on this path, so sign keeps whatever value it held
			// before.
			getOfferDetailsResult.setResultCode(GetOfferDetailsResultCode.NO_INTERNET);
		}
		
		// Each branch above assigns this variable, so the only null return is the case noted on
		// this method.
		return getOfferDetailsResult;
	}
	
}
