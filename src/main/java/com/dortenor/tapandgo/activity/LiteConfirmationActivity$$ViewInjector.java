/*
 * Binds the confirmation screen's five view fields to views looked up by resource id, and clears
 * them again in reset. inject asks the ButterKnife Finder to resolve each id against the given
 * source and casts the view to the field's type. findRequiredView fails when an id cannot be found
 * in source, so the layout holding these ids must already be in place when inject runs.
 */
package com.dortenor.tapandgo.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class LiteConfirmationActivity$$ViewInjector
{
  /**
   * Each lookup passes a field description that ButterKnife uses in its error message when the
   * view is missing.
   */
  public static void inject ( ButterKnife.Finder finder, LiteConfirmationActivity target, Object source )
  {
    target.mobileTextview = (TextView) finder.findRequiredView(source, R.id.textview_mobile_number, "field 'mobileTextview'");
    target.nationalityTextview = (TextView) finder.findRequiredView(source, R.id.textview_nationality, "field 'nationalityTextview'");
    target.documentImageview = (ImageView) finder.findRequiredView(source, R.id.imageview_scan_document, "field 'documentImageview'");
    target.okButton = (CustomButton) finder.findRequiredView(source, R.id.button_ok, "field 'okButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
  }

  /**
   * Nulls exactly the fields that inject set, so the activity no longer holds references to those
   * views.
   */
  public static void reset ( LiteConfirmationActivity target )
  {
    target.mobileTextview = null;
    target.nationalityTextview = null;
    target.documentImageview = null;
    target.okButton = null;
    target.cancelButton = null;
  }
}
