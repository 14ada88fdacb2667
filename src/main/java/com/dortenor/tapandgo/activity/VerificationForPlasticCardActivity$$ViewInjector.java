/*
 * Binds the seven view fields of the verification activity to views looked up by id in the given
 * source, and clears them again. inject casts each found view to its field's type, passing a field
 * description for the finder to report if the id is missing. reset nulls the same fields so the
 * activity stops holding its views.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class VerificationForPlasticCardActivity$$ViewInjector {
  /**
   * Each cast assumes the layout places exactly that widget type at the id, so changing a widget's
   * type in the layout means changing the matching field and cast here.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.VerificationForPlasticCardActivity target, Object source) {
    target.hkidEnteredImageview = (android.widget.ImageView) finder.findRequiredView(source, R.id.imageview_hkid_entered, "field 'hkidEnteredImageview'");
    target.qrcodeScannedImageview = (android.widget.ImageView) finder.findRequiredView(source, R.id.imageview_qrcode_scanned, "field 'qrcodeScannedImageview'");
    target.hkidEdittext = (android.widget.EditText) finder.findRequiredView(source, R.id.editText_verification_id, "field 'hkidEdittext'");
    target.hkidCheckDigitEdittext = (android.widget.EditText) finder.findRequiredView(source, R.id.editText_verification_id_checkdigit, "field 'hkidCheckDigitEdittext'");
    target.okButton = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
    target.cancelButton = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.qrcodeButton = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.button_qrcode_verification, "field 'qrcodeButton'");
  }

  /**
   * Nulls exactly the fields that inject sets, so the two methods must change together whenever a
   * bound view is added or removed.
   */
  public static void reset(com.dortenor.tapandgo.activity.VerificationForPlasticCardActivity target) {
    target.hkidEnteredImageview = null;
    target.qrcodeScannedImageview = null;
    target.hkidEdittext = null;
    target.hkidCheckDigitEdittext = null;
    target.okButton = null;
    target.cancelButton = null;
    target.qrcodeButton = null;
  }
}
