/*
 * Listens for incoming SMS broadcasts and hands the text of the first message to a callback
 * supplied at construction. onReceive checks the broadcast action, then getSmsCodeFromReceiver
 * turns the intent into SmsMessage objects. It uses the platform parser on API 19 and above and
 * getSmsUnder19 on older devices. An intent that yields no messages ends the call without touching
 * the callback.
 */
package com.dortenor.tapandgo.utilities.SmsReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.dortenor.common.utilities.Log;

public class ReadSmsCodeReceiver extends BroadcastReceiver {
    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Callback set once by the constructor; it receives only the message body, while the sender
     * address is only logged.
     */
    private SmsReceivedInterface activity;

    public ReadSmsCodeReceiver(SmsReceivedInterface activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing the action string makes the receiver ignore any other broadcast it may be
        // registered for.
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            Log.d("testing", "ReadSmsCodeReceiver onReceive");
            getSmsCodeFromReceiver(intent);
        }
    }

    private void getSmsCodeFromReceiver(Intent intent) {
        Log.d("testing", "getSmsCodeFromReceiver");
        SmsMessage[] smsMessage = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            smsMessage = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (smsMessage == null) {
                return;
            }
        } else {
            smsMessage = getSmsUnder19(intent);
            if (smsMessage == null) {
                return;
            }
        }

        // An empty array delivers nothing; when several messages arrive, only the body at index 0
        // reaches the callback.
        if (smsMessage.length > 0) {
            SmsMessage sms = smsMessage[0];

            String smsSender = sms.getOriginatingAddress();
            Log.d("testing", "smsSender " + smsSender);
            String smsBody = sms.getMessageBody();
            Log.d("testing", "smsBody received");

            activity.smsReceivedAction(smsBody);
        }
    }

    /**
     * Builds one SmsMessage per raw PDU in the "pdus" extra and returns null when that extra is
     * absent or empty, which the caller treats as nothing to deliver.
     */
    private SmsMessage[] getSmsUnder19(Intent intent) {
        Bundle extras = intent.getExtras();

        final Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus != null && pdus.length != 0) {
            final SmsMessage[] messages = new SmsMessage[pdus.length];

            for (int i = 0; i < pdus.length; i++) {
                byte[] pdu = (byte[]) pdus[i];
                messages[i] = SmsMessage.createFromPdu(pdu);
            }

            return messages;
        }
        return null;
    }
}
