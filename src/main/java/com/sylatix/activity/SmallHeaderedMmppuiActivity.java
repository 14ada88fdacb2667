/*
 * Base screen that shows a small card header. It fills in the security word, the card name and the
 * lock icon from the engine, then draws a status label and a rendered card image into the header
 * container. Subclasses supply the layout through initLayout and their own setup through
 * doOnCreateSmall, which runs after the header is filled. refreshCLD redraws the header on create,
 * on every resume, and whenever the engine calls onNeedRefresh or onCardUnlocked.
 */
package com.sylatix.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.views.CardDisplayable;
import com.sylatix.impl.android.tools.AndroidCLDRenderer;
import com.sylatix.widgets.FontTextView;
import com.sylatix.widgets.R;

public abstract class SmallHeaderedMmppuiActivity extends MmppuiActivity implements CardDisplayable {

	/**
	 * Lock icon. It is hidden when the application state reports no CHV support; otherwise each
	 * refresh swaps it between the locked and unlocked images.
	 */
	ImageView imageLockSmall;
	FontTextView text_card_status;
	
	protected abstract void doOnCreateSmall(Bundle savedInstanceState);
	
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// initLayout must run before any findViewById call, since it sets the content view that
		// the lookups search.
		initLayout();
		imageLockSmall = (ImageView) findViewById(R.id.image_lock_small);
		FontTextView info_card_name = (FontTextView) findViewById(R.id.info_card_name);
		text_card_status = (FontTextView) findViewById(R.id.card_status);
		
		MMPPV1Engine engine = getEngine();
		
		if (engine!=null) {
			FontTextView security_word = (FontTextView)findViewById(R.id.text_security_word);
			security_word.setText(getResources().getString(R.string.text_security_word)+":"+engine.getApplication().getSecurityWord());
			info_card_name.setText(engine.getName());
			getEngine().addFullAccountDetailsView(this);
			if (!engine.getApplication().getState().isCHVSupported()) {
				imageLockSmall.setVisibility(View.INVISIBLE);
			}
		}
		
		// The first render happens before doOnCreateSmall, so subclasses find the header already
		// drawn.
		refreshCLD();
		doOnCreateSmall(savedInstanceState);
	}

	protected abstract void initLayout();
	
	@Override
	public void onNeedRefresh() {
		// Engine callbacks may arrive off the main thread, and views may only be touched there, so
		// the redraw is posted to it.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				refreshCLD();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MMPPV1Engine engine = getEngine();
		if (engine!=null) {
			// The view registers again on each resume, then redraws so the header matches the
			// engine's current state.
			engine.addFullAccountDetailsView(this);
		}
		refreshCLD();
	}
	
	@Override
	public void onCardUnlocked() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				refreshCLD();
			}
		});
	}
	
	private void refreshCLD() {
		RelativeLayout imageview = (RelativeLayout) findViewById(R.id.image_card_small);
		MMPPV1Engine engine = getEngine();
		if (engine!=null) {
			imageview.setVisibility(View.VISIBLE);
			
			
			// Only states 0, 1 and 2 set the status label; any other value leaves the previous
			// text in place.
			int engineState = engine.getState(false); 
	        switch(engineState) { 
	        	case 0: // active
	        		if (getEngine().isCardDefault(false, false)) {
	        			text_card_status.setText("("+getResources().getString(R.string.card_state_default)+")");	
		        	} else {
		        		text_card_status.setText(getResources().getString(R.string.card_state_normal));
		        	}
	        		
	        		break;
	            case 1: // blocked
	            	text_card_status.setText("("+getResources().getString(R.string.card_state_blocked)+")");
	            	break;
	            case 2: // expired
	            	text_card_status.setText("("+getResources().getString(R.string.card_state_expired)+")");
	            	break;
	            default:
	            	break;
	        }
			
			
			if(engine.isCardInfoUnlocked()){
				imageLockSmall.setImageResource(R.drawable.ic_lock_small_alt);
			} else {
				imageLockSmall.setImageResource(R.drawable.ic_lock_small);
			}
	
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int density = dm.densityDpi;
			int resolution = dm.heightPixels;
			int reference = 800;
			int refHeight = 240;
			// Scales the integer resource by screen height over 800, then by 240 over density,
			// with integer division at each step. For example, a resource of 100 on a
			// 1600-pixel-high, 480 dpi screen gives (100*1600)/800 = 200, then 200*240/480 = 100.
			int height = ((getResources().getInteger(R.integer.small_card_height) * resolution) /  reference) * refHeight / density;
	
			resolution = dm.widthPixels;
			reference = 480;
			int refWidth = 240;
			// Width uses the same scaling, against 480 pixels of screen width.
			int width = ((getResources().getInteger(R.integer.small_card_width) * resolution) /  reference) * refWidth / density;
			ImageView image = AndroidCLDRenderer.renderImage(this, engine, true,
					width, height);
	
			// Clearing first keeps repeated refreshes from stacking rendered images in the
			// container.
			imageview.removeAllViews();
			imageview.addView(image);
		} else {
			// Without an engine the card area is hidden, while the status text and lock icon keep
			// whatever they held.
			imageview.setVisibility(View.INVISIBLE);
		}
	}	
}
