/*
 * Binds the content text view and the positive button by id into PartnersPoLeungKukActivity
 * fields. inject casts each found view to its field type, and reset clears both fields to null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PartnersPoLeungKukActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PartnersPoLeungKukActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_content, "field 'contentTextview'");
    target.contentTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_btn_positive, "field 'nextButton'");
    target.nextButton = (CustomButton) view;
  }

  public static void reset(PartnersPoLeungKukActivity target) {
    target.contentTextview = null;
    target.nextButton = null;
  }
}
