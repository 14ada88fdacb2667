/*
 * ButterKnife view binder for ActivationActivity. inject looks up six widgets by id in the source
 * and casts each one into the matching activity field. Each lookup is optional, so an id missing
 * from the current layout leaves that field null instead of throwing; reset sets all six back to
 * null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class ActivationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.ActivationActivity target, Object source) {
        View view;
        // The cast target for each view must match the widget type in the layout, or the
        // assignment throws ClassCastException.
        view = finder.findOptionalView(source, R.id.button_activation_ok);
        target.buttonOK = (CustomButton) view;
        view = finder.findOptionalView(source, R.id.button_activation_reset);
        target.buttonReset = (CustomButton) view;
        view = finder.findOptionalView(source, R.id.editText_activation_email);
        target.editTextEmail = (EditText) view;
        view = finder.findOptionalView(source, R.id.editText_activation_reenter_email);
        target.editTextReenterEmail = (EditText) view;
        view = finder.findOptionalView(source, R.id.spinner_activation_email_in_device);
        target.spinnerEmailInDevice = (Spinner) view;
        view = finder.findOptionalView(source, R.id.checkBox_activation_promo_opt_out);
        target.checkBoxPromotionOptOut = (CheckBox) view;
    }

    /**
     * Clears only the references held by the activity; the views themselves are not changed.
     */
    public static void reset(com.dortenor.tapandgo.activity.ActivationActivity target) {
        target.buttonOK = null;
        target.buttonReset = null;
        target.editTextEmail = null;
        target.editTextReenterEmail = null;
        target.spinnerEmailInDevice = null;
        target.checkBoxPromotionOptOut = null;
    }
}
