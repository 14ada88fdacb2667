/*
 * Binds the terms and policy buttons of a TermsAndPoliciesFragment to its fields by view id, and
 * clears both fields again on reset.
 */
package com.dortenor.tapandgo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TermsAndPoliciesFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent and names the field in its message, and each found
   * view is cast to CustomButton.
   */
  public static void inject(ButterKnife.Finder finder, final TermsAndPoliciesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_tnp_terms, "field 'buttonTerms'");
    target.buttonTerms = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_tnp_policy, "field 'buttonPolicy'");
    target.buttonPolicy = (CustomButton) view;
  }

  /**
   * Nulls both fields so the fragment keeps no references to the old views.
   */
  public static void reset(TermsAndPoliciesFragment target) {
    target.buttonTerms = null;
    target.buttonPolicy = null;
  }
}
