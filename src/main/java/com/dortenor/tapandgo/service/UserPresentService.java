/*
 * Service whose receiver keeps a static flag recording whether the user is past the lock screen,
 * read through isUserPresent. Screen-off sets the flag false. Screen-on sets it from the keyguard
 * state, and an unlock (ACTION_USER_PRESENT) sets it true. The flag only changes while the service
 * is running, between onCreate and onDestroy.
 */
package com.dortenor.tapandgo.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dortenor.common.utilities.Log;

public class UserPresentService extends Service {

    private KeyguardManager km;

    /**
     * Stays null until the first broadcast arrives, so unboxing the value of isUserPresent()
     * before then throws NullPointerException.
     */
    private static Boolean isUserPresent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service has to be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on/off broadcasts are delivered only to receivers registered at runtime, which is
        // why registration happens here rather than in the manifest.
        registerReceiver(mReceiver, filter);

    }

    @Override
    public void onDestroy() {
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ((intent.getAction().equals(Intent.ACTION_SCREEN_ON))) {
                // The screen is on, but is it displaying the lockscreen?
                Log.d("testing", "UserPresentService mReceiver, onReceive, ACTION_SCREEN_ON");
                // The KeyguardManager is looked up once, on the first screen-on event.
                if (km == null)
                    km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

                 // While the lock screen is showing the user is not counted as present;
                 // ACTION_USER_PRESENT sets the flag true after unlock.
                 if (km.inKeyguardRestrictedInputMode()){
                     Log.d("testing", "UserPresentService, isUserPresent set false ");
                     isUserPresent = false;
                } else {

                     Log.d("testing", "UserPresentService, isUserPresent set true ");
                     isUserPresent = true;
                 }

            } else if (intent.getAction().equals(android.content.Intent.ACTION_SCREEN_OFF)) {
                Log.d("testing", "UserPresentService mReceiver, onReceive, ACTION_SCREEN_OFF");
                Log.d("testing", "UserPresentService, isUserPresent set false1 ");
                isUserPresent = false;


            } else if (intent.getAction().equals(android.content.Intent.ACTION_USER_PRESENT)) {
                Log.d("testing", "UserPresentService mReceiver, onReceive, ACTION_USER_PRESENT");
                Log.d("testing", "UserPresentService, isUserPresent set true1 ");
                isUserPresent =  true;
            }
        }
    };

    public static Boolean isUserPresent(){
        return isUserPresent;
    }
}
