/*
 * Binds the activity's four view fields to views found by id in source, and clears them again.
 * inject uses findRequiredView, so a missing id throws with the quoted field name in its message
 * instead of leaving a null field. reset sets all four back to null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class UpdateNationalityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.UpdateNationalityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_next, "field 'nextButton'");
    // The cast throws ClassCastException if the layout uses another view type for this id.
    target.nextButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
    target.cancelButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.spinner_nationality, "field 'nationalitySpinner'");
    target.nationalitySpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_nationality_display, "field 'nationalityDisplayTextview'");
    target.nationalityDisplayTextview = (TextView) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.UpdateNationalityActivity target) {
    target.nextButton = null;
    target.cancelButton = null;
    target.nationalitySpinner = null;
    target.nationalityDisplayTextview = null;
  }
}
