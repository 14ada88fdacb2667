/*
 * Turns each incoming Firebase push message into a system notification and, when the message asks
 * for it, stores it as a NotificationItem. onMessageReceived maps the goTo code to a target screen
 * and strips a trailing timestamp from the payload text. It splits that text on "|", swaps numeric
 * segments for contact names through tryToFindNumberInPhoneBook, and keeps only the segments
 * before the first four-digit segment. Tapping the notification sends a broadcast to
 * NotificationReceiver whose "target" extra is chosen from the goTo code. The notificationItem
 * field is rebuilt for every message with non-empty extras and is filled step by step before it is
 * saved.
 */
package com.dortenor.tapandgo.service;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.broadcast.GcmBroadcastReceiver;
import com.dortenor.tapandgo.database.entity.NotificationItem;
import com.dortenor.tapandgo.database.service.NotificationItemService;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.NotificationReceiver;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FcmIntentService extends FirebaseMessagingService {

    /**
     * Extra holding the display text; without it nothing is shown or saved.
     */
    private static final String GCM_MESSAGE_PAYLOAD_KEY = "payload";


    // 通知相關設定
    private static final String JSON_KEY_GOTO = "goTo";
    private static final String JSON_KEY_TYPE = "type";
    private static final String JSON_KEY_AMOUNT = "amount";
    private static final String JSON_KEY_SEND_TIME = "sendTime";
    private static final String JSON_KEY_EVENT_TYPE = "eventType";
    private static final String JSON_KEY_SPLIT_BILL_ID = "splitBillId";
    private static final String JSON_KEY_DISPLAY_OWNER_MSISDN = "ownerMsisdn";

    /**
     * goTo codes are compared case-insensitively. "I", a missing goTo and any unknown code all
     * reach the INBOX branch through the final else.
     */
    private static final String ACTION_GOTO_MAIN = "M";
    private static final String ACTION_GOTO_INBOX = "I";
    private static final String ACTION_GOTO_HISTORY = "H";
    private static final String ACTION_GOTO_SPLIT_BILL_PAYMENT_INFO = "B";

    /**
     * Only an exact, case-sensitive "S" saves the item; a missing type defaults to "D", display
     * only.
     */
    private static final String TYPE_SAVE_AND_DISPLAY = "S";
    private static final String TYPE_DISPLAY_ONLY = "D";

    /**
     * Replaced on each message, so it only holds data for the message being handled.
     */
    private NotificationItem notificationItem;


    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.v("testing", "gcm, onMessageReceived");

        Intent intent = message.toIntent();
        Bundle extras = intent.getExtras();
        Log.v("testing", "gcm, messageType：" + message.getMessageType());

        if (!extras.isEmpty()) {


            notificationItem = new NotificationItem();

            // A missing sendTime becomes 0; a non-numeric value makes parseLong throw
            // NumberFormatException.
            String sendTimeStr = extras.getString(JSON_KEY_SEND_TIME, "0");
            notificationItem.setSendTime(Long.parseLong(sendTimeStr));
            notificationItem.setStatus(NotificationItem.NotificationStatus.NEW);

            String actionGoTo = extras.getString(JSON_KEY_GOTO, "");
            if (actionGoTo.equalsIgnoreCase(ACTION_GOTO_MAIN)) {
                notificationItem.setActionGoTo(NotificationItem.NotificationActionGoTo.MAIN);
            } else if (actionGoTo.equalsIgnoreCase(ACTION_GOTO_HISTORY)) {
                notificationItem.setActionGoTo(NotificationItem.NotificationActionGoTo.HISTORY);
            } else if (actionGoTo.equalsIgnoreCase(ACTION_GOTO_SPLIT_BILL_PAYMENT_INFO)) {
                notificationItem.setActionGoTo(NotificationItem.NotificationActionGoTo.SPLIT_BILL_PAYMENT_INFO);
            } else {
                notificationItem.setActionGoTo(NotificationItem.NotificationActionGoTo.INBOX);
            }

            if (intent.getExtras().getString(GCM_MESSAGE_PAYLOAD_KEY) != null) {
                String msg = intent.getExtras().getString(GCM_MESSAGE_PAYLOAD_KEY);

                // remove time string
                String timeStr = "";

                // The suffix is exactly 13 characters, e.g. "(12/31 09:05)". Shorter text leaves
                // timeStr empty, which the pattern can never match.
                if (msg != null && msg.length() >= 13)
                    timeStr = msg.substring(msg.length() - 13, msg.length());

                Pattern pattern_date = Pattern.compile("\\(\\d{2}/\\d{2}\\s\\d{2}:\\d{2}\\)$");
                Matcher matcher_date = pattern_date.matcher(timeStr);
                // Only a full-pattern match trims the text, so text without the suffix is left
                // whole.
                if (matcher_date.matches()) {
                    msg = msg.substring(0, msg.length() - 13);
                }


                // For example "You received|+852 9123 4567" gives two segments, and the second is
                // replaced by a contact name if one is found.
                String[] mArray = msg.split("\\|");

                Pattern pattern_number = Pattern.compile("[0-9 \\+]+");
                Pattern pattern_emoji_code = Pattern.compile("[0-9][0-9][0-9][0-9]");
                // The four-digit test runs first, so a segment like "1234" is never treated as a
                // phone number even though it also matches pattern_number.
                for (int i = 0; i < mArray.length; i++) {
                    if (pattern_emoji_code.matcher(mArray[i]).matches()) {
                        Integer resId = CommonUtilities.getEmojiIconResId(mArray[i]);
                    } else if (pattern_number.matcher(mArray[i]).matches()) {
                        mArray[i] = tryToFindNumberInPhoneBook(mArray[i]);
                    }
                }


                // event icon
                String eventType = extras.getString(JSON_KEY_EVENT_TYPE);
                // Falls back to the launcher icon when eventType is null or blank.
                Integer iconResId = R.drawable.ic_launcher;
                if (!StringUtilities.isNullOrTrimmedEmpty(eventType))
                    iconResId = CommonUtilities.getEmojiIconResId(eventType);

                notificationItem.setEventType(eventType);


                Context context = getApplicationContext();

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

                Intent resultIntent = new Intent(this, NotificationReceiver.class);
                resultIntent.setAction("com.hktpayment.tapngo.action.NOTIFICATION_RECEIVED");
                // MAIN adds no "target" extra, so the receiver gets only the action.
                switch (notificationItem.getActionGoTo()) {
                    case MAIN:
                        break;

                    case HISTORY:
                        resultIntent.putExtra("target", "history");
                        break;

                    case SPLIT_BILL_PAYMENT_INFO:
                        // Get value from push notification
                        String displayOwnerMsisdn = extras.getString(JSON_KEY_DISPLAY_OWNER_MSISDN);
                        String amount = extras.getString(JSON_KEY_AMOUNT);
                        String splitBillId = extras.getString(JSON_KEY_SPLIT_BILL_ID);

                        Log.d("testing", "GcmIntentService, displayOwnerMsisdn " + displayOwnerMsisdn);
                        Log.d("testing", "GcmIntentService, amount " + amount);
                        Log.d("testing", "GcmIntentService, splitBillId " + splitBillId);


                        resultIntent.putExtra("target", "split_bill_payment_info");
                        resultIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN", displayOwnerMsisdn);
                        resultIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT", amount);
                        resultIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID", splitBillId);
                        break;

                    case INBOX:
                    default:
                        resultIntent.putExtra("target", "inbox");
                        break;
                }
                // The request code is random in 0..543253. If a code repeats, FLAG_UPDATE_CURRENT
                // overwrites the extras of the existing PendingIntent with this intent's extras.
                PendingIntent contentIntent = PendingIntent.getBroadcast(this, new Random().nextInt(543254), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // getResourceName returns the full "package:type/name" form. Replacing "emoji"
                // there and passing it to getIdentifier looks up the matching notification
                // drawable, and getIdentifier yields 0 if no such drawable exists.
                if (iconResId != null && iconResId != R.drawable.emoji_9999) {
                    Resources resources = getResources();
                    String resID = resources.getResourceName(iconResId);
                    String newResID = resID.replace("emoji", "emoji_notification");
                    int notificationIconResId = getResources().getIdentifier(newResID, "drawable", getPackageName());

                    mBuilder.setSmallIcon(notificationIconResId);
                } else {
                    mBuilder.setSmallIcon(R.drawable.ic_launcher);
                }

                String messageBody = "";

                // Segments are joined with no separator and cut at the first four-digit segment,
                // so "Gift|1234|tail" gives "Gift".
                for (int i = 0; i < mArray.length; i++) {
                    if (pattern_emoji_code.matcher(mArray[i]).matches()) {
                        break;
                    } else {
                        messageBody += mArray[i];
                    }
                }

                notificationItem.setMessageBody(messageBody);

                mBuilder.setContentTitle(getString(R.string.gcm_intent_service_notification_title));
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
                mBuilder.setContentText(messageBody);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);
                // The builder was created without a channel, so the channel id is set here.
                mBuilder.setChannelId("my.t money service");

                // The item is saved before the notification is posted and carries the same message
                // body.
                if (extras.getString(JSON_KEY_TYPE, TYPE_DISPLAY_ONLY).equals(TYPE_SAVE_AND_DISPLAY)) {
                    NotificationItemService service = new NotificationItemService(getApplicationContext());
                    service.addNotificationItem(notificationItem);
                }

                // A random id keeps each notification separate instead of replacing the previous
                // one.
                mNotificationManager.notify(new Random().nextInt(), mBuilder.build());

            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Returns "Name (number)" for the first contact whose number matches, or the input unchanged
     * when there is no match, no cursor or no READ_CONTACTS permission.
     */
    private String tryToFindNumberInPhoneBook(String number) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Cursor phones = null;
            try {
                // Uri.encode keeps spaces and "+" intact inside the lookup path.
                Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                String[] projection = {Phone._ID, Phone.DISPLAY_NAME};

                phones = getContentResolver().query(lookupUri, projection, null, null, null);
                if (phones != null) {
                    if (phones.getCount() > 0) {
                        // The loop breaks after the first row, so only one name is ever used.
                        while (phones.moveToNext()) {
                            String maybeName = phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
                            number = maybeName + " (" + number + ")";
                            break;
                        }
                    }
                }

            } finally {
                // The cursor is closed in finally so it is released even if reading a row throws.
                if (phones != null) {
                    phones.close();
                }
            }
        }

        return number;
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("testing", "FcmIntentService onNewToken: " + token);
    }
}
