/*
 * Binds SlaveAccountSetupActivity's four view fields to their layout views by resource id, and
 * unbinds them. findRequiredView looks each id up in source and fails with the quoted field name
 * when a view is missing. reset nulls the same four fields so the activity stops holding the
 * views.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * A view injector for {@link com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSetupActivity SlaveAccountSetupActivity}.
 *
 */
public class SlaveAccountSetupActivity$$ViewInjector {
  /**
   * source is whatever the finder searches, such as the activity itself. The casts assume the
   * layout declares matching widget types.
   */
  public static void inject(ButterKnife.Finder finder, final SlaveAccountSetupActivity target, Object source) {
    target.subAccountGridView = (GridView) finder.findRequiredView(source, R.id.gridview_sub_account_icon, "field 'subAccountGridView'");
    target.nicknameEdittext = (EditText) finder.findRequiredView(source, R.id.edittext_nickname, "field 'nicknameEdittext'");
    target.negativeButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'negativeButton'");
    target.positiveButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'positiveButton'");
  }

  public static void reset(SlaveAccountSetupActivity target) {
    target.subAccountGridView = null;
    target.nicknameEdittext = null;
    target.negativeButton = null;
    target.positiveButton = null;
  }
}
