/*
 * Checks a customer in two steps: an HKID and check digit typed here are validated locally on
 * every edit, and a QR code scanned in another activity is length-checked, tested for a fixed
 * marker and hex-decoded. Each passing check shows its tick image, and OK starts a background
 * server call through the injected manager only when both ticks show. Success opens the OTP
 * activity; when that returns OK, the serial number, masked PAN, registration key and paired flag
 * are stored and this activity finishes with the HKID and server action in its result.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.otp.VerifyCustomerOTPActivity;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.module.VerificationForPlasticCardActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.Constants;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Registers itself as the TextWatcher for both ID fields, so a single callback handles edits in
 * either one.
 */
public class VerificationForPlasticCardActivity extends AbstractActivity implements TextWatcher {

    public static final String VERIFY_CUSTOMER_ACTIVITY_REG_KEY = "VERIFY_CUSTOMER_ACTIVITY_REG_KEY";
    public static final String VERIFY_CUSTOMER_ACTIVITY_SHOULD_VERIFY_IMSI_KEY = "VERIFY_CUSTOMER_ACTIVITY_SHOULD_VERIFY_IMSI_KEY";
    public static final String VERIFY_CUSTOMER_ACTIVITY_HKID = "VERIFY_CUSTOMER_ACTIVITY_HKID";
    public static final String VERIFY_CUSTOMER_ACTIVITY_HKID_CHECK_DIGIT = "VERIFY_CUSTOMER_ACTIVITY_HKID_CHECK_DIGIT";
    public static final String VERIFY_CUSTOMER_ACTIVITY_SERIAL_NUMBER = "VERIFY_CUSTOMER_ACTIVITY_SERIAL_NUMBER";

    /**
     * Request codes that tell the QR and OTP replies apart in onActivityResult; replies carrying
     * any other code are ignored there.
     */
    private static final int HKID_VERIFICATION_REQUEST_CODE = 2001;
    private static final int QR_CDOE_VERIFICATION_REQUEST_CODE = 2002;
    private static final int OTP_VERIFICATION_REQUEST_CODE = 2003;

    /**
     * Result codes returned to the caller besides RESULT_OK: 2 when the server reports the account
     * mismatch, 3 when the user backs out.
     */
    public static final int RESULT_CODE_VC_PC_NOT_MATCH = 2;
    public static final int RESULT_CODE_USER_CLICKED_BACK = 3;

    @Inject
    VerificationForPlasticCardActivityManager manager;

    /**
     * shouldVerifyImsi picks which manager call the task makes; qrcode holds the decoded
     * 35-character QR text, not the raw scan.
     */
    private boolean shouldVerifyImsi;
    private String qrcode;

    @InjectView(R.id.imageview_hkid_entered)
    ImageView hkidEnteredImageview;

    @InjectView(R.id.imageview_qrcode_scanned)
    ImageView qrcodeScannedImageview;

    @InjectView(R.id.editText_verification_id)
    EditText hkidEdittext;
    @InjectView(R.id.editText_verification_id_checkdigit)
    EditText hkidCheckDigitEdittext;

    @InjectView(R.id.ui_btn_positive)
    CustomButton okButton;

    @InjectView(R.id.ui_btn_negative)
    CustomButton cancelButton;

    @InjectView(R.id.button_qrcode_verification)
    CustomButton qrcodeButton;

    /**
     * Raw scan length in hex digits; at two digits per character it decodes to 35 characters.
     */
    private static final int QRCODE_LENGTH = 70;

    /**
     * Set only from a successful server result and handed back to the caller once OTP verification
     * succeeds.
     */
    private VerifyCustomerResult.ActionPerform actionPerform = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the view fields must already be bound when
        // initViews runs at the end of this method.
        setActicationFlow(true);
        setContentView(R.layout.activity_verify_customer);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.title_activity_verify_customer));

        // A fresh graph built from this activity's module fills the manager field through the
        // inject adapter; the background task cannot run without it.
        ObjectGraph objectGraph = ObjectGraph.create(new VerificationForPlasticCardActivityModule(this));
        objectGraph.inject(this);

        shouldVerifyImsi = getShouldVerifyImsiFromIntent(getIntent());

        initViews();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so result code 3 set here is what the caller receives.
        setResult(RESULT_CODE_USER_CLICKED_BACK);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in restoreSavedInstance.
        outState.putBoolean("shouldVerifyImsi", shouldVerifyImsi);
        outState.putString("qrcode", qrcode);
        outState.putSerializable("actionPerform", actionPerform);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        restoreSavedInstance(savedInstanceState);
    }

    protected void restoreSavedInstance(Bundle savedInstanceState) {
        // Keys missing from the bundle yield false, null and null, leaving no IMSI check, no
        // stored code and no action.
        shouldVerifyImsi = savedInstanceState.getBoolean("shouldVerifyImsi");
        qrcode = savedInstanceState.getString("qrcode");
        actionPerform = (VerifyCustomerResult.ActionPerform) savedInstanceState.getSerializable("actionPerform");
    }

    /**
     * A null intent and an absent extra both mean no IMSI check.
     */
    private boolean getShouldVerifyImsiFromIntent(Intent intent) {
        if (intent != null) {
            return intent.getBooleanExtra(VERIFY_CUSTOMER_ACTIVITY_SHOULD_VERIFY_IMSI_KEY, false);
        }
        return false;
    }

    private void initViews() {

        qrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                goToQrcodeVerification();
            }
        });

        hkidEdittext.addTextChangedListener(this);
        hkidCheckDigitEdittext.addTextChangedListener(this);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The tick images serve as the record of which checks passed, so verification
                // starts only when both are visible.
                if (hkidEnteredImageview.getVisibility() == View.VISIBLE && qrcodeScannedImageview.getVisibility() == View.VISIBLE) {
                    verifyCustomerForPlasticCardUser();
                } else {
                    showErrorDialog(R.string.activity_verify_customer_verification_not_yet_completed_msg, null);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                resetViews();
            }
        });
    }

    /**
     * Clearing the two fields also fires onTextChanged, which hides the ID tick again; the QR tick
     * is hidden here directly because no other path clears it.
     */
    private void resetViews() {

        hkidEdittext.setText("");
        hkidCheckDigitEdittext.setText("");
        qrcode = "";
        hkidEnteredImageview.setVisibility(View.INVISIBLE);
        qrcodeScannedImageview.setVisibility(View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* No need to handle */
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-checks both fields on every edit to either one, since validity depends on the pair.
        validateID(hkidEdittext.getText().toString(), hkidCheckDigitEdittext.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        /* No need to handle */
    }

    /**
     * Internal method to perform a local check for the HKID entered. If valid, the HKID entered
     * image will be set to visible.
     *
     * @param hkid the string entered as HKID
     * @param digit the string entered as the check digit
     */
    private void validateID(String hkid, String digit) {

        // Both regexes must match the whole string: one or two letters then six digits, and a
        // single check digit of 0-9 or a/A. For example "AB123456" with "7" shows the tick, while
        // "AB12345" or check digit "B" hides it, as does a blank field.
        if (!StringUtilities.isNullOrTrimmedEmpty(hkid) && !StringUtilities.isNullOrTrimmedEmpty(digit)) {
            boolean isDigit = digit.matches("[0-9aA]");
            boolean isHkid1And2 = hkid.matches("[a-zA-Z]{1,2}[0-9]{6}");
            if (isHkid1And2 && isDigit) {
                hkidEnteredImageview.setVisibility(View.VISIBLE);
                return;
            }
        }

        hkidEnteredImageview.setVisibility(View.INVISIBLE);
    }

    private void goToQrcodeVerification() {

        startActivityForResult(new Intent(thisContext, QRScanPlasticCardActivity.class), QR_CDOE_VERIFICATION_REQUEST_CODE);
    }
    
    private boolean validateQRCode(String qrcode) {
        
        // The length test runs first so the substring below cannot run past the end.
        if(qrcode == null || qrcode.length() != QRCODE_LENGTH)
            return false;
        
        // Positions 50 to 61 of the raw scan must equal this fixed literal; otherwise the scan is
        // rejected and this.qrcode keeps its previous value.
        if(!qrcode.substring(50, 62).equals("585858585858"))
            return false;
        
        // Only a passing scan overwrites the stored code, and it is stored in decoded form.
        this.qrcode = convertAsciiToString(qrcode);
        
        return true;
    }

    // Decodes the hex-encoded QR content, two hex digits per character
    private String convertAsciiToString(String input) {
        
        // The loop visits i = 0, 2, ..., 68 and so appends exactly 35 characters; it reads
        // QRCODE_LENGTH rather than the input length, relying on validateQRCode's length check. A
        // pair that is not hex makes parseInt throw NumberFormatException.
        StringBuilder sb = new StringBuilder(35);
        for(int i = 0; i < QRCODE_LENGTH; ) {
            sb.append((char) Integer.parseInt(input.substring(i, i + 2), 16));
            
            i += 2;
        }
        
        return sb.toString();
    }

    private void goToVerifyOTP() {
        Intent intent = new Intent(thisContext, VerifyCustomerOTPActivity.class);
        // Sends the upper-cased ID with its check digit in parentheses, for example "A123456(7)",
        // along with the serial number cut from the decoded code.
        intent.putExtra("OTP_HKID_KEY", getFullHKID());
        intent.putExtra("OTP_SERIAL_NUMBER_KEY", getSerialNumber(qrcode));
        startActivityForResult(intent, OTP_VERIFICATION_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replies are handled, so a cancelled scan leaves the tick as it was.
        if (requestCode == QR_CDOE_VERIFICATION_REQUEST_CODE && resultCode == RESULT_OK) {
            
            if (data != null) {
                
                // The tick follows the latest scan, so a bad rescan hides an earlier good one.
                if(validateQRCode(data.getStringExtra("QR_RESLUT_KEY"))) {
                    qrcodeScannedImageview.setVisibility(View.VISIBLE);
                } else {
                    qrcodeScannedImageview.setVisibility(View.INVISIBLE);
                }
            }
        } else if(requestCode == OTP_VERIFICATION_REQUEST_CODE && resultCode == RESULT_OK) {
            
            if (data != null) {

                // The launching intent is reused as the result data, so the caller gets back its
                // own extras plus the ones added below.
                Intent output = getIntent();
                
                // The registration key comes from the OTP activity's reply; the other stored
                // values are cut from the decoded QR text.
                PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(thisContext, 
                        PlasticCardInfoStorageUtilities.PlasticCardInfo.REG_KEY, data.getExtras().getString("OTP_RETURN_REG_KEY"));
                
                PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(thisContext, 
                        PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER, getSerialNumber(qrcode));
                
                PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(thisContext, 
                        PlasticCardInfoStorageUtilities.PlasticCardInfo.MASKED_PAN, getMaskPan(qrcode));

                PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(thisContext, 
                        PlasticCardInfoStorageUtilities.PlasticCardInfo.IS_PAIRED, "true");
                
                output.putExtra("VERIFICATION_FOR_PLASTIC_CARD_ACTION_PERFORM", actionPerform);
                // Unlike getFullHKID, these are the raw field texts without upper-casing.
                output.putExtra(VERIFY_CUSTOMER_ACTIVITY_HKID, hkidEdittext.getText().toString());
                output.putExtra(VERIFY_CUSTOMER_ACTIVITY_HKID_CHECK_DIGIT, hkidCheckDigitEdittext.getText().toString());
                setResult(RESULT_OK, output);

                finish();
            }
        }
    }

    /**
     * Runs the server check off the UI thread and handles the result back on the UI thread, with a
     * progress dialog shown in between.
     */
    private class VerifyCustomerTask extends AsyncTask<Void, Void, VerifyCustomerResult> {

        @Override
        protected VerifyCustomerResult doInBackground(Void... params) {

            // Both calls send the "PC" literal, the full ID, the device id, the locale and the
            // serial number; the IMSI variant adds the SIM's IMSI.
            if (shouldVerifyImsi) {
                return manager.verifyCustomerWithImsi("PC", getFullHKID(), getLocalDeviceId(),
                        CommonUtilities.getCurrentLocale(), getSerialNumber(qrcode), CommonUtilities.getIMSI(thisContext));
            } else {
                return manager.verifyCustomer("PC", getFullHKID(), getLocalDeviceId(), CommonUtilities.getCurrentLocale(), getSerialNumber(qrcode));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("", getString(R.string.dialog_progress_loading));
        }

        @Override
        protected void onPostExecute(VerifyCustomerResult result) {
            super.onPostExecute(result);

            try {
                if (result != null) {

                    String errorMsg = "";

                    // Picks the Chinese server message for any default locale whose name starts
                    // with "zh", such as "zh_TW", and the English one otherwise.
                    if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                        errorMsg = result.getChiMsg();
                    } else {
                        errorMsg = result.getEngMsg();
                    }

                    String internalMsg = result.getInternalMsg();

                    // A null result code makes this switch throw a NullPointerException, which the
                    // catch below turns into the generic error dialog.
                    switch (result.getResultCode()) {
                        // Both outcomes go on to OTP verification, keeping the server's action for
                        // the final result.
                        case SUCCESS:
                        case CARD_ACTIVATED_ALREADY:
                            // success
                            // save action perform
                            actionPerform = result.getActionPerform();

                            // goto OTP verification screen
                            goToVerifyOTP();
                            break;
                        // Ends the activity at once with result code 2 so the caller handles the
                        // mismatch.
                        case VC_PC_ACCOUNT_NOT_MATCHED:
                            setResult(RESULT_CODE_VC_PC_NOT_MATCH);
                            finish();
                            break;

                        case MSISDN_NOT_RETURNED:
                            // The dialog's click listener closes this activity.
                            showErrorDialog(errorMsg, new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    finish();
                                }
                            });
                            break;
                        case CONNECTION_TIMEOUT:
                            showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                            break;
                        case SOCKET_TIMEOUT:
                            showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                            break;
                        case NO_INTERNET:
                            showErrorDialog(R.string.dialog_error_not_connected, null);
                            break;
                        // Unlisted codes get the generic message only when the server sent none,
                        // then share the logging and dialog below; the listed codes show the
                        // server's message unchanged.
                        default:
                            if (errorMsg == null || errorMsg.equals("")) {
                                errorMsg = getString(R.string.dialog_error_general_api_default_error);
                            }
                            // falls through to the shared error reporting
                        case NOT_FOUND:
                        case BAD_REQUEST:
                        case PROFILE_NOT_FOUND:
                        case NO_ID_COPY:
                        case REJECTED:
                        case NO_ADDRESS_PROOF:
                        case ON_LIST:
                        case SDN_WEB_SERVICE_ERROR:
                        case ID_DOC_NUMBER_NOT_MATCHED:
                        case CANNOT_GET_APP_PROFILE:
                        case GENERATE_PASSWORD_FAIL:
                        case UNKNOWN_ERROR:
                        case UPDATE_TO_DB_FAIL:
                        case UNEXPECTED_DOCTYPE:
                        case MSISDN_NOT_ALLOW:
                        case PSG_NO_RESPONSE:
                        case MOBILE_SERVICE_STATUS_NOT_VALID:
                        case INPUT_VALUE_NOT_COMPLETED:
                        case UMAP_SERVER_NO_RESPONSE:
                        case SEND_SMS_FAIL:
                            Log.e("testing", "Call verifyCustomer API fail");
                            // The second text carries the server's internal message for diagnosis.
                            showErrorDialog(errorMsg, "Call verifyCustomer API fail\n" + "server msg= " + internalMsg, null);
                            break;

                    }
                }
            } catch (Exception e) {
                Log.d("testing", "VerifyCustomerTask, onPostExecute, catch");
                showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
            }

            // Runs after the try/catch on every path, including a null result, which closes the
            // progress dialog without showing anything.
            dismissProgressDialog();
        }
    }

    private void verifyCustomerForPlasticCardUser() {

        new VerifyCustomerTask().execute();
    }

    private String getLocalDeviceId() {

        return CommonUtilities.getDeviceId(thisContext);
    }

    private String getSerialNumber(String qrcode) {
        // Characters 0 to 18 of the decoded 35-character code form the serial number.
        return qrcode.substring(0, 19);
    }

    private String getMaskPan(String qrcode) {
        // Characters 19 to 34 of the decoded code, with each "X" replaced by the app's mask
        // character.
        return qrcode.substring(19, 35).replace("X", String.valueOf(Constants.MASK_CHARACTER));
    }

    private String getFullHKID() {

        return hkidEdittext.getText().toString().toUpperCase() + "(" + hkidCheckDigitEdittext.getText().toString().toUpperCase() + ")";
    }

}
