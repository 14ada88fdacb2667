package com.dortenor.tapandgo.activity.startpage;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.ForceUpdateMsisdnActivity;
import com.dortenor.tapandgo.activity.NFCLocationActivity;
import com.dortenor.tapandgo.activity.cardimageupdater.CardThumbnail;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.PrepareCardFaceResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.card.Tier;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.inject.Inject;

/**
 * Abstract start page flow; subclasses receive each check's outcome through doNextStep, with or
 * without a bundle. Every failure path here shows an error dialog whose button either finishes the
 * activity or calls onBackPressed.
 */
public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface {

    @Inject
    StartPageActivityManager manager;
    @Inject
    MPPControllerImpl mppController;

//    for SE
    private SEEventHandler seEventHandler = null;

    private interface SEEventHandler {
        void onSEConnected();
    }

    /**
     * Returns the MPP card state as an Integer. checkMppBlockState treats null separately from the
     * state codes.
     */
    private class CheckMPPCardStateTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... arg0) {
            return manager.getMPPCardState(mppController);
        }
    }

    /**
     * Sends the RSA-encrypted V2 card info of the given card to the card info query. The result
     * may be null, and callers check for that.
     */
    private class GetCardInfoTask
            extends AsyncTask<Void, Void, CardInfoResultV2> {
        private CardInfo cardInfo;

        public GetCardInfoTask(CardInfo cardInfo)
        {
            this.cardInfo = cardInfo;
        }
        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    /**
     * Reads local card info for the given mode, then queries the card info API with it. A failure
     * to read card info finishes the activity.
     */
    private void prepareCallGetCardInfoApi(CardMode cardMode){
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // call "CardInfoQuery"
                callGetCardInfoApi(cardInfo);
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                showErrorDialog(errorMsg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }.execute();
    }

    private void callGetCardInfoApi(final CardInfo cardInfo){
        // Without a network connection no query is sent. The dialog finishes the activity.
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            new GetCardInfoTask(cardInfo) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(final CardInfoResultV2 res) {
                    super.onPostExecute(res);
                    try {
                        if (res != null) {
                            String msg;
                            // Locale.CHINESE.toString() is "zh", so any locale starting with "zh"
                            // (for example zh_HK or zh_TW) uses the Chinese message. Every other
                            // locale uses the English one.
                            if (Locale.getDefault().toString()
                                    .startsWith(Locale.CHINESE.toString())) {
                                msg = res.getChiMsg();
                            } else {
                                msg = res.getEngMsg();
                            }
                            res.getInternalMsg();
                            Bundle bundle = new Bundle();
                            // Result codes not listed in this switch, whether success or error,
                            // cause no dialog and no next step.
                            switch (res.getResultCode()) {
                                case SUCCESS:
                                    // Save return into parameters
                                    bundle.putBoolean("GET_CARD_INFO_FORCE_UPDATE_MSISDN_KEY", false);
                                    // The PIN-blocked key is set only for identity types "VC" and
                                    // "PC", each read from its own block code. For any other type
                                    // the key is absent from the bundle.
                                    if ("VC"
                                            .equals(cardInfo
                                                    .getAPIUserIdentityType())) {
                                            bundle.putBoolean("GET_CARD_INFO_IS_PIN_BLOCKED_KEY",
                                                    "Q"
                                                            .equals(res
                                                                    .getCardBlockCode())
                                        );
                                    } else if ("PC"
                                            .equals(cardInfo
                                                    .getAPIUserIdentityType())) {
                                        bundle.putBoolean("GET_CARD_INFO_IS_PIN_BLOCKED_KEY",
                                                "Q"
                                                    .equals(res
                                                        .getPcCardBlockCode())
                                        );
                                    }
                                    // The master-blocked flag always comes from getCardBlockCode,
                                    // whatever the identity type.
                                    bundle.putBoolean("GET_CARD_INFO_IS_MASTER_BLOCKED_KEY",
                                            "G"
                                                    .equals(res.getCardBlockCode()));

                                    bundle.putString("GET_CARD_INFO_FROM_API_NATIONALITY_KEY",
                                            res.getNationality());
                                    Log.d("testing", "AbstractStartPageActivity, callGetCardInfoApi, onPostExecute, SUCCESS, res.getAccountId() = " + res.getAccountId());
                                    bundle.putString("GET_CARD_INFO_ACCOUNT_ID_KEY", res.getAccountId());

                                    CardInfoResultV2.AccountType accountType = res.getAccountType();
                                    // A null account type, or one without a case, leaves the tier
                                    // key out of the bundle. The same applies to the relationship
                                    // key below.
                                    if (accountType != null) {
                                        switch (accountType) {
                                            case CLASSIC:
                                                bundle.putSerializable("GET_CARD_INFO_FROM_API_TIER_KEY", Tier.CLASSIC);
                                                break;
                                            case STARTER:
                                                bundle.putSerializable("GET_CARD_INFO_FROM_API_TIER_KEY", Tier.STARTER);
                                                break;
                                            case LITE:
                                                bundle.putSerializable("GET_CARD_INFO_FROM_API_TIER_KEY", Tier.LITE);
                                                break;
                                        }
                                    }

                                    CardInfoResultV2.AccountRelationship accountRelationship = res.getAccountRelationship();
                                    if (accountRelationship != null) {
                                        switch (accountRelationship) {
                                            case MASTER:
                                                bundle.putSerializable("GET_CARD_INFO_ACCOUNT_RELATION_KEY",
                                                        ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
                                                break;
                                            case SLAVE:
                                                bundle.putSerializable("GET_CARD_INFO_ACCOUNT_RELATION_KEY",
                                                        ParentalCtrlInfoRetriever.AccountRelationship.SLAVE);
                                                break;
                                            case NONE:
                                                bundle.putSerializable("GET_CARD_INFO_ACCOUNT_RELATION_KEY",
                                                        ParentalCtrlInfoRetriever.AccountRelationship.NONE);
                                                break;
                                        }
                                    }

                                    // Card face handling runs only for non-virtual modes, and only
                                    // when the query returned a non-blank card face id.
                                    if(cardMode != CardMode.VIRTUAL_CARD) {
                                        String cardImageId = res.getPcCardFaceId();
                                        if(!StringUtilities.isNullOrTrimmedEmpty(cardImageId)) {
                                            String idUsing = PreferenceUtilities.getValueFromPref(thisContext, "CARD_IMAGE_ID_USING");
                                            // An existing preferred image id is kept. The returned
                                            // id is stored only when none is saved yet.
                                            if (StringUtilities.isNullOrTrimmedEmpty(idUsing)) {
                                                // no preferred card image in the app, use the id returned by "CardInfoQuery"
                                                PreferenceUtilities.saveValueToPref(thisContext, "CARD_IMAGE_ID_USING", cardImageId);
                                            }

                                            // The id is added to the shared thumbnail instance,
                                            // and preparation is requested for its full id list,
                                            // not just this id.
                                            CardThumbnail ct = CardThumbnail.getInstance();
                                            ct.addIds(cardImageId);

                                            boolean isPrepareCardImageNeeded = true;
                                            // check whether card image preparation has been done recently
                                            String lastPrepareCardTime = PreferenceUtilities.getValueFromPref(thisContext, "LAST_PREPARE_CARD_TIME");
                                            if (!StringUtilities.isNullOrTrimmedEmpty(lastPrepareCardTime)) {
                                                try {
                                                    long l = Long.parseLong(lastPrepareCardTime);
                                                    long now = new Date().getTime();
                                                    // The window is 5 * 60 * 1000 = 300000 ms (5
                                                    // minutes), inclusive. A stored time later than now
                                                    // gives a negative difference, so preparation is
                                                    // also skipped. An unparsable value is only logged
                                                    // and leaves preparation needed.
                                                    if (now - l <= 5 * 60 * 1000) {
                                                        // already did recently, not needed to do now
                                                        isPrepareCardImageNeeded = false;
                                                    }
                                                } catch (Exception e) {
                                                    Log.e("testing","Fail to compare last card image preparation time with current time");
                                                }
                                            }

                                            if (isPrepareCardImageNeeded) {
                                                // call "prepareCardFace"
                                                prepareCardImages(cardInfo, ct.getThumbnailIds());
                                            }
                                        }
                                    }

                                    // doNextStep runs right after prepareCardImages starts its
                                    // background task, so the next step never waits for the card
                                    // face preparation to finish.
                                    doNextStep(bundle);
                                    break;
                                case PROFILE_NOT_FOUND:
                                case PROFILE_NOT_MATCH:
                                case BAD_REQUEST:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case PSG_NO_RESPONSE:
                                case NO_INTERNET:
                                case CONNECTION_TIMEOUT:
                                case SOCKET_TIMEOUT:
                                case UNEXPECTED_ERROR:
                                case NOT_FOUND:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case REJECTED_BY_FD:
                                    showErrorDialog(msg, "Call CardInfo API fail",
                                            new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            });
                                    break;
                                // Unlike the error codes, this case continues the flow, with the
                                // force-update flag set to true instead of false.
                                case FORCE_UPDATE_MSISDN:
                                    bundle.putBoolean("GET_CARD_INFO_FORCE_UPDATE_MSISDN_KEY", true);
                                    doNextStep(bundle);
                                    break;
                            }
                        } else {
                            Log.e("testing", "CardInfoEnquiry return null");
                            showErrorDialog(
                                    R.string.dialog_error_general_api_default_error,
                                    "Call CardInfo API fail", new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                        }

                    }catch (NullPointerException | IllegalStateException ex){
                        Log.d("testing", "CardInfoTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
            }.execute();

        } else {
            Log.e("testing", "MainFragmentActivity, getCardInfo, no internet");
            // no connection
            showErrorDialog(R.string.dialog_error_not_connected,
                    "MainFragmentActivity, getCardInfo, no internet", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }

    /**
     * The execute parameters are ignored. The payload and id list come only from the constructor.
     */
    public class PrepareCardFaceAsyncTask extends
            AsyncTask<String, Void, PrepareCardFaceResultV2> {
        private String encryptCardInfo;
        private List<String> cardFaceIdList;

        public PrepareCardFaceAsyncTask(String encryptCardInfo, List<String> cardFaceIdList) {
            this.encryptCardInfo = encryptCardInfo;
            this.cardFaceIdList = cardFaceIdList;
        }

        @Override
        protected PrepareCardFaceResultV2 doInBackground(String... params) {
            return manager.callPrepareCardFaceApi(encryptCardInfo, cardFaceIdList);
        }

    }

    private void prepareCardImages(CardInfo cardInfo, List<String> cardFaceIdList) {
        new PrepareCardFaceAsyncTask(cardInfo.getRsaEncryptedCardInfoV2(), cardFaceIdList) {
            @Override
            protected void onPostExecute(PrepareCardFaceResultV2 result) {
                // The timestamp is saved whatever the result, including null or a failed call. Any
                // attempt therefore suppresses another one for the next 5 minutes.
                super.onPostExecute(result);

                // Update last preparation time in pref
                PreferenceUtilities.saveValueToPref(thisContext, "LAST_PREPARE_CARD_TIME", ""+ new Date().getTime());
            }
        }.execute();
    }

    /**
     * Reads plastic card info, then checks its PIN block state. A blocked or unblocked result
     * reports the flag through doNextStep, and a check failure ends in an error dialog.
     */
    private void checkPlasticCardBlocked() {
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                new CheckPcPinBlockAsyncTask(AbstractStartPageActivity.this.manager, cardInfo.getRsaEncryptedCardInfoV2()) {
                    @Override
                    public void onPcPinBlocked() {
                        reportPcPinBlocked();
                    }

                    @Override
                    public void onPcPinNotBlocked() {
                        reportPcPinNotBlocked();
                    }

                    @Override
                    public void onPcPinBlockCheckFail(CardInfoResultV2 res) {
                        reportPcPinCheckError(res);
                    }
                }.execute();

            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                showErrorDialog(errorMsg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }.execute();
    }

    /**
     * When the SE is not ready, the block check is deferred to the handler stored here and runs
     * only when onSEConnected is invoked on it.
     */
    private void checkVirtualCardBlocked() {
        if(mppController.isMPPApplicationReady() && mppController.isMPPEngineReady())
        {
            checkMppBlockState();
        }else {
            connectToSEService();
            seEventHandler = new SEEventHandler() {
                @Override
                public void onSEConnected() {
                    checkMppBlockState();
                }
            };
        }
    }

    private void checkMppBlockState() {
        new CheckMPPCardStateTask(){
            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);

                if(integer != null) {
                    // card state codes reported by the MPP controller; other values are ignored
                    switch (integer) {
                        // State 1 is the only value reported as blocked.
                        case 1:
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("CHECK_VIRTUAL_CARD_BLOCKED_IS_BLOCKED_KEY", true);
                            doNextStep(bundle);
                            break;
                        // States 3 and 32768 end the activity through the dialog instead of
                        // continuing.
                        case 3:
                        case 32768:
                            showErrorDialog(R.string.pin_validate_card_error_msg, "CheckMPPCardStateTask return null", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            break;
                        // These states continue the flow with the blocked flag set to false.
                        case 0:
                        case 2:
                        case 4:
                            Bundle bundle1 = new Bundle();
                            bundle1.putBoolean("CHECK_VIRTUAL_CARD_BLOCKED_IS_BLOCKED_KEY", false);
                            doNextStep(bundle1);
                            break;
                        default:
                            break;
                    }
                }else{
                    Log.e("testing", "CheckMPPCardStateTask return null");
                    showErrorDialog(R.string.dialog_error_general_se_error_mpp,
                            "CheckMPPCardStateTask return null", new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                }

            }
        }.execute();
    }

    private void reportPcPinBlocked() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CHECK_PLASTIC_CARD_BLOCKED_IS_BLOCKED_KEY", true);
        doNextStep(bundle);
    }

    private void reportPcPinNotBlocked() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CHECK_PLASTIC_CARD_BLOCKED_IS_BLOCKED_KEY", false);
        doNextStep(bundle);
    }

    /**
     * Chooses the message from the server reply. Timeouts and missing internet use local strings
     * instead, and only the default branch swaps a null or empty server message for the generic
     * one. A null reply always uses the generic message.
     */
    private void reportPcPinCheckError(CardInfoResultV2 res){
        String msg;
        if (res != null) {
            if (Locale.getDefault().toString()
                    .startsWith(Locale.CHINESE.toString())) {
                msg = res.getChiMsg();
            } else {
                msg = res.getEngMsg();
            }

            switch (res.getResultCode()) {
                // These codes keep the server message unchanged and only log.
                case FORCE_UPDATE_MSISDN:
                    Log.e("testing", "reportPcPinCheckError");
                    break;
                case BAD_REQUEST:
                case NOT_FOUND:
                case PSG_NO_RESPONSE:
                case PROFILE_NOT_FOUND:
                case PROFILE_NOT_MATCH:
                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                case INPUT_VALUE_NOT_COMPLETED:
                case REJECTED_BY_FD:
                    Log.e("testing", "reportPcPinCheckError");
                    break;
                case CONNECTION_TIMEOUT:
                    msg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                    break;
                case SOCKET_TIMEOUT:
                    msg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                    break;
                case NO_INTERNET:
                    msg = getString(R.string.activity_nfc_location_connect_internet_msg);
                    break;
                default:
                    if (msg == null || msg.equals("")) {
                        msg = getString(R.string.dialog_error_general_api_default_error);
                    }
                    Log.e("testing", "reportPcPinCheckError");
                    break;
            }
        } else {
            msg = getString(R.string.dialog_error_general_api_default_error);
        }

        // Every path through this method ends in this dialog, which finishes the activity.
        showErrorDialog(msg, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Always reads the plastic card. On failure the dialog goes back instead of finishing.
     */
    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // call "CardInfoQuery"
                GetCardState(cardInfo);
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                showErrorDialog(errorMsg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }.execute();
    }

    /**
     * Error result codes here do not stop the flow; they move on to the next step just as success
     * does. Only a forced MSISDN update branches off.
     */
    private void GetCardState(final CardInfo cardInfo) {
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            CommonUtilities
                    .getIMSI(thisContext);

            new GetCardInfoTask(cardInfo) {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(final CardInfoResultV2 res) {
                    super.onPostExecute(res);
                    try {
                        if (res != null) {
                            if (Locale.getDefault().toString()
                                    .startsWith(Locale.CHINESE.toString())) {
                                res.getChiMsg();
                            } else {
                                res.getEngMsg();
                            }
                            res.getInternalMsg();

                            switch (res.getResultCode()) {
                                //just continue the next step when go to getCardState
                                case SUCCESS:
                                case NO_INTERNET:
                                case CONNECTION_TIMEOUT:
                                case SOCKET_TIMEOUT:
                                case UNEXPECTED_ERROR:
                                case BAD_REQUEST:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case PSG_NO_RESPONSE:
                                case PROFILE_NOT_FOUND:
                                case PROFILE_NOT_MATCH:
                                case NOT_FOUND:
                                case INVALID_CARD_TIER:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case REJECTED_BY_FD:
                                    doNextStep();
                                    break;
                                case FORCE_UPDATE_MSISDN:
                                    Intent ForceUpdateIntent = new Intent(
                                            AbstractStartPageActivity.this,
                                            ForceUpdateMsisdnActivity.class);
                                    // Request code 1017 identifies this launch when its result is
                                    // delivered back to the activity.
                                    startActivityForResult(ForceUpdateIntent, 1017);
                                    break;
                            }
                        } else {
                            Log.e("testing", "CardInfoEnquiry return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error,
                                    "Call CardInfo API fail", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                        }
                    }catch (NullPointerException | IllegalStateException ex){
                        Log.d("testing", "CardInfoTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }.execute();

        } else {
            Log.e("testing", "MainFragmentActivity, getCardInfo, no internet");
            // no connection
            showErrorDialog(R.string.dialog_error_not_connected,
                    "MainFragmentActivity, getCardInfo, no internet",
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
        }
    }

    /**
     * Runs once. After the NFC position has been marked as viewed, it goes straight to the next
     * step.
     */
    private void showNFCPosition(){
        if (!manager.isNFCPositionViewed()) {
            // The lookup key is BRAND_MODEL with spaces turned into underscores. For example,
            // brand "abc" with model "Phone 2" gives "abc_Phone_2".
            String model = (Build.BRAND + "_" + Build.MODEL).replace(" ", "_");
            String url = null;
            try {
                // A missing or unreadable resource is only logged. url stays null and the flow
                // continues without the NFC page.
                InputStream rawResource = getResources().openRawResource(R.raw.device_nfc_info);

                Properties properties = new Properties();

                properties.load(rawResource);

                url = properties.getProperty(model);

                Log.d("testing", "url: " + url);
            } catch (Resources.NotFoundException e) {
                Log.e("testing", "Resources not found");
            } catch (IOException e) {
                Log.e("testing", "IOException");
            }

            // A device with no entry, or an empty one, skips the NFC location page.
            if (url == null || url.isEmpty()) {// no device info
                doNextStep();
            }else { // show the NFC position page
                Intent intent = new Intent(AbstractStartPageActivity.this, NFCLocationActivity.class);
                // Request code 1004 identifies the NFC location page when its result comes back.
                startActivityForResult(intent, 1004);
            }
        }else{
            Log.d("testing", "StartPageActivity, showNFCPosition,  doNextStep1");
            doNextStep();
        }
    }
}
