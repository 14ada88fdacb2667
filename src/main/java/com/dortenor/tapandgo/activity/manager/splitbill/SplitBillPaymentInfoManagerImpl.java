/*
 * Adds no code of its own. cardInfoQuery is inherited, since this class declares nothing beyond
 * its Context-forwarding constructor.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;

import javax.inject.Inject;

public class SplitBillPaymentInfoManagerImpl extends AbstractActivityManagerImpl implements SplitBillPaymentInfoManager {

    @Inject
    public SplitBillPaymentInfoManagerImpl(Context context) {
        super(context);
    }
}
