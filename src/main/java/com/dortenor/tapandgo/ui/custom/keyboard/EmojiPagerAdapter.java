/*
 * Gives a FragmentPagerAdapter the caller's list of emoji grid fragments, one page per entry, with
 * the page count equal to the list size.
 */
package com.dortenor.tapandgo.ui.custom.keyboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per emoji catalogue, in the order given.
 */
public class EmojiPagerAdapter extends FragmentPagerAdapter {

    private List<EmojiGridFragment> fragments;

    public EmojiPagerAdapter(FragmentManager fragmentManager, List<EmojiGridFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the listed instance itself rather than a new one, so position must lie within
        // the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
