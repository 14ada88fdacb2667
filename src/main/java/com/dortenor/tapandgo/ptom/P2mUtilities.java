package com.dortenor.tapandgo.ptom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Base64;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.spongycastle.util.encoders.Hex;

public class P2mUtilities extends AbstractActivity
{
	/**
	 * Method to generate request with respect to the intent uri from the merchant app
	 * @param intentUri
	 * @return
	 */
	public static P2mPaymentReq getRequestFromUri(Uri intentUri)
	{
		P2mPaymentReqImpl request = null;
		
		if (intentUri != null)
		{
			Map<String, String> map = null;

			request = new P2mPaymentReqImpl();
			
			try
			{
				map = splitQuery(intentUri.getQuery());
			}
			catch (UnsupportedEncodingException e)
			{
				Log.e("testing", "P2mUtilities, getRequestFromUri, " + e.getMessage());
			}
			
			if (map != null)
			{
				Log.d("testing", "P2mUtilities, getRequestFromUri, sdkVer = " + map.get("sdkVer"));
				Log.d("testing", "P2mUtilities, getRequestFromUri, payInitiator = " + map.get("payInitiator"));
				Log.d("testing", "P2mUtilities, getRequestFromUri, paymentInfoId = " + map.get("paymentInfoId"));
				Log.d("testing", "P2mUtilities, getRequestFromUri, merTradeNo = " + map.get("merTradeNo"));
				Log.d("testing", "P2mUtilities, getRequestFromUri, appId = " + map.get("appId"));
				Log.d("testing", "P2mUtilities, getRequestFromUri, sign = " + map.get("sign"));
				
				String payInitiatorStr = map.get("payInitiator");
				
				if (payInitiatorStr != null)
				{
					if (payInitiatorStr.equals("APP"))
					{
						request.setPayInitiator(P2mPayInitiator.APP);
					}
					else if (payInitiatorStr.equals("WEB"))
					{
						request.setPayInitiator(P2mPayInitiator.WEB);
					}
					else if (payInitiatorStr.equals("WALLET"))
					{
						request.setPayInitiator(P2mPayInitiator.WALLET);
					}
					else if (payInitiatorStr.equals("CUSAMOUNT"))
					{
						request.setPayInitiator(P2mPayInitiator.CUSAMOUNT);
					}
					else if (payInitiatorStr.equals("INPUTAMT"))
					{
						request.setPayInitiator(P2mPayInitiator.INPUTAMT);
					}
				}
				
				request.setPaymentInfoId(map.get("paymentInfoId"));
				request.setSign(map.get("sign"));
				request.setAppId(map.get("appId"));
				request.setMerTradeNo(map.get("merTradeNo"));
				request.setSdkVer(map.get("sdkVer"));
			}
		}
		
		return request;
	}
	
	/**
	 * Helper method to get the parameters from the uri
	 * @param query
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static Map<String, String> splitQuery(String query) throws UnsupportedEncodingException
	{
		Map<String, String> result = new LinkedHashMap<String, String>();
	    
		if (query != null)
		{
		    String[] pairs = query.split("&");
		    
		    for (String pair : pairs)
		    {
		        int idx = pair.indexOf("=");
		        // pairs without a key/value separator are skipped
		        if (idx >= 0)
		        {
		            result.put(pair.substring(0, idx), pair.substring(idx + 1));
		        }
		    }
		}
	    
	    return result;
	}
	
	/**
	 * Method to validate if the appId is in correct format
	 * Rules: 10 digits; all digits
	 * @param appId
	 * @return
	 */
	public static boolean isAppIdValid(String appId)
	{
		return !StringUtilities.isNullOrEmpty(appId) && appId.length() == P2mConstants.MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_MAX_LENGTH_APP_ID && Pattern.matches("^[0-9]*$", appId);
	}
	
	/**
	 * Method to validate if the merTradeNo is in correct format
	 * Rules: 1 to 64 chars
	 * @param merTradeNo
	 * @return
	 */
	public static boolean isMerTradeNoValid(String merTradeNo)
	{
		return !StringUtilities.isNullOrEmpty(merTradeNo) && merTradeNo.length() > 0 && merTradeNo.length() <= P2mConstants.MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_MAX_LENGTH_TRADE_NUMBER;
	}
	
	/**
	 * Method to validate if paymentInfoId is in correct format
	 * Rules: fixed length (86 chars)
	 * @param paymentInfoId
	 * @return
	 */
	public static boolean isPaymentInfoIdValid(String paymentInfoId)
	{
		return !StringUtilities.isNullOrEmpty(paymentInfoId) && paymentInfoId.length() == P2mConstants.MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_MAX_LENGTH_PAYMENT_INFO_ID;
	}
	
	/**
	 * Method to validate if SDK Version passed from merchant app is in correct format
	 * Format: three dot-separated groups of 1 to 5 digits, e.g. 1.2.3, 1.56.123
	 * @param sdkVer
	 * @return
	 */
	public static boolean isSdkVerValid(String sdkVer)
	{
		boolean result = false;
		
		if (!StringUtilities.isNullOrEmpty(sdkVer))
		{
			result = Pattern.matches("^[0-9]{1,5}\\.[0-9]{1,5}\\.[0-9]{1,5}$", sdkVer);
			
			Log.e("testing", "P2mUtilities, isSdkVerValid, sdkVer = " + sdkVer + ",  result = " + result);
		}
		
		return result;
	}
	
	/**
	 * Method to validate the p2m payment request sent from merchant app
	 * Rule: the given sign (44 chars) must equal the sign generated by generatePaymentRequestSign
	 * @param p2mPaymentRequest
	 * @return
	 */
	public static boolean isPaymentSignValid(P2mPaymentReq p2mPaymentRequest)
	{
		boolean result = false;
		String sign = p2mPaymentRequest.getSign();
		String generatedSign = generatePaymentRequestSign(p2mPaymentRequest); 
		
		if ((sign != null && sign.length() == 44) && generatedSign != null)
		{
			if (sign.equals(generatedSign))
			{
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Method to generate payment request sign
	 * Sequence to concat the signature source: appId, merTradeNo, payInitiator, paymentInfoId, sdkVer
	 * After constructing the signature source, hash it by SHA-256 -> then encode by base64.
	 * If any parameter is null string or empty, skip it.
	 * @param p2mPaymentRequest
	 * @return
	 */
	public static String generatePaymentRequestSign(P2mPaymentReq p2mPaymentRequest)
	{
		String result = null;
		
		if (p2mPaymentRequest != null)
		{
			String signatureSource = "";
					
			// build signature source
			if (!StringUtilities.isNullOrEmpty(p2mPaymentRequest.getAppId()))
			{
				signatureSource = signatureSource.concat("appId=" + p2mPaymentRequest.getAppId() + "&");
			}
			
			if (!StringUtilities.isNullOrEmpty(p2mPaymentRequest.getMerTradeNo()))
			{
				signatureSource = signatureSource.concat("merTradeNo=" + p2mPaymentRequest.getMerTradeNo() + "&");
			}
			
			if (p2mPaymentRequest.getPayInitiator() != null)
			{
				signatureSource = signatureSource.concat("payInitiator=" + p2mPaymentRequest.getPayInitiator() + "&");
			}
			
			if (!StringUtilities.isNullOrEmpty(p2mPaymentRequest.getPaymentInfoId()))
			{
				signatureSource = signatureSource.concat("paymentInfoId=" + p2mPaymentRequest.getPaymentInfoId() + "&");
			}
			
			if (!StringUtilities.isNullOrEmpty(p2mPaymentRequest.getSdkVer()))
			{
				signatureSource = signatureSource.concat("sdkVer=" + p2mPaymentRequest.getSdkVer() + "&");
			}
			
			if (!StringUtilities.isNullOrEmpty(signatureSource))
			{
				if (signatureSource.length() > 0)
				{
					if (signatureSource.substring(signatureSource.length() - 1).equals("&"))
					{
						signatureSource = signatureSource.substring(0, signatureSource.length() - 1);
					}
				}
			}
			
			Log.d("testing", "P2mUtilities, generatePaymentRequestSign, origin sign " + signatureSource);
			
			// hash the signature source by sha-256
		    String sha256Str = getSha256(signatureSource);
		    
		    // encode by base64
		    byte[] sha256StrByte = Hex.decode(sha256Str);
		    result = Base64.encodeToString(sha256StrByte, Base64.NO_WRAP);
		}
		
		return result;
	}
	
	/**
	 * Method to generate payment result sign
	 * Sequence to concat the signature source: merTradeNo, msg, recurrentToken, resultCode, tradeNo, tradeStatus
	 * After constructing the signature source, hash it by SHA-256 -> then encode by base64.
	 * If any parameter is null string or empty, skip it.
	 * @param p2mPaymentResult
	 * @return
	 */
	public static String generatePaymentResultSign(P2mPaymentResult p2mPaymentResult)
	{
		String result = null;
		
		if (p2mPaymentResult != null)
		{
			String signatureSource = "";
					
			// build signature source
			if (!StringUtilities.isNullOrEmpty(p2mPaymentResult.getMerTradeNo()))
			{
				signatureSource = signatureSource.concat("merTradeNo=" + p2mPaymentResult.getMerTradeNo() + "&");
			}
			
			if (!StringUtilities.isNullOrEmpty(p2mPaymentResult.getMsg()))
			{
				signatureSource = signatureSource.concat("msg=" + p2mPaymentResult.getMsg() + "&");
			}
			
			if (!StringUtilities.isNullOrEmpty(p2mPaymentResult.getRecurrentToken()))
			{
				signatureSource = signatureSource.concat("recurrentToken=" + p2mPaymentResult.getRecurrentToken() + "&");
			}
			
			if (!StringUtilities.isNullOrEmpty(p2mPaymentResult.getResultCode()))
			{
				signatureSource = signatureSource.concat("resultCode=" + p2mPaymentResult.getResultCode() + "&");
			}
			
			if (!StringUtilities.isNullOrEmpty(p2mPaymentResult.getTradeNo()))
			{
				signatureSource = signatureSource.concat("tradeNo=" + p2mPaymentResult.getTradeNo() + "&");
			}
			
			if (p2mPaymentResult.getTradeStatus() != null)
			{
				signatureSource = signatureSource.concat("tradeStatus=" + p2mPaymentResult.getTradeStatus() + "&");
			}
			
			if (!StringUtilities.isNullOrEmpty(signatureSource))
			{
				if (signatureSource.length() > 0)
				{
					if (signatureSource.substring(signatureSource.length() - 1).equals("&"))
					{
						signatureSource = signatureSource.substring(0, signatureSource.length() - 1);
					}
				}
			}
			
			Log.d("testing", "P2mUtilities, generatePaymentResultSign, origin sign " + signatureSource);
			
		    // hash the signature source by sha-256
		    String sha256Str = getSha256(signatureSource);
		    
		    // encode by base64
		    byte[] sha256StrByte = Hex.decode(sha256Str);
		    result = Base64.encodeToString(sha256StrByte, Base64.NO_WRAP);
			
		}
		
		return result;
	}
	
	/**
	 * Helper method to hash the content using sha-256
	 * @param plainStr
	 * @return
	 */
	private static String getSha256(String plainStr)
	{
	    String sha256Str = null;
	    
	    try
	    {
	        MessageDigest digest = MessageDigest.getInstance("SHA-256");
	        digest.update(plainStr.getBytes());
	        byte[] bytes = digest.digest();
	        sha256Str = bytesToHex(bytes);
	    }
	    catch (Exception e)
	    {
	        throw new RuntimeException(e);
	    }
	    
	    return sha256Str;
	}
	
	/**
	 * Helper method to convert the Sha-256 bytes to hexadecimal string
	 * @param bytes
	 * @return
	 */
	private static String bytesToHex(byte[] bytes)
	{
	    StringBuffer result = new StringBuffer();

	    for (byte currByte : bytes)
	    {
	        result.append(Integer.toString( ( currByte & 0xff ) + 0x100, 16).substring(1));
	    }
	    
	    return result.toString();
	}
	
	/**
	 * Method to display the payment amount as currency followed by the amount with 2 decimals, e.g. HKD 1.00
	 * @param currency
	 * @param amount
	 * @return String
	 */
	public static String showPaymentAmount(String currency, String amount)
	{
		String result = "";
		
		if (StringUtilities.isNullOrTrimmedEmpty(currency) || StringUtilities.isNullOrTrimmedEmpty(amount))
		{
			result = currency + " " + amount;
		}
		else
		{
			DecimalFormat numFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
			numFormat.setMaximumFractionDigits(2);
			numFormat.setMinimumFractionDigits(2);
			result = currency + " " + numFormat.format(Double.parseDouble(amount)); 
		}
			
		return result;
	}
	
	/**
	 * Method to handle return the payment result to merchant app via intent
	 * @param activity
	 * @param p2mPaymentResult
	 */
	public static void returnPaymentResultToMerchantApp(AbstractActivity activity, P2mPaymentResult p2mPaymentResult)
	{
		if (activity != null)
		{
			activity.setResult(RESULT_OK, constructPaymentResultIntent(p2mPaymentResult));
			activity.finish();
		}
		else
		{
			Log.e("testing", "P2mUtilities, returnPaymentResultToMerchantApp, activity null");
		}
	}
	
	/**
	 * Helper method to generate p2m payment result intent
	 * @param p2mPaymentResult
	 * @return Intent
	 */
	private static Intent constructPaymentResultIntent(P2mPaymentResult p2mPaymentResult)
	{
		Intent resultIntent = new Intent();
		
		if (p2mPaymentResult != null)
		{
			Log.e("testing", "P2mUtilities, constructPaymentResultIntent, p2mPaymentResult.getResultCode() = " + p2mPaymentResult.getResultCode());
			resultIntent.putExtra("resultCode", p2mPaymentResult.getResultCode());
			resultIntent.putExtra("recurrentToken", p2mPaymentResult.getRecurrentToken());
			resultIntent.putExtra("merTradeNo", p2mPaymentResult.getMerTradeNo());
			resultIntent.putExtra("tradeNo", p2mPaymentResult.getTradeNo());
			resultIntent.putExtra("tradeStatus", p2mPaymentResult.getTradeStatus());
			resultIntent.putExtra("msg", p2mPaymentResult.getMsg());
			resultIntent.putExtra("sign", p2mPaymentResult.getSign());
		}
		
		return resultIntent;
	}

	/**
	 * Helper method to get message from chinese strings.xml file
	 * @param context
	 * @param resId
	 * @return
	 */
	public static String getMessageZh(Context context, int resId)
	{
		return CommonUtilities.getChineseResConfig(context).getString(resId);
	}
	
	/**
	 * Helper method to get message from english strings.xml file
	 * @param context
	 * @param resId
	 * @return
	 */
	public static String getMessageEn(Context context, int resId)
	{
		return CommonUtilities.getEnglishResConfig(context).getString(resId);
	}

	/**
	 * Helper method to get the English P2M SDK result message according to the given P2M SDK result code
	 * @param context
	 * @param p2mSdkResultCode
	 * @return
	 */
	public static String getPaymentResultMessageEn(Context context, P2mSdkResultCode p2mSdkResultCode)
	{
		return getPaymentResultMessage(CommonUtilities.getEnglishResConfig(context), p2mSdkResultCode);
	}

    /**
     * Helper method to get the corresponding payment result message according to the Resources object and the P2M SDK result code (Language)
     * @param resConfig
     * @param p2mSdkResultCode
     * @return
     */
    private static String getPaymentResultMessage(Resources resConfig, P2mSdkResultCode p2mSdkResultCode)
    {
    	String result = null;
    	
    	if (resConfig != null && p2mSdkResultCode != null)
    	{
        	switch (p2mSdkResultCode)
        	{
        		case P2M_SDK_SUCCESS:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_success);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_USER_CANCEL:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_user_cancel);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_SIGNATURE_INVALID:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_payment_request_signature_invalid);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_PAYMENT_INFO_ID_FORMAT_INCORRECT:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_payment_request_paymentinfoid_format_incorrect);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_SDK_VER_FORMAT_INCORRECT:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_payment_request_sdkver_format_incorrect);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_PAY_INITIATOR_FORMAT_INCORRECT:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_payment_request_payinitiator_format_incorrect);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_APP_ID_FORMAT_INCORRECT:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_payment_request_appid_format_incorrect);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_MERCHANT_TRADE_NO_FORMAT_INCORRECT:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_payment_request_mertradeno_format_incorrect);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_INTENT_INVALID:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_payment_request_intent_invalid);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_APP_FORCE_UPDATE:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_app_force_update);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_APP_MINOR_UPDATE:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_app_minor_update);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_UPDATE_APP_DB_FAIL:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_app_minor_update);
        			break;
        		
        		case P2M_SDK_WALLET_ERROR_CARD_IS_PAIRED_BY_OTHER_DEVICE:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_card_is_paired_by_other_device);
        			break;
        			
        			// VerifyRegKey API
        		case P2M_SDK_WALLET_ERROR_CALL_VERIFYREGKEY_API_TIMEOUT:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_call_verifyregkey_api_timeout);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_CALL_AUTOLOGINTOKEN_API_TIMEOUT:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_call_autologin_api_timeout);
        			break;
        			
        			// getCardInfo API
        		case P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_TIMEOUT:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_call_getcardinfo_api_timeout);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_ERROR:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_call_getcardinfo_api_error);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_CARD_NOT_PAIRED:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_card_not_paired);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_PAIRED_CARD_NOT_REGISTERTED:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_paired_card_not_registered);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_PIN_NOT_INITIALIZED:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_pin_not_initialized);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_GET_PIN_STATUS_FAIL:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_get_pin_status_fail);
        			break;
        			
        			// checkActivatedForPlasticCard API
        		case P2M_SDK_WALLET_ERROR_CHECK_ACTIVATE_STATUS_FOR_PLASTIC_CARD_FAIL:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_check_activate_status_for_plastic_card_fail);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_VC_NOT_PERSOED:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_vc_not_persoed);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_REQUEST_TERMINATED:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_received_request_terminated);
        			break;
        		
        		case P2M_SDK_WALLET_ERROR_RECEIVED_REQUEST_CANCEL:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_received_request_cancel);
        			break;
        			
        		case P2M_SDK_WALLET_ERROR_UNKNOWN_ERROR:
        			result = resConfig.getString(R.string.p2m_sdk_wallet_error_unknown_error);
        			break;
        			
        			// GetPaymentInfo API
        		case P2M_SDK_PAYMENT_API_ERROR_CALL_GETPAYMENTINFO_API_TIMEOUT:
        			result = resConfig.getString(R.string.p2m_sdk_payment_api_error_getpaymentinfo_api_timeout);
        			break;
        			
        		case P2M_SDK_PAYMENT_API_ERROR_CALL_GETPAYMENTINFO_API_ERROR:
        			result = resConfig.getString(R.string.p2m_sdk_payment_api_error_getpaymentinfo_api_error);
        			break;
        			
        		case P2M_SDK_PAYMENT_API_ERROR_GETPAYMENTINFO_SIGNATURE_INVALID:
        			result = resConfig.getString(R.string.p2m_sdk_payment_api_error_getpaymentinfo_api_signature_invalid);
        			break;
        			
        			// DoPayment API
        		case P2M_SDK_PAYMENT_API_ERROR_CALL_DOPAYMENT_API_TIMEOUT:
        			result = resConfig.getString(R.string.p2m_sdk_payment_api_error_dopayment_api_timeout);
        			break;
        			
        		case P2M_SDK_PAYMENT_API_ERROR_CALL_DOPAYMENT_APP_ERROR:
        			result = resConfig.getString(R.string.p2m_sdk_payment_api_error_dopayment_api_error);
        			break;
        			
        		case P2M_SDK_PAYMENT_API_ERROR_DOPAYMENT_SIGNATURE_INVALID:
        			result = resConfig.getString(R.string.p2m_sdk_payment_api_error_dopayment_api_signature_invalid);
        			break;
        			
        		case P2M_SDK_PAYMENT_API_ERROR_UNKNOWN_ERROR:
        			result = resConfig.getString(R.string.p2m_sdk_payment_api_error_unknown_error);
        			break;
        			
                default:
                    break;
            }
    	}
    	else
    	{
    		Log.e("testing", "P2mUtilities, getPaymentResultMessage, resConfig and/or resultCode null");
    	}
    	
        return result;
    }
}
