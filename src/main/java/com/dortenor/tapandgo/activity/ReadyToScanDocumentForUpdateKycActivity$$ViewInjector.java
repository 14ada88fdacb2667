/*
 * Binds the required next button of ReadyToScanDocumentForUpdateKycActivity from the layout
 * source, failing if the id is missing, and sets it back to null in reset.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class ReadyToScanDocumentForUpdateKycActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReadyToScanDocumentForUpdateKycActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_next, "field 'nextButton'");
    target.nextButton = (CustomButton) view;
  }

  public static void reset(ReadyToScanDocumentForUpdateKycActivity target) {
    target.nextButton = null;
  }
}
