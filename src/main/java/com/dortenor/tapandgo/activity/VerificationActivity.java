/*
 * Collects either an ID with its check digit or a passport number during the activation flow, then
 * verifies it through VerificationActivityManager on a background task and returns the outcome to
 * the caller. onCreate injects the manager and reads whether the getPlasticCardSn() value must
 * also be sent. The OK listener checks the input and picks verifyData or verifyDataWithSn. Both
 * tasks pass the reply to verifyResultHandler on the main thread. That handler finishes with
 * RESULT_OK, falls back to retrieveActionPerformForAccNotMatch for one result code, or shows an
 * error dialog. The action to perform is kept in the actionPerform field and returned under the
 * VERIFICATION_ACTION_PERFORM extra.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.VerificationActivityManager;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.module.VerificationActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

/**
 * This activity verifies the customer by HKID (or passport) during activation.
 */
public class VerificationActivity extends AbstractActivity {

    /**
     * Result code set once the second VerifyCustomer call in retrieveActionPerformForAccNotMatch
     * succeeds; its intent carries actionPerform under VERIFICATION_ACTION_PERFORM.
     */
    public final static int RESULT_CODE_VC_PC_NOT_MATCH = 2;

    /**
     * Result code set when the user presses the back button.
     */
    public final static int RESULT_CODE_USER_CLICKED_BACK = 3;

    /**
     * Boolean intent extra. When true, the verify request also carries manager.getPlasticCardSn(). A
     * missing extra means false.
     */
    public static final String VERIFICATION_ACTIVITY_SHOULD_VERIFY_SN_KEY = "VERIFICATION_ACTIVITY_SHOULD_VERIFY_SN_KEY";

    /**
     * Filled by the ObjectGraph call in onCreate. The click handler and both tasks depend on it,
     * so it cannot be used before that call runs.
     */
    @Inject
    VerificationActivityManager manager;

    /**
     * The letters and digits of the ID go in editTextID, and the single check character goes in
     * editTextIDCheckDigit.
     */
    @InjectView(R.id.editText_verification_id)
    EditText editTextID;
    @InjectView(R.id.editText_verification_id_checkdigit)
    EditText editTextIDCheckDigit;
    @InjectView(R.id.editText_verification_passport)
    EditText editTextPassport;

    @InjectView(R.id.button_verification_ok)
    CustomButton buttonOK;
    @InjectView(R.id.button_verification_reset)
    CustomButton buttonReset;

    /**
     * Set from a successful reply in verifyResultHandler or retrieveActionPerformForAccNotMatch,
     * then returned to the caller. While it is null, a reply with ordinal 24 triggers a second
     * request; once it is set, that reply does nothing.
     */
    VerifyCustomerResult.ActionPerform actionPerform = null;
    /**
     * Read from the intent in onCreate, and kept across recreation through the saved-state bundle
     * under "shouldVerifySn".
     */
    private boolean shouldVerifySn = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("shouldVerifySn", shouldVerifySn);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreSavedInstance(savedInstanceState);
    }

    /**
     * Called from onRestoreInstanceState, which the platform runs after onCreate, so the saved
     * value overwrites the one read from the intent. A missing key yields false.
     */
    protected void restoreSavedInstance(Bundle savedInstanceState) {
        shouldVerifySn = savedInstanceState.getBoolean("shouldVerifySn");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls come before super.onCreate, so AbstractActivity's onCreate runs with the
        // activation flag already set and the layout already inflated.
        this.setActicationFlow(true);
        setContentView(R.layout.activity_verification);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.title_activity_verification));

        // Builds a graph from VerificationActivityModule and fills manager through
        // VerificationActivity$$InjectAdapter. This must come before any click, since the handlers
        // call manager.
        ObjectGraph.create(new VerificationActivityModule(this)).inject(this);
        shouldVerifySn = getShouldVerifySnFromIntent(getIntent());

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped before validation, but case is kept; the regexes in
                // validateID accept lower-case letters.
                final String id = editTextID.getText().toString().replaceAll(" ", "");
                final String checkdigit = editTextIDCheckDigit.getText().toString().replaceAll(" ", "");
                // Built from the raw field texts, then spaces are removed and the result is
                // upper-cased. For example, ID "a123 456" with check digit "7" gives "A123456(7)",
                // and that string, not id, is what the request sends.
                final String fullhkid = editTextID.getText().toString()
                						.concat("(")
                						.concat(editTextIDCheckDigit.getText().toString())
                						.concat(")")
                						.replaceAll(" ", "").toUpperCase();
                Log.d("testing", "fullhkid: " + fullhkid);
                String passport = editTextPassport.getText().toString();
                // Read once per click and passed to whichever verify call follows.
                String imsi = CommonUtilities.getIMSI(thisContext);

                // either use HKID or Passport to verify
                // if both are entered, warn user
                if (isNullOrEmpty(id) && isNullOrEmpty(checkdigit) && isNullOrEmpty(passport)) {
                    /**
                     * Case: all HKID, Check Digit, and Passport are empty
                     */
                } else if ( (!isNullOrEmpty(id) || !isNullOrEmpty(checkdigit)) && !isNullOrEmpty(passport) ) {
                    /**
                     * Case: both HKID and Passport are entered
                     */
                	showErrorDialog(R.string.activity_verification_error_msg_multiple_input, null);
                } else {
                    /**
                     * HKID / Passport verification
                     */
                    if (isNullOrEmpty(id) && isNullOrEmpty(checkdigit)) {
                        /**
                         * Case: only check with passport
                         */
                        if (!passport.isEmpty() && passport != null) {
                            // On the passport path the only requirement is a non-empty value;
                            // validatePassport shows its own dialog otherwise.
                            if (validatePassport(passport)) {
                                // shouldVerifySn picks the task: with it set, the request also
                                // carries getPlasticCardSn(). Both tasks end in
                                // verifyResultHandler.
                                if (shouldVerifySn) {
                                    verifyDataWithSn(imsi, passport);
                                } else {
                                    verifyData(imsi, passport);
                                }
                            }
                        }
                    } else {
                        /**
                         * Case: only check with HKID
                         */
                        if (validateID(id, checkdigit)) {
                            // Same choice as on the passport path, but the request sends fullhkid
                            // instead of the stripped id.
                            if (shouldVerifySn) {
                                verifyDataWithSn(imsi, fullhkid);
                            } else {
                                verifyData(imsi, fullhkid);
                            }
                        }
                    }
                }

            }
        });

        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Lets the caller tell a back press apart from success or failure; no intent data is
        // attached.
        setResult(RESULT_CODE_USER_CLICKED_BACK);
        finish();
    }

    /**
     * Returns false when either the intent or the extra is missing.
     */
    private boolean getShouldVerifySnFromIntent(Intent intent) {
        boolean b;
        if (intent != null) {
            b = intent.getBooleanExtra(VERIFICATION_ACTIVITY_SHOULD_VERIFY_SN_KEY, false);
            Log.d("testing", "getShouldVerifySnFromIntent, b: " + b);
        } else {
            Log.d("testing", "getShouldVerifySnFromIntent, b is false");
            b = false;
        }
        return b;
    }

    /**
     * Clears only the three text fields; shouldVerifySn and actionPerform keep their values.
     */
    private void reset() {
        editTextID.setText("");
        editTextIDCheckDigit.setText("");
        editTextPassport.setText("");
    }

    /**
     * Accepts one or two letters followed by exactly six digits (e.g. "AB123456") and a check
     * digit that is a single digit or the letter A. A lone check digit with an empty ID fails
     * here. Any failure shows the invalid-ID dialog and returns false.
     */
    private boolean validateID(String id, String checkdigit) {
        boolean valid_checkdigit, valid_id;
        String id_regex = "[a-zA-Z]{1,2}[0-9]{6}";
        String checkDigit_regex = "[0-9aA]";
        valid_checkdigit = checkdigit.matches(checkDigit_regex);
        valid_id = id.matches(id_regex);

        if (valid_id && valid_checkdigit) {
            return true;
        } else {
            showErrorDialog(R.string.activity_verification_error_msg_invalid_id, null);
        }

        return false;
    }

    /**
     * Sends the plain VerifyCustomer request again, without the getPlasticCardSn() value even when
     * shouldVerifySn is set, to obtain actionPerform. Only a SUCCESS code finishes the activity,
     * with RESULT_CODE_VC_PC_NOT_MATCH. Any other reply shows the localized server message or the
     * default one.
     */
    private void retrieveActionPerformForAccNotMatch(String imsi, String hkid) {
        new VerifyCustomerTask(imsi, hkid) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));

            }

            @Override
            protected void onPostExecute(VerifyCustomerResult result) {
                super.onPostExecute(result);
                if (result != null) {
                    VerifyCustomerResult.VerifyCustomerResultCode resultCode = result.getResultCode();
                    String msg;
                    // Locale.CHINESE prints as "zh", so a default locale such as zh_HK or zh_TW
                    // selects the Chinese message.
                    if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                        msg = result.getChiMsg();
                    } else {
                        msg = result.getEngMsg();
                    }
                    if (VerifyCustomerResult.VerifyCustomerResultCode.SUCCESS.equals(resultCode)) {
                        actionPerform = result.getActionPerform();
                        returnAccountNotMatchResult();
                    } else {
                        Log.e("testing", "VerificationActivity, retrieveActionPerformForAccNotMatch, result code != SUCCESS");
                        if (msg == null || msg.equals("")) {
                            msg = getString(R.string.dialog_error_general_api_default_error);
                        }
                        showErrorDialog(msg, null);
                    }
                } else {
                    Log.e("testing", "retrieveActionPerformForAccNotMatch return null");
                    showErrorDialog(R.string.dialog_error_general_api_default_error, "Call VerifyCustomer API fail", null);
                }
                // Runs after the dialog or finish call on every path of this callback.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Uses the actionPerform value just stored by the caller; finish hands control back to the
     * activity that started this one.
     */
    private void returnAccountNotMatchResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("VERIFICATION_ACTION_PERFORM", actionPerform);
        setResult(RESULT_CODE_VC_PC_NOT_MATCH, returnIntent);
        finish();
    }

    private void verifyData(final String imsi, final String hkid) {
        Log.e("testing", "VerificationActivity, verifyData");
        // With no network, no task starts and the not-connected dialog is shown instead.
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            new VerifyCustomerTask(imsi, hkid) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));

                }

                @Override
                protected void onPostExecute(VerifyCustomerResult result) {
                    super.onPostExecute(result);
                    // onPostExecute runs on the main thread after doInBackground, so the handler
                    // may show dialogs and finish the activity.
                    verifyResultHandler(result, imsi, hkid);
                    dismissProgressDialog();
                }
            }.execute();
        } else {
            Log.e("testing", "verifyData, no internet");
			showErrorDialog(R.string.dialog_error_not_connected, "verifyData, no internet", null);

        }
    }

    private void verifyDataWithSn(final String imsi, final String hkid) {
        Log.e("testing", "VerificationActivity, verifyDataWithSn");
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            // Read on the main thread before the task starts. A null value stops here with the
            // general app error dialog.
            final String sn = manager.getPlasticCardSn();
            if (sn != null) {
                new VerifyCustomerWithSnTask(imsi, hkid, sn) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog("", getString(R.string.dialog_progress_loading));

                    }

                    @Override
                    protected void onPostExecute(VerifyCustomerResult result) {
                        super.onPostExecute(result);
                        verifyResultHandler(result, imsi, hkid);
                        dismissProgressDialog();
                    }
                }.execute();
            } else {
                Log.e("testing", "verifyDataWithSn, get sn fail");
                showErrorDialog(R.string.dialog_error_general_app_error, "verifyDataWithSn, get sn fail", null);
            }
        } else {
            Log.e("testing", "verifyDataWithSn, no internet");
			showErrorDialog(R.string.dialog_error_not_connected, "verifyDataWithSn, no internet", null);
        }
    }

    /**
     * Turns a reply into an outcome keyed by the ordinal of its result code. Ordinals 0 and 25
     * finish with RESULT_OK only when getVerifyResult() is VERIFY_SUCCESS, and otherwise leave the
     * screen unchanged. Ordinal 24 starts retrieveActionPerformForAccNotMatch. Ordinals 23, 26 and
     * 27 show the not-connected, connection-timeout and socket-timeout dialogs. Any other ordinal
     * shows the localized message or the default one. A NullPointerException inside, such as from
     * a null result code, ends in the default error dialog.
     */
    private void verifyResultHandler(VerifyCustomerResult result, String imsi, String hkid) {
        try {
            if (result != null) {
                String msg;
                if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                    msg = result.getChiMsg();
                } else {
                    msg = result.getEngMsg();
                }
                // Used only by the default branch, where it is added to the dialog's detail text.
                String serverMsg = result.getInternalMsg();
                // result codes are matched by their ordinal
                switch (result.getResultCode().ordinal()) {
                    case 0:
                    case 25:
                        VerifyCustomerResult.VerifyResult verifyResult = result.getVerifyResult();
                        if (verifyResult != null) {
                            if (verifyResult.equals(VerifyCustomerResult.VerifyResult.VERIFY_SUCCESS)) {
                                result.getCustomerName();
                                result.getCustomerAddress();
                                result.getCustomerGender();
                                actionPerform = result.getActionPerform();

                                //set the result to be a success, and send the results back
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("VERIFICATION_ACTION_PERFORM", actionPerform);
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }
                        }
                        break;
                    case 24:
                        // If actionPerform is already set, this reply is ignored.
                        if (null == actionPerform) {
                            retrieveActionPerformForAccNotMatch(imsi, hkid);
                        }
                        break;
                    case 23:
					   showErrorDialog(R.string.dialog_error_not_connected, null);
                        break;
                    case 27:
					   showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                        break;
                    case 26:
					   showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                        break;
                    default:
                        // Falls back to the default text when the message for the chosen language
                        // is null or empty.
                        if (msg == null || msg.equals("")) {
                            msg = getString(R.string.dialog_error_general_api_default_error);
                        }
                        Log.e("testing", "Call VerifyCustomer API fail");
					    showErrorDialog(msg, "Call VerifyCustomerTask API fail\nserver msg= " + serverMsg, null);
                        break;
                }
            } else {
                Log.e("testing", "verifyData return null");
				showErrorDialog(R.string.dialog_error_general_api_default_error, "Call VerifyCustomer API fail", null);
            }
        } catch (NullPointerException exception) {
            // Catches failures from the result getters, including a null result code, so the user
            // sees a dialog instead of a crash.
            Log.e("testing", "VerificationActivity, verifyData catch NullPointerException");
			showErrorDialog(R.string.dialog_error_general_api_default_error, "VerificationActivity, verifyData catch NullPointerException", null);
        }
    }

    private boolean checkDigitValidatoin(String id, String checkdigit) {
        char[] id_array = id.toUpperCase().toCharArray();
        int sum = 0;
        if (id_array.length == 7) {
            sum += 36 * 9;
        }
        for (int i = 0; i < id_array.length; i++) {
            int value = 0;
            if (id_array[i] > '9') {
                value = id_array[i] - 55;
            } else {
                value = id_array[i] - 48;
            }
            sum += value * (id_array.length + 1 - i);
        }

        char checkdigit_1 = checkdigit.toUpperCase().charAt(0);
        int checkdigit_int;
        if (checkdigit_1 > '9') {
            checkdigit_int = checkdigit_1 - 55;
        } else {
            checkdigit_int = checkdigit_1 - 48;
        }

        if (11 - sum % 11 != checkdigit_int) {
            return false;
        }
        return true;
    }

    /**
     * Rejects only null or empty input; the passport format is not checked.
     */
    private boolean validatePassport(String passport) {
        if (passport == null || passport.isEmpty()) {
            showErrorDialog(R.string.activity_verification_error_msg_invalid_passport, null);
            return false;
        }
        return true;
    }

    /**
     * A string of spaces counts as non-empty here. The click handler strips spaces from the ID
     * fields before calling this, but not from the passport field.
     */
    public boolean isNullOrEmpty(String string) {
        return (string == null || string.length() == 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any sub-activity that returns RESULT_CANCELED clears the inputs; other results change
        // nothing.
        if (resultCode == RESULT_CANCELED) {
            reset();
        }
    }

    /**
     * Holds its inputs in fields so that doInBackground can run manager.verifyCustomer off the
     * main thread with the current locale. The anonymous subclasses in this activity add the
     * progress dialog and result handling.
     */
    private class VerifyCustomerTask extends AsyncTask<Void, Void, VerifyCustomerResult> {
        String imsi;
        String hkid;

        VerifyCustomerTask(String imsi, String hkid) {
            this.imsi = imsi;
            this.hkid = hkid;
        }

        @Override
        protected VerifyCustomerResult doInBackground(Void... arg0) {
            return manager.verifyCustomer(imsi, hkid, CommonUtilities.getCurrentLocale());
        }
    }

    /**
     * Same as VerifyCustomerTask, but calls verifyCustomerWithSn with the extra value read in
     * verifyDataWithSn.
     */
    private class VerifyCustomerWithSnTask extends AsyncTask<Void, Void, VerifyCustomerResult> {
        String imsi;
        String hkid;
        String sn;

        VerifyCustomerWithSnTask(String imsi, String hkid, String sn) {
            this.imsi = imsi;
            this.hkid = hkid;
            this.sn = sn;
        }

        @Override
        protected VerifyCustomerResult doInBackground(Void... arg0) {
            return manager.verifyCustomerWithSn(imsi, hkid, CommonUtilities.getCurrentLocale(), sn);
        }
    }
}
