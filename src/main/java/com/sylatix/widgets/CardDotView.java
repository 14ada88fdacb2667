/*
 * A horizontal row of dot ImageViews whose TransitionDrawable backgrounds mark one selected index.
 * setDotNumber rebuilds the row and marks one dot instantly. selectIndex moves the highlight with
 * a 400 ms cross-fade between the old and new dot. Taps on a dot, and horizontal drags across the
 * row, are reported to an AdapterView.OnItemClickListener with the dot's child index and a null
 * adapter.
 */
package com.sylatix.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CardDotView extends LinearLayout {

    /**
     * -1 means no dot is highlighted.
     */
    int currentIndex = -1;
    private AdapterView.OnItemClickListener listener = null;
    private Context context;
    /**
     * The dot last reported during the current drag, so that each dot is reported once as the
     * finger passes over it.
     */
    private View currentDot = null;

    public CardDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // The padding values are raw pixels, not scaled by density.
        setPadding(0, 10, 0, 10);
        this.context = context;
    }

    public CardDotView(Context context) {
        this(context, null);
    }

    public boolean selectIndex(int index) {
        try {
            View child = getChildAt(index);
            // getChildAt returns null for an index outside the row. Turning that into an exception
            // routes it to the false return.
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (currentIndex != index) {
                // The first highlight uses a zero duration, so it appears at once and has no
                // previous dot to fade out.
                if (currentIndex == -1) {
                    ((TransitionDrawable) child.getBackground()).startTransition(0);
                } else {
                    ((TransitionDrawable) child.getBackground()).startTransition(400);
                    ((TransitionDrawable) getChildAt(currentIndex).getBackground()).reverseTransition(400);
                }
                currentIndex = index;
            }
            return true;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    public void setDotNumber(int number, int index) {
        removeAllViews();
        currentDot = null;
        currentIndex = -1;
        // The counter runs down from number to 1 while dots are appended in order, so the k-th
        // child added has i equal to number minus k. The test therefore marks child index. For
        // example, with number 5 and index 2, the dot added when i is 3 is the third child.
        for (int i = number; i > 0; i--) {
            ImageView image = new ImageView(context);
            image.setBackgroundResource(R.drawable.dot_transition);
            if (i == number - index) {

                ((TransitionDrawable) image.getBackground()).startTransition(0);
                // If index is outside 0 to number-1, no dot is marked and currentIndex stays -1.
                currentIndex = index;
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is looked up when the click happens, so it reflects the
                        // dot's current place in the row.
                        int pos = indexOfChild(v);
                        listener.onItemClick(null, v, pos, 0);
                    }
                }
            });
            addView(image);
        }
    }

    public void setDotNumber(int number) {
        setDotNumber(number, 0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no dot reported, so the first dot under the drag always
            // fires.
            currentDot = null;
        }
        if (listener != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
            Rect bounds = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                view.getHitRect(bounds);
                // Only the finger's X is tested, and the dot's own centre is used for Y. A drag
                // above or below the row still selects the dot in that column.
                if (bounds.contains((int) ev.getX(), bounds.centerY())) {
                    if (currentDot != view) {
                        listener.onItemClick(null, view, i, 0);
                        currentDot = view;
                    }
                    break;
                }
            }
        }
        // The event is not consumed here, so the dots still receive their own clicks.
        return super.onInterceptTouchEvent(ev);
    }

}
