/*
 * An IntentService whose worker-thread handler only writes a verbose log line for each intent it
 * is given.
 */
package com.dortenor.tapandgo.broadcast;

import android.app.IntentService;
import android.content.Intent;

import com.dortenor.common.utilities.Log;

public class PaymentEventService extends IntentService {

    /**
     * Android creates services through the no-argument constructor, which gives the worker thread
     * a fixed name.
     */
    public PaymentEventService() {
        this("PaymentEventService");
    }

    public PaymentEventService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v("testing", "PaymentEventService onHandleIntent");
    }
}
