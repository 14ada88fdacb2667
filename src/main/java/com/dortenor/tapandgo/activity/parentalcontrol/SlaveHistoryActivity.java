/*
 * Shows a slave account's transaction history between two chosen dates and loads it page by page.
 * onCreate injects the manager and controller, reads the slave from the intent and wires the date
 * pickers, list and Go button. initialTransHisData builds fresh request parameters from the two
 * date fields and runs TransHisTask in the background; on success the task writes paging keys back
 * into those same parameters and appends the records. A drag that ends near the list's end calls
 * loadNextTransHisData, which reuses the parameters while haveNext is "Y". Error results show a
 * dialog whose button closes the activity.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.HistoryDetailsActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManager;
import com.dortenor.tapandgo.activity.model.HistoryDetailsModel;
import com.dortenor.tapandgo.api.model.HistoryResult;
import com.dortenor.tapandgo.api.model.TransactionHistoryReqParams;
import com.dortenor.tapandgo.module.SlaveHistoryActivityModule;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.adapter.HistoryListAdapter;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.widget.DateEditText;

import dagger.ObjectGraph;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SlaveHistoryActivity extends AbstractPINActivity {
    /**
     * Passed to setRequestCode in onCreate, then matched in onActivityResult to spot a successful
     * PIN validation.
     */
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 2002;
    @InjectView(R.id.textView_history_start_date) TextView startDate;
    @InjectView(R.id.textView_history_end_date) TextView endDate;
    @InjectView(R.id.button_history_go) TextView goButton;
    @InjectView(R.id.scroll_view_history) ScrollView scrollView;
    @InjectView(R.id.table_history_data) TableLayout tb;
    @InjectView(R.id.textview_no_record)    TextView noRecordTextview;
    @InjectView(R.id.list_view_history) ListView listViewHistory;

    private HistoryListAdapter mHistoryListAdapter;
    private int textBackgroundIndex=0;
    /**
     * Holds every record loaded so far across pages; the adapter is built on this same list
     * instance.
     */
    private List<HistoryResult.Record> mRecordList;
    /**
     * Set once in initView to the default start day; the to-date listener compares chosen dates
     * against it.
     */
    private Date fromDate;

    private DateEditText fromDateEt, toDateEt;
    /**
     * Set before the first connectToSE call from onActivityResult, so later PIN results don't
     * connect again.
     */
    private boolean isConnectedToSe = false;
    /**
     * Set after a successful load; the next successful PIN validation clears it and reloads from
     * the first page.
     */
    private boolean reloadHistoryRecord = false;

    /**
     * Null until the first initialTransHisData call. The same object goes to TransHisTask and
     * receives the paging keys, so the next-page request continues from it.
     */
    private TransactionHistoryReqParams transHisReqParmas;
    /**
     * ONCLICK_LOAD clears the shown records before adding results; SCROLL_LOAD appends to them.
     */
    private enum TansHisAction{
        ONCLICK_LOAD,
        SCROLL_LOAD
    }

    private SlaveAccount slave;

    @Inject MPPControllerImpl mppController;
    @Inject SlaveHistoryActivityManager historyManager;

    /**
     * Set on ACTION_MOVE and cleared on ACTION_UP, so only a release after a drag can trigger a
     * page load.
     */
    boolean isMove = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestCode(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
        setContentView(R.layout.activity_history);
        // setContentView runs before super.onCreate, so the layout already exists when the
        // superclass's onCreate runs.
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.title_activity_slave_history));

        ObjectGraph objectGraph = ObjectGraph.create(new SlaveHistoryActivityModule(thisContext));
        // Fills mppController and historyManager; serviceConnected and TransHisTask both depend on
        // them.
        objectGraph.inject(this);
        // Must come before initView, which reads slave to pick the action bar icon.
        initSlaveInfo();
        initView();
        if (savedInstanceState != null) {
            restoreSavedInstance(savedInstanceState);
        }
    }
    private void initSlaveInfo(){
        // Null when the extra is absent; loads are then skipped and only logged by
        // initialTransHisData.
        slave = (SlaveAccount) getIntent().getSerializableExtra("SLAVE_OBJECT_KEY");
    }
    @Override
    public void serviceConnected(final SEService service) {
        super.serviceConnected(service);
        // The controller receives the MPP application before the first history load starts.
        mppController.setMPPApplication(getMPPApplication());

        initialTransHisData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the PIN validation request code is handled here; other results just
        // go to the superclass.
        if (requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE && resultCode == Activity.RESULT_OK) {

            Log.d("testing", "HistoryActivity, onActivityResult, PIN validate success");
            if (reloadHistoryRecord) {
                reloadHistoryRecord = false;
                initialTransHisData();
            }

            if (!isConnectedToSe) {
                isConnectedToSe = true;
                connectToSE();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "slave", not the intent key, and read back by restoreSavedInstance after
        // initView.
        outState.putSerializable("slave", slave);
    }

    protected void restoreSavedInstance(Bundle savedInstanceState) {
        slave = (SlaveAccount) savedInstanceState.getSerializable("slave");
    }

    private void initView(){
        mRecordList = new ArrayList<HistoryResult.Record>();
        mHistoryListAdapter = new HistoryListAdapter(this, mRecordList);

        if (slave != null) {
            setActionBarRightIcon(CommonUtilities.getImageByName("top_icon_account_" + slave.getIcon()));
        }

        Calendar now = Calendar.getInstance();
        now.setTime(now.getTime());

        // from date edittext
        now.add(Calendar.DATE, getResources().getInteger(R.integer.history_default_start_day));
        // The calendar has been moved by history_default_start_day days; a value of -30 would make
        // the earliest selectable day 30 days before today. The from-date range runs from there to
        // the current time.
        fromDateEt = new DateEditText(thisContext, startDate, getResources().getString(R.string.history_date_format_for_display));
        fromDateEt.setStartDateRange(now.getTime());
        Calendar nextYear = Calendar.getInstance();
        fromDateEt.setEndDateRange(nextYear.getTime());
        fromDateEt.initCustomizedDate(0, 0,
                getResources().getInteger(R.integer.history_default_start_day));
        fromDateEt.makeDateEdit();

        // to date edittext
        toDateEt = new DateEditText(thisContext, endDate, getResources().getString(R.string.history_date_format_for_display));
        // The to-date picker shares the same earliest day, ends at the current time and starts out
        // showing today.
        toDateEt.setStartDateRange(now.getTime());
        Calendar nextMonth = Calendar.getInstance();
        toDateEt.setEndDateRange(nextMonth.getTime());
        toDateEt.initNowDate();
        toDateEt.makeDateEdit();

        fromDate = now.getTime();
        // Picking a from date makes it the to-date picker's earliest bound, so the end can't be
        // set before the start; a parse failure leaves both ranges unchanged.
        fromDateEt.setOnDateSelectedListener(new DateEditText.OnDateSelectedListener(){
            @Override
            public void onDateSelected(String selectedDate, String format) {
                DateFormat dateFormat = new SimpleDateFormat(format);
                Date date = null;
                try {
                    date = dateFormat.parse(selectedDate);
                } catch (ParseException e) {
                    Log.e("testing", "HistoryActivity, setOnDateSelectedListener, onDateSelected, dateFormat.parse exception. selectedDate:" + selectedDate + "; format:" + format);
                }
                if (date != null) {
                    toDateEt.setStartDateRange(date);
                    toDateEt.makeDateEdit();
                }
                else {
                    Log.e("testing", "HistoryFragment, initView, fromDateEt.setOnDateSelectedListener, date become null");
                }
            }

        });

        toDateEt.setOnDateSelectedListener(new DateEditText.OnDateSelectedListener(){
            @Override
            public void onDateSelected(String selectedDate, String format) {
                DateFormat dateFormat = new SimpleDateFormat(format);
                Date date = null;
                try {
                    date = dateFormat.parse(selectedDate);
                } catch (ParseException e) {
                    Log.e("testing", "HistoryActivity, setOnDateSelectedListener, onDateSelected, dateFormat.parse exception. selectedDate:" + selectedDate + "; format:" + format);
                }
                if (date != null) {
                    // Only year, month and day are compared. A to date on the same day as fromDate
                    // caps the from range at fromDate; any other to date caps it at that chosen
                    // date.
                    if (date.getYear() == fromDate.getYear() &&
                            date.getMonth() == fromDate.getMonth() &&
                            date.getDate() == fromDate.getDate()) {
                        fromDateEt.setEndDateRange(fromDate);
                        fromDateEt.makeDateEdit();
                    }
                    else {
                        fromDateEt.setEndDateRange(date);
                        fromDateEt.makeDateEdit();
                    }
                }
                else {
                    Log.e("testing", "HistoryFragment, initView,  toDateEt.setOnDateSelectedListener, date become null");
                }
            }

        });


        // The adapter wraps mRecordList, so changes to that list appear after
        // notifyDataSetChanged.
        listViewHistory.setAdapter(mHistoryListAdapter);

        listViewHistory.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isMove) {
                        // Loads the next page when the last visible row is one of the final two;
                        // with 20 items this means position 18 or 19. Returning false still lets
                        // the list scroll.
                        if (listViewHistory.getLastVisiblePosition() >= listViewHistory.getAdapter().getCount() - 2) {
                            loadNextTransHisData();
                        }
                    }
                    isMove = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isMove = true;
                }
                return false;
            }
        });

        listViewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryResult.Record record = (HistoryResult.Record) parent.getAdapter().getItem(position);
                gotoHistoryDetailActivity(record);
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int scrollY = scrollView.getScrollY();
                    int height = tb.getHeight();
                    int screenHeight = scrollView.getHeight();

                    // True only when scrolled exactly to the bottom; for example, a tb height of
                    // 1500 in a 1000-pixel scroll view needs scrollY to equal 500.
                    if (scrollY == (height - screenHeight)) {
                        loadNextTransHisData();
                    }
                }

                return false;
            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a slave there is nothing to query, so Go reconnects to the SE instead of
                // loading.
                if(slave == null){
                    connectToSE();
                }else {
                    initialTransHisData();
                }
            }

        });
    }

    /**
     * A new params object is built on each call, so any earlier paging state is dropped. The dates
     * are converted from the display format to the API format, and the user id and masked PAN are
     * encrypted together for the request.
     */
    private void initialTransHisData() {
        if (slave != null) {
            transHisReqParmas = new TransactionHistoryReqParams();
            transHisReqParmas.setStartTime(CommonUtilities.convertDateFormat(startDate.getText().toString(), getResources().getString(R.string.history_date_format_for_display), getResources().getString(R.string.history_date_format_for_api)));
            transHisReqParmas.setEndTime(CommonUtilities.convertDateFormat(endDate.getText().toString(), getResources().getString(R.string.history_date_format_for_display), getResources().getString(R.string.history_date_format_for_api)));
            String encryptInfo = CommonUtilities.encryptCardInfo(slave.getUserId(), slave.getMaskedPan());


            new TransHisTask(TansHisAction.ONCLICK_LOAD, slave.getType(), encryptInfo, transHisReqParmas).execute();
        }
        else {
            Log.e("testing", "HistoryFragment, initialTransHisData, slave Info is null");
        }
    }

    private void loadNextTransHisData() {
        // A null params object means no first load has happened yet, so a scroll triggers a
        // connection instead of a page request.
        if (transHisReqParmas == null) {
            Log.d("testing", "HistoryFragment, loadNextTransHisData, connect to se");
            connectToSE();
        }
        else {
            if ("Y".equals(transHisReqParmas.getHaveNext())) {
                Log.d("testing", "HistoryFragment, loadNextTransHisData, load next data");
                // The existing params, with the keys from the last response, are reused with
                // paging action "N".
                transHisReqParmas.setPagingAction("N");
                String encryptInfo = CommonUtilities.encryptCardInfo(slave.getUserId(), slave.getMaskedPan());
                new TransHisTask(TansHisAction.SCROLL_LOAD, slave.getType(), encryptInfo, transHisReqParmas).execute();
            }
            else {
                Log.d("testing", "HistoryFragment, loadNextTransHisData, Have not next page records");
            notifyEndOfData();
            }
        }
    }

    /**
     * Tells the user that there are no more pages to load.
     */
    private void notifyEndOfData()
    {
        Toast.makeText(thisContext, R.string.history_end_of_data, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs one history request: it shows a progress dialog, calls the manager off the UI thread,
     * then updates the list or shows an error on the UI thread.
     */
    private class TransHisTask extends AsyncTask<Void, Void, HistoryResult> {

        protected TansHisAction _action;
        String _userIdentityType;
        private String _encryptInfo;
        private TransactionHistoryReqParams _transHisReqParmas;

        public TransHisTask(TansHisAction action, String userIdentityType, String encryptInfo, TransactionHistoryReqParams transHisReqParmas) {
            this._userIdentityType = userIdentityType;
            this._action = action;
            this._encryptInfo = encryptInfo;
            this._transHisReqParmas = transHisReqParmas;
        }

        @Override
        protected HistoryResult doInBackground(Void... arg0) {
            // The account id comes from the ParentalCtrlInfoRetriever singleton at the time of the
            // call.
            return historyManager.loadHistoryResult(_userIdentityType, _encryptInfo, _transHisReqParmas, ParentalCtrlInfoRetriever.getInstance().getAccountId());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the background call starts, and dismissed first thing in onPostExecute.
            showProgressDialog("", SlaveHistoryActivity.this.getString(R.string.dialog_progress_loading));

        }

        @Override
        protected void onPostExecute(HistoryResult result) {

            super.onPostExecute(result);
            dismissProgressDialog();
            try
            {
                if (result != null) {
                    String errMsg;
                    // Locale.CHINESE prints as "zh", so any default locale starting with it, such
                    // as zh_TW, gets the Chinese message.
                    if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                        errMsg = result.getChiMsg();
                    }
                    else {
                        errMsg = result.getEngMsg();
                    }

                    String errSerMsg = result.getInternalMsg();
                    //reset table
                    switch (_action) {
                        // A fresh load clears the table, records and scroll position for every
                        // non-null result, including error results, before the result code is
                        // checked.
                        case ONCLICK_LOAD:
                            tb.removeAllViews();
                            mRecordList.clear();
                            mHistoryListAdapter.notifyDataSetChanged();
                            textBackgroundIndex = 0;
                            scrollView.scrollTo(0, 0);
                            break;
                        default:
                            break;
                    }
                    switch (result.getResultCode()) {
                        case SUCCESS:
                            reloadHistoryRecord = true;
                            // These keys are written into the params this task was given, which is
                            // the activity's transHisReqParmas, so loadNextTransHisData continues
                            // from this page.
                            _transHisReqParmas.setTxnFile(result.getTxnFile());
                            _transHisReqParmas.setFirstKey(result.getFirstKey());
                            _transHisReqParmas.setLastKey(result.getLastKey());
                            _transHisReqParmas.setHaveNext(result.getHaveNext());

                            displayTransHisRecord(result.getRecordList());
                            // The empty-state text depends only on this response, so an empty
                            // later page also shows it.
                            if(result.getRecordList().size() > 0) {
                                noRecordTextview.setVisibility(View.GONE);
                            }else{
                                noRecordTextview.setVisibility(View.VISIBLE);
                            }
                            break;

                        case UNEXPECTED_ERROR:
                            // A missing or empty message is replaced with the default text, and
                            // the case then falls through into the shared error handling below.
                            if (errMsg == null || errMsg.equals("")) {
                                errMsg = getString(R.string.dialog_error_general_api_default_error);
                            }
                        case NOT_FOUND:
                        case BAD_REQUEST:
                        case PSG_NO_RESPONSE:
                        case PROFILE_NOT_FOUND_IMSI:
                        case PROFILE_NOT_MATCH_MASKEDPAN:
                        case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                        case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                        case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                        case INPUT_VALUE_NOT_COMPETED:
                        case REJECTED_BY_FD:
                            Log.e("testing", "Call loadHistoryResult API fail");
                            // Shows the localized message along with the server's internal
                            // message; dismissing the dialog finishes the activity.
                            showErrorDialog(errMsg, "Call loadHistoryResult API fail\nserver msg= " + errSerMsg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            break;
                        case NO_INTERNET:
                            showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    finish();
                                }
                            });
                            break;
                        case CONNECTION_TIMEOUT:
                            showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    finish();
                                }
                            });
                            break;
                        case SOCKET_TIMEOUT:
                            showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    finish();
                                }
                            });
                            break;
                    }
                }
                else {
                    Log.e("testing", "HistoryFragment, TransHisTask, result is null");
                    // A null result is treated as a general error that also finishes the activity.
                    showErrorDialog(getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            finish();
                        }
                    });
                }
            }
            catch (NullPointerException ex) {
                // Any NullPointerException raised while handling the result, for example from a
                // null record list, ends in the same default error dialog.
                Log.e("testing", "HistoryFragment, TransHisTask, catch NullPointerException");
                showErrorDialog(R.string.dialog_error_general_api_default_error, "HistoryFragment, TransHisTask, nullPointerException", new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
            }
        }
    }

    private void displayTransHisRecord(List<HistoryResult.Record> recordList) {

        // Appends this response's records to those already loaded, hands them to the adapter and redraws the list.
        mRecordList.addAll(recordList);
        // Hands the adapter the same accumulated list again before the redraw.
        mHistoryListAdapter.setRecordList(mRecordList);
        mHistoryListAdapter.notifyDataSetChanged();
    }


    private void gotoHistoryDetailActivity(HistoryResult.Record item){
        Intent intent = new Intent(this, HistoryDetailsActivity.class);
        // The record is wrapped in a HistoryDetailsModel under the "history_data" extra.
        intent.putExtra("history_data", new HistoryDetailsModel(item));
        startActivity(intent);
    }

}
