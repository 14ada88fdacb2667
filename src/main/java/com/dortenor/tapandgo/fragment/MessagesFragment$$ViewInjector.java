/*
 * Assigns MessagesFragment's list view and no-record text view from a source by resource id; reset
 * sets both back to null so the fragment keeps no views.
 */
package com.dortenor.tapandgo.fragment;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class MessagesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MessagesFragment target, Object source) {
    // The quoted field name is used in the error raised when the id is not found in the source.
    target.mListView = (ListView) finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mTextView = (TextView) finder.findRequiredView(source, R.id.textview_no_record, "field 'mTextView'");
  }

  public static void reset(MessagesFragment target) {
    target.mListView = null;
    target.mTextView = null;
  }
}
