/*
 * Runs a PIN flow as a small state machine that shows no screen of its own. onCreate reads a start
 * step from the launching intent, and doStep launches the matching child activity for a result. It
 * picks the plastic-card variant when the inherited cardMode is PLASTIC_CARD, except for PIN_INIT,
 * which has a single screen. Each child result comes back through onActivityResult to
 * processActivityResponse, which either launches the next step or ends with
 * returnToSourceActivity, handing RESULT_OK or RESULT_CANCELED to the caller. curStep and prevStep
 * hold the last two steps launched, so a cancelled reset can return to the block screen.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.service.Timer;

public class PINValidationControllerActivity extends AbstractActivity {
    /**
     * Steps doStep can launch. The start step arrives as a Serializable extra under START_STEP,
     * and each value has its own request code below.
     */
    public enum PINValidationControllerStep {
        PIN_VALIDATE,
        PIN_BLOCK,
        PIN_RESET,
        PIN_INIT
    }
    /**
     * Result a PIN validate screen sends back under PIN_VALIDATE_RESULT: SUCCESS ends the flow
     * with RESULT_OK, and PIN_BLOCK moves on to the block screen.
     */
    public enum PINValidateActivityResult {
        SUCCESS,
        PIN_BLOCK
    }

    public static final String PIN_VALIDATION_CONTROLLER_INTENT_START_STEP_KEY = "START_STEP";
    /**
     * Request codes tag each launched child, so processActivityResponse can tell which screen a
     * result came from; each value needs its own case in that switch.
     */
    public static final int PIN_VALIDATION_CONTROLLER_PIN_VALIDATE_REQUEST_CODE = 9001;
    public static final int PIN_VALIDATION_CONTROLLER_PIN_BLOCK_REQUEST_CODE = 9002;
    public static final int PIN_VALIDATION_CONTROLLER_PIN_RESET_REQUEST_CODE = 9003;
    public static final int PIN_VALIDATION_CONTROLLER_PIN_INIT_REQUEST_CODE = 9004;
    public static final String PIN_VALIDATION_CONTROLLER_PIN_VALIDATE_RESULT_KEY = "PIN_VALIDATE_RESULT";
    /**
     * Boolean extra a validate screen can set to jump straight to PIN reset. It is checked before
     * the validate result, so when true the result enum is never read.
     */
    public static final String PIN_VALIDATION_CONTROLLER_GO_TO_PIN_RESET_FROM_PIN_VALIDATE_KEY = "GO_TO_PIN_RESET_FROM_PIN_VALIDATE";

    /**
     * Start step taken from the intent; the PIN init branch of processActivityResponse reads it to
     * decide whether to go on to validation or return to the caller.
     */
    private PINValidationControllerStep inStep;
    private PINValidationControllerStep curStep = null;
    /**
     * Step launched before curStep. doStep shifts curStep into it on every launch, so after block
     * then reset it holds PIN_BLOCK.
     */
    private PINValidationControllerStep prevStep = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getResources().getString(R.string.title_activity_pinvalidate);
        setActionBarTitle(title);

        // get step from intent
        Intent intent = getIntent();
        // With no intent or no start step there is nothing to run. finish() without setResult
        // hands the caller RESULT_CANCELED.
        if (intent != null) {
            inStep = (PINValidationControllerStep) intent.getSerializableExtra(PIN_VALIDATION_CONTROLLER_INTENT_START_STEP_KEY);
            if (inStep == null) {
                Log.e("testing", "PINValidationControllerActivity, onCreate, Incoming start step null");
                finish();
            } else {
                // do first step
                doStep(inStep);
            }
        } else {
            Log.e("testing", "PINValidationControllerActivity, onCreate, Incoming intent null");
            finish();
        }
    }

    /**
     * Empty override: back does nothing here, so this activity ends only through the finish()
     * calls made by the flow.
     */
    @Override
    public void onBackPressed() {
        // disable back button
    }

    /**
     * Records the step, then starts the child screen for it with startActivityForResult. For
     * example, with cardMode PLASTIC_CARD and step PIN_BLOCK it opens
     * PINBlockForPlasticCardActivity under request code 9002. A null step is logged and the
     * activity finishes.
     */
    private void doStep(PINValidationControllerStep step) {
        if (step != null) {
            // History shifts before curStep changes so that prevStep keeps the step that ran just
            // before; the reset-cancel branch in processActivityResponse relies on this.
            prevStep = curStep;
            curStep = step;

            Timer.getTimer();

            switch (step) {
                case PIN_VALIDATE:
                    if (cardMode == CardMode.PLASTIC_CARD) {
                        Intent pinValidateIntent = new Intent(thisContext, PINValidateForPlasticCardActivity.class);
                        startActivityForResult(pinValidateIntent, PIN_VALIDATION_CONTROLLER_PIN_VALIDATE_REQUEST_CODE);

                    } else {
                        Intent pinValidateIntent = new Intent(thisContext, PINValidateActivity.class);
                        startActivityForResult(pinValidateIntent, PIN_VALIDATION_CONTROLLER_PIN_VALIDATE_REQUEST_CODE);
                    }
                    break;
                case PIN_BLOCK:
                    if (cardMode == CardMode.PLASTIC_CARD) {
                        Intent pinBlockIntent = new Intent(thisContext, PINBlockForPlasticCardActivity.class);
                        startActivityForResult(pinBlockIntent, PIN_VALIDATION_CONTROLLER_PIN_BLOCK_REQUEST_CODE);
                    } else {
                        Intent pinBlockIntent = new Intent(thisContext, PINBlockActivity.class);
                        startActivityForResult(pinBlockIntent, PIN_VALIDATION_CONTROLLER_PIN_BLOCK_REQUEST_CODE);
                    }
                    break;
                case PIN_RESET:
                    if (cardMode == CardMode.PLASTIC_CARD) {
                        Intent pinResetIntent = new Intent(thisContext, PINResetForPlasticCardActivity.class);
                        startActivityForResult(pinResetIntent, PIN_VALIDATION_CONTROLLER_PIN_RESET_REQUEST_CODE);
                    } else {
                        Intent pinResetIntent = new Intent(thisContext, PINResetActivity.class);
                        startActivityForResult(pinResetIntent, PIN_VALIDATION_CONTROLLER_PIN_RESET_REQUEST_CODE);
                    }
                    break;
                // PIN init uses one screen for both card modes.
                case PIN_INIT:
                    Intent pinInitIntent = new Intent(thisContext, PINInitActivity.class);
                    startActivityForResult(pinInitIntent, PIN_VALIDATION_CONTROLLER_PIN_INIT_REQUEST_CODE);
                    break;
                default:
                    break;
            }
        } else {
            Log.e("testing", "PINValidationControllerActivity, doStep, Incoming start step null");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        processActivityResponse(requestCode, resultCode, data);
    }

    /**
     * Routes a child result by its request code. Trace: validate returns RESULT_OK with
     * PIN_VALIDATE_RESULT set to PIN_BLOCK, so the block screen opens; block returns RESULT_OK, so
     * reset opens; reset returns RESULT_OK, so the caller gets RESULT_OK. A non-OK result or
     * missing data from validate or init just finishes.
     */
    private void processActivityResponse(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PIN_VALIDATION_CONTROLLER_PIN_VALIDATE_REQUEST_CODE:
                // PIN validate result
                if (resultCode == RESULT_OK) {
                    // get extra for result code
                    if (data != null) {
                        // The default is false, so when the extra is absent the code falls through
                        // to reading the validate result.
                        boolean isResetPin = data.getBooleanExtra(PIN_VALIDATION_CONTROLLER_GO_TO_PIN_RESET_FROM_PIN_VALIDATE_KEY, false);
                        if (isResetPin) {
                            doStep(PINValidationControllerStep.PIN_RESET);

                        } else {
                            PINValidateActivityResult validateResult = (PINValidateActivityResult) data.getSerializableExtra(PIN_VALIDATION_CONTROLLER_PIN_VALIDATE_RESULT_KEY);
                            if (validateResult != null) {
                                switch (validateResult) {
                                    case PIN_BLOCK:
                                        doStep(PINValidationControllerStep.PIN_BLOCK);
                                        break;
                                    case SUCCESS:
                                        returnToSourceActivity(RESULT_OK, null);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // A RESULT_OK without a result enum is handled as a failure.
                                Log.e("testing", "PINValidationControllerActivity, processActivityResponse, validation result code null");
                                finish();
                            }
                        }
                    } else {
                        Log.e("testing", "PINValidationControllerActivity, processActivityResponse, validation result missing intent data");
                        finish();
                    }
                } else {
                    // error
                    Log.e("testing", "PINValidationControllerActivity, processActivityResponse, unexpected exit from validation");
                    Log.e("testing", "PINValidationControllerActivity, processActivityResponse, resultCode= " + resultCode);
                    finish();
                }
                break;
            // When the block screen is not acknowledged with RESULT_OK, the flow ends with an
            // explicit RESULT_CANCELED.
            case PIN_VALIDATION_CONTROLLER_PIN_BLOCK_REQUEST_CODE:
                // check result for pin block
                if (resultCode == RESULT_OK) {
                    // pin block acknowledged, do pin reset
                    doStep(PINValidationControllerStep.PIN_RESET);
                } else {
                    // error
                    Log.e("testing", "PINValidationControllerActivity, processActivityResponse, unexpected exit from pin block");
                    returnToSourceActivity(RESULT_CANCELED, null);
                }
                break;
            case PIN_VALIDATION_CONTROLLER_PIN_RESET_REQUEST_CODE:
                // check result for pin reset
                if (resultCode == RESULT_OK) {
                    // pin reset success, return success to previous activity
                    returnToSourceActivity(RESULT_OK, null);
                } else {
                    // error
                    Log.e("testing", "PINValidationControllerActivity, processActivityResponse, unexpected exit from pin reset");

                    // For a plastic card whose reset was reached from the block screen, cancelling
                    // reset shows the block screen again. doStep then sets prevStep to PIN_RESET,
                    // and the next block acknowledgement makes prevStep PIN_BLOCK again, so this
                    // loop can repeat. A reset reached straight from validate has prevStep
                    // PIN_VALIDATE and ends cancelled.
                    if (cardMode == CardMode.PLASTIC_CARD && prevStep != null && prevStep.equals(PINValidationControllerStep.PIN_BLOCK)) {
                        doStep(PINValidationControllerStep.PIN_BLOCK);
                    } else {
                        returnToSourceActivity(RESULT_CANCELED, null);
                    }
                }
                break;
            case PIN_VALIDATION_CONTROLLER_PIN_INIT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A completed init goes on to validation only when the flow started at
                    // PIN_VALIDATE. Otherwise the init screen's data is passed back to the caller
                    // unchanged.
                    if (inStep.equals(PINValidationControllerStep.PIN_VALIDATE)) {
                        doStep(inStep);
                    } else {
                        returnToSourceActivity(RESULT_OK, data);
                    }
                } else {
                    // error
                    Log.e("testing", "PINValidationControllerActivity, processActivityResponse, unexpected exit from pin init");
                    finish();
                }
                break;
            default:
                Log.e("testing", "PINValidationControllerActivity, processActivityResponse, invalid incoming request code");
                finish();
                break;
        }
    }

    /**
     * Sets the caller's result, attaching data only when it is given, then finishes. The paths
     * that report an explicit outcome all end here.
     */
    private void returnToSourceActivity(int resultCode, Intent data) {
        Log.d("testing", "custom log PINValidationControllerActivity returnToSourceActivity, resultCode " + resultCode);

        // return result to previous activity
        if (data == null) {
            setResult(resultCode);
        } else {
            setResult(resultCode, data);
        }

        finish();
    }
}
