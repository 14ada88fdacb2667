/*
 * Binds seven view fields of SlaveHistoryActivity to views that ButterKnife's Finder looks up by
 * resource id in the given source. findRequiredView fails when an id is absent, and the quoted
 * field name goes into that message. reset sets the same seven fields back to null so the activity
 * stops holding the views.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class SlaveHistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SlaveHistoryActivity target, Object source) {
    target.startDate = (TextView) finder.findRequiredView(source, R.id.textView_history_start_date, "field 'startDate'");
    target.endDate = (TextView) finder.findRequiredView(source, R.id.textView_history_end_date, "field 'endDate'");
    target.goButton = (TextView) finder.findRequiredView(source, R.id.button_history_go, "field 'goButton'");
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scroll_view_history, "field 'scrollView'");
    target.tb = (TableLayout) finder.findRequiredView(source, R.id.table_history_data, "field 'tb'");
    target.noRecordTextview = (TextView) finder.findRequiredView(source, R.id.textview_no_record, "field 'noRecordTextview'");
    target.listViewHistory = (ListView) finder.findRequiredView(source, R.id.list_view_history, "field 'listViewHistory'");
  }

  public static void reset(SlaveHistoryActivity target) {
    target.startDate = null;
    target.endDate = null;
    target.goButton = null;
    target.scrollView = null;
    target.tb = null;
    target.noRecordTextview = null;
    target.listViewHistory = null;
  }
}
