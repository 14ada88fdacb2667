/*
 * Shows adapter items as a horizontal strip with one item centered at a time, moving every child
 * by the single offset mListLeft that positionItems adds to each left edge. After setAdapter, the
 * next onLayout builds and measures every adapter view at once and fills childsLeftEdge with, per
 * item, the negated offset that centers it; the selection is whichever item lies nearest to
 * -mListLeft. Touches go through a GestureDetector: scrolls shift the offset directly, while
 * flings, releases and taps start a runnable that animates the offset toward a centered item frame
 * by frame. Only the animator held in currentAnimator may move the strip.
 */
package com.sylatix.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A custom gallery widget that looks like a carousel.
 */
public class CustomGallery extends AdapterView<Adapter> implements
        GestureDetector.OnGestureListener {
    /**
     * Direction codes for findClosestChildWithDirection: RIGHT picks the later of the two items
     * around the offset, LEFT the earlier.
     */
    private static final int DIRECTION_RIGHT = 1;
    private static final int DIRECTION_LEFT = -1;
    /**
     * Upper bound in milliseconds of a selection animation, and the factor that turns onFling's
     * unit time into milliseconds.
     */
    private static final int ANIMATION_DURATION = 1000;
    private Adapter mAdapter = null;
    // current offset of list from the left
    private int mListLeft;
    // current fully visible item
    private int currentSelected = 0;
    // gesture detector to detect the touch inputs
    private GestureDetector mDetector;
    // limit for the offset for leftmost item
    private int mLeftLimit;
    /**
     * Set from the XML attributes or by setLayoutParams; onMeasure checks its height for
     * wrap_content.
     */
    private ViewGroup.LayoutParams declaredParams = null;

    /**
     * True while a finger drags; every animator checks it each frame and stops without marking the
     * strip stable.
     */
    private volatile boolean isScrolling = false;
    /**
     * False while an animator is moving the strip; onSingleTapUp then snaps back instead of
     * reporting a click.
     */
    private volatile boolean isStabilized = true;
    /**
     * A runnable whose run finds a different animator here does nothing, so storing a new one here
     * makes the old one stop at its next frame.
     */
    private volatile Runnable currentAnimator = null;

    // reference to all child's left edge offset, adjusted for centering
    private int[] childsLeftEdge;
    // indicates if the setAdapter is called
    private boolean init = false;

    // indicates the inner width and height
    private int innerWidth = LayoutParams.WRAP_CONTENT;
    /**
     * With innerWidth above, a size limit in density-independent pixels applied when children are
     * measured; WRAP_CONTENT leaves that side unconstrained.
     */
    private int innerHeight = LayoutParams.WRAP_CONTENT;

    private Context context;

    /**
     * Moves mListLeft from its value at construction to a target offset with a slight overshoot.
     */
    private class SelectItemAnimatorRunnable implements Runnable {
        private int mOffsetDiff;
        private long mInitialTime;
        private Interpolator mInterpolator;
        private int mInitialOffset;
        private int mDuration;

        /**
         * Generates a runnable that animates to the specified selectedOffset.
         * 
         * @param selectedOffset
         */
        public SelectItemAnimatorRunnable(int selectedOffset) {
            mInterpolator = new OvershootInterpolator(1);
            mInitialOffset = mListLeft;
            mOffsetDiff = selectedOffset - mInitialOffset;
            // Duration is twice the distance in ms, clamped to 500..1000: a 300 px move takes 600
            // ms, a 100 px move 500 ms, a 700 px move 1000 ms.
            mDuration = Math.min(Math.abs(mOffsetDiff * 2),
                    ANIMATION_DURATION);
            mDuration = Math.max(mDuration, 500);
            mInitialTime = SystemClock.uptimeMillis();
        }

        @Override
        public void run() {
            synchronized (CustomGallery.this) {
                // A runnable replaced by a newer animator drops out here and stops reposting
                // itself.
                if (currentAnimator == null || currentAnimator == this) {
                    isStabilized = false;
                    currentAnimator = this;
                    long elapsedTime = SystemClock.uptimeMillis() - mInitialTime;
                    float percentage = (float) (SystemClock.uptimeMillis() - mInitialTime)
                            / mDuration;
                    // Clamping makes the last frame land exactly on the target, since the
                    // interpolator returns 1 at 1.
                    percentage = Math.min(percentage, 1);
                    float interpolatedPercent = mInterpolator
                            .getInterpolation(percentage);
                    mListLeft = mInitialOffset
                            + (int) (mOffsetDiff * interpolatedPercent);
                    // The resulting onLayout repositions children and updates the selection from
                    // the new offset.
                    CustomGallery.this.requestLayout();
                    // Reposts at about 60 frames per second until time runs out or a drag starts.
                    if (elapsedTime < mDuration && !isScrolling) {
                        postDelayed(this, 1000 / 60);
                    } else {
                        currentAnimator = null;
                        // Strictly greater, so a run ended by a drag leaves isStabilized false.
                        if (elapsedTime > mDuration) {
                            // only set is stabilized state when revert to
                            // natural state
                            isStabilized = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves mListLeft by totalDx over runTime ms with the interpolator onFling chose; timing
     * starts when the runnable is created, and the frame loop works as in
     * SelectItemAnimatorRunnable.
     */
    private class FlingAnimatorRunnable implements Runnable {
        private long startTime = SystemClock.uptimeMillis();
        private long runTime;
        private float totalDx;
        private int mInitialOffset;
        private Interpolator mInterpolator;

        public FlingAnimatorRunnable(float totalDx, long unitTimeOnFling,
                Interpolator interpolator) {
            runTime = unitTimeOnFling;
            this.totalDx = totalDx;
            mInitialOffset = mListLeft;
            mInterpolator = interpolator;
        }

        @Override
        public void run() {
            synchronized (CustomGallery.this) {
                if (currentAnimator == null || currentAnimator == this) {
                    isStabilized = false;
                    currentAnimator = this;
                    long elapsedTime = SystemClock.uptimeMillis() - startTime;
                    float percentage = (float) elapsedTime / (float) runTime;
                    percentage = Math.min(1, percentage);
                    float interpolatedPercentage = mInterpolator
                            .getInterpolation(percentage);
                    float offset = totalDx * interpolatedPercentage;
                    mListLeft = mInitialOffset + (int) offset;
                    requestLayout();
                    if (elapsedTime < runTime && !isScrolling) {
                        postDelayed(this, 1000 / 60);
                    } else {
                        currentAnimator = null;
                        if (elapsedTime > runTime) {
                            // only set is stabilized state when revert to
                            // natural state
                            isStabilized = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The detector reports gestures to this view's own callbacks below.
     */
    public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (attrs != null) {
            declaredParams = this.generateLayoutParams(attrs);
        }
        mDetector = new GestureDetector(this);
    }

    public CustomGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGallery(Context context) {
        this(context, null, 0);
    }

    @Override
    public synchronized Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        // Children are added in adapter order, so the child index equals the adapter position.
        return this.getChildAt(currentSelected);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Under the same lock as onLayout, the table gets one slot per item, filled in by the next
        // layout, and init tells that layout to drop the old children and rebuild.
        synchronized (this) {
            this.mAdapter = adapter;
            // create pre-mature table to keep all items left offset
            childsLeftEdge = new int[adapter.getCount()];
            // flag this as init
            init = true;
        }
        this.requestLayout();
        // Posted so it runs after the requested layout has filled childsLeftEdge; it animates to
        // the current selection, and is skipped for an empty adapter.
        post(new Runnable() {
            @Override
            public void run() {
                if (childsLeftEdge.length > 0) {
                    CustomGallery.this.setSelection(getSelectedItemPosition());
                }
            }
        });
    }

    @Override
    public void setSelection(int position) {
        SelectItemAnimatorRunnable runnable = null;
        synchronized (this) {
            // position must be a valid index into the table built by onLayout; the target is the
            // offset that centers that item.
            int targetLeft = -childsLeftEdge[position];
            runnable = new SelectItemAnimatorRunnable(targetLeft);
            // Registering before running makes any animator still posted give up at its next
            // frame.
            currentAnimator = runnable;
        }
        // The first frame runs at once on the caller's thread; later frames are posted.
        runnable.run();
    }

    @Override
    public synchronized Object getSelectedItem() {
        return mAdapter.getItem(currentSelected);
    }

    @Override
    public int getSelectedItemPosition() {
        return currentSelected;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
        // After setAdapter the old selection is carried over to the rebuilt children; -1 means
        // follow the offset instead.
        int selectedChild = -1;
        if (init) {
            selectedChild = currentSelected;
            this.removeAllViewsInLayout();
            init = false;
        }

        if (mAdapter == null) {
            return;
        }
        // Children are built only when none exist, so layouts during scrolling and animation just
        // reposition them.
        if (this.getChildCount() == 0) {
            int currentLeft = 0;
            // create and measure all child views, recording their centered left offsets
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                this.addAndMeasureChild(child);
                // Negated, this is the mListLeft that centers item i: with width 300 and 100 px
                // items the entries are -100, 0, 100, and mListLeft 100 puts item 0 at x 100..200.
                childsLeftEdge[i] = currentLeft
                        - (this.getWidth() - this.getChildAt(i)
                                .getMeasuredWidth()) / 2;
                currentLeft += child.getMeasuredWidth();
            }
            if (childsLeftEdge != null && childsLeftEdge.length > 0) {
                // The strip starts with the first item centered.
                mLeftLimit = childsLeftEdge[0];
                mListLeft = -mLeftLimit;
            } else {
                mListLeft = 0;
                mLeftLimit = 0;
            }

        }
        // On a rebuild the selection snaps to the remembered item and the listener fires even if
        // the index is unchanged.
        if (selectedChild != -1 && selectedChild < childsLeftEdge.length) {
            mListLeft = -childsLeftEdge[selectedChild];
            currentSelected = selectedChild;
            OnItemSelectedListener listener = this.getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(),
                        currentSelected, 0);
            }
        } else {
            // Otherwise the selection follows the item nearest the center, and the listener fires
            // only on a change.
            int newSelection = findClosestChild(-mListLeft);
            if (newSelection != currentSelected) {
                currentSelected = newSelection;
                OnItemSelectedListener listener = this
                        .getOnItemSelectedListener();
                if (listener != null) {
                    listener.onItemSelected(this, getSelectedView(),
                            currentSelected, 0);
                }
            }
        }
        this.positionItems();
    }

    private void addAndMeasureChild(View child) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        // Adding in layout avoids requesting another layout from inside onLayout.
        this.addViewInLayout(child, -1, params, true);
        float density = context.getResources().getDisplayMetrics().density;
        // A 100 dp limit at density 2 becomes an AT_MOST spec of 200 px; 0 is an UNSPECIFIED spec,
        // letting the child choose its size.
        int w = innerWidth == LayoutParams.WRAP_CONTENT ? 0
                : MeasureSpec.AT_MOST | (int) (innerWidth * density);
        int h = innerHeight == LayoutParams.WRAP_CONTENT ? 0
                : MeasureSpec.AT_MOST | (int) (innerHeight * density);
        child.measure(w, h);
    }

    /**
     * Lays the children end to end starting at mListLeft, each centered vertically in the gallery.
     */
    private void positionItems() {
        int currentLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int top = (getHeight() - childHeight) / 2;
            child.layout(currentLeft + mListLeft, top, currentLeft + mListLeft
                    + childWidth, top + childHeight);
            currentLeft += childWidth;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty gallery has no edge to snap, fling or tap to.
        if (!isEnabled() || childsLeftEdge == null || childsLeftEdge.length == 0) {
            return false;
        }
        // The detector consumes scrolls, taps and flings; only a down, and an up that ends neither
        // a tap nor a fling, reach the switch.
        if (!mDetector.onTouchEvent(event)) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Marks a drag so any running animator stops at its next frame.
                isScrolling = true;
                break;
            case MotionEvent.ACTION_UP:
                isScrolling = false;
                // Releasing after a slow drag snaps to the item nearest the center.
                setSelection(this.findClosestChild(-mListLeft));
                break;
            }
        }
        return true;
    }

    /**
     * Finds the first gap whose right entry is at or past offset and picks the nearer side of its
     * midpoint: with entries -100, 0, 100, offset 60 passes midpoint 50 and gives 2, offset 40
     * gives 1; offsets past the end give the last index, and a table of zero or one entries gives
     * 0.
     */
    private int findClosestChild(int offset) {
        if (childsLeftEdge == null) {
            return 0;
        }
        if (childsLeftEdge.length <= 1) {
            return 0;
        }
        for (int i = 0; i < childsLeftEdge.length - 1; i++) {
            if (offset <= childsLeftEdge[i + 1]) {
                // past the midpoint between the two items, pick the next one
                if (offset > (childsLeftEdge[i + 1] + childsLeftEdge[i]) / 2) {
                    return i + 1;
                }
                return i;
            }
        }
        return childsLeftEdge.length - 1;
    }

    // find closest child with requested direction
    private int findClosestChildWithDirection(int direction) {
        // Same gap search from the current center, -mListLeft, without the midpoint test: with
        // entries -100, 0, 100 and a center of 30, LEFT gives 1 and RIGHT gives 2.
        if (childsLeftEdge == null) {
            return 0;
        }
        if (childsLeftEdge.length <= 1) {
            return 0;
        }
        for (int i = 0; i < childsLeftEdge.length - 1; i++) {
            if (-mListLeft <= childsLeftEdge[i + 1]) {
                if (direction == DIRECTION_LEFT) {
                    return i;
                } else if (direction == DIRECTION_RIGHT) {
                    return i + 1;
                }
            }
        }
        return childsLeftEdge.length - 1;
    }

    // find closest child with requested direction from given offset
    private int findClosestChildWithDirection(int offset, int direction) {
        // Same search as above, but from a given offset such as a projected fling position.
        if (childsLeftEdge == null) {
            return 0;
        }
        if (childsLeftEdge.length <= 1) {
            return 0;
        }
        for (int i = 0; i < childsLeftEdge.length - 1; i++) {
            if (offset <= childsLeftEdge[i + 1]) {
                if (direction == DIRECTION_LEFT) {
                    return i;
                } else if (direction == DIRECTION_RIGHT) {
                    return i + 1;
                }
            }
        }
        return childsLeftEdge.length - 1;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false lets onTouchEvent see the down and set isScrolling.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        isScrolling = false;
        final float normalSpeedOnFling = 0.4f;
        // distance projects how far the fling would carry: 0.2 px for each px/s of velocity.
        float distance = (velocityX * normalSpeedOnFling) / 2;
        int direction = 1;
        // A finger moving right brings earlier items into view, hence LEFT.
        if (e2.getX() - e1.getX() > 0) {
            direction = DIRECTION_LEFT;
        } else {
            direction = DIRECTION_RIGHT;
        }
        Interpolator interpolator;
        float unitTimeOnFling;
        int targetOffset;
        // Above 3000 px/s the target is searched from the projected offset: velocity -4000 gives
        // distance -800, so from mListLeft 100 the search starts at offset 700.
        if (Math.abs(velocityX) > 3000) {
            // fling
            final float tension = 0.8f;
            targetOffset = findClosestChildWithDirection(-(int) (mListLeft + distance),
                    direction);
            interpolator = new OvershootInterpolator(tension);
            float totalDx = -childsLeftEdge[targetOffset] - mListLeft;
            // Unit time is 0.4 times the real move over the projected one: with entries -100, 0,
            // 100, 200 and mListLeft 100, offset 700 lands on the last item, totalDx is -300 and
            // the time 0.15, so 150 ms.
            unitTimeOnFling = (normalSpeedOnFling * totalDx) / distance;
        } else {
            // go straight to the closest
            interpolator = new DecelerateInterpolator();
            // A slower fling moves to the neighbouring item in the finger's direction.
            targetOffset = findClosestChildWithDirection(direction);
            float totalDx = -childsLeftEdge[targetOffset] - mListLeft;
            unitTimeOnFling = (normalSpeedOnFling * totalDx) / distance;
        }
        // A negative time means the target lies against the fling; it then takes a fixed 500 ms
        // with deceleration.
        if (unitTimeOnFling < 0) {
            unitTimeOnFling = 0.5f;
            interpolator = new DecelerateInterpolator();
        }
        float recalculateTotalDx = -childsLeftEdge[targetOffset] - mListLeft;
        new FlingAnimatorRunnable(recalculateTotalDx,
                (long) (unitTimeOnFling * ANIMATION_DURATION), interpolator).run();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        // Before any children exist, a scroll only asks for a layout.
        if (this.getChildCount() < 1) {
            requestLayout();
            return true;
        }
        // follow the finger while scrolling
        isScrolling = true;
        // A drag to the left gives a positive distanceX, lowering mListLeft and moving the items
        // left.
        mListLeft -= (int) distanceX;
        requestLayout();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (isEnabled()) {
            // A tap while the strip is still moving snaps back to the current selection instead of
            // reporting a click.
            if (!isStabilized && getChildCount() != 1) {
                SelectItemAnimatorRunnable runnable = null;
                synchronized (this) {
                    int targetLeft = -childsLeftEdge[currentSelected];
                    Log.d(this.getClass().getSimpleName(), "tap up, current = "
                            + currentSelected + ", target = " + targetLeft);
                    runnable = new SelectItemAnimatorRunnable(targetLeft);
                    isScrolling = false;
                    currentAnimator = runnable;
                    runnable.run();
                }
            } else {
                // invoke onItemClick
                OnItemClickListener listener = this.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(this, getSelectedView(),
                            currentSelected, 0);
                }
                isScrolling = false;
            }
        }
        return true;
    }

    @Override
    public void setLayoutParams(LayoutParams params) {
        super.setLayoutParams(params);
        // Kept so onMeasure sees the new height and width.
        declaredParams = params;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (declaredParams != null) {
            if (declaredParams.height == LayoutParams.WRAP_CONTENT) {
                // wrap content: use the first child's height and the screen width
                int heightSize = 0;
                int width = declaredParams.width;
                if (this.getChildCount() > 0) {
                    View child = this.getChildAt(0);
                    // getHeight is the child's laid-out height, so it is 0 before the first layout
                    // has placed children.
                    heightSize = child.getHeight();
                }
                int modifiedWidth = width;
                // Match-parent and wrap-content widths become the full screen width in pixels.
                if (width == LayoutParams.FILL_PARENT
                        || width == LayoutParams.WRAP_CONTENT) {
                    DisplayMetrics metrics = getContext().getResources()
                            .getDisplayMetrics();
                    modifiedWidth = metrics.widthPixels;
                }
                this.setMeasuredDimension(modifiedWidth, heightSize);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * True from setAdapter until the next onLayout has rebuilt the children.
     */
    public boolean isInitializing() {
        return init;
    }

    /**
     * Set the constraint of measurement for each child being added after.
     * Warning: all children being added after will be limited in size specified
     * even they have their preset layout argument.
     * 
     * @param width
     * @param height
     */
    public void setSizeConstraint(int width, int height) {
        // Stored in dp and applied only to children built by a later rebuild, which follows
        // setAdapter.
        innerWidth = width;
        innerHeight = height;
    }
}
