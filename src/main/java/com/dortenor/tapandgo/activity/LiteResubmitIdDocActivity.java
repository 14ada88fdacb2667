/*
 * Shows a screen whose Next button launches UpdateKycImageCameraActivity, forwarding the identity
 * type, user id and masked PAN from the intent that started this activity. When the camera screen
 * returns, its result code and data are passed straight back to this activity's caller and the
 * activity finishes.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.camera.UpdateKycImageCameraActivity;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class LiteResubmitIdDocActivity extends AbstractActivity {
    /**
     * Identifies the camera screen's reply in onActivityResult.
     */
    private static final int LITE_RESUBMIT_ID_DOC_UPDATE_KYC_IMAGE_ACTIVITY_REQUEST_CODE = 1001;

    @InjectView(R.id.button_next) CustomButton nextButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every reply finishes this screen; only the camera request forwards its result code and
        // data, and other codes finish without setting a result.
        switch(requestCode) {
            case LITE_RESUBMIT_ID_DOC_UPDATE_KYC_IMAGE_ACTIVITY_REQUEST_CODE:
                setResult(resultCode, data);
                finish();
                break;
            default:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActicationFlow(true);
        this.setContentView(R.layout.activity_lite_resubmit_id_doc);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.activity_lite_resubmit_id_doc_title));

        initView();
    }

    private void initView() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting intent is read when the button is clicked, not stored in onCreate.
                goToUpdateKycImageCameraActivity(getIntent());
            }
        });
    }

    private void goToUpdateKycImageCameraActivity(Intent inIntent) {
        // Without a starting intent an error dialog appears, and pressing its button closes the
        // screen.
        if(inIntent == null) {
            Log.e("testing", "LiteResubmitIdDocActivity, goToUpdateKycImageCameraActivity, inIntent is null");
            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } else {
            //Create Intent
            Intent intent = new Intent(thisContext, UpdateKycImageCameraActivity.class);

            //USER_IDENTITY_TYPE
            intent.putExtra("USER_IDENTITY_TYPE", inIntent.getStringExtra("USER_IDENTITY_TYPE"));

            //USER_ID
            intent.putExtra("USER_ID", inIntent.getStringExtra("USER_ID"));

            //MASKED_PAN
            intent.putExtra("MASKED_PAN", inIntent.getStringExtra("MASKED_PAN"));

            //start activity
            this.startActivityForResult(intent, LITE_RESUBMIT_ID_DOC_UPDATE_KYC_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
