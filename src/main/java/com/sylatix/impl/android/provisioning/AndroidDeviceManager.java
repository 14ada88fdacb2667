package com.sylatix.impl.android.provisioning;

import android.content.Context;
import android.os.Build;

import com.sylatix.provisioning.DeviceManager;

import java.util.UUID;

/**
 * The Class AndroidDeviceManager.
 */
public class AndroidDeviceManager extends DeviceManager {

    /**
     * The context.
     */
    Context context;

    /**
     * Instantiates a new android device manager.
     *
     * @param applicationContext the application context
     */
    public AndroidDeviceManager(Context applicationContext) {
        this.context = applicationContext;
    }

    /*
    (non-Javadoc)
    @see com.sylatix.provisioning.DeviceManager#getHandsetId()
    */
    @Override
    public String getHandsetId() {
        // A fresh random UUID is made on each call, so two calls give different ids; a caller that
        // needs a stable id must keep the first one.
        return UUID.randomUUID().toString();
    }

    /*
    (non-Javadoc)
    @see com.sylatix.provisioning.DeviceManager#getDeviceModel()
    */
    @Override
    public String getDeviceModel() {
        // Brand and model are joined by a dash, for example brand "acme" and model "X1" give
        // "acme-X1".
        return Build.BRAND + "-" + Build.MODEL;
    }

    /*
    (non-Javadoc)
    @see com.sylatix.provisioning.DeviceManager#getOsName()
    */
    @Override
    public String getOsName() {
        return "Android";
    }

    /*
    (non-Javadoc)
    @see com.sylatix.provisioning.DeviceManager#getOsVersion()
    */
    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
