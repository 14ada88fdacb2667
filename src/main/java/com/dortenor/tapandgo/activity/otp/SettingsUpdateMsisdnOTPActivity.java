/*
 * Screen where the user enters a one-time code for a new MSISDN, sends it for confirmation and can
 * ask for a resend after a countdown. onCreate injects the manager, reads the number from the
 * intent, builds the resend-timer runnable, wires the buttons in initViews and connects to the
 * secure element. serviceConnected then reads the plastic card's info into pcCardInfo on a
 * background task. The resend and confirm calls both run as AsyncTasks that pass the card's
 * encrypted info through the manager, so pcCardInfo must be set before either runs. The server
 * result code picks which error dialog appears and whether closing it ends the screen.
 */
package com.dortenor.tapandgo.activity.otp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManager;
import com.dortenor.tapandgo.api.model.ChangeMsisdnResult;
import com.dortenor.tapandgo.api.model.ConfirmMsisdnResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.SettingsUpdateMsisdnOTPActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SettingsUpdateMsisdnOTPActivity extends AbstractMPPActivity {
    /**
     * Set by the ObjectGraph inject call in onCreate and null before it; both background tasks and
     * the card-info task depend on it.
     */
    @Inject
    SettingsUpdateMsisdnOTPActivityManager manager;

    @InjectView(R.id.button_resend_code)
    CustomButton resendButton;
    @InjectView(R.id.edit_text_otp_validate)
    EditText otpEditText;
    @InjectView(R.id.ui_btn_positive)
    CustomButton okButton;
    @InjectView(R.id.ui_btn_negative)
    CustomButton cancelButton;
    /**
     * Built in initViews; completeValidation hands it to the dialog so that the success layout can
     * be filled with the number and an OK action.
     */
    CustomDialog.CustomDialogInterface customDialogInterface;
    @InjectView(R.id.resend_timer)
    TextView resendTimer;
    /**
     * Delay between countdown ticks; at 500 ms the waiting text is refreshed twice per second.
     */
    private final int LATENCY = 500; // ms
    /**
     * Start time of the current resend wait. The first DISABLE_RESEND tick stamps it when it hides
     * the button. It is static, so every instance shares it.
     */
    private static long timer;
    private Handler handler = new Handler();
    private Runnable timerTask;
    /**
     * IDLE does nothing; DISABLE_RESEND keeps the runnable rescheduling itself and counting down;
     * ENABLE_RESEND shows the button once and drops back to IDLE, which ends the loop.
     */
    public static enum ResendState {
        IDLE, ENABLE_RESEND, DISABLE_RESEND;
    }
    /**
     * Static and shared across instances, but reset to IDLE on every onCreate, so a new screen
     * starts with no countdown running.
     */
    private static  ResendState resendEnabled;
    private String mobileNumber;
    private CardInfo pcCardInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_otp);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.activity_otp_validation_title));
        // Injection has to come before connectToSE, because serviceConnected passes manager to the
        // card-info task.
        ObjectGraph.create(new SettingsUpdateMsisdnOTPActivityModule(SettingsUpdateMsisdnOTPActivity.this)).inject(this);

        showProgressDialog("", getString(R.string.dialog_progress_loading));

        // Captured once here and reused for the resend request and for the success dialog title.
        mobileNumber = getIntent().getStringExtra("PARAM_KEY_NEW_MSISDN");
        resendEnabled = ResendState.IDLE;
        // The countdown loop: resendMsisdn posts it after a successful resend, and it reposts
        // itself every LATENCY ms while the state is DISABLE_RESEND.
        timerTask = new Runnable() {
            public void run() {
                switch (resendEnabled) {
                    case ENABLE_RESEND:
                        if(resendButton != null)
                            resendButton.setVisibility(View.VISIBLE);
                        if(resendTimer != null)
                            resendTimer.setText("");
                        resendEnabled = ResendState.IDLE;
                        break;
                    case DISABLE_RESEND:
                        // The visibility check means only the first tick of a wait hides the
                        // button and stamps timer; later ticks see GONE and leave the start time
                        // unchanged.
                        if (resendButton != null && resendButton.getVisibility() != View.GONE) {
                            resendButton.setVisibility(View.GONE);
                            timer = System.currentTimeMillis();
                        }
                        // Removing any pending copy before reposting keeps a single tick queued,
                        // even when this runnable was also posted from elsewhere.
                        handler.removeCallbacks(timerTask);
                        handler.postDelayed(this, LATENCY);
                        long timeElapsed = System.currentTimeMillis() - timer;
                        long seconds = timeElapsed / 1000;
                        long waitSeconds = 15;
                        // Integer division truncates, so 15.9 s elapsed gives 15, which is not
                        // above 15. The text therefore counts down 15, 14, … 0, and the switch to
                        // ENABLE_RESEND happens at 16 s. The tick already queued then shows the
                        // button without posting another one.
                        if (seconds > waitSeconds) {
                            resendEnabled = ResendState.ENABLE_RESEND;
                            break;
                        }
                        /*  waiting period,  update timer  */
                        String waitingText = String.format(getResources().getString(R.string.otp_waiting_text),(waitSeconds-seconds));

                        if(resendTimer != null){
                            resendTimer.setText(waitingText);
                        }
                        break;
                    default:
                        break;
                }

            }
        };
        initViews(mobileNumber);
        connectToSE();
    }

    /**
     * Once the secure-element service is up, reads the plastic card's info. Success stores it and
     * closes the progress dialog. Failure shows an error whose click finishes the activity,
     * because neither request can run without card info.
     */
    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, null) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                pcCardInfo = cardInfo;
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String s) {
                showErrorDialog(s, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                dismissProgressDialog();
            }
        }.execute();


        dismissProgressDialog();
    }

    /**
     * mobileNumber is final so the resend listener and the success dialog content can capture it.
     */
    private void initViews(final String mobileNumber) {
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP(mobileNumber);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only text in the accepted format is sent to the server; anything else gets a
                // local error and no request is made.
                if (checkOTP(otpEditText.getText().toString()))
                    validateOTP();
                else
                    showErrorDialog(R.string.activity_otp_invalid_msg, null);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only clears the typed code; the screen stays open.
                otpEditText.setText("");
            }
        });

        // Returns a view only for TYPE_CUSTOM_LAYOUT and null for any other id.
        customDialogInterface = new CustomDialog.CustomDialogInterface() {
            @Override
            public View setDialogViewContent(int id) {
                View neededView = null;
                if (id == CustomDialog.TYPE_CUSTOM_LAYOUT) { /*  custom dialog 1  */
                    neededView = View.inflate(
                            new ContextThemeWrapper(
                                    thisContext,
                                    R.style.CustomDialog),
                            R.layout.activity_settings_update_msisdn_success_dialog,
                            null
                    );

                    TextView msisdnEditText = (TextView)neededView.findViewById(R.id.alertdialog_tv_title);
                    // Shows the new number in the dialog's title view.
                    msisdnEditText.setText(mobileNumber);

                    CustomButton okButton = (CustomButton) neededView.findViewById(R.id.ui_btn_positive);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports success to the caller before closing.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
                }
                return neededView;
            }
        };

    }

    private void resendOTP(final String mobileNumber) {
        Log.d("testing", "resendOTP");
        resendMsisdn(mobileNumber);
    }

    private void completeValidation() {
        Log.i("testing", "confirmMsisdnTask Success");
        // Passing TYPE_CUSTOM_LAYOUT is what makes setDialogViewContent build the success layout
        // instead of returning null.
        showErrorDialog(customDialogInterface, R.layout.activity_settings_update_msisdn_success_dialog, CustomDialog.TYPE_CUSTOM_LAYOUT);
    }

    /**
     * matches must cover the whole string, so "1234" and "123456" pass, while "123", "1234567",
     * "12a4" and "" fail.
     */
    private boolean checkOTP(String otp) {
        /*  only 4 to 6 numbers  */
        return otp.matches("[0-9]{4,6}");
    }

    /**
     * Asks the server to send the code again for this number. On SUCCESS it starts the countdown:
     * the state becomes DISABLE_RESEND and the first tick, 500 ms later, hides the button and
     * stamps timer. Every failure path ends with a dialog whose click finishes the activity.
     */
    private void resendMsisdn(final String mobileNumber) {
        new UpdateMsisdnTask(pcCardInfo, mobileNumber) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(ChangeMsisdnResult result) {
                super.onPostExecute(result);

                try {
                    if (result != null) {
                        String errorMsg = "";
                        // Locale.CHINESE prints as "zh", so any Chinese locale, such as zh_TW or
                        // zh_CN, picks the Chinese server message and all other locales pick
                        // English.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            errorMsg = result.getChiMsg();
                        else
                            errorMsg = result.getEngMsg();

                        String serverMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                resendEnabled = ResendState.DISABLE_RESEND;
                                handler.postDelayed(timerTask, LATENCY);
                                break;
                            // Codes with no case of their own get the general fallback text only
                            // when the server message is null or empty, then fall through to the
                            // shared error dialog. The listed codes below skip that fallback and
                            // show errorMsg as returned.
                            default:
                                if (errorMsg == null || errorMsg.equals(""))
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                            case INPUT_VALUE_NOT_COMPLETED:
                            case PROFILE_NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case BAD_REQUEST:
                                /*  something wrong with the respond message from server  */
                                com.dortenor.common.utilities.Log.e("testing", "SettingsUpdateMsisdnOTPActivity, changeMsisdn fail");
                                // The second text adds the server's internal message; clicking the
                                // dialog closes the screen.
                                showErrorDialog(
                                        errorMsg,
                                        "Call changeMsisdn API fail\n" +
                                                "server msg= " + serverMsg, new View.OnClickListener() {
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
                        com.dortenor.common.utilities.Log.e("testing", "SettingsUpdateMsisdnOTPActivity, UpdateMsisdnTask callAPI result return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "UpdateMsisdnTask return null", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } catch (NullPointerException e) {
                    com.dortenor.common.utilities.Log.e("testing", "SettingsUpdateMsisdnOTPActivity, UpdateMsisdnTask, catch nullPointerExxception");
                    showErrorDialog(R.string.dialog_error_general_api_default_error, "SettingsUpdateMsisdnOTPActivity, UpdateMsisdnTask, nullPointerExxception", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // Runs after every branch, so the progress dialog closes while any error dialog
                // stays up.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Sends the code as typed at click time. Unlike resend, server rejections attach no click
     * listener, so no finish is tied to the dialog and the user can correct the code. Network and
     * timeout errors call onBackPressed on click, and a null result shows nothing beyond closing
     * the progress dialog.
     */
    private void validateOTP() {
        new ConfirmMsisdnTask(pcCardInfo, otpEditText.getText().toString()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(ConfirmMsisdnResult result) {
                super.onPostExecute(result);

                // Any exception inside this block, not only NullPointerException, ends in the
                // general error dialog below.
                if (result != null) {
                    try {
                        String errorMsg="";
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            errorMsg = result.getChiMsg();
                        else
                            errorMsg = result.getEngMsg();

                        String serverMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                completeValidation();
                                break;
                            default:
                                if(errorMsg == null || errorMsg.equals(""))
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                            case INPUT_VALUE_NOT_COMPLETED:
                            case PROFILE_NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case BAD_REQUEST:
                                /*  something wrong with the respond message from server  */
                                Log.e("testing", "Call validateOTP API fail");
                                showErrorDialog(
                                        errorMsg,
                                        "Call validateOTP API fail\n" +
                                                "server msg= " + serverMsg, null);
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                                break;
                        }

                    } catch (Exception e) {
                        Log.d("testing", "ConfirmMsisdnTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }//end try catch
                }
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Calls manager.resendMsisdn off the main thread with the card's encrypted info and the
     * number. cardInfo is the pcCardInfo value at the moment the task is built, and a null one
     * fails on getEncryptedCardInfo.
     */
    private class UpdateMsisdnTask extends AsyncTask<Void, Void, ChangeMsisdnResult> {
        private CardInfo cardInfo;
        private String msisdn;

        public UpdateMsisdnTask(CardInfo cardInfo, String msisdn) {
            this.cardInfo = cardInfo;
            this.msisdn = msisdn;
        }

        @Override
        protected ChangeMsisdnResult doInBackground(Void... voids) {
            return manager.resendMsisdn(cardInfo.getEncryptedCardInfo(), msisdn);
        }
    }

    /**
     * Calls manager.confirmMsisdn off the main thread with the card's encrypted info and the typed
     * code. The result goes to the onPostExecute override in validateOTP.
     */
    private class ConfirmMsisdnTask extends AsyncTask<Void, Void, ConfirmMsisdnResult> {
        private CardInfo cardInfo;
        private String otp;

        public ConfirmMsisdnTask(CardInfo cardInfo, String otp) {
            this.cardInfo = cardInfo;
            this.otp = otp;
        }

        @Override
        protected ConfirmMsisdnResult doInBackground(Void... voids) {
            return manager.confirmMsisdn(cardInfo.getEncryptedCardInfo(), otp);
        }
    }
}
