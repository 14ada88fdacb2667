/*
 * Shows the rejected-KYC screen and, on Next, starts UpdateKycImageCameraActivity with the
 * identity type, user id and masked PAN this screen received. A RESULT_OK from that activity is
 * passed straight back to this screen's caller and this screen finishes. Any other result leaves
 * it open.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.camera.UpdateKycImageCameraActivity;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class ReadyToScanDocumentForUpdateKycActivity extends AbstractActivity {

    private String userIdentityType;
    private String userId;
    private String maskedPan;

    public static final int REQUEST_CODE_RESUBMIT_KYC = 1001;

    @InjectView(R.id.button_next)
    CustomButton nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActicationFlow(true);

        setContentView(R.layout.activity_kyc_rejected);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.activity_ready_to_scan_document_title));

        // Extras are read once here; a missing key leaves its field null, and null is then
        // forwarded.
        userIdentityType = getIntent().getStringExtra("KYC_REJECTED_USER_IDENTITIY_TYPE_KEY");
        userId = getIntent().getStringExtra("KYC_REJECTED_USER_ID_KEY");
        maskedPan = getIntent().getStringExtra("KYC_REJECTED_MASKED_PAN_KEY");

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(thisContext, UpdateKycImageCameraActivity.class);
                // The extras are renamed on the way through: the incoming keys differ from those
                // sent to the camera activity.
                intent.putExtra("USER_IDENTITY_TYPE", userIdentityType);
                intent.putExtra("USER_ID", userId);
                intent.putExtra("MASKED_PAN", maskedPan);

                startActivityForResult(intent, REQUEST_CODE_RESUBMIT_KYC);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_CODE_RESUBMIT_KYC:
                // A cancelled or failed resubmission keeps this screen open so the user can press
                // Next again.
                if (resultCode == RESULT_OK) {

                    setResult(resultCode, data);
                    finish();
                }
                break;
        }
    }
}
