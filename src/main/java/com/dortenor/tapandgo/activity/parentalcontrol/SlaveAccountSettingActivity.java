/*
 * Shows the settings screen for one linked sub-account and routes the user to the screens that
 * change it. onCreate reads the SlaveAccount and its number from the launching Intent, fills the
 * icon and nickname, and wires six buttons that each start a child activity with its own request
 * code. It then fetches card details in the background. GetCardStatus runs GetCardInfoTask, whose
 * result sets smsThreshold and ecommFlag and decides whether the block or the unblock button
 * shows. onActivityResult later updates the same fields and views from what the child screens
 * return.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.module.SlaveAccountSettingActivityModule;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class SlaveAccountSettingActivity extends AbstractMPPActivity {
    /**
     * This activity handles the settings of a slave account.
     */

    @InjectView(R.id.imageview_icon)
    ImageView iconImageview;
    @InjectView(R.id.textview_nickname)
    TextView nicknameTextview;
    @InjectView(R.id.button_profile)
    CustomButton profileButton;
    @InjectView(R.id.button_online_payment_settings)
    CustomButton onlinePaymentSettingsButton;
    @InjectView(R.id.button_payment_alert_settings)
    CustomButton paymentAlertSettingsButton;
    @InjectView(R.id.button_unblock_card)
    CustomButton unblockCardButton;
    @InjectView(R.id.textview_unblock_card_hint)
    TextView unblockCardHintTextview;
    @InjectView(R.id.button_block_card)
    CustomButton blockCardButton;
    @InjectView(R.id.textview_block_card_hint)
    TextView blockCardHintTextview;
    @InjectView(R.id.button_remove_account)
    CustomButton removeAccountButton;

    /**
     * Filled by the ObjectGraph injection in onCreate; manager is what performs the card info call
     * in GetCardInfoTask.
     */
    @Inject
    MPPControllerImpl mppController;
    @Inject
    SlaveAccountSettingActivityManager manager;

    /**
     * Account passed in by the caller. It is null when the extra is missing or unreadable; in that
     * case the screen shows an error and never loads card details.
     */
    private SlaveAccount slaveAccount;
    /**
     * Alert threshold as text, forwarded to SlaveAlertSettingActivity. It stays null until the
     * card info call succeeds or the alert screen returns a value.
     */
    private String smsThreshold;
    /**
     * Online payment switch forwarded to SlaveOnlinePaymentActivity. It stays false until the card
     * info call reports ENABLE or the online payment screen returns true.
     */
    private boolean ecommFlag;
    /**
     * Position of the account as given by the caller, or -1 when the extra is absent; it is only
     * passed on to UnlinkSlaveActivity.
     */
    private int slaveNumber;

    /**
     * Extra keys the launching screen uses to put the account object and its number into the
     * Intent.
     */
    public static String KEY_SLAVE_ACCOUNT_OBJECT = "KEY_SLAVE_ACCOUNT_OBJECT";
    public static String KEY_SLAVE_ACCOUNT_NUMBER = "KEY_SLAVE_ACCOUNT_NUMBER";

    /**
     * Distinct request codes let onActivityResult tell which child screen returned; reusing one
     * value would send a result to the wrong branch.
     */
    private static final int REQUEST_CODE_CHANGE_PROFILE = 3001;
    private static final int REQUEST_CODE_BLOCK_SLAVE = 3002;
    private static final int REQUEST_CODE_UNBLOCK_SLAVE = 3003;
    private static final int REQUEST_CODE_UNLINK_SLAVE = 3004;
    private static final int REQUEST_CODE_ALERT_PAYMENT = 3005;
    private static final int REQUEST_CODE_ONLINE_PAYMENT = 3006;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist when the
        // superclass's onCreate runs.
        setContentView(R.layout.parental_control_sub_account_settings);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.parental_control_setting_title));
        // Dagger fills mppController and manager here. This must come before GetCardStatus, whose
        // task calls manager.
        ObjectGraph.create(new SlaveAccountSettingActivityModule(thisContext)).inject(this);

        // A cast failure or unreadable extra is only logged, which leaves slaveAccount null so the
        // check below handles it.
        try {
            slaveAccount = (SlaveAccount) getIntent().getSerializableExtra(KEY_SLAVE_ACCOUNT_OBJECT);
            slaveNumber = getIntent().getIntExtra(KEY_SLAVE_ACCOUNT_NUMBER, -1);
        } catch (Exception e) {
            Log.e("testing", "SlaveAccountSettingActivity unable to get slave account", e);
        }
        if (slaveAccount == null) {
            // When the account is missing, the dialog closes the screen with RESULT_CANCELED. The
            // listeners below are still attached, but the card lookup is skipped.
            showErrorDialog(R.string.dialog_error_general_app_error, new OnClickListener() {
                @Override public void onClick(View v) {
                    SlaveAccountSettingActivity.this.setResult(RESULT_CANCELED);
                    SlaveAccountSettingActivity.this.finish();
                }
            });
        } else {
            initSlaveAccountInfo(slaveAccount);
        }

        /************************
         * Setup onClick Listener
         ************************/
        profileButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(SlaveAccountSettingActivity.this.thisContext, SlaveProfileActivity.class);
                i.putExtra("KEY_SLAVE_ACCOUNT", slaveAccount);
                startActivityForResult(i, REQUEST_CODE_CHANGE_PROFILE);
            }
        });
        onlinePaymentSettingsButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(SlaveAccountSettingActivity.this.thisContext, SlaveOnlinePaymentActivity.class);
                i.putExtra("KEY_SLAVE_ACCOUNT", slaveAccount);
                // Sends the current ecommFlag, which is still false if the card info call has not
                // finished or did not succeed.
                i.putExtra("KEY_PREF_ECOMM_FLAG", ecommFlag);
                startActivityForResult(i, REQUEST_CODE_ONLINE_PAYMENT);
            }
        });
        paymentAlertSettingsButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(SlaveAccountSettingActivity.this.thisContext, SlaveAlertSettingActivity.class);
                i.putExtra("KEY_SLAVE_ACCOUNT", slaveAccount);
                // Sends the current threshold, which is still null before a successful card info
                // call.
                i.putExtra("KEY_PREF_SMS_THRESHOLD", smsThreshold);
                startActivityForResult(i, REQUEST_CODE_ALERT_PAYMENT);
            }
        });
        unblockCardButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(SlaveAccountSettingActivity.this.thisContext, UnblockSlaveActivity.class);
                i.putExtra("KEY_SLAVE_ACCOUNT", slaveAccount);
                startActivityForResult(i, REQUEST_CODE_UNBLOCK_SLAVE);
            }
        });
        blockCardButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(SlaveAccountSettingActivity.this.thisContext, BlockSlaveActivity.class);
                i.putExtra("KEY_SLAVE_ACCOUNT", slaveAccount);
                startActivityForResult(i, REQUEST_CODE_BLOCK_SLAVE);
            }
        });
        removeAccountButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(SlaveAccountSettingActivity.this.thisContext, UnlinkSlaveActivity.class);
                i.putExtra("KEY_SLAVE_ACCOUNT", slaveAccount);
                // Unlinking also needs the account number, which is -1 if the caller gave none.
                i.putExtra(UnlinkSlaveActivity.KEY_SLAVE_ACCOUNT_NUMBER, slaveNumber);
                startActivityForResult(i, REQUEST_CODE_UNLINK_SLAVE);
            }
        });
        // Card details are fetched only for a known account, because GetCardInfoTask reads
        // slaveAccount's fields.
        if (slaveAccount != null) {
            GetCardStatus();
        }
    }

    /**
     * Refreshes the action bar icon, the large icon and the nickname from the account. The icon
     * value is appended to a name prefix: for an icon value x, the images looked up are
     * top_icon_account_x and icon_account_x.
     */
    private void initSlaveAccountInfo(SlaveAccount slaveAccount) {
        if (slaveAccount != null) {
            setActionBarRightIcon(CommonUtilities.getImageByName("top_icon_account_" + slaveAccount.getIcon()));
        }
        iconImageview.setImageResource(CommonUtilities.getImageByName("icon_account_" + slaveAccount.getIcon()));
        nicknameTextview.setText(slaveAccount.getAlias());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (REQUEST_CODE_CHANGE_PROFILE): {
                if (resultCode == RESULT_OK) {
                    /** Update SlaveAccount if change profile */
                    slaveAccount.setAlias(data.getStringExtra("KEY_ALIAS"));
                    // KEY_ICON is an index into ParentalControlUtilities.colorTheme, and -1 means
                    // the extra was missing, which is treated as an error that closes the screen.
                    // For example, index 2 stores colorTheme[2] as the icon and redraws the
                    // header.
                    int index = data.getIntExtra("KEY_ICON",-1);
                    if (index == -1) {
                        showErrorDialog(R.string.dialog_error_general_app_error, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        slaveAccount.setIcon(ParentalControlUtilities.colorTheme[index]);
                        initSlaveAccountInfo(slaveAccount);
                    }
                }
                break;
            }
            case (REQUEST_CODE_ONLINE_PAYMENT): {
                if (resultCode == RESULT_OK) {
                    // The online payment screen's choice replaces the stored flag, so the next
                    // time that screen opens it starts from this value.
                    ecommFlag = data.getBooleanExtra("KEY_PREF_ECOMM_FLAG", false);
                    Log.d("testing", "ecommFlag pass out " + ecommFlag);
                }
                break;
            }
            case (REQUEST_CODE_ALERT_PAYMENT): {
                if (resultCode == RESULT_OK) {
                    // A blank or missing threshold is still stored, and an error dialog then
                    // closes the screen.
                    smsThreshold = data.getStringExtra("KEY_PREF_SMS_THRESHOLD");
                    if (StringUtilities.isNullOrTrimmedEmpty(smsThreshold)) {
                        showErrorDialog(R.string.dialog_error_general_app_error, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
                break;
            }
            case (REQUEST_CODE_BLOCK_SLAVE): {
                if (resultCode == RESULT_OK) {
                    // A successful block swaps the buttons: only unblock stays visible, and both
                    // hints are hidden.
                    unblockCardButton.setVisibility(View.VISIBLE);
                    unblockCardHintTextview.setVisibility(View.GONE);
                    blockCardButton.setVisibility(View.GONE);
                    blockCardHintTextview.setVisibility(View.GONE);
                }
                break;
            }
            case (REQUEST_CODE_UNBLOCK_SLAVE): {
                if (resultCode == RESULT_OK) {
                    // After a successful unblock the reverse holds: only block is visible, and
                    // both hints are hidden.
                    unblockCardButton.setVisibility(View.GONE);
                    unblockCardHintTextview.setVisibility(View.GONE);
                    blockCardButton.setVisibility(View.VISIBLE);
                    blockCardHintTextview.setVisibility(View.GONE);
                }
                break;
            }
            case (REQUEST_CODE_UNLINK_SLAVE): {
                if (resultCode == RESULT_OK) {
                    // The account has been unlinked, so RESULT_OK is passed up to the caller and
                    // this screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Get Card Status
    /////////////////////////////////////////////////////////////////////////////////////////////
    private void GetCardStatus() {
        // check internet connection
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            // GetCardInfoTask is subclassed inline so the UI callbacks can reach this activity's
            // views and dialogs; doInBackground comes from the inner class.
            GetCardInfoTask getInfoTask = new GetCardInfoTask() {
                //Before Execute
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The progress dialog opened here is closed at the end of onPostExecute.
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardInfoResultV2 result) {
                    super.onPostExecute(result);
                    try {
                        //below var will be used to display error message
                        String displayMsg;
                        String internalMsg;

                        if (result != null) {
                            // Locale.CHINESE prints as "zh", so any Chinese default such as zh_TW
                            // or zh_HK selects the Chinese message, and every other locale selects
                            // the English one.
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                displayMsg = result.getChiMsg();
                            } else {
                                displayMsg = result.getEngMsg();
                            }
                            internalMsg = result.getInternalMsg();

                            //Prepare to parse the result from CallCardInfoApi
                            switch (result.getResultCode()) {
                                case SUCCESS: {
                                    // The threshold is turned into text by concatenation, so a
                                    // value of 500 becomes "500", the string form the alert screen
                                    // receives.
                                    smsThreshold = "" + result.getSmsThreshold();
                                    // Flag values other than ENABLE and DISABLED leave ecommFlag
                                    // as it was.
                                    switch (result.getECommerceFlag()) {
                                        case ENABLE:
                                            ecommFlag = true;
                                            break;
                                        case DISABLED:
                                            ecommFlag = false;
                                            break;
                                    }
                                    // If either block code equals "G", the unblock button is
                                    // shown. A null block code throws NullPointerException, which
                                    // the catch below turns into the generic error.
                                    if (result.getCardBlockCode().equals("G") || result.getPcCardBlockCode().equals("G")) {
                                        unblockCardButton.setVisibility(View.VISIBLE);
                                        unblockCardHintTextview.setVisibility(View.GONE);
                                    } else {    // neither block code is "G", so the card is not blocked
                                        blockCardButton.setVisibility(View.VISIBLE);
                                        blockCardHintTextview.setVisibility(View.GONE);
                                    }
                                    break;
                                }
                                // The timeout and no-internet results each show their own fixed
                                // message and close the screen when the dialog is dismissed.
                                case CONNECTION_TIMEOUT: {
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new OnClickListener() {
                                        @Override public void onClick(View view) {
                                            finish();
                                        }
                                    });
                                    break;
                                }
                                case SOCKET_TIMEOUT: {
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new OnClickListener() {
                                        @Override public void onClick(View view) {
                                            finish();
                                        }
                                    });
                                    break;
                                }
                                case NO_INTERNET: {
                                    showErrorDialog(R.string.dialog_error_not_connected, new OnClickListener() {
                                        @Override public void onClick(View arg0) {
                                            finish();
                                        }
                                    });
                                    break;
                                }
                                default:
                                    // only unlisted result codes fall back to the default message
                                    if (displayMsg == null || displayMsg.equals("")) {
                                        displayMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    // fall through
                                case NOT_FOUND:
                                // The listed codes show the server's localized message as it is,
                                // with the internal message as detail. The default branch reaches
                                // here after substituting fallback text when that message is null
                                // or empty.
                                case BAD_REQUEST:
                                case PSG_NO_RESPONSE:
                                case PROFILE_NOT_FOUND:
                                case PROFILE_NOT_MATCH:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case REJECTED_BY_FD:
                                case INPUT_VALUE_NOT_COMPLETED:
                                    Log.e("testing", "Call CardInfo API fail");
                                    showErrorDialog(displayMsg, "Call CardInfo API fail\nserver msg= " + internalMsg, new OnClickListener() {
                                        @Override public void onClick(View arg0) {
                                            finish();
                                        }
                                    });
                                    break;
                            }
                        } else {
                            Log.e("testing", "GetCardInfoTask return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", new OnClickListener() {
                                @Override public void onClick(View arg0) {
                                    finish();
                                }
                            });
                        }
                    } catch (NullPointerException | IllegalStateException e) {
                        Log.e("testing", "GetCardInfoTask, onPostExecute, catch", e);
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new OnClickListener() {
                            @Override public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                    // Runs after either the try or the catch, so the loading dialog opened in
                    // onPreExecute is closed in both cases.
                    dismissProgressDialog();
                }
            };
            getInfoTask.execute();
        } else {
            // Without a connection no task is started and no progress dialog appears; an error
            // dialog closes the screen instead.
            Log.e("testing", "GetCardInfoTask, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "GetCardInfoTask, no internet", new OnClickListener() {
                @Override public void onClick(View arg0) {
                    finish();
                }
            });
        }
    }

    //Get Card Status (small details) async call
    private class GetCardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {
        /**
         * Runs the card info request off the UI thread and hands the result, which may be null, to
         * onPostExecute on the UI thread.
         */
        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            // The account type, user id and masked PAN are passed through
            // CommonUtilities.rsaEncryptData into one value. The type and the account id from the
            // ParentalCtrlInfoRetriever instance are sent alongside it.
            CardInfoResultV2 result =
                    manager.callCardInfoApi(slaveAccount.getType(), CommonUtilities.rsaEncryptData(slaveAccount.getType(), slaveAccount.getUserId(), slaveAccount.getMaskedPan()), ParentalCtrlInfoRetriever.getInstance().getAccountId());
            return result;
        }
    }
}
