/*
 * Butter Knife view binding for the ticket detail activity: inject looks up four widgets by layout
 * id in source through the finder and casts each to its field type, and reset sets the same four
 * fields back to null.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class WineAndDineTicketDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineTicketDetailActivity target, Object source) {
    // findRequiredView fails when the id is absent from source and names the field in its message;
    // a view of another widget type fails at the cast instead.
    target.ticketTypeTextview = (TextView) finder.findRequiredView(source, R.id.textview_ticket_type, "field 'ticketTypeTextview'");
    target.shareButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'shareButton'");
    target.tncButton = (Button) finder.findRequiredView(source, R.id.button_tnc_info, "field 'tncButton'");
    target.qrImageview = (ImageView) finder.findRequiredView(source, R.id.imageview_ticket_qr, "field 'qrImageview'");
  }

  public static void reset(com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineTicketDetailActivity target) {
    target.ticketTypeTextview = null;
    target.shareButton = null;
    target.tncButton = null;
    target.qrImageview = null;
  }
}
