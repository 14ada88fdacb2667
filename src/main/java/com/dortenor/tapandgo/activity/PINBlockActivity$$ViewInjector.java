/*
 * Binds the reset-PIN icon and text views of PINBlockActivity to layout ids, and reset clears both
 * fields.
 */
package com.dortenor.tapandgo.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class PINBlockActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.PINBlockActivity target, Object source) {
    // findRequiredView fails with a message naming the field if the layout lacks either id.
    target.imageViewResetPin = (ImageView) finder.findRequiredView(source, R.id.block_sim_icon, "field 'imageViewResetPin'");
    target.textViewResetPin = (TextView) finder.findRequiredView(source, R.id.textViewResetPin, "field 'textViewResetPin'");
  }

  public static void reset(com.dortenor.tapandgo.activity.PINBlockActivity target) {
    target.imageViewResetPin = null;
    target.textViewResetPin = null;
  }
}
