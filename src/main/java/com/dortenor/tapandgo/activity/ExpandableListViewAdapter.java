/*
 * Shows notification items as list rows whose body text grows from one line to thirty and back
 * when the row or its detail button is tapped. getView binds each row's circle-cropped icon and
 * text, wires the click and touch handlers, and replays the row's stored state through
 * checkIsSelected, which starts expand or collapse. The selection flags and the animation flag are
 * static, so every instance of the adapter shares them and they outlive any one adapter. Clicks
 * are ignored while isPressed is true; checkIsSelected sets it and the animation listeners clear
 * it.
 */
package com.dortenor.tapandgo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.database.entity.NotificationItem;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.util.Arrays;
import java.util.List;

public class ExpandableListViewAdapter extends ArrayAdapter<NotificationItem> {

    /**
     * This list is also handed to ArrayAdapter, and the count, item and id methods read it
     * directly.
     */
    List<NotificationItem> cells;
    /**
     * Holds the expanded state per list position. It is created on the first getView call with 20
     * entries, all false.
     */
    private static boolean [] isSelected;
    private static boolean isPressed;
    private static int maxChar;

    public ExpandableListViewAdapter(Context context, int textViewResourceId, List<NotificationItem> cells)
    {
        super(context, textViewResourceId, cells);
        this.cells = cells;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Because the array is static, it is created only once per process, and later adapters
        // keep the earlier flags.
        if(isSelected == null){
            isSelected = new boolean[20];
            Arrays.fill(isSelected, false);
        }

        final ListView listView = (ListView) parent;

        if(convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.messages_list_item, null);

        final NotificationItem item = cells.get(position);
        final View cellView = convertView;

        if(item != null){
            ImageView imageViewMessageIcon = (ImageView) cellView.findViewById(R.id.image_messages_icon);
            final RelativeLayout itemLayout = (RelativeLayout) cellView.findViewById(R.id.messages_layout);
            final TextView textMessagesBody = (TextView) cellView.findViewById(R.id.text_messages_body);
            final Button buttonMessagesDetails = (Button) cellView.findViewById(R.id.button_messages_details);

            Integer emojiId;

            // Icon choice: a blank event type, an unknown type (null id) or the emoji_9999
            // resource all fall back to the launcher icon.
            if(StringUtilities.isNullOrTrimmedEmpty(item.getEventType())) {
                emojiId = R.drawable.ic_launcher;
            } else {
                emojiId = CommonUtilities.getEmojiIconResId(item.getEventType());

                if(emojiId == null || emojiId == R.drawable.emoji_9999)
                    emojiId = R.drawable.ic_launcher;
            }

            imageViewMessageIcon.setImageBitmap(getCroppedBitmap(BitmapFactory.decodeResource(getContext().getResources(), emojiId, null)));

            // With a title, the text is the title, a blank line, then the body; without one, it is
            // the body alone.
            if(item.getTitle() != null)
                textMessagesBody.setText(CommonUtilities.replaceStringNoRs(item.getTitle() + '\n' + '\n' + item.getMessageBody()));
            else
                textMessagesBody.setText(CommonUtilities.replaceStringNoRs(item.getMessageBody()));

            buttonMessagesDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this position's flag and animates to the new state, unless isPressed
                    // is still set from the previous animation.
                    if (!isPressed) {

                        isSelected[position] = !isSelected[position];
                        checkIsSelected(position, cellView, listView);

                    }
                }
            });

            // Returning true consumes every touch event, so the button's own click fires only
            // through the performClick on ACTION_UP. The row's pressed look follows the finger on
            // down, up and cancel.
            buttonMessagesDetails.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int action = event.getAction();
                    switch(action){
                        case MotionEvent.ACTION_DOWN:
                            itemLayout.setPressed(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            itemLayout.setPressed(false);
                            buttonMessagesDetails.performClick();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            itemLayout.setPressed(false);
                            break;
                    }

                    return true;
                }
            });

            // Tapping anywhere on the row acts like tapping the detail button.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPressed)
                        buttonMessagesDetails.performClick();
                }
            });

            // This runs on every bind, so a row whose flag is false replays the collapse animation
            // each time it is shown.
            checkIsSelected(position, cellView, listView);
        }

        return convertView;
    }

    private void expand(final int position, final View cellView, final ListView listView){

        // TextView down
        final TextView textMessagesBody = (TextView) cellView.findViewById(R.id.text_messages_body);
        final Button buttonMessagesDetails = (Button) cellView.findViewById(R.id.button_messages_details);

        int duration = 500;

        buttonMessagesDetails.setBackgroundResource(R.drawable.expander_close);

        // Animates the text view's maxLines up to 30 over the set duration, reading the start
        // value from the view itself.
        ObjectAnimator animationDown = ObjectAnimator.ofInt(textMessagesBody,
                "maxLines", 30);

        animationDown.setInterpolator(new LinearInterpolator());

        animationDown.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation){
                isPressed = false;

                // If the row is the last one on screen but not the last in the list, the list
                // scrolls that row to the top over 300 ms so it has room to grow.
                if(position == listView.getLastVisiblePosition() && position != (listView.getCount()-1)){
                    listView.smoothScrollToPositionFromTop(listView.getLastVisiblePosition(), 0, 300);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation){
                // The final row cannot be scrolled to the top, so once it has grown the list
                // scrolls just enough to show it.
                if(position == listView.getCount()-1) {
                    listView.smoothScrollToPosition(listView.getCount()-1);
                }
            }
        });
        animationDown.setDuration(duration);
        animationDown.start();
    }

    private void collapse(View cellView){

        final TextView textMessagesBody = (TextView) cellView.findViewById(R.id.text_messages_body);
        final Button buttonMessagesDetails = (Button) cellView.findViewById(R.id.button_messages_details);
        int duration = 500;

        // Shrinks the text back to one line. The button switches to the open icon only after the
        // animation ends, while expand swaps to the close icon at once.
        ObjectAnimator animationUp = ObjectAnimator.ofInt(textMessagesBody,
                "maxLines", 1);

        animationUp.setInterpolator(new LinearInterpolator());

        animationUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation){
                isPressed = false;

                buttonMessagesDetails.setBackgroundResource(R.drawable.expander_open);
            }
        });
        animationUp.setDuration(duration);
        animationUp.start();
    }

    /**
     * Draws an antialiased circle of radius max(width/2, height/2) centred on the bitmap, then
     * draws the bitmap with SRC_IN so only pixels inside the circle are kept. For a 100x60 bitmap
     * the centre is (50,30) and the radius 50, so the circle spans the full width and height and
     * only the corners are cut.
     */
    public Bitmap getCroppedBitmap(Bitmap mBitmap) {
        Bitmap output = Bitmap.createBitmap(mBitmap.getWidth(),
                mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        int centerX = mBitmap.getWidth() / 2;
        int centerY = mBitmap.getHeight() / 2;
        int radius = Math.max(centerX, centerY);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, rect, rect, paint);

        return output;
    }

    /**
     * Each position is reported as its own view type, so ListView only recycles a row's view for
     * that same position.
     */
    @Override
    public int getViewTypeCount(){
        return getCount();
    }

    @Override
    public int getItemViewType(int position){
        return position;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public NotificationItem getItem(int position) {
        return cells.get(position);
    }

    /**
     * The id is the first index whose item equals the one at this position. That is the position
     * itself unless an equal item appears earlier in the list.
     */
    @Override
    public long getItemId(int position) {
        return cells.indexOf(getItem(position));
    }

    private void setLayoutListner(final TextView textView, final View cellView){
        textView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        Layout l = textView.getLayout();
                        for( int i = 0; i < l.getLineCount(); i++) {
                            if(l.getLineEnd(0) > maxChar){
                                maxChar = l.getLineEnd(0);
                            }
                        }

                        if(textView.length() < maxChar)
                            cellView.findViewById(R.id.button_messages_details).setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Sets isPressed before either animation starts, which blocks further clicks until the
     * matching listener clears it.
     */
    private void checkIsSelected (int position, View cellView, final ListView listView){
        if(isSelected[position]){
            isPressed = true;

            expand (position, cellView, listView);
        }
        else{
            isPressed = true;
            collapse(cellView);

        }

    }
}
