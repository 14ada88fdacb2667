/*
 * Binds the three views of AddBankAccountResultActivity by id into its package-visible fields, and
 * reset sets them back to null.
 */
package com.dortenor.tapandgo.activity.cashinout.addaccount;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class AddBankAccountResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AddBankAccountResultActivity target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails, naming the quoted field, when the id is absent from
    // the inflated layout, so the layout must be set before inject runs.
    view = finder.findRequiredView(source, R.id.tv_add_bank_account_result, "field 'tvResult'");
    // The cast throws ClassCastException if the view under that id is of another type.
    target.tvResult = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_add_bank_account_result_img, "field 'ivResult'");
    target.ivResult = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (Button) view;
  }

  public static void reset(AddBankAccountResultActivity target) {
    target.tvResult = null;
    target.ivResult = null;
    target.btnBack = null;
  }
}
