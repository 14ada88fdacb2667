/*
 * Builds the list of selectable bill types from three parallel arrays, one BillType per index, in
 * array order; the appId strings are the same values BillPaymentHelper.isValidAccount branches on.
 */
package com.dortenor.tapandgo.activity.billpayment;

import android.content.Context;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.model.BillType;

import java.util.ArrayList;
import java.util.List;

public class BillTypeConstants {

    /**
     * appId, billName and iconId are matched by index; the loop is bounded by billName, so the
     * other two arrays need at least as many entries.
     */
    private static final String[] appId = {
            "4813976140",
            "5982833503",
            "4911376181",
            "418557064",
    };

    private static final String[] billName = {
            "1O1O / CSL BILL",
            "HKT - FIXED LINE",
            "NETVIGATOR / NOW TV",
            "BILL PAYMENT TEST"
    };

    private static final int[] iconId = {
            R.drawable.bill_payment_logo_1010_csl,
            R.drawable.bill_payment_logo_fixedline_0060,
            R.drawable.bill_payment_logo_now_netvigator,
            R.drawable.bill_payment_logo_now_netvigator
    };

    public static List<BillType> getBillTypes(Context context){
        List<BillType> billTypeList = new ArrayList<>();
        for (int index = 0; index < billName.length; index++){
            BillType billType = new BillType(billName[index], appId[index], iconId[index]);
            billTypeList.add(billType);
        }
        return billTypeList;
    }

}
