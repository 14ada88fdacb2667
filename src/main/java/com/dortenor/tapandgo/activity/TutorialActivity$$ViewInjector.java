/*
 * Binds TutorialActivity's view fields to views looked up by resource id, and clears them again.
 * inject fills the two buttons, the five page-indicator images and the pager from source through
 * the finder. findRequiredView fails when an id is missing, and the quoted string names the field
 * for that failure. reset nulls the same eight fields, so both methods must change together when a
 * field is added.
 */
package com.dortenor.tapandgo.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TutorialActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TutorialActivity target, Object source) {
    target.buttonCancel = (CustomButton) finder.findRequiredView(source, R.id.button_activity_tutorial_finish, "field 'buttonCancel'");
    target.buttonSkip = (CustomButton) finder.findRequiredView(source, R.id.button_activity_tutorial_skip, "field 'buttonSkip'");
    target.tutorialPage0 = (ImageView) finder.findRequiredView(source, R.id.tutorial_page_0, "field 'tutorialPage0'");
    target.tutorialPage1 = (ImageView) finder.findRequiredView(source, R.id.tutorial_page_1, "field 'tutorialPage1'");
    target.tutorialPage2 = (ImageView) finder.findRequiredView(source, R.id.tutorial_page_2, "field 'tutorialPage2'");
    target.tutorialPage3 = (ImageView) finder.findRequiredView(source, R.id.tutorial_page_3, "field 'tutorialPage3'");
    target.tutorialPage4 = (ImageView) finder.findRequiredView(source, R.id.tutorial_page_4, "field 'tutorialPage4'");
    // The pager must be bound here because onCreate sets its adapter without a null check.
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.pager_tutorial_tutorial_pages, "field 'mViewPager'");
  }

  public static void reset(TutorialActivity target) {
    target.buttonCancel = null;
    target.buttonSkip = null;
    target.tutorialPage0 = null;
    target.tutorialPage1 = null;
    target.tutorialPage2 = null;
    target.tutorialPage3 = null;
    target.tutorialPage4 = null;
    target.mViewPager = null;
  }
}
