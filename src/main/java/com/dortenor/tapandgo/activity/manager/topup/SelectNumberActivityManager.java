package com.dortenor.tapandgo.activity.manager.topup;

import com.dortenor.tapandgo.database.entity.SendOnlineInfo;

import java.util.List;

public interface SelectNumberActivityManager {

    /**
     * The numbers last topped up, newest first: type 1 airtime, 2 data packages (the type the
     * method select screens hand to SelectNumberActivity).
     */
    List<SendOnlineInfo> getRecentSendOnlineInfo(int type);

    boolean isMobileNumber(String number);

    boolean isMobileNumber(String countryCode, String number);
}
