/*
 * Text view whose typeface comes from a font asset path, taken from the fontname attribute or else
 * from the default font string resource. Loaded typefaces are kept in a static map keyed by path,
 * shared by every instance, so each asset is read once per process. In edit mode, such as a layout
 * preview, no font is set.
 */
package com.sylatix.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Hashtable;

public class FontTextView extends TextView {
	/**
	 * Never cleared, so every typeface loaded stays in memory for the process.
	 */
	private static Hashtable<String, Typeface> fonts = new Hashtable<String, Typeface>();
	private final Context context;

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		if (!isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.FontTextView);
			String fontName = typedArray
					.getString(R.styleable.FontTextView_fontname);
			// The name is read before recycling, since the array may not be used afterward.
			typedArray.recycle();
			if (fontName != null) {
				setTypeface(getFont(fontName));
			} else {
				setTypeface(getFont(context.getResources()
						.getString(R.string.font)));
			}
		}
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (!isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.FontTextView);
			String fontName = typedArray
					.getString(R.styleable.FontTextView_fontname);
			typedArray.recycle();
			if (fontName != null) {
				setTypeface(getFont(fontName));
			} else {
				setTypeface(getFont(context.getResources()
						.getString(R.string.font)));
			}
		}
	}

	public FontTextView(Context context) {
		super(context);
		this.context = context;
		if (!isInEditMode()) {
			// With no attributes, the default font resource is used.
			setTypeface(getFont(context.getResources()
					.getString(R.string.font)));
		}
	}

	/**
	 * Returns the cached typeface or loads it from assets on a miss, then stores it under the same
	 * path.
	 */
	private Typeface getFont(String fontName) {
		Typeface typeface = fonts.get(fontName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), fontName);
			fonts.put(fontName, typeface);
		}
		return typeface;
	}
}
