/*
 * Binds and clears the progress bar of MPPPersoActivity. inject looks up the progress bar id
 * through the ButterKnife finder, which requires the view to exist, and casts it to ProgressBar;
 * reset sets the field back to null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class MPPPersoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.MPPPersoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar_mpp_perso_progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.MPPPersoActivity target) {
    target.progressBar = null;
  }
}
