/*
 * Binds four views of ReadyToScanDocumentForActivationActivity from a layout source into its
 * fields, and sets them back to null in reset.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class ReadyToScanDocumentForActivationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReadyToScanDocumentForActivationActivity target, Object source) {
    View view;
    // Next and cancel are required: findRequiredView receives the field description to use in its
    // error if the id is missing.
    view = finder.findRequiredView(source, R.id.button_next, "field 'nextButton'");
    target.nextButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
    target.cancelButton = (CustomButton) view;
    // The spinner and the display text are optional lookups, so these fields can end up null.
    view = finder.findOptionalView(source, R.id.spinner_nationality);
    target.nationalitySpinner = (Spinner) view;
    view = finder.findOptionalView(source, R.id.textview_nationality_display);
    target.nationalityDisplayTextview = (TextView) view;
  }

  public static void reset(ReadyToScanDocumentForActivationActivity target) {
    target.nextButton = null;
    target.cancelButton = null;
    target.nationalitySpinner = null;
    target.nationalityDisplayTextview = null;
  }
}
