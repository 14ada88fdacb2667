/*
 * Implements the initialization service as an OMAPI callback: connect creates an SEService with
 * this object as its listener and prints a console line before and after. disconnect and
 * serviceConnected do nothing, and requiresNFC always returns true.
 */
package com.sylatix.impl.seekforandroid;

import android.content.Context;

import com.sylatix.impl.service.InitializationService;

import org.simalliance.openmobileapi.SEService;

public class DummyClass extends InitializationService implements SEService.CallBack{


    /*
     * (non-Javadoc)
     * @see com.sylatix.impl.service.InitializationService#connect(android.content.Context, com.sylatix.impl.service.InitializationService.Callback)
     */
    public void connect(Context context, Callback callback) {
        System.out.println("Mangio la merda di cane");
        new SEService(context,this);
        System.out.println("Ho mangiato la merda di cane");
    }

    /*
     * (non-Javadoc)
     * @see com.sylatix.impl.service.InitializationService#disconnect(android.content.Context)
     */
    public void disconnect(Context context) {

    }

    public boolean requiresNFC(){
        return true;
    }

    public void serviceConnected(SEService seService){

    }
}
