/*
 * Shows the terms and conditions in a WebView and records acceptance through TNCActivityManager.
 * onCreate sets the layout, injects the manager, reads the T&C, PIC and club URLs and the server
 * versions, and starts key pair creation on its own thread. The PIC checkbox is enabled once the
 * page finishes loading without an error, ticking it enables Accept, and Accept stores the
 * acceptance with the captured versions and returns RESULT_OK. If either the T&C or the PIC URL is
 * null, an error dialog closes the screen instead.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.TNCActivityManager;
import com.dortenor.tapandgo.module.TNCActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.androidkeystore.model.KeyPairModel;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class TNCActivity extends AbstractActivity {

    @Inject
    TNCActivityManager manager;
    @InjectView(R.id.webView_tnc_tnc)
    WebView webView;
    @InjectView(R.id.button_tnc_accept)
    CustomButton buttonAccept;
    @InjectView(R.id.button_tnc_decline)
    CustomButton buttonDecline;
    @InjectView(R.id.checkbox_tnc_accept_pic)
    CheckBox checkBoxPIC;

    private boolean isPicAccepted; // record whether the CheckBox for P.I.C is checked

    private String tncUrl;
    private String picUrl;
    private String theClubUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActicationFlow(true);
        // The layout is set before super.onCreate, so the views already exist when
        // AbstractActivity's onCreate runs.
        setContentView(R.layout.activity_tnc);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.title_activity_tnc));
        // manager stays null until this injection, and every manager call below depends on it
        // having run.
        ObjectGraph.create(new TNCActivityModule(TNCActivity.this)).inject(TNCActivity.this);

        // Accept stays disabled until the checkbox listener below enables it when the PIC box is
        // ticked.
        buttonAccept.setEnabled(false);

        tncUrl = manager.getTNCUrl();
        picUrl = manager.getPICUrl();
        theClubUrl = manager.getTheClubUrl();

        /* Server TNC and PIC versions, stored as accepted once the user accepts */
        final String serverTNCVer = manager.getTNCVersion();
        final String serverPICVer = manager.getPICVersion();
        Log.d("testing", "TNCActivity, serverTNCVer = " + serverTNCVer + ", serverPICVer = " + serverPICVer);
        // The new key pair is generated on a background thread, so onCreate does not wait for it.
        initPublicKey(); // generate a new key pair

        if (tncUrl != null && picUrl != null) {

            webView.loadUrl(tncUrl);
            webView.setWebViewClient(new WebViewClient() {

                // Starts true and only onReceivedError changes it, to false, and nothing sets it
                // back. One failed load therefore keeps this client from enabling the checkbox on
                // any later page.
                boolean finishSuccess = true;

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    super.onReceivedError(view, errorCode, description, failingUrl);

                    finishSuccess = false; // on page finished will be called even if load error.
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if (finishSuccess) {
                        checkBoxPIC.setEnabled(true);
                    }

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView follow every link itself rather than
                    // handing it to another app.
                    return false;

                }

            });

            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // validate checks the box again and shows the please-tick dialog if it is
                    // unticked.
                    if (validate()) {
                        manager.setTNCAccepted(true);
                        // The versions are the ones read in onCreate, so the stored acceptance
                        // matches the server versions that were current when the screen opened.
                        manager.setTNCAcceptedVersion(serverTNCVer);
                        manager.setPICAcceptedVersion(serverPICVer);
                        returnSuccessResultToSourceActivity();
                    }
                }
            });

            buttonDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            checkBoxPIC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isPicAccepted = isChecked;
                    buttonAccept.setEnabled(isPicAccepted);
                }
            });
        } else {
            Log.e("testing", "Get T&C or PIC url fail");

            // The dialog's button calls finish without setting a result, so the caller gets the
            // default canceled result.
            showErrorDialog(R.string.dialog_error_general_app_error, "Get T&C or PIC url fail", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Each call starts a new thread that builds a KeyPairModel with the application context and
     * asks it for a new key pair. Every onCreate therefore creates another key pair.
     */
    private void initPublicKey() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                KeyPairModel keyPairModel = new KeyPairModel(getApplication());
                keyPairModel.generateNewKeyPair();
            }
        }).start();
    }

    /**
     * Returns true only when the PIC checkbox is ticked. Otherwise it shows the please-tick error
     * dialog and returns false.
     */
    private boolean validate() {
        boolean tmpIsValid = true;

        if (checkBoxPIC.isChecked()) {
        } else {
            tmpIsValid = false;
        }

        if (tmpIsValid) {
            return true;
        } else {
            showErrorDialog(R.string.activity_tnc_error_msg_please_tick, null);
            return false;
        }
    }

    private void returnSuccessResultToSourceActivity() {
        // The empty Intent carries no extras, so the caller learns only RESULT_OK.
        setResult(RESULT_OK, new Intent());
        finish();
    }

}
