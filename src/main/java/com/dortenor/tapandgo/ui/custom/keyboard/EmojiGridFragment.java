/*
 * Shows one emoji catalog as a grid and passes taps on it to the host activity. newInstance stores
 * the catalog number in the arguments, and onCreateView reads it back, looks up how many icons
 * that catalog has, and hands both to EmojiGridviewImageAdapter, which supplies the drawable ids.
 * A tap sends the id at the tapped position to the activity, which must implement
 * OnEmojiconClickedListener and is held only between onAttach and onDetach.
 */
package com.dortenor.tapandgo.ui.custom.keyboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dortenor.tapandgo.R;

public class EmojiGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
	 */
	private OnEmojiconClickedListener onEmojiconClickedListener;
	
	public interface OnEmojiconClickedListener {
		public void onEmojiconClicked(int emojiResId);
	}
	
	/**
	 * The catalog number goes into the arguments bundle under "catalog", and onCreateView reads it
	 * back from there.
	 */
	public static EmojiGridFragment newInstance(int id) {
		EmojiGridFragment fragment = new EmojiGridFragment();
		Bundle args = new Bundle();
		args.putInt("catalog", id);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.emoji_grid, container, false);
		
		GridView grid = (GridView) view.findViewById(R.id.emoji_grid);
		// The adapter gets the application context. Its item count comes from
		// numberOfIconInCatalog, so a catalog number outside 0–11 gives an empty grid.
		grid.setAdapter(new EmojiGridviewImageAdapter(getActivity().getApplicationContext(), 
				getArguments().getInt("catalog"),
				numberOfIconInCatalog(getArguments().getInt("catalog"))));
		grid.setOnItemClickListener(this);
		
		return view;
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check runs at attach time, so a host activity without the callback fails at once
        // rather than on the first tap.
        if (!(activity instanceof OnEmojiconClickedListener)) {
            throw new IllegalArgumentException(activity+" must implement interface "
                    + OnEmojiconClickedListener.class.getSimpleName());
        }
        onEmojiconClickedListener = (OnEmojiconClickedListener) activity;
    }
	
    @Override
    public void onDetach() {
        onEmojiconClickedListener = null;
        super.onDetach();
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Taps that arrive after onDetach has cleared the listener are dropped.
    	if (onEmojiconClickedListener != null) {
    		onEmojiconClickedListener.onEmojiconClicked((Integer) parent.getItemAtPosition(position));
    	}
	}
    
    /**
     * Maps catalog numbers 0 to 11 to their integer resources, and any other number to 0. For
     * example, 4 reads emoji_number_of_emoji_in_catalog_4.
     */
    private int numberOfIconInCatalog(int catalogIndex) {
    	switch (catalogIndex) {
    	case 0:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_0);
    	case 1:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_1);
    	case 2:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_2);
    	case 3:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_3);
    	case 4:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_4);
    	case 5:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_5);
    	case 6:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_6);
    	case 7:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_7);
    	case 8:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_8);
    	case 9:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_9);
    	case 10:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_10);
    	case 11:
    		return getResources().getInteger(R.integer.emoji_number_of_emoji_in_catalog_11);
    	default:
    		return 0;
    	}
    }
}
