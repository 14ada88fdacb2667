package com.dortenor.tapandgo.activity.startpage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.PinAtLaunchActivity;
import com.dortenor.tapandgo.activity.SelectCardToActivateActivity;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.api.model.AutoLoginTokenResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.PrepareCardFaceResultV2;
import com.dortenor.tapandgo.api.model.SameAccountResult;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.api.model.VerifyRegKeyResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.service.Foreground;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;
import com.dortenor.tapandgo.simcard.model.HktWalletPinStatus;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.NotificationReceiver;
import java.util.List;

import javax.inject.Inject;

/**
 * Base for start pages that walk the app through StartAppStep stages. Each subclass decides what
 * runs next in doNextStep. The nested AsyncTasks keep blocking manager calls off the main thread.
 */
public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface {

    public enum IdEntryActionPerform {
        SUCCESS,
        FAIL
    }

    /**
     * Unlike mppController and manager, this field and pinController are not injected here. They
     * must be assigned before any task that uses them runs.
     */
    StorageControllerImpl storageController;

    @Inject
    MPPControllerImpl mppController;

    WalletPinControllerImpl pinController;

    @Inject
    StartPageActivityManager manager;

    private interface SEEventHandler {
        void onSEConnected();
    }

    /**
     * Public so code outside this class can start the card-face request. The list and encrypted
     * info are held as given and used only when the task runs.
     */
    public class PrepareCardFaceAsyncTask extends AsyncTask<String, Void, PrepareCardFaceResultV2> {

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

    /**
     * Names each stage of the start flow. The suffixed variants let one kind of check lead to
     * different follow-up steps depending on card mode and state.
     */
    public enum StartAppStep {
        CHECK_APP_VER,
        UPDATE_LOCAL_DB,
        CHECK_IMSI_CHANGE_FOR_NO_PC_PAIRED,
        CHECK_IMSI_CHANGE_FOR_PC_VC_MODE,
        SAVE_IMSI,
        CLEAR_SAVED_IMSI,
        CLEAR_VC_DATA,
        CLEAR_PREV_CARD_DATA,
        HANDLE_T_AND_C,
        HANDLE_T_AND_C_FOR_NOT_ACTIVATED_VC,
        FORCE_SHOW_T_AND_C,
        FORCE_SHOW_T_AND_C_FOR_NO_PC_PAIRED,
        FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_NO_PC_PAIRED,
        FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_PC_PAIRED,
        SHOW_INTRO,
        CHECK_MPP_PERSOED,
        MPP_PERSO,
        CHECK_ACTIVATE_STATUS,
        CALL_ACTIVATE_API,
        CALL_ACTIVATE_API_FOR_PLASTIC_CARD,
        CHECK_PIN_STATUS,
        CHECK_PIN_STATUS_FOR_LITE,
        HANDLE_PIN_INIT,
        HANDLE_PIN_INIT_FOR_LITE,
        HANDLE_TUTORIAL,
        FORCE_SHOW_TUTORIAL,
        CHECK_FORCE_UPDATE_MSISDN,
        SHOW_NFC_POSITION,
        GO_TO_PIN_AT_LAUNCH_PAGE,
        REG_GCM,
        UPDATE_RID_TO_SERVER,
        UPDATE_RID_TO_SERVER_FOR_PLASTIC_CARD,
        UPDATE_RID_TO_SERVER_FOR_PLASTIC_AND_VIRTUAL_CARD,
        CHECK_NFC,
        CHECK_PLASTIC_CARD_ONLY_MODE,
        CHECK_PLASTIC_CARD_PAIRED,
        CHECK_PLASTIC_CARD_PAIRED_FOR_NOT_MPP_PERSOED_VC,
        CHECK_PLASTIC_CARD_PAIRED_FOR_NOT_ACTIVATED_VC,
        VERIFY_REGISTER_KEY,
        VERIFY_REGISTER_KEY_FOR_NOT_MPP_PERSOED_VC,
        VERIFY_REGISTER_KEY_FOR_NOT_ACTIVATED_VC,
        USER_VERIFY,
        USER_VERIFY_FOR_ACTIVATE,
        USER_VERIFY_WITH_SERIAL_NUMBER,
        VERIFY_AND_PAIRING,
        VERIFY_AND_PAIRING_FOR_ADD_PC,
        REMOVE_CARD_DUE_TO_PAIRING,
        REMOVE_PREV_PAIRED_PC_ONLY,
        REMOVE_ALL_DATA_DUE_TO_PAIRING,
        REMOVE_CARD_DUE_TO_VC_PAIRED,
        CHECK_VC_PC_SAME_ACCOUNT,
        USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_FOR_NOT_MPP_PERSOED,
        USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_FOR_VC_SN_NOT_MATCH,
        CHECK_ACTIVATE_STATUS_FOR_PLASTIC_CARD,
        VERIFY_PLASTIC_CARD_PIN,
        SHOW_ADD_PC_COMPLETE_SCREEN,
        SHOW_ADD_VC_COMPLETE_SCREEN,
        CHECK_INTERNET_FOR_NOT_MPP_PERSOED_VC,
        CHECK_INTERNET_FOR_NOT_ACTIVATED_VC,
        CHECK_INTERNET,
        SHOW_ADD_PC_FAIL_ACC_NOT_MATCH,
        CHECK_USER_SELECTED_PC_MODE_FLAG,
        CLEAR_PAIRED_PC_DATA,
        SELECT_CARD_TO_ACTIVATE,
        CHECK_PLASTIC_CARD_BLOCKED,
        CHECK_VIRTUAL_CARD_BLOCKED,
        CHECK_ROOT,
        SCAN_CARD_INFO,
        INPUT_ID_NUM,
        INPUT_ID_NUM_FOR_ADD_CARD,
        INPUT_ID_NUM_FOR_ADD_ACTIVATED_PC,
        INPUT_ID_NUM_FOR_ACTIVATED,
        INPUT_MRT,
        PIN_INIT_FOR_PC,
        PIN_INIT_FOR_LITE_PC,
        INPUT_EMAIL,
        INPUT_EMAIL_FOR_LITE,
        ACTIVATE_WITH_ID_DOC_SCAN,
        ACTIVATE_WITH_ID_NUMBER,
        SHOW_WELCOME_PAGE,
        SET_CARD_PAIRED,
        VERIFY_LITE_MRT,
        CHECK_CARD_RECORD,
        CHECK_CARD_RECORD_FOR_PAIRED_PC,
        CHECK_CARD_RECORD_FOR_ADDED_CARD,
        ATTACH_PC_TO_VC,
        CHECK_ACTIVATED_IN_SE,
        GET_VC_CARD_INFO_FOR_ID_SCAN_ACTIVATE,
        GET_VC_CARD_INFO_FOR_ID_NUM_ACTIVATE,
        GET_VC_CARD_INFO_FOR_ATTACH_CARD,
        GET_VC_CARD_INFO_FOR_RESUBMIT,
        WRITE_TO_STORAGE_APPLET,
        HANDLE_RESUBMIT_ID_DOC_SCAN,
        VERIFY_PC_MRT,
        SHOW_READY_TO_SCAN_PAGE,
        GET_CARD_INFO_FROM_API,

        UPDATE_NATIONALITY,
        ;
    }

    /**
     * data may be null. Steps that care about a back press read it through isUserClickedBack.
     */
    protected abstract void doNextStep(Bundle data);

    /**
     * Passes a null bundle, so isUserClickedBack reports false for steps started this way.
     */
    protected void doNextStep() {
        doNextStep(null);
    }

    /**
     * Returns null when there is no intent or the extra is absent. Callers must null-check before
     * using the target.
     */
    protected NotificationReceiver.NotificationIntentTarget getNotificationTargetFromIntent(Intent intent) {
        NotificationReceiver.NotificationIntentTarget notificationTarget = null;
        if (intent != null) {
            notificationTarget = (NotificationReceiver.NotificationIntentTarget) intent.getSerializableExtra("START_PAGE_INTENT_TARGET_KEY");
        }
        return notificationTarget;
    }

    /**
     * A null bundle or an absent key both mean the user did not press back.
     */
    protected boolean isUserClickedBack(Bundle data) {
        boolean userClickedBack = false;
        if (data != null) {
            userClickedBack = data.getBoolean("START_APP_STEP_USER_CLICKED_BACK_KEY", false);
        }
        return userClickedBack;
    }

    /**
     * Left empty so the system back key cannot skip or undo a start step.
     */
    @Override
    public void onBackPressed() {
        // back presses are ignored on the start pages
    }

    /**
     * Overridden to show nothing, so inherited progress calls never put a dialog over the start
     * pages.
     */
    @Override
    protected void showProgressDialog(String title, String msg) {
        return;
    }

    private class WriteToStorageAppletTask extends AsyncTask<Void, Void, Boolean> {

        private String encryptedPAN = null;

        public WriteToStorageAppletTask(String encryptedPAN) {
            this.encryptedPAN = encryptedPAN;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return manager.writeToStorageApplet(storageController, encryptedPAN);
        }
    }

    private class CheckMPPCardStateTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return manager.getMPPCardState(mppController);
        }
    }

    private class GetMPPPANTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return manager.getMPPPAN(mppController);
        }
    }

    private class CheckActivateTask extends AsyncTask<Void, Void, AutoLoginTokenResult> {

        String imsi;
        String maskedPAN;

        CheckActivateTask(String imsi, String maskedPAN) {
            this.imsi = imsi;
            this.maskedPAN = maskedPAN;
        }

        @Override
        protected AutoLoginTokenResult doInBackground(Void... params) {
            return manager.callAutoLoginTokenAPI(imsi, maskedPAN);
        }
    }

    private class CheckActivateForPlasticCardTask extends AsyncTask<Void, Void, AutoLoginTokenResult> {

        String sn;
        String maskedPAN;

        CheckActivateForPlasticCardTask(String sn, String maskedPAN) {
            this.sn = sn;
            this.maskedPAN = maskedPAN;
        }

        @Override
        protected AutoLoginTokenResult doInBackground(Void... params) {
            return manager.callAutoLoginTokenAPIForPlasticCard(sn, maskedPAN);
        }
    }

    private class VerifyRegisterKeyTask extends AsyncTask<Void, Void, VerifyRegKeyResult> {

        String serialNumber;
        String regKey;
        String deviceId;

        VerifyRegisterKeyTask(String serialNumber, String regKey, String deviceId) {
            this.serialNumber = serialNumber;
            this.regKey = regKey;
            this.deviceId = deviceId;
        }

        @Override
        protected VerifyRegKeyResult doInBackground(Void... params) {
            return manager.callVerifyRegisterKeyAPI(serialNumber, regKey, deviceId);
        }
    }

    private class CheckSameAccountTask extends AsyncTask<Void, Void, SameAccountResult> {

        String pcId;
        String pcMaskedPan;
        String vcId;
        String vcMaskedPan;


        /**
         * The arguments are in virtual-card-first order, while the fields are listed
         * plastic-card-first. Callers must follow the constructor order.
         */
        CheckSameAccountTask(String vcId, String vcMaskedPan, String pcId, String pcMaskedPan) {
            this.pcId = pcId;
            this.pcMaskedPan = pcMaskedPan;
            this.vcId = vcId;
            this.vcMaskedPan = vcMaskedPan;
        }

        @Override
        protected SameAccountResult doInBackground(Void... params) {
            return manager.callCheckSameAccountAPI(vcId, vcMaskedPan, pcId, pcMaskedPan);
        }
    }

    private class ResetGCMRegIdTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        String sn = null;

        ResetGCMRegIdTask(String sn) {
            this.sn = sn;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... params) {
            return manager.resetNotificationForPlasticCard(sn);
        }
    }

    private class UpdateGCMRegIdTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        String rid;

        UpdateGCMRegIdTask(String rid) {
            this.rid = rid;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... params) {
            // The ICCID is read when the task runs, not when it is created.
            return manager.updatePushNotification(CommonUtilities.getICCID(thisContext), rid);
        }
    }

    private class UpdateGCMRegIdForPlasticCardTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        String sn;
        String rid;

        UpdateGCMRegIdForPlasticCardTask(String sn, String rid) {
            this.sn = sn;
            this.rid = rid;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... params) {
            return manager.updatePushNotificationForPlasticCard(sn, rid);
        }
    }

    private class UpdateGCMRegIdForPlasticCardAndVirtualCardModeTask
            extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        String iccid;
        String sn;
        String rid;

        UpdateGCMRegIdForPlasticCardAndVirtualCardModeTask(String iccid, String sn, String rid) {
            this.iccid = iccid;
            this.sn = sn;
            this.rid = rid;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... params) {
            return manager.updatePushNotificationForPlasticCardAndVirtualCard(iccid, sn, rid);
        }
    }

    private class RegisterGCMTask extends AsyncTask<Void, Void, Boolean> {

        String newRegId = null;

        /**
         * Returns true as soon as the listener is attached, not when the token arrives. newRegId
         * is set later, when onComplete runs, so it can still be null at the log line and when
         * this method returns. A null result, not false, signals that an exception was thrown
         * here.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // the token arrives asynchronously through the listener
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                // getResult is read without checking task success, and any
                                // exception here is raised inside the callback rather than caught
                                // by the surrounding try.
                                String token = task.getResult().getToken();
                                Log.d("testing", "RegisterGCMTask, doInBackground, token = " + token);
                                newRegId = token;
                            }
                        });
                Log.v("testing", "RegisterGCMTask, doInBackground, newly registered gcm id = " + newRegId);
                return true;
            } catch (Exception e) {
                Log.e("testing", "registerInBackground, exception encountered:", e);
                return null;
            }
        }
    }

    private class CheckCardActivatedInSeTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return manager.checkCardActivatedInSe(storageController);
        }
    }

    private class CheckMPPPersoTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            // Checks that the cardlet is present before asking whether it is personalised. A false
            // result covers both an absent cardlet and one that is not personalised.
            boolean mppCardState = isMPPCardletPresent();
            if (mppCardState == false) {
                return false;
            }
            return manager.isMPPAlreadyPerso(mppController);
        }
    }

    private class CheckPinStatusTask extends AsyncTask<Void, Void, HktWalletPinStatus> {

        @Override
        protected HktWalletPinStatus doInBackground(Void... params) {
            return manager.getPINStatus(pinController);
        }
    }

    private class GetCardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        private CardInfo cardInfo;

        public GetCardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            // cardInfo must be non-null. The encrypted payload is taken from it on the background
            // thread.
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    public void intentToPinAtLaunchPage() {

        Log.d("testing", "AbstractStartPageActivity, intentToPinAtLaunchPage");

        Intent pinAtLaunchIntent = new Intent(thisContext, PinAtLaunchActivity.class);

        NotificationReceiver.NotificationIntentTarget target = getNotificationTargetFromIntent(getIntent());
        if (target != null) {
            // Targets are compared by their toString value. Any other target opens the PIN page
            // without extra data.
            if (target.toString().equals(NotificationReceiver.NotificationIntentTarget.SPLIT_BILL_PAYMENT_INFO.toString())) {
                String displayOwnerMsisdn = "";
                String amount = "";
                String splitBillId = "";
                if (getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN") != null
                        && getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT") != null
                        && getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID") != null) {

                    displayOwnerMsisdn = getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN");
                    amount = getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT");
                    splitBillId = getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID");

                } else {

                    Log.e("testing", "AbstractStartPageActivity, onCreate, notifyTarget is split bill, but data is null");
                }

                Log.d("testing", "AbstractStartPageActivity, pass and receive displayOwnerMsisdn " + displayOwnerMsisdn);
                Log.d("testing", "AbstractStartPageActivity, pass and receive  amount " + amount);
                Log.d("testing", "AbstractStartPageActivity, pass and receive  splitBillId " + splitBillId);

                // The forwarded extras are read again from the incoming intent, not taken from the
                // local defaults. A missing extra is therefore passed on as null, and only the log
                // lines show the empty string.
                pinAtLaunchIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN",
                        getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN"));
                pinAtLaunchIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT",
                        getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT"));
                pinAtLaunchIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID",
                        getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID"));
            }
        }
        // finish() removes the start page from the back stack, so back from the PIN page does not
        // return here.
        startActivity(pinAtLaunchIntent);
        finish();

        return;

    }

    @Override
    public void onResume() {
        super.onResume();

        // clear the flag so we know the activity is now in foreground
        Foreground.setWentToBackground(false);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only request code 100 is handled. Results for any other code are ignored.
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // A grant resumes the start flow at the plastic-card-only check rather than
                    // repeating earlier steps.
                    doStartAppSteps(StartAppStep.CHECK_PLASTIC_CARD_ONLY_MODE);

                } else {

                    // permission denied, leave the start page
                    finish();

                }
                return;
            }
        }
    }

    private void intentToSelectCardActivity() {

        Intent addCardPageIntent = new Intent(thisContext, SelectCardToActivateActivity.class);
        // The outcome comes back through onActivityResult under request code 1018.
        startActivityForResult(addCardPageIntent, 1018);
    }
}
