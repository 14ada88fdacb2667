/*
 * Waiting screen shown while a payment is pending. It shows the amount, registers with the engine
 * as the wait view and plays a fading wave animation. The engine drives updateCountDown, which
 * prints the remaining seconds and speeds the animation up as time runs out. Tapping the wave asks
 * the engine to reset its timer and restores the normal pace, and the back key cancels the payment
 * through the engine.
 */
package com.sylatix.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.views.TransactionWaitView;
import com.sylatix.widgets.AnimatedImageView;
import com.sylatix.widgets.FontTextView;
import com.sylatix.widgets.R;

public class WaitingActivity extends BigHeaderedMmppuiActivity  implements TransactionWaitView  {

	static final int TIMER_UNDEFINED = -1;

	FontTextView text_wait;
	
	private FontTextView text_countdown;
	AnimatedImageView animated_wave;
	
	public final static int WAVE_DURATION = 800;
	
	/**
	 * Set once fewer than ten seconds remain. It stops both speed-up branches from firing again
	 * until a tap clears it.
	 */
	boolean panicModeSet = false;
	
	/**
	 * Captured from the first countdown update and used as the reference for the halfway check.
	 */
	int originalTimerValue = TIMER_UNDEFINED;
	MMPPV1Engine engine;
	
	Animation fadeAnimation;	

	@Override
	public void doOnCreateBig(Bundle savedInstanceState) {
		
	
		text_wait = (FontTextView) findViewById(R.id.text_wait_place);
		text_countdown = (FontTextView) findViewById(R.id.text_countdown);

		engine = getEngine();
		
		FontTextView amount = (FontTextView)findViewById(R.id.text_transaction_amount);
		FontTextView place = (FontTextView)findViewById(R.id.text_wait_place);
		
		String engineAmount = engine.getTransactionInfo().getTransactionAmount();
		// With no amount, the layout's default amount and wait text stay. text_wait and place
		// point to the same view.
		if ((engineAmount!=null) && (!engineAmount.equals(""))) {
			amount.setText(engine.getTransactionInfo().getTransactionAmount());
			place.setText(R.string.text_place_phone_tap);
		}
		animated_wave = (AnimatedImageView) findViewById(R.id.animated_wave);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		opts.inDensity = dm.densityDpi;
		opts.inTargetDensity = dm.densityDpi;
		Bitmap.Config preferredConfig = Bitmap.Config.ARGB_8888;
		
		
		engine.registerWaitView(this);
		engine.addFullAccountDetailsView(this);
		
		animated_wave.setImageResource(R.drawable.wave_time_04);
		
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
        fadeAnimation.setDuration(WAVE_DURATION);
        animated_wave.startAnimation(fadeAnimation);
			
		animated_wave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap gives more time: it clears panic mode and returns the fade to its normal
				// 800 ms.
				engine.resetCurrentTimer();
				panicModeSet=false;
				fadeAnimation.setDuration(WAVE_DURATION);
				animated_wave.setAnimation(fadeAnimation);
				animated_wave.startAnimation(fadeAnimation);
			}
		});
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		
		// super is not called, so the activity is not finished here; it stays open until
		// finishView is called.
		animated_wave.stopAnimation();
		engine.cancelPayement(this);
	}

	@Override
	public void updateCountDown(final int timerValue) {

		// Calls from other threads are re-posted to the main thread. The code below therefore runs
		// there, and each later runOnUiThread body executes at once, in order.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateCountDown(timerValue);
				}
			});
			return;
		}

		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				text_countdown.setText(timerValue + " s");
			}
		});

		if (originalTimerValue == TIMER_UNDEFINED)
			originalTimerValue = timerValue;
		
			// Below half of the first value, and before panic mode, this branch runs on every
			// tick. For example, starting at 30, a value of 14 sets the delay to 14*10+100 = 240
			// and the fade to 500 ms.
			if ((timerValue < originalTimerValue / 2) && !panicModeSet) {
				animated_wave.setDelay((timerValue*10)+100);
			
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						fadeAnimation.setDuration(500);
						animated_wave.setAnimation(fadeAnimation);
						animated_wave.startAnimation(fadeAnimation);
						text_wait.setText(R.string.text_press_more_time);
					}
				});
		}
		//Last seconds
		if (timerValue < 10 && !panicModeSet) {
			// set the panic mode
			panicModeSet = true;
			// When both branches fire on the same tick, this one runs second, so the 100 ms fade
			// is the one that remains.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fadeAnimation.setDuration(100);
					animated_wave.setAnimation(fadeAnimation);
					animated_wave.startAnimation(fadeAnimation);
				}
			});
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_wait);
	}

	@Override
	public void finishView() {
		finish();
	}
	
}
