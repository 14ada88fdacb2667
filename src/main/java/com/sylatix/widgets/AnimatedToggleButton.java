/*
 * A ToggleButton that, when its background is a LayerDrawable, draws one layer at a time in place
 * of the normal background, and steps through the layers on a worker thread whenever the checked
 * state flips. init installs an internal listener on the superclass, and the public
 * setOnCheckedChangeListener only stores the caller's listener, which the internal one forwards to
 * after starting the animation. The worker thread writes the volatile animating and currentLayer
 * fields and posts redraws. draw reads them under the same lock. At rest, the last layer is shown
 * while unchecked and the first layer while checked.
 */
package com.sylatix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class AnimatedToggleButton extends ToggleButton {


    /**
     * Total duration of the switch animation, in milliseconds.
     */
    private static final int ANIMATION_LENGTH = 80;
    /**
     * The caller's listener. It is kept here rather than handed to the superclass, so the internal
     * listener installed by init stays in place.
     */
    private OnCheckedChangeListener mListener = null;
    /**
     * True while a worker thread is stepping through layers, and used to refuse a second thread.
     * Volatile, so draw on the UI thread sees the worker's writes.
     */
    volatile private boolean animating = false;
    /**
     * The layer most recently chosen by the animation, or the resting layer that draw picked.
     */
    volatile private Drawable currentLayer = null;

    public AnimatedToggleButton(Context context) {
        super(context);
        init();
    }

    public AnimatedToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // super is called explicitly because the overridden setter would only store this listener,
        // not install it.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only layered backgrounds are animated, but the caller's listener is notified
                // either way.
                if (AnimatedToggleButton.this.getBackground() instanceof LayerDrawable)
                    animateSwitch(isChecked);
                if (mListener != null) {
                    mListener.onCheckedChanged(buttonView, isChecked);
                }

            }
        });
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }


    /**
     * @param checked the new checked state; unchecked runs the layers forward, checked runs them backward.
     */
    private void animateSwitch(boolean checked) {
        // Shares the lock with draw, but only the check-and-start is guarded. The thread itself
        // runs outside the lock.
        synchronized (this) {
            final int length = ANIMATION_LENGTH;
            Thread animationThread;
            if (!checked) {
                animationThread = new Thread() {
                    @Override
                    public void run() {

                        final LayerDrawable layers = (LayerDrawable) AnimatedToggleButton.this.getBackground();
                        final int numberOfLayers = layers.getNumberOfLayers();
                        for (int i = 0; i < numberOfLayers; i++) {
                            // The background is read fresh on each step, so each frame uses the
                            // current LayerDrawable.
                            currentLayer = ((LayerDrawable) AnimatedToggleButton.this.getBackground()).getDrawable(i);
                            postInvalidate();
                            try {
                                // Integer division spreads the total over the layers: 80 ms over 3
                                // layers gives 26 ms per step. With no layers, the loop body never
                                // runs.
                                sleep(length / numberOfLayers);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Clearing the flag makes draw fall back to the resting layer, and the
                        // final postInvalidate forces that redraw.
                        animating = false;
                        postInvalidate();
                    }
                };
            } else {
                animationThread = new Thread() {
                    @Override
                    public void run() {

                        final LayerDrawable layers = (LayerDrawable) AnimatedToggleButton.this.getBackground();
                        final int numberOfLayers = layers.getNumberOfLayers();
                        // For checked, the layers run from last to first, ending on layer 0, which
                        // is also the checked resting layer.
                        for (int i = numberOfLayers - 1; i >= 0; i--) {
                            currentLayer = ((LayerDrawable) AnimatedToggleButton.this.getBackground()).getDrawable(i);
                            postInvalidate();
                            try {
                                sleep(length / numberOfLayers);
                            } catch (InterruptedException e) {
                            }
                        }
                        animating = false;
                    }
                };
            }
            // If an animation is already running, the new thread is built but never started. A
            // quick second toggle therefore shows only its resting layer once the first run ends.
            if (!animating) {
                animating = true;
                animationThread.start();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {

        synchronized (this) {
            Drawable currentLayer;
            // In edit mode (layout preview) the layered path is skipped and the normal drawing is
            // used.
            if (getBackground() instanceof LayerDrawable && !isInEditMode()) {
                // The volatile field is read once into a local, so the null check and the draw use
                // the same layer.
                if (animating && (currentLayer = this.currentLayer) != null) {
                    // The layer is stretched to fill the whole view on every frame.
                    currentLayer.setBounds(new Rect(0, 0, getWidth(), getHeight()));
                    currentLayer.draw(canvas);
                } else {
                    if (!isChecked()) {
                        currentLayer = ((LayerDrawable) getBackground()).getDrawable(((LayerDrawable) getBackground()).getNumberOfLayers() - 1);
                    } else {
                        currentLayer = ((LayerDrawable) getBackground()).getDrawable(0);
                    }
                    currentLayer.setBounds(new Rect(0, 0, getWidth(), getHeight()));
                    // The resting layer is stored, so the field matches what is on screen.
                    this.currentLayer = currentLayer;
                    currentLayer.draw(canvas);
                }
            } else {
                // Only this branch calls super.draw. On the layered path, neither the button's
                // text nor its standard background is drawn.
                super.draw(canvas);
            }
        }

    }

}
