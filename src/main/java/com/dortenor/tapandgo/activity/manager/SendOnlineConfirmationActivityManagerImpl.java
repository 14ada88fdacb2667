/*
 * Performs a confirmed transfer through TransferMoneyApiV2 and records the recipient in the local
 * database. The API object is built from the params fields on each call and run against the
 * Context, and its result is returned directly. Saving goes through a fresh SendOnlineInfoService,
 * so this manager keeps no database handle.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.model.SendOnlineConfirmationInfo;
import com.dortenor.tapandgo.api.TransferMoneyApiV2;
import com.dortenor.tapandgo.api.model.TransferMoneyReqParams;
import com.dortenor.tapandgo.api.model.TransferMoneyResult;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.database.service.SendOnlineInfoService;

import javax.inject.Inject;

public class SendOnlineConfirmationActivityManagerImpl extends AbstractActivityManagerImpl implements SendOnlineConfirmationActivityManager {

    @Inject
    public SendOnlineConfirmationActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * Every transfer type goes through the signed API; the receiver fields in params already tell
     * an online (MSISDN), NFC (IMSI) and child account (account id) transfer apart.
     */
    @Override
    public TransferMoneyResult callTransferMoneyApi(String userIdentityType, SendOnlineConfirmationInfo.TransferType transferType,
            TransferMoneyReqParams params) {
        // Arguments are positional: encrypted card info, mode, receiver account id, IMSI, MSISDN,
        // amount, event type. Swapping two of the String fields would still compile.
        return new TransferMoneyApiV2(userIdentityType, params.getEncryptedCardInfo(), params.getMode(), params.getRcvAccId(),
                params.getRcvImsi(), params.getRcvMsisdn(), params.getAmount(), params.getEventType()).callAPI(context);
    }

    @Override
    public void saveSendOnlineInfoToDb(SendOnlineInfo sendOnlineInfo) {
        // A new service is made for each save.
        new SendOnlineInfoService(context).addSendOnlineInfoToDB(sendOnlineInfo);
    }
}
