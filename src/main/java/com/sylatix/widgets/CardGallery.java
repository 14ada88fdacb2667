/*
 * A vertical stack of a CustomGallery above a CardDotView, with the two kept in step. A change in
 * the gallery's selection moves the dot highlight and is passed on to the caller's
 * OnItemSelectedListener. A tap or drag on the dots sets the gallery's selection while this view
 * is enabled. Adapter, selection and size calls are passed through to the gallery, and setAdapter
 * also rebuilds the dots to match the item count.
 */
package com.sylatix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

public class CardGallery extends LinearLayout {

    private CustomGallery cardGallery;
    private Context context;
    private CardDotView cardDotView;
    /**
     * The caller's selection listener, called after the dots have been updated.
     */
    private AdapterView.OnItemSelectedListener listener = null;

    public CardGallery(Context context) {
        this(context, null);
    }

    public CardGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            // In edit mode, init is skipped and no children are created.
            return;
        }
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        cardGallery = new CustomGallery(this.context);
        cardDotView = new CardDotView(this.context);
        cardGallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A single placeholder dot is shown until setAdapter supplies the real count.
        cardDotView.setDotNumber(1);
        cardDotView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> adapter, final View view,
                                    final int pos, final long id) {
                // While this view is disabled, dot taps and drags are ignored.
                if (CardGallery.this.isEnabled()) { 
                    CardGallery.this.cardGallery.setSelection(pos); 
                }

            }
        });
        cardGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view,
                                       int pos, long id) {
                // If pos has no matching dot, selectIndex returns false and leaves the highlight
                // unchanged.
                cardDotView.selectIndex(pos);
                adapter.getItemAtPosition(pos);
                if (listener != null) {
                    listener.onItemSelected(adapter, view, pos, id);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
                if (listener != null) {
                    listener.onNothingSelected(adapter);
                }

            }

        });
        addView(cardGallery);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 30 px top margin separates the dots from the gallery. It is in raw pixels.
        params.setMargins(0, 30, 0, 0);
        cardDotView.setLayoutParams(params);
        addView(cardDotView);
    }

    public Adapter getAdapter() {
        return cardGallery.getAdapter();
    }

    public void setAdapter(SpinnerAdapter initAdapter) {
        // The current position is kept across an adapter swap. Only a position equal to or greater
        // than the new count falls back to 0.
        int initialPos = getSelectedItemPosition();
        // An empty adapter has a count of 0, so any position falls back to 0 and no dots are
        // built.
        if (initialPos >= initAdapter.getCount()) {
            initialPos = 0;
        }
        cardGallery.setAdapter(initAdapter);
        // The dots are rebuilt for the new count, and the kept position is highlighted. For
        // example, position 2 with a new count of 5 marks the third dot.
        cardDotView.setDotNumber(initAdapter.getCount(), initialPos);
    }

    public Object getSelectedItem() {
        return cardGallery.getSelectedItem();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Item clicks go straight to the gallery and do not pass through the dots.
        cardGallery.setOnItemClickListener(listener);
    }

    public int getSelectedItemPosition() {
        return cardGallery.getSelectedItemPosition();
    }

    public void setSelectedItemPosition(int position) {
        cardGallery.setSelection(position);
        // The dots are updated directly as well as through the gallery.
        cardDotView.selectIndex(position);

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The state is passed to both children. The dot handler checks this view's isEnabled
        // before it moves the gallery.
        cardGallery.setEnabled(enabled);
        cardDotView.setEnabled(enabled);
    }

    public void setSizeConstraint(int height, int width) {
        cardGallery.setSizeConstraint(height, width);
    }

}
