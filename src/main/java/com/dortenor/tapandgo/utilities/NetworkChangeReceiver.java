/*
 * Listens for connectivity broadcasts and turns them into two hook calls, one when a network
 * becomes connected and one when connectivity is lost. A static flag shared by every instance
 * swallows the first no-connectivity broadcast after a connect and reports only later ones.
 */
package com.dortenor.tapandgo.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.dortenor.common.utilities.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Reset to FALSE on every connected broadcast. The first later no-connectivity broadcast sets
     * it TRUE, and only a second one reaches isFromConnectedToNotConnected.
     */
    public static boolean isCalledNotConnected = Boolean.FALSE;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            // If this info is missing or not CONNECTED, control falls to the next branch. There an
            // absent EXTRA_NO_CONNECTIVITY counts as no connectivity, because the default passed
            // is TRUE.
            NetworkInfo networkInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED ){
                isCalledNotConnected = Boolean.FALSE;
                Log.d("testing", networkInfo.getTypeName() + " network connected");

                isFromNotConnectedToConnected();
            }else if( bundle.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.TRUE) ){
                // the first not-connected broadcast is only recorded, later ones are reported
                if( isCalledNotConnected == Boolean. FALSE){
                    isCalledNotConnected = Boolean. TRUE;
                }else {
                    Log.d("testing", "There's no network connectivity");

                    isFromConnectedToNotConnected();
                }
            }
        }
    }

    public void isFromNotConnectedToConnected(){

    }

    public void isFromConnectedToNotConnected(){

    }

}
