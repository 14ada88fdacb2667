/*
 * Shows a card's transaction history for a chosen date range, one page at a time. After the secure
 * element service connects or PIN validation returns, showPAN reads card info in the background,
 * stores it and starts the first query, and the Go button repeats that query with the current
 * dates. Each query runs in TransHisTask, whose result replaces or extends mRecordList, the list
 * shared with the list adapter, and copies paging keys back into transHisReqParmas. Dragging the
 * list or table to its end asks for the next page, which reuses those keys while the server
 * reports more.
 */
package com.dortenor.tapandgo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.HistoryDetailsActivity;
import com.dortenor.tapandgo.activity.model.HistoryDetailsModel;
import com.dortenor.tapandgo.api.model.HistoryResult;
import com.dortenor.tapandgo.api.model.TransactionHistoryReqParams;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.fragment.manager.HistoryFragmentManager;
import com.dortenor.tapandgo.module.HistoryFragmentModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.adapter.HistoryListAdapter;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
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

public class HistoryFragment extends AbstractPINFragment {

	@InjectView(R.id.textView_history_start_date)
	TextView startDate;

	@InjectView(R.id.textView_history_end_date)
	TextView endDate;
	
	@InjectView(R.id.button_history_go)
	TextView goButton;
	
	@InjectView(R.id.scroll_view_history)
	ScrollView scrollView;
	
	@InjectView(R.id.table_history_data)
	TableLayout tb;
	
	@InjectView(R.id.textview_no_record)
	TextView noRecordTextview;

	@InjectView(R.id.list_view_history)
	ListView listViewHistory;
	
	/**
	 * Stays null until showPAN succeeds, and the Go button and paging both check it to decide
	 * whether to connect to the SE first.
	 */
	private CardInfo cardInfo;
	
	/**
	 * Replaced by a new object on every Go load, which resets paging, and on success it is updated
	 * with the server's paging keys and the have-next flag.
	 */
	private TransactionHistoryReqParams transHisReqParmas;
    /**
     * The same list instance is given to mHistoryListAdapter, so adding to it or clearing it and
     * then calling notifyDataSetChanged is how the ListView gets updated.
     */
    private List<HistoryResult.Record> mRecordList;
	private int textBackgroundIndex = 0;
	
	private DateEditText fromDateEt;
	private DateEditText toDateEt;
	
	private Date fromDate;

	private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 2002;

	/**
	 * Makes sure onActivityResult calls connectToSE only the first time PIN validation succeeds.
	 */
	private boolean isConnectedToSe = false;
	/**
	 * Set after each successful load, so a later successful PIN validation reads the card again
	 * and reloads the history.
	 */
	private boolean reloadHistoryRecord = false;
	/**
	 * Records whether a move happened since the last touch-up, so a plain tap on the list does not
	 * trigger paging.
	 */
	boolean isMove = false;


	/**
	 * ONCLICK_LOAD starts a new result set and clears the table, and SCROLL_LOAD appends the next
	 * page to what is already shown.
	 */
	private enum TansHisAction {
		ONCLICK_LOAD, SCROLL_LOAD
	}

	@Inject HistoryFragmentManager historyManager;
	@Inject MPPControllerImpl mppController;

	private HistoryListAdapter mHistoryListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The two @Inject fields are null until this injection runs, and the module is built with
		// thisContext.
		ObjectGraph graph = ObjectGraph.create(new HistoryFragmentModule(thisContext));
		graph.inject(this);

		// The PIN validation result comes back to onActivityResult under this code.
		setRequestCode(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_history, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}



	@Override
	public void serviceConnected(SEService service) {
		super.serviceConnected(service);
		// The controller needs the MPP application from the connected service before showPAN can
		// read card info through it.
		mppController.setMPPApplication(getMPPApplication());
		showPAN();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Other request codes and cancelled results are left entirely to the superclass.
		if(requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE && resultCode == Activity.RESULT_OK) {
			Log.d("testing", "HistoryActivity, onActivityResult, PIN validate success");

			if (reloadHistoryRecord) {
				reloadHistoryRecord = false;
				showPAN();
			}

			if(isConnectedToSe == false) {
				isConnectedToSe = true;

				connectToSE();
			}
		}
	}
	
	private void initView() {
        // The adapter keeps this list by reference, so later code must change it in place and not
        // reassign it.
        mRecordList = new ArrayList<HistoryResult.Record>();
        mHistoryListAdapter = new HistoryListAdapter(getActivity(), mRecordList);

		Calendar historyStartCal = Calendar.getInstance(); // creates calendar
		historyStartCal.setTime(historyStartCal.getTime()); // sets calendar time/date
		// The default start is today shifted by the configured number of days, with the current
		// time of day kept, and this same date becomes fromDate.
		historyStartCal.add(Calendar.DAY_OF_MONTH, getResources().getInteger(R.integer.history_default_start_day));

		fromDateEt = new DateEditText(
				thisContext,
				startDate,
				getResources().getString(R.string.history_date_format_for_display)
		);
		// Both pickers are limited to the range from the default start to now, and the listeners
		// below then narrow each picker against the other.
		fromDateEt.setStartDateRange(historyStartCal.getTime());
		fromDateEt.setEndDateRange(Calendar.getInstance().getTime());
		fromDateEt.initCustomizedDate(
				0, 0, getResources().getInteger(R.integer.history_default_start_day)
		);
		fromDateEt.makeDateEdit();

		toDateEt = new DateEditText(
				thisContext,
				endDate,
				getResources().getString(R.string.history_date_format_for_display)
		);
		toDateEt.setStartDateRange(historyStartCal.getTime());
		toDateEt.setEndDateRange(Calendar.getInstance().getTime());
		toDateEt.initNowDate();
		toDateEt.makeDateEdit();

		fromDate = historyStartCal.getTime();
		fromDateEt.setOnDateSelectedListener(new DateEditText.OnDateSelectedListener() {

			@Override
			public void onDateSelected(String dateStr, String format) {
				// SimpleDateFormat uses the default locale here, and a parse failure is only
				// logged, leaving date null and the bounds unchanged.
				DateFormat df = new SimpleDateFormat(format);
				Date date = null;
				try {
					date = df.parse(dateStr);
				} catch (ParseException e) {
					Log.e("testing", "HistoryActivity, setOnDateSelectedListener, onDateSelected, dateFormat.parse exception. selectedDate:" + dateStr + "; format:" + format);
				}

				if (date != null) {
					// Picking a from-date moves the to-picker's lower bound to it, so the end date
					// cannot be earlier than the start date.
					toDateEt.setStartDateRange(date);
					toDateEt.makeDateEdit();
				} else {
					Log.e("testing", "HistoryFragment, initView, fromDateEt.setOnDateSelectedListener, date become null");
				}
			}
		});

		toDateEt.setOnDateSelectedListener(new DateEditText.OnDateSelectedListener() {

			@Override
			public void onDateSelected(String dateStr, String format) {
				DateFormat df = new SimpleDateFormat(format);
				Date date = null;
				try {
					date = df.parse(dateStr);
				} catch (ParseException e) {
					Log.e("testing", "HistoryActivity, setOnDateSelectedListener, onDateSelected, dateFormat.parse exception. selectedDate:" + dateStr + "; format:" + format);
				}
				if (date != null) {
					// This compares against the initial fromDate and not the from-picker's current
					// value. On the same calendar day the parsed date can be earlier in the day
					// than fromDate, which keeps the current time, so fromDate is used to keep the
					// upper bound from falling before the lower bound.
					if (date.getYear() == fromDate.getYear() && date.getMonth() == fromDate.getMonth() && date.getDate() == fromDate.getDate()) {
						fromDateEt.setEndDateRange(fromDate);
						fromDateEt.makeDateEdit();
					} else {
						fromDateEt.setEndDateRange(date);
						fromDateEt.makeDateEdit();
					}
				}else{
					Log.e("testing", "HistoryFragment, initView,  toDateEt.setOnDateSelectedListener, date become null");
				}
			}
		});
        // Setup ListView
        listViewHistory.setAdapter(mHistoryListAdapter);
        // Asks for the next page when the finger lifts after a drag near the end of the list, for
        // example 20 items with the last visible position at 18 or 19.
        listViewHistory.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(isMove && listViewHistory.getLastVisiblePosition() >= listViewHistory.getAdapter().getCount()-2){
                        loadNextTransHisData();
                    }

                    isMove = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isMove = true;
                }



                // Returning false lets the ListView still handle scrolling and item clicks.
                return false;
            }
        });
		listViewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryResult.Record record = (HistoryResult.Record)parent.getAdapter().getItem(position);
				gotoHistoryDetailActivity(record);
			}
		});
		scrollView.setOnTouchListener(new View.OnTouchListener(){
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The bottom is reached when the scroll offset equals table height minus view
					// height, for example a 1200 px table in an 800 px view at scrollY 400.
					if (scrollView.getScrollY() == tb.getHeight() - scrollView.getHeight()) {
						loadNextTransHisData();
					}
				}
				return false;
			}
		});
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no card info yet, a connection to the SE is started, and the load follows
				// through serviceConnected and showPAN.
				if (cardInfo == null) {
					connectToSE();
				} else {
					initialTransHisData(cardInfo);
				}
			}
		});
	}

    private void gotoHistoryDetailActivity(HistoryResult.Record record) {
        Intent intent = new Intent(getActivity(), HistoryDetailsActivity.class);
        HistoryDetailsModel model = new HistoryDetailsModel(record);
        // The record goes to the details screen wrapped in a HistoryDetailsModel under the
        // "history_data" extra.
        intent.putExtra("history_data", model);
        startActivity(intent);
    }

	/**
	 * this method is used to initial transaction history request parameters, and call Transaction History API implicitly
	 */
	private void initialTransHisData(CardInfo cardInfo) {
		if (cardInfo != null) {
			// Both dates are read from the displayed text and converted from the display format to
			// the API format.
			transHisReqParmas = new TransactionHistoryReqParams();
			String startTime = CommonUtilities.convertDateFormat(
                    startDate.getText().toString(),
                    getResources().getString(R.string.history_date_format_for_display),
                    getResources().getString(R.string.history_date_format_for_api)
            );
			transHisReqParmas.setStartTime(startTime);
			String endTime = CommonUtilities.convertDateFormat(
                    endDate.getText().toString(),
                    getResources().getString(R.string.history_date_format_for_display),
                    getResources().getString(R.string.history_date_format_for_api)
            );
			transHisReqParmas.setEndTime(endTime);

			String encryptInfo = CommonUtilities.encryptCardInfo(cardInfo.getId(), cardInfo.getMaskedPan());
            // Old records are cleared and the adapter is notified before the request starts, so
            // the list is empty while the task runs.
            mRecordList.clear();
            mHistoryListAdapter.notifyDataSetChanged();
			new TransHisTask(TansHisAction.ONCLICK_LOAD, cardInfo.getAPIUserIdentityType(),
					encryptInfo, transHisReqParmas).execute();

		} else {
			Log.e("testing", "HistoryFragment, initialTransHisData, cardInfo is null");
		}
	}

	private void loadNextTransHisData() {
		if (transHisReqParmas != null && cardInfo != null) {
			// The have-next flag is taken from the last successful response, and until a success
			// it is whatever the new params object holds.
			if ("Y".equals(transHisReqParmas.getHaveNext())) {
				Log.d("testing", "HistoryFragment, loadNextTransHisData, load next data");
				// The same params object is sent again, still carrying the transaction file and
				// first and last keys from the previous page, with the paging action set to "N".
				transHisReqParmas.setPagingAction("N");
				String encryptInfo = CommonUtilities.encryptCardInfo(cardInfo.getId(), cardInfo.getMaskedPan());
				new TransHisTask(TansHisAction.SCROLL_LOAD, cardInfo.getAPIUserIdentityType(), encryptInfo, transHisReqParmas).execute();
			} else {
				Log.d("testing", "HistoryFragment, loadNextTransHisData, Have not next page records");
				notifyEndOfData();
			}
		} else {
			Log.d("testing", "HistoryFragment, loadNextTransHisData, connect to se");
			// Without params or card info there is nothing to page from, so a connection is
			// started instead.
			connectToSE();
		}
	}

	private void notifyEndOfData() {
		Toast.makeText(thisContext, R.string.history_end_of_data, Toast.LENGTH_SHORT).show();
	}

	private void displayTransHisRecord(List<HistoryResult.Record> records) {
        // The records argument is not read, because TransHisTask has already added them to
        // mRecordList, so only a refresh is needed here.
        mHistoryListAdapter.notifyDataSetChanged();
	}

	/**
	 * get PAN information from SIM card
	 */
	private void showPAN() {
		// The progress dialog opened in onPreExecute is dismissed in both result callbacks.
		new GetCardInfoAsyncTask(thisContext, historyManager, cardMode, mppController) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
            	showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				// The card info is stored before the first query, so the Go button and paging can
				// reuse it without reading the card again.
				HistoryFragment.this.cardInfo = cardInfo;
				initialTransHisData(cardInfo);
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errordesc) {
				Log.e("testing", "HistoryFragment, showPAN, pan is null");
				// Closing the error dialog leaves the screen through onBackPressed.
				showErrorDialog(errordesc, "Get MPP PAN return null",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getActivity().onBackPressed();
							}
						});
				dismissProgressDialog();
			}
		}.execute();
	}

	/**
	 * a async task to call Transaction History API
	 */
	private class TransHisTask extends
			AsyncTask<Void, Void, HistoryResult> {

        String _userIdentityType;
        protected TansHisAction _action;
		private String _encryptInfo;
		private TransactionHistoryReqParams _transHisReqParmas;

		public TransHisTask(TansHisAction action, String userIdentityType,
				String encryptInfo,
				TransactionHistoryReqParams transHisReqParmas) {
            _userIdentityType = userIdentityType;
            _action = action;
            _encryptInfo = encryptInfo;
			_transHisReqParmas = transHisReqParmas;
		}

        @Override
        protected HistoryResult doInBackground(Void... params) {
            // Runs off the UI thread, and a null result is handled as a general error in
            // onPostExecute.
            return historyManager.loadHistoryResult(
                    _userIdentityType, _encryptInfo, _transHisReqParmas);
        }

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            showProgressDialog("", getString(R.string.dialog_progress_loading));
		}

		@SuppressWarnings("incomplete-switch")
		@Override
		protected void onPostExecute(HistoryResult result) {
			super.onPostExecute(result);
            // The dialog is dismissed before any result handling, so it closes even if an error
            // dialog follows.
            dismissProgressDialog();
			try {
				if (result != null) {
					String displayMsg;
					// Any Chinese locale, such as zh_HK or zh_TW, gets the Chinese message; all
					// others get the English one.
					if( Locale.getDefault().toString().startsWith( Locale.CHINESE.toString() ) ){
						displayMsg =  result.getChiMsg();
					}else{
						displayMsg = result.getEngMsg();
					}

					String serverMsg = result.getInternalMsg();
					// This runs for every non-null result, including error codes, so a Go load
					// clears the table and scrolls to the top whatever the outcome.
					switch (_action) {
						case ONCLICK_LOAD:
							tb.removeAllViews();
							textBackgroundIndex = 0;
							scrollView.scrollTo(0, 0);
							break;
					}
					switch (result.getResultCode()) {
						case NO_INTERNET:
                            showErrorDialog(R.string.dialog_error_not_connected,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										getActivity().onBackPressed();
									}
								});
							break;
						case CONNECTION_TIMEOUT:
                            showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										getActivity().onBackPressed();
									}
								});
							break;
						case SOCKET_TIMEOUT:
                            showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										getActivity().onBackPressed();
									}
								});
							break;

						case SUCCESS:
							reloadHistoryRecord = true;
							// _transHisReqParmas is the same object as transHisReqParmas, so these
							// keys are what loadNextTransHisData sends for the following page.
							_transHisReqParmas.setTxnFile(result.getTxnFile());
							_transHisReqParmas.setFirstKey(result.getFirstKey());
							_transHisReqParmas.setLastKey(result.getLastKey());
							_transHisReqParmas.setHaveNext(result.getHaveNext());
							mRecordList.addAll(result.getRecordList());
							displayTransHisRecord(result.getRecordList());

							// Visibility depends only on this page's count, so an empty page sets
							// the message visible even on a scroll load.
							if (result.getRecordList().size() > 0) {
								noRecordTextview.setVisibility(View.GONE);
							}else{
								noRecordTextview.setVisibility(View.VISIBLE);
							}

							break;
						case UNEXPECTED_ERROR:
							// fall back to the default message when the server sent none
							if(displayMsg == null || displayMsg.equals("")){
								displayMsg = getString(R.string.dialog_error_general_api_default_error);
							}
						// Every code from UNEXPECTED_ERROR down shares one error dialog that shows
						// the localized message and the server's internal message, and codes not
						// listed in this switch get no handling beyond the table reset above.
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
                            showErrorDialog(displayMsg, "Call loadHistoryResult API fail\nserver msg= "+ serverMsg,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    }
                            );
							break;
					}
				}else{
					Log.e("testing", "HistoryFragment, TransHisTask, result is null");
                    showErrorDialog(getString(R.string.dialog_error_general_api_default_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                }
                            });
				}

			} catch (NullPointerException e) {
				// Any NullPointerException while handling the result, such as a null record list
				// on success, ends in the general error dialog, which backs out of the screen.
				Log.e("testing", "HistoryFragment, TransHisTask, catch NullPointerException");
                showErrorDialog(R.string.dialog_error_general_api_default_error,
                        "HistoryFragment, TransHisTask, nullPointerException",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                            }
                        });
			}
		}
	}

	@Override
	public View setDialogViewContent(int layoutResId) {
		// Returning null supplies no custom layout for dialog content on this screen.
		return null;
	}


}
