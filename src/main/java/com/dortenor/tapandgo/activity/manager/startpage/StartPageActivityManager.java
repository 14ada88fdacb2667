package com.dortenor.tapandgo.activity.manager.startpage;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.AutoLoginTokenResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.PrepareCardFaceResultV2;
import com.dortenor.tapandgo.api.model.SameAccountResult;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.api.model.VerifyRegKeyResult;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.StorageController;
import com.dortenor.tapandgo.simcard.controller.WalletPinController;
import com.dortenor.tapandgo.simcard.model.HktWalletPinStatus;

import java.util.List;

/**
 * Start page flow: launch flags, stored card and device state, and the start-up API calls.
 */
public interface StartPageActivityManager extends AbstractActivityManager {

    // intent flags and per-launch state
    Boolean getAddVCFlagValueFromIntent(Intent intent);

    Boolean getAddPCFlagValueFromIntent(Intent intent);

    void clearCachedCardMode(Context context);

    void storeCardMode(Context context, String cardMode);

    void clearCachedNotificationTarget();

    void storeNotificationTarget(String notificationTarget);

    boolean doNotShowAd();

    /**
     * The OnThisLaunch state has four resets, two saves and two readers. Only the TandC and intro
     * values have readers here, and only the two server versions have savers.
     */
    void resetTandCAcceptedOnThisLaunch();

    void resetIntroShownOnThisLaunch();

    void resetServerTncVersionOnThisLaunch();

    void resetServerPicVersionOnThisLaunch();

    void saveServerTncVersionOnThisLaunch(String version);

    void saveServerPicVersionOnThisLaunch(String version);

    Boolean isTandCAcceptedOnThisLaunch();

    Boolean isIntroShownOnThisLaunch();

    boolean isTandCAccepted();

    boolean isTandCUpdated();

    boolean isTutorialViewed();

    boolean isNFCPositionViewed();

    /**
     * The setter takes no value, so through this method the flag can only be turned on.
     */
    void setUserSelectedPCModeFlag();

    boolean getUserSelectedPCModeFlag();

    // document URLs from the version check
    void saveTnCEngUrl(String url);

    void saveTnCChiUrl(String url);

    void savePICEngUrl(String url);

    void savePICChiUrl(String url);

    void saveFAQEngUrl(String url);

    void saveFAQChiUrl(String url);

    void saveFEEEngUrl(String url);

    void saveFEEChiUrl(String url);

    void intentToGooglePlay(String packageName);

    void intentToMPPPersoActivity(int requestCode);

    // device and SIM
    boolean isRooted();

    boolean isCHSim();

    boolean isAllInOneSim();

    boolean isDeviceSupportNfc();

    boolean isDeviceSupportSEService();

    boolean isNfcOn(NfcAdapter nfcAdapter);

    boolean isWhiteListEnabled();

    List<String> retrieveDeviceWhiteList(String brand);

    String getDeviceInfo();

    String getDeviceInfoBrandWildcardString();

    String getDeviceInfoModelWildcardString();

    String getDeviceId();

    /**
     * The three IMSI methods take no arguments, so the implementation must obtain the current IMSI
     * by itself.
     */
    boolean isImsiChanged();

    void saveImsiToPreference();

    void clearSavedImsi();

    // local data
    boolean updateLocalDb();

    void removeAllPrefData();

    void removeAllNonVolatilePrefDataExceptImsiTnC();

    void removeAllPlasticCardData();

    void removeAllPcCardFace();

    void removeAllLocalDBData();

    // paired plastic card
    boolean isPlasticCardPaired(Context context);

    String getSerialNumber(Context context);

    String getRegKey(Context context);

    // secure element
    String getMPPPAN(MPPController mppController);

    /**
     * It has the same name as in PinControllerV2ActivityManager, but takes the MPPController
     * interface type rather than MPPControllerImpl.
     */
    Integer getMPPCardState(MPPController mppController);

    Boolean isMPPAlreadyPerso(MPPController mppController);

    HktWalletPinStatus getPINStatus(WalletPinController pinController);

    Boolean writeToStorageApplet(StorageController storageController, String encryptedPAN);

    Boolean checkCardActivatedInSe(StorageController storageController);

    // server
    VerifyRegKeyResult callVerifyRegisterKeyAPI(String serialNumber, String regKey, String deviceId);

    /**
     * Login token requests come in two forms: this one keyed by imsi, and the ForPlasticCard one
     * keyed by sn, each with a masked PAN.
     */
    AutoLoginTokenResult callAutoLoginTokenAPI(String imsi, String maskedPAN);

    AutoLoginTokenResult callAutoLoginTokenAPIForPlasticCard(String sn, String maskedPAN);

    /**
     * It takes an id and a masked PAN for each side, vc first and pc second, and callers must keep
     * that order.
     */
    SameAccountResult callCheckSameAccountAPI(String vcId, String vcMaskedPan, String pcId, String pcMaskedPan);

    CardInfoResultV2 cardInfoQuery(String rsaEncryptedCardInfo);

    PrepareCardFaceResultV2 callPrepareCardFaceApi(String rsaEncryptedCardInfo, List<String> cardFaceIdList);

    void saveGcmRid(String rid);

    /**
     * The three update variants differ only in which identifier goes with rid: iccid, sn, or both,
     * with iccid before sn.
     */
    UpdatePushNotificationResult updatePushNotification(String iccid, String rid);

    UpdatePushNotificationResult updatePushNotificationForPlasticCard(String sn, String rid);

    UpdatePushNotificationResult updatePushNotificationForPlasticCardAndVirtualCard(String iccid, String sn, String rid);

    /**
     * It takes only sn and no rid, unlike the update variants above.
     */
    UpdatePushNotificationResult resetNotificationForPlasticCard(String sn);
}
