/*
 * Binds the result text, result image and back button of DeleteBankAccountResultActivity by
 * resource ID through findRequiredView, which fails when a view is absent from the layout. reset
 * sets all three fields back to null so the activity no longer holds them.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class DeleteBankAccountResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DeleteBankAccountResultActivity target, Object source) {
    target.tvResult = (TextView) finder.findRequiredView(source, R.id.tv_add_bank_account_result, "field 'tvResult'");
    target.ivResult = (ImageView) finder.findRequiredView(source, R.id.iv_add_bank_account_result_img, "field 'ivResult'");
    target.btnBack = (Button) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
  }

  public static void reset(DeleteBankAccountResultActivity target) {
    target.tvResult = null;
    target.ivResult = null;
    target.btnBack = null;
  }
}
