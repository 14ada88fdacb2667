/*
 * Compound action bar that inflates its own layout into itself and keeps three child views for a
 * centre title and left and right image buttons. The one- and two-argument constructors pass
 * through to the three-argument one, so inflation and view lookup run once per instance. Each
 * setter checks its view for null first: the title setter then does nothing, and the button
 * methods log an error instead of throwing.
 */
package com.dortenor.tapandgo.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;

public class CustomActionBar extends LinearLayout {
	private TextView tvMiddleTitle;
	private ImageView ivLeftButton;
	private ImageView ivRightButton;
	
	public CustomActionBar(Context context) {
        this(context, null);
    }

	public CustomActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
    public CustomActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.action_bar_custom, this);
        // Must run after the inflate call above, because the views it looks up exist only once the
        // layout is attached to this bar.
        initView();
    }
    
    private void initView() {
    	tvMiddleTitle = (TextView) findViewById(R.id.tv_middle_txt);
    	ivLeftButton = (ImageView) findViewById(R.id.iv_left_image);
    	ivRightButton = (ImageView) findViewById(R.id.iv_right_image);
    }

    public void setMiddleTitle(CharSequence text) {
        if (tvMiddleTitle != null) {
        	tvMiddleTitle.setText(text);
        }
    }
    
    public void setLeftButtonListener(OnClickListener clickListener) {
    	if (ivLeftButton != null) {
    		ivLeftButton.setOnClickListener(clickListener);
    	} else {
    		Log.e("CustomActionBar", "ivLeftButton == null");
    	}
    }
    
    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the bar.
     */
    public void hideLeftImage() {
    	if (ivLeftButton != null) {
    		ivLeftButton.setVisibility(View.GONE);
    	} else {
    		Log.e("CustomActionBar", "ivLeftButton == null");
    	}
    }
    
    public void showLeftImage(int drawableId) {
    	if (ivLeftButton != null) {
    		// The image is set before the view is made visible, so a previously hidden button
    		// reappears already showing the new drawable.
    		ivLeftButton.setImageResource(drawableId);
    		ivLeftButton.setVisibility(View.VISIBLE);
    	} else {
    		Log.e("CustomActionBar", "ivLeftButton == null");
    	}
    }
    
    public void setRightButtonListener(OnClickListener clickListener) {
    	if (ivRightButton != null) {
    		ivRightButton.setOnClickListener(clickListener);
    	} else {
    		Log.e("CustomActionBar", "ivRightButton == null");
    	}
    }
    
    public void hideRightImage() {
    	if (ivRightButton != null) {
    		ivRightButton.setVisibility(View.GONE);
    	} else {
    		Log.e("CustomActionBar", "ivRightButton == null");
    	}
    }
    
    public void showRightImage(int drawableId) {
    	if (ivRightButton != null) {
    		ivRightButton.setImageResource(drawableId);
    		ivRightButton.setVisibility(View.VISIBLE);
    	} else {
    		Log.e("CustomActionBar", "ivRightButton == null");
    	}
    }
    
}
