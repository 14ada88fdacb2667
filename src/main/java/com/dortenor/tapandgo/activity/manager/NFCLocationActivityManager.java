/*
 * Records that the NFC position information has been read.
 */
package com.dortenor.tapandgo.activity.manager;

public interface NFCLocationActivityManager {

    void setNFCPositionRead();
}
