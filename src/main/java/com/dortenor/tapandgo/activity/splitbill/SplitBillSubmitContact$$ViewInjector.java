/*
 * Binds the five view fields of a SplitBillSubmitContact to views looked up by id through a
 * ButterKnife finder, and clears them again; inject must run before those fields are read.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SplitBillSubmitContact$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, and the string passed names the field for the finder's
   * message when the id is absent; each cast follows the declared field type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitContact target, Object source) {
    target.contactListview = (ListView) finder.findRequiredView(source, R.id.listview_contact, "field 'contactListview'");
    target.searchView = (SearchView) finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.nextButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'nextButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.selectedCounterTextview = (TextView) finder.findRequiredView(source, R.id.textview_selected_counter, "field 'selectedCounterTextview'");
  }

  /**
   * Sets the same five fields to null, releasing the references to the views.
   */
  public static void reset(com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitContact target) {
    target.contactListview = null;
    target.searchView = null;
    target.nextButton = null;
    target.cancelButton = null;
    target.selectedCounterTextview = null;
  }
}
