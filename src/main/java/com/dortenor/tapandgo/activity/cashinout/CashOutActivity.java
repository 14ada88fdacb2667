/*
 * Runs a cash-out from the card to a bank account the user picks: it shows the balance and the
 * account list, checks the amount, sends the user through PIN validation, then asks for a
 * transaction ID and the cash-out itself before opening a result screen. Startup is a chain of
 * callbacks: onCreate injects and connects to the secure element, serviceConnected builds the UI
 * and reads card info, and initData runs once the card-info cache is ready. Each server call is an
 * AsyncTask whose background work goes through the injected manager and whose onPostExecute is
 * overridden inline.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.cashinout.adapter.BankAccountListAdapter;
import com.dortenor.tapandgo.activity.cashinout.model.CashOutResultInfo;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManager;
import com.dortenor.tapandgo.api.model.BankAccount;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.GetTransIdResult;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.cachedata.CacheDataUpdateListener;
import com.dortenor.tapandgo.cachedata.CardInfoCacheData;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.CashOutActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class CashOutActivity extends AbstractMPPActivity
        implements CacheDataUpdateListener {

    /**
     * Request codes for the activities started from here. The other two are offsets of this one,
     * so the values are 7500 for PIN validation, 7501 for the result page and 7502 for adding an
     * account. onActivityResult switches on these values.
     */
    public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7500;
    public static final int REQUEST_CODE_RESULT_PAGE = PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE + 1;
    public static final int REQUEST_CODE_ADD_THIRD_ACCOUNT_PAGE = PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE + 2;
    public static final String INTENT_KEY_BANK_ACCOUNT_INFO = "INTENT_KEY_BANK_ACCOUNT_INFO";
    public static final String INTENT_KEY_PURPOSE = "INTENT_KEY_PURPOSE";
    public static final String INTENT_KEY_AMOUNT = "INTENT_KEY_AMOUNT";


    /**
     * Filled in by the generated Dagger adapter when onCreate calls objectGraph.inject(this), so
     * these are null before that point. They are package-private because the adapter assigns them
     * directly.
     */
    @Inject
    CashOutActivityManager manager;
    @Inject
    MPPControllerImpl mppController;

    /**
     * Package-private so the generated view injector can assign each view from the ID given in its
     * annotation.
     */
    @InjectView(R.id.spinner_account_list)
    Spinner spinnerAccountList;
    @InjectView(R.id.edit_cash_out_amount)
    EditText editTextCashOutAmount;
    @InjectView(R.id.edit_cash_out_purpose)
    EditText editTextCashOutPurpose;
    @InjectView(R.id.tv_balance)
    TextView tvBalance;
    @InjectView(R.id.btn_new)
    Button btnNew;
    @InjectView(R.id.btn_next)
    Button btnNext;

    private String balance = null;
    /**
     * amount holds the validated amount as normalized by the Next click, and purpose holds the
     * text read on that same click. Both are sent later with the cash-out request, so they carry
     * the inputs as they were when Next was pressed.
     */
    private String amount = null;
    private String purpose = null;

    /**
     * Account currently selected in the spinner. It stays null until the spinner reports a
     * selection, and verifyInput refuses to continue while it is null.
     */
    private BankAccount bankAccountInfo = null;
    /**
     * Starts as an empty list in initSpinner and is replaced with the server list in
     * refreshBankAccountList. mAdapter has to exist before that refresh runs.
     */
    private List<BankAccount> bankAccountList = null;
    private BankAccountListAdapter mAdapter = null;
    /**
     * Set by the success callback of GetCardInfoAsyncTask. Every API task dereferences it, so it
     * must be set before initData or the PIN flow runs.
     */
    CardInfo cardInfoOj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so it is already in place by
        // then.
        setContentView(R.layout.activity_cash_out);

        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.activity_new_cash_out_title));

        // A new object graph is built from CashOutActivityModule on each onCreate, and it is used
        // only to inject this instance.
        final ObjectGraph objectGraph = ObjectGraph.create(new CashOutActivityModule(thisContext));
        objectGraph.inject(this);

        // This progress dialog stays up until serviceConnected dismisses it once the
        // secure-element service is connected.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();

    }

    /**
     * Carries startup on after the secure element connects: the views are wired, the controller is
     * given the MPP application, and card info is fetched, which leads on to initData.
     */
    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        dismissProgressDialog();

        // Init UI view
        initView();

        // This is set before getCardInfoForApiCall hands mppController to GetCardInfoAsyncTask.
        mppController.setMPPApplication(getMPPApplication());
        getCardInfoForApiCall();
    }

    /**
     * Handles the results of the three activities started with this class's request codes. Any
     * other code matches no case and nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A successful PIN check starts the two server calls in turn: first the transaction
            // ID, then the cash-out. Any other result closes this screen.
            case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Log.v("testing", "CashOutActivity, onActivityResult, PIN validate success");
                    callGetTransIdApi();
                } else {
                    Log.e("testing", "CashOutActivity, onActivityResult, PIN validate fail");
                    // TODO: alert
                    finish();
                }
                break;
            // RESULT_OK from the result screen clears the text inputs for another cash-out but
            // keeps the selected account and the loaded list. Any other result finishes this
            // activity.
            case REQUEST_CODE_RESULT_PAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Log.v("testing", "CashOutActivity, onActivityResult, result success");

                    cleanInput();
                } else {
                    Log.e("testing", "CashOutActivity, onActivityResult, result fail");
                    // TODO: alert
                    finish();
                }
                break;
            // After an account is added, the inputs are cleared and both the balance and the
            // account list are loaded again. A result other than OK leaves the screen as it is.
            case REQUEST_CODE_ADD_THIRD_ACCOUNT_PAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Log.v("testing", "CashOutActivity, onActivityResult, result success");

                    cleanInput();
                    initData();
                }
                break;
        }

    }

    /**
     * Replaces the adapter's data with the server list and redraws the spinner. The progress
     * dialog is also dismissed here, even though the calling onPostExecute has already dismissed
     * it.
     */
    private void refreshBankAccountList(List<BankAccount> list) {
        Log.d("testing", "refreshBankAccountList");
        bankAccountList = list;

        mAdapter.setmList(bankAccountList);
        mAdapter.notifyDataSetChanged();

        // TODO: update spinner selection
        dismissProgressDialog();
    }

    /**
     * Clears only the two text fields. The amount and purpose fields and bankAccountInfo keep
     * their values until the next Next click or spinner selection.
     */
    private void cleanInput() {
        Log.d("testing", "CashOutActivity,clean input");

        editTextCashOutAmount.setText("");
        editTextCashOutPurpose.setText("");
    }

    /**
     * Starts the balance call and the account-list call together. Each one runs its own AsyncTask
     * and shows its own progress dialog, so their results can arrive in either order. cardInfoOj
     * must already be set.
     */
    private void initData() {
        // load balance
        loadCardBalance(cardInfoOj);

        // call get bank list api
        getBankAccountList();
    }

    /**
     * Sets up the spinner and both buttons. It is called once, from serviceConnected, after
     * injection has filled the view fields.
     */
    private void initView() {
        // spinner
        initSpinner();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // input validation

                purpose = editTextCashOutPurpose.getText().toString();

                // verifyInput runs first, so BigDecimal only parses text that matched the amount
                // pattern. For example, the input "12.5" becomes "12.50", is written back into the
                // field, and is the value the cash-out request sends.
                if (verifyInput()) {
                    String rawAmount = editTextCashOutAmount.getText().toString();
                    // Locale.US makes the decimal separator a dot whatever the device locale, so
                    // the string sent to the server has the same form everywhere.
                    amount = String.format(Locale.US, "%.2f", new BigDecimal(rawAmount));
                    editTextCashOutAmount.setText(amount);

                    // go to PIN validation
                    goToPINValidation();

                }
            }
        });

        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-account screen. Its result comes back as 7502 and causes the
                // account list to reload.
                goToAddThirdAccountPage();
            }
        });
    }

    /**
     * Shows an error dialog and returns false if no account is selected or the amount text fails
     * the pattern. The account is checked first, so when both are wrong only the account error is
     * shown.
     */
    private boolean verifyInput() {
        if (bankAccountInfo == null) {
            // TODO: wording
            showErrorDialog(R.string.error_please_select_bank_account, null);
            return false;
        }

        String amount = editTextCashOutAmount.getText().toString();
        // The pattern accepts a whole number without a leading zero, or a lone 0, each optionally
        // followed by one or two decimal digits. "15", "15.5", "0.25" and "0" pass; "015",
        // "1.234", ".5", "15." and "" fail. The empty if-branch means a match simply falls through
        // to return true.
        if (amount != null && amount.matches("(^[1-9]\\d*(\\.\\d{1,2})?$)|(^0(\\.\\d{1,2})?$)")) {
        } else {
            // TODO: wording
            showErrorDialog(R.string.error_please_input_amount, null);
            return false;
        }

        return true;
    }

    /**
     * Binds an empty list first so the spinner has an adapter before the server list arrives.
     * refreshBankAccountList later pushes data through this same adapter instance.
     */
    private void initSpinner() {
        bankAccountList = new ArrayList<>();

        mAdapter = new BankAccountListAdapter(this, bankAccountList);
        spinnerAccountList.setAdapter(mAdapter);

        spinnerAccountList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Reads the item through getSelectedItem and casts it, so the adapter must return
                // BankAccount objects. onNothingSelected does nothing, so the previous account
                // stays in place.
                bankAccountInfo = (BankAccount)parent.getSelectedItem();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Fetches the card's accounts with the type "CIN". On SUCCESS the spinner is refreshed. Every
     * failure shows an error dialog with finishOnClickListener, whereas balance errors pass a null
     * listener.
     */
    private void getBankAccountList() {
        new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(),"CIN")
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetBankAccountListResult result)
            {
                super.onPostExecute(result);
                dismissProgressDialog();

                try {
                    if (result != null) {
                        String errorMessage;
                        // Locale.CHINESE prints as "zh", so any Chinese default locale, such as
                        // zh_TW or zh_CN, takes the Chinese message. Every other locale takes the
                        // English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMessage = result.getChiMsg();
                        } else {
                            errorMessage = result.getEngMsg();
                        }

                        String serverMessage = result.getInternalMsg();
                        // default comes before NO_INTERNET in the source, but Java matches case
                        // labels first. So NO_INTERNET still reaches its own branch, and default
                        // only handles codes that are not listed.
                        switch (result.getResultCode())
                        {
                            case SUCCESS:
                                refreshBankAccountList(result.getBankAccounts());
                                break;

                            case CONNECTION_TIMEOUT:
                                // TODO: wording
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                // TODO: wording
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;

                            // These codes show the server's localized message as it is, with the
                            // internal message passed as the second argument. Unlike default, an
                            // empty message is not replaced here.
                            case BAD_REQUEST:
                            case NOT_FOUND:
                                // Server message should be shown
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(errorMessage, "CreateBillApiV2 fail\nserver msg= "+serverMessage, finishOnClickListener);
                                break;
                            default :
                                // Falls back to the generic error string when the server sends no
                                // localized message.
                                if (errorMessage == null || errorMessage.equals("")) {
                                    errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(errorMessage, "CreateBillApiV2 fail\nserver msg= "+serverMessage, finishOnClickListener);

                                break;

                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                        }
                    }
                    else
                    {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error_no_resp, "CreateBillApiV2 fail", finishOnClickListener);
                    }
                }
                catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), finishOnClickListener);
                }
            }
        }.execute();
    }

    private void goToPINValidation() {
        // Calls the inherited overload with 7500, so the PIN outcome comes back to the first case
        // of onActivityResult.
        goToPINValidation(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
    }

    /**
     * Reads the card info in the background and stores it on success. If the shared card-info
     * cache is ready, it goes straight on to initData. Otherwise it registers this activity as the
     * cache's listener and starts the load, and onUpdateCompleted calls initData later.
     */
    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfoOj) {
                CashOutActivity.this.cardInfoOj = cardInfoOj;
                // Continue
                if(!CardInfoCacheData.getInstance().isCachedDataPrepared()) {
                    CardInfoCacheData.getInstance().registerListener(CashOutActivity.this);
                    CardInfoCacheData.getInstance().loadCardInfo(CashOutActivity.this.thisContext, cardInfoOj);
                }else {
                    initData();
                }

            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                // Without card info no later call can run, so the error dialog is given
                // finishOnClickListener.
                showErrorDialog(errorMsg, finishOnClickListener);
            }
        }.execute();
    }

    /**
     * Checks connectivity before starting the task. When offline it shows the not-connected dialog
     * and never starts CardBalanceTask.
     */
    private void loadCardBalance(CardInfo cardInfoObj) {
        if(CommonUtilities.isConnectedToNetwork(thisContext)) {
            new CardBalanceTask(cardInfoObj) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardBalanceResult result) {
                    // Unlike the other tasks, this one dismisses the progress dialog only after
                    // all result handling, including the catch branch.
                    super.onPostExecute(result);

                    try {
                        if (result != null) {
                            String errorMessage;
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                errorMessage = result.getChiMsg();
                            } else {
                                errorMessage = result.getEngMsg();
                            }

                            String serverMessage = result.getInternalMsg();
                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    // Only the first balance entry is shown. A SUCCESS whose
                                    // balance list is null or empty is treated as an invalid
                                    // result.
                                    if (result.getAccountBalances() != null && !result.getAccountBalances().isEmpty()) {
                                        Log.e("testing", "Call CardBalance API success");
                                        float balance = result.getAccountBalances().get(0).getAccountBalanceAmount();
                                        String currencyCode = result.getAccountBalances().get(0).getAccountBalanceCurrency();

                                        showCardBalance(currencyCode, balance);
                                    } else {
                                        Log.e("testing", "Call CardBalance API fail");
                                        // TODO: wording
                                        showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call CardBalance API fail, value format error", null);
                                    }
                                    break;

                                case CONNECTION_TIMEOUT:
                                    // TODO: wording
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                    break;
                                case SOCKET_TIMEOUT:
                                    // TODO: wording
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                    break;
                                // For all of these codes the server's localized message is shown
                                // as it is, with no fallback when it is empty.
                                case PSG_NO_RESPONSE:
                                case PROFILE_NOT_FOUND_IMSI:
                                case PROFILE_NOT_MATCH_MASKEDPAN:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case REJECTED_BY_FD:
                                case NOT_FOUND:
                                case BAD_REQUEST:
                                    // Server message should be shown
                                    Log.e("testing", "Call CardBalance API fail");
                                    showErrorDialog(errorMessage, "Call CardBalance API fail\nserver msg= "+serverMessage, null);
                                    break;
                                default:
                                    if (errorMessage == null || errorMessage.equals("")) {
                                        errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    Log.e("testing", "Call CardBalance API fail");
                                    showErrorDialog(errorMessage, "Call CardBalance API fail\nserver msg= "+serverMessage, null);

                                    break;

                                // Balance errors pass a null listener, so the user stays on this
                                // screen and can still choose an account and continue.
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, null);
                                    break;
                            }
                        } else {
                            Log.e("testing", "cardBalanceEnquiry return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error_no_resp, "Call CardBalance API fail", null);
                        }
                    } catch (NullPointerException | IllegalStateException e) {
                        Log.d("testing", "CardBalanceTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), null);
                    }

                    dismissProgressDialog();
                }
            }.execute();
        }else {
            Log.e("testing", "loadCardBalance, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "loadCardBalance, no internet", null);
        }

    }

    private void showCardBalance(String currency, float balance) {
        // Formats with US grouping and exactly two decimals, so currency "ABC" with 1234.5f
        // becomes "ABC 1,234.50". A blank currency or a null view leaves the text unchanged.
        if (tvBalance != null) {
            if (!StringUtilities.isNullOrTrimmedEmpty(currency)) {
                DecimalFormat df = (DecimalFormat)NumberFormat.getInstance(Locale.US);
                df.setMaximumFractionDigits(2);
                df.setMinimumFractionDigits(2);
                String balanceString = currency + " " + df.format(balance);
                tvBalance.setText(balanceString);
            }
        }

    }

    /**
     * Needs both cardInfoOj and bankAccountInfo. It sends the account's English bank name and its
     * merchant ID, the latter into the task's bic parameter. Only SUCCESS moves on to the cash-out
     * request; errors show a dialog with no listener.
     */
    private void callGetTransIdApi() {
        new GetTransIdTask(cardInfoOj.getRsaEncryptedCardInfoV2(), bankAccountInfo.getBankNameEn(), bankAccountInfo.getMerchantId())
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetTransIdResult result)
            {
                super.onPostExecute(result);
                dismissProgressDialog();

                try {
                    if (result != null) {
                        String errorMessage;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMessage = result.getChiMsg();
                        } else {
                            errorMessage = result.getEngMsg();
                        }

                        String serverMessage = result.getInternalMsg();
                        switch (result.getResultCode())
                        {
                            case SUCCESS:
                                // The transaction ID from this response is passed straight into
                                // the cash-out request, which is the only link between the two
                                // calls.
                                callGetCashInApi(result.getTransId());
                                break;

                            case CONNECTION_TIMEOUT:
                                // TODO: wording
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;
                            case SOCKET_TIMEOUT:
                                // TODO: wording
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;

                            case BAD_REQUEST:
                            case NOT_FOUND:
                                // Server message should be shown
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(errorMessage, "CreateBillApiV2 fail\nserver msg= "+serverMessage, null);
                                break;
                            default :
                                if (errorMessage == null || errorMessage.equals("")) {
                                    errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(errorMessage, "CreateBillApiV2 fail\nserver msg= "+serverMessage, null);

                                break;

                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;
                        }
                    }
                    else
                    {
                        Log.e("testing", "DeleteBankAccountTask return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error_no_resp, "CreateBillApiV2 fail", null);
                    }
                }
                catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error_exception), null);
                }
            }
        }.execute();
    }

    /**
     * Sends the cash-out with the card ID as sn, the account's merchant and mapping IDs, the
     * amount and purpose stored by the Next click, and the transaction ID just received. The
     * cryptogram argument is passed as null.
     */
    private void callGetCashInApi(String transId) {
        new RequestCashOutTask(cardInfoOj.getRsaEncryptedCardInfoV2(), cardInfoOj.getId(), bankAccountInfo.getMerchantId(), bankAccountInfo.getMappingId(), amount, transId, null, purpose)
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(NormalResult result)
            {
                super.onPostExecute(result);
                dismissProgressDialog();

                try {
                    if (result != null) {
                        String errorMessage;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMessage = result.getChiMsg();
                        } else {
                            errorMessage = result.getEngMsg();
                        }

                        String serverMessage = result.getInternalMsg();
                        switch (result.getResultCode())
                        {
                            case SUCCESS:
                                // SUCCESS builds the result info and opens the result page. Every
                                // other outcome only shows a dialog, with no detail text.
                                buildCashInResultInfo(result, errorMessage);
                                break;

                            case CONNECTION_TIMEOUT:
                                // TODO: wording
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;
                            case SOCKET_TIMEOUT:
                                // TODO: wording
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;

                            case BAD_REQUEST:
                            case NOT_FOUND:
                                // Server message should be shown
                                Log.e("testing", "RequestCashInTask fail");
                                showErrorDialog(errorMessage, null);
                                break;
                            default :
                                if (errorMessage == null || errorMessage.equals("")) {
                                    errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "RequestCashInTask fail");
                                showErrorDialog(errorMessage, null);

                                break;

                            case NO_INTERNET:
                                showErrorDialog(getString(R.string.dialog_error_not_connected), null);
                                break;
                        }
                    }
                    else
                    {
                        Log.e("testing", "RequestCashInTask return null");
                        showErrorDialog(getString(R.string.dialog_error_general_api_default_error_no_resp), null);
                    }
                }
                catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "RequestCashInTask, onPostExecute, catch", e);
                    showErrorDialog(getString(R.string.dialog_error_general_api_default_error_exception), null);
                }
            }
        }.execute();
    }

    /**
     * Its only caller is the SUCCESS branch, so the status set here is SUCCESS and statusMsg
     * carries the server's localized message for that locale.
     */
    private void buildCashInResultInfo(NormalResult result, String errorMessage) {
        CashOutResultInfo resultInfo = new CashOutResultInfo();
        if(result.getResultCode() == NormalResult.ResultCode.SUCCESS)
            resultInfo.setStatus(CashOutResultInfo.ResultCode.SUCCESS);
        else
            resultInfo.setStatus(CashOutResultInfo.ResultCode.FAIL);
        resultInfo.setStatusMsg(errorMessage);

        // masked pan
        resultInfo.setCardNo(cardInfoOj.getMaskedPan());
        resultInfo.setRefNo("48456852887879");
        // TODO: replace string, wording
        resultInfo.setTransferTo(bankAccountInfo.getBankNameEn() + " " + bankAccountInfo.getBankAcctNum());
        resultInfo.setTransferFrom("my.t money");
        // This is the two-decimal string from the Next click, for example "12.50", and not the raw
        // field text.
        resultInfo.setTransactionAmount(amount);

        goToCashOutResultPage(resultInfo);
    }

    private void goToCashOutResultPage(CashOutResultInfo resultInfo) {
        Intent intent = new Intent(CashOutActivity.this, CashOutResultActivity.class);
        // The info object goes in under the literal key "INTENT_KEY_CASH_OUT_INFO". The result
        // activity has to read the same key, and its result comes back here as 7501.
        intent.putExtra("INTENT_KEY_CASH_OUT_INFO", resultInfo);

        startActivityForResult(intent, REQUEST_CODE_RESULT_PAGE);
    }

    private void goToAddThirdAccountPage() {
        Intent intent = new Intent(CashOutActivity.this, AddThirdAccountActivity.class);

        startActivityForResult(intent, REQUEST_CODE_ADD_THIRD_ACCOUNT_PAGE);

    }

    /**
     * An inner, non-static class so doInBackground can reach the activity's manager. The anonymous
     * subclass in getBankAccountList supplies the UI handling on the main thread.
     */
    private class GetBankAccountListTask
            extends AsyncTask<Void, Void, GetBankAccountListResult> {
        String encryptedCardInfo;
        String type;

        public GetBankAccountListTask(String encryptedCardInfo, String type) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.type = type;
        }

        @Override
        protected GetBankAccountListResult doInBackground(Void... params) {
            return manager.getBankAccountListAPI(this.encryptedCardInfo, type);
        }
    }

    /**
     * Holds every request value as a field, so doInBackground can pass them to
     * manager.requestCashOutApi on a worker thread in the same order as the constructor.
     */
    private class RequestCashOutTask extends AsyncTask<Void, Void, NormalResult> {
        // TODO: store and retrieve cryotogram

        private String encryptCardInfo;
        private String sn;
        private String merchantId;
        private String mappingId;
        private String amount;
        private String transId;
        private String cryotogram;
        private String purpose;

        RequestCashOutTask(String encryptCardInfo, String sn, String merchantId, String mappingId, String amount, String transId, String cryotogram, String purpose) {
            this.encryptCardInfo = encryptCardInfo;
            this.sn = sn;
            this.merchantId = merchantId;
            this.mappingId = mappingId;
            this.amount = amount;
            this.transId = transId;
            this.cryotogram = cryotogram;
            this.purpose = purpose;
        }

        @Override
        protected NormalResult doInBackground(Void... params) {
            return manager.requestCashOutApi(encryptCardInfo, sn, merchantId, mappingId, amount, transId, cryotogram, purpose);
        }
    }

    /**
     * Only carries the three values that doInBackground passes to manager.getTransIdApi. The
     * result handling lives in callGetTransIdApi.
     */
    private class GetTransIdTask extends AsyncTask<Void, Void, GetTransIdResult> {

        private String encryptCardInfo;
        private String bankAccountName;
        private String bic;

        GetTransIdTask(String encryptCardInfo, String bankAccountName, String bic) {
            this.encryptCardInfo = encryptCardInfo;
            this.bankAccountName = bankAccountName;
            this.bic = bic;
        }

        @Override
        protected GetTransIdResult doInBackground(Void... params) {
            return manager.getTransIdApi(encryptCardInfo, bankAccountName, bic);
        }
    }

    /**
     * Sends the card's identity type and the V3 form of the encrypted card info, whereas the other
     * tasks send the V2 form.
     */
    private class CardBalanceTask extends AsyncTask<Void, Void, CardBalanceResult> {
        private CardInfo cardInfo;
        CardBalanceTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardBalanceResult doInBackground(Void... params) {
            return manager.cardBalance(cardInfo.getAPIUserIdentityType(), cardInfo.getRsaEncryptedCardInfoV3());

        }
    }

    // Cache data updating
    @Override
    public void onUpdatingData() {
        // The card-info cache calls this while it loads after registerListener. It shows the same
        // progress text as the secure-element connection.
        Log.e("testing", "CacheDataUpdate, loading");
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
    }

    @Override
    public void onUpdateCompleted(String transactionId) {
        Log.e("testing", "CacheDataUpdate, completed");

        // The listener is unregistered before initData, so the cache stops reporting to this
        // activity once its data is ready.
        dismissProgressDialog();
        CardInfoCacheData.getInstance().unregisterListener();
        // Continue
        initData();
    }

    @Override
    public void onPreparationFail() {
        // If the cache fails, initData never runs, so the dialog is given finishOnClickListener
        // rather than leaving an empty screen.
        dismissProgressDialog();
        Log.e("testing", "CacheDataUpdate, Fail");
        CardInfoCacheData.getInstance().unregisterListener();
        // Show error dialog

        showErrorDialog("CacheDataUpdate, Fail", finishOnClickListener);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in getCardInfoForApiCall before teardown. It is called even
        // if the listener was never registered or was already unregistered.
        CardInfoCacheData.getInstance().unregisterListener();
        super.onDestroy();
    }
}
