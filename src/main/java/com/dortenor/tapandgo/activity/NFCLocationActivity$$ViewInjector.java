/*
 * Binds NFCLocationActivity's two view fields to views in the inflated layout, and reset clears
 * them again.
 */
package com.dortenor.tapandgo.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class NFCLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.NFCLocationActivity target, Object source) {
    // findRequiredView fails with a message naming the field when the id is absent, so a layout
    // without either view cannot leave a silent null.
    target.nfcImage = (ImageView) finder.findRequiredView(source, R.id.nfc_location_image, "field 'nfcImage'");
    target.nfcPosNotFoundTextview = (TextView) finder.findRequiredView(source, R.id.nfc_position_url_not_found_textview, "field 'nfcPosNotFoundTextview'");
  }

  /**
   * Nulling the fields lets the activity drop its references to the views once the layout is torn
   * down.
   */
  public static void reset(com.dortenor.tapandgo.activity.NFCLocationActivity target) {
    target.nfcImage = null;
    target.nfcPosNotFoundTextview = null;
  }
}
