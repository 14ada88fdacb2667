/*
 * Binds the offer details layout's views onto the activity's fields and clears them again. inject
 * looks up each view by resource id through the ButterKnife finder, which searches whatever source
 * object it is given. It casts the view to the field's declared type and assigns it. A missing id
 * makes findRequiredView fail, with the quoted field name in the message. reset nulls the same
 * twelve fields, so the activity keeps no view references afterward.
 */
package com.dortenor.tapandgo.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class OfferDetailsActivity$$ViewInjector
{
  /**
   * Each cast assumes the layout declares that widget class under the id. A different class there
   * throws ClassCastException at the first assignment that does not match, and the later fields
   * are left unset.
   */
  public static void inject(ButterKnife.Finder finder, final OfferDetailsActivity target, Object source)
  {
    target.textViewTitle = ((TextView)finder.findRequiredView(source, R.id.textView_offer_title, "field 'textViewTitle'"));
    target.textViewDescription = ((TextView)finder.findRequiredView(source, R.id.textView_offer_description, "field 'textViewDescription'"));
    target.textViewDetail = ((TextView)finder.findRequiredView(source, R.id.textView_offer_detail, "field 'textViewDetail'"));
    target.merchantIconLinearLayout = ((LinearLayout)finder.findRequiredView(source, R.id.linearlayout_merchant_icon, "field 'merchantIconLinearLayout'"));
    target.imageViewMerchantImage = ((ImageView)finder.findRequiredView(source, R.id.imageView_offer_image, "field 'imageViewMerchantImage'"));
    target.barcodeLinearLayout = ((LinearLayout)finder.findRequiredView(source, R.id.linearlayout_barcode, "field 'barcodeLinearLayout'"));
    target.imageViewBarcode = ((ImageView)finder.findRequiredView(source, R.id.imageView_offer_barcode, "field 'imageViewBarcode'"));
    target.textViewExtraLink = ((TextView)finder.findRequiredView(source, R.id.textView_offer_extra_link, "field 'textViewExtraLink'"));
    target.textViewFooter = ((TextView)finder.findRequiredView(source, R.id.textView_offer_footer, "field 'textViewFooter'"));
    target.textViewTnc = ((TextView)finder.findRequiredView(source, R.id.textView_offer_tnc, "field 'textViewTnc'"));
    target.buttonTncInfo = ((Button)finder.findRequiredView(source, R.id.button_offer_tnc_info, "field 'buttonTncInfo'"));
    // buttonCancel is typed as the app's CustomButton, so button_cancel in the layout must be that
    // class or a subclass of it.
    target.buttonCancel = ((CustomButton)finder.findRequiredView(source, R.id.button_cancel, "field 'buttonCancel'"));
  }
  
  /**
   * Must null exactly the fields that inject sets. A view field added to one method needs the same
   * line in the other, or a stale view reference stays on the activity.
   */
  public static void reset(OfferDetailsActivity target)
  {
    target.textViewTitle = null;
    target.textViewDescription = null;
    target.textViewDetail = null;
    target.merchantIconLinearLayout = null;
    target.imageViewMerchantImage = null;
    target.barcodeLinearLayout = null;
    target.imageViewBarcode = null;
    target.textViewExtraLink = null;
    target.textViewFooter = null;
    target.textViewTnc = null;
    target.buttonTncInfo = null;
    target.buttonCancel = null;
  }
}
