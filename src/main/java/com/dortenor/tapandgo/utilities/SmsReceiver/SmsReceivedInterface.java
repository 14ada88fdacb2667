/*
 * Callback that receives the text body of an incoming SMS.
 */
package com.dortenor.tapandgo.utilities.SmsReceiver;

public interface SmsReceivedInterface {
    void smsReceivedAction(String smsBody);
}
