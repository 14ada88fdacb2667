/*
 * Binds SlaveProfileActivity's icon grid and nickname field by resource id after the
 * AbstractSlaveSettingActivity views, and nulls them after the base fields in reset. Each field
 * name is passed to findRequiredView so that a missing view is reported by name.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class SlaveProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SlaveProfileActivity target, Object source) {
    AbstractSlaveSettingActivity$$ViewInjector.inject(finder, target, source);
    target.subAccountGridView = (GridView) finder.findRequiredView(source, R.id.gridview_sub_account_icon, "field 'subAccountGridView'");
    target.nicknameEdittext = (EditText) finder.findRequiredView(source, R.id.edittext_nickname, "field 'nicknameEdittext'");
  }

  public static void reset(SlaveProfileActivity target) {
    AbstractSlaveSettingActivity$$ViewInjector.reset(target);
    target.subAccountGridView = null;
    target.nicknameEdittext = null;
  }
}
