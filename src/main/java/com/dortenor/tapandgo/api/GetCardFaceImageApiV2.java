/*
 * Downloads a card face image as raw bytes and returns it as a decoded Bitmap inside a
 * GetCardFaceImageResultV2. callAPI signs the request parameters with HMAC-SHA512 into the
 * inherited sign field and posts them over HTTPS. responseHandler then reuses that sign field to
 * hold the checksum header sent back with the image. The image is accepted only when the HMAC of
 * the raw bytes matches that header. A non-200 status or a null response makes the handler return
 * null, which callAPI passes straight back to its caller.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetCardFaceImageResultV2;
import com.dortenor.tapandgo.api.model.GetCardFaceImageResultV2.GetCardFaceImageResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * This API is used get card face image
 */
public class GetCardFaceImageApiV2 extends AbstractApiV2 {

    /**
     * Resolution codes a caller passes as the resolution constructor argument; the value is posted
     * and signed exactly as given.
     */
    public static final String THUMBNAIL = "T";
    public static final String LOW_RESOLUTION = "L";
    public static final String MEDIUM_RESOLUTION = "M";
    public static final String HIGH_RESOLUTION = "H";
    public static final String FULL_IMAGE = "F";
    
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";	// Failure: Bad Request - TimeStamp outside valid time
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462"; // Failure: Bad Request - Incorrect Signature
    
    /**
     * Name of the response header whose value must equal the HMAC of the image bytes; the name is
     * matched without regard to letter case.
     */
    public static final String BITMAP_CHECK_SUM = "checksum";
    
    // =============================================================================
    //
    //                                     TAGS
    //
    // =============================================================================
    protected final String REQ_PARM_KEY_CARD = "card";
    /**
     * These keys name both the posted parameters and the pairs in the signed string.
     */
    protected final String REQ_PARM_KEY_CARD_FACE_ID = "cardFaceId";
    protected final String REQ_PARM_KEY_RESOLUTION = "resolution";

    // =============================================================================
    //
    //                                    MEMBER VARIABLES
    //
    // =============================================================================
    
    private String encryptCardInfo;
    private String cardFaceId;
    private String resolution;
    private String timestamp;

    // =============================================================================
    //
    //                                    CONSTRUCTOR
    //
    // =============================================================================
    public GetCardFaceImageApiV2(String encryptCardInfo, String cardFaceId, String resolution, String timestamp) {
        super();
        this.encryptCardInfo = encryptCardInfo;
        this.cardFaceId = cardFaceId;
        this.resolution = resolution;
        this.timestamp = timestamp;
    }


    /**
     * Only a 200 status with a non-empty body can reach SUCCESS or SIGNATURE_NOT_MATCH; a null
     * response returns null.
     */
    @Override
    protected GetCardFaceImageResultV2 responseHandler(HttpResponse response) {
    	GetCardFaceImageResultV2 result = null;
    	

        if (response != null) {
            try {
            	result = new GetCardFaceImageResultV2();
                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 status returns null rather than a result object, so callers of callAPI
                // must handle null as well as the result codes.
                if (statusCode == 200) {
                    byte[] data = EntityUtils.toByteArray(response.getEntity());
                    // An empty body counts as UNEXPECTED_ERROR, with no signature check.
                    if (data != null && data.length != 0) {
                    	// The field still holds the request hash from callAPI. Clearing it means
                    	// that if the checksum header is missing, the check fails instead of
                    	// comparing against that old value.
                    	sign = null;
                    	Header[] headers = response.getAllHeaders();
                    	// The first header whose name matches wins; any later checksum headers are
                    	// ignored.
                    	for (int i=0; i<headers.length; i++) {
                    		Log.d("testing", headers[i].getName() + " vs " + BITMAP_CHECK_SUM + ", result = " + headers[i].getName().equalsIgnoreCase(BITMAP_CHECK_SUM));
                    		if (headers[i].getName().equalsIgnoreCase(BITMAP_CHECK_SUM)) {
                    			sign = headers[i].getValue();
                    			break;
                    		}
                    	}
                    	
                        Log.d("testing", "GetCardFaceImageApiV2, sign : " + sign);
                        // The HMAC covers the raw downloaded bytes, not the decoded bitmap, so the
                        // bytes must not change before this point.
                        String hashSign = CryptoServices.generateHmacSha512Signature(data);
                        Log.d("testing", "GetCardFaceImageApiV2, hash sign : " + hashSign);
                        if (StringUtilities.isNullOrTrimmedEmpty(hashSign) || StringUtilities.isNullOrTrimmedEmpty(sign) || !hashSign.equalsIgnoreCase(sign)) {
                            Log.e("testing", "GetCardFaceImageApiV2, wrong sign");
                            result.setResultCode(GetCardFaceImageResultCode.SIGNATURE_NOT_MATCH);
                        }
                        else {
                            result.setResultCode(GetCardFaceImageResultCode.SUCCESS);
                            // BitmapFactory.decodeByteArray returns null for bytes it cannot
                            // decode, so SUCCESS can come with a null image.
                            result.setCardFaceImage(BitmapFactory.decodeByteArray(data, 0, data.length));
                        }
                    }
                    else {
                        Log.e("testing", "GetCardFaceImageApiV2, empty image data");
                        result.setResultCode(GetCardFaceImageResultCode.UNEXPECTED_ERROR);
                    }
                }
                else {
                    Log.e("testing", "GetCardFaceImageApiV2, unsuccessful status code: " + statusCode);
                    return null;
                }
            } catch (Exception e) {
            	// The result already exists here, since it is created first inside the try block.
            	// The exception message is not copied onto it.
            	Log.e("testing", "GetCardFaceImageApiV2, unexpected error");
                result.setResultCode(GetCardFaceImageResultCode.UNEXPECTED_ERROR);
            }
        }
        else {
            Log.e("testing", "GetCardFaceImageApiV2, null response");
        }
        return result;
    }

    @Override
    public GetCardFaceImageResultV2 callAPI(Context context) {

        final String API_URL = "https://api.service-host.example/walletmt/v2/cardFace/image";
        GetCardFaceImageResultV2 result;
        // With no connection, no request is made and only NO_INTERNET is set.
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> reqParms = new ArrayList<BasicNameValuePair>();
            reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
            reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_CARD_FACE_ID, cardFaceId));
            reqParms.add(new BasicNameValuePair("os", "A"));
            reqParms.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_RESOLUTION, resolution));
            // The timestamp is the last pair, both in this list and in the signed string.
            reqParms.add(new BasicNameValuePair("timestamp", timestamp));
            
            // The same rule as the request list applies: pairs appear in the same order and with
            // the same values, e.g. "card=C1&cardFaceId=F1&os=A&osVer=V&resolution=M&timestamp=T".
            // Resolution sits after osVer in both places.
            sign = REQ_PARM_KEY_CARD
            		+ "=" + encryptCardInfo + "&"
            		+ REQ_PARM_KEY_CARD_FACE_ID
            		+ "=" + cardFaceId + "&"
            		+ "os"
            		+ "=" + "A" + "&"
            		+ "osVer"
            		+ "=" + CommonUtilities.getOSVersion() + "&"
            		+ REQ_PARM_KEY_RESOLUTION
            		+ "=" + resolution + "&" 
            		+ "timestamp"
            		+ "=" + timestamp;
            Log.d("testing", "sign: " + sign);
            // The hash replaces the plain string and is posted as the last parameter.
            // responseHandler later clears this same field before reading the checksum header.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash: " + sign);
            reqParms.add(new BasicNameValuePair("sign", sign));
            
            Log.d("testing", API_URL);
            try {
                // The keystore comes from the bundled server_cert resource. The result may be null
                // when responseHandler returns null.
                HttpResponse response = HttpUtilities.executeHttpPost(API_URL, reqParms, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(response);
            } catch (SocketTimeoutException e) {
                result = new GetCardFaceImageResultV2();
                result.setResultCode(GetCardFaceImageResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new GetCardFaceImageResultV2();
                result.setResultCode(GetCardFaceImageResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                final String errorMsg = e.getMessage();
                result = new GetCardFaceImageResultV2();
                result.setResultCode(GetCardFaceImageResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errorMsg);
                result.setChiMsg(errorMsg);
                result.setInternalMsg(errorMsg);
            } finally {
                // Runs after every request attempt, whether responseHandler returned a result,
                // returned null or an exception was caught.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new GetCardFaceImageResultV2();
            result.setResultCode(GetCardFaceImageResultCode.NO_INTERNET);
        }
        return result;
    }

}
