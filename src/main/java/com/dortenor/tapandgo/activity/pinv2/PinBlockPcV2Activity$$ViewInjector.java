/*
 * Copies the two required views of a PIN-block layout into the activity's fields and clears them
 * again. inject looks each view up by id in the source and casts it to its field's type, and reset
 * sets both fields back to null.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class PinBlockPcV2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.pinv2.PinBlockPcV2Activity target, Object source) {
    View view;
    // The quoted field name is the description the lookup uses when the required view is not
    // found.
    view = finder.findRequiredView(source, R.id.block_sim_icon, "field 'imageViewResetPin'");
    target.imageViewResetPin = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewResetPin, "field 'textViewResetPin'");
    target.textViewResetPin = (TextView) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.pinv2.PinBlockPcV2Activity target) {
    target.imageViewResetPin = null;
    target.textViewResetPin = null;
  }
}
