/*
 * List adapter that shows one square, padded ImageView per drawable resource id and draws a
 * circular border behind the single selected position. Views are created once and reused through
 * convertView; every bind sets both the border and the image.
 */
package com.dortenor.tapandgo.ui.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortenor.tapandgo.R;

public class SimpleImageAdapter extends BaseAdapter {
	private Context context;
	private int imageSize;
	private int[] imageResId;
	/**
	 * -1 matches no position, since positions start at 0, so nothing is bordered until a selection
	 * is set.
	 */
	private int selectedPosition = -1;

	public SimpleImageAdapter(Context mContext, int[] imageResId, int imageSize) {
		this.context = mContext;
		this.imageResId = imageResId;
		this.imageSize = imageSize;
	}

	@Override
	public int getCount() {
		return imageResId.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the resource id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// imageSize is in pixels for both width and height; the padding below is 15 pixels on
			// each side.
			imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(15, 15, 15, 15);

		} else {
			imageView = (ImageView) convertView;
		}

		// The border is applied or cleared every time a view is bound, including a recycled
		// convertView.
		if (position == selectedPosition) {
			imageView.setBackgroundResource(R.drawable.border_circular);
		} else {
			// Resource 0 clears the background, removing a border left on a recycled view.
			imageView.setBackgroundResource(0);
		}

		imageView.setImageResource(imageResId[position]);
		return imageView;
	}

	public void setSelectedPosition(int position) {
		// Only changes state; visible views show the new border once they are bound again, for
		// example after notifyDataSetChanged.
		this.selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
}
