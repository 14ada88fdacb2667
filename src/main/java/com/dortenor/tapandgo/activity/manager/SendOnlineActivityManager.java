package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.database.entity.SendOnlineInfo;

import java.util.List;

public interface SendOnlineActivityManager {

    /**
     * The numbers money was last sent to online, newest first.
     */
    List<SendOnlineInfo> getRecentSendOnlineInfo();

    boolean isMobileNumber(String number);
}
