/*
 * Shows a split-bill summary taken from intent extras and lets the user send it or go back.
 * onCreate reads the extras into fields, fills the text views and derives the head count and the
 * owner's share. It then attaches a list adapter over the debtor name and amount lists. The send
 * button checks the lists and then starts an AsyncTask. The task passes the stored fields to the
 * injected manager off the main thread, then maps the result code to a dialog. A confirmed success
 * dialog returns RESULT_OK and finishes.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManager;
import com.dortenor.tapandgo.api.model.SubmitSplitBillResultV2;
import com.dortenor.tapandgo.module.SplitBillSubmitConfirmationModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class SplitBillSubmitConfirmation extends AbstractMPPActivity
{
    /**
     * Intent extra keys the caller must fill. The three debtor lists are read by index, so entry i
     * of each list describes the same debtor.
     */
    public static final String KEY_MSISDN                       = "KEY_MSISDN";
    public static final String KEY_ENCRYPTED_CARD_INFO          = "KEY_ENCRYPTED_CARD_INFO";
    public static final String KEY_SPLIT_BILL_INCLUDE_ME        = "KEY_SPLIT_BILL_INCLUDE_ME";
    public static final String KEY_SPLIT_BILL_EVENT_DATE        = "KEY_SPLIT_BILL_EVENT_DATE";
    public static final String KEY_SPLIT_BILL_EVENT             = "KEY_SPLIT_BILL_EVENT";
    public static final String KEY_SPLIT_BILL_TOTAL_AMOUNT      = "KEY_SPLIT_BILL_TOTAL_AMOUNT";
    public static final String KEY_SPLIT_BILL_DEBTOR_NAME_LIST  = "KEY_SPLIT_BILL_DEBTOR_NAME_LIST";
    public static final String KEY_SPLIT_BILL_DEBTOR_MSISDN_LIST= "KEY_SPLIT_BILL_DEBTOR_MSISDN_LIST";
    public static final String KEY_SPLIT_BILL_DEBTOR_AMOUNT_LIST= "KEY_SPLIT_BILL_DEBTOR_AMOUNT_LIST";

    @InjectView(R.id.listview_debtor)
    ListView debtorListview;

    @InjectView(R.id.ui_btn_positive)
    CustomButton sendButton;

    @InjectView(R.id.ui_btn_negative)
    CustomButton cancelButton;

    @InjectView(R.id.textview_total_amount)
    TextView totalAmountTextview;

    @InjectView(R.id.textview_number_of_people)
    TextView numberOfPeopleTextview;

    @InjectView(R.id.textview_event)
    TextView eventTextview;

    @InjectView(R.id.textview_event_date)
    TextView eventDateTextview;

    @InjectView(R.id.textview_include_me)
    TextView includeMeTextview;

    @Inject
    SplitBillSubmitConfirmationManager manager;

    /**
     * Filled once in onCreate; the submit task reads them later as the request body.
     */
    private String encryptedCardInfo;
    private String msisdn;
    private Adapter adapter;
    private String eventName;
    private String totalAmount;
    private String ownerAmount;
    private boolean isIncludeMe;
    private long eventTimestamp;

    /**
     * These empty lists are replaced in onCreate by the intent's lists, which the send handler
     * checks for null before submitting.
     */
    List<String> nameList   = new ArrayList<>();
    List<String> msisdnList = new ArrayList<>();
    List<String> amountList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The view fields are used without null checks right after super.onCreate, so they must be
        // bound by the time it returns; the layout is set first.
        setContentView(R.layout.activity_split_bill_submit_confirmation);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.splitbill_submit_confirmation_title));

        // Builds a graph from the module and injects this activity, which fills manager.
        // submitSplitBill depends on it.
        ObjectGraph.create(new SplitBillSubmitConfirmationModule(thisContext)).inject(this);

        encryptedCardInfo = getIntent().getStringExtra(KEY_ENCRYPTED_CARD_INFO);
        msisdn = getIntent().getStringExtra(KEY_MSISDN);

        nameList    = getIntent().getStringArrayListExtra(KEY_SPLIT_BILL_DEBTOR_NAME_LIST);
        msisdnList  = getIntent().getStringArrayListExtra(KEY_SPLIT_BILL_DEBTOR_MSISDN_LIST);
        amountList  = getIntent().getStringArrayListExtra(KEY_SPLIT_BILL_DEBTOR_AMOUNT_LIST);

        eventName   = getIntent().getStringExtra(KEY_SPLIT_BILL_EVENT);
        eventTextview.setText(eventName);

        totalAmount = getIntent().getStringExtra(KEY_SPLIT_BILL_TOTAL_AMOUNT);
        totalAmountTextview.setText(getString(R.string.default_currency_rs) + totalAmount);

        // A missing date becomes 0. The long is turned into a string for formatting, and the same
        // string form is sent with the request.
        eventTimestamp = getIntent().getLongExtra(KEY_SPLIT_BILL_EVENT_DATE, 0);
        eventDateTextview.setText(CommonUtilities.getDateFromTimestamp(eventTimestamp+""));

        isIncludeMe = getIntent().getBooleanExtra(KEY_SPLIT_BILL_INCLUDE_ME, false);
        includeMeTextview.setVisibility( isIncludeMe ? View.VISIBLE:View.GONE);

        // The owner counts as one extra person. For example, three names with include-me set shows
        // 4; without it, 3.
        int numberOfPeople = nameList.size() + ( isIncludeMe ? 1 : 0);
        numberOfPeopleTextview.setText(numberOfPeople+"");

        // With include-me set, the first amount-list entry is sent as the owner's share; otherwise
        // the owner's share sent is "0.00".
        if( isIncludeMe)
            ownerAmount = amountList.get(0);
        else
            ownerAmount = "0.00";

        adapter = new Adapter();
        debtorListview.setAdapter(adapter);

        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Submits only when both lists exist, have equal sizes and are non-empty. For
                // example, three numbers with two amounts make the click do nothing, with no
                // message shown.
                if( null != msisdnList &&
                        null != amountList &&
                        msisdnList.size() == amountList.size()  &&
                        amountList.size() > 0)
                    submitSplitBill();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

    }

    /**
     * Gives one row per debtor name. Each row pairs nameList.get(i) with amountList.get(i), so the
     * amount list needs at least as many entries as the name list.
     */
    class Adapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return nameList.size();
        }

        @Override
        public Object getItem(int i)
        {
            return nameList.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            String name = nameList.get(i);
            String amount = amountList.get(i);

            // Inflates a fresh row on every call and does not reuse the recycled view passed in.
            view = LayoutInflater.from(getApplication()).inflate( R.layout.split_bill_submit_confirmation_debtor_list_item, null);

            TextView amountTextview = (TextView) view.findViewById(R.id.amount);
            TextView nameTextview   = (TextView) view.findViewById(R.id.contact_name);

            nameTextview.setText(name);
            amountTextview.setText(getString(R.string.default_currency_rs)+amount);

            return view;
        }
    }

    private void actionAfterSubmissionSuccess()
    {
        // Uses the error-dialog helper to show the success text. The result is set and the
        // activity closed only when the user clicks the dialog.
        showErrorDialog(R.string.splitbill_submit_confirmation_success, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void submitSplitBill()
    {
        // onPreExecute shows a progress dialog on the main thread. doInBackground makes the
        // blocking API call. onPostExecute handles the result and dismisses the progress dialog
        // back on the main thread.
        new AsyncTask<Void, Void, SubmitSplitBillResultV2>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected SubmitSplitBillResultV2 doInBackground(Void... params)
            {
                // Sends the fields stored in onCreate, including the owner's share and the two
                // lists the click handler checked.
                return manager.callSubmitSplitBillApi(encryptedCardInfo,
                        msisdn,
                        eventName,
                        eventTimestamp+"",
                        totalAmount,
                        ownerAmount,
                        msisdnList,
                        amountList);
            }

            @Override
            protected void onPostExecute(SubmitSplitBillResultV2 result)
            {
                super.onPostExecute(result);

                try
                {
                    if (null != result)
                    {
                        String msg;

                        // Picks the Chinese server message when the default locale string starts
                        // with the Chinese language code, for example "zh_TW"; any other locale
                        // gets the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            msg = result.getChiMsg();
                        else
                            msg = result.getEngMsg();


                        String internalMsg = result.getInternalMsg();

                        switch (result.getResultCode())
                        {
                            case SUCCESS:
                                actionAfterSubmissionSuccess();
                                break;

                            // For timeouts the server message is replaced by a local string, since
                            // the call never got a usable reply.
                            case CONNECTION_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(msg, null);
                                break;

                            case SOCKET_TIMEOUT:
                                msg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(msg, null);
                                break;

                            // These codes show the server's localized message along with a detail
                            // text that adds the internal server message.
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case GET_EXCEPTION_FORM_FD:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case SIGNATURE_NOT_MATCH:
                                Log.e("testing", "Call SubmitSplitBillTask API fail");
                                showErrorDialog(msg, "Call SubmitSplitBillTask API fail" + "\n" + "server msg= "+internalMsg, null);
                                break;
                            // No connection shows a fixed local message and ignores the server
                            // text.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;
                            default:
                                // Falls back to the generic error text when the server gave no
                                // message or an empty one.
                                if (null == msg || msg.equals(""))
                                    msg = getString(R.string.dialog_error_general_api_default_error);

                                Log.e("testing", "Call SubmitSplitBillTask API fail");
                                showErrorDialog(msg, "Call SubmitSplitBillTask API fail" + "\n" + "server msg= "+internalMsg, null);
                                break;
                        }
                    }
                    else
                    {
                        // A null result from the manager is shown as the generic error.
                        Log.e("testing", "SubmitSplitBillTask return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call SubmitSplitBillTask API fail", null);
                    }
                } catch (NullPointerException | IllegalStateException e)
                {
                    // A NullPointerException or IllegalStateException thrown while reading the
                    // result or showing a dialog ends in the generic error instead of a crash.
                    Log.e("testing", "SubmitSplitBillTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }

                // Runs after every branch, including the catch, so the progress dialog is closed
                // even when an error dialog is already showing.
                dismissProgressDialog();
            }

        }.execute();
    }
}
