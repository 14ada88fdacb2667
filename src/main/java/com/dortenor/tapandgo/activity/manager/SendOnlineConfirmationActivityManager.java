/*
 * Declares the money transfer call made by the send confirmation screen and the saving of the
 * recipient to the local database.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.activity.model.SendOnlineConfirmationInfo;
import com.dortenor.tapandgo.api.model.TransferMoneyReqParams;
import com.dortenor.tapandgo.api.model.TransferMoneyResult;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;

public interface SendOnlineConfirmationActivityManager extends AbstractActivityManager {

    /**
     * transferType names the kind of transfer, while params carries the receiver, amount and card
     * data.
     */
    TransferMoneyResult callTransferMoneyApi(String userIdentityType, SendOnlineConfirmationInfo.TransferType transferType,
            TransferMoneyReqParams params);

    /**
     * Keeps the number in the recent list that SendOnlineActivity shows.
     */
    void saveSendOnlineInfoToDb(SendOnlineInfo sendOnlineInfo);
}
