/*
 * Fills SendOnlineActivity's package-visible view fields from their layout ids and clears them
 * again. inject looks up each id in source through the given finder. Because findRequiredView is
 * used, a missing id is reported with the field name passed as the last argument. The views must
 * already be in source, so the layout has to be set before inject runs. reset nulls every field
 * that inject sets, so the activity no longer holds the views.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SendOnlineActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final SendOnlineActivity target, Object source) {
    // The last argument names the field in the error raised when the id is missing from the
    // layout.
    target.tagRecent = (TextView) finder.findRequiredView(source, R.id.send_online_recent, "field 'tagRecent'");
    target.tagContact = (TextView) finder.findRequiredView(source, R.id.send_online_contact, "field 'tagContact'");
    target.tagMobile = (TextView) finder.findRequiredView(source, R.id.send_online_mobile, "field 'tagMobile'");
    target.list = (ListView) finder.findRequiredView(source, R.id.send_online_list, "field 'list'");
    target.mobileDetail = (LinearLayout) finder.findRequiredView(source, R.id.send_online_mobile_detail, "field 'mobileDetail'");
    target.countryCodeDisplayTextview = (TextView) finder.findRequiredView(source, R.id.textview_country_code_display, "field 'countryCodeDisplayTextview'");
    target.mobileNumEt = (EditText) finder.findRequiredView(source, R.id.send_online_mobile_number, "field 'mobileNumEt'");
    target.mobileReNumEt = (EditText) finder.findRequiredView(source, R.id.send_online_mobile_re_number, "field 'mobileReNumEt'");
    target.mobileNextButton = (CustomButton) finder.findRequiredView(source, R.id.send_online_mobile_next_button, "field 'mobileNextButton'");
  }

  /**
   * Drops each view reference set by inject; the fields can't be used again until inject runs.
   */
  public static void reset(SendOnlineActivity target) {
    target.tagRecent = null;
    target.tagContact = null;
    target.tagMobile = null;
    target.list = null;
    target.mobileDetail = null;
    target.countryCodeDisplayTextview = null;
    target.mobileNumEt = null;
    target.mobileReNumEt = null;
    target.mobileNextButton = null;
  }
}
