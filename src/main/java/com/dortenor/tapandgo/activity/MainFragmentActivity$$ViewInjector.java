/*
 * Binds the activity's three drawer views from the source by resource id and casts each to its
 * field's type; findRequiredView fails, naming the quoted field, when an id is missing. reset
 * nulls the same three fields so the activity stops holding those views.
 */
package com.dortenor.tapandgo.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class MainFragmentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainFragmentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'leftDrawer'");
    target.leftDrawer = (ListView) view;
    view = finder.findRequiredView(source, R.id.drawer_container, "field 'drawerContainer'");
    target.drawerContainer = (LinearLayout) view;
  }

  public static void reset(MainFragmentActivity target) {
    target.drawerLayout = null;
    target.leftDrawer = null;
    target.drawerContainer = null;
  }
}
