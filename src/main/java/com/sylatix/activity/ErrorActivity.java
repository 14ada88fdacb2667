/*
 * Drives the screen shown after an engine error, reading the error code from MainEngine when it is
 * created. Code 3 leads to a two-stage unblock: the user enters an eight-digit PUK in pukInput,
 * then types the new PIN twice in codeInput. When the two entries match, the PUK and the new PIN
 * go to the engine's unblockPin. Any other code only shows a message. The field step, moved by
 * updatePromptMessage, tells the PIN listener whether an entry is the first one or the confirming
 * one.
 */
package com.sylatix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.core.MainEngine;
import com.sylatix.engine.views.ViewControllerFactory;
import com.sylatix.payment.IncorrectPinException;
import com.sylatix.utils.Utils;
import com.sylatix.widgets.CodeInput;
import com.sylatix.widgets.FontTextView;
import com.sylatix.widgets.R;

public class ErrorActivity extends SmallHeaderedMmppuiActivity {

    private FontTextView text_error;
    private View info_card;
    private CodeInput codeInput;
    private CodeInput pukInput;
    public static final int STEP_CHANGE_2 = 2;
    public static final int STEP_CHANGE_3 = 3;

    /**
     * Starts at the first new-PIN entry; updatePromptMessage(8) and updatePromptMessage(9) move it
     * between STEP_CHANGE_2 and STEP_CHANGE_3.
     */
    int step = STEP_CHANGE_2;

    // cache the new pins
    byte[] new_pin_1;
    byte[] new_pin_2;
    /**
     * Kept in a field because onDestroy uses it to decide whether the cached PIN buffers are
     * wiped.
     */
    int error_code;
    @Override
    public void doOnCreateSmall(Bundle savedInstanceState) {
        info_card = findViewById(R.id.info_card);
        text_error = (FontTextView) findViewById(R.id.text_error);
        codeInput = (CodeInput) findViewById(R.id.codeInput);
        codeInput.setPinLength(PropertiesManager.getInstance().getMIN_PIN_LENGTH());
        pukInput = (CodeInput) findViewById(R.id.pukInput);
        // The PUK field is sized to eight digits, while the PIN field uses the configured minimum
        // PIN length.
        pukInput.setPinLength(8);


        // error code 3 means the card is blocked and needs the PUK
        error_code = MainEngine.getCurrentErrorCode();
        if (error_code == 3){
            initCardBlockedView();
        } else {
            initCardErrorView();
        }



        // The PIN listener is nested in the PUK listener, so the PUK bytes in codeEntered stay
        // captured until the second new PIN is confirmed.
        pukInput.setCodeInputListener(new CodeInput.CodeInputListener() {

            @Override
            public boolean onFieldsFull(byte[] codeEntered) {
                // move to the pin code step
                updatePromptMessage(8);

                // Swaps the PUK field for the PIN field; the step-2 prompt set just above stays in
                // text_error.
                initPinView();
                codeInput.setVisibility(View.VISIBLE);
                codeInput.setCodeInputListener(new CodeInput.CodeInputListener() {

                    @Override
                    public boolean onFieldsFull(byte[] pinCodeEntered) {
                        switch (step) {
                            case STEP_CHANGE_2:
                                // The first entry is cached and the prompt moves to confirmation,
                                // so step goes from 2 to 3.
                                new_pin_1 = pinCodeEntered;
                                updatePromptMessage(9);
                                break;

                            case STEP_CHANGE_3:
                                new_pin_2 = pinCodeEntered;
                                // When the entries are equal, the copy in new_pin_2 is wiped,
                                // because only new_pin_1 is sent to the engine together with the
                                // PUK.
                                if (Utils.equals(new_pin_2, new_pin_1)) {
                                    Utils.clearByteArray(new_pin_2);

                                    MMPPV1Engine engine = getEngine();
                                    try {
                                        // A true result returns to the home view. False shows the
                                        // error view with code 1, which initCardErrorView maps to
                                        // the card error text.
                                        if(engine.unblockPin(codeEntered, new_pin_1)){
                                            ViewControllerFactory.getInstance().getViewController().displayHomeView();
                                        }else {
                                            ViewControllerFactory.getInstance().getViewController().displayErrorView(1);
                                        }
                                    } catch (IncorrectPinException e)
                                    {
                                        // A wrong PUK resets to the PUK stage and replaces the
                                        // prompt with the PUK-value error text, so the whole
                                        // sequence starts over.
                                        step = STEP_CHANGE_2;
                                        initCardBlockedView();
                                        text_error.setText(R.string.text_error_puk_value);
                                    }
                                } else {
                                    // On a mismatch the user goes back to entering the first new
                                    // PIN. new_pin_2 is wiped, while new_pin_1 is kept until the
                                    // next entry overwrites it.
                                    Toast.makeText(ErrorActivity.this, R.string.toast_code_mismatch,
                                            Toast.LENGTH_LONG).show();
                                    updatePromptMessage(8);
                                    shakePromptMessage();

                                    Utils.clearByteArray(new_pin_2);
                                    return false;
                                }
                                break;

                            default:
                                break;
                        }

                        return false;
                    }

                    @Override
                    public void onFieldsClear() {
                    }
                });

                return false;
            }

            public void onFieldsClear() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The PIN buffers are filled only in the blocked-card flow, so only then are they wiped.
        if (error_code == 3) {
            Utils.clearByteArray(new_pin_1);
            Utils.clearByteArray(new_pin_2);
        }
    }
    /**
     * Shows only the message. Codes other than 1, 5, 6 and 7 leave text_error as the layout sets
     * it. MainActivity raises 5, 6 and 7 for the rooted-device, ADB-enabled and lock-disabled
     * security failures.
     */
    private void initCardErrorView() {
        info_card.setVisibility(View.INVISIBLE);
        text_error.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.INVISIBLE);
        pukInput.setVisibility(View.INVISIBLE);
        switch (error_code) {
            case 1:
                text_error.setText(R.string.text_error_card);
                break;
            case 5:
                text_error.setText(R.string.text_error_device_rooted);
                break;
            case 6:
                text_error.setText(R.string.text_error_device_adb_enabled);
                break;
            case 7:
                text_error.setText(R.string.text_error_device_unlocked);
                break;
        }
        onNeedRefresh();
    }

    /**
     * PUK stage: the info card and the PUK field are shown, and the PIN field is hidden.
     */
    private void initCardBlockedView() {
        info_card.setVisibility(View.VISIBLE);
        text_error.setVisibility(View.VISIBLE);
        text_error.setText(R.string.enter_puck_code);
        codeInput.setVisibility(View.INVISIBLE);
        pukInput.setVisibility(View.VISIBLE);
        onNeedRefresh();
    }

    private void initPinView() {
        info_card.setVisibility(View.VISIBLE);
        text_error.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.VISIBLE);
        pukInput.setVisibility(View.INVISIBLE);
        onNeedRefresh();
    }

    /**
     * Mode 9 asks for confirmation and sets step 3. Mode 8 asks for the new PIN and sets step 2,
     * building the text from two strings around the minimum PIN length with no spaces. A minimum
     * of 4 therefore reads step_2_1, then 4, then step_2_2. Any other mode only resets the colour
     * to grey.
     */
    private void updatePromptMessage(int verifyMode) {

        text_error.setTextColor(getResources().getColor(R.color.color_text_grey));
        switch (verifyMode) {
            case 9:
                text_error.setText(R.string.enter_pin_change_step_3);
                step = STEP_CHANGE_3;
                break;
            case 8:
                String subject = getString(R.string.enter_pin_change_step_2_1);
                String complement = Integer.toString(PropertiesManager.getInstance().getMIN_PIN_LENGTH());
                subject += complement;
                subject += getString(R.string.enter_pin_change_step_2_2);
                text_error.setText(subject);
                step = STEP_CHANGE_2;
                break;
        }
    }

    private void shakePromptMessage() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        text_error.startAnimation(shake);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_error);
    }

}
