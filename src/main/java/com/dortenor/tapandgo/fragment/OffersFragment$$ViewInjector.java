/*
 * Butter Knife view binder: inject finds the required view listview_offer in source and stores it
 * as the fragment's offersListView, and reset clears that reference.
 */
package com.dortenor.tapandgo.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class OffersFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.fragment.OffersFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview_offer, "field 'offersListView'");
        target.offersListView = (ListView) view;
    }

    public static void reset(com.dortenor.tapandgo.fragment.OffersFragment target) {
        target.offersListView = null;
    }
}
