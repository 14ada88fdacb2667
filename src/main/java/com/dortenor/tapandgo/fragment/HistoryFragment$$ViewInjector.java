/*
 * Binds the seven view fields of HistoryFragment to views found by id in the given source, and
 * clears them again. inject uses findRequiredView, so any missing id throws, and the quoted field
 * name appears in that error. reset sets every one of the same fields to null, so no view
 * references remain after the view is torn down.
 */
package com.dortenor.tapandgo.fragment;

import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

/**
 * A class used by ButterKnife to inject the views of HistoryFragment.
 */
public class HistoryFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final HistoryFragment target, Object source) {
        target.startDate = (TextView) finder.findRequiredView(source, R.id.textView_history_start_date, "field 'startDate'");
        target.endDate = (TextView) finder.findRequiredView(source, R.id.textView_history_end_date, "field 'endDate'");
        target.goButton = (TextView) finder.findRequiredView(source, R.id.button_history_go, "field 'goButton'");
        target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scroll_view_history, "field 'scrollView'");
        target.tb = (TableLayout) finder.findRequiredView(source, R.id.table_history_data, "field 'tb'");
        target.noRecordTextview = (TextView) finder.findRequiredView(source, R.id.textview_no_record, "field 'noRecordTextview'");
        target.listViewHistory = (ListView) finder.findRequiredView(source, R.id.list_view_history, "field 'listViewHistory'");
    }

    public static void reset(HistoryFragment target) {
        target.startDate = null;
        target.endDate = null;
        target.goButton = null;
        target.scrollView = null;
        target.tb = null;
        target.noRecordTextview = null;
        target.listViewHistory = null;
    }
}
