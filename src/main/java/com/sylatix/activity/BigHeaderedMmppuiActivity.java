/*
 * Base for screens topped by a large card header: it sets the layout, fills in the card name,
 * status text and lock icon, and renders the front and back card images into the ViewSpinner.
 * Subclasses supply the layout through initLayout and their own setup through doOnCreateBig, and
 * doOnCreate calls them in that order. The card is redrawn on create, on every resume and whenever
 * the engine signals a refresh or an unlock, and the signalled redraws are posted to the UI
 * thread.
 */
package com.sylatix.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.views.CardDisplayable;
import com.sylatix.impl.android.tools.AndroidCLDRenderer;
import com.sylatix.widgets.R;
import com.sylatix.widgets.ViewSpinner;

import java.util.ArrayList;

/**
 * The Class BigHeaderedMmppuiActivity.
 */
public abstract class BigHeaderedMmppuiActivity extends MmppuiActivity implements CardDisplayable {

	/** The image lock small. */
	ImageView imageLockSmall;

	/** The text name. */
	protected TextView text_name;

	/** The text card status. */
	protected TextView text_card_status;

	/** The card flipper. */
	ViewSpinner cardFlipper;

	/*
	 * (non-Javadoc)
	 * @see com.sylatix.activity.MmppuiActivity#doOnCreate(android.os.Bundle)
	 */

	@Override
	protected void doOnCreate(final Bundle savedInstanceState) {

		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Must run before the findViewById calls below, because they look up views in the layout
		// the subclass sets here.
		initLayout();

		text_name = (TextView) findViewById(R.id.card_name);
		text_card_status = (TextView) findViewById(R.id.card_status);
		cardFlipper = (ViewSpinner) findViewById(R.id.card_layout);
		imageLockSmall = (ImageView) findViewById(R.id.image_lock_small);

		final MMPPV1Engine engine = getEngine();

		// Without an engine, the name stays empty and the lock icon keeps the visibility set by
		// the layout.
		if (engine != null) {
			text_name.setText(engine.getName());
			if (!engine.getApplication().getState().isCHVSupported()) {
				imageLockSmall.setVisibility(View.INVISIBLE);
			}
		}

		refreshCLD();

		doOnCreateBig(savedInstanceState);
	}

	/**
	 * Inits the layout.
	 */
	protected abstract void initLayout();

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		final MMPPV1Engine engine = getEngine();
		if (engine != null) {
			// Re-registers this screen with the engine on every resume.
			engine.addFullAccountDetailsView(this);
		}

		refreshCLD();
	}

	/*
	 * (non-Javadoc)
	 * @see com.sylatix.engine.views.CardDisplayable#onNeedRefresh()
	 */
	@Override
	public void onNeedRefresh() {

		// The redraw is posted to the UI thread because this callback may arrive on another
		// thread, and views may only be changed on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				refreshCLD();

			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see com.sylatix.engine.views.CardDisplayable#onCardUnlocked()
	 */
	@Override
	public void onCardUnlocked() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				refreshCLD();

			}
		});
	}

	/**
	 * Refresh cld.
	 */
	private void refreshCLD() {
		if (this.getEngine() != null) {
			refreshCardState();

			final DisplayMetrics metrics = new DisplayMetrics();

			// Both sizes below use integer arithmetic, evaluated left to right. On a 480 by 800
			// screen at 240 dpi, each size equals its resource value. On a 720-pixel-wide screen
			// at 320 dpi, a width of 300 gives 300*720/480 = 450, then 450*240/320 = 337.
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Scale the card size to the screen size and density
			final int card_width = getResources().getInteger(R.integer.big_card_width)
					* metrics.widthPixels / 480 * 240 / metrics.densityDpi;
			final int card_height = getResources().getInteger(R.integer.big_card_height)
					* metrics.heightPixels / 800 * 240 / metrics.densityDpi;

			final ImageView frontImage = AndroidCLDRenderer.renderImage(this, getEngine(), true, card_width, card_height);
			final ImageView backImage = AndroidCLDRenderer.renderImage(this, getEngine(), false, card_width, card_height);

			final ArrayList<View> listCard = new ArrayList<View>();

			listCard.add(frontImage);
			// The back image may be null; in that case the spinner gets only the front image.
			if (null != backImage) {
				listCard.add(backImage);
			}

			cardFlipper.setViews(listCard);
		}
	}

	/**
	 * Inits the big components.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	protected abstract void doOnCreateBig(Bundle savedInstanceState);

	/**
	 * Refresh card state.
	 */
	protected void refreshCardState() {
		// Any state value other than 0, 1 or 2 leaves the status text unchanged. Only a normal,
		// non-default card shows its label without parentheses.
		switch (getEngine().getState(false)) {
			case 0: // normal
				if (getEngine().isCardDefault(false, false)) {
					text_card_status.setText("(" + getResources().getString(R.string.card_state_default) + ")");
				}
				else {
					text_card_status.setText(getResources().getString(R.string.card_state_normal));
				}
				break;

			case 1: // blocked
				text_card_status.setText("(" + getResources().getString(R.string.card_state_blocked) + ")");

				break;

			case 2: // expired
				text_card_status.setText("(" + getResources().getString(R.string.card_state_expired) + ")");

				break;

			default:
				break;
		}
		if (getEngine().isCardInfoUnlocked()) {

			imageLockSmall.setImageResource(R.drawable.ic_lock_small_alt);

		} else {
			imageLockSmall.setImageResource(R.drawable.ic_lock_small);
		}

	}
}
