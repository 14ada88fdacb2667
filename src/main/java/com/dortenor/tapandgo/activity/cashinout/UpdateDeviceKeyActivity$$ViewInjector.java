/*
 * ButterKnife view binding: inject sets tvUpdateProgress from the required view
 * tv_update_progress_txt, failing if that view is absent, and reset clears the field again.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class UpdateDeviceKeyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateDeviceKeyActivity target, Object source) {

    target.tvUpdateProgress = (TextView) finder.findRequiredView(source, R.id.tv_update_progress_txt, "field 'tvUpdateProgress'");
  }

  public static void reset(UpdateDeviceKeyActivity target) {

    target.tvUpdateProgress = null;
  }
}
