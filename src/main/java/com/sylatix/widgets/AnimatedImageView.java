/*
 * An ImageButton subclass that holds the settings for a frame animation: a frame order, a delay,
 * and flags for looping and back-and-forth play. getNextFrame reads frameOrder, playFrame and the
 * two flags to pick the next position in the order. setFrameOrder and both setFrames methods
 * synchronize on the view itself. playAnimation only sets a start flag and asks for a redraw.
 */
package com.sylatix.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class AnimatedImageView extends ImageButton {
	private final static String TAG = AnimatedImageView.class.getSimpleName();
	private final static int FORWARD = 1;
	private final static int BACKWARD = -1;
	/**
	 * Volatile, so a value written by setDelay on one thread is visible to any other thread that
	 * reads it.
	 */
	private volatile int delay = 4000;
	private final int currentDelay = delay;
	private final boolean mIsPlaying = false;
	private boolean mStartPlaying = false;

	private final List<Bitmap> mBitmapList = new ArrayList<>();
	private int playFrame = 0;
	private boolean backAndForth;
	private boolean loop;
	private final long lastTick = 0;
	private int[] frameOrder;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private final int direction = FORWARD;

	public AnimatedImageView(final Context context) {
		this(context, null, 0);
	}

	public AnimatedImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimatedImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized void setFrames(final Context context, final int[] frameResIds) {
	}

	public synchronized void setFrames(final List<Bitmap> bitmaps) {
	}

	public synchronized void setFrameOrder(final int[] frameOrder) {
		// Resetting playFrame to 0 keeps the position inside the new order. Without it, a shorter
		// order could be indexed past its end.
		this.frameOrder = frameOrder;
		playFrame = 0;
	}

	public void playAnimation() {
		mStartPlaying = true;
		// postInvalidate can be called from any thread and queues the redraw on the UI thread.
		postInvalidate();
	}

	public void stopAnimation() {
		mStartPlaying = false;
	}

	public void setDelay(final int delay) {
		this.delay = delay;
	}

	public void setLoop(final boolean loop) {
		this.loop = loop;
	}

	public void setBackAndForth(final boolean backAndForth) {
		this.backAndForth = backAndForth;
	}

	/**
	 * At the last position, back-and-forth steps back one, loop wraps to 0, and otherwise the
	 * position stays put. With a single entry position 0 is returned.
	 */
	private int getNextFrame() {
		// frameOrder is assigned only by setFrameOrder, so that method must run before this one.
		if (frameOrder.length == 1) {
			return 0;
		} else {
			if (playFrame + 1 >= frameOrder.length) {
				if (backAndForth) {
					return playFrame - 1;
				} else if (loop) {
					return 0;
				} else {
					return playFrame;
				}
			} else if (playFrame + 1 < 0) {
				if (loop) {
					return 1;
				} else {
					return 0;
				}
			} else {
				// This is the ordinary step: with four entries and playFrame 1, the result is 2.
				return playFrame + 1;
			}
		}
	}

}
