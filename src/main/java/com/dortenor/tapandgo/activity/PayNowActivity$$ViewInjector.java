/*
 * Binds the four views of PayNowActivity by resource ID. inject looks each ID up in source through
 * the ButterKnife finder and casts the view to the field's type. reset nulls the same four fields.
 * findRequiredView fails when an ID is absent, and the quoted field name identifies the field in
 * that failure.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PayNowActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.PayNowActivity target, Object source)
  {
    // One local is reused for every lookup; each result is cast to its field's type, so a view of
    // another type fails here with a cast error.
    View view;
    view = finder.findRequiredView(source, R.id.button_pay_now_cancel, "field 'btnCancel'");
    target.btnCancel = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.textView_pay_now_pan, "field 'textViewPAN'");
    target.textViewPAN = (TextView) view;
    view = finder.findRequiredView(source, R.id.countdown_progress_bar, "field 'progressBarCountDown'");
    target.progressBarCountDown = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.layout_pay_now, "field 'layoutPanNow'");
    target.layoutPanNow = (LinearLayout) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.PayNowActivity target)
  {
    target.btnCancel = null;
    target.textViewPAN = null;
    target.progressBarCountDown = null;
    target.layoutPanNow = null;
  }
}
