/*
 * Binds ActivationCompletionActivity's title text, content text and next button to views found in
 * the source by resource id. reset sets the same three fields back to null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class ActivationCompletionActivity$$ViewInjector {
  /**
   * findRequiredView is given the field description for its error text if the id is absent, and
   * each result is cast to the field's declared widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.ActivationCompletionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activation_completion_hint_title, "field 'textViewTitle'");
    target.textViewTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.activation_completion_hint_content, "field 'textViewContent'");
    target.textViewContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.button_next, "field 'nextButton'");
    target.nextButton = (com.dortenor.tapandgo.ui.custom.CustomButton) view;
  }

  /**
   * Clears the view references so the target no longer holds the views.
   */
  public static void reset(com.dortenor.tapandgo.activity.ActivationCompletionActivity target) {
    target.textViewTitle = null;
    target.textViewContent = null;
    target.nextButton = null;
  }
}
