/*
 * Binds WelcomeActivity's finish button, the two page indicator images and the pager by id in
 * inject, casting each to its field type; reset nulls the same four fields.
 */
package com.dortenor.tapandgo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class WelcomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.WelcomeActivity target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name, so every layout used
    // here needs all four ids.
    view = finder.findRequiredView(source, R.id.button_activity_welcome_finish, "field 'buttonCancel'");
    target.buttonCancel = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.welcome_page_0, "field 'page0'");
    target.page0 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.welcome_page_1, "field 'page1'");
    target.page1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pager_welcome_pages, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.WelcomeActivity target) {
    target.buttonCancel = null;
    target.page0 = null;
    target.page1 = null;
    target.mViewPager = null;
  }
}
