package com.dortenor.tapandgo.fragment;

import android.os.Bundle;
import android.view.View;

import com.dortenor.tapandgo.module.TopUpPendingFragmentModule;

import dagger.ObjectGraph;

/**
 * The pending top-up page as a fragment; TopUpPendingActivity shows the same page as a screen.
 */
public class TopUpPendingFragment extends AbstractFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObjectGraph.create(new TopUpPendingFragmentModule(this.thisContext)).inject(this);
    }

    @Override
    public View setDialogViewContent(int dialogId) {
        return null;
    }
}
