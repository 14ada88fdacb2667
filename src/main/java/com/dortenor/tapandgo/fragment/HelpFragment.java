/*
 * Shows a help screen whose buttons each open another screen or an outside app. onCreateView
 * inflates the layout. onViewCreated expects the view fields to be bound from that layout already,
 * and it attaches a click listener to each button. The tutorial, FAQ and fee buttons open
 * activities in the app, while the email and call buttons hand off to the system mail chooser and
 * dialer. The NFC position button and its spacer are hidden when the inherited card mode is
 * plastic card; otherwise the button opens the NFC location screen.
 */
package com.dortenor.tapandgo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.FaqWebViewActivity;
import com.dortenor.tapandgo.activity.FeeWebViewActivity;
import com.dortenor.tapandgo.activity.NFCLocationActivity;
import com.dortenor.tapandgo.activity.TutorialActivity;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class HelpFragment extends AbstractFragment {
    /**
     * Title shown on the app chooser when sending email.
     */
    private final static String INTENT_ACTION_SEND_EMAIL = "Send Email";


    @InjectView(R.id.button_help_tutorial)
    CustomButton btnTutorial;

    @InjectView(R.id.button_help_faq)
    CustomButton btnFaq;

    @InjectView(R.id.button_help_email)
    CustomButton btnEmail;

    @InjectView(R.id.button_help_call)
    CustomButton btnCall;

    @InjectView(R.id.button_nfc_position)
    CustomButton btnNFCPosition;
    /**
     * Spacer that sits beside the NFC button; it is hidden together with that button.
     */
    @InjectView(R.id.button_nfc_spacing)
    View btnNFCPositionSpacing;

    @InjectView(R.id.button_service_charge)
    CustomButton btnServiceCharge;

    @InjectView(R.id.button_update_email)
    CustomButton btnUpdateEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false for attachToRoot leaves attaching to the fragment framework, which adds
        // the returned view to the container itself.
        return inflater.inflate(R.layout.activity_help, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The button fields are dereferenced below, so an unbound field here would throw a
        // NullPointerException.
        super.onViewCreated(view, savedInstanceState);

        btnTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TutorialActivity.class);
                startActivity(intent);
            }
        });

        btnFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FaqWebViewActivity.class);
                startActivity(intent);
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEmailIntent("support@helpdesk.example");
            }
        });

        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDialScreenIntent("5550");
            }
        });

        // A null card mode falls to the else branch, so the NFC button stays visible and
        // clickable. Only a mode equal to PLASTIC_CARD hides it; for example, a null mode gives a
        // working button.
        if (cardMode != null && cardMode.equals(CardMode.PLASTIC_CARD)) {
            // GONE rather than INVISIBLE releases the button's space, and the spacer is hidden as
            // well so no empty gap remains.
            btnNFCPosition.setVisibility(View.GONE);
            btnNFCPositionSpacing.setVisibility(View.GONE);
        } else {
            btnNFCPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToNFCPositionIntent();
                }
            });
        }

        btnServiceCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeeWebViewIntent();
            }
        });

        btnUpdateEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUpdateEmailIntent();
            }
        });


    }

    @Override
    public View setDialogViewContent(int id) {
        return null;
    }

    public void gotoEmailIntent(String address) {

        // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The subject and body
        // are filled from string resources.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.title_activity_help_faq_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.title_activity_help_faq_email_content));
        // Wrapping the intent in a chooser shows the app picker every time instead of using a
        // remembered default.
        startActivity(Intent.createChooser(intent, INTENT_ACTION_SEND_EMAIL));
    }

    public void goToDialScreenIntent(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
        // call, so the app needs no call permission.
        Uri uri = Uri.fromParts("tel", number, null);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    public void goToNFCPositionIntent() {
        Intent intent = new Intent(getActivity(), NFCLocationActivity.class);
        startActivity(intent);
    }

    public void goToFeeWebViewIntent() {
        Intent intent = new Intent(getActivity(), FeeWebViewActivity.class);
        startActivity(intent);
    }

    public void goToUpdateEmailIntent(){

    }


}
