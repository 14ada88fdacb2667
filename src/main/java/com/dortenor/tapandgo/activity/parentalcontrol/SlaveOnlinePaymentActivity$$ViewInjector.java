/*
 * Binds the online-payment switch onto SlaveOnlinePaymentActivity and clears it again. The
 * AbstractSlaveSettingActivity views are bound first in inject and cleared first in reset, so base
 * and subclass fields change together.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.widget.Switch;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class SlaveOnlinePaymentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SlaveOnlinePaymentActivity target, Object source) {
    AbstractSlaveSettingActivity$$ViewInjector.inject(finder, target, source);
    target.onlinePaymentSwitch = (Switch) finder.findRequiredView(source, R.id.switch_online_payment, "field 'onlinePaymentSwitch'");
  }

  public static void reset(SlaveOnlinePaymentActivity target) {
    AbstractSlaveSettingActivity$$ViewInjector.reset(target);
    target.onlinePaymentSwitch = null;
  }
}
