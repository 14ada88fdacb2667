/*
 * Binds the bank ListView by id into TopUpApplyActivity, and reset sets it back to null.
 */
package com.dortenor.tapandgo.activity;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class TopUpApplyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TopUpApplyActivity target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, R.id.bank_lv, "field 'listView'");
  }

  public static void reset(TopUpApplyActivity target) {
    target.listView = null;
  }
}
