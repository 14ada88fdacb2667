/*
 * Binds the activity's ten view fields to views in its layout and clears them again. inject
 * resolves each field by its resource id through the finder from source and casts it to the
 * field's declared type. reset sets the same ten fields to null, so the two methods must stay in
 * step whenever a view field is added to or removed from the activity.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class WineAndDineTicketShareActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from source, so a layout missing any of these ids
   * fails here rather than leaving a null field; the quoted text names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final WineAndDineTicketShareActivity target, Object source) {
    target.ticketTypeTextview = (TextView) finder.findRequiredView(source, R.id.textview_ticket_type, "field 'ticketTypeTextview'");
    target.enterEmailLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.linearlayout_enter_email, "field 'enterEmailLinearLayout'");
    target.sentInfoLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.linearlayout_sent_info, "field 'sentInfoLinearLayout'");
    target.sentTimeTextview = (TextView) finder.findRequiredView(source, R.id.textview_sent_time, "field 'sentTimeTextview'");
    target.sentToTextview = (TextView) finder.findRequiredView(source, R.id.textview_sent_to, "field 'sentToTextview'");
    target.emailEdittext = (EditText) finder.findRequiredView(source, R.id.edittext_target_email, "field 'emailEdittext'");
    // Both dialog buttons are cast to CustomButton, so the views behind ui_btn_positive and
    // ui_btn_negative in this layout must be of that type or the cast throws ClassCastException.
    target.sendButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'sendButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.tncButton = (Button) finder.findRequiredView(source, R.id.button_tnc_info, "field 'tncButton'");
    target.qrImageview = (ImageView) finder.findRequiredView(source, R.id.imageview_ticket_qr, "field 'qrImageview'");
  }

  /**
   * After this call any of these fields read by the activity is null, so nothing may touch the
   * views until inject runs again.
   */
  public static void reset(WineAndDineTicketShareActivity target) {
    target.ticketTypeTextview = null;
    target.enterEmailLinearLayout = null;
    target.sentInfoLinearLayout = null;
    target.sentTimeTextview = null;
    target.sentToTextview = null;
    target.emailEdittext = null;
    target.sendButton = null;
    target.cancelButton = null;
    target.tncButton = null;
    target.qrImageview = null;
  }
}
