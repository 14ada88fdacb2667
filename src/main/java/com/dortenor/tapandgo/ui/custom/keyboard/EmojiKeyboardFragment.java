/*
 * Shows an emoji keyboard as a dialog pinned to the bottom of the screen, with a ViewPager of
 * catalog grids and a row of tab icons. onCreateView builds one EmojiGridFragment per entry of
 * catalogIndex and wires each tab to switch to its page. It then clicks the first tab.
 * onPageSelected keeps the highlighted tab and its selected or unselected icon in step with the
 * pager. The host activity must implement EmojiGridFragment.OnEmojiconClickedListener; the exit
 * control reports through it and then closes the dialog. onStart sizes the window to the keyboard
 * height.
 */
package com.dortenor.tapandgo.ui.custom.keyboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dortenor.tapandgo.R;

import java.lang.reflect.Field;
import java.util.Arrays;

public class EmojiKeyboardFragment extends DialogFragment implements ViewPager.OnPageChangeListener {

	/**
	 * Starts at -1 so that the first call to onPageSelected, even for page 0, is not skipped as a
	 * repeat.
	 */
	private int emojiTabLastSelectedIndex = -1;
	private View[] tabs;
	
	private int numberOfCatalog;
	
	private EmojiGridFragment.OnEmojiconClickedListener onEmojiconClickedListener;
	
	/**
	 * Entry i is the catalog shown on page i and by tabs[i], so the grid list and the tab icon
	 * lookups below depend on this order.
	 */
	private final int catalogIndex[] = {3, 4, 5, 6, 7, 8, 9, 10, 11};		//Forget about first 3 catalog
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.emoji_keyboard, container, false);
		final ViewPager pager = (ViewPager) view.findViewById(R.id.emoji_pager);
		
		// numberOfCatalog sizes tabs and caps the page positions that onPageSelected accepts.
		this.numberOfCatalog = getResources().getInteger(R.integer.emoji_number_of_catalog);
		this.tabs = new View[numberOfCatalog];
		
		Log.d("testing", "EmojiKeyboardFragment, numberOfCatalog: " + numberOfCatalog);
		
		// The grids are children of this fragment, so they use getChildFragmentManager. Their
		// order follows catalogIndex, so page i shows catalog catalogIndex[i].
		pager.setAdapter(new EmojiPagerAdapter(getChildFragmentManager(),
				Arrays.asList(
						EmojiGridFragment.newInstance(catalogIndex[0]),
						EmojiGridFragment.newInstance(catalogIndex[1]),
						EmojiGridFragment.newInstance(catalogIndex[2]),
						EmojiGridFragment.newInstance(catalogIndex[3]),
						EmojiGridFragment.newInstance(catalogIndex[4]),
						EmojiGridFragment.newInstance(catalogIndex[5]),
						EmojiGridFragment.newInstance(catalogIndex[6]),
						EmojiGridFragment.newInstance(catalogIndex[7]),
						EmojiGridFragment.newInstance(catalogIndex[8])
						)));
		pager.setOnPageChangeListener(this);
		
		this.tabs[0] = view.findViewById(R.id.emoji_catalog_3);
		this.tabs[1] = view.findViewById(R.id.emoji_catalog_4);
		this.tabs[2] = view.findViewById(R.id.emoji_catalog_5);
		this.tabs[3] = view.findViewById(R.id.emoji_catalog_6);
		this.tabs[4] = view.findViewById(R.id.emoji_catalog_7);
		this.tabs[5] = view.findViewById(R.id.emoji_catalog_8);
		this.tabs[6] = view.findViewById(R.id.emoji_catalog_9);
		this.tabs[7] = view.findViewById(R.id.emoji_catalog_10);
		this.tabs[8] = view.findViewById(R.id.emoji_catalog_11);
		
		view.findViewById(R.id.emoji_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onEmojiconClickedListener != null) {
					// The exit control reports this fixed drawable id through the same callback
					// the grids use, and then closes the dialog.
					onEmojiconClickedListener.onEmojiconClicked(R.drawable.emoji_9999);
				}
				
				EmojiKeyboardFragment.this.dismiss();
			}
		});
		Log.d("testing", "EmojiKeyboardFragment, start set Onclick");
		for (int index = 0; index < tabs.length; index++) {
			final int position = index;
			
			tabs[index].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					// This updates the highlight directly, because setCurrentItem may not raise a
					// page change when the pager is already on that page. When it does raise one,
					// the repeat check in onPageSelected makes the second call return early.
					onPageSelected(position);
					pager.setCurrentItem(position);
					for(int counter = 1; counter < tabs.length; counter++) {
						if (position != counter) {
							((ImageView)tabs[counter]).setImageResource(
									getEmojiCatalogIconResId(catalogIndex[counter], "unselected"));
						} else {
							((ImageView)tabs[counter]).setImageResource(
									getEmojiCatalogIconResId(catalogIndex[counter], "selected"));
						}
					}
				}
			});
		}
		
		Log.d("testing", "EmojiKeyboardFragment, end set Onclick");
		// Runs after all tab listeners are set, so that page 0 and its tab start out selected.
		tabs[0].performClick();
		
		// request to remove the title bar of dialog
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The title feature has to be requested before the dialog's content is set, which happens
		// after onCreateView returns.
		getDialog().setCanceledOnTouchOutside(true);
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		// The style has to be set before the dialog is built, and the dialog is built after
		// onCreate.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
		super.onCreate(bundle);
	}
	
	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		int keyboardHeight = (int) getResources().getDimension(R.dimen.keyboard_height);
		
		Window window = getDialog().getWindow();
		
		//Remove whole window dimming
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = keyboardHeight;
		// The window fills the width and has the fixed keyboard height, anchored to the bottom
		// left.
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		params.dimAmount = 0.0f;
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(params);
		window.setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.d("testing", "EmojiKeyboardFragment, onPageScrolled");
	}
	
	@Override
	public void onPageSelected(int position) {
		Log.d("testing", "EmojiKeyboardFragment, onPageSelected");
		// A repeated selection of the same page leaves the tab state unchanged.
		if (emojiTabLastSelectedIndex == position) {
			return;
		}
		
		// A position at or beyond the catalog count closes the dialog instead of selecting a tab.
		if (position >= numberOfCatalog) {
			dismiss();
			return;
		}
		
		// The range check covers the starting value of -1, when no tab has been selected yet.
		if (emojiTabLastSelectedIndex >= 0 && emojiTabLastSelectedIndex < tabs.length) {
			tabs[emojiTabLastSelectedIndex].setSelected(false);
		}
		
		tabs[position].setSelected(true);
		emojiTabLastSelectedIndex = position;
		
		// Every tab icon is refreshed from its selected flag. For example, selecting position 2
		// shows "selected" for catalog 5 and "unselected" for all the others.
		for (int index = 0; index < tabs.length; index++ ) {
			if (tabs[index].isSelected()) {
				((ImageView)tabs[index]).setImageResource(
						getEmojiCatalogIconResId(
								catalogIndex[index], "selected"));
			} else {
				((ImageView)tabs[index]).setImageResource(
						getEmojiCatalogIconResId(catalogIndex[index], "unselected"));
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		Log.d("testing", "EmojiKeyboardFragment, onPageScrollStateChanged");
	}
	
	/**
	 * Builds names such as "emoji_catalog_05_selected" for catalog 5 and the state "selected". It
	 * returns null if no such drawable field exists.
	 */
	private Integer getEmojiCatalogIconResId(int index, String state) {
		String fieldName = "emoji_catalog_";
		fieldName += String.format("%02d", index);
		fieldName += "_" + state;
	
		// Get the id of the drawable resource from its shortname
		try {
			Field field = com.dortenor.tapandgo.R.drawable.class.getDeclaredField(fieldName);
			return field.getInt(field);
		} catch (NoSuchFieldException e) {
			Log.e("testing", "EmojiGridviewImageAdapter, no such icon");
		} catch (IllegalAccessException e) {
			Log.e("testing", "EmojiGridviewImageAdapter, illegal access file");
		}

		return null;
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof EmojiGridFragment.OnEmojiconClickedListener)) {
            throw new IllegalArgumentException(activity+" must implement interface "
                    + EmojiGridFragment.OnEmojiconClickedListener.class.getSimpleName());
        }
        onEmojiconClickedListener = (EmojiGridFragment.OnEmojiconClickedListener) activity;
    }

    @Override
    public void onDetach() {
    	// Cleared so that the exit control stops calling the activity once this fragment is
    	// detached.
    	onEmojiconClickedListener = null;
    	super.onDetach();
    }
}
