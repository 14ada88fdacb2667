/*
 * Fills the image field and the text field of the Vc PIN-block activity from the given source by
 * their ids, casting each view to its field's type. reset nulls both fields so the activity stops
 * holding the views.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class PinBlockVcV2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.pinv2.PinBlockVcV2Activity target, Object source) {
    View view;
    // The field name in quotes is the description the lookup reports if this id has no view.
    view = finder.findRequiredView(source, R.id.block_sim_icon, "field 'imageViewResetPin'");
    target.imageViewResetPin = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewResetPin, "field 'textViewResetPin'");
    target.textViewResetPin = (TextView) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.pinv2.PinBlockVcV2Activity target) {
    target.imageViewResetPin = null;
    target.textViewResetPin = null;
  }
}
