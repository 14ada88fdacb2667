/*
 * Fragment with two tabs, peer-to-peer transfer and split bills, working over one secure element
 * connection. onCreate injects its dependencies, opens the secure element and checks contact
 * permission; serviceConnected then hands the MPP application to mppController and fetches the
 * card info that every split bill request needs. Opening the split bill tab runs
 * safelyGetSplitBillList, which first loads the mobile number through the CardInfo API if it is
 * not yet known, then pages through the list ten rows per request. Results from split bill screens
 * come back through onActivityResult, which edits adapter rows in place, and load failures send
 * the user back to the P2P tab.
 */
package com.dortenor.tapandgo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.PToPOfflineReceiveActivity;
import com.dortenor.tapandgo.activity.SendOnlineActivity;
import com.dortenor.tapandgo.activity.TransferAmountActivity;
import com.dortenor.tapandgo.activity.model.SendOnlineConfirmationInfo;
import com.dortenor.tapandgo.activity.model.SplitBillListItem;
import com.dortenor.tapandgo.activity.splitbill.CustomSplitBillListAdapter;
import com.dortenor.tapandgo.activity.splitbill.SplitBillDetail;
import com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitContact;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetSplitBillListResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.fragment.manager.TransferFragmentManager;
import com.dortenor.tapandgo.module.TransferFragmentModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TransferFragment extends AbstractMPPFragment {

	/**
	 * Filled by TransferFragment$$ViewInjector.inject and nulled by its reset, so these views may
	 * only be touched while the fragment's view exists.
	 */
	@InjectView(R.id.transfer_button_send_online) CustomButton btnSendOnline;
	@InjectView(R.id.transfer_button_tap_to_send) CustomButton btnTapToSend;
	@InjectView(R.id.transfer_button_tap_to_receive) CustomButton btnTapToReceive;
    @InjectView(R.id.button_splitbill) Button splitBillButton;
    @InjectView(R.id.button_p2p) Button p2pButton;
    @InjectView(R.id.linear_layout_vc_payment_method) LinearLayout vcPaymentMethodLinearLayout;
    @InjectView(R.id.p2p_linearlayout) LinearLayout p2pLinearlayout;
    @InjectView(R.id.splitbill_linearlayout) LinearLayout splitBillLinearlayout;
    @InjectView(R.id.button_create_split_bill) CustomButton createSplitBillButton;
	/**
	 * Set from the Dagger graph in onCreate through TransferFragment$$InjectAdapter; both are null
	 * before that call.
	 */
	@Inject TransferFragmentManager manager;
	@Inject MPPControllerImpl mppController;

    @InjectView(R.id.split_bill_listview)
    ListView splitBillListView;

    /**
     * Created on the first successful list load and kept afterwards; the split bill cases of
     * onActivityResult use it without a null check, so they rely on a list having been loaded.
     */
    private CustomSplitBillListAdapter adapter;
    /**
     * Request codes matched in onActivityResult; each must stay distinct so a returning screen
     * reaches the right case.
     */
    public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7001;
    public static final int DELETE_SPLIT_BILL_REQ_CODE = 7003;
    public static final int DECLINE_SPLIT_BILL_REQ_CODE = 7004;
    public static final int PAY_SPLIT_BILL_REQ_CODE = 7005;
    public static final int SEND_REMINDER_REQ_CODE = 7006;
    public static final int DETAILS_OF_SPLIT_BILL_REQ_CODE = 7007;
    public static final int CREATE_SPLIT_BILL_REQ_CODE = 7002;

    /**
     * Static, so it is shared by every instance and outlives this fragment; checkPermission sets
     * it true on grant, false when a rationale is due, and leaves it unchanged while the request
     * dialog is shown.
     */
    public static boolean have_read_contact_permission = false;


    /**
     * Sent as the rowPerPage string of every split bill request, so each page asks the server for
     * ten rows.
     */
    public static final String DEFAULT_NUMBER_OF_SPLIT_BILL_LIST_ITEM_PER_PAGE = "10";

    /**
     * Replaced by each successful load with that load's items; only the first adapter construction
     * reads it.
     */
    private List<SplitBillListItem> splitBillListItem;
    /**
     * Null until the card info task started in serviceConnected succeeds; the split bill entry
     * points check it before use.
     */
    private CardInfo cardInfoObj;
    /**
     * Filled only by loadMobileNumber from the CardInfo API, so it stays null until the split bill
     * tab has loaded once.
     */
    private String msisdn;

    public static final String INITIAL_LAST_KEY = "";

    /**
     * Whether the server reported a further page of split bills
     * */
    private Boolean hasNextPage;

    /**
     * Paging key returned by the last split bill list call, null for a new list
     * */
    private String lastKey;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before connectToSE, because serviceConnected uses mppController and
		// manager.
		ObjectGraph.create(new TransferFragmentModule(this.thisContext)).inject(this);

        // The dialog stays up until serviceConnected dismisses it.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();
        checkPermission();
	}

    /**
     * Has three outcomes: a granted permission sets the flag true, a denied one for which Android
     * suggests a rationale sets it false without asking again, and otherwise the system request
     * dialog is shown.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // The user declined before: leave the permission off
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_CONTACTS)) {

                have_read_contact_permission=false;

            } else {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_CONTACTS},
                        300);

            }
        }else{
            have_read_contact_permission=true;
        }
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_transfer, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // Selecting P2P restyles the two tab buttons as an inverse pair, swaps the panels and
        // disables the now active button so it cannot be selected twice; goToP2pPage and
        // loadSplitBillFailAction reach this handler through performClick.
        p2pButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splitBillButton.setBackgroundColor(getResources().getColor(R.color.background_gradient_bottom_blue));
                splitBillButton.setTextColor(getResources().getColor(R.color.white));
                p2pButton.setTextColor(getResources().getColor(R.color.background_gradient_bottom_blue));
                p2pButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                splitBillLinearlayout.setVisibility(View.GONE);
                p2pLinearlayout.setVisibility(View.VISIBLE);
                p2pButton.setEnabled(false);
                splitBillButton.setEnabled(true);
            }
        });

        // The same restyling mirrored for split bills; each selection reloads the list from its
        // first page, since safelyGetSplitBillList(true) drops the paging key.
        splitBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p2pButton.setTextColor(getResources().getColor(R.color.white));
                p2pButton.setBackgroundColor(getResources().getColor(R.color.background_gradient_bottom_blue));
                splitBillButton.setTextColor(getResources().getColor(R.color.background_gradient_bottom_blue));
                splitBillButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                p2pLinearlayout.setVisibility(View.GONE);
                splitBillLinearlayout.setVisibility(View.VISIBLE);
                p2pButton.setEnabled(true);
                splitBillButton.setEnabled(false);

               safelyGetSplitBillList(true);
            }
        });

        // The screen starts on the P2P tab: split bill panel hidden and the P2P button disabled as
        // the active tab.
        splitBillLinearlayout.setVisibility(View.GONE);
        p2pButton.setEnabled(false);
        splitBillButton.setEnabled(true);

		// Hide "VC Payment Method" if the current CardMode is plastic card.
		if (cardMode == CardMode.PLASTIC_CARD) {
			vcPaymentMethodLinearLayout.setVisibility(View.GONE);
		}

		btnSendOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), SendOnlineActivity.class);
				startActivity(intent);
			}
		});

		// Tap to Send
		btnTapToSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only with NFC on: the confirmation info, typed NFC, travels to
				// TransferAmountActivity as a Serializable keyed by its class name.
				if(CommonUtilities.isNfcOn(getNfcAdapter())){
                    SendOnlineConfirmationInfo confirmInfo = new SendOnlineConfirmationInfo();
                    confirmInfo.setTransferType(SendOnlineConfirmationInfo.TransferType.NFC);
                    Intent intent = new Intent(thisContext, TransferAmountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SendOnlineConfirmationInfo.class.getName(), confirmInfo);
                    Log.d("testing", "TransferFragment, onViewCreated, confirmInfo.getTransferType() = "+confirmInfo.getTransferType());
                    intent.putExtras(bundle);
                    startActivity(intent);
				}
				else{
					showNfcNotOn();
				}
			}
		});

		// Tap to Receive
		btnTapToReceive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NfcAdapter nfcAdapter = getNfcAdapter();
				// Receiving needs both NFC and Android Beam, and each missing one gets its own
				// error dialog.
				if(CommonUtilities.isNfcOn(nfcAdapter)){
					if(CommonUtilities.isNfcBeamOn(nfcAdapter)){
						Intent intent = new Intent(getActivity(), PToPOfflineReceiveActivity.class);
						startActivity(intent);
					}
					else{
						showNfcBeamNotOn();
					}
				}
				else{
					showNfcNotOn();
				}
			}
		});

        createSplitBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cardInfoObj is set only when the card info task started in serviceConnected
                // succeeds; until then the tap does nothing.
                if (cardInfoObj == null) {
                    return;
                }
                Intent intent = new Intent(thisContext, SplitBillSubmitContact.class);

                // The encrypted card info and msisdn go to the create screen; msisdn is still null
                // here unless the split bill tab has loaded once. A successful result reloads the
                // list in onActivityResult.
                intent.putExtra("KEY_ENCRYPTED_CARD_INFO", cardInfoObj.getRsaEncryptedCardInfoV2());

                intent.putExtra("KEY_MSISDN", msisdn);
                startActivityForResult(intent, CREATE_SPLIT_BILL_REQ_CODE);
            }
        });
	}

	@Override
	public void serviceConnected(SEService service) {
		Log.d("testing", "TransferFragment, service connected");
		super.serviceConnected(service);
		dismissProgressDialog();
		// The controller gets the MPP application of the now open connection before the card info
		// task, which receives mppController, starts.
		mppController.setMPPApplication(getMPPApplication());
		getCardInfoForApiCall();
	}

    /**
     * Runs GetCardInfoAsyncTask with the injected manager, card mode and controller; success
     * stores the card info that split bill calls and createSplitBillButton read, and failure shows
     * an error whose button backs out of the screen.
     */
    private void getCardInfoForApiCall() {
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {


			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
                cardInfoObj = cardInfo;
            }

			@Override
			public void getCardInfoFail(String errorMessage) {
                showErrorDialog(errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
			}
		}.execute();
    }


	private void showNfcNotOn() {
		showErrorDialog(R.string.transfer_nfc_not_on, null);
	}

	private void showNfcBeamNotOn() {
		showErrorDialog(R.string.transfer_nfc_beam_not_on, null);
	}

    @Override
    public View setDialogViewContent(int layputID) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Split bill cases update one adapter row by the id under KEY_SPLIT_BILL_ID instead of
        // reloading; only a created bill reloads the whole list.
        switch (requestCode) {
            case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                // Only a failed or cancelled PIN check acts, by popping the top entry of the
                // fragment back stack.
                if (resultCode == Activity.RESULT_OK) {

                } else {
                    // pin validation fail
                    Log.e("testing", "TransferFragment, onActivityResult, PIN validate fail");
                    getFragmentManager().popBackStack();
                }
                break;
            case
                    CREATE_SPLIT_BILL_REQ_CODE:
            {
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("testing", "TransferFragment, onActivityResult, reload split bill list");

                    safelyGetSplitBillList(true);
                }

            }
            break;
            case
                    DETAILS_OF_SPLIT_BILL_REQ_CODE:
            {
                Log.e("testing", "TransferFragment, onActivityResult, DETAILS_OF_SPLIT_BILL_REQ_CODE");


                // result codes of the split bill details screen: 7017 deleted, 7027 reminder sent
                if (resultCode == SplitBillDetail.RESULT_CODE_DELETED_BILL_IN_DETAIL) {
                    adapter.deleteSplitBillItem(intent.getStringExtra("KEY_SPLIT_BILL_ID"));
                } else if (resultCode == SplitBillDetail.RESULT_CODE_REMINDER_SENT_IN_DETAIL) {
                    adapter.splitBillReminderSent(intent.getStringExtra("KEY_SPLIT_BILL_ID"));
                }

            }
            break;
            case
                    DELETE_SPLIT_BILL_REQ_CODE:
                {
                    if (resultCode == Activity.RESULT_OK) {
                        adapter.deleteSplitBillItem(intent.getStringExtra("KEY_SPLIT_BILL_ID"));
                    }
                }
                break;
            case DECLINE_SPLIT_BILL_REQ_CODE:
                {
                    if (resultCode == Activity.RESULT_OK) {
                        adapter.splitBillDeclined(intent.getStringExtra("KEY_SPLIT_BILL_ID"));
                    }
                }
                break;
            case PAY_SPLIT_BILL_REQ_CODE:
                {
                    if (resultCode == Activity.RESULT_OK) {
                        adapter.splitBillPaid(intent.getStringExtra("KEY_SPLIT_BILL_ID"));
                    }
            }
            break;
            case SEND_REMINDER_REQ_CODE:
            {
                if (resultCode == Activity.RESULT_OK) {
                    adapter.splitBillReminderSent(intent.getStringExtra("KEY_SPLIT_BILL_ID"));
                }
            }
            break;
        }
    }

    /**
     * Queries the CardInfo API off the UI thread with the card's RSA-encrypted info;
     * loadMobileNumber subclasses it to handle the result on the UI thread.
     */
    private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {
        private CardInfo cardInfo;

        /**
         * @param cardInfo card info to be query in CardInfo API
         */
        CardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {

            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }

    }

    /**
     * Keeps the request values it is built with, so a later change to the fragment's lastKey does
     * not alter a running request; its own lastKey field shadows the fragment's, which is why
     * onPostExecute writes TransferFragment.this.lastKey.
     */
    public class GetSplitBillListTask extends AsyncTask<Void, Void, GetSplitBillListResultV2> {
        private String encryptedCardInfo;
        private String msisdn;
        private String rowPerPage;
        private String lastKey;

        public GetSplitBillListTask(String encryptedCardInfo, String msisdn, String rowPerPage, String lastKey) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.msisdn = msisdn;
            this.rowPerPage = rowPerPage;
            this.lastKey = lastKey;
        }


        @Override
        protected GetSplitBillListResultV2 doInBackground(Void... params) {

            // A null return reaches onPostExecute and is shown there as a failed call.
            return manager.callGetSplitBillListApi(encryptedCardInfo, msisdn, rowPerPage, lastKey);
        }
    }

    /**
     * A new list replaces the items and refreshes an existing adapter; a further page is appended
     * to the adapter. Example: a first load of 10 items creates the adapter over them, then
     * scrolling to the end with hasNextPage true fetches page two, whose 10 items are appended so
     * the list shows 20.
     */
    private void setUpSplitBillList(boolean isNewList, List<SplitBillListItem> newItem) {

        if (isNewList) {
            splitBillListItem = newItem;

            if (adapter != null) {
                adapter.refreshSplitBillList(newItem);
            }
        } else {
            // Appending needs an adapter; loadMoreSplitBillItem is only called from the scroll
            // listener that is set up together with the adapter.
            adapter.addSplitBillItems(newItem);
        }



        // The adapter and the scroll listener are created once, on the first load, with the card
        // info and msisdn of that moment.
        if (adapter == null) {
            adapter = new CustomSplitBillListAdapter(this, cardInfoObj.getRsaEncryptedCardInfoV2(), cardInfoObj.getMaskedPan(), msisdn, splitBillListItem);
            splitBillListView.setAdapter(adapter);




            splitBillListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                boolean loadMoreItems = false;
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    isScrollCompleted(scrollState);
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Marks the end as reached when the last visible position, less header and
                    // footer counts, is at least the adapter's last index. Example: 10 items with
                    // no headers or footers and last visible position 9 gives 9 >= 9, so the flag
                    // is set.
                    loadMoreItems = ((splitBillListView.getLastVisiblePosition()- splitBillListView.getHeaderViewsCount() - splitBillListView.getFooterViewsCount()) >= (adapter.getCount() - 1));
                }

                private void isScrollCompleted(int scrollState) {
                    // A request starts when scrolling settles at the end, not on every scroll
                    // event.
                    if ( loadMoreItems && scrollState == SCROLL_STATE_IDLE) {
                        // Scrolled to the end: load the next page
                        loadMoreSplitBillItem();
                    }
                }
            });
        }



        adapter.notifyDataSetChanged();
    }

    private void goToP2pPage() {
        p2pButton.performClick();
    }

    /**
     * The error dialogs of the list and CardInfo calls end here, returning the user to the P2P
     * tab.
     */
    private void loadSplitBillFailAction() {
        p2pButton.performClick();
    }


    private void safelyGetSplitBillList(boolean isNewList) {
        // Without the card info, which the task started in serviceConnected reads, no list can be
        // asked for: go back to the P2P tab, as a failed load does.
        if (cardInfoObj == null) {
            loadSplitBillFailAction();
        } else if (StringUtilities.isNullOrTrimmedEmpty(msisdn)) {
            loadMobileNumber();
        } else {
            getSplitBillList(isNewList, msisdn);
        }

    }

    private void loadMoreSplitBillItem() {
        // hasNextPage is null before any load and then counts as no further page, which shows the
        // end-of-list toast.
        if (hasNextPage != null && hasNextPage) {
            safelyGetSplitBillList(false);
        } else {
            Toast.makeText(thisContext, R.string.splitbill_end_of_list, Toast.LENGTH_SHORT).show();
        }

    }

    private void getSplitBillList(boolean isNewList, String msisdn) {


        // A new list drops the paging key so the server returns the first page; otherwise the key
        // from the previous page is sent to get the next one.
        if (isNewList) {
            lastKey = null;
        }

        // Copied into a final local so the anonymous task can read it in onPostExecute.
        final boolean callBackIsNewList = isNewList;
        new GetSplitBillListTask(cardInfoObj.getRsaEncryptedCardInfoV2(), msisdn, DEFAULT_NUMBER_OF_SPLIT_BILL_LIST_ITEM_PER_PAGE, lastKey) {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog shown here is dismissed at the end of onPostExecute.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }



            @Override
            protected void onPostExecute(GetSplitBillListResultV2 result) {
                super.onPostExecute(result);

                try {
                    if (result != null) {
                        // pick the server message matching the locale
                        String msg;
                        // Locale.CHINESE renders as "zh", so any Chinese default locale, such as
                        // zh_TW or zh_CN, gets the Chinese message and every other locale the
                        // English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = result.getChiMsg();
                        }
                        else {
                            msg = result.getEngMsg();
                        }
                        String internalMsg = result.getInternalMsg();
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                if (result != null) {

                                    // A blank key from the server keeps the previous one, so the
                                    // next page request still carries a key.
                                    if (!StringUtilities.isNullOrTrimmedEmpty(result.getLastKey())) {
                                        TransferFragment.this.lastKey = result.getLastKey();
                                    }

                                    // This flag decides whether reaching the end of the list loads
                                    // another page or shows the end-of-list toast.
                                    hasNextPage = result.getHaveNextPage();
                                    splitBillListItem = result.getSplitBillListItems();

                                    // A null item list becomes an empty list, so a new list clears
                                    // the rows instead of failing.
                                    if (result.getSplitBillListItems() == null) {
                                        setUpSplitBillList(callBackIsNewList, new ArrayList<SplitBillListItem>());
                                    } else {
                                        setUpSplitBillList(callBackIsNewList, result.getSplitBillListItems());
                                    }


                                }
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(
                                        getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadSplitBillFailAction();

                                            }
                                        });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(
                                        getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadSplitBillFailAction();

                                            }
                                        });
                                break;

                            default:
                                // Any result code without its own case lands here; a null or empty
                                // server message is swapped for the generic error text before the
                                // shared dialog below.
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through: the codes below show the server message as it is
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL:
                            case SIGNATURE_NOT_MATCH:
                                Log.e("testing", "Call GetSplitBillListTask API fail");
                                // The extra text passed with the message holds the internal server
                                // message.
                                showErrorDialog(msg, "Call GetSplitBillListTask API fail\n"
                                        + "server msg= " + internalMsg, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        loadSplitBillFailAction();

                                    }
                                });
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        loadSplitBillFailAction();

                                    }
                                });
                                break;
                        }
                    } else {
                        // A null result gets the generic error, and its dialog also returns to the
                        // P2P tab.
                        Log.e("testing", "GetSplitBillListTask return null");
                        int msgRes = R.string.dialog_error_general_api_default_error;
                        String logMsg = "Call GetSplitBillListTask API fail";
                        showErrorDialog(msgRes, logMsg, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadSplitBillFailAction();

                            }
                        });
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    // Covers, for example, getString on a fragment no longer attached to its
                    // activity, which throws IllegalStateException. Such a fragment shows no dialog.
                    Log.e("testing", "GetSplitBillListTask, onPostExecute, catch", e);
                    if (isAdded()) {
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadSplitBillFailAction();

                            }
                        });
                    }
                }
                // Runs after the try and catch on every path that returns normally, so the dialog
                // from onPreExecute is dismissed after success and after a handled failure alike.
                dismissProgressDialog();
            }
        }.execute();
    }

    private void loadMobileNumber() {
        // Needs a network connection; without one it only logs, so no dialog appears and the split
        // bill tab stays open without a new list.
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {

            new CardInfoTask(cardInfoObj) {


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardInfoResultV2 result) {
                    super.onPostExecute(result);

                    try {
                        if (result != null) {
                            // pick the server message matching the locale
                            String msg;
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                msg = result.getChiMsg();
                            }
                            else {
                                msg = result.getEngMsg();
                            }
                            String internalMsg = result.getInternalMsg();
                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    // Success also needs a non-null msisdn; it is stored in the
                                    // field so later loads skip this call, and then a first page
                                    // is requested.
                                    if (result != null && result.getMsisdn() != null) {

                                        msisdn = result.getMsisdn();

                                        getSplitBillList(true, msisdn);
                                    } else {
                                        Log.e("testing", "Call CardInfo API fail");
                                        // A success without an msisdn counts as a malformed reply,
                                        // and its dialog returns to the P2P tab like the other
                                        // failures.
                                        showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call CardInfo API fail, value format error",
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        goToP2pPage();
                                                    }
                                                });
                                    }
                                    break;

                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(
                                            getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    loadSplitBillFailAction();

                                                }
                                            });
                                    break;

                                case SOCKET_TIMEOUT:
                                    showErrorDialog(
                                            getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    loadSplitBillFailAction();

                                                }
                                            });
                                    break;

                                default:
                                    // Same handling as in the list call: a missing server message
                                    // becomes the generic error text before the shared dialog
                                    // below.
                                    if (msg == null || msg.equals("")) {
                                        msg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    // fall through: the codes below show the server message as it is
                                case BAD_REQUEST:
                                case NOT_FOUND:
                                case PSG_NO_RESPONSE:
                                case INVALID_CARD_TIER:
                                case PROFILE_NOT_FOUND:
                                case PROFILE_NOT_MATCH:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case REJECTED_BY_FD:
                                    Log.e("testing", "Call CardInfo API fail");
                                    showErrorDialog(msg, "Call CardInfo API fail\n"
                                            + "server msg= " + internalMsg, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            loadSplitBillFailAction();

                                        }
                                    });
                                    break;

                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            loadSplitBillFailAction();

                                        }
                                    });
                                    break;
                            }
                        } else {
                            Log.e("testing", "CardInfoEnquiry return null");
                            int msgRes = R.string.dialog_error_general_api_default_error;
                            String logMsg = "Call CardInfo API fail";
                            showErrorDialog(msgRes, logMsg, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    loadSplitBillFailAction();


                                }
                            });


                        }
                    } catch (NullPointerException | IllegalStateException e) {
                        Log.e("testing", "CardInfoTask, onPostExecute, catch", e);
                        // A fragment no longer attached to its activity shows no dialog.
                        if (isAdded()) {
                            showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    loadSplitBillFailAction();


                                }
                            });
                        }
                    }
                    // Dismisses the dialog from onPreExecute after the try and catch, whichever
                    // branch ran.
                    dismissProgressDialog();
                }
            }.execute();
        } else {
            Log.e("testing", "loadMobileNumeber, no internet");
        }
    }

}
