/*
 * Runs a bill payment started from a scanned QR code. It reads a QrCodeValue from the launching
 * intent, connects to the secure element, reads the card and makes sure an account id is cached.
 * It then chains three background calls on the injected manager: create the bill, fetch the bill
 * list, and pay the matching bill. Each step's onPostExecute starts the next one, so they run
 * strictly in that order, and the fields scanQrCodeValue, cardInfoOj and accountId carry state
 * between them. Any failure shows an error dialog whose button finishes the activity, while a
 * successful payment returns RESULT_OK with the payment details and finishes.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.mtbillpayment.MtBillPaymentPrepareActivityManager;
import com.dortenor.tapandgo.activity.model.Bill;
import com.dortenor.tapandgo.activity.model.BillManager;
import com.dortenor.tapandgo.activity.model.BillType;
import com.dortenor.tapandgo.activity.mtbillpayment.model.QrCodeValue;
import com.dortenor.tapandgo.api.model.CreateBillResultV2;
import com.dortenor.tapandgo.api.model.GetBillListResultV2;
import com.dortenor.tapandgo.api.model.PayBillResultV2;
import com.dortenor.tapandgo.cachedata.CacheDataUpdateListener;
import com.dortenor.tapandgo.cachedata.CardInfoCacheData;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.MtBillPaymentPrepareActivityModule;
import com.dortenor.tapandgo.ptom.P2mPaymentReq;
import com.dortenor.tapandgo.ptom.P2mPaymentResult;
import com.dortenor.tapandgo.ptom.P2mSdkResultCode;
import com.dortenor.tapandgo.ptom.P2mUtilities;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.TextUtil;

import dagger.ObjectGraph;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Implements CacheDataUpdateListener so it can wait for CardInfoCacheData to load the account id
 * when none is prepared yet.
 */
public class MtBillPaymentPrepareActivity extends AbstractMPPActivity implements
        CacheDataUpdateListener {

    private static final int REQUEST_CODE_GO_TO_PIN_BLOCK = 5001;
    private static final int REQUEST_CODE_GO_TO_PAYMENT_INFO = 5002;

    /**
     * Injected by the ObjectGraph in onCreate, but it only gets its MPP application in
     * serviceConnected, so card reads must wait for that callback.
     */
    @Inject
    MPPControllerImpl mppController;
    @Inject
    MtBillPaymentPrepareActivityManager manager;

    /**
     * Holds this activity so code inside anonymous classes can register the activity itself as the
     * cache listener, because there this would be the anonymous object.
     */
    MtBillPaymentPrepareActivity activity;
    /**
     * Card read from the secure element; its RSA-encrypted form is sent with every API call in the
     * flow.
     */
    CardInfo cardInfoOj;
    /**
     * Set from the cache before addBill runs, either directly in getCardInfoForApiCall or through
     * onUpdateCompleted, and later put into the result intent.
     */
    String accountId;

    /**
     * Filled only on a fresh start in onCreate. Every later step reads its amount, account number,
     * app id, bill type and QR code and expects it to be non-null.
     */
    private QrCodeValue scanQrCodeValue;
    /**
     * Receives the list fetched by getBillList so that choseBill can search it.
     */
    private BillManager billManager = new BillManager();

    /**
     * Shared by every error dialog, so dismissing any error ends the activity without returning a
     * result.
     */
    private View.OnClickListener finishOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before connectToSE or any task uses manager or mppController.
        ObjectGraph.create(new MtBillPaymentPrepareActivityModule(this)).inject(this);

        activity = this;

        // Only a fresh start runs the flow. A recreated activity with saved state does not restore
        // the QR value, so it goes straight to the error dialog.
        if (savedInstanceState == null) {
            Log.d("testing", "MtBillPaymentPrepareActivity, onCreate");

            scanQrCodeValue = getScanQrCodeValue(getIntent());
            // A missing intent, missing extras or a missing extra all leave this null, so the flow
            // stops before the secure element is touched.
            if (scanQrCodeValue != null) {
                // 開始連線據卡
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
                connectToSE();
            } else {
                showErrorDialog(R.string.merchant_payment_unsuccessful, finishOnClickListener);
            }
        } else {
            showErrorDialog(R.string.merchant_payment_unsuccessful, finishOnClickListener);
        }
    }

    /**
     * Returns the Serializable extra under the key QR_CODE_RESUTE_VALUE, or null when the intent
     * or its extras are absent. The cast fails if the extra holds another type.
     */
    private QrCodeValue getScanQrCodeValue(Intent it) {

        if (it != null && it.getExtras() != null) {
            return (QrCodeValue) it.getExtras().getSerializable("QR_CODE_RESUTE_VALUE");
        }
        return null;

    }

    @Override
    public void serviceConnected(SEService service) {
        Log.d("testing", "RubberBandIntroActivity, service connected");
        super.serviceConnected(service);
        // 拿到MPPController,之後才可以使用
        dismissProgressDialog();
        // Must come before getCardInfoForApiCall, which passes this controller to
        // GetCardInfoAsyncTask.
        mppController.setMPPApplication(getMPPApplication());
        getCardInfoForApiCall();
    }

    /**
     * Reads the card in the background using the current cardMode. If the cache is already
     * prepared, it takes the account id and continues straight to addBill. Otherwise it registers
     * this activity and loads the cache, which later calls onUpdateCompleted or onPreparationFail.
     * A failed read shows its error message.
     */
    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo card) {
                cardInfoOj = card;

                if (!CardInfoCacheData.getInstance().isCachedDataPrepared()) {
                    CardInfoCacheData.getInstance().registerListener(activity);
                    CardInfoCacheData.getInstance().loadCardInfo(thisContext, cardInfoOj);
                } else {
                    accountId = CardInfoCacheData.getInstance().getAccountId();
                    addBill();
                }
            }

            @Override
            public void getCardInfoFail(String errorMessage) {
                showErrorDialog(errorMessage, finishOnClickListener);
            }
        }.execute();
    }

    @Override
    public void onUpdatingData() {
        Log.e("testing", "CacheDataUpdate, loading");
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
    }

    @Override
    public void onUpdateCompleted(String accountId) {
        Log.e("testing", "CacheDataUpdate, completed");
        dismissProgressDialog();

        this.accountId = accountId;

        // Unregistered before continuing so the cache stops calling back into this activity for
        // the rest of the flow.
        CardInfoCacheData.getInstance().unregisterListener();

        addBill();
    }

    @Override
    public void onPreparationFail() {
        dismissProgressDialog();
        Log.e("testing", "CacheDataUpdate, Fail");

        CardInfoCacheData.getInstance().unregisterListener();

        showErrorDialog("CacheDataUpdate, Fail", finishOnClickListener);
    }

    /**
     * Creates the bill on the server from the QR values, sending a null, empty or whitespace-only
     * description as null. Result ordinals 0 and 6 continue to getBillList; every other outcome
     * ends in an error dialog.
     */
    public void addBill() {

        String description = null;
        if (!StringUtilities.isNullOrTrimmedEmpty(scanQrCodeValue.getDescription())) {
            description = scanQrCodeValue.getDescription();
        }

        new CreateBillTask(cardInfoOj.getRsaEncryptedCardInfoV2(),
                accountId, scanQrCodeValue.getAccountNumber(), scanQrCodeValue.getBillType(),
                description, scanQrCodeValue.getAppId()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CreateBillResultV2 result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        String errorMessage = null;
                        // Picks the Chinese message when the default locale string starts with the
                        // Chinese language code (for example zh_TW), otherwise the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMessage = result.getChiMsg();
                        } else {
                            errorMessage = result.getEngMsg();
                        }
                        String internalMessage = result.getInternalMsg();

                        // cases are ordinals of the create-bill result code
                        switch (result.getResultCode().ordinal()) {
                            case 0:
                                getBillList();
                                break;
                            case 6:
                                getBillList();
                                break;
                            case 14:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            case 12:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case 13:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;
                            case 1:
                            case 2:
                            case 5:
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(errorMessage, "CreateBillApiV2 fail\nserver msg= " + internalMessage, finishOnClickListener);
                                break;
                            // Unlike cases 1, 2 and 5, which show the server message as it is,
                            // this case falls back to the generic error text when the server sent
                            // none.
                            default:
                                if (errorMessage == null || errorMessage.equals("")) {
                                    errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "CreateBillApiV2 fail");
                                showErrorDialog(errorMessage, "CreateBillApiV2 fail\nserver msg= " + internalMessage, finishOnClickListener);
                                break;
                        }
                    } else {
                        Log.e("testing", "BillPaymentCreateBillActivity return null");

                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "CreateBillApiV2 fail", finishOnClickListener);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);

                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * 取得待繳費列表
     */
    private class GetBillListTask extends AsyncTask<Void, Void, GetBillListResultV2> {

        public String encryptedCardInfo;
        public String accountId;

        public GetBillListTask(String encryptedCardInfo, String accountId) {
            super();
            this.encryptedCardInfo = encryptedCardInfo;
            this.accountId = accountId;
        }

        @Override
        protected GetBillListResultV2 doInBackground(Void... params) {
            // Runs the bill-list call off the main thread; the result goes to onPostExecute of the
            // anonymous subclass in getBillList.
            return manager.callGetBillListAPIV2(encryptedCardInfo, accountId);
        }
    }

    /**
     * Fetches the pending bills. On ordinal 0 it stores the list and calls choseBill; ordinals 8,
     * 9 and 10 show the not-connected, connection-timeout and socket-timeout dialogs. This ordinal
     * set differs from the one used in addBill.
     */
    private void getBillList() {
        new GetBillListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), accountId) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetBillListResultV2 result) {
                super.onPostExecute(result);

                // Dismissed before branching, so the dialog that payBill's task shows in
                // onPreExecute is not closed by this call.
                dismissProgressDialog();
                try {
                    if (result != null) {
                        String errorMessage = null;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMessage = result.getChiMsg();
                        } else {
                            errorMessage = result.getEngMsg();
                        }
                        String internalMessage = result.getInternalMsg();

                        // cases are ordinals of the bill-list result code
                        switch (result.getResultCode().ordinal()) {
                            case 0:
                                billManager.setBillList(result.getBillList());
                                choseBill();
                                break;
                            case 8:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            case 9:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case 10:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;
                            case 1:
                            case 2:
                                Log.e("testing", "callGetBillListAPIV2 fail");
                                showErrorDialog(errorMessage, "callGetBillListAPIV2 fail" + "\nserver msg= " + internalMessage, finishOnClickListener);
                                break;
                            default:
                                if (errorMessage == null || errorMessage.equals("")) {
                                    errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "callGetBillListAPIV2 fail");
                                showErrorDialog(errorMessage, "callGetBillListAPIV2 fail" + "\nserver msg= " + internalMessage, finishOnClickListener);
                                break;
                        }
                    } else {
                        Log.e("testing", "GetBillListTask return null");

                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "callGetBillListAPIV2 fail", finishOnClickListener);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.d("testing", "GetBillListTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }
            }
        }.execute();
    }

    /**
     * Picks the first bill whose account number and app id both match the QR values through
     * TextUtil.stringEquals. For example, QR account 123 with app id A matches only a bill
     * carrying 123 and A. A null list or no match shows the generic error.
     */
    private void choseBill() {
        List<Bill> billList = billManager.getBillList();

        if (billList == null) {
            Log.d("testing", "choseBill, bill list is null");
            showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
            return;
        }

        Bill tragetBill = null;

        for (Bill b: billList) {
            if (TextUtil.stringEquals(b.getBillAccountNumber(), scanQrCodeValue.getAccountNumber())
                    && TextUtil.stringEquals(b.getAppId(), scanQrCodeValue.getAppId())) {
                tragetBill = b;
                break;
            }
        }

        if (tragetBill == null) {
            Log.d("testing", "choseBill, no tag bill");
            showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
            return;
        }

        payBill(tragetBill);
    }


    /**
     * Validates the QR amount, converts it from minor units and runs PayBillTask against the
     * chosen bill. On success it returns the payment details to the caller.
     */
    private void payBill(final Bill bill) {
        String amount = scanQrCodeValue.getAmount();
        // An empty amount string and an amount that parses to zero, such as "0" or "000", get
        // separate error messages before any network call.
        if (amount.length() == 0) {
            showErrorDialog(getString(R.string.bill_payment_bill_invalid_amount), finishOnClickListener);
            return;
        } else if (Float.parseFloat(amount) == 0) {
            showErrorDialog(getString(R.string.bill_payment_bill_zero_amount), finishOnClickListener);
            return;
        }

        // 500 -> 5.00
        double value = Double.parseDouble(amount) / 100;

        // Takes the account id from the cache singleton, formats the amount with Locale.US so the
        // decimal separator is always a dot, and passes the literal currency "MUR".
        new PayBillTask(cardInfoOj.getRsaEncryptedCardInfoV2(),
                CardInfoCacheData.getInstance().getAccountId(), bill.getBillId(),
                String.format(Locale.US, "%.2f", value), "MUR") {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(PayBillResultV2 result) {
                super.onPostExecute(result);
                dismissProgressDialog();

                try {
                    if (result != null) {
                        String errorMessage = null;
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMessage = result.getChiMsg();
                        } else {
                            errorMessage = result.getEngMsg();
                        }
                        String internalMessage = result.getInternalMsg();
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // SUCCESS only counts when a payment info id comes back; otherwise
                                // the invalid-result error is shown and no result is set.
                                if (result.getPaymentInfoId() != null) {
                                    Log.e("testing", "Call payBill API success");
                                    // These extras form the result the caller receives; the
                                    // balance amount and currency id are always sent as 0.
                                    Intent it = new Intent();
                                    it.putExtra("KEY_ACCOUNT_ID", accountId);
                                    it.putExtra("KEY_AMOUNT", formatAmount(value));
                                    it.putExtra("KEY_BILL_TYPE", buildBillType(scanQrCodeValue.getBillType()));
                                    it.putExtra("KEY_BILL", bill);
                                    it.putExtra("KEY_ACCOUNT_BALANCE_AMOUNT", 0);
                                    it.putExtra("KEY_CURRENCY_ID", 0);
                                    it.putExtra("KEY_PAYMENT_INFO_ID", result.getPaymentInfoId());
                                    it.putExtra("KEY_QR_CODE", scanQrCodeValue.getQrCode());

                                    setResult(RESULT_OK, it);
                                    finish();
                                    // Returns right after finish so the break and the rest of
                                    // onPostExecute are skipped.
                                    return;
                                } else {
                                    Log.e("testing", "Call payBill API fail");
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error,
                                            "Call payBill API fail, value format error", finishOnClickListener);
                                }
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
                                break;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                                Log.e("testing", "Call payBill API fail");
                                showErrorDialog(errorMessage, "Call payBill API fail" + "\nserver msg= " + internalMessage, finishOnClickListener);
                                break;
                            default:
                                if (errorMessage == null || errorMessage.equals("")) {
                                    errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "Call payBill API fail");
                                showErrorDialog(errorMessage, "Call payBill API fail" + "\nserver msg= " + internalMessage, finishOnClickListener);
                                break;
                        }
                    } else {
                        Log.e("testing", "payBillEnquiry return null");

                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "Call payBill API fail", finishOnClickListener);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.d("testing", "PayBillTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
                }
            }
        }.execute();
    }


    /**
     * Holds the pay request values and calls manager.callPayBillAPI off the main thread; payBill
     * subclasses it to handle the result.
     */
    private class PayBillTask extends AsyncTask<Void, Void, PayBillResultV2> {

        public String encryptedCardInfo;
        public String accountId;
        public String billId;
        public String amount;
        public String currency;

        public PayBillTask(String encryptedCardInfo, String accountId, String billId, String amount, String currency) {
            super();
            this.encryptedCardInfo = encryptedCardInfo;
            this.accountId = accountId;
            this.billId = billId;
            this.amount = amount;
            this.currency = currency;
        }

        @Override
        protected PayBillResultV2 doInBackground(Void... params) {
            return manager.callPayBillAPI(encryptedCardInfo, accountId, billId, amount, currency);
        }
    }

    /**
     * Holds the create-bill request values, where description may be null, and calls
     * manager.CreateBillApiV2 off the main thread; addBill subclasses it to handle the result.
     */
    private class CreateBillTask extends AsyncTask<Void, Void, CreateBillResultV2> {

        String encryptedCardInfo;
        String accountId;
        String billAccountNo;
        String billType;
        String description;
        String appId;

        public CreateBillTask(String encryptedCardInfo, String accountId, String billAccountNo, String billType, String description, String appId) {
            super();
            this.encryptedCardInfo = encryptedCardInfo;
            this.accountId = accountId;
            this.billAccountNo = billAccountNo;
            this.billType = billType;
            this.description = description;
            this.appId = appId;
        }

        @Override
        protected CreateBillResultV2 doInBackground(Void... params) {
            return manager.CreateBillApiV2(encryptedCardInfo, accountId, billAccountNo, billType, description, appId);
        }
    }

    /**
     * Always builds a "telecom" type with the given bill type string and the orange account icon,
     * for the KEY_BILL_TYPE extra.
     */
    private BillType buildBillType(String billType) {
        return	new BillType("telecom", billType, R.drawable.icon_account_orange);
    }

    /**
     * Formats with US digit grouping and exactly two decimals, so 5.0 gives "5.00" and 1234.5
     * gives "1,234.50".
     */
    private String formatAmount(double amount) {

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);

        return formatter.format(amount);
    }

    /**
     * Builds a result that carries the request's merchant trade number when a request is given,
     * plus the code as text and its English message. The sign is set last because it is generated
     * from the already filled result.
     */
    private P2mPaymentResult createPaymentResult(P2mSdkResultCode resultCode, P2mPaymentReq p2mPaymentReq) {

        P2mPaymentResult p2mPaymentResult = new P2mPaymentResult();
        if (p2mPaymentReq != null) {
            p2mPaymentResult.setMerTradeNo(p2mPaymentReq.getMerTradeNo());
        }
        p2mPaymentResult.setResultCode(resultCode.toString());
        p2mPaymentResult.setMsg(P2mUtilities.getPaymentResultMessageEn(
                thisContext, resultCode));
        p2mPaymentResult
                .setSign(P2mUtilities.generatePaymentResultSign(p2mPaymentResult));

        return p2mPaymentResult;
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the cache singleton does not call back a destroyed activity, for example
        // when the user leaves while the cache is still loading.
        CardInfoCacheData.getInstance().unregisterListener();
        super.onDestroy();
    }

}
