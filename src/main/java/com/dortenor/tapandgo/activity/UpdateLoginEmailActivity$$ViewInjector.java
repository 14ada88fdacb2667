/*
 * Binds the activity's two email fields and its confirm and reset buttons from a view hierarchy.
 * inject looks up each required view by id through the ButterKnife finder and casts it into the
 * target's field. reset sets the same four fields back to null so the activity holds no view
 * references after unbinding.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class UpdateLoginEmailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateLoginEmailActivity target, Object source) {
    target.emailEdittext = (EditText) finder.findRequiredView(source, R.id.edittext_email, "field 'emailEdittext'");
    target.reenterEmailEdittext = (EditText) finder.findRequiredView(source, R.id.edittext_reenter_email, "field 'reenterEmailEdittext'");
    target.confirmButton = (CustomButton) finder.findRequiredView(source, R.id.button_confirm, "field 'confirmButton'");
    target.resetButton = (CustomButton) finder.findRequiredView(source, R.id.button_reset, "field 'resetButton'");
  }

  public static void reset(UpdateLoginEmailActivity target) {
    target.emailEdittext = null;
    target.reenterEmailEdittext = null;
    target.confirmButton = null;
    target.resetButton = null;
  }
}
