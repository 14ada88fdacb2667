/*
 * Looks up the app id for a merchant code in a fixed three-entry table.
 */
package com.dortenor.tapandgo.utilities;

import java.util.HashMap;
import java.util.Map;

public class MtBillPaymentConstants {

    public static String getAppIdByMerchantCode(String merchantCode){
        // The map is rebuilt on every call, and an unknown or null code returns null.
        return buildMapping().get(merchantCode);
    }

    private static Map<String, String> buildMapping(){
        Map<String, String> mapping = new HashMap<>();
        mapping.put("002", "APP_ID_PLACEHOLDER_002");
        mapping.put("001","APP_ID_PLACEHOLDER_001");
        mapping.put("055","APP_ID_PLACEHOLDER_055");
        return mapping;
    }
}
