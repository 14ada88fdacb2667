/*
 * Submits a new split bill. Owner, event and amount fields go to a SubmitSplitBillApiV2 request
 * stamped with the current time. The two debtor lists are first merged by buildDebtors into one
 * JSON array string.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import android.content.Context;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.SubmitSplitBillApiV2;
import com.dortenor.tapandgo.api.model.SubmitSplitBillResultV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import javax.inject.Inject;

public class SplitBillSubmitConfirmationManagerImpl extends AbstractActivityManagerImpl implements SplitBillSubmitConfirmationManager {

    @Inject
    public SplitBillSubmitConfirmationManagerImpl(Context context) {
        super(context);
    }

    @Override
    public SubmitSplitBillResultV2 callSubmitSplitBillApi(String encryptedCardInfo, String ownerMsisdn, String eventName,
            String eventTimestamp, String totalAmount, String ownerAmount, List<String> debtorMsisdns, List<String> debtorAmounts) {
        // buildDebtors runs before the request object is built. A null debtor list therefore
        // throws NullPointerException here, and no request is made.
        return new SubmitSplitBillApiV2(encryptedCardInfo, ownerMsisdn, eventName, eventTimestamp, totalAmount, ownerAmount,
                buildDebtors(debtorMsisdns, debtorAmounts), String.valueOf(System.currentTimeMillis())).callAPI(context);
    }

    /**
     * The debtors field: a JSON array of {"msisdn": M, "amount": A}, one object a debtor, in list
     * order.
     */
    private String buildDebtors(List<String> debtorMsisdns, List<String> debtorAmounts) {
        JSONArray debtors = new JSONArray();
        try {
            // The loop runs by the msisdn count. A shorter amounts list throws
            // IndexOutOfBoundsException, which is not caught here, and extra amounts are ignored.
            for (int i = 0; i < debtorMsisdns.size(); i++) {
                debtors.put(new JSONObject().put("msisdn", debtorMsisdns.get(i)).put("amount", debtorAmounts.get(i)));
            }
        } catch (JSONException e) {
            // On a JSONException the array keeps the debtors added before the failure, and that
            // partial array is still returned and sent.
            Log.e("testing", "SplitBillSubmitConfirmationManagerImpl, buildDebtors, exception=", e);
        }
        // Example: msisdns ["A","B"] with amounts ["10","5"] give
        // [{"msisdn":"A","amount":"10"},{"msisdn":"B","amount":"5"}], and empty lists give [].
        // Most reads and checks take no arguments, so the implementation finds the state itself.
        // Several results are boxed Boolean or Integer, and unboxing one that an implementation
        // returns as null throws NullPointerException. A Context is passed in explicitly only to
        // the two card-mode methods and the three paired-card methods.
        return debtors.toString();
    }
}
