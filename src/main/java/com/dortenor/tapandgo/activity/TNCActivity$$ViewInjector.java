/*
 * Binds the four views of the terms screen to TNCActivity fields by id through ButterKnife's
 * Finder, and reset sets those fields back to null.
 */
package com.dortenor.tapandgo.activity;

import android.webkit.WebView;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TNCActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TNCActivity target, Object source) {
    // findRequiredView fails with the quoted field name in its message if the id is absent from
    // source, so each of these ids must exist in the inflated layout.
    target.buttonAccept = (CustomButton) finder.findRequiredView(source, R.id.button_tnc_accept, "field 'buttonAccept'");
    target.buttonDecline = (CustomButton) finder.findRequiredView(source, R.id.button_tnc_decline, "field 'buttonDecline'");
    target.webView = (WebView) finder.findRequiredView(source, R.id.webView_tnc_tnc, "field 'webView'");
    target.checkBoxPIC = (CheckBox) finder.findRequiredView(source, R.id.checkbox_tnc_accept_pic, "field 'checkBoxPIC'");
  }

  public static void reset(TNCActivity target) {
    target.buttonAccept = null;
    target.buttonDecline = null;
    target.webView = null;
    target.checkBoxPIC = null;
  }
}
