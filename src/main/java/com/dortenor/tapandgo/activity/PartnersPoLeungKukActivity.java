/*
 * Shows the Po Leung Kuk partner screen. When the launching intent carries both an app id and a
 * pay initiator, the next button forwards both to MerchantPaymentEnterInfoActivity; otherwise a
 * general error dialog appears whose button closes the screen.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentEnterInfoActivity;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PartnersPoLeungKukActivity extends AbstractActivity
{
    public static final String KEY_PAY_INITIATOR = "KEY_PAY_INITIATOR";
    public static final String KEY_APP_ID = "KEY_APP_ID";

    @InjectView(R.id.textview_content)
    TextView contentTextview;
    @InjectView(R.id.ui_btn_positive)
    CustomButton nextButton;

    public String payInitiator;
    public String appId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_partners_po_leung_kuk);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.activity_partners_po_leung_kuk));

        // ====================
        this.appId = getIntent().getStringExtra(KEY_APP_ID);
        this.payInitiator = getIntent().getStringExtra(KEY_PAY_INITIATOR);
        // ====================

        if(!StringUtilities.isNullOrTrimmedEmpty(this.appId) && !StringUtilities.isNullOrTrimmedEmpty(this.payInitiator))
        {
            // The listener is only installed when both extras are non-blank, so if either value is
            // missing or only whitespace the button has no handler and the error dialog is the
            // only way out.
            nextButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(thisContext, MerchantPaymentEnterInfoActivity.class);
                    // Both values go out under the same keys they were read with, so the next
                    // activity can read them with these constants.
                    intent.putExtra(KEY_PAY_INITIATOR, payInitiator);
                    intent.putExtra(KEY_APP_ID, appId);
                    startActivity(intent);
                }
            });
        }
        else
        {
            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });
        }
    }
}
