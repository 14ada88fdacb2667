/*
 * Feeds a grid one ImageView per drawable id, reusing recycled views where the grid offers them;
 * getCount is the array length and getView sets the image for each position.
 */
package com.dortenor.tapandgo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows one icon per drawable id, in the given order. Item and id are both the position.
 */
public class GridViewImageAdapter extends BaseAdapter {

    private Context context;
    private Integer[] imageResIds;

    public GridViewImageAdapter(Context context, Integer[] imageResIds) {
        this.context = context;
        this.imageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position, not the drawable id, so a click handler maps it back through
        // the array passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view already has its bounds and scale settings, so only a new view needs
        // them, while the image is set on every call.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(imageResIds[position]);
        return imageView;
    }
}
