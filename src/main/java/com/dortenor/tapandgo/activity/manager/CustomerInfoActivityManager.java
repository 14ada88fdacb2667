/*
 * Reads the customer's name, HKID and address from a given Intent.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Intent;

public interface CustomerInfoActivityManager {

    String getName(Intent intent);

    String getHKID(Intent intent);

    String getAddress(Intent intent);
}
