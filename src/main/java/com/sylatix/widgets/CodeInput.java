/*
 * A PIN keypad that inflates a layout of ten digit keys, an OK key and a delete key. Each digit
 * press adds a dot view to backgroundLayout, stores the key's first label character as a byte, and
 * enables OK once minPinLength digits are in, provided a listener is set. OK waits 100 ms, copies
 * the entered bytes, wipes the stored values and dots, and passes the copy to the listener's
 * onFieldsFull. A false return schedules clear(). setPinLength must run before any key press,
 * because it creates the arrays and backgroundLayout that the key handler uses.
 */
package com.sylatix.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CodeInput extends LinearLayout {

    /**
     * Capacity of the entry arrays. A thirteenth press fails at index 12 in centerDots, which is
     * caught by the key handler, so no dot is added and nothing is stored.
     */
    private static final int MAX_INPUT_SIZE = 12;
    private final Context context;
    /**
     * Display density, used to turn dp sizes into pixels.
     */
    float density;
    private Button[] keys;
    private Button ok;
    /**
     * Index of the next free slot. nbrOfDigitsEntered mirrors it after each key press and delete.
     */
    private int currentField = 0;
    private int minPinLength;
    private byte[] inputValues;
    private float width;
    private CodeInputListener listener = null;
    private LinearLayout backgroundLayout;
    private ImageView inputArea;
    private ImageView[] codeInputFields;
    private int nbrOfDigitsEntered;

    public CodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs before this.context is assigned. It must use its own parameter or getContext,
        // not the field.
        init(context, attrs);
        this.context = context;
    }

    public CodeInput(Context context) {
        this(context, null);
    }

    public void setPinLength(int minPinLength) {
        int maxFields = MAX_INPUT_SIZE;
        codeInputFields = new ImageView[maxFields];
        inputValues = new byte[maxFields];
        this.minPinLength = minPinLength;
        density = context.getResources().getDisplayMetrics().density;
        // Each call adds another background layout to the field holder and replaces both arrays,
        // dropping any digits already entered.
        LinearLayout holdLaout = (LinearLayout) findViewById(R.id.field_layout);
        backgroundLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundLayout.setGravity(Gravity.CENTER);
        backgroundLayout.setLayoutParams(params);
        backgroundLayout.setBackgroundResource(R.drawable.code_background);
        holdLaout.addView(backgroundLayout);
        // Dot width in dp: with 12 fields it is 30 minus 7, which gives 23, and it never goes
        // below 14.
        width = Math.max(30 - Math.max(0, maxFields - 5), 14);
    }

    public void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.code_input_layout, this);
        keys = new Button[10];
        keys[0] = (Button) findViewById(R.id.key_0);
        keys[1] = (Button) findViewById(R.id.key_1);
        keys[2] = (Button) findViewById(R.id.key_2);
        keys[3] = (Button) findViewById(R.id.key_3);
        keys[4] = (Button) findViewById(R.id.key_4);
        keys[5] = (Button) findViewById(R.id.key_5);
        keys[6] = (Button) findViewById(R.id.key_6);
        keys[7] = (Button) findViewById(R.id.key_7);
        keys[8] = (Button) findViewById(R.id.key_8);
        keys[9] = (Button) findViewById(R.id.key_9);

        ok = (Button) findViewById(R.id.ok);
        ok.setEnabled(false);

        OnClickListener keyClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Button button = (Button) view;
                ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
                try {
                    // The key's label supplies the value, stored as its character code: '7'
                    // becomes 55.
                    char character = button.getText().charAt(0);

                    // centerDots creates the slot at nbrOfDigitsEntered, which equals currentField
                    // at this point, so the dot and the value share an index.
                    centerDots();

                    codeInputFields[currentField].setImageResource(R.drawable.code_dot);
                    inputValues[currentField] = (byte) character;
                    currentField++;
                    nbrOfDigitsEntered = currentField;
                    // Without a listener, OK never enables. This matters because the OK handler
                    // calls the listener without checking it.
                    if (currentField >= minPinLength && listener != null) {
                        ok.setEnabled(true);
                        ok.setText("OK");
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            private void centerDots() {
                inputArea = new ImageView(getContext());
                inputArea.setScaleType(ImageView.ScaleType.CENTER);
                // Each dot slot is width by 30 dp. At density 2 and a width of 23, that is 46 by
                // 60 px.
                LayoutParams params = new LayoutParams((int) (width * density), (int) (30 * density));
                params.gravity = Gravity.CENTER;
                inputArea.setLayoutParams(params);

                codeInputFields[nbrOfDigitsEntered] = inputArea;
                backgroundLayout.addView(inputArea);
            }
        };

        for (Button key : keys) {
            key.setOnClickListener(keyClickListener);
        }

        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
                        // Exactly the entered count is copied, and each source byte is zeroed
                        // right after, so the returned array is the only copy that remains.
                        byte[] result = new byte[nbrOfDigitsEntered];
                        for (int i = 0; i < result.length; i++) {
                            result[i] = inputValues[i];
                            inputValues[i] = 0;
                            codeInputFields[i].setImageResource(0);

                        }
                        nbrOfDigitsEntered = 0;
                        currentField = 0;
                        ok.setEnabled(false);
                        ok.setText("");
                        backgroundLayout.removeAllViews();

                        // Returning true keeps the cleared state as it is. Returning false also
                        // runs clear(), which disables the keys briefly and calls onFieldsClear.
                        if (!listener.onFieldsFull(result)) {
                            postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    clear();
                                }
                            }, 0);
                        }

                    }
                }, 100);
            }
        });

        ImageButton clear = (ImageButton) findViewById(R.id.key_del);
        clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clear();
            }
        });

        if (!isInEditMode()) {
            Log.d("COLOR", "olor : " + intColorToString(getResources().getColor(R.color.keyboard)));
        }
    }

    public void clearDot() {
        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);

        // OK is turned off here once fewer than the minimum digits remain. At position 0 nothing
        // is blanked.
        if (currentField > 0) {
            currentField--;
            codeInputFields[currentField].setImageResource(0);
            inputValues[currentField] = 0;
            nbrOfDigitsEntered = currentField;
        }
        if (currentField < minPinLength) {
            //disable the OK button again
            ok.setEnabled(false);
            ok.setText("");
        }
    }

    public void addDot() {
        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
        // OK is enabled here only when the press fills the final slot (index 11), whatever
        // minPinLength is. addDot marks existing dot views and stores no value.
        if (currentField == inputValues.length - 1) {
            //enable the OK button
            ok.setEnabled(true);

            codeInputFields[currentField++].setImageResource(R.drawable.code_dot);
            ok.setText("OK");

        } else if (currentField < inputValues.length) {

            codeInputFields[currentField++].setImageResource(R.drawable.code_dot);
        }
    }

    public void clear() {
        // Keys are disabled for 500 ms below, so presses made during the reset are ignored.
        currentField = 0;

        ok.setEnabled(false);
        ok.setText("");

        for (Button key : keys) {
            key.setEnabled(false);
        }

        backgroundLayout.removeAllViews();

        for (ImageView view : codeInputFields) {
            if (view != null) {
                view.setImageResource(0);
            }
        }
        if (listener != null) {
            // The listener runs after the dots are removed but before the stored values are
            // zeroed.
            listener.onFieldsClear();
        }
        currentField = 0;
        nbrOfDigitsEntered = 0;

        for (int i = 0; i < inputValues.length; i++) {
            inputValues[i] = 0;
        }

        // new Handler() binds to the calling thread's Looper, so clear must be called from a
        // thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                for (Button key : keys) {
                    key.setEnabled(true);
                }
            }
        }, 500);
    }

    public void setCodeInputListener(CodeInputListener listener) {
        this.listener = listener;
    }

    private String intColorToString(int color) {
        // The mask drops the alpha byte, so 0xFF3366CC is written as "#3366cc".
        return String.format("#%06x", color & 0xFFFFFF);
    }

    /**
     * Receives the finished entry through onFieldsFull, whose return value decides whether clear
     * runs, and is told through onFieldsClear each time clear runs.
     */
    public abstract static class CodeInputListener {

        public abstract boolean onFieldsFull(byte[] values);

        public abstract void onFieldsClear();

    }
}
