package com.dortenor.tapandgo.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.LiteConfirmationActivity;
import com.dortenor.tapandgo.utilities.CommonUtilities;

/**
 * Camera screen that captures a document image during activation. On first creation it reads
 * registration details from intent extras; on recreation it reads them back from the bundle
 * written in onSaveInstanceState. Once a cropped bitmap is ready, it forwards those details and
 * the image bytes to LiteConfirmationActivity and waits for a result. Back asks for confirmation
 * before cancelling.
 */
public class ActivationDocumentCameraActivity extends EmbedCameraActivity {
    private String userIdentityType;
    private String userId;
    private String maskedPan;
    private String msisdn;
    private String nationality;
    private String nationalityDisplay;

    private String email;
    private String pin;
    private String regKey;

    private String optInPromotionsString;
    private Boolean optInPromotions;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The titles and isPreviewEnabled are set before super.onCreate, so they are already in
        // place when the parent's onCreate runs.
        cameraCaptureTitle = getString(R.string.activity_lite_scan_document_title);
        cameraPreviewTitle = getString(R.string.activity_lite_scan_document_preview_title);
        isPreviewEnabled = false;

        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity is being recreated. Only the opt-in string is
        // stored, so the Boolean is parsed from it again.
        if (savedInstanceState!=null){
            restoreSavedInstance(savedInstanceState);
            optInPromotions = CommonUtilities.parseBoolean(optInPromotionsString);

        } else {
            userIdentityType = getIntent().getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_USER_IDENTITY_TYPE_KEY");
            userId = getIntent().getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_USER_ID_KEY");
            maskedPan = getIntent().getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_MASKED_PAN_KEY");
            msisdn = getIntent().getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_MSISDN_KEY");
            nationality = getIntent().getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_KEY");
            nationalityDisplay = getIntent().getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_DISPLAY_KEY");

            email = getIntent().getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_EMAIL_KEY");
            pin = getIntent().getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_PIN_KEY");
            regKey = getIntent().getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_REG_KEY_KEY");

            // The opt-in value is kept as the raw string, which is what gets forwarded, and also
            // parsed with CommonUtilities.parseBoolean.
            optInPromotionsString = getIntent().getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY");
            optInPromotions = CommonUtilities.parseBoolean(optInPromotionsString);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in restoreSavedInstance; a key written under a
        // different name comes back as null from Bundle.getString.
        outState.putString("email", email);
        outState.putString("pin", pin);
        outState.putString("regKey", regKey);

        outState.putString("userIdentityType", userIdentityType);
        outState.putString("userId", userId);
        outState.putString("maskedPan", maskedPan);
        outState.putString("msisdn", msisdn);
        outState.putString("nationality", nationality);
        outState.putString("nationalityDisplay", nationalityDisplay);

        outState.putString("optInPromotionsString", optInPromotionsString);
    }

    protected void restoreSavedInstance(Bundle savedInstanceState){
        email = savedInstanceState.getString("email");
        pin = savedInstanceState.getString("pin");
        regKey = savedInstanceState.getString("regKey");

        userIdentityType = savedInstanceState.getString("userIdentityType");
        userId = savedInstanceState.getString("userId");
        maskedPan = savedInstanceState.getString("maskedPan");
        msisdn = savedInstanceState.getString("msisdn");
        nationality = savedInstanceState.getString("nationality");
        nationalityDisplay = savedInstanceState.getString("nationalityDisplay");

        optInPromotionsString = savedInstanceState.getString("optInPromotionsString");
    }

    @Override
    protected void ActionAfterBitmapCreated(Bitmap cropImage){
        // The outgoing extras use KEY_ names that differ from the incoming
        // ACTIVATE_WITH_ID_DOC_SCAN_ names, and the image goes as bytes from the inherited
        // bitmapToBytes.
        Intent intent = new Intent(ActivationDocumentCameraActivity.this, LiteConfirmationActivity.class);
        intent.putExtra("KEY_USER_IDENTITY_TYPE", userIdentityType);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("KEY_MASKED_PAN", maskedPan);
        intent.putExtra("KEY_MSISDN", msisdn);
        intent.putExtra("KEY_NATIONALITY", nationality);
        intent.putExtra("KEY_NATIONALITY_DISPLAY", nationalityDisplay);

        intent.putExtra("KEY_DOCUMENT_IMAGE", bitmapToBytes(cropImage));
        intent.putExtra("KEY_EMAIL_ADDRESS", email);
        intent.putExtra("KEY_PIN", pin);
        intent.putExtra("KEY_REG_KEY", regKey);

        intent.putExtra("KEY_OPT_IN_PROMOTIONS", optInPromotionsString);

        // The confirmation screen's result comes back under request code CONFIRM_DATA.
        startActivityForResult(intent, CONFIRM_DATA);
        Log.d(LOG_TAG, "goToNextPage");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back alone never closes the screen; only the
        // dialog's confirming listener sets RESULT_CANCELED and finishes.
        showYesNoDialog(null, getResources().getString(R.string.activity_lite_scan_document_exit_message),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }, null);
    }

}
