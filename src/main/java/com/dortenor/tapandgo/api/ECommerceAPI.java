package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.ECommerceResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The class <code>ECommerceAPI</code> which is used for the preference setting for e-transaction
 * 
 */
public class ECommerceAPI extends AbstractAPI {
	
	// allowed e-Commerce flag
	public static final String ECOMMERCE_ENABLED = "Y";
    /**
     * Values for eCommFlag. The constructor does not check that the flag is one of these two; it
     * is sent exactly as given.
     */
    public static final String ECOMMERCE_DISABLED = "N";
	
	// request parameter keys, the keys are need to be consistent with the API data in server
	private static final String REQ_PARM_ECOMMERCE_FLAG = "eCommFlag";
	
	// response result codes for e-Commerce preference setting
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT = "1H09";
	protected static final String RESULT_CODE_EMAIL_FORMAT_NOT_VALID = "1H16";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
	protected static final String RESULT_CODE_INPUTVALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1H01";
	protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1H02";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	
	// preference settings
	private String eCommFlag;
	
	// encrypted card info
	private String encryptCardInfo;
	
	/**
	 * The class constructor.
	 */
	public ECommerceAPI(String userIdentityType, String eCommFlag, String encryptCardInfo) {
		// userIdentityType is held by the superclass and is sent unchanged as a request parameter.
		this.userIdentityType = userIdentityType;
		this.eCommFlag = eCommFlag;
		// The card info is inserted by String.format into the request URL path, exactly as given
		// here.
		this.encryptCardInfo = encryptCardInfo;
	}
	
	/**
	 * The method which is used for processing the result data from server.
	 * 
	 * @param response The <code>HttpResponse</code>.
	 * @return The <code>ECommerceResult</code> is an e-Commerce result object which in pre-define model in this application.
	 */
	@Override
	protected ECommerceResult responseHandler(HttpResponse response){
		String xml = null;
		// Stays null when no response is given, so callers can get null back. If parsing fails
		// part-way, the exception is logged and the partly filled result is returned with
		// UNEXPECTED_ERROR as its result code.
		ECommerceResult cardProfileResult = null;
		
		if(null != response){
			try{
				cardProfileResult = new ECommerceResult();
				xml = EntityUtils.toString(response.getEntity());
				Log.d("testing", "ECommerceResult, xml: " + xml);
				// The HTTP status is kept separately. The result code below comes only from the
				// XML body, whatever the status is.
				int responseCode = response.getStatusLine().getStatusCode();
				cardProfileResult.setHttpResultCode(responseCode);
				// Codes are matched exactly, case and whitespace included. The raw code is kept so
				// that unlisted codes can still be told apart.
				String result = XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
				cardProfileResult.setResponseResultCode(result);
				if(result != null){
					if(result.equals("0")){
						Log.d("testing", "request success");
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.SUCCESS);
						
					}else if(result.equals("0400")){
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.BAD_REQUEST);
						
					}else if(result.equals("0404")){
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.NOT_FOUND);
						
					}else if(result.equals(RESULT_CODE_PSG_NO_RESPONSE)){
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.PSG_NO_RESPONSE);
						
					}else if(result.equals(RESULT_CODE_PROFILE_NOT_FOUND)){
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.PROFILE_NOT_FOUND);
						
					}else if(result.equals(RESULT_CODE_PROFILE_NOT_MATCH)){
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.PROFILE_NOT_MATCH);
						
					}else if(result.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT)){
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT);
						
					}else if(result.equals(RESULT_CODE_EMAIL_FORMAT_NOT_VALID)){
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.EMAIL_FORMAT_NOT_VALID);
						
					}else if(result.equals(RESULT_CODE_INPUTVALUE_NOT_COMPLETED)){
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.INPUTVALUE_NOT_COMPLETED);
						
					}else if(result.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)){
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.GET_EXCEPTION_FORM_FD);
						
					}else{
						// Any code not listed maps to UNEXPECTED_ERROR, and the raw value stays in
						// responseResultCode.
						Log.e("testing", "result_code unexpected: " + result);
						cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.UNEXPECTED_ERROR);
					}
				}else{
					Log.e("testing", "result_code is null");
					cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.UNEXPECTED_ERROR);
				}
				
				// Messages are read for every outcome, including unexpected or missing result
				// codes.
				cardProfileResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg"));
				cardProfileResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg"));
				cardProfileResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal"));
			}catch(Exception e){
				Log.e("testing", "unexpected exception occurs", e);
				cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.UNEXPECTED_ERROR);
			}
		}
		return cardProfileResult;
	}
	
	/**
	 * A util method for calling the API
	 * 
	 * @param context the context of Android APP
	 * @return The <code>ECommerceResult</code> is an e-Commerce result object which in pre-define model in this application.
	 */
	@Override
	public ECommerceResult callAPI(Context context){
		ECommerceResult cardProfileResult;
		
		// step 1. check the network status
		if(this.isInternetConnected(context)){
			
			// step 2. assemble the data which will be sent to server
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// The key must match the server API. The flag value is sent as given.
			params.add(new BasicNameValuePair(REQ_PARM_ECOMMERCE_FLAG, eCommFlag));
			
			// fixed Parameter
			params.add(new BasicNameValuePair("os", "A"));
			params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			params.add(new BasicNameValuePair("userIdentityType", userIdentityType));
			
			// URI
			String baseUrl = String.format("https://wallet.example/walletmt/card/%s/cardInfo/eCommSetting", encryptCardInfo);
			
			// The timeout catches must come before the catch of Exception, which would otherwise
			// make them unreachable and fail to compile. The request is a PUT using the key store
			// built from the bundled server_cert resource.
			try {
				// step 3. call the server and get <code>HttpResponse</code>.
				HttpResponse response = HttpUtilities.executeHttpPut(baseUrl, params, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), 
						CommonUtilities.retrieveHttpKeystorePassword()));
				// step 4. assert that the content of the response is success or not
				cardProfileResult = this.responseHandler(response);
				
			} catch (SocketTimeoutException ste) {
				cardProfileResult = new ECommerceResult();
				cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.SOCKET_TIMEOUT);

			} catch (ConnectTimeoutException cte) {
				cardProfileResult = new ECommerceResult();
				cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.CONNECTION_TIMEOUT);
				
			} catch (Exception e) {
				// The same exception message, which may be null, fills all three message fields.
				e.printStackTrace();
				String strMsg = e.getMessage();
				cardProfileResult = new ECommerceResult();
				cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.UNEXPECTED_ERROR);
				cardProfileResult.setEngMsg(strMsg);
				cardProfileResult.setChiMsg(strMsg);
				cardProfileResult.setInternalMsg(strMsg);
				
			} finally {
				// step 5. close the network connection.
				HttpUtilities.closeConnection();
			}

		} else {
			// Offline, no request is made and no connection is closed.
			cardProfileResult = new ECommerceResult();
			cardProfileResult.setResultCode(ECommerceResult.ECommerceResultCode.NO_INTERNET);

		}
	
		// Never null on the offline or exception paths. It can be null only when responseHandler
		// received no response.
		return cardProfileResult;
	}
	
}
