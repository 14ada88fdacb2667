/*
 * Receives broadcasts but only writes a verbose log line for each one; it starts no service and
 * acquires no wake lock.
 */
package com.dortenor.tapandgo.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.dortenor.common.utilities.Log;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("testing", "gcm, onReceive broadcast");
    }
}
