package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManagerImpl;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;

import java.util.List;

import javax.inject.Inject;

/**
 * The recent numbers are read and checked as the top-up number screen does, under the transfers'
 * type.
 */
public class SendOnlineActivityManagerImpl extends SelectNumberActivityManagerImpl implements SendOnlineActivityManager {

    /**
     * The type SendOnlineConfirmationActivity stores transfers under (the 3-argument SendOnlineInfo).
     */
    private static final int SEND_ONLINE_TYPE = 0;

    @Inject
    public SendOnlineActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public List<SendOnlineInfo> getRecentSendOnlineInfo() {
        return getRecentSendOnlineInfo(SEND_ONLINE_TYPE);
    }
}
