/*
 * Shows the parental-control dashboard for the card on the secure element, choosing between a
 * pairing screen and a list of linked sub accounts. Once the view exists, the fragment reads the
 * stored account relationship, connects to the secure element and, on connection, reads card info;
 * only after that does initViewContent show either the pairing buttons or the list, which is
 * fetched from the account-relationship API. Tapping a listed sub account queries its card balance
 * and writes the formatted amount into that row. Background work runs in AsyncTasks whose
 * callbacks manage progress and error dialogs, and most error dialogs leave the screen through
 * back navigation when clicked.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.ParentalControlFragmentManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.GetAccountRelationshipResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.fragment.AbstractMPPFragment;
import com.dortenor.tapandgo.module.ParentalControlFragmentModule;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class ParentalControlFragment extends AbstractMPPFragment {
    /**
     * Request code for the QR scan started from the pairing screen; onActivityResult refreshes the
     * content only when this result is RESULT_OK.
     */
    protected final static int REQUEST_CODE_ADD_NEW_SLAVE = 1002;
    /**
     * A result under this code refreshes the content whatever its result code.
     */
    protected final static int REQUEST_CODE_CHANGE_SLAVE_SETTING = 1003;

    /**
     * Filled by the object graph built in onCreate; makes the account-relationship and
     * card-balance calls and is handed to GetCardInfoAsyncTask.
     */
    @Inject
    ParentalControlFragmentManager manager;
    /**
     * Receives the MPP application in serviceConnected, before card info is read through it.
     */
    @Inject
    MPPControllerImpl mppController;

    /**
     * Picks the layout in initViewContent: true shows the pairing screen, false the sub-account
     * list. It starts true and only getAccountRelation changes it.
     */
    boolean isNewMaster = true;
    /**
     * Set when card info is read successfully; GetSlaveListTask reads its encrypted form, so the
     * list can only be fetched after that read.
     */
    CardInfo cardInfoObj;

    /**
     * Replaced on each successful list fetch and then filtered; the adapter and the item click
     * handler both index into this list.
     */
    private List<SlaveAccount> slaveAccounts;

    /**
     * These four fields are set by the view injector; initViewContent shows at most one of the two
     * content views.
     */
    @InjectView(R.id.listview_sub_account)
    ListView subAccountListview;
    @InjectView(R.id.scroll_view_new_master)
    ScrollView newMasterScrollView;
    @InjectView(R.id.linear_layout_add_sub_accounts)
    LinearLayout addSlaveLinearLayoutButton;
    @InjectView(R.id.linear_layout_accept_as_sub_accounts)
    LinearLayout acceptAsSlaveLinearLayoutButton;

    /**
     * Fetches the account relationship, including the sub accounts, from the card's encrypted
     * info; getSlaveList adds the dialog and result handling around it.
     */
    private class GetSlaveListTask extends AsyncTask<Void, Void, GetAccountRelationshipResultV2> {

        @Override
        protected GetAccountRelationshipResultV2 doInBackground(Void... voids) {
            return manager.callAccountRelationApi(cardInfoObj.getRsaEncryptedCardInfoV2());
        }
    }

    /**
     * Balance query for one sub account; the constructor captures all arguments so doInBackground
     * only needs the manager.
     */
    private class CardBalanceTask extends AsyncTask<Void, Void, CardBalanceResult> {
        private String masterAccountId;
        private String type;
        private String encryptedCardInfo;

        CardBalanceTask(String masterAccountId, String type, String encryptedCardInfo) {
            this.masterAccountId = masterAccountId;
            this.type = type;
            this.encryptedCardInfo = encryptedCardInfo;
        }

        @Override
        protected CardBalanceResult doInBackground(Void... voids) {
            return manager.cardBalance(masterAccountId, type, encryptedCardInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("testing", "ParentalControlFragment, onCreate");
        super.onCreate(savedInstanceState);
        // Fills manager and mppController from the module; this has to happen before
        // onViewCreated, which leads to code that uses both.
        ObjectGraph.create(new ParentalControlFragmentModule(thisContext)).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d("testing", "ParentalControlFragment, onCreateView");

        // attachToRoot is false because the fragment's view is added by the framework; container
        // only supplies layout parameters.
        return inflater.inflate(R.layout.parental_control_account_dashboard, container, false);
    }

    /**
     * This fragment supplies no custom dialog content for any dialog id.
     */
    @Override
    public View setDialogViewContent(int dialogId) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("testing", "ParentalControlFragment, onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Both content views start hidden, so nothing shows until card info arrives and
        // initViewContent picks one.
        newMasterScrollView.setVisibility(View.GONE);
        subAccountListview.setVisibility(View.GONE);

        // The relationship is read before connecting, so isNewMaster is ready when the content is
        // built after card info arrives.
        getAccountRelation();

        // This dialog stays up until serviceConnected dismisses it.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than the two constants are ignored after the super call.
        switch (requestCode) {
            case REQUEST_CODE_ADD_NEW_SLAVE:              // new master scan slave qr code
                if (resultCode == Activity.RESULT_OK) {
                    refreshStatus();
                }
                break;
            case REQUEST_CODE_CHANGE_SLAVE_SETTING:
                refreshStatus();
                break;
        }
    }

    @Override
    public void serviceConnected(SEService reader) {
        Log.v("testing", "SEService connected");
        super.serviceConnected(reader);

        mppController.setMPPApplication(getMPPApplication());
        dismissProgressDialog();
        getCardInfoForApiCall();
    }

    private void getAccountRelation() {
        // MASTER leads to the sub-account list, NONE to the pairing screen; a null relation or any
        // other value keeps the current isNewMaster, which is true until changed.
        ParentalCtrlInfoRetriever.AccountRelationship relation = ParentalCtrlInfoRetriever.getInstance().getAccountRelation();
        if (relation != null) {
            switch (relation) {
                case MASTER:
                    isNewMaster = false;
                    break;
                case NONE:
                    isNewMaster = true;
                    break;
                default:
                    break;
            }
        }
    }

    private void refreshStatus() {
        // The relation is re-read before rebuilding, since the returning activity may have changed
        // it; showing the list again relies on cardInfoObj already being set.
        getAccountRelation();
        initViewContent(getView());
    }

    private void getCardInfoForApiCall() {
        // Reads card info through the controller off the main thread using the current cardMode;
        // success stores it and builds the content, failure shows an error dialog that backs out
        // of the screen.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                cardInfoObj = cardInfo;
                dismissProgressDialog();
                initViewContent(getView());                      // load content
                Log.d("testing", "ParentalControlFragment, init view from serviceConnected");
                initViewContent(getView());
            }

            @Override
            public void getCardInfoFail(String errorMessage) {
                // The click handler backs out because the screen cannot show anything without card
                // info.
                showErrorDialog(errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
                dismissProgressDialog();
            }
        }.execute();

    }

    private void initNewMasterLayout(View view) {
        // Only the pairing screen sets this title; the two buttons below are wired again on each
        // call, replacing the earlier listeners.
        setActionBarTitle(getString(R.string.parental_control_pairing_title));

        addSlaveLinearLayoutButton.setOnClickListener(new View.OnClickListener() { // add subAccount procedure
            @Override
            public void onClick(View v) {
                // Started for a result so that a successful scan triggers refreshStatus through
                // onActivityResult.
                Intent intent = new Intent(thisContext, ScanSlaveQrActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_NEW_SLAVE);
            }
        });

        acceptAsSlaveLinearLayoutButton.setOnClickListener(new View.OnClickListener() { // get sub account's qr code procedure
            @Override
            public void onClick(View v) {
                // Started without a result, so returning from it does not refresh this screen.
                Intent slaveIntent = new Intent(thisContext, SlaveShowQrActivity.class);
                ParentalControlFragment.this.startActivity(slaveIntent);
            }
        });
    }


    private void initViewContent(View view) {
        // Both views are hidden first so that a refresh that switches role leaves only one
        // visible; for example, a relation changing from NONE to MASTER hides the pairing screen,
        // shows the list and fetches it.
        newMasterScrollView.setVisibility(View.GONE);
        subAccountListview.setVisibility(View.GONE);
        if (isNewMaster) {
            newMasterScrollView.setVisibility(View.VISIBLE);
            initNewMasterLayout(view);
        } else {
            subAccountListview.setVisibility(View.VISIBLE);
            getSlaveList(view); // one master can have multiple slave
        }
    }

    private void initSlaveListLayout(View view) {
        // Called only after a successful fetch, so slaveAccounts is set here.
        Log.d("testing", "ParentalControlFragment, init slave no: " + slaveAccounts.size());

        // With no sub accounts or no view, neither adapter nor listener is set and the list keeps
        // whatever it showed before.
        if (slaveAccounts.size() > 0 && view != null) {
            subAccountListview.setAdapter(new SlaveAccountItemAdapter(this, slaveAccounts));

            // tapping a slave loads its card balance into the clicked row
            subAccountListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, final View view, int position, long id) {
                    Log.d("testing", "SlaveAccountItemAdapter, onItemClick " + position);
                    // The position is checked against the list size before indexing into
                    // slaveAccounts.
                    if (position < slaveAccounts.size()) {
                        loadCardBalance(view, slaveAccounts.get(position).getType(),
                                CommonUtilities.rsaEncryptDataWithTimestamp("PC", slaveAccounts.get(position).getUserId(),
                                        slaveAccounts.get(position).getMaskedPan()));
                    }
                }
            });
        }
    }

    private void showCardBalance(View view, float balanceValue) {
        // Swaps the row's "press to view" hint for its balance block before filling in the amount.
        view.findViewById(R.id.textview_press_to_view_balance).setVisibility(View.GONE);
        view.findViewById(R.id.linearlayout_balance).setVisibility(View.VISIBLE);

        TextView textBalance = (TextView) view.findViewById(R.id.textview_balance);
        if (textBalance != null) {
            // Locale.US fixes the separators whatever the device locale; with two fraction digits,
            // 1234.5 becomes "1,234.50" and 3 becomes "3.00", each prefixed by the default
            // currency string.
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            textBalance.setText(getString(R.string.default_currency_rs) + df.format(balanceValue));
        }
    }

    /**
     * The progress dialog is dismissed before the result is examined; a null result shows nothing
     * further and leaves the list empty.
     */
    private void getSlaveList(final View view) {
        new GetSlaveListTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            protected void onPostExecute(GetAccountRelationshipResultV2 result) {
                super.onPostExecute(result);
                dismissProgressDialog();

                if (result != null) {
                    try {
                        String errMsgTab = null;
                        String errMsg = null;

                        // Locale.CHINESE.toString() is "zh", so any default locale such as zh_TW
                        // or zh_CN takes the Chinese server message and every other locale the
                        // English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errMsg = result.getChiMsg();
                        } else {
                            errMsg = result.getEngMsg();
                        }
                        String serverMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                Log.d("testing", "ParentalControlFragment, getSlave record SUCCESS");
                                // A SUCCESS with a null or empty list leaves the list view visible
                                // but with no new content.
                                if (result.getSlaveAccounts() != null && result.getSlaveAccounts().size() > 0) {
                                    slaveAccounts = result.getSlaveAccounts();
                                    // Filtering happens before display, so the size is checked
                                    // again afterwards.
                                    validateSlaveList(slaveAccounts);               // removes slaves with missing icons
                                    if (result.getSlaveAccounts().size() > 0) {
                                        initSlaveListLayout(view);
                                    }
                                }
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                    }
                                });
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                    }
                                });
                                break;
                            // unknown codes fall back to the default message; known error codes show the server message as is
                            default:
                                if (errMsg == null || errMsg.equals("")) {
                                    errMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case INPUT_VALUE_NOT_COMPLETED:
                                android.util.Log.e("testing", "callAccountRelationApi fail");

                                // The user sees errMsg, while errMsgTab carries the server's
                                // internal message as extra detail.
                                errMsgTab = "callAccountRelationApi fail\n" +
                                        "server msg= " + serverMsg;
                                showErrorDialog(errMsg, errMsgTab, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                    }
                                });
                                break;
                            case NO_INTERNET:
                                android.util.Log.e("testing", "callAccountRelationApi API, no internet");
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                    }
                                });
                                break;
                        }

                    } catch (NullPointerException e) {
                        android.util.Log.e("testing", "GetSlaveListTask, catch NullPointerException");
                        String errMsgTab = "GetSlaveListTask, nullPointerException";
                        showErrorDialog(R.string.dialog_error_general_app_error, errMsgTab, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                            }
                        });
                    }
                }

            }
        }.execute();
    }

    /**
     * Converts each icon code, stores the result back, and drops a sub account when any of its
     * four icon images cannot be found by name. Removing shifts the next element into index i, so
     * i is stepped back: for [A, B, C] with B failing at i = 1, the list becomes [A, C], i returns
     * to 0, and the loop's increment then checks C at index 1.
     */
    private void validateSlaveList(List<SlaveAccount> slaveAccounts) {
        for (int i = 0; i < slaveAccounts.size(); i++) {
            slaveAccounts.get(i).setIcon(ParentalControlUtilities.getColorAndThemeFromCode(slaveAccounts.get(i).getIcon()));
            // The pay, history and setting image names are built from the colour derived from the
            // converted icon, as "icon_account_<colour>_pay" and so on.
            Integer payIcon = CommonUtilities.getImageByName("icon_account_" + ParentalControlUtilities.getColorFormIcon(slaveAccounts.get(i).getIcon()) + "_pay");
            Integer historyIcon = CommonUtilities.getImageByName("icon_account_" + ParentalControlUtilities.getColorFormIcon(slaveAccounts.get(i).getIcon()) + "_history");
            Integer settingIcon = CommonUtilities.getImageByName("icon_account_" + ParentalControlUtilities.getColorFormIcon(slaveAccounts.get(i).getIcon()) + "_setting");

            // The main icon name uses the converted icon value directly.
            Integer iconId = CommonUtilities.getImageByName("icon_account_" + slaveAccounts.get(i).getIcon());
            if (payIcon == null || historyIcon == null || settingIcon == null || iconId == null) {
                slaveAccounts.remove(i);
                i--;
            }
        }
    }

    private void loadCardBalance(final View sourceView, final String type, String encryptedCardInfo) {
        // Connectivity is checked before any task starts; without a network, only the error dialog
        // below appears.
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            // The stored account id of this user is passed as the master id, together with the
            // tapped sub account's type and encrypted card info.
            new CardBalanceTask(ParentalCtrlInfoRetriever.getInstance().getAccountId(), type, encryptedCardInfo) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardBalanceResult cardBalanceResult) {
                    super.onPostExecute(cardBalanceResult);
                    // Besides null dereferences, IllegalStateException is caught, which getString
                    // raises when the fragment is no longer attached.
                    try {
                        if (cardBalanceResult != null) {
                            String errMsgTab = null;
                            String errMsg = null;

                            // The same language choice as in getSlaveList: any locale starting
                            // with "zh" takes the Chinese message.
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                errMsg = cardBalanceResult.getChiMsg();
                            } else {
                                errMsg = cardBalanceResult.getEngMsg();
                            }
                            String serverMsg = cardBalanceResult.getInternalMsg();

                            switch (cardBalanceResult.getResultCode()) {
                                case SUCCESS:
                                    if (cardBalanceResult.getAccountBalances() != null) {
                                        // Only the first balance entry is read, and only its
                                        // amount is shown.
                                        float balance = cardBalanceResult.getAccountBalances().get(0).getAccountBalanceAmount();
                                        String currency = cardBalanceResult.getAccountBalances().get(0).getAccountBalanceCurrency();
                                        float maxLimit = cardBalanceResult.getAccountBalances().get(0).getAccountBalanceMaxLimit();

                                        // sourceView is the tapped row captured in onItemClick.
                                        showCardBalance(sourceView, balance);

                                    } else {
                                        Log.e("testing", "Call CardBalance API fail");

                                        errMsgTab = "Call CardBalance API fail, value format error";
                                        showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, errMsgTab, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getActivity().onBackPressed();
                                            }
                                        });
                                    }
                                    break;
                                case CONNECTION_TIMEOUT:
                                    errMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                    showErrorDialog(errMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                                case SOCKET_TIMEOUT:
                                    errMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                    showErrorDialog(errMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                                // unknown codes fall back to the default message; known error codes show the server message as is
                                default:
                                    if (errMsg == null || errMsg.equals("")) {
                                        errMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                case BAD_REQUEST:
                                case PROFILE_NOT_FOUND_IMSI:
                                case PROFILE_NOT_MATCH_MASKEDPAN:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case NOT_FOUND:
                                case PSG_NO_RESPONSE:
                                case REJECTED_BY_FD:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                    Log.e("testing", "Call CardBalance API fail");

                                    errMsgTab = "Call CardBalance API fail" + "\n" + "server msg= " + serverMsg;
                                    showErrorDialog(errMsg, errMsgTab, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                            }
                        } else {
                            Log.e("testing", "cardBalanceEnquiry return null");

                            String errMsgTab = "Call CardBalance API fail";
                            showErrorDialog(R.string.dialog_error_general_api_default_error, errMsgTab, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                }
                            });
                        }

                    } catch (NullPointerException | IllegalStateException e) {
                        Log.d("testing", "CardBalanceTask, onPostExecute, catch");
                        // Unlike the other error dialogs here, this one gets no click listener, so
                        // clicking it does not trigger back navigation.
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                    }

                    // Dismissed after the try block so that the progress dialog also closes when
                    // an exception was caught.
                    dismissProgressDialog();
                }
            }.execute();

        } else {
            // No task is started here, so no progress dialog needs dismissing.
            Log.e("testing", "loadCardBalance, no internet");
            String errMsgTab = "loadCardBalance, no internet";
            showErrorDialog(R.string.dialog_error_not_connected, errMsgTab, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }
}
