/*
 * Receives a payment request intent from a merchant app, checks it, runs a chain of start-up
 * checks and then opens the payment or PIN-block page. onCreate checks the request's extras in
 * three stages: required fields and language, field lengths and price format, and a SHA-256
 * signature built by generateSignature. If the request passes, doStartAppSteps begins at
 * CHECK_APP_VER, and doNextStep is called back with a Bundle after each step to pick the next one
 * from currentStep and the step's result flags. The chain ends in a page launched with
 * startActivityForResult, or in an error dialog. onActivityResult then resumes the chain or hands
 * the payment page's result back to the merchant app.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.startpage.AbstractStartPageActivity;
import com.dortenor.tapandgo.simcard.model.BasePinStatus;
import com.dortenor.tapandgo.utilities.RemotePaymentConstants;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.simalliance.openmobileapi.SEService;

/** 
 * Entry point for remote payment requests from merchant apps: validates the
 * request and runs the start-up checks before showing the payment page.
 */
public class RemotePaymentActivity extends AbstractStartPageActivity{
    
    /**
     * Request codes that onActivityResult uses to tell the PIN-block page's result apart from the
     * payment info page's result; any other code is passed to the superclass and otherwise
     * ignored.
     */
    private static final int REMOTE_PAYMENT_PIN_BLOCK_INTENT_REQUEST_CODE = 6001;
    private static final int REMOTE_PAYMENT_REMOTE_PAYMENT_INFO_INTENT_REQUEST_CODE = 6002;
    
    
    /**
     * @see com.dortenor.tapandgo.activity.startpage.AbstractStartPageActivity
     *  #onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        // create the View of the Activity
        initSplashScreen();
        // The splash screen and layout are set before the superclass's onCreate runs, and request
        // validation only happens after that call.
        setContentView(R.layout.activity_remote_payment);
        super.onCreate(savedInstanceState);
                
        // checking the intent and re jump back to merchant app while intent not valid to prevent change the param
        if (isIntentValid(getIntent())){
            // A valid request starts the step chain at its first step; each later step is chosen
            // in doNextStep.
            doStartAppSteps(AbstractStartPageActivity.StartAppStep.CHECK_APP_VER);
        }
        else{
            Log.e("testing", "RemotePaymentActivity, onCreate, isIntentValid not valid");
            // An invalid request never starts any step; the dialog's button ends the activity
            // through returnPaymentFailResult.
            this.showErrorDialog(R.string.activity_remote_payment_unsuccessful, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    returnPaymentFailResult();
                }
            });
        }
    }
    
    /**
     * Calls the superclass's onCreate directly, skipping this class's view setup, request
     * validation and step start.
     */
    public void superOnCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    
    /**
     * 
     * @see com.dortenor.tapandgo.activity.startpage.AbstractStartPageActivity
     * #onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("testing", "RemotePaymentActivity, onActivityResult, requestCode = "+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // From the PIN-block page, a non-OK result finishes this activity without calling
            // setResult here. An OK result reruns currentStep, the step that launched the page, so
            // its check runs again.
            case REMOTE_PAYMENT_PIN_BLOCK_INTENT_REQUEST_CODE:
                if ( resultCode != RESULT_OK )
                    this.finish();
                else
                    doStartAppSteps(currentStep);
                  
                break;
            // The payment info page's result code and data are passed back to the merchant app
            // unchanged.
            case REMOTE_PAYMENT_REMOTE_PAYMENT_INFO_INTENT_REQUEST_CODE:
                returnCallbackIntentToMerchantApp(resultCode, data);
                break;
            default:
                break;
        }
    }
    
    /**
     * 
     * @see com.dortenor.tapandgo.activity.startpage.AbstractStartPageActivity
     * #serviceConnected(org.simalliance.openmobileapi.SEService)
     */
    @Override
    public void serviceConnected(SEService seService) {
        // applet service connected
        super.serviceConnected(seService);
    }
    
    // will continue run next step according to the boolean maintain in bundle
    @Override
    protected void doNextStep(Bundle bundle) {
        // Bundle.getBoolean returns false for a missing key, so an absent result flag is read as
        // false in every branch below. Branches that show a dialog or launch a page leave nextStep
        // null, and the shared dispatch at the end then only writes a log line.
        Log.d("testing", "RemotePaymentActivity, doNextStep, currentStep = "+currentStep );
        AbstractStartPageActivity.StartAppStep nextStep = null;
        if (currentStep != null){
            switch (currentStep) {
	    		case CHECK_APP_VER:
	    		    nextStep = AbstractStartPageActivity.StartAppStep.CHECK_ROOT;
	    		    break;
	    		    
	    		case CHECK_ROOT:
	    		    // A null bundle skips the rooted check, so the chain goes on to HANDLE_T_AND_C
	    		    // as if the device were not rooted.
	    		    if (bundle != null){
    		            if (bundle.getBoolean("CHECK_ROOT_IS_ROOTED_KEY")) {
                            Log.e("testing", "RemotePaymentActivity, doNextStep, CHECK_ROOT, is rooted");
                            this.showErrorDialog(R.string.activity_start_device_rooted, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doStartAppSteps(AbstractStartPageActivity.StartAppStep.HANDLE_T_AND_C);
                                }
                            });
                            // Returns before the shared dispatch because the dialog's button
                            // continues the chain at HANDLE_T_AND_C itself. A rooted device still
                            // gets past this step once the user taps the button.
                            return;
                        }
	    		    }	    		
	    		    nextStep = AbstractStartPageActivity.StartAppStep.HANDLE_T_AND_C;		    
	    			break;
	    			
	    		case HANDLE_T_AND_C:
	    		    nextStep = AbstractStartPageActivity.StartAppStep.CHECK_PLASTIC_CARD_ONLY_MODE;
	    			break;
	    			
	    		// Splits the chain: a paired plastic card goes to CHECK_PLASTIC_CARD_PAIRED,
	    		// otherwise CHECK_MPP_PERSOED. For example, a bundle holding true for the paired
	    		// key leads to CHECK_PLASTIC_CARD_PAIRED, then VERIFY_REGISTER_KEY.
	    		case CHECK_PLASTIC_CARD_ONLY_MODE:
	    		    if (bundle != null){
                        boolean isPlasticCardPaired = bundle.getBoolean("CHECK_PLASTIC_CARD_ONLY_MODE_IS_PLASTIC_CARD_PAIRED_KEY");
                        if (isPlasticCardPaired) {
                            nextStep = AbstractStartPageActivity.StartAppStep.CHECK_PLASTIC_CARD_PAIRED;                                
                        }
                        else
                            nextStep = AbstractStartPageActivity.StartAppStep.CHECK_MPP_PERSOED;                            
                    }
                    else{
                        Log.e("testing", "StartPageActivity, doNextStep, CHECK_PLASTIC_CARD_ONLY_MODE, bundle is null");
                        this.showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                returnPaymentFailResult();
                            }
                        });
                    }	    		    
	    			break;
	    			
	    		case CHECK_MPP_PERSOED:
                    // Unlike the branches above, this case and those after it read the bundle
                    // without a null check.
                    boolean isPersoed = bundle.getBoolean("IS_PERSOED_KEY", false);
                    if (isPersoed) {
                        nextStep = AbstractStartPageActivity.StartAppStep.CHECK_PIN_STATUS;
                    }
                    else {
                        Log.v("testing", "RemotePaymentActivity, CHECK_MPP_PERSOED, isPersoed = false");
                        nextStep = AbstractStartPageActivity.StartAppStep.CHECK_USER_SELECTED_PC_MODE_FLAG;
                    }
	    			break;
	    			
	    		// Even when the card is not personalised, a true work-around flag sends the
	    		// request down the plastic-card path at CHECK_PLASTIC_CARD_PAIRED; a false flag
	    		// ends the request with an error.
	    		case CHECK_USER_SELECTED_PC_MODE_FLAG:
	    		    boolean workAroundFlag = bundle.getBoolean("CHECK_PERSO_FAIL_WORK_AROUND_FLAG_KEY");	    		    
    		        if (workAroundFlag) {
    		            nextStep = AbstractStartPageActivity.StartAppStep.CHECK_PLASTIC_CARD_PAIRED;
                    }
                    else {
                        Log.v("testing", "RemotePaymentActivity, CHECK_USER_SELECTED_PC_MODE_FLAG, workAroundFlag = false");
                        this.showErrorDialog(R.string.activity_remote_payment_launch_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                returnPaymentFailResult();
                            }
                        });
                    }	    		    
	    		    break;
	    		   
	    		case CHECK_PIN_STATUS:
	    		    // The PIN status arrives as a Serializable and is cast to the enum. A PIN that
	    		    // was never set ends the request. Any status that means a PIN exists, even a
	    		    // blocked one, goes on to CHECK_VIRTUAL_CARD_BLOCKED.
	    		    BasePinStatus.PinStatus1 pinStatus = (BasePinStatus.PinStatus1) bundle.getSerializable("CHECK_PIN_STATUS_PIN_STATUS_KEY");
                        if (pinStatus != null){
                            switch (pinStatus) {
                                case NOT_SET:
                                    Log.v("testing", "RemotePaymentActivity, CHECK_PIN_STATUS, PIN not initialized");
                                    this.showErrorDialog(R.string.activity_remote_payment_launch_error, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            returnPaymentFailResult();
                                        }
                                    });
                                    break;
                                    
                                case NOT_VERIFIED:
                                case VERIFIED:
                                case BLOCKED:
                                    Log.v("testing", "RemotePaymentActivity, CHECK_PIN_STATUS, PIN  initialized");
                                    nextStep = AbstractStartPageActivity.StartAppStep.CHECK_VIRTUAL_CARD_BLOCKED;
                                    break;
                                    
                                // Any other enum value leaves nextStep null, so the chain stops
                                // with only a log line and no dialog.
                                default:
                                    break;
                            }
                        }
                        else{
                            Log.v("testing", "RemotePaymentActivity, CHECK_PIN_STATUS, pinStatus null");
                            this.showErrorDialog(R.string.dialog_error_general_se_error_pin, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    returnPaymentFailResult();
                                }
                            });  
                        }  
	    			break;
	    			
	    		// End of the card path with no plastic card: a blocked card opens the PIN-block
	    		// page, otherwise the payment info page; neither sets a next step.
	    		case CHECK_VIRTUAL_CARD_BLOCKED:
	    		    boolean isCardBlocked = bundle.getBoolean("CHECK_VIRTUAL_CARD_BLOCKED_IS_BLOCKED_KEY");	    		    
                    if (isCardBlocked)
                        goToPinBlockPage();
                    else
                        // payment page
                        goToRemotePaymentInfoPage();
	    			break;
	    			
	    		case CHECK_PLASTIC_CARD_PAIRED:
	    		    boolean isPlasticCardPaired = bundle.getBoolean("CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY");
                    if (isPlasticCardPaired) {
                        nextStep = AbstractStartPageActivity.StartAppStep.VERIFY_REGISTER_KEY;    			            
                    }
                    else{
                        Log.e("testing", "RemotePaymentActivity, doNextStep, CHECK_PLASTIC_CARD_PAIRED not paired");
                        this.showErrorDialog(R.string.activity_remote_payment_launch_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                returnPaymentFailResult();
                            }
                        });
                    }
	    			break;
	    			
	    		case VERIFY_REGISTER_KEY:
	    		    boolean isVerifyRegKeySuccess = bundle.getBoolean("VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY");
                    if (isVerifyRegKeySuccess) {
                        nextStep = AbstractStartPageActivity.StartAppStep.CHECK_ACTIVATE_STATUS_FOR_PLASTIC_CARD;                            
                    }
                    else{
                        Log.e("testing", "RemotePaymentActivity, doNextStep, VERIFY_REGISTER_KEY not paired");
                        this.showErrorDialog(R.string.activity_remote_payment_launch_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                returnPaymentFailResult();
                            }
                        });
                    }
	    			break;
	    			
	    		case CHECK_ACTIVATE_STATUS_FOR_PLASTIC_CARD:
	    		    boolean isCardActivated = bundle.getBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_ACTIVATED_KEY");	    		    
                    // The call-fail flag is checked first: a failed call finishes the activity
                    // with no dialog, and only a successful call has its activated flag read.
                    if ( !bundle.getBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY") ){
                        if (isCardActivated) { 
                            nextStep = AbstractStartPageActivity.StartAppStep.CHECK_FORCE_UPDATE_MSISDN;
                        } else {
                            Log.e("testing", "RemotePaymentActivity, doNextStep, CHECK_ACTIVATE_STATUS_FOR_PLASTIC_CARD NOT ACTIVATED");
                            this.showErrorDialog(R.string.activity_remote_payment_launch_error, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    returnPaymentFailResult();
                                }
                            });
                        }
                    } else {
                        Log.e("testing", "RemotePaymentActivity, doNextStep, CHECK_ACTIVATE_STATUS_FOR_PLASTIC_CARD API Call Fail ");
                        this.finish();                         
                    }
	    			break;
	    			
	    		case CHECK_FORCE_UPDATE_MSISDN:
	                nextStep = AbstractStartPageActivity.StartAppStep.CHECK_PLASTIC_CARD_BLOCKED;
	    			break;
	    			
	    		// End of the plastic-card path, which mirrors CHECK_VIRTUAL_CARD_BLOCKED: blocked
	    		// opens the PIN-block page, otherwise the payment info page.
	    		case CHECK_PLASTIC_CARD_BLOCKED:
	    		    boolean isPlasticCardBlicked = bundle.getBoolean("CHECK_PLASTIC_CARD_BLOCKED_IS_BLOCKED_KEY");
                    if (isPlasticCardBlicked)
                        goToPinBlockPage();
                    else
                        // payment page
                        goToRemotePaymentInfoPage();
	    			break;	    			
			}
            // Only cases that set nextStep continue the chain here; dialog and page branches end
            // this call with the log line.
            if (nextStep != null)
                doStartAppSteps(nextStep);
            else
                Log.e("testing", "RemotePaymentActivity, doNextStep, nextStep is null");
        } else {
            // With no current step there is no way to pick the next one, so the request ends
            // through the error dialog.
            Log.e("testing", "RemotePaymentActivity, doNextStep, currentStep is null");
            this.showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    returnPaymentFailResult();
                }
            });
        }	
    }
    
    

    /**
     * 
     * @see com.dortenor.tapandgo.activity.startpage.AbstractStartPageActivity
     *  #onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Opens the PIN controller at its PIN_BLOCK step; its result comes back under request code
     * 6001 and is handled in onActivityResult.
     */
    protected void goToPinBlockPage() {
        Log.d("testing", "RemotePaymentActivity, goToPinBlockPage");
        Intent intent = new Intent(this.thisContext, PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
        startActivityForResult(intent, REMOTE_PAYMENT_PIN_BLOCK_INTENT_REQUEST_CODE);
    }
    
    /**
     * Copies the twelve request extras under the same names, including accessToken, which is not
     * part of the signature. An extra the caller left out is passed on as null.
     */
    protected void goToRemotePaymentInfoPage() {
        Log.d("testing", "RemotePaymentActivity, goToRemotePaymentInfoPage");
        // pass the merchant request on to the payment info page
        Intent intent = new Intent(this.thisContext, RemotePaymentInfoActivity.class);
        intent.putExtra("partnerId", this.getIntent().getStringExtra("partnerId"));
        intent.putExtra("notifyUrl", this.getIntent().getStringExtra("notifyUrl"));
        intent.putExtra("returnUrl", this.getIntent().getStringExtra("returnUrl"));
        intent.putExtra("appId", this.getIntent().getStringExtra("appId"));
        intent.putExtra("accessToken", this.getIntent().getStringExtra("accessToken"));
        intent.putExtra("merTradeNo", this.getIntent().getStringExtra("merTradeNo"));
        intent.putExtra("totalPrice", this.getIntent().getStringExtra("totalPrice"));
        intent.putExtra("currency", this.getIntent().getStringExtra("currency"));
        intent.putExtra("subject", this.getIntent().getStringExtra("subject"));
        intent.putExtra("body", this.getIntent().getStringExtra("body"));
        intent.putExtra("lang", this.getIntent().getStringExtra("lang"));
        intent.putExtra("sign", this.getIntent().getStringExtra("sign"));
        startActivityForResult(intent, REMOTE_PAYMENT_REMOTE_PAYMENT_INFO_INTENT_REQUEST_CODE);
    }
    
    /**
     * Ends this activity with whatever result the payment page returned, so the merchant app sees
     * that page's outcome.
     */
    private void returnCallbackIntentToMerchantApp(int resultCode, Intent data) {
        setResult(resultCode, data);
        this.finish();
    }
    
    /**
     * The && operators short-circuit, so the length check and the hash check run only on a request
     * that already passed the earlier checks. The signature is therefore computed only over
     * present, length-checked fields.
     */
    private boolean isIntentValid(Intent intent) {
        Log.d("testing", "RemotePaymentActivity, isIntentValid");
        return isMandatoryParamValid(intent) &&
                isParamLengthValid(intent) && 
                isHashCheckingCorrect(intent);
    }
    
    /**
     * Used by every error path. It finishes with RESULT_OK and no data intent, so the merchant app
     * receives no extras.
     */
    private void returnPaymentFailResult() {
        setResult(RESULT_OK);
        finish();
    }
    
    /**
     * Builds a key=value string with keys in alphabetical order, joined by &, and returns its
     * SHA-256 hex digest. body, lang and subject are left out when null or blank. The other fields
     * are always appended, so a null one becomes the text "null". Example: appId a1, currency X,
     * merTradeNo m, notifyUrl n, partnerId p, returnUrl r, totalPrice 1.00 and no optional fields
     * gives
     * "appId=a1&currency=X&merTradeNo=m&notifyUrl=n&partnerId=p&returnUrl=r&totalPrice=1.00".
     */
    public String generateSignature (
            String partnerId, String notifyUrl, String returnUrl, String appId, 
            String merTradeNo, String totalPrice, String currency, 
            String subject, String body, String lang) {
        
        StringBuilder signatureStringBuilder = new StringBuilder();
        signatureStringBuilder = signatureStringBuilder.append("appId="+appId+"&");
        if ( !StringUtilities.isNullOrTrimmedEmpty(body) )
            signatureStringBuilder = signatureStringBuilder.append("body="+body+"&");        
        signatureStringBuilder = signatureStringBuilder.append("currency="+currency+"&");
        if ( !StringUtilities.isNullOrTrimmedEmpty(lang) )
            signatureStringBuilder = signatureStringBuilder.append("lang="+lang+"&");
        signatureStringBuilder = signatureStringBuilder.append("merTradeNo="+merTradeNo+"&");
        signatureStringBuilder = signatureStringBuilder.append("notifyUrl="+notifyUrl+"&");
        signatureStringBuilder = signatureStringBuilder.append("partnerId="+partnerId+"&");        
        signatureStringBuilder = signatureStringBuilder.append("returnUrl="+returnUrl+"&");
        if ( !StringUtilities.isNullOrTrimmedEmpty(subject) )
            signatureStringBuilder = signatureStringBuilder.append("subject="+subject+"&");
        // totalPrice is the last key, so it has no trailing &. Every earlier pair ends with one.
        signatureStringBuilder = signatureStringBuilder.append("totalPrice="+totalPrice);
        Log.d("testing", "origin sign "+signatureStringBuilder.toString());
        return getSha256(signatureStringBuilder.toString());
    }   
    /**
     * Returns 64 lowercase hex characters, two for each of the 32 digest bytes.
     */
    public  static String getSha256(String input) {  
        try {  
            MessageDigest mDigest = MessageDigest.getInstance("SHA-256");  
            // getBytes() with no argument uses the platform's default charset, so non-ASCII field
            // values hash according to that charset.
            mDigest.update(input.getBytes());  
            byte[] result = mDigest.digest();  
             
            return bytesToHex(result);
        } catch (Exception e ) {  
            // Any failure, including a NullPointerException from a null input inside the try, is
            // rethrown as an unchecked RuntimeException.
            throw new RuntimeException(e);  
        } 
    }        
    
    private static String bytesToHex(byte[] data) {  
        StringBuffer buf = new StringBuffer();  
        for (int i = 0; i < data.length; i++) {  
            // Adding 0x100 forces a three-digit hex string, and substring(1) drops the leading 1,
            // which zero-pads each byte to two digits. Example: byte 0x0a gives 10+256=266, "10a",
            // then "0a"; byte -1 gives 255+256=511, "1ff", then "ff".
            buf.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
        }  
        return buf.toString();  
    }
    /**
     * 
     * @see com.dortenor.tapandgo.activity.startpage.AbstractStartPageActivity
     * #onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Every field named in the mandatory list must be present and not blank, and the first missing
     * one fails the check. After that, lang must exactly match, case-sensitively, one of the
     * listed valid values. A missing lang also fails, so lang is required even if it is not in the
     * mandatory list.
     */
    private boolean isMandatoryParamValid(Intent intentGet){
        String [] mandaFieldName = RemotePaymentConstants.REMOTE_PAYMENT_REQUEST_INTENT_EXTRA_MANDATORY_PARM;
        for (int i = 0 ;i < mandaFieldName.length; i++){
            String content = intentGet.getStringExtra(mandaFieldName[i]);
            if (content == null || content.trim().equals("") ){
                Log.e("testing", "RemotePaymentActivity, isMandatoryParamValid, content null, mandaFieldName[i] = "+mandaFieldName[i]);
                return false;
            }
        }
        
        boolean isLangValid = false;
        String [] langValidValues = RemotePaymentConstants.REMOTE_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_LANG_VALID_VALUE;
        
        String langChecking = intentGet.getStringExtra("lang");
        if (langChecking != null){
            for (int i = 0 ;i < langValidValues.length ;i++ ){
                // The loop does not break on a match, so it scans the whole list; duplicates in
                // the list do not change the result.
                if (langValidValues[i].equals(langChecking) ){
                    Log.d("testing", "RemotePaymentActivity, isMandatoryParamValid, isLangValid, langValidValues[i] = "+langValidValues[i]);
                    isLangValid = true;
                }
            }
        }        
        Log.d("testing", "RemotePaymentActivity, isMandatoryParamValid, isLangValid, final return = "+isLangValid);        
        return isLangValid;
    }
    
    /**
     * Every key in the max-length map must be present as an extra, so those keys are required as
     * well. A value passes when its length is at most the limit: with a limit of 8, "12345678"
     * passes and "123456789" fails. Once all lengths pass, totalPrice must also match the price
     * format.
     */
    private Boolean isParamLengthValid(Intent intent){
        // check len
        Iterator<Map.Entry<String, Integer>> iter = RemotePaymentConstants.REMOTE_PAYMENT_REQUEST_INTENT_EXTRA_PARM_MAX_LENGTH.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String content = intent.getStringExtra(entry.getKey());
            Integer maxLength = entry.getValue();
           // A missing extra or a null limit fails the whole check, not just the one field.
           if ( content == null || maxLength == null){
               Log.e("testing", "RemotePaymentActivity, isParamLengthValid, hash map param content or maxLength null");
               return false;
           }
           
           if ( content.length() > maxLength ){
               Log.d("testing", "RemotePaymentActivity, isParamLengthValid, isParamLengthValid return false, content = "+content+", maxLength = "+maxLength+", content.length() = "+content.length());
               return false;
           }              
        }
        // totalPrice format validation
        return isTotalPriceFormatValid(intent.getStringExtra("totalPrice"));        
    }
    
    /**
     * The request passes only when the digest built from its own fields equals the "sign" extra
     * exactly, including case. The digest is lowercase hex, and a missing sign never equals it.
     */
    private boolean isHashCheckingCorrect(Intent intentGet){        
        if ( intentGet != null ){
            return generateSignature (
                    intentGet.getStringExtra("partnerId"),
                    intentGet.getStringExtra("notifyUrl"),
                    intentGet.getStringExtra("returnUrl"),
                    intentGet.getStringExtra("appId"),
                    intentGet.getStringExtra("merTradeNo"),
                    intentGet.getStringExtra("totalPrice"),
                    intentGet.getStringExtra("currency"),
                    intentGet.getStringExtra("subject"),
                    intentGet.getStringExtra("body"),
                    intentGet.getStringExtra("lang")
                    ).equals(intentGet.getStringExtra("sign"));
        }
        else
            return false;
    }
    
    /**
     * Needs 1 to 8 digits, a dot and exactly 2 digits, with nothing before or after them. "12.50"
     * and "0.99" pass; "12.5", ".50", "12" and "123456789.00" fail.
     */
    private boolean isTotalPriceFormatValid(String totalPriceString){
        // 1 to 8 digits before .
        // 2 digits after .
        boolean isTotalPriceFormatValid = Pattern.matches("^[0-9]{1,8}\\.[0-9]{2}$", totalPriceString);
        Log.e("testing", "RemotePaymentActivity, isTotalPriceFormatValid, totalPriceString = "+totalPriceString+",  result = "+isTotalPriceFormatValid);
        return isTotalPriceFormatValid;
    }
    
    
}
