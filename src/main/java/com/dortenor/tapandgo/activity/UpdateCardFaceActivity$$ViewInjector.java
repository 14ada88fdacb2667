package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

/**
 * Injector injects views for activity of class UpdateCardFaceActivity
 *
 * This class was created by ButterKnife
 * Do not edit.
 */
public class UpdateCardFaceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, UpdateCardFaceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview_card_face, "field 'cardGridView'");
    target.cardGridView = (GridView) view;
  }

  public static void reset(UpdateCardFaceActivity target) {
    target.cardGridView = null;
  }
}
