/*
 * Backs the start page's launch checks. It reads and writes launch state in shared preferences,
 * and probes the device for root, NFC, secure element support and a changed SIM IMSI. It reads
 * card state through the MPP, PIN and storage controllers the caller passes in, and wraps the
 * server calls for auto login, same-account check, card faces and push registration. Preference
 * access goes mostly through the private helpers isPrefSet, savePref and removePref, all on the
 * injected context. The reset methods remove per-launch flags and server versions, which are
 * written again as the launch proceeds; clearing card data keeps the keys listed in
 * PREF_KEYS_KEPT_ON_CARD_DATA_REMOVAL.
 */
package com.dortenor.tapandgo.activity.manager.startpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.text.TextUtils;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.activity.MPPPersoActivity;
import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.AutoLoginTokenAPI;
import com.dortenor.tapandgo.api.PrepareCardFaceApiV2;
import com.dortenor.tapandgo.api.SameAccountAPI;
import com.dortenor.tapandgo.api.UpdatePushNotificationAPI;
import com.dortenor.tapandgo.api.model.AutoLoginTokenResult;
import com.dortenor.tapandgo.api.model.PrepareCardFaceResultV2;
import com.dortenor.tapandgo.api.model.SameAccountResult;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.card.CardInfoImplPC;
import com.dortenor.tapandgo.card.CardInfoImplVC;
import com.dortenor.tapandgo.database.service.AbstractService;
import com.dortenor.tapandgo.database.service.BankAccountService;
import com.dortenor.tapandgo.database.service.NotificationItemService;
import com.dortenor.tapandgo.database.service.OfferService;
import com.dortenor.tapandgo.database.service.SendOnlineInfoService;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.StorageController;
import com.dortenor.tapandgo.simcard.controller.WalletPinController;
import com.dortenor.tapandgo.simcard.model.HktWalletPinStatus;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.PlasticCardInfo;
import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import java.util.List;

import javax.inject.Inject;

public class StartPageActivityManagerImpl extends AbstractActivityManagerImpl implements StartPageActivityManager {

    /**
     * Preferences that survive clearing the previous card's data: the IMSI and T&C acceptance, the
     * device id the registration key is bound to, and what this launch has set.
     */
    private static final String[] PREF_KEYS_KEPT_ON_CARD_DATA_REMOVAL = {
            PreferenceConstants.SHARE_PREF_IMSI_KEY,
            PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_KEY,
            PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_VERSION_KEY,
            PreferenceConstants.SHARE_PREF_ACCEPTED_P_I_C_VERSION_KEY,
            PreferenceConstants.SHARED_PREF_GUID,
            PreferenceConstants.SHARE_PREF_CURRENT_CARD_MODE_KEY,
            PreferenceConstants.SHARE_PREF_NOTIFICATION_TARGET_KEY,
            PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_ON_THIS_LAUNCH_KEY,
            PreferenceConstants.SHARE_PREF_INTRO_SHOWN_ON_THIS_LAUNCH_KEY,
            PreferenceConstants.SHARE_PREF_SERVER_T_N_C_ON_THIS_LAUNCH_VERSION_KEY,
            PreferenceConstants.SHARE_PREF_SERVER_P_I_C_ON_THIS_LAUNCH_VERSION_KEY,
            PreferenceConstants.SHARE_PREF_TNC_ENG_URL_KEY,
            PreferenceConstants.SHARE_PREF_TNC_CHI_URL_KEY,
            PreferenceConstants.SHARE_PREF_PIC_ENG_URL_KEY,
            PreferenceConstants.SHARE_PREF_PIC_CHI_URL_KEY,
            PreferenceConstants.SHARE_PREF_FAQ_ENG_URL_KEY,
            PreferenceConstants.SHARE_PREF_FAQ_CHI_URL_KEY,
            PreferenceConstants.SHARE_PREF_FEE_ENG_URL_KEY,
            PreferenceConstants.SHARE_PREF_FEE_CHI_URL_KEY
    };

    @Inject
    public StartPageActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public Boolean getAddVCFlagValueFromIntent(Intent intent) {
        // An intent without the extra yields false, so the boxed result is never null; the key
        // text must match what the sending screen puts in the intent. The plastic card flag below
        // works the same way.
        return intent.getBooleanExtra("START_PAGE_ADD_VIRTUAL_CARD_INTENT_KEY", false);
    }

    @Override
    public Boolean getAddPCFlagValueFromIntent(Intent intent) {
        return intent.getBooleanExtra("START_PAGE_ADD_PLASTIC_CARD_INTENT_KEY", false);
    }

    @Override
    public void clearCachedCardMode(Context context) {
        // Uses the context passed in, not the injected one; storeCardMode does the same, while the
        // other preference methods here use the injected context.
        PreferenceUtilities.removeValueFromPref(context, PreferenceConstants.SHARE_PREF_CURRENT_CARD_MODE_KEY);
    }

    @Override
    public void storeCardMode(Context context, String cardMode) {
        PreferenceUtilities.saveValueToPref(context, PreferenceConstants.SHARE_PREF_CURRENT_CARD_MODE_KEY, cardMode);
    }

    @Override
    public void clearCachedNotificationTarget() {
        // The notification target key is in the kept list, so clearing card data leaves it; among
        // the methods here only this one removes it.
        removePref(PreferenceConstants.SHARE_PREF_NOTIFICATION_TARGET_KEY);
    }

    @Override
    public void storeNotificationTarget(String notificationTarget) {
        savePref(PreferenceConstants.SHARE_PREF_NOTIFICATION_TARGET_KEY, notificationTarget);
    }

    /**
     * AdvertisementActivity stores its "do not show again" box under SHOW_ADVERTISEMENT_KEY.
     */
    @Override
    public boolean doNotShowAd() {
        // Unset reads as false, so the ad shows until the box has been ticked and stored as true.
        return isPrefSet(PreferenceConstants.SHARE_PREF_SHOW_ADVERTISEMENT_KEY);
    }

    @Override
    public void resetTandCAcceptedOnThisLaunch() {
        // Removing the key instead of writing false returns the flag to unset; the other three
        // reset methods clear their keys the same way.
        removePref(PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_ON_THIS_LAUNCH_KEY);
    }

    @Override
    public void resetIntroShownOnThisLaunch() {
        removePref(PreferenceConstants.SHARE_PREF_INTRO_SHOWN_ON_THIS_LAUNCH_KEY);
    }

    @Override
    public void resetServerTncVersionOnThisLaunch() {
        // Once this is removed, isTandCUpdated treats the T&C as not updated until
        // saveServerTncVersionOnThisLaunch stores a version again;
        // resetServerPicVersionOnThisLaunch does the same for PIC.
        removePref(PreferenceConstants.SHARE_PREF_SERVER_T_N_C_ON_THIS_LAUNCH_VERSION_KEY);
    }

    @Override
    public void resetServerPicVersionOnThisLaunch() {
        removePref(PreferenceConstants.SHARE_PREF_SERVER_P_I_C_ON_THIS_LAUNCH_VERSION_KEY);
    }

    @Override
    public void saveServerTncVersionOnThisLaunch(String version) {
        savePref(PreferenceConstants.SHARE_PREF_SERVER_T_N_C_ON_THIS_LAUNCH_VERSION_KEY, version);
    }

    @Override
    public void saveServerPicVersionOnThisLaunch(String version) {
        savePref(PreferenceConstants.SHARE_PREF_SERVER_P_I_C_ON_THIS_LAUNCH_VERSION_KEY, version);
    }

    /**
     * TNCActivity and IntroductionActivity store the per-launch flags as text; null when unset.
     */
    @Override
    public Boolean isTandCAcceptedOnThisLaunch() {
        // The per-launch keys are read as text and parsed, while isTandCAccepted reads its key as
        // a stored boolean, so each key must be written in the form its reader expects.
        return CommonUtilities.parseBoolean(PreferenceUtilities.getValueFromPref(context, PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_ON_THIS_LAUNCH_KEY));
    }

    @Override
    public Boolean isIntroShownOnThisLaunch() {
        return CommonUtilities.parseBoolean(PreferenceUtilities.getValueFromPref(context, PreferenceConstants.SHARE_PREF_INTRO_SHOWN_ON_THIS_LAUNCH_KEY));
    }

    @Override
    public boolean isTandCAccepted() {
        // The lasting acceptance, which survives card data removal; it is separate from the
        // per-launch flag read by isTandCAcceptedOnThisLaunch.
        return isPrefSet(PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_KEY);
    }

    /**
     * True when this launch's version check gave a T&C or PIC version other than the accepted
     * one; without a version from the server nothing counts as updated.
     */
    @Override
    public boolean isTandCUpdated() {
        // Either check alone makes the result true; the PIC check runs only when the T&C check is
        // false, since || stops at the first true.
        return isVersionUpdated(PreferenceConstants.SHARE_PREF_SERVER_T_N_C_ON_THIS_LAUNCH_VERSION_KEY, PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_VERSION_KEY)
                || isVersionUpdated(PreferenceConstants.SHARE_PREF_SERVER_P_I_C_ON_THIS_LAUNCH_VERSION_KEY, PreferenceConstants.SHARE_PREF_ACCEPTED_P_I_C_VERSION_KEY);
    }

    private boolean isVersionUpdated(String serverVersionKey, String acceptedVersionKey) {
        String serverVersion = PreferenceUtilities.getValueFromPref(context, serverVersionKey);
        // Example: server "3" and accepted "2" give true, server "3" and accepted "3" give false,
        // and server "3" with nothing accepted yet gives true, since equals against an absent
        // value is false. An empty or absent server version returns false before equals is
        // reached, which also keeps equals from running on null.
        return !TextUtils.isEmpty(serverVersion) && !serverVersion.equals(PreferenceUtilities.getValueFromPref(context, acceptedVersionKey));
    }

    @Override
    public boolean isTutorialViewed() {
        // Neither the tutorial flag nor the NFC position flag is in
        // PREF_KEYS_KEPT_ON_CARD_DATA_REMOVAL, unlike the T&C acceptance.
        return isPrefSet(PreferenceConstants.SHARE_PREF_READ_TUTORIAL_KEY);
    }

    @Override
    public boolean isNFCPositionViewed() {
        return isPrefSet(PreferenceConstants.SHARE_PREF_READ_NFC_POSITION_KEY);
    }

    @Override
    public void setUserSelectedPCModeFlag() {
        // Stored as a boolean and read back through isPrefSet; no method here clears it, and its
        // key is not in the kept list.
        PreferenceUtilities.saveBooleanToPref(context, PreferenceConstants.USER_SELECTED_PC_MODE_KEY, true);
    }

    @Override
    public boolean getUserSelectedPCModeFlag() {
        return isPrefSet(PreferenceConstants.USER_SELECTED_PC_MODE_KEY);
    }

    @Override
    public void saveTnCEngUrl(String url) {
        // The eight URL setters fill the keys the FAQ, fee and policy web view managers read by
        // language, plus the T&C pair; all eight keys are in the kept list.
        savePref(PreferenceConstants.SHARE_PREF_TNC_ENG_URL_KEY, url);
    }

    @Override
    public void saveTnCChiUrl(String url) {
        savePref(PreferenceConstants.SHARE_PREF_TNC_CHI_URL_KEY, url);
    }

    @Override
    public void savePICEngUrl(String url) {
        savePref(PreferenceConstants.SHARE_PREF_PIC_ENG_URL_KEY, url);
    }

    @Override
    public void savePICChiUrl(String url) {
        savePref(PreferenceConstants.SHARE_PREF_PIC_CHI_URL_KEY, url);
    }

    @Override
    public void saveFAQEngUrl(String url) {
        savePref(PreferenceConstants.SHARE_PREF_FAQ_ENG_URL_KEY, url);
    }

    @Override
    public void saveFAQChiUrl(String url) {
        savePref(PreferenceConstants.SHARE_PREF_FAQ_CHI_URL_KEY, url);
    }

    @Override
    public void saveFEEEngUrl(String url) {
        savePref(PreferenceConstants.SHARE_PREF_FEE_ENG_URL_KEY, url);
    }

    @Override
    public void saveFEEChiUrl(String url) {
        savePref(PreferenceConstants.SHARE_PREF_FEE_CHI_URL_KEY, url);
    }

    @Override
    public void intentToGooglePlay(String packageName) {
        CommonUtilities.intentToGooglePlay(context, packageName);
    }

    /**
     * The injected context must be an Activity, or the cast throws ClassCastException; the result
     * returns to that activity's onActivityResult under requestCode.
     */
    @Override
    public void intentToMPPPersoActivity(int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, MPPPersoActivity.class), requestCode);
    }

    @Override
    public boolean isRooted() {
        return CommonUtilities.isRooted();
    }

    @Override
    public boolean isDeviceSupportNfc() {
        // Reports only whether the hardware feature exists; whether NFC is switched on is what
        // isNfcOn checks.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * Devices without the Open Mobile API lack its classes.
     */
    @Override
    public boolean isDeviceSupportSEService() {
        try {
            // A found class is also initialized; only ClassNotFoundException maps to false, so
            // other errors from loading the class reach the caller.
            Class.forName("org.simalliance.openmobileapi.SEService");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isNfcOn(NfcAdapter nfcAdapter) {
        return CommonUtilities.isNfcOn(nfcAdapter);
    }

    @Override
    public boolean isImsiChanged() {
        String imsi = CommonUtilities.getIMSI(context);
        // A null IMSI is compared as the empty string, so equals never runs on null. The result is
        // true whenever the stored value differs, including when none is stored: with IMSI "A" and
        // stored "A" it is false, and with stored "B" or nothing it is true.
        return !(imsi == null ? "" : imsi).equals(PreferenceUtilities.getValueFromPref(context, PreferenceConstants.SHARE_PREF_IMSI_KEY));
    }

    @Override
    public void saveImsiToPreference() {
        // Stores the IMSI as read now, the value isImsiChanged later compares against;
        // clearSavedImsi removes it, and the key is otherwise kept across card data removal.
        savePref(PreferenceConstants.SHARE_PREF_IMSI_KEY, CommonUtilities.getIMSI(context));
    }

    @Override
    public void clearSavedImsi() {
        removePref(PreferenceConstants.SHARE_PREF_IMSI_KEY);
    }

    @Override
    public boolean updateLocalDb() {
        boolean result = true;
        // Refreshes four services in turn. The &= does not short-circuit, so every refreshDb runs
        // even after one fails, and the result is true only if all four return true: true, false,
        // true, true gives false with all four refreshed.
        for (AbstractService service : new AbstractService[]{new SendOnlineInfoService(context),
                new BankAccountService(context), new NotificationItemService(context), new OfferService(context)}) {
            result &= service.refreshDb();
        }
        return result;
    }

    @Override
    public void removeAllNonVolatilePrefDataExceptImsiTnC() {
        // The kept set comes only from PREF_KEYS_KEPT_ON_CARD_DATA_REMOVAL, which holds more than
        // the method name says: besides the IMSI and T&C keys it keeps the card mode, notification
        // target, per-launch flags and document URLs. To keep a new preference across card data
        // removal, add its key to that list.
        PreferenceUtilities.removeAllValueFromPrefWithException(context, PREF_KEYS_KEPT_ON_CARD_DATA_REMOVAL);
    }

    @Override
    public boolean isPlasticCardPaired(Context context) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; an absent, null or
        // other stored value reads as unpaired.
        return Boolean.parseBoolean(PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(context, PlasticCardInfo.IS_PAIRED));
    }

    @Override
    public String getSerialNumber(Context context) {
        // The serial number and registration key come from the same plastic card storage as the
        // paired flag, through the context passed in.
        return PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(context, PlasticCardInfo.SERIAL_NUMBER);
    }

    @Override
    public String getRegKey(Context context) {
        return PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(context, PlasticCardInfo.REG_KEY);
    }

    @Override
    public Integer getMPPCardState(MPPController mppController) {
        return mppController.getMPPCardState(true);
    }

    @Override
    public Boolean isMPPAlreadyPerso(MPPController mppController) {
        try {
            // Three outcomes: true or false from the controller, or null when it throws, so
            // callers must check for null before unboxing.
            return mppController.isPersoed();
        } catch (Exception e) {
            Log.e("testing", "StartPageActivityManagerImpl, isMPPAlreadyPerso", e);
            return null;
        }
    }

    @Override
    public HktWalletPinStatus getPINStatus(WalletPinController pinController) {
        return pinController.getPinStatus();
    }

    @Override
    public Boolean writeToStorageApplet(StorageController storageController, String encryptedPAN) {
        return storageController.writeDataForSmartcardReader(encryptedPAN);
    }

    /**
     * The card counts as activated once the encrypted PAN of its activation is in the storage
     * applet.
     */
    @Override
    public Boolean checkCardActivatedInSe(StorageController storageController) {
        try {
            // Likewise three outcomes: true when the applet holds non-empty data, false when the
            // read gives empty or null, and null when the read throws.
            return !TextUtils.isEmpty(storageController.readDataForSmartcardReader());
        } catch (Exception e) {
            Log.e("testing", "StartPageActivityManagerImpl, checkCardActivatedInSe", e);
            return null;
        }
    }

    @Override
    public AutoLoginTokenResult callAutoLoginTokenAPI(String imsi, String maskedPAN) {
        // The card type sent is "VC", with card info built from the IMSI and masked PAN; the
        // plastic card version below sends "PC" with the serial number instead.
        return new AutoLoginTokenAPI("VC", new CardInfoImplVC(imsi, null, maskedPAN).getEncryptedCardInfo()).callAPI(context);
    }

    @Override
    public AutoLoginTokenResult callAutoLoginTokenAPIForPlasticCard(String sn, String maskedPAN) {
        return new AutoLoginTokenAPI("PC", new CardInfoImplPC(sn, maskedPAN).getEncryptedCardInfo()).callAPI(context);
    }

    @Override
    public SameAccountResult callCheckSameAccountAPI(String vcId, String vcMaskedPan, String pcId, String pcMaskedPan) {
        // All four values go to encryptData in this order, virtual card first and then plastic
        // card, and are sent as one encrypted argument.
        return new SameAccountAPI(CommonUtilities.encryptData(vcId, vcMaskedPan, pcId, pcMaskedPan)).callAPI(context);
    }

    /**
     * The ids go joined as CardThumbnail joins them, each followed by ";".
     */
    @Override
    public PrepareCardFaceResultV2 callPrepareCardFaceApi(String rsaEncryptedCardInfo, List<String> cardFaceIdList) {
        StringBuilder ids = new StringBuilder();
        for (String id : cardFaceIdList) {
            // Each id is followed by ";", so ["a", "b"] becomes "a;b;" and an empty list gives an
            // empty string.
            ids.append(id).append(";");
        }
        // The current time in milliseconds goes along as a decimal string.
        return new PrepareCardFaceApiV2(rsaEncryptedCardInfo, ids.toString(), String.valueOf(System.currentTimeMillis())).callAPI(context);
    }

    @Override
    public void saveGcmRid(String rid) {
        savePref(PreferenceConstants.SHARE_PREF_GCM_REG_ID_KEY, rid);
    }

    @Override
    public UpdatePushNotificationResult updatePushNotification(String iccid, String rid) {
        // For a virtual card the identifier is the ICCID encrypted together with the IMSI read
        // now; the ICCID is also sent in plain form.
        return new UpdatePushNotificationAPI("VC", rid, CommonUtilities.encryptData(iccid, CommonUtilities.getIMSI(context)), iccid, null).callAPI(context);
    }

    @Override
    public UpdatePushNotificationResult updatePushNotificationForPlasticCard(String sn, String rid) {
        return new UpdatePushNotificationAPI("PC", rid, encryptPlasticCardIdentifier(sn), sn, null).callAPI(context);
    }

    @Override
    public UpdatePushNotificationResult updatePushNotificationForPlasticCardAndVirtualCard(String iccid, String sn, String rid) {
        // Registers both cards in one call: the type is "PC" and the plastic card identifier is
        // encrypted, while the ICCID goes unencrypted as the extra argument.
        return new UpdatePushNotificationAPI("PC", rid, encryptPlasticCardIdentifier(sn), sn, iccid, null).callAPI(context);
    }


    private boolean isPrefSet(String key) {
        // A key never written reads as false.
        return PreferenceUtilities.getBooleanFromPref(context, key, false);
    }

    private void savePref(String key, String value) {
        PreferenceUtilities.saveValueToPref(context, key, value);
    }

    private void removePref(String key) {
        PreferenceUtilities.removeValueFromPref(context, key);
    }
}
