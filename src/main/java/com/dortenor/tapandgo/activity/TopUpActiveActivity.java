/*
 * Runs a top-up settings screen with two tabs: automatic top-up (switch, per-amount and threshold
 * spinners) and one-off instant top-up (an amount spinner or a typed amount). onCreate builds
 * amount and threshold label maps from resource arrays and connects to the secure element;
 * serviceConnected then starts a chain of background loads in which getCardDetail reads the card,
 * loadCardInfo fetches the enrolled bank and current auto settings, and loadCardBalance fetches
 * the available top-up amount, each filling fields the Next button later relies on. Next validates
 * the visible tab, asks isPINCheckNeeded whether a PIN screen comes first, and passes a
 * TopUpConfirmationInfo to the confirmation screen. Most load failures show an error dialog whose
 * button closes the screen.
 */
package com.dortenor.tapandgo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.fragment.model.TopUpConfirmationInfo;
import com.dortenor.tapandgo.fragment.model.TopUpConfirmationInfo.TopUpSettingType;
import com.dortenor.tapandgo.module.TopUpActiveActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TopUpActiveActivity extends AbstractMPPActivity {

    @InjectView(R.id.top_up_active_bank_name)
    TextView bankName;

    @InjectView(R.id.top_up_active_credit_card_num)
    TextView creditCardNum;



    @InjectView(R.id.top_up_active_auto_setting_tag)
    TextView autoSettingTag;

    @InjectView(R.id.top_up_active_instant_setting_tag)
    TextView instantSettingTag;

    @InjectView(R.id.top_up_active_auto_setting_body)
    LinearLayout autoSettingBody;

    @InjectView(R.id.top_up_active_instant_setting_body)
    LinearLayout instantSettingBody;



    @InjectView(R.id.top_up_active_auto_switch)
    Switch switchAutoTopUp;

    @InjectView(R.id.top_up_active_auto_per_amount)
    Spinner autoPerAmountSpinner;

    @InjectView(R.id.top_up_active_auto_threshold)
    Spinner autoThresholdSpinner;



    @InjectView(R.id.top_up_active_instant_available_amount)
    TextView instantAvailableAmount;

    @InjectView(R.id.top_up_active_instant_max_amount_alert_info)
    ImageButton maxAmountAlertButton;

    @InjectView(R.id.top_up_active_instant_amount_et)
    EditText instantAmountEt;

    @InjectView(R.id.top_up_active_instant_multiple_of_fifty)
    TextView instantMultipleOfFifty;

    @InjectView(R.id.top_up_active_instant_amount)
    Spinner instantAmountSpinner;

    /**
     * One-entry adapter holding the custom-amount label; the instant spinner switches to it
     * whenever the amount text is edited.
     */
    private ArrayAdapter<String> customAmountAdapter;
    private ArrayAdapter<String> autoPerAmountAdapter;
    private ArrayAdapter<String> autoThresholdAdapter;
    /**
     * Instant amounts the balance allows, built in initViewByCardBalance; the spinner touch
     * handler swaps it back in.
     */
    private ArrayAdapter<String> instantAmountAdapter;


    @InjectView(R.id.top_up_active_next_button)
    CustomButton nextButton;

    @InjectView(R.id.top_up_active_cancel_button)
    CustomButton cancelButton;

    /**
     * Request code for the confirmation screen; onActivityResult routes on it and on the PIN code
     * below.
     */
    public static final int TOP_UP_CONFIRMATION_REQ_CODE = 1000;

    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 1002;

    /**
     * Per-amount currently stored on the server; isPINCheckNeeded compares the spinner choice
     * against it to detect a change.
     */
    private int defaultAutoPerAmount = 0;

    /**
     * Upper bound for a typed instant amount and the filter for which amounts the instant spinner
     * lists; stays 0 until the balance loads.
     */
    private float availableTopUpAmount = 0;

    /**
     * A per-amount at or above this value restricts the threshold spinner to the single limit
     * entry.
     */
    private float maxLimitAmount = 0;

    /**
     * Set only once the balance has loaded; while false, Next on the instant tab shows the
     * unavailable message.
     */
    private boolean enableInstantTopup = false;

    /**
     * Cleared in onPause and set again when the card is read; together with isFirstTimeLoaded it
     * makes onResume reload only after an earlier successful load.
     */
    private boolean isDataLoaded = false;

    private boolean isFirstTimeLoaded = false;

    /**
     * Stays null until card info arrives with a YES or NO indicator; isPINCheckNeeded unboxes it
     * in the auto path.
     */
    private Boolean defaultAutoTopUpEnabled = null;
    private Integer defaultAutoThreshold = null;

    private TopUpConfirmationInfo topUpConfirmationInfo;

    /**
     * Amount in whole units to its display label with the currency prefix; insertion order follows
     * the resource array, and labels are matched back to keys by string equality.
     */
    private Map<Integer, String> amountMap;
    private  Map<Integer, String> thresholdMap;

    private CustomDialog maxAmountAlertDialog;
    /**
     * One-entry adapter showing the empty label, the instant spinner's starting state, which Next
     * treats as no amount chosen.
     */
    private ArrayAdapter<String> defaultAmountAdapter;

    /**
     * One-entry adapter holding only the threshold-limit label, used when the per-amount reaches
     * maxLimitAmount.
     */
    private ArrayAdapter<String> limitThresholdAdapter;

    @Inject TopUpActiveActivityManager manager;

    @Inject
    MPPControllerImpl mppController;

    /**
     * Runs the card-info query off the main thread; loadCardInfo subclasses it anonymously to add
     * progress and result handling.
     */
    private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {
        private CardInfo cardInfo;

        CardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... voids) {
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    /**
     * Runs the balance query off the main thread; loadCardBalance subclasses it anonymously to
     * handle the result.
     */
    private class CardBalanceTask extends AsyncTask<Void, Void, CardBalanceResult> {
        private CardInfo cardInfo;

        CardBalanceTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardBalanceResult doInBackground(Void... voids) {
            return manager.cardBalance(cardInfo.getAPIUserIdentityType(), cardInfo.getRsaEncryptedCardInfoV3());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // the content view in place.
        setContentView(R.layout.activity_top_up_active);
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_main_drawer_item_cash_in);
        // Fills manager and mppController; this must precede connectToSE, whose serviceConnected
        // callback uses mppController.
        ObjectGraph.create(new TopUpActiveActivityModule(thisContext)).inject(this);

        topUpConfirmationInfo = new TopUpConfirmationInfo();
        // The prefix stored here is reused to add and later strip the currency on every spinner
        // label.
        topUpConfirmationInfo.setCurrency(getResources().getString(R.string.top_up_active_amount_prefix));

        // Each key maps to its formatted amount with the prefix added; removePrefix followed by
        // convertAmountToInt later turns a chosen label back into the number.
        amountMap = new LinkedHashMap<>();
        int[] amountMapKeyArray = getResources().getIntArray(R.array.top_up_amount_array);
        for (int i = 0; i < amountMapKeyArray.length; i++) {
            int tempAmount =  amountMapKeyArray[i];
            amountMap.put(tempAmount, CommonUtilities.addPrefix(CommonUtilities.convertAmountToString(tempAmount), topUpConfirmationInfo.getCurrency()));
        }

        thresholdMap = new LinkedHashMap<>();
        int[] thresholdMapKeyArray = getResources().getIntArray(R.array.top_up_threshold_array);
        for (int i = 0; i < thresholdMapKeyArray.length; i++) {
            int tempThreshold =  thresholdMapKeyArray[i];
            thresholdMap.put(tempThreshold, CommonUtilities.addPrefix(CommonUtilities.convertAmountToString(tempThreshold), topUpConfirmationInfo.getCurrency()));
        }

        // Listeners are attached before any data loads, so the views react as soon as adapters are
        // set.
        initUI();
        connectToSE();
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        // The controller gets the SE application before getCardDetail reads the card through it.
        mppController.setMPPApplication(getMPPApplication());
        getCardDetail();
    }

    private void initUI() {

        // The two tabs toggle which body is visible; Next decides auto versus instant only from
        // autoSettingBody's visibility.
        autoSettingTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoSettingTag.setBackgroundColor(getResources().getColor(R.color.white));
                instantSettingTag.setBackgroundColor(getResources().getColor(R.color.topup_setting_tag_background));
                autoSettingBody.setVisibility(View.VISIBLE);
                instantSettingBody.setVisibility(View.GONE);
            }
        });
        instantSettingTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instantSettingTag.setBackgroundColor(getResources().getColor(R.color.white));
                autoSettingTag.setBackgroundColor(getResources().getColor(R.color.topup_setting_tag_background));
                instantSettingBody.setVisibility(View.VISIBLE);
                autoSettingBody.setVisibility(View.GONE);
            }
        });

        maxAmountAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog instance is built on every tap, with an empty title.
                maxAmountAlertDialog = CustomDialog.newInstance("", getResources().getString(R.string.top_up_active_instant_alert_text), null);
                disaplyDialog("dialog3");
            }
        });

        autoThresholdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                autoThresholdSpinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A one-entry adapter means a placeholder (the empty default or the custom-amount label),
        // so touching clears the typed text and restores the real list; setText runs first because
        // the TextWatcher would otherwise swap the custom adapter back after the restore.
        // Returning false lets the spinner still open.
        instantAmountSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (instantAmountSpinner.getAdapter().getCount() == 1) {
                    instantAmountEt.setText("");
                    instantAmountEt.clearFocus();
                    instantMultipleOfFifty.setTextColor(Color.GRAY);
                    instantAmountSpinner.setAdapter(instantAmountAdapter);
                }
                InputMethodManager imm = (InputMethodManager) thisContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(instantAmountEt.getWindowToken(), 0);
                return false;
            }
        });

        instantAmountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                instantAmountSpinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        String [] myStringAry = {getResources().getString(R.string.top_up_active_instant_custom_amount)};
        customAmountAdapter = new ArrayAdapter<String>(thisContext, R.layout.custom_spinner_text_item, myStringAry);
        instantAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit replaces the spinner contents with the custom-amount label so it never
                // shows a stale preset beside a typed amount.
                instantAmountSpinner.setAdapter(customAmountAdapter);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String amountStr = instantAmountEt.getText().toString();
                // Empty text returns early so parseInt never receives an empty string.
                if (amountStr.length() == 0) {
                    return;
                }
                int amount = Integer.parseInt(amountStr);
                Log.d("testing", "amount" + amount);
                // A remainder of zero against the configured step marks a whole multiple: with a
                // step of 50, 150 stays gray while 175 turns the hint red.
                if (amount % getResources().getInteger(R.integer.top_up_active_instant_amount_times) == 0) {
                    instantMultipleOfFifty.setTextColor(Color.GRAY);
                } else {
                    instantMultipleOfFifty.setTextColor(Color.RED);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        instantAmountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the amount field loses focus, including when the
                // spinner touch handler clears focus.
                if (hasFocus == false) {
                    InputMethodManager imm = (InputMethodManager) thisContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(instantAmountEt.getWindowToken(), 0);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auto tab needs no pre-check here; the instant tab first needs a loaded
                // balance and some chosen amount.
                if (autoSettingBody.getVisibility() == View.VISIBLE) {
                    showConfirmationInfo(TopUpSettingType.auto);
                } else {
                    if (enableInstantTopup) {
                        // The default placeholder adapter shows the empty label, so a selection
                        // equal to it means no amount was picked.
                        if (instantAmountSpinner.getSelectedItem().equals(getResources().getString(R.string.empty))
                                || instantAmountEt.getText().toString().equals(R.string.empty)) {
                            showInstantTopupAmountMissingMsg();
                        } else {
                            showConfirmationInfo(TopUpSettingType.instant);
                        }
                    } else {
                        showInstantTopupUnavailableMsg();
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Fills topUpConfirmationInfo for the chosen tab and validates instant amounts; each failed
     * check shows a dialog and returns before any navigation happens.
     */
    private void showConfirmationInfo(TopUpSettingType topUpSettingType) {
        topUpConfirmationInfo.setTopUpSettingType(topUpSettingType);
        topUpConfirmationInfo.setBankName(bankName.getText().toString());
        topUpConfirmationInfo.setCardNum(creditCardNum.getText().toString());

        switch (topUpSettingType){
            case auto:
                topUpConfirmationInfo.setAutoTopUp(switchAutoTopUp.isChecked());
                // Spinner labels are turned back into numbers by stripping the currency prefix and
                // converting the remaining text.
                topUpConfirmationInfo.setAutoPerAmount(CommonUtilities.convertAmountToInt(CommonUtilities.removePrefix(autoPerAmountSpinner.getSelectedItem().toString(), topUpConfirmationInfo.getCurrency())));
                topUpConfirmationInfo.setAutoThreshold(CommonUtilities.convertAmountToInt(CommonUtilities.removePrefix(autoThresholdSpinner.getSelectedItem().toString(), topUpConfirmationInfo.getCurrency())));
                break;

            case instant:
                Integer instantTopUpAmount;
                // A typed amount takes priority over the spinner; it must first be a whole
                // multiple of the configured step.
                String checkMultiple = instantAmountEt.getText().toString();
                int amount;
                if (checkMultiple.length() != 0) {
                    amount = Integer.parseInt(checkMultiple);
                    Log.d("testing", "amount" + amount);
                    if (amount % getResources().getInteger(R.integer.top_up_active_instant_amount_times) != 0) {
                        String errorStr = getResources().getString(R.string.top_up_active_instant_not_multiple_of_fifty_alert);
                        showErrorDialog(errorStr, null);
                        return;
                    }
                }

                String amountStr = instantAmountEt.getText().toString();
                if (amountStr.length() > 0 ) {
                    // The typed amount is compared with the float available amount: with 800.0
                    // available, typing 1000 shows the over-maximum alert.
                    if (Integer.parseInt(amountStr) > availableTopUpAmount) {
                        showErrorDialog(R.string.top_up_active_instant_more_than_max_amount_alert, null);
                        return;
                    }
                    instantTopUpAmount = Integer.parseInt(amountStr);

                } else {
                    // An empty text box while the spinner shows the custom-amount label means
                    // typing began and was cleared, so no amount exists.
                    if (instantAmountSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.top_up_active_instant_custom_amount))){
                        showErrorDialog(R.string.top_up_active_instant_not_amount_input_alert, null);
                        return;
                    }
                    instantTopUpAmount = CommonUtilities.convertAmountToInt(CommonUtilities.removePrefix(instantAmountSpinner.getSelectedItem().toString(), topUpConfirmationInfo.getCurrency()));
                }


                // The minimum applies to both sources, typed and spinner-chosen.
                if (instantTopUpAmount < getResources().getInteger(R.integer.minimun_instant_top_up_amount)) {
                    showErrorDialog(R.string.top_up_active_instant_less_than_minimum_msg, null);
                    return;
                }
                topUpConfirmationInfo.setInstantAmount(instantTopUpAmount);
                break;
        }
        // Three outcomes: true sends the user to PIN validation first, false goes straight to
        // confirmation, null means an unknown setting type and shows a general error.
        Boolean isPINCheckNeeded = isPINCheckNeeded(topUpSettingType, topUpConfirmationInfo);
        if (isPINCheckNeeded != null) {
            if (isPINCheckNeeded) {
                Log.d("testing", "TopUpActiveFragment, goToPINValidation");
                Intent intent = new Intent(TopUpActiveActivity.this, PINValidationControllerActivity.class);
                intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_VALIDATE);
                startActivityForResult(intent, PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
            } else {
                Log.d("testing", "TopUpActiveFragment, goToTopUpConfirmActivity");
                goToTopUpConfirmActivity();
            }
        } else {
            Log.e("testing", "TopUpActiveFragment, showConfirmationInfo, abnormal topUpConfirmationInfo data");
            showErrorDialog(R.string.dialog_error_general_app_error, null);
        }
    }

    /**
     * For instant top-up a PIN is needed from 1000 up (1000 yes, 950 no). For auto top-up with the
     * switch on, none is needed; with the switch off and the server setting on, a PIN is needed
     * unless both threshold and per-amount match the server values; with both off, the comparison
     * is equal and no PIN is needed. Any other type returns null.
     */
    private Boolean isPINCheckNeeded(TopUpSettingType topUpSettingType, TopUpConfirmationInfo topUpConfirmationInfo) {
        if (topUpSettingType != null && topUpSettingType.equals(TopUpSettingType.instant)) {
            //instant top-up events,
            return topUpConfirmationInfo.getInstantAmount() >= 1000 ? true : false;
        } else if (topUpSettingType != null && topUpSettingType.equals(TopUpSettingType.auto)) {
            //auto top-up events
            if (topUpConfirmationInfo.isAutoTopUp()) {
                //new is auto top-up is ON
                return false;
            } else {
                //new is auto top-up is OFF

                if (defaultAutoTopUpEnabled) {
                    // default is auto top-up is ON

                    if (defaultAutoThreshold != null && defaultAutoThreshold.equals(topUpConfirmationInfo.getAutoThreshold())
                            && defaultAutoPerAmount == topUpConfirmationInfo.getAutoPerAmount()) {
                        //nothing change, so no PIN needed
                        return false;
                    } else {
                        //threshold or per amount is changed, so PIN needed
                        return true;
                    }

                } else {
                    // default is auto top-up is OFF

                    if (defaultAutoTopUpEnabled == topUpConfirmationInfo.isAutoTopUp()) {
                        //nothing change, so no PIN needed
                        return false;
                    } else {
                        //auto top-up setting is changed, so PIN needed
                        return true;
                    }
                }
            }
        }

        //unknown top-up setting type
        return null;
    }

    private void goToTopUpConfirmActivity() {
        // The whole info object travels as a serializable extra keyed by its class name.
        Intent intent = new Intent(thisContext, TopUpConfirmationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TopUpConfirmationInfo.class.getName(), topUpConfirmationInfo);
        intent.putExtras(bundle);

        startActivityForResult(intent, TOP_UP_CONFIRMATION_REQ_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A successful PIN check continues to confirmation; any other PIN result closes this
        // screen.
        switch (requestCode) {
            case TOP_UP_CONFIRMATION_REQ_CODE:
                handleConfirmationResult(resultCode);
                break;

            case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                if ( resultCode == RESULT_OK) {
                    Log.d("testing", "TopUpActiveFragment, onActivityResult, PIN validate success");
                    goToTopUpConfirmActivity();
                } else {
                    Log.e("testing", "TopUpActiveFragment, onActivityResult, PIN validate fail");
                    finish();
                }
        }
    }

    /**
     * Only a cancelled confirmation closes the screen; other results leave it open for further
     * changes.
     */
    private void handleConfirmationResult(int resultCode) {
        if (resultCode == RESULT_CANCELED) {
            finish();
        }

    }


    /**
     * Shows a progress dialog, queries card info in the background, then on success starts the
     * balance load and fills the auto-top-up views.
     */
    private void loadCardInfo(CardInfo cardInfo) {
        CardInfoTask getCardInfo = new CardInfoTask(cardInfo) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 cardInfoResult) {
                super.onPostExecute(cardInfoResult);
                try {
                    if (cardInfoResult != null) {
                        String errorMsg;
                        // Picks the Chinese server message when the default locale string starts
                        // with "zh", such as zh_TW, otherwise the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMsg = cardInfoResult.getChiMsg();
                        } else {
                            errorMsg = cardInfoResult.getEngMsg();
                        }
                        String internalMsg = cardInfoResult.getInternalMsg();
                        switch (cardInfoResult.getResultCode()) {

                            case SUCCESS:
                                // The balance task is started first, but its onPostExecute is
                                // queued on the main thread after this callback returns, so
                                // initViewByCardInfo has set the default auto values before
                                // initViewByCardBalance uses them.
                                loadCardBalance(cardInfo);
                                initViewByCardInfo(cardInfoResult);
                                break;
                            // Unlisted result codes fill in a generic message when the server gave
                            // none, then fall into the listed error cases' dialog.
                            default:
                                if (errorMsg == null || errorMsg.equals("")) {
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through to the error dialog
                            case PSG_NO_RESPONSE:
                            case INVALID_CARD_TIER:
                            case PROFILE_NOT_FOUND:
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case REJECTED_BY_FD:
                                Log.e("testing", "TopUpActiveFragment, Call cardInfoQuery API fail");
                                showErrorDialog(errorMsg, "Call cardInfoQuery API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                        }
                    }
                    // A null result reaches here with no dialog, only dismissing the progress
                    // indicator.
                    dismissProgressDialog();
                } catch (Exception e) {
                    Log.e("testing", "TopUpActiveFragment, loadCardInfo, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        };
        getCardInfo.execute();
    }

    /**
     * Shows bank and card number and stores the server's auto settings, which isPINCheckNeeded
     * later compares against.
     */
    private void initViewByCardInfo(CardInfoResultV2 cardInfoResult) {
        try {
            bankName.setText(String.format(getResources().getString(R.string.top_up_active_bank_name), cardInfoResult.getEnrollBank()));

            creditCardNum.setText(cardInfoResult.getEnrollNum().toString());

            // Only YES and NO are mapped; any other indicator leaves defaultAutoTopUpEnabled as it
            // was.
            switch (cardInfoResult.getAutoTopupInd()) {
                case YES:
                    defaultAutoTopUpEnabled = true;
                    break;
                case NO:
                    defaultAutoTopUpEnabled = false;
                    break;
            }
            switchAutoTopUp.setChecked(defaultAutoTopUpEnabled);

            defaultAutoPerAmount = cardInfoResult.getAutoTopupAmount();
            List<String> amountList = new ArrayList<>();
            for(String item : amountMap.values()) {
                amountList.add(item);
            }
            autoPerAmountAdapter = new ArrayAdapter<>(thisContext, R.layout.custom_spinner_text_item, amountList);
            autoPerAmountSpinner.setAdapter(autoPerAmountAdapter);
            // The stored amount is found by label: amountMap gives its label and getPosition its
            // index; an amount not among the resource keys yields a null label and position -1.
            autoPerAmountSpinner.setSelection(autoPerAmountAdapter.getPosition(amountMap.get(defaultAutoPerAmount)));

            // The threshold preselection follows the same label lookup through thresholdMap.
            defaultAutoThreshold = cardInfoResult.getAuto_topup_threshold();
            List<String> thresholdList = new ArrayList<>();
            for(String item : thresholdMap.values()) {
                thresholdList.add(item);
            }
            autoThresholdAdapter = new ArrayAdapter<>(thisContext, R.layout.custom_spinner_text_item, thresholdList);
            autoThresholdSpinner.setAdapter(autoThresholdAdapter);
            autoThresholdSpinner.setSelection(autoThresholdAdapter.getPosition(thresholdMap.get(defaultAutoThreshold)));
        } catch (Exception e){
            Log.e("testing", "TopUpActiveFragment, initViewByCardInfo, catch", e);
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    /**
     * Shows progress, queries the balance in the background, and on success sets up the
     * per-amount/threshold rule and the instant-amount choices.
     */
    private void loadCardBalance(CardInfo cardInfo) {
        CardBalanceTask cardBalanceEnquiry = new CardBalanceTask(cardInfo) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardBalanceResult cardBalanceResult) {
                super.onPostExecute(cardBalanceResult);
                try {
                    String errorMsg;
                    String internalMsg;
                    if (cardBalanceResult != null) {
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMsg = cardBalanceResult.getChiMsg();
                        } else {
                            errorMsg = cardBalanceResult.getEngMsg();
                        }
                        internalMsg = cardBalanceResult.getInternalMsg();
                        switch (cardBalanceResult.getResultCode()) {
                            case SUCCESS:
                                // A success result without an account-balance list counts as an
                                // invalid result; its dialog has no close action.
                                if (cardBalanceResult.getAccountBalances() != null) {
                                    initViewByCardBalance(cardBalanceResult);
                                } else {
                                    Log.e("testing", "TopUpActiveFragment, Call CardBalance API fail");
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call CardBalance API fail, value format error", null);
                                }
                                break;
                            // As with card info, unlisted codes get a default message and then
                            // share the listed cases' closing dialog.
                            default:
                                if (errorMsg == null || errorMsg.equals("")) {
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through to the error dialog
                            case PSG_NO_RESPONSE:
                            case PROFILE_NOT_FOUND_IMSI:
                            case PROFILE_NOT_MATCH_MASKEDPAN:
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case REJECTED_BY_FD:
                                Log.e("testing", "TopUpActiveFragment, Call CardBalance API fail");
                                showErrorDialog(errorMsg, "Call CardBalance API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            case NO_INTERNET:
                                Log.e("testing", "TopUpActiveFragment, Call CardBalance API fail, NO_INTERNET");
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();

                                    }
                                });
                                break;
                        }
                    } else {
                        // A null balance result gets a generic closing error, unlike loadCardInfo,
                        // which ignores a null result.
                        Log.e("testing", "TopUpActiveFragment, cardBalanceEnquiry return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardBalance API fail", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                    dismissProgressDialog();
                } catch (Exception e) {
                    Log.e("testing", "TopUpActiveFragment, loadCardBalance, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        };
        cardBalanceEnquiry.execute();
    }

    /**
     * Uses the first account balance to decide threshold limits and instant-amount availability;
     * it expects a non-empty list, and an empty one throws into loadCardBalance's catch.
     */
    private void initViewByCardBalance(CardBalanceResult cardBalanceResult) {
        // the first account balance is treated as the major one
        CardBalanceResult.AccountBalance majorAccountBalance = cardBalanceResult.getAccountBalances().get(0);

        List<String> thresholdList = new ArrayList<>();
        // The limit label comes from thresholdMap using the configured limit value as key.
        thresholdList.add(thresholdMap.get(getResources().getInteger(R.integer.top_up_active_auto_threshold_limit)));
        limitThresholdAdapter = new ArrayAdapter<>(thisContext, R.layout.custom_spinner_text_item, thresholdList);

        maxLimitAmount = majorAccountBalance.getAccountBalanceMaxLimit();
        // Example: a stored per-amount of 1000 with a max limit of 1000 starts the threshold
        // spinner with only the limit entry.
        if (defaultAutoPerAmount >= maxLimitAmount) {
            autoThresholdSpinner.setAdapter(limitThresholdAdapter);
        }
        // Each per-amount choice maps its label back to a key by linear search (0 if none
        // matches), then applies the same max-limit rule.
        autoPerAmountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                autoPerAmountSpinner.setSelection(position);

                int amountType = 0;
                for (Map.Entry<Integer, String> entry : amountMap.entrySet()) {
                    if (autoPerAmountSpinner.getSelectedItem().toString().equals(entry.getValue())) {
                        amountType = entry.getKey();
                        break;
                    }
                }

                if (amountType >= maxLimitAmount) {
                    autoThresholdSpinner.setAdapter(limitThresholdAdapter);
                } else {
                    // Restores the full threshold list only when the limit adapter had replaced
                    // it, and then preselects the limit value so the threshold does not jump to
                    // the first entry.
                    if (autoThresholdSpinner.getAdapter() != autoThresholdAdapter) {
                    autoThresholdSpinner.setAdapter(autoThresholdAdapter);
                    autoThresholdSpinner.setSelection(autoThresholdAdapter.getPosition(thresholdMap.get(getResources().getInteger(R.integer.top_up_active_auto_threshold_limit))));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        availableTopUpAmount = majorAccountBalance.getAccountBalanceAvailableTopup();
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        // US locale with equal minimum and maximum fraction digits gives a fixed number of
        // decimals and a dot separator regardless of the device locale.
        decimalFormat.setMaximumFractionDigits(getResources().getInteger(R.integer.decimal_place_length));
        decimalFormat.setMinimumFractionDigits(getResources().getInteger(R.integer.decimal_place_length));
        // Below the minimum instant amount the instant tab is disabled entirely.
        if (majorAccountBalance.getAccountBalanceAvailableTopup() >= getResources().getInteger(R.integer.minimun_instant_top_up_amount)) {
            instantAvailableAmount.setText(topUpConfirmationInfo.getCurrency() + decimalFormat.format(availableTopUpAmount));
            List<String> instantAmountList = new ArrayList<>();

            for(Map.Entry<Integer, String> entry : amountMap.entrySet()) {
                // Only amounts the balance can cover are listed: with 750 available and keys 500
                // and 1000, only 500 appears.
                if (availableTopUpAmount >= entry.getKey()) {
                    instantAmountList.add(entry.getValue());
                }
            }

            instantAmountAdapter = new ArrayAdapter<>(thisContext, R.layout.custom_spinner_text_item, instantAmountList);
            String [] myStringAry = {getResources().getString(R.string.empty)};
            defaultAmountAdapter = new ArrayAdapter<>(thisContext, R.layout.custom_spinner_text_item, myStringAry);
            // The spinner starts on the one-entry empty placeholder; the first touch swaps in
            // instantAmountAdapter.
            instantAmountSpinner.setAdapter(defaultAmountAdapter);
            enableInstantTopup = true;

        } else {
            // The unavailable state shows a zero amount, disables typing and the spinner, and
            // leaves one empty entry so Next reports the feature as unavailable.
            instantAvailableAmount.setText(getString(R.string.top_up_active_amount_prefix) + decimalFormat.format(getResources().getInteger(R.integer.zero_amount)));

            instantAmountEt.setEnabled(false);
            instantAmountEt.setFocusable(false);
            instantAmountSpinner.setClickable(false);
            instantAmountSpinner.setEnabled(false);

            List<String> instantAmountList = new ArrayList<>();
            instantAmountList.add(getString(R.string.empty));
            instantAmountAdapter = new ArrayAdapter<>(thisContext, R.layout.custom_spinner_text_item, instantAmountList);
            instantAmountSpinner.setAdapter(instantAmountAdapter);
            enableInstantTopup = false;
        }
    }

    /**
     * Reads the card through the SE controller; success starts loadCardInfo and marks the data
     * loaded, failure shows an error that closes the screen.
     */
    private void getCardDetail() {

        final GetCardInfoAsyncTask getCardInfoAsyncTask = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                loadCardInfo(cardInfo);
                isFirstTimeLoaded = true;
                isDataLoaded = true;
                // The progress dialog is dismissed immediately because loadCardInfo shows its own.
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorStr) {
                showErrorDialog(errorStr, "Get MPP PAN return null", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                dismissProgressDialog();
            }
        };

        getCardInfoAsyncTask.execute();
    }

    /**
     * Dismisses a visible alert before showing again under the given fragment tag.
     */
    private void disaplyDialog(String dialog) {
        if (maxAmountAlertDialog != null && maxAmountAlertDialog.isVisible()) {
            maxAmountAlertDialog.dismiss();
        }
        maxAmountAlertDialog.show(getFragmentManager(), dialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any typed instant amount is discarded on every resume.
        instantAmountEt.setText("");
        Log.d("testing", "TopUpActiveFragment, onResume");
        // Reloads card details only when an earlier load succeeded and a pause has since cleared
        // isDataLoaded; the first resume after onCreate skips this because serviceConnected starts
        // the load.
        if (!isDataLoaded && isFirstTimeLoaded) {
            getCardDetail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("testing", "TopUpActiveFragment, onPause");
        isDataLoaded = false;
    }

    /**
     * Reached from Next when enableInstantTopup is false, either before the balance loads or when
     * it is below the minimum.
     */
    private void showInstantTopupUnavailableMsg() {
        // no available amount for instant top-up
        showInfoDialog(R.string.top_up_active_instant_unavailable_alert, null);
    }

    /**
     * Reached from Next when the instant spinner still shows the empty placeholder.
     */
    private void showInstantTopupAmountMissingMsg() {
        // no amount is shown
        showInfoDialog(R.string.top_up_active_instant_amount_missing_alert, null);
    }

}
