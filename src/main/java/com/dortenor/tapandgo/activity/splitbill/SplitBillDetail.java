/*
 * Shows one split bill's details and lets its owner filter debtors by payment status, send a
 * reminder or delete the bill. onCreate reads the MSISDN, card info and bill id, injects the
 * manager, settles the contacts permission and then calls getSplitBillDetail. The background task
 * there calls the manager's API and, on success, stores debtors and calls initUi. Delete and
 * reminder screens are started for a result, and every exit returns the bill id with the
 * resultCode field.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillDetailManager;
import com.dortenor.tapandgo.activity.model.SplitBillDebtorListItem;
import com.dortenor.tapandgo.api.model.GetSplitBillDetailsResultV2;
import com.dortenor.tapandgo.module.SplitBillDetailModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class SplitBillDetail extends AbstractMPPActivity
{
    /**
     * Set in onCreate or onRequestPermissionsResult before each load and read when initUi builds
     * the debtor adapter; being static, it is shared by every instance.
     */
    public static boolean have_read_contact_permission;
    /**
     * Keys used for this activity's incoming extras, for the intents it sends to the delete and
     * reminder screens, and for the bill id it returns.
     */
    public static final String KEY_MSISDN = "KEY_MSISDN";
    public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
    public static final String KEY_SPLIT_BILL_ID = "KEY_SPLIT_BILL_ID";

    /**
     * Request codes that onActivityResult tells apart.
     */
    public static final int DELETE_SPLIT_BILL_REQ_CODE = 7008;
    public static final int SEND_REMINDER_REQ_CODE = 7009;

    /**
     * Result codes reported to the caller; the bill id always comes along under KEY_SPLIT_BILL_ID.
     */
    public static final int RESULT_CODE_DELETED_BILL_IN_DETAIL = 7017;
    public static final int RESULT_CODE_REMINDER_SENT_IN_DETAIL = 7027;

    @InjectView(R.id.listview_debtor)
    ListView debtorList;

    @InjectView(R.id.button_sent_reminder)
    CustomButton sentReminderButton;

    @InjectView(R.id.button_delete)
    CustomButton deleteButton;

    @InjectView(R.id.spinner_payment_status)
    Spinner paymentStatusSpinner;

    @InjectView(R.id.textview_payment_status_display)
    TextView paymentStatusDisplayTextview;

    @InjectView(R.id.textview_details_event)
    TextView eventTextview;

    @InjectView(R.id.textview_details_amount)
    TextView amountTextview;

    @InjectView(R.id.textview_details_date)
    TextView dateTextview;

    @InjectView(R.id.textview_include_me_indicator)
    TextView includeMeIndicatorTextview;

    private String msisdn;
    private String encryptedCardInfo;
    private String splitBillId;

    /**
     * Outcome reported on back press or error exit. It starts as RESULT_CANCELED and becomes
     * RESULT_CODE_REMINDER_SENT_IN_DETAIL once a reminder succeeds; a delete finishes at once with
     * its own code instead.
     */
    private int resultCode;
    /**
     * Created only in initUi and only when debtors is non-empty, so it stays null for a bill with
     * no debtors.
     */
    private CustomDebtorListAdapter adapter;

    /**
     * Debtors from the last successful load; it is set just before initUi, which reads it.
     */
    List<SplitBillDebtorListItem> debtors;

    @Inject
    SplitBillDetailManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so the base class's onCreate runs with the
        // content view already in place.
        setContentView(R.layout.activity_split_bill_details);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.splitbill_detail_title));
        // Injection must finish before any load, since the task's doInBackground calls manager.
        ObjectGraph objectGraph = ObjectGraph.create(new SplitBillDetailModule(thisContext));
        objectGraph.inject(this);

        Intent intent = getIntent();
        msisdn = intent.getStringExtra(KEY_MSISDN);
        encryptedCardInfo = intent.getStringExtra(KEY_ENCRYPTED_CARD_INFO);
        splitBillId = intent.getStringExtra(KEY_SPLIT_BILL_ID);
        resultCode = RESULT_CANCELED;

        // A missing or blank value in any of the three extras stops the screen: no request is
        // made, and the dialog's button finishes with RESULT_CANCELED.
        if (StringUtilities.isNullOrTrimmedEmpty(msisdn) || StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo) || StringUtilities.isNullOrTrimmedEmpty(splitBillId))
        {
            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    actionAfterDeclineFailed();

                }
            });
        } else
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            {
                // When a rationale would be shown, nothing is requested and the details load at
                // once with contact access treated as absent. Otherwise the permission is
                // requested with code 300, and loading resumes in onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS))
                {
                    have_read_contact_permission = false;
                    getSplitBillDetail();
                } else
                {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 300);
                }
            } else
            {
                have_read_contact_permission = true;
                getSplitBillDetail();
            }
        }
    }

    /**
     * Exit path for every error dialog. It returns the bill id with the current resultCode, which
     * is RESULT_CANCELED unless a reminder was already sent.
     */
    private void actionAfterDeclineFailed()
    {
        Intent intent = new Intent();
        intent.putExtra(KEY_SPLIT_BILL_ID, splitBillId);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // The resultCode parameter shadows the field, so the field is written as this.resultCode.
        // Any result other than RESULT_OK leaves the screen as it is.
        switch (requestCode)
        {
            case DELETE_SPLIT_BILL_REQ_CODE:
                // A confirmed delete finishes this screen at once and tells the caller that the
                // bill with this id is gone.
                if (resultCode == RESULT_OK)
                {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra(KEY_SPLIT_BILL_ID, splitBillId);
                    this.setResult(RESULT_CODE_DELETED_BILL_IN_DETAIL, dataIntent);
                    this.finish();
                }
                break;
            case SEND_REMINDER_REQ_CODE:
                if (resultCode == RESULT_OK)
                {
                    // After a sent reminder the button stays disabled, and the new code is kept
                    // until the screen is left.
                    sentReminderButton.setEnabled(false);
                    this.resultCode = RESULT_CODE_REMINDER_SENT_IN_DETAIL;
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // super is not called; back finishes with the same bill-id result as
        // actionAfterDeclineFailed, so the caller always receives the id.
        Intent intent = new Intent();
        intent.putExtra(KEY_SPLIT_BILL_ID, splitBillId);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Fills the detail views and wires the buttons and the status filter. It is called only after
     * a successful load, with debtors already stored.
     */
    public void initUi(String formattedDate, String totalAmount, String eventName, String ownerAmount, Boolean canSendReminder, Boolean isSettled)
    {
        dateTextview.setText(formattedDate);

        // The total is shown directly after the currency string, with no separator added.
        amountTextview.setText(getString(R.string.default_currency_rs) + totalAmount);

        eventTextview.setText(eventName);
        try
        {
            // ownerAmount picks the "include me" text: "12.5" gives yes and "0" or "-1" gives no.
            // A null value (NullPointerException) or non-numeric text (NumberFormatException) is
            // caught below and also gives no.
            float curOwnerAmount = Float.parseFloat(ownerAmount);
            includeMeIndicatorTextview.setText((curOwnerAmount > 0) ? getString(R.string.splitbill_detail_inclue_me_yes) : getString(R.string.splitbill_detail_inclue_me_no));
        } catch (Exception e)
        {
            includeMeIndicatorTextview.setText(getString(R.string.splitbill_detail_inclue_me_no));
        }

        // The spinner and the display text both index R.array.payment_spinner, so its positions 1
        // to 4 must line up with the statuses in the switch below.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_wide_space_text_item, getResources().getStringArray(R.array.payment_spinner));
        paymentStatusSpinner.setAdapter(spinnerAdapter);
        // Position 0 takes the default branch, so the list starts unfiltered.
        paymentStatusSpinner.setSelection(0);

        if (debtors != null && debtors.size() > 0)
        {
            adapter = new CustomDebtorListAdapter(thisContext, debtors, have_read_contact_permission);
            debtorList.setAdapter(adapter);
        }

        deleteButton.setOnClickListener(new AdapterView.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(thisContext, DeleteSplitBillActivity.class);
                intent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                intent.putExtra(KEY_MSISDN, msisdn);
                intent.putExtra(KEY_SPLIT_BILL_ID, splitBillId);
                startActivityForResult(intent, DELETE_SPLIT_BILL_REQ_CODE);
            }
        });

        sentReminderButton.setOnClickListener(new AdapterView.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(thisContext, SendReminderActivity.class);
                intent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                intent.putExtra(KEY_MSISDN, msisdn);
                intent.putExtra(KEY_SPLIT_BILL_ID, splitBillId);
                startActivityForResult(intent, SEND_REMINDER_REQ_CODE);
            }
        });

        // The text view serves as the visible control and opens the spinner's dropdown when
        // tapped.
        paymentStatusDisplayTextview.setOnClickListener(new AdapterView.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                paymentStatusSpinner.performClick();
            }
        });

        paymentStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // This is the same non-empty check that guards adapter's creation, so adapter is
                // never null here. With no debtors, picks are ignored and the display text is left
                // unchanged.
                if (debtors != null && debtors.size() != 0)
                {
                    // Positions 1 to 4 filter by the status's toString value; position 0, or any
                    // other, passes null to clear the filter.
                    switch (position)
                    {
                        case 1:
                            adapter.getFilter().filter(SplitBillDebtorListItem.PaymentStatus.PAID.toString());
                            break;

                        case 2:
                            adapter.getFilter().filter(SplitBillDebtorListItem.PaymentStatus.UNPAID.toString());
                            break;

                        case 3:
                            adapter.getFilter().filter(SplitBillDebtorListItem.PaymentStatus.DECLINED.toString());
                            break;

                        case 4:
                            adapter.getFilter().filter(SplitBillDebtorListItem.PaymentStatus.NON_TAP_AND_GO_USER.toString());
                            break;
                        default:
                            adapter.getFilter().filter(null);
                            break;
                    }
                    paymentStatusDisplayTextview.setText(getResources().getStringArray(R.array.payment_spinner)[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Only Boolean.TRUE enables the button; a null value counts as false.
        if (canSendReminder != null && canSendReminder)
        {
            sentReminderButton.setEnabled(true);
        } else
        {
            sentReminderButton.setEnabled(false);
        }

        // Runs after the check above, so settlement always wins. canSendReminder true with
        // isSettled false enables the button, while isSettled true or null disables it.
        if (isSettled == null || isSettled)
        {
            sentReminderButton.setEnabled(false);
        }
    }

    /**
     * Loads the bill on a background task. The progress dialog opened in onPreExecute is closed at
     * the end of onPostExecute, after the result branch or the catch.
     */
    private void getSplitBillDetail()
    {
        GetSplitBillDetailsTask task = new GetSplitBillDetailsTask(encryptedCardInfo, splitBillId, msisdn)
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(GetSplitBillDetailsResultV2 result)
            {
                super.onPostExecute(result);
                try
                {
                    if (null != result)
                    {
                        String errorMessage;
                        // Locale.CHINESE renders as "zh", so a default locale such as zh_HK picks
                        // the Chinese message and any other picks the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                        {
                            errorMessage = result.getChiMsg();
                        } else
                        {
                            errorMessage = result.getEngMsg();
                        }

                        // The internal message is used only as the error dialog's second argument.
                        String serverMessage = result.getInternalMsg();

                        switch (result.getResultCode())
                        {
                            case SUCCESS:
                                if (result != null)
                                {
                                    // debtors must be set before initUi, which builds the list
                                    // adapter from it.
                                    debtors = result.getDebtors();
                                    initUi(CommonUtilities.getDateFromTimestamp(result.getEventTimestmp()), result.getTotalAmount(), result.getEventName(), result.getOwnerAmount(), result.getCanSendReminder(), result.getIsSettled());
                                }
                                break;
                            case NO_INTERNET:
                                // Each failure dialog's button leaves the screen through
                                // actionAfterDeclineFailed.
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        actionAfterDeclineFailed();
                                    }
                                });
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        actionAfterDeclineFailed();
                                    }
                                });
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        actionAfterDeclineFailed();
                                    }
                                });
                                break;
                            default:
                                if (errorMessage == null || errorMessage.equals(""))
                                    errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                // falls through: the known error codes show the server message as given
                            case PSG_NO_RESPONSE:
                            case NOT_FOUND:
                            case BAD_REQUEST:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL:
                            case SIGNATURE_NOT_MATCH:
                                Log.e("testing", "Call GetSplitBillDetails API fail");
                                // One dialog serves the listed codes and, through the default
                                // branch, every other unlisted code. The second argument carries
                                // the internal server message.
                                showErrorDialog(errorMessage, "Call GetSplitBillDetails API fail\nserver msg= " + serverMessage, new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        actionAfterDeclineFailed();
                                    }
                                });
                                break;
                        }
                    } else
                    {
                        // A null result gets the generic error, with the same exit as the failure
                        // codes.
                        Log.e("testing", "GetSplitBillDetails return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call GetSplitBillDetails API fail", new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                actionAfterDeclineFailed();
                            }
                        });
                    }
                } catch (NullPointerException | IllegalStateException e)
                {
                    // Only NullPointerException and IllegalStateException thrown while handling
                    // the result are caught. They show the generic error, and the progress dialog
                    // below is still dismissed.
                    Log.e("testing", "GetSplitBillDetailsTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            actionAfterDeclineFailed();
                        }
                    });
                }
                dismissProgressDialog();
            }
        };
        // execute runs doInBackground off the main thread and then onPostExecute back on it.
        task.execute();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 300:
            {
                // Granted only when the first result is PERMISSION_GRANTED; an empty array counts
                // as denied. The details load either way.
                have_read_contact_permission = grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                getSplitBillDetail();
                break;
            }
        }
    }

    /**
     * An inner, non-static class, so doInBackground reaches the activity's injected manager. The
     * three values are captured at construction, so later changes to the fields do not affect a
     * running task.
     */
    public class GetSplitBillDetailsTask extends AsyncTask<Void, Void, GetSplitBillDetailsResultV2>
    {
        private String encryptedCardInfo;
        private String splitBillId;
        private String msisdn;

        public GetSplitBillDetailsTask(String encryptedCardInfo, String splitBillId, String msisdn)
        {
            super();

            this.encryptedCardInfo = encryptedCardInfo;
            this.splitBillId = splitBillId;
            this.msisdn = msisdn;
        }

        @Override
        protected GetSplitBillDetailsResultV2 doInBackground(Void... params)
        {
            // Its result, possibly null, is handed to onPostExecute.
            return manager.callGetSplitBillDetailsApi(encryptedCardInfo, splitBillId, msisdn);
        }
    }
}
