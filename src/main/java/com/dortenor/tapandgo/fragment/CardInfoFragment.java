/*
 * Shows the card details for the current card mode and lets the user reveal virtual card data,
 * toggle e-commerce, upgrade the account, add a card or open parental control. onCreate injects
 * dependencies and connects to the secure element. serviceConnected then starts a card-info task
 * whose result, cardInfoObj, drives initUI and loadCardInfo. The balance is fetched over the
 * network, and only when it succeeds does loadMobileNumber fetch the mobile number, e-commerce
 * flags, account type and parental-control state. Launched activities (PIN check, e-commerce
 * change, document scan, KYC resubmission) report back through onActivityResult, and the flags
 * returnFromPinCheck, isPaused and isErrorOccured decide in onResume whether the screen reloads.
 */
package com.dortenor.tapandgo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.PINValidationControllerActivity;
import com.dortenor.tapandgo.activity.ReadyToScanDocumentForActivationActivity;
import com.dortenor.tapandgo.activity.SettingsECommerceModificationActivity;
import com.dortenor.tapandgo.activity.camera.UpdateKycImageCameraActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.ParentalControlFragment;
import com.dortenor.tapandgo.activity.startpage.StartPageActivity;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.fragment.manager.CardInfoFragmentManager;
import com.dortenor.tapandgo.module.CardInfoFragmentModule;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.MPPCardData;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class CardInfoFragment extends AbstractMPPFragment {

    /**
     * These fields are assigned by the view injector from the IDs in their annotations and are
     * null again after its reset. The show methods that test their views for null rely on that.
     */
    @InjectView(R.id.card_info_balance_linealayout)
    LinearLayout linearLayoutBalance;
    @InjectView(R.id.card_info_balance_limit_linealayout)
    LinearLayout linearLayoutBalanceLimit;
    @InjectView(R.id.card_info_mobile_number_linealayout)
    LinearLayout linearLayoutMobileNumber;
    @InjectView(R.id.card_info_balance)
    TextView textViewBalance;
    @InjectView(R.id.card_info_balance_limit)
    TextView textViewBalanceLimit;
    @InjectView(R.id.card_info_mobile_number)
    TextView textViewMobileNumber;
    @InjectView(R.id.scroll_view_virtual_card)
    LinearLayout virtualCardLayout;
    @InjectView(R.id.scroll_view_plastic_card)
    LinearLayout plasticCardLayout;
    @InjectView(R.id.linear_layout_add_virtual_card)
    LinearLayout addVirtualCardLayout;
    @InjectView(R.id.linear_layout_add_plastic_card)
    LinearLayout addPlasticCardLayout;
    @InjectView(R.id.card_info_show_details)
    CustomButton buttonShowDetails;
    @InjectView(R.id.card_info_hide_details)
    CustomButton buttonHideDetails;
    @InjectView(R.id.card_info_upgrade_to_classic)
    CustomButton buttonUpgradeToClassic;
    @InjectView(R.id.card_info_upgrade_to_starter)
    CustomButton buttonUpgradeToStarter;
    @InjectView(R.id.card_info_upgrade_to_starter_hint)
    TextView textviewUpgradeToStarter;
    @InjectView(R.id.card_info_virtual_card_number)
    TextView textViewVirtualCardNumber;
    @InjectView(R.id.card_info_plastic_card_number)
    TextView textViewPlasticCardNumber;
    @InjectView(R.id.card_info_expiry_date)
    TextView textViewExpiryDate;
    @InjectView(R.id.card_info_cvc2)
    TextView textViewCvc2;
    @InjectView(R.id.switch_always_on)
    Switch eCommerceEnableSwitch;
    @InjectView(R.id.textView_setting_ecommerce_master_disable)
    TextView masterDisabledContent;
    @InjectView(R.id.textView_setting_ecommerce_setting_hint)
    TextView hintContent;
    @InjectView(R.id.linear_layout_parental_control)
    LinearLayout parentalControlLinearlayout;
    @InjectView(R.id.button_parental_control)
    CustomButton parentalControlButton;

    /**
     * Set by the PIN, e-commerce and add-plastic-card results in onActivityResult. Because that
     * callback runs before the onResume that follows the returned activity, this flag stops that
     * one resume from reloading. onResume clears it.
     */
    private boolean returnFromPinCheck = false;
    /**
     * Set in onPause and cleared at the end of onResume, so only a resume that follows a pause can
     * reload the screen.
     */
    private boolean isPaused = false;
    /**
     * Set on error paths. Nothing in this class clears it, so once any error has been recorded,
     * onResume never reloads the screen again.
     */
    private boolean isErrorOccured = false;

    /**
     * Extra key that carries the switch state the user chose to the e-commerce modification
     * activity.
     */
    private final String IS_ECOMMERCE_ALERT_ON = "IS_ECOMMERCE_ALERT_ON";
    /**
     * The request codes 4002 to 4006 are all distinct, which is what lets onActivityResult tell
     * which launched activity returned.
     */
    private final int SETTING_ECOMMERCE_GO_TO_MODIFY_REQ_CODE = 4003;
    private final int KYC_RESUBMISSION_REQ_CODE = 4005;
    private final int READY_TO_SCAN_FOR_ACTIVATE_REQ_CODE = 4006;

    /**
     * Filled in onCreate through the generated inject adapter. Every network query and
     * secure-element query in this class goes through this manager.
     */
    @Inject
    CardInfoFragmentManager manager;

    /**
     * Receives the MPP application in serviceConnected, before any card-info task is started.
     */
    @Inject
    MPPControllerImpl mppController;

    /**
     * Result of the first successful card-info fetch. It stays null until then, and onResume skips
     * its reload while it is null.
     */
    CardInfo cardInfoObj;

    @Override
    public View setDialogViewContent(int dialogIndex) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dependency Injection
        ObjectGraph.create(new CardInfoFragmentModule(thisContext)).inject(this);

        Log.d("CardInfoFragment", "OnCrete");

        // set ActionBar Title
        setActionBarTitle(getString(R.string.card_info_title));

        // The progress dialog opened here is dismissed in serviceConnected, right after the
        // card-info task is started rather than when that task finishes.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        // Connects asynchronously, and the result arrives in serviceConnected. Injection above
        // must already have run, because that callback uses mppController and manager.
        connectToSE();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("CardInfoFragment", "OnCreateView");
        // Inflates without attaching to the container and leaves attaching to the fragment
        // machinery.
        return inflater.inflate(R.layout.activity_card_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("CardInfoFragment", "OnViewCreated");
    }

    private void initUI() {

        // Trace of each mode: PLASTIC_CARD shows the plastic section, hides addVirtualCardLayout
        // and still attaches that layout's listener. VIRTUAL_CARD does the mirror image with the
        // virtual section and addPlasticCardLayout. VIRTUAL_PLASTIC_CARD shows both sections and
        // touches neither add row. Any other mode sets up no card section. Because onResume calls
        // initUI again, every listener here is replaced rather than added a second time.
        switch (cardMode) {
            case PLASTIC_CARD:
                plasticCardLayout.setVisibility(View.VISIBLE);
                initPlasticCardLayout();
                addVirtualCardLayout.setVisibility(View.GONE);
                initAddVirtualCardButton();
                break;
            case VIRTUAL_CARD:
                virtualCardLayout.setVisibility(View.VISIBLE);
                initVirtualCardLayout();
                addPlasticCardLayout.setVisibility(View.GONE);
                initAddPlasticCardButton();
                break;
            case VIRTUAL_PLASTIC_CARD:// show both
                virtualCardLayout.setVisibility(View.VISIBLE);
                initVirtualCardLayout();
                plasticCardLayout.setVisibility(View.VISIBLE);
                initPlasticCardLayout();
                break;
            default:
                break;
        }

        // Fires for user taps and also for setChecked calls that change the state.
        // isPreferenceChanged keeps a programmatic return to the confirmed value from opening the
        // modify page again.
        eCommerceEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The network is checked before the preference. While offline, any change,
                // including one made by setChecked, shows the not-connected dialog, and dismissing
                // it goes back.
                if (CommonUtilities.isConnectedToNetwork(thisContext)) {
                    if (isPreferenceChanged()) {
                        Intent goToModifyPage = new Intent(thisContext, SettingsECommerceModificationActivity.class);
                        goToModifyPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Passes the newly chosen state. The result comes back under
                        // SETTING_ECOMMERCE_GO_TO_MODIFY_REQ_CODE, where it is either confirmed
                        // into isECommerceEnabled or rolled back on the switch.
                        goToModifyPage.putExtra(IS_ECOMMERCE_ALERT_ON, eCommerceEnableSwitch.isChecked());
                        startActivityForResult(goToModifyPage, SETTING_ECOMMERCE_GO_TO_MODIFY_REQ_CODE);
                    }

                } else {

                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The error flag is set before going back, so a later onResume does
                            // not reload.
                            isErrorOccured = true;
                            getActivity().onBackPressed();
                        }
                    });
                }
            }
        });

        buttonUpgradeToClassic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsgCardUpgradeToClassic();
            }
        });

        buttonUpgradeToStarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToReadyToScanPage();
            }
        });

        parentalControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens parental control in content_frame and adds it to the back stack, so back
                // returns to this screen. The string resource ID is used as the FRAGMENT_INDEX
                // argument and, as a decimal string, as both the tag and the back-stack name.
                ParentalControlFragment parentalControlFragment = new ParentalControlFragment();
                Bundle parentalControlBundle = new Bundle();
                parentalControlBundle.putInt("FRAGMENT_INDEX", R.string.activity_main_drawer_item_parental_control);
                parentalControlFragment.setArguments(parentalControlBundle);

                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, parentalControlFragment, Integer.toString(R.string.activity_main_drawer_item_parental_control))
                        .addToBackStack(Integer.toString(R.string.activity_main_drawer_item_parental_control))
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .commit();
            }
        });
    }

    /**
     * The plastic section gets no listeners here. Its card number is filled by
     * loadPlasticCardInfo.
     */
    private void initPlasticCardLayout(){
    }

    private void initVirtualCardLayout() {
        // Showing details needs PIN validation first. The details are loaded only after RESULT_OK
        // for PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE.
        buttonShowDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPINValidate();
            }
        });

        // Hiding reads nothing from the secure element. It only redraws the masked PAN already
        // held in cardInfoObj.
        buttonHideDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaskVirtualCardInfo(cardInfoObj.getMaskedPan());
            }
        });
    }

    private void initAddPlasticCardButton() {

        // Adding a plastic card starts with a PIN check, and the restart happens in
        // onActivityResult on RESULT_OK.
        addPlasticCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPcPinCheck();
            }
        });
    }

    private void restartAndAddPlasticCard() {
        // Relaunches StartPageActivity as a new task with the old task cleared, passing a boolean
        // extra that asks the start page to add a plastic card. It then finishes the hosting
        // activity.
        Intent intent = new Intent(getActivity().getApplicationContext(), StartPageActivity.class);
        intent.putExtra("START_PAGE_ADD_PLASTIC_CARD_INTENT_KEY", true);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        getActivity().finish();
    }

    private void restartAndAddVirtualCard() {
        // Same restart as restartAndAddPlasticCard, but the extra asks the start page to add a
        // virtual card.
        Intent intent = new Intent(getActivity().getApplicationContext(), StartPageActivity.class);
        intent.putExtra("START_PAGE_ADD_VIRTUAL_CARD_INTENT_KEY", true);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        getActivity().finish();
    }

    private void initAddVirtualCardButton() {
        addVirtualCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only when every SIM check passes is the manager's user-selected PC-mode flag
                // reset, before restarting into the add-virtual-card flow. Otherwise an error
                // dialog appears and nothing else happens.
                if (isValidSimInserted()) {
                    manager.resetUserSelectedPCModeFlag();
                    restartAndAddVirtualCard();
                } else {
                    showErrorDialog(R.string.card_info_add_vc_sim_not_valid, null);
                }
            }
        });
    }

    private boolean isValidSimInserted() {

        // Without READ_PHONE_STATE the check fails at once. The permission is not requested, and
        // no SIM query is made.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return false;

        boolean isSimExists = CommonUtilities.isSIMExists(getActivity());
        boolean isCHSim = manager.isCHSim();
        boolean isAIOSim = manager.isAllInOneSim();
        boolean isWhiteList = isDeviceInWhiteList();

        Log.v("testing", "is Sim exists: " + isSimExists);
        Log.v("testing", "is C/H Sim: " + isCHSim);
        Log.v("testing", "is All In One Sim: " + isAIOSim);

        // All four conditions must hold. Each one, including the whitelist lookup, is computed
        // before the return, even when an earlier one has already failed.
        return isSimExists && isCHSim && isAIOSim && isWhiteList;
    }

    private Boolean isDeviceInWhiteList() {
        // When the whitelist is disabled, every device passes.
        if (manager.isWhiteListEnabled()) {
            // retrieve White list for the specific phone brand
            String currentPhoneBrand = Build.BRAND;
            // Entries are fetched for the brand in Build.BRAND. Each entry is compared
            // case-insensitively with the brand wildcard, the model wildcard and the full device
            // string, and the first match passes. An empty list fails.
            List<String> tempDeviceWhiteList = manager.retrieveDeviceWhiteList(currentPhoneBrand);

            // White list Check
            String fullDeviceInfoString = manager.getDeviceInfo();
            String fullDeviceInfoBrandWildcardString = manager.getDeviceInfoBrandWildcardString();
            String fullDeviceInfoModelWildcardString = manager.getDeviceInfoModelWildcardString();

            for (String deviceString :
                    tempDeviceWhiteList) {
                if (deviceString.equalsIgnoreCase(fullDeviceInfoBrandWildcardString)
                        || deviceString.equalsIgnoreCase(fullDeviceInfoModelWildcardString)
                        || deviceString.equalsIgnoreCase(fullDeviceInfoString)) {
                    Log.d("testing", "isDeviceInWhiteList, true");
                    return true;
                }
            }

            Log.d("testing", "isDeviceInWhiteList, false");
            return false;
        } else {
            return true;
        }
    }

    private void showCardBalance(float balance, float balanceLimit) {
        // Both views must still be bound, or nothing is shown. The format uses Locale.US with
        // exactly two fraction digits and default grouping, so 1234.5 shows as 1,234.50 and 0 as
        // 0.00 whatever the device language.
        if (textViewBalance != null &&
                textViewBalanceLimit != null) {
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            decimalFormat.setMaximumFractionDigits(2);
            decimalFormat.setMinimumFractionDigits(2);
            textViewBalance.setText(decimalFormat.format(balance));
            textViewBalanceLimit.setText(decimalFormat.format(balanceLimit));
        }
    }

    private void showMsisdn(String msisdn) {
        // Modify the format of msisdn for display purpose
        String modifiedMsisdn;
        // Groups by length only. A 13-character value such as 8521234567890 becomes 85 212 3456
        // 7890, 11 characters such as 12345678901 become 123 4567 8901, and 8 characters such as
        // 12345678 become 1234 5678. Any other length is shown unchanged. A null msisdn would
        // throw, so the caller checks it first.
        if (msisdn.length() == 13) {
            // format = xx xxx xxxx xxxx
            modifiedMsisdn = msisdn.substring(0, 2) + " " +
                    msisdn.substring(2, 5) + " " +
                    msisdn.substring(5, 9) + " " +
                    msisdn.substring(9, msisdn.length());
        } else if (msisdn.length() == 11) {
            // format = xxx xxxx xxxx
            modifiedMsisdn = msisdn.substring(0, 3) + " " +
                    msisdn.substring(3, 7) + " " +
                    msisdn.substring(7, msisdn.length());
        } else if (msisdn.length() == 8) {
            // format = xxxx xxxx
            modifiedMsisdn = msisdn.substring(0, 4) + " " +
                    msisdn.substring(4, msisdn.length());
        } else {
            modifiedMsisdn = msisdn;
        }
        textViewMobileNumber.setText(modifiedMsisdn);
    }

    private void showPlasticCardInfo(String fullCardNumber) {

        // Skips silently when the view is unbound or the PAN is null. Grouping the digits is left
        // to CommonUtilities.formatMppPan.
        if (textViewPlasticCardNumber != null &&
                fullCardNumber != null) {
            textViewPlasticCardNumber.setText(CommonUtilities.formatMppPan(fullCardNumber));
        }
    }

    @Override
    public void serviceConnected(SEService seService) {

        // Runs when the secure element service connects. The superclass records the service, the
        // controller gets the MPP application, and only then does the card-info task start, since
        // that task uses the controller.
        Log.d("CardInfoFragment", "service connected");
        super.serviceConnected(seService);
        mppController.setMPPApplication(getMPPApplication());

        getCardInfoForApiCall();
        dismissProgressDialog();
    }

    private void getCardInfoForApiCall() {

        // On success, cardInfoObj is stored before initUI and loadCardInfo, because both read it.
        // On failure, the error flag is set before the dialog appears, and dismissing the dialog
        // goes back.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo result) {
                cardInfoObj = result;

                initUI();
                loadCardInfo();
            }

            @Override
            public void getCardInfoFail(String dialogMessage) {
                isErrorOccured = true;

                showErrorDialog(dialogMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }.execute();
    }

    private void loadCardInfo() {


        // The virtual part shows the masked PAN and loads the balance. The plastic part fetches
        // the plastic number and loads the balance only when there is no virtual card, so the
        // balance loads exactly once. For example, VIRTUAL_PLASTIC_CARD shows the masked virtual
        // PAN, loads the balance once and fetches plastic info. Any other mode loads nothing.
        if (cardMode == CardMode.VIRTUAL_CARD || cardMode == CardMode.VIRTUAL_PLASTIC_CARD) {
            showMaskVirtualCardInfo(cardInfoObj.getMaskedPan());
            loadCardBalance(cardInfoObj);
        }
        if (cardMode == CardMode.PLASTIC_CARD || cardMode == CardMode.VIRTUAL_PLASTIC_CARD) {
            loadPlasticCardInfo();

            if (cardMode == CardMode.PLASTIC_CARD) {
                loadCardBalance(cardInfoObj);
            }
        }
    }

    private void loadPlasticCardInfo() {
        // A second card-info fetch, pinned to PLASTIC_CARD whatever cardMode is, supplies the
        // masked PAN shown in the plastic section.
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo result) {
                showPlasticCardInfo(result.getMaskedPan());
            }

            @Override
            public void getCardInfoFail(String dialogMessage) {
                isErrorOccured = true;

                showErrorDialog(dialogMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }.execute();
    }

    private void loadDetailedVirtualCardInfo() {
        // Reached only after a successful PIN check. Full PAN, expiry and CVC are read from the
        // secure element on a background thread. A null result shows the MPP error dialog and goes
        // back on dismiss, and the progress dialog closes in both cases.
        AsyncTask<Void, Void, MPPCardData> showCardInfoTask = new AsyncTask<Void, Void, MPPCardData>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            protected MPPCardData doInBackground(Void... params) {
                MPPCardData cardData = manager.cardInfoQuery(mppController);
                Log.d("testing", "CardInfoFragment, showCardInfoTask, load cardData");
                return cardData;
            }

            @Override
            protected void onPostExecute(MPPCardData result) {
                super.onPostExecute(result);

                if (result != null) {
                    showFullVirtualCardInfo(result.getFullPAN(), result.getExpiryDate(), result.getCvc());
                } else {
                    isErrorOccured = true;

                    showErrorDialog(R.string.dialog_error_general_se_error_mpp, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().onBackPressed();
                        }
                    });
                }

                dismissProgressDialog();
            }
        };
        showCardInfoTask.execute();
    }

    private void showFullVirtualCardInfo(String fullCardNumber, String expireDate, String cvc2) {
        if (textViewVirtualCardNumber != null &&
                textViewExpiryDate != null &&
                textViewCvc2 != null) {

            // Each value must be non-null and made only of digits, at least one. Anything else, an
            // empty string included, is treated as an MPP error, and none of the details are
            // shown.
            if (fullCardNumber == null ||
                    !fullCardNumber.matches("[0-9]+")
                    || expireDate == null ||
                    !expireDate.matches("[0-9]+") ||
                    cvc2 == null ||
                    !cvc2.matches("[0-9]+")) {

                isErrorOccured = true;

                showErrorDialog(R.string.dialog_error_general_se_error_mpp, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
                return;
            }

            textViewVirtualCardNumber.setText(CommonUtilities.formatMppPan(fullCardNumber));

            // Swaps the buttons so that the user can hide the details again.
            buttonHideDetails.setVisibility(View.VISIBLE);
            buttonShowDetails.setVisibility(View.GONE);

            // Shows characters 2 to 3 and then 0 to 1 of the expiry, so 2607 becomes 07 / 26. The
            // value needs at least four digits.
            textViewExpiryDate.setText(String.format("%s / %s",
                    expireDate.substring(2, 4),
                    expireDate.substring(0, 2)));

            textViewCvc2.setText(cvc2);
        }
    }

    private void showMaskVirtualCardInfo(String maskedPan) {
        if (textViewVirtualCardNumber != null &&
                textViewExpiryDate != null &&
                textViewCvc2 != null) {

            textViewVirtualCardNumber.setText(CommonUtilities.formatMppPan(maskedPan));

            // The hidden placeholder goes through the same character swap as a real expiry, so
            // this resource string needs at least four characters.
            String hiddenText = getString(R.string.card_info_hidden_expire_date);
            textViewExpiryDate.setText(String.format("%s / %s",
                    hiddenText.substring(2, 4),
                    hiddenText.substring(0, 2)));

            textViewCvc2.setText(getString(R.string.card_info_hidden_cvc));

            buttonHideDetails.setVisibility(View.GONE);
            buttonShowDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * goToPINValidate and addPcPinCheck launch the same PIN_VALIDATE step. Only these request
     * codes tell their results apart in onActivityResult.
     */
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 4002;

    private void goToPINValidate() {
        Log.d("testing", "CardInfoFragment, goToPINValidate");

        // go to activity to validate PIN
        Intent intent = new Intent(getActivity(), PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_VALIDATE);
        startActivityForResult(intent, PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
    }

    private static final int ADD_PC_PIN_VALIDATION_REQ_CODE = 4004;

    /**
     * Same PIN activity as goToPINValidate, but RESULT_OK restarts into the add-plastic-card flow
     * instead of revealing card details.
     */
    private void addPcPinCheck() {
        Log.d("testing", "CardInfoFragment, goToPINValidate");

        // go to activity to validate PIN
        Intent intent = new Intent(getActivity(), PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_VALIDATE);
        startActivityForResult(intent, ADD_PC_PIN_VALIDATION_REQ_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("testing", "CardInfoFragment, onActivityResult");

        // The PIN, e-commerce and add-card results set returnFromPinCheck so the following resume
        // does not reload. The KYC and scan results do not set it, so the screen can reload after
        // those.
        switch (requestCode) {
            case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                Log.d("testing", "CardInfoFragment, onActivityResult, returnFromPinCheck");
                returnFromPinCheck = true;
                // Only RESULT_OK loads the details. Any other result leaves the masked view in
                // place.
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("testing", "CardInfoFragment, onActivityResult, PIN validate success");
                    loadDetailedVirtualCardInfo();
                } else {
                    Log.d("testing", "CardInfoFragment, onActivityResult, PIN validate fail");
                    //no action
                }
                break;

            case SETTING_ECOMMERCE_GO_TO_MODIFY_REQ_CODE:
                Log.d("testing", "CardInfoFragment, onActivityResult, returnFromPinCheck");
                returnFromPinCheck = true;
                // A confirmed change copies the switch state into isECommerceEnabled. Otherwise
                // the switch is set back to the last confirmed value, a step skipped while no
                // value is known yet.
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("testing", "CardInfoFragment, onActivityResult, PIN validate success");
                    Log.d("testing", "CardInfoFragment, onActivityResult, Ecommerce preference change success");
                    isECommerceEnabled = eCommerceEnableSwitch.isChecked();
                } else {
                    Log.d("testing", "CardInfoFragment, onActivityResult, PIN validate fail");
                    // restore the switch to the last confirmed value
                    if (isECommerceEnabled != null) {
                        // This setChecked fires the switch listener again. Because the state now
                        // matches isECommerceEnabled, no second modify page opens while online.
                        eCommerceEnableSwitch.setChecked(isECommerceEnabled);
                    }
                }
                break;

            case ADD_PC_PIN_VALIDATION_REQ_CODE:
                returnFromPinCheck = true;
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("testing", "CardInfoFragment, onActivityResult, PIN validate success");
                    Log.d("testing", "CardInfoFragment, onActivityResult, restart activity for adding pc");
                    restartAndAddPlasticCard();
                } else {
                    Log.d("testing", "CardInfoFragment, onActivityResult, PIN validate fail");
                    //no action
                }
                break;
            case KYC_RESUBMISSION_REQ_CODE:
                // The completion notice reuses the error dialog helper with no click action.
                if (resultCode == Activity.RESULT_OK)
                    showErrorDialog(R.string.card_info_resubmission_complete, null);
                break;

            case READY_TO_SCAN_FOR_ACTIVATE_REQ_CODE:
                // A successful scan leads into the KYC image resubmission, whose result comes back
                // under KYC_RESUBMISSION_REQ_CODE.
                if (resultCode == Activity.RESULT_OK)
                    goToRessubmission();
                break;
        }

    }

    @Override
    public void onResume() {
        Log.d("testing", "CardInfoFragment, onResume");
        super.onResume();

        // A reload happens only when all of these hold: a pause came first, no activity result set
        // returnFromPinCheck, no error was recorded, and card info exists. For example, the first
        // resume after onCreate has isPaused false and does not reload, while coming back from the
        // background later does.
        if (!isPaused || returnFromPinCheck || isErrorOccured || cardInfoObj == null) {
        } else {
            // reset UI
            Log.d("testing", "CardInfoFragment, onResume, reload cardInfo");
            // Rebuilding the UI also resets the virtual card to its masked state, so any revealed
            // details are hidden again after a pause.
            initUI();

            if (cardMode == CardMode.VIRTUAL_CARD || cardMode == CardMode.VIRTUAL_PLASTIC_CARD) {
                showMaskVirtualCardInfo(cardInfoObj.getMaskedPan());
            }
            if (cardMode == CardMode.PLASTIC_CARD || cardMode == CardMode.VIRTUAL_PLASTIC_CARD) {
                loadPlasticCardInfo();
            }

            // Unlike loadCardInfo, this loads the balance for every mode, including a mode with no
            // card section.
            loadCardBalance(cardInfoObj);
        }

        // Both flags are cleared on every resume, so one PIN return suppresses exactly one reload.
        isPaused = false;
        returnFromPinCheck = false;
    }

    @Override
    public void onPause() {
        Log.d("testing", "CardInfoFragment, onPause");
        isPaused = true;
        super.onPause();
    }

    private void loadCardBalance(final CardInfo cardInfo) {

        // Offline, the balance, limit and mobile-number rows are hidden and no request is made.
        // Online, they are made visible before the request returns.
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            linearLayoutBalance.setVisibility(View.VISIBLE);
            linearLayoutBalanceLimit.setVisibility(View.VISIBLE);
            linearLayoutMobileNumber.setVisibility(View.VISIBLE);
            new CardBalanceTask(cardInfo) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(final CardBalanceResult result) {
                    super.onPostExecute(result);


                    try {
                        if (result != null) {

                            // get dialog message, different for different display language
                            String errorMessage;
                            // Locale.CHINESE prints as zh, so every Chinese variant such as zh_CN
                            // or zh_TW gets the Chinese message, and every other language gets the
                            // English one.
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                errorMessage = result.getChiMsg();
                            } else {
                                errorMessage = result.getEngMsg();
                            }

                            String serverErrorMessage = result.getInternalMsg();
                            String combineErrorMessage;

                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    // Only the first account entry is shown. Its amount and
                                    // maximum limit feed showCardBalance, and then
                                    // loadMobileNumber starts, so everything that loadMobileNumber
                                    // sets depends on a successful balance call.
                                    if (result.getAccountBalances() != null) {
                                        float balance = result.getAccountBalances().get(0).getAccountBalanceAmount();
                                        String currency = result.getAccountBalances().get(0).getAccountBalanceCurrency();
                                        float maxLimit = result.getAccountBalances().get(0).getAccountBalanceMaxLimit();

                                        showCardBalance(balance, maxLimit);
                                        loadMobileNumber(cardInfo);
                                    } else {
                                        // SUCCESS without balances is reported as an invalid
                                        // result.
                                        combineErrorMessage = "Call CardBalance API fail, value format error";
                                        Log.e("testing", "Call CardBalance API fail");
                                        showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, combineErrorMessage, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                isErrorOccured = true;
                                                getActivity().onBackPressed();
                                            }
                                        });
                                    }
                                    break;

                                // Timeout and no-internet results show fixed messages. In this
                                // method the error flag is set only when the user dismisses the
                                // dialog.
                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            isErrorOccured = true;
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            isErrorOccured = true;
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            isErrorOccured = true;
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                                // The listed codes and any other code show the server message,
                                // or the default text when the server sent none.
                                default:
                                case BAD_REQUEST:
                                case NOT_FOUND:
                                case PSG_NO_RESPONSE:
                                case PROFILE_NOT_FOUND_IMSI:
                                case PROFILE_NOT_MATCH_MASKEDPAN:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case REJECTED_BY_FD:
                                    if (errorMessage == null ||
                                            errorMessage.equals("")) {
                                        errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    combineErrorMessage = "Call CardBalance API fail\n" + "server msg= " + serverErrorMessage;

                                    Log.e("testing", "Call CardBalance API fail");
                                    showErrorDialog(errorMessage, combineErrorMessage, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            isErrorOccured = true;
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                            }
                        } else {
                            Log.e("testing", "cardBalanceEnquiry return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardBalance API fail", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isErrorOccured = true;
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    } catch (NullPointerException | IllegalStateException e) {
                        Log.d("testing", "CardBalanceTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                    }

                    // Runs after both the handled path and the caught path, closing the loading
                    // dialog opened in onPreExecute.
                    dismissProgressDialog();
                }
            }.execute();
        } else {
            Log.e("testing", "loadCardBalance, no internet");
            linearLayoutBalance.setVisibility(View.GONE);
            linearLayoutBalanceLimit.setVisibility(View.GONE);
            linearLayoutMobileNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the balance call off the main thread, using the identity type and the V3 encrypted
     * card info from the CardInfo captured at construction. Callers override onPreExecute and
     * onPostExecute to update the views.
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

    private void loadMobileNumber(final CardInfo cardInfo) {

        // Offline, this only logs. The rows made visible by loadCardBalance stay visible.
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            new CardInfoTask(cardInfo) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(final CardInfoResultV2 result) {
                    super.onPostExecute(result);


                    try {
                        if (result != null) {
                            // get dialog message, different for different display language
                            String errorMessage;
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                errorMessage = result.getChiMsg();
                            } else {
                                errorMessage = result.getEngMsg();
                            }

                            String serverErrorMessage = result.getInternalMsg();
                            String combineErrorMessage;

                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    if (result != null && result.getMsisdn() != null) {

                                        // ENABLE and DISABLED set the confirmed value, and the
                                        // switch follows it. setChecked calls the switch listener
                                        // only when the state changes, and isPreferenceChanged is
                                        // then false.
                                        switch(result.getECommerceFlag()){
                                            case ENABLE:
                                                Log.d("testing", "get ECommerce Flag - Y");
                                                isECommerceEnabled = true;
                                                break;
                                            case DISABLED:
                                                Log.d("testing", "get ECommerce Flag - N");
                                                isECommerceEnabled = false;
                                                break;
                                        }

                                        eCommerceEnableSwitch.setChecked(isECommerceEnabled);
                                    }

                                    if (result != null && result.getMsisdn() != null) {
                                        // SELF_OFF, SELF_ON and MASTER_ON leave the switch usable.
                                        // Only MASTER_OFF disables it and replaces the hint with
                                        // the master-disabled text.
                                        switch(result.getEcommSignal()){
                                            case SELF_OFF:
                                                Log.d("testing", "get ECommerce Signal - 0");
                                                isECommerceSignalMasterEnabled = true;
                                                break;
                                            case SELF_ON:
                                                Log.d("testing", "get ECommerce Signal - 1");
                                                isECommerceSignalMasterEnabled = true;
                                                break;
                                            case MASTER_ON:
                                                Log.d("testing", "get ECommerce Signal - 2");
                                                isECommerceSignalMasterEnabled = true;
                                                break;
                                            case MASTER_OFF:
                                                Log.d("testing", "get ECommerce Signal - 3");
                                                isECommerceSignalMasterEnabled = false;
                                                break;
                                        }

                                        eCommerceEnableSwitch.setEnabled(isECommerceSignalMasterEnabled);

                                        if(!isECommerceSignalMasterEnabled){
                                            hintContent.setVisibility(View.GONE);
                                            masterDisabledContent.setVisibility(View.VISIBLE);
                                        }else{
                                            hintContent.setVisibility(View.VISIBLE);
                                            masterDisabledContent.setVisibility(View.GONE);
                                        }

                                    }

                                    // A missing msisdn is reported as an invalid result, and the
                                    // error flag is set at once. The account-type and
                                    // parental-control steps below still run.
                                    if (result != null && result.getMsisdn() != null) {
                                        showMsisdn(result.getMsisdn());
                                    }
                                    else{
                                        combineErrorMessage = "Call CardInfo API fail, value format error";
                                        Log.e("testing", "Call CardInfo API fail");
                                        isErrorOccured = true;
                                        showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, combineErrorMessage, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getActivity().onBackPressed();
                                            }
                                        });
                                    }

                                    if (result != null && result.getAccountType() != null) {
                                        // CLASSIC changes nothing, and STARTER offers the upgrade
                                        // to classic. Any other account type offers the starter
                                        // upgrade with its hint and hides both add-card rows.
                                        switch (result.getAccountType()) {
                                            case CLASSIC:
                                                break;
                                            case STARTER:
                                                buttonUpgradeToClassic.setVisibility(View.VISIBLE);
                                                break;
                                            default:
                                                buttonUpgradeToStarter.setVisibility(View.VISIBLE);
                                                textviewUpgradeToStarter.setVisibility(View.VISIBLE);
                                                disableAddCard();
                                                break;
                                        }
                                    }

                                    // A FORBIDDEN relation from the shared
                                    // ParentalCtrlInfoRetriever hides parental control. Otherwise
                                    // it is shown for CLASSIC or STARTER accounts whose
                                    // relationship is MASTER, NONE or missing. Other relationships
                                    // and account types leave its visibility unchanged.
                                    if (ParentalCtrlInfoRetriever.getInstance().getAccountRelation() != null &&
                                            ParentalCtrlInfoRetriever.getInstance().getAccountRelation().equals(ParentalCtrlInfoRetriever.AccountRelationship.FORBIDDEN)) {
                                        parentalControlLinearlayout.setVisibility(View.GONE);
                                    } else if (result.getAccountType() != null &&
                                            (result.getAccountType().equals(CardInfoResultV2.AccountType.CLASSIC) || result.getAccountType().equals(CardInfoResultV2.AccountType.STARTER))) {
                                        if (result != null && result.getAccountRelationship() != null) {
                                            switch (result.getAccountRelationship()) {
                                                case MASTER:
                                                    parentalControlLinearlayout.setVisibility(View.VISIBLE);
                                                    break;
                                                case NONE:
                                                    parentalControlLinearlayout.setVisibility(View.VISIBLE);
                                                    break;
                                            }
                                        } else {
                                            parentalControlLinearlayout.setVisibility(View.VISIBLE);
                                        }

                                    }

                                    break;

                                case CONNECTION_TIMEOUT:
                                    // Unlike the balance handler, these error paths set the error
                                    // flag immediately, before the dialog is dismissed.
                                    isErrorOccured = true;
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                                case SOCKET_TIMEOUT:
                                    isErrorOccured = true;
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                                case NO_INTERNET:
                                    isErrorOccured = true;
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    break;
                                default:
                                    // only unlisted result codes fall back to the default message
                                    if (errorMessage == null ||
                                            errorMessage.equals("")) {
                                        errorMessage = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    // fall through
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
                                    // The combined text adds the server's internal message for the
                                    // detail part of the dialog.
                                    combineErrorMessage = "Call CardInfo API fail\n" + "server msg= " + serverErrorMessage;
                                    Log.e("testing", "Call CardInfo API fail");
                                    isErrorOccured = true;
                                    showErrorDialog(errorMessage, combineErrorMessage, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });

                                    break;
                            }
                        } else {
                            Log.e("testing", "CardInfoEnquiry return null");
                            isErrorOccured = true;
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                }
                            });

                        }
                    } catch (NullPointerException | IllegalStateException e) {
                        // Caught failures set the error flag and go back on dismiss, unlike the
                        // catch in the balance handler.
                        Log.e("testing", "CardInfoTask, onPostExecute, catch", e);
                        isErrorOccured = true;
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                            }
                        });
                    }

                    dismissProgressDialog();
                }
            }.execute();
        } else {
            Log.e("testing", "loadMobileNumeber, no internet");
        }
    }

    /**
     * Runs the card-info query off the main thread with the V2 encrypted card info from the
     * CardInfo captured at construction.
     */
    private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        private CardInfo cardInfo;

        CardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    /**
     * Last e-commerce state confirmed by the server or by the modify page. It stays null until
     * loadMobileNumber or a confirmed change sets it.
     */
    private Boolean isECommerceEnabled;
    /**
     * Whether the e-commerce signal allows the switch to be used. Only loadMobileNumber sets it.
     */
    private Boolean isECommerceSignalMasterEnabled;

    /**
     * Reports a change when no confirmed value exists yet, so any toggle before the first load
     * opens the modify page. Otherwise it compares the unboxed confirmed value with the switch.
     */
    private boolean isPreferenceChanged(){
        return isECommerceEnabled == null || isECommerceEnabled != eCommerceEnableSwitch.isChecked();
    }

    private void showMsgCardUpgradeToClassic() {

        // Shown through the error dialog helper with no click action.
        showErrorDialog(R.string.card_info_upgrade_message, null);
    }

    private void showMsgCardUpgradeToStarter() {

        showErrorDialog(R.string.card_info_resubmission,null);
    }

    private void goToReadyToScanPage() {

        // The result returns as READY_TO_SCAN_FOR_ACTIVATE_REQ_CODE, and RESULT_OK continues to
        // the KYC resubmission.
        Intent intent = new Intent(getActivity(), ReadyToScanDocumentForActivationActivity.class);
        startActivityForResult(intent, READY_TO_SCAN_FOR_ACTIVATE_REQ_CODE);
    }

    private void goToRessubmission() {
        // call activity to resubmit the KYC image
        Intent intent = new Intent(getActivity(), UpdateKycImageCameraActivity.class);
        // The identity type, ID and masked PAN all come from cardInfoObj and identify the account
        // to the camera activity.
        intent.putExtra("USER_IDENTITY_TYPE", cardInfoObj.getAPIUserIdentityType());
        intent.putExtra("USER_ID", cardInfoObj.getId());
        intent.putExtra("MASKED_PAN", cardInfoObj.getMaskedPan());
        startActivityForResult(intent, KYC_RESUBMISSION_REQ_CODE);
    }

    /**
     * Called for account types other than CLASSIC and STARTER. It hides both add-card rows
     * whatever the card mode.
     */
    private void disableAddCard() {
        addPlasticCardLayout.setVisibility(View.GONE);
        addVirtualCardLayout.setVisibility(View.GONE);
    }
}
