/*
 * Binds four views from the fragment's inflated layout into ParentalControlFragment's fields by
 * resource id, and clears them again. inject must run before the fragment touches those fields;
 * reset nulls them so the fragment holds no views after they are gone.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class ParentalControlFragment$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails when the id is absent and
   * names the quoted field in its message; the result is cast to the field's widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.parentalcontrol.ParentalControlFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_sub_account, "field 'subAccountListview'");
    target.subAccountListview = (ListView) view;
    view = finder.findRequiredView(source, R.id.scroll_view_new_master, "field 'newMasterScrollView'");
    target.newMasterScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.linear_layout_add_sub_accounts, "field 'addSlaveLinearLayoutButton'");
    target.addSlaveLinearLayoutButton = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linear_layout_accept_as_sub_accounts, "field 'acceptAsSlaveLinearLayoutButton'");
    target.acceptAsSlaveLinearLayoutButton = (LinearLayout) view;
  }

  /**
   * Nulls the same four fields that inject sets.
   */
  public static void reset(com.dortenor.tapandgo.activity.parentalcontrol.ParentalControlFragment target) {
    target.subAccountListview = null;
    target.newMasterScrollView = null;
    target.addSlaveLinearLayoutButton = null;
    target.acceptAsSlaveLinearLayoutButton = null;
  }
}
