package com.sylatix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.sylatix.widgets.animation.Rotate3dAnimation;

import java.util.List;

/**
 * Shows one child view at a time and flips to the next with a two-phase 3D rotation when clicked.
 */
public class ViewSpinner extends FrameLayout implements View.OnClickListener {
	public interface OnSpinListener {
		public void onSpin(View view, int index);
	}

	/**
	 * 
	 * Swaps to the next view once the first half of the rotation ends
	 * 
	 */
	private final class DisplayNextView implements Animation.AnimationListener {

		public void onAnimationEnd(Animation animation) {
			// The swap is posted rather than done inside the animation callback.
			post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		public void run() {
			final float centerX = getWidth() / 2.0f;
			final float centerY = getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// The next index is computed before currentIndex changes, so the old view can still be
			// hidden.
			int next = nextIndex();
			synchronized (this) {
				views.get(currentIndex).setVisibility(View.GONE);
				views.get(next).setVisibility(View.VISIBLE);
				views.get(next).requestFocus();
			}
			currentIndex = next;
			// The second half turns the new view in from -90 to 0 degrees. Together with the first
			// half, a full flip takes about 400 ms.
			rotation = new Rotate3dAnimation(-90, 0, centerX, centerY,
					310.0f, false);

			rotation.setDuration(200);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			rotation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (spinListener != null) {
						spinListener.onSpin(views.get(currentIndex),
								currentIndex);
					}
					// Clearing the flag only after the second half ends blocks any new spin during
					// the whole flip.
					flipping = false;
				}
			});

			startAnimation(rotation);
		}
	}

	private List<View> views = null;
	private int currentIndex = 0;
	private volatile boolean flipping = false;
	private OnSpinListener spinListener = null;
	private boolean spinEnabled;

	public ViewSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
		this.setOnClickListener(this);
		this.spinEnabled = true;
	}

	public boolean isSpinEnabled() {
		return spinEnabled;
	}

	public void setSpinEnabled(boolean spinEnabled) {
		this.spinEnabled = spinEnabled;
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	public void onClick(View v) {
		if (spinEnabled) {
			spin();
		}
	}

	/**
	 * Trigger the spin animation if there are multiple views attached
	 */
	public void spin() {
		// Ignored while a flip is running. With fewer than two views, there is nothing to spin to.
		if (flipping)
			return;
		if (views != null && views.size() > 1) {
			flipping = true;
			applyRotation(0, 90);
		}
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(float start, float end) {
		final float centerX = getWidth() / 2.0f;
		final float centerY = getHeight() / 2.0f;

		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(200);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		startAnimation(rotation);
	}

	private int nextIndex() {
		// Wraps around. With 3 views, index 2 moves to 0.
		return (currentIndex + 1) % views.size();
	}

	/**
	 * Set the available views to spin between
	 * 
	 * @param newViews
	 *            the list of views as a List<View>
	 */
	public synchronized void setViews(List<View> newViews) {
		// The list is kept by reference and its views become the only children.
		this.removeAllViews();
		this.views = newViews;
		if (views != null && views.size() > 0) {
			// Keeps the previous position when it still exists. Example: index 4 with 3 new views
			// becomes 2.
			currentIndex = Math.min(currentIndex, views.size() - 1);
			for (int i = 0; i < views.size(); i++) {
				this.addView(views.get(i));
				views.get(i).setVisibility(
						i == currentIndex ? View.VISIBLE : View.GONE);
			}

		} else {
			// A null or empty list resets the index so that a later list starts at its first view.
			currentIndex = 0;
		}

	}

	/**
	 * Set a listener to process the event when there is a spin triggered
	 * 
	 * @param listener
	 *            the listener
	 */
	public void setOnSpinListener(OnSpinListener listener) {
		this.spinListener = listener;
	}
}
