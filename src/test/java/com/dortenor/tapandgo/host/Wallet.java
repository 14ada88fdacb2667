package com.dortenor.tapandgo.host;

import android.app.Application;

import com.dortenor.stubs.server.Account;
import com.dortenor.stubs.server.Card;
import com.dortenor.stubs.server.PaymentServer;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.PlasticCardInfo;
import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * A user's wallet as pairing and activation leave it: an activated account and card on the server,
 * and on the phone the paired card, the accepted terms and the tutorial already seen.
 */
public class Wallet {

    public static final String PIN = "123456";

    public final Account account;
    public final Card card;

    private Wallet(Account account, Card card) {
        this.account = account;
        this.card = card;
    }

    /** A new account with an activated plastic card holding the given balance (server side only). */
    public static Wallet onServer(PaymentServer server, String msisdn, String serial, String pan, String balance) {
        Account account = server.addAccount("CLASSIC");
        account.msisdn = msisdn;
        account.balance = new BigDecimal(balance);
        account.idDocType = "I";
        account.idDocNum = "M" + serial;
        account.nationality = "MUS";
        Card card = server.addCard(account, serial, pan);
        card.activated = true;
        card.pin = PIN;
        card.regKey = "RK" + serial;
        return new Wallet(account, card);
    }

    /** The usual test user: an activated card with Rs 1000.00, paired with this phone. */
    public static Wallet paired(PaymentServer server) {
        return onServer(server, "23057123456", "1000000001", "5413330000000001", "1000.00").pairWithThisPhone(server);
    }

    /** Stores the card on the phone as a finished pairing does, and binds its reg key to the phone. */
    public Wallet pairWithThisPhone(PaymentServer server) {
        Application app = RuntimeEnvironment.getApplication();
        card.deviceId = CommonUtilities.getDeviceId(app);
        PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(app, PlasticCardInfo.IS_PAIRED, "true");
        PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(app, PlasticCardInfo.SERIAL_NUMBER, card.serial);
        PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(app, PlasticCardInfo.MASKED_PAN, card.maskedPan);
        PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(app, PlasticCardInfo.REG_KEY, card.regKey);
        PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(app, PlasticCardInfo.MSISDN, account.msisdn);
        PreferenceUtilities.saveBooleanToPref(app, PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_KEY, true);
        PreferenceUtilities.saveValueToPref(app, PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_VERSION_KEY, server.tncVersion);
        PreferenceUtilities.saveValueToPref(app, PreferenceConstants.SHARE_PREF_ACCEPTED_P_I_C_VERSION_KEY, server.picVersion);
        PreferenceUtilities.saveBooleanToPref(app, PreferenceConstants.SHARE_PREF_READ_TUTORIAL_KEY, true);
        PreferenceUtilities.saveBooleanToPref(app, PreferenceConstants.SHARE_PREF_SHOW_ADVERTISEMENT_KEY, true);
        return this;
    }
}
