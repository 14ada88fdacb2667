/*
 * Compound button made of a main text, a static text and left and right images, inflated from one
 * layout into this RelativeLayout. The two- and three-argument constructors apply the
 * custom_button XML attributes after the views are found; the one-argument constructor leaves the
 * layout's defaults. In the layout editor preview only the images, text, text colour and text size
 * are applied, each read by fixed index; at run time only the attributes actually written in XML
 * are visited. The main text can be replaced later through setText.
 */
package com.dortenor.tapandgo.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortenor.tapandgo.R;

public class CustomButton extends RelativeLayout {
    private TextView		buttonText;
    private TextView		buttonStaticText;
    private ImageView		buttonLeftImage;
    private ImageView		buttonRightImage;

    public CustomButton(Context context) {
        super(context);
        // No attributes exist here, so only the inflated layout's own values are shown.
        initailize();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initailize();
        // Runs after initailize because it writes into the child views that method looks up.
        addAttrs(attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initailize();
        addAttrs(attrs);
    }

    private void initailize() {
        inflate(getContext(), R.layout.custom_button, this);
        buttonText = (TextView) findViewById(R.id.custom_button_text);
        buttonStaticText = (TextView) findViewById(R.id.custom_button_static_text);
        buttonLeftImage = (ImageView) findViewById(R.id.custom_button_left_image);
        buttonRightImage = (ImageView) findViewById(R.id.custom_button_right_image);
    }

    // styleable indices: 0 left image, 1 right image, 2 static text, 3 text, 4 text color, 5 text gravity, 6 text size
    private void addAttrs(AttributeSet attrs) {
        TypedArray arrType = getContext().obtainStyledAttributes(attrs, R.styleable.custom_button);
        final int attrNum = arrType.getIndexCount();
        // The preview branch reads each attribute directly, so an attribute missing from the XML
        // yields its empty value rather than being skipped.
        if (isInEditMode()) {
            final String title = arrType.getString(R.styleable.custom_button_custom_button_text);
            buttonLeftImage.setImageDrawable(arrType.getDrawable(R.styleable.custom_button_custom_button_left_image));
            buttonRightImage.setImageDrawable(arrType.getDrawable(R.styleable.custom_button_custom_button_right_image));
            buttonText.setTextColor(arrType.getColorStateList(R.styleable.custom_button_custom_button_text_color));
            // 12f is used only when no size is given; setTextSize(float) reads the number as
            // scaled pixels, so 12f means 12sp.
            buttonText.setTextSize(arrType.getFloat(R.styleable.custom_button_custom_button_text_size, 12f));
            buttonText.setText(title);
        } else {
            // getIndexCount counts only the attributes set in XML; a button that sets only the
            // text makes one pass and leaves images, colour, gravity and size as the layout
            // defines them.
            for (int i = 0; i < attrNum; i++) {
                int attr = arrType.getIndex(i);
                switch (attr) {
                // left image settings
                    case R.styleable.custom_button_custom_button_left_image:
                        buttonLeftImage.setImageDrawable(arrType.getDrawable(attr));
                        break;
                    case R.styleable.custom_button_custom_button_right_image:
                        buttonRightImage.setImageDrawable(arrType.getDrawable(attr));
                        break;
                    case R.styleable.custom_button_custom_button_static_text:
                        String staticText = arrType.getString(attr);
                        buttonStaticText.setText(staticText);
                        break;
                    case R.styleable.custom_button_custom_button_text:
                        String title = arrType.getString(attr);
                        buttonText.setText(title);
                        break;
                    case R.styleable.custom_button_custom_button_text_color:
                        buttonText.setTextColor(arrType.getColorStateList(attr));
                        break;
                    case R.styleable.custom_button_custom_button_text_gravity:
                        // The value is a Gravity flag combination passed straight to setGravity.
                        buttonText.setGravity(arrType.getInt(attr, Gravity.CENTER_HORIZONTAL));
                        break;
                    case R.styleable.custom_button_custom_button_text_size:
                        buttonText.setTextSize(arrType.getFloat(attr, 12f));
                        break;
                }
            }
            arrType.recycle();
        }
    }
    
    /**
     * Changes only the main text; the static text keeps what the XML gave it.
     */
    public void setText(String text) {
    	buttonText.setText(text);
    }
}
