package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.database.service.SendOnlineInfoService;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SendOnlineActivityManagerImpl extends AbstractActivityManagerImpl implements SendOnlineActivityManager {

    /**
     * The type SendOnlineConfirmationActivity stores transfers under (the 3-argument SendOnlineInfo).
     */
    private static final int SEND_ONLINE_TYPE = 0;

    @Inject
    public SendOnlineActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * An empty list when the database cannot be read.
     */
    @Override
    public List<SendOnlineInfo> getRecentSendOnlineInfo() {
        List<SendOnlineInfo> recent = new SendOnlineInfoService(context).getSendOnlineInfoList(SEND_ONLINE_TYPE);
        return recent == null ? new ArrayList<SendOnlineInfo>() : recent;
    }

    @Override
    public boolean isMobileNumber(String number) {
        return CommonUtilities.isMaurNumber(number);
    }
}
