/*
 * A dialog fragment that shows an error message with a single button and cannot be cancelled.
 * newInstance stores the message and an optional payment result in the fragment arguments. When a
 * result is present, the button sends it back to the merchant app through P2mUtilities before
 * dismissing; otherwise it only dismisses. onStart sizes the window to wrap its content.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.ptom.P2mPaymentResult;
import com.dortenor.tapandgo.ptom.P2mUtilities;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialogFragment;

public class MerchantPaymentErrorDialog extends CustomDialogFragment {

    protected static int layerRes = R.layout.custom_dialog;
    protected static View view;

    public static MerchantPaymentErrorDialog newInstance(String message, P2mPaymentResult res) {
        // layerRes is static and also starts out as this layout, so instances that the system
        // recreates without newInstance still inflate it.
        layerRes = R.layout.custom_dialog;
        MerchantPaymentErrorDialog dialog = new MerchantPaymentErrorDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putSerializable("res", res);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, and the dialog theme that onCreateView also applies when inflating.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through a ContextThemeWrapper so the layout takes the dialog theme, and the
        // layout's title view is then hidden, leaving just the message.
        View v = View.inflate(new ContextThemeWrapper(getActivity(), R.style.CustomDialog), layerRes, null);

        v.findViewById(R.id.alertdialog_tv_title).setVisibility(View.GONE);
        String message = getArguments().getString("message");
        ((TextView) v.findViewById(R.id.alertdialog_tv_content)).setText(message);
        CustomButton m_Button_Ok = (CustomButton) v.findViewById(R.id.ui_btn_neutral);

        // Whether "res" is present decides the button's action; the result is read again from the
        // arguments at click time rather than captured here.
        if(getArguments().get("res") != null) {
            m_Button_Ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AbstractActivity activity = (AbstractActivity) getActivity();
                    P2mPaymentResult res = (P2mPaymentResult)getArguments().get("res");
                    P2mUtilities.returnPaymentResultToMerchantApp(activity,  res);
                    dismiss();
                }
            });

        } else {
            m_Button_Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog d = getDialog();
        if (d != null) {
            int dialogWidth = WindowManager.LayoutParams.WRAP_CONTENT;
            int dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;

            d.getWindow().setLayout(dialogWidth, dialogHeight);

            // Back or outside taps cannot dismiss it, so a result only goes back when the button
            // is pressed.
            setCancelable(false);
        }
    }
}
