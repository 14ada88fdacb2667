package com.dortenor.tapandgo.activity.model;

import java.io.Serializable;

/**
 * A kind of bill the wallet can pay: its display name, the biller's app id and its icon.
 */
public class BillType implements Serializable {

    private String name;
    private String appId;
    private int iconResId;

    public BillType(String name, String appId, int iconResId) {
        this.name = name;
        this.appId = appId;
        this.iconResId = iconResId;
    }

    public String getAppId() {
        return appId;
    }
}
