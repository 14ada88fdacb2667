/*
 * Screen where the user types a verification code. onCreate sets the layout and title, fills the
 * injected manager, and then calls initViews to attach the three button handlers, which work on
 * the code field through the bound views. Resend clears the field, OK accepts the code only when
 * it is exactly six digits, and cancel finishes with RESULT_CANCELED.
 */
package com.dortenor.tapandgo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManager;
import com.dortenor.tapandgo.module.VerifyMsisdnActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class VerifyMsisdnActivity extends AbstractActivity {
    @Inject VerifyMsisdnActivityManager manager;

    @InjectView(R.id.ui_btn_positive) CustomButton okButton;
    @InjectView(R.id.ui_btn_negative) CustomButton cancelButton;
    @InjectView(R.id.edit_text_otp_validate) EditText verificationCodeEdittext;
    @InjectView(R.id.button_resend_code) CustomButton resendButton;

    @Override public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_otp);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.activity_verify_msisdn_title));

        // A fresh graph is built from this activity's module on each create, and inject fills the
        // manager field through the members binding.
        ObjectGraph objectGraph = ObjectGraph.create(new VerifyMsisdnActivityModule(this));
        objectGraph.inject(this);

        // initViews dereferences the view fields, so they must already be bound when it runs.
        initViews();
    }

    private void initViews() {
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                resetVerificationCode();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(checkVerificationCodeFormat()) {
                    completeValidation();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void resetVerificationCode() {

        verificationCodeEdittext.setText("");
    }

    private boolean checkVerificationCodeFormat() {
        String verificationCode = verificationCodeEdittext.getText().toString();

        // String.matches needs the whole text to match, so "123456" passes while "12345",
        // "1234567", "12a456" and an empty field all fail.
        return verificationCode.matches("[0-9]{6}") ;
    }

    private void completeValidation() {
    }
}
