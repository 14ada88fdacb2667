/*
 * Reads the recent top-up numbers of one type from the database and checks whether an entered
 * number is a mobile number.
 */
package com.dortenor.tapandgo.activity.manager.topup;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.database.service.SendOnlineInfoService;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SelectNumberActivityManagerImpl extends AbstractActivityManagerImpl implements SelectNumberActivityManager {

    @Inject
    public SelectNumberActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * An empty list when the database cannot be read.
     */
    @Override
    public List<SendOnlineInfo> getRecentSendOnlineInfo(int type) {
        List<SendOnlineInfo> recent = new SendOnlineInfoService(context).getSendOnlineInfoList(type);
        // Callers can iterate the result without a null check.
        return recent == null ? new ArrayList<SendOnlineInfo>() : recent;
    }

    @Override
    public boolean isMobileNumber(String number) {
        return CommonUtilities.isMaurNumber(number);
    }

    @Override
    public boolean isMobileNumber(String countryCode, String number) {
        // Country code and number are joined with no separator before the check, so "12" and
        // "3456" become "123456"; a null country code is joined as the text "null".
        return isMobileNumber(countryCode + number);
    }
}
