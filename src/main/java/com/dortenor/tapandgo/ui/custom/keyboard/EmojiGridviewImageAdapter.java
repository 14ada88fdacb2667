/*
 * Supplies the image cells for one emoji catalog grid, finding each drawable id from the catalog
 * number and the cell position by field name. The constructor resolves every id once into
 * imageResIds. After that, getView and getItem only index that array, and getItem hands the same
 * Integer to the grid's click handler.
 */
package com.dortenor.tapandgo.ui.custom.keyboard;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortenor.tapandgo.R;

import java.lang.reflect.Field;

public class EmojiGridviewImageAdapter extends BaseAdapter {
	private Context context;
	private int catalog;
	private int numberOfItems;
	/**
	 * Holds one entry per item, at the same length as getCount, so every grid position indexes it
	 * in range. An entry is null when no drawable field matched.
	 */
	private Integer[] imageResIds;
	
	public EmojiGridviewImageAdapter(Context context, int catalog, int numberOfItems) {
		this.context = context;
		this.catalog = catalog;
		this.numberOfItems = numberOfItems;
		initImageResIds();
	}
	
	@Override
	public int getCount() {
		return this.numberOfItems;
	}

	@Override
	public Object getItem(int position) {
		return imageResIds[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setAdjustViewBounds(true);
			imageView.setPadding(8, 8, 8, 8);
		} else {
			imageView = (ImageView) convertView;
		}
		
		// A clickable cell would take the touch itself, so the GridView's item click listener
		// would not fire.
		imageView.setClickable(false);
		
		// A null entry means no drawable was found, and that cell shows no image.
		if (imageResIds[position] != null) {
			imageView.setImageResource(imageResIds[position]);
		} else {
			imageView.setImageDrawable(null);
		}
		
		return imageView;
	}
	
	private void initImageResIds() {
		imageResIds = new Integer[numberOfItems];
	
		for (int i = 0; i < numberOfItems; i++) {
			imageResIds[i] = getEmojiIconResId(i);
		}
	}
	
	/**
	 * Builds the name "emoji_" followed by the catalog and the index, each padded to two digits.
	 * For example, catalog 3 and index 7 give "emoji_0307".
	 */
	private Integer getEmojiIconResId(int index) {
		String fieldName = "emoji_";
		fieldName += String.format("%02d", catalog);
		fieldName += String.format("%02d", index);
	
		// Get the id of the drawable resource from its shortname
		try {
			Field field = com.dortenor.tapandgo.R.drawable.class.getDeclaredField(fieldName);
			// The field is static, so the object passed to getInt is ignored and the constant's
			// value comes back.
			return field.getInt(field);
		} catch (NoSuchFieldException e) {
			Log.e("testing", "EmojiGridviewImageAdapter, no such icon");
		} catch (IllegalAccessException e) {
			Log.e("testing", "EmojiGridviewImageAdapter, illegal access file");
		}

		// Lookup failures are logged and end up here, which leaves a null entry for that position.
		return null;
	}
}
