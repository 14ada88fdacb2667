/*
 * Supplies the shared server, SIM, device and local-data work that each screen manager extends,
 * all bound to the one Context given at construction. Each API method builds a request object from
 * its arguments, encrypting card identifiers first where needed, and returns whatever that
 * object's callAPI gives for the context. Device checks compare Build brand and model, passed
 * through replaceSpaceWithUnderscore, against keys in a raw properties resource, and SIM checks
 * match the IMSI against prefix lists. The remove methods each clear one store (preferences,
 * stored card info, card face images or database tables), so a caller wanting a full wipe calls
 * them all.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.AuthBankRegOtpApi;
import com.dortenor.tapandgo.api.CardBalanceAPI;
import com.dortenor.tapandgo.api.CardInfoApiV2;
import com.dortenor.tapandgo.api.DeleteBankAccountApi;
import com.dortenor.tapandgo.api.GetBankAccountListApi;
import com.dortenor.tapandgo.api.GetBankListApi;
import com.dortenor.tapandgo.api.RegisterOTPAPI;
import com.dortenor.tapandgo.api.UpdatePushNotificationAPI;
import com.dortenor.tapandgo.api.VerifyRegKeyAPI;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.GetBankListResult;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.api.model.RegisterOTPResult;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.api.model.VerifyRegKeyResult;
import com.dortenor.tapandgo.database.service.BankAccountService;
import com.dortenor.tapandgo.database.service.NotificationItemService;
import com.dortenor.tapandgo.database.service.OfferService;
import com.dortenor.tapandgo.database.service.SendOnlineInfoService;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.MPPCardData;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.Constants;
import com.dortenor.tapandgo.utilities.CryptoServices;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.PlasticCardInfo;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Base of the screen managers: holds the context the screen's module provides, makes the card
 * information call that CheckPcPinBlockAsyncTask asks every manager for (GetCardInfoAsyncTask takes
 * a manager but calls none of it), and the balance and card queries, device, SIM, one-time code,
 * bank account, registration key and card-removal work that several screens share.
 */
public abstract class AbstractActivityManagerImpl implements AbstractActivityManager {

    /**
     * The single Context that every API call, preference, storage and database access here uses;
     * subclasses read it directly.
     */
    protected final Context context;

    protected AbstractActivityManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public CardInfoResultV2 callPcGetCardInfoApi(String encryptedCardInfo) {
        // The timestamp is the current time in epoch milliseconds, as CardInfoCacheData sends it.
        return new CardInfoApiV2(encryptedCardInfo, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }

    /**
     * Delegates to callPcGetCardInfoApi, so a subclass that overrides that method changes this one
     * too.
     */
    public CardInfoResultV2 cardInfoQuery(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }

    public CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo) {
        return new CardBalanceAPI(userIdentityType, encryptedCardInfo).callAPI(context);
    }

    /**
     * Only the serial number is encrypted before sending; the one-time code and device id go as
     * given.
     */
    public RegisterOTPResult validateOTP(String serialNumber, String otp, String deviceId) {
        return new RegisterOTPAPI(CommonUtilities.encryptData(serialNumber), otp, deviceId).callAPI(context);
    }

    /**
     * As in validateOTP, only the serial number is encrypted.
     */
    public VerifyRegKeyResult callVerifyRegisterKeyAPI(String serialNumber, String regKey, String deviceId) {
        return new VerifyRegKeyAPI(CommonUtilities.encryptData(serialNumber), regKey, deviceId).callAPI(context);
    }

    public String getDeviceId() {
        return CommonUtilities.getDeviceId(context);
    }

    public GetBankListResult getBankListAPI() {
        return new GetBankListApi().callAPI(context);
    }

    public GetBankAccountListResult getBankAccountListAPI(String encryptedCardInfo, String type) {
        return new GetBankAccountListApi(encryptedCardInfo, type).callAPI(context);
    }

    public NormalResult verifyBankOtpAPI(String accountNum, String merchantId, String card, String mappingId, String otp) {
        return new AuthBankRegOtpApi(accountNum, merchantId, card, mappingId, otp).callAPI(context);
    }

    public NormalResult deleteBankAccountAPI(String accountNum, String merchantId, String mappingId, String level) {
        return new DeleteBankAccountApi(accountNum, merchantId, mappingId, level).callAPI(context);
    }

    /**
     * Asks the controller for the card detail with false as its flag; a null detail yields a null
     * PAN instead of an exception.
     */
    public String getMPPPAN(MPPController mppController) {
        MPPCardData cardData = mppController.getCardDetail(false);
        return cardData == null ? null : cardData.getMaskedPAN();
    }

    /**
     * Takes the concrete controller type, unlike getMPPPAN; the PIN bytes are passed through
     * unchanged with false as the second argument.
     */
    public MPPPinVerificationResult verifyMPPPIN(MPPControllerImpl mppController, byte[] pin) {
        return mppController.verifyPIN(pin, false);
    }

    protected boolean isChinese() {
        return CommonUtilities.LOCALE_ZH.equals(CommonUtilities.getCurrentLocale());
    }

    /**
     * True when the IMSI starts with any prefix in C_SIM_PREFIX or, failing that, in H_SIM_PREFIX.
     */
    public boolean isCHSim() {
        return isImsiPrefixIn(Constants.C_SIM_PREFIX) || isImsiPrefixIn(Constants.H_SIM_PREFIX);
    }

    public boolean isAllInOneSim() {
        return isImsiPrefixIn(Constants.ALL_IN_ONE_SIM_PREFIX);
    }

    /**
     * Reads the IMSI afresh on each call; a null IMSI or an empty prefix array gives false.
     */
    private boolean isImsiPrefixIn(String[] prefixes) {
        String imsi = CommonUtilities.getIMSI(context);
        if (imsi != null) {
            for (String prefix : prefixes) {
                if (imsi.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the Constants flag as it stands; no device check happens here.
     */
    public boolean isWhiteListEnabled() {
        return Constants.IS_DEVICE_WHITELIST_ENABLED;
    }

    /**
     * The devices of the brand listed in raw resource device_nfc_info, keyed as getDeviceInfo
     * gives them.
     */
    public List<String> retrieveDeviceWhiteList(String brand) {
        Properties devices = new Properties();
        // try-with-resources closes the stream even when load throws.
        try (InputStream in = context.getResources().openRawResource(R.raw.device_nfc_info)) {
            devices.load(in);
        } catch (IOException | Resources.NotFoundException e) {
            Log.e("testing", "AbstractActivityManagerImpl, retrieveDeviceWhiteList", e);
        }
        // Matching is case-insensitive on the brand plus "_": a brand that becomes "Foo" gives the
        // prefix "foo_", which matches keys "FOO_X1" and "foo_y" but not "foobar_z". Locale.ROOT
        // keeps lowercasing the same whatever the device language.
        String brandPrefix = CommonUtilities.replaceSpaceWithUnderscore(brand).toLowerCase(Locale.ROOT) + "_";
        List<String> whiteList = new ArrayList<String>();
        // Keys are returned with the case they have in the file, in the order of the Properties
        // key set, which is not sorted.
        for (String device : devices.stringPropertyNames()) {
            if (device.toLowerCase(Locale.ROOT).startsWith(brandPrefix)) {
                whiteList.add(device);
            }
        }
        return whiteList;
    }

    /**
     * Brand and model joined by "_", the form whose brand prefix retrieveDeviceWhiteList matches.
     */
    public String getDeviceInfo() {
        return CommonUtilities.replaceSpaceWithUnderscore(Build.BRAND) + "_" + CommonUtilities.replaceSpaceWithUnderscore(Build.MODEL);
    }

    /**
     * The "*" is literal text in the model position; nothing here treats it as a pattern.
     */
    public String getDeviceInfoBrandWildcardString() {
        return CommonUtilities.replaceSpaceWithUnderscore(Build.BRAND) + "_*";
    }

    /**
     * Mirror of the brand form, with a literal "*" in the brand position.
     */
    public String getDeviceInfoModelWildcardString() {
        return "*_" + CommonUtilities.replaceSpaceWithUnderscore(Build.MODEL);
    }

    public void removeAllPrefData() {
        PreferenceUtilities.removeAllValueFromPref(context);
    }

    public void removeAllPlasticCardData() {
        PlasticCardInfoStorageUtilities.removeAllPlasticCardInfoFromStorage(context);
    }

    public void removeAllPcCardFace() {
        CommonUtilities.deleteAllCardFaceImage(context);
    }

    /**
     * Clears the stores in turn: send-online records, bank accounts, notifications, then both
     * offer tables; an exception in one leaves the later ones uncleared.
     */
    public void removeAllLocalDBData() {
        new SendOnlineInfoService(context).removeAllRecords();
        new BankAccountService(context).removeAllRecords();
        new NotificationItemService(context).clearAllNotificationItems();
        OfferService offerService = new OfferService(context);
        offerService.clearAllOfferListRecord();
        offerService.clearAllOfferDetailsRecord();
    }

    /**
     * Called after the card's data is removed, so the serial number alone names the card.
     */
    public UpdatePushNotificationResult resetNotificationForPlasticCard(String sn) {
        // Sends type "PC" with the serial number both encrypted and plain.
        return new UpdatePushNotificationAPI("PC", "", encryptPlasticCardIdentifier(sn), null, sn).callAPI(context);
    }

    /**
     * The serial number and, while the card is paired, its masked PAN, as CardInfoImplPC encrypts
     * them for the iccid path.
     */
    protected String encryptPlasticCardIdentifier(String sn) {
        return CommonUtilities.encryptData(sn, PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(context, PlasticCardInfo.MASKED_PAN));
    }

    /**
     * HMAC-SHA512 of the fields as "name=value" joined by "&", in the order given (the names in
     * alphabetical order, as the signed requests are built), empty values left out.
     */
    protected static String signPayInfo(String[][] fields) {
        // Each field is a {name, value} pair, and only indexes 0 and 1 are read. Example:
        // {{"a","1"},{"b",""},{"c","3"}} signs "a=1&c=3"; the "&" is added only once something is
        // already in the builder, so a skipped first field leaves no leading separator.
        // TextUtils.isEmpty also skips null values.
        StringBuilder signContent = new StringBuilder();
        for (String[] field : fields) {
            if (!TextUtils.isEmpty(field[1])) {
                signContent.append(signContent.length() == 0 ? "" : "&").append(field[0]).append('=').append(field[1]);
            }
        }
        return CryptoServices.generateHmacSha512Signature(signContent.toString());
    }
}
