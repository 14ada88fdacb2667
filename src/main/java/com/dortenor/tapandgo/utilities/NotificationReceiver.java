/*
 * Receives notification broadcasts that name a target screen and forwards them. If
 * TapAndGoApplication.isActivityShowing is true, it rebroadcasts the target under a custom action
 * to holders of a permission. Otherwise it starts StartPageActivity in a new task carrying the
 * target. For the split-bill target, onReceive first copies three string extras into fields, and
 * both forwarding paths copy those fields into the outgoing intent, so they rely on onReceive
 * having run.
 */
package com.dortenor.tapandgo.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.TapAndGoApplication;
import com.dortenor.tapandgo.activity.startpage.StartPageActivity;

import java.util.HashMap;
import java.util.Map;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Set in onReceive and used by both forwarding methods, which do nothing while it is null.
     */
    Context ctx;
    /**
     * Targets are matched by their lower-case label, not by the constant name, and toString
     * returns that label.
     */
    public static enum NotificationIntentTarget{
        INBOX("inbox"),
        HISTORY("history"),
        SPLIT_BILL_PAYMENT_INFO("split_bill_payment_info")
        ;

        private String label;

        /**
         * Filled once when the enum loads. stringToValue returns null for an unknown label or for
         * null, and onReceive treats that as an unknown target and stops.
         */
        private static final Map<String, NotificationIntentTarget> valuesByString = new HashMap<>();
        static {
            for (NotificationIntentTarget value : NotificationIntentTarget.values()) {
                valuesByString.put(value.label, value);
            }
        }

        NotificationIntentTarget(String label) {
            this.label = label;
        }

        @Override
        public String toString(){
            return label;
        }

        public static NotificationIntentTarget stringToValue(String str) {
            return valuesByString.get(str);
        }
    }

    /**
     * Extra holding the target label; for example "history" maps to HISTORY.
     */
    public static final String NOTIFICATION_RECEIVER_INTENT_TARGET_KEY = "target";

    public static final String NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN = "NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN";
    public static final String NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT = "NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT";
    public static final String NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID = "NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID";


    private String displayOwnerMsisdn;
    private String amount;
    private String splitBillId;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;
        NotificationIntentTarget target = getTargetFromIntent(intent);
        if(target == null){
            Log.d("testing", "NotificationReceiver, onReceive, unknown target ");
            return;
        }
        // Only this target carries a payload. For other targets the three fields keep whatever
        // they held before, but they are never copied into outgoing intents.
        if(target.equals( NotificationIntentTarget.SPLIT_BILL_PAYMENT_INFO )){
            displayOwnerMsisdn = intent.getStringExtra(NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN);
            amount = intent.getStringExtra(NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT);
            splitBillId = intent.getStringExtra(NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID);
        }


        if(TapAndGoApplication.isActivityShowing) {
            Log.d("testing", "NotificationReceiver, onReceive, TapAndGoApplication.isActivityShowing ");

            sendBroadcast(target);
        } else {
            Log.d("testing", "NotificationReceiver, onReceive, !TapAndGoApplication.isActivityShowing ");

            intentToStartPage(target);
        }
    }

    private NotificationIntentTarget getTargetFromIntent(Intent intent){
        NotificationIntentTarget result = null;
        if(intent != null) {
            String intentTarget = intent.getStringExtra(NOTIFICATION_RECEIVER_INTENT_TARGET_KEY);
            Log.d("testing", "NotificationReceiver, getTargetFromIntent, intentTarget = " + intentTarget);
            result = NotificationIntentTarget.stringToValue(intentTarget);
        }
        return result;
    }

    private void sendBroadcast(NotificationIntentTarget target){
        Log.d("testing", "NotificationReceiver, sendBroadcast, target = " + target );
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.hktpayment.tapngo.action.NOTIFICATION_TRIGGER_ACTIVITY");
        // The enum itself goes in as a Serializable extra, so receivers read it back as a
        // serializable value, not as a label string.
        broadcastIntent.putExtra("ABSTRACT_ACTIVITY_NOTIFICATION_TARGET_INTENT_KEY", target);
        if(target.equals( NotificationIntentTarget.SPLIT_BILL_PAYMENT_INFO )){
            broadcastIntent.putExtra(NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN, displayOwnerMsisdn);
            broadcastIntent.putExtra(NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT, amount);
            broadcastIntent.putExtra(NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID, splitBillId);
        }
        if(ctx != null) {
            // The second argument is a receiver permission, so only receivers holding it get the
            // broadcast.
            ctx.sendBroadcast(broadcastIntent, "com.hktpayment.mytmoney.mauritius.RECEIVE_BROADCAST.permission.ALLOW_BROADCAST");
        }
    }

    private void intentToStartPage(NotificationIntentTarget target){
        Log.d("testing", "NotificationReceiver, intentToStartPage, target = " + target );
        if(ctx != null) {
            Intent intent = new Intent(ctx, StartPageActivity.class);
            intent.putExtra("START_PAGE_INTENT_TARGET_KEY", target);
            if(target.equals( NotificationIntentTarget.SPLIT_BILL_PAYMENT_INFO )){
                intent.putExtra(NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN, displayOwnerMsisdn);
                intent.putExtra(NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT, amount);
                intent.putExtra(NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID, splitBillId);
            }
            // NEW_TASK is required because the activity is started from a receiver's context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }
}
