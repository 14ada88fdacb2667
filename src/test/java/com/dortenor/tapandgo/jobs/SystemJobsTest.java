/*
 * Tests work the Android system starts rather than the user: a Firebase data message delivered to
 * the app's messaging service, and an SMS_RECEIVED broadcast arriving while the OTP screen is
 * open. push builds the messaging intent, finds which service in the manifest handles it, runs
 * that service once and returns the single notification it added; tap then fires that
 * notification's content intent. deliverPdu builds the raw SMS bytes the broadcast carries, so the
 * app's own receiver has to parse them.
 */
package com.dortenor.tapandgo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.MainFragmentActivity;
import com.dortenor.tapandgo.activity.otp.VerifyIdDocOtpActivity;
import com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentInfo;
import com.dortenor.tapandgo.database.entity.NotificationItem;
import com.dortenor.tapandgo.database.service.NotificationItemService;
import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.host.Phone;
import com.dortenor.tapandgo.host.Wallet;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs the system starts: a push message from the push service and an SMS arriving while an
 * OTP screen is open.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {

    /**
     * Being a JUnit rule, a fresh Backend is set up around each test.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void receivePushMessageAndOpenIt() throws Exception {
        // A paired wallet lets tapping the notification run the start flow through to the payment
        // screen.
        Wallet.paired(backend.server);
        Phone phone = new Phone(System.out);

        // a split-bill request, shown only: its tap starts the app, whose start flow ends on the payment screen
        Notification splitBill = push("goTo", "B", "type", "D", "payload", "Pay your share|23057654321",
                "ownerMsisdn", "23057654321", "amount", "25.00", "splitBillId", "42");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(splitBill.getChannelId()));
        // The content text is the payload with its | separator dropped: "Pay your
        // share|23057654321" shows as "Pay your share23057654321".
        assertEquals("Pay your share23057654321", shadowOf(splitBill).getContentText().toString());
        tap(phone, splitBill);
        SplitBillPaymentInfo payment = phone.top(SplitBillPaymentInfo.class);
        assertEquals("25.00", ((TextView) payment.findViewById(R.id.textview_amount)).getText().toString());
        // A split-bill push is only shown, so no notification items are stored and the service
        // returns null.
        assertNull(new NotificationItemService(app).getNotificationItems());

        // the app in front: a message to keep, with its event's icon, opens the inbox that lists it
        Notification message = push("goTo", "I", "type", "S", "eventType", "0300", "payload", "Welcome to the wallet|0300");
        // eventType 0300 selects emoji_notification_0300 as the small icon.
        assertEquals(R.drawable.emoji_notification_0300, message.getSmallIcon().getResId());
        tap(phone, message);
        ListView inbox = (ListView) phone.top(MainFragmentActivity.class).findViewById(R.id.list_view);
        // Only this message, and not the split-bill one, becomes an inbox row.
        assertEquals(1, inbox.getAdapter().getCount());
        assertEquals("Welcome to the wallet", ((NotificationItem) inbox.getAdapter().getItem(0)).getMessageBody());
    }

    @Test
    public void smsCodeFillsTheOpenOtpScreen() throws Exception {
        Phone phone = new Phone(System.out);
        // the screen as LiteInfoEntryIdActivity opens it after asking the server for a code
        Intent intent = new Intent(app, VerifyIdDocOtpActivity.class);
        // These extras reproduce what the ID-entry screen passes; the device id comes from the
        // same CommonUtilities call the app makes, so it matches.
        intent.putExtra("KEY_IS_TRIAL_AFTER_VC_PC_NOT_MATCH", false);
        intent.putExtra("KEY_USER_IDENTITY_TYPE", "I");
        intent.putExtra("KEY_SN", "1000000001");
        intent.putExtra("KEY_ID_TYPE", "I");
        intent.putExtra("KEY_ID_NUM", "M1000000001");
        intent.putExtra("KEY_DEVICE_ID", CommonUtilities.getDeviceId(app));
        VerifyIdDocOtpActivity otp = (VerifyIdDocOtpActivity) phone.start(intent);

        // the system's SMS_RECEIVED broadcast: the PDU of an SMS-DELIVER as the radio hands it over
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The code 482913 sits among other words, so the app must pick the six digits out of the
        // text.
        sms.putExtra("pdus", new Object[] {deliverPdu("23057000000", "Your one-time code is 482913 valid for 5 minutes")});
        sms.putExtra("format", "3gpp");
        // Passing RECEIVE_SMS as receiver permission means only receivers holding it get the
        // broadcast, as with the system's own.
        app.sendBroadcast(sms, Manifest.permission.RECEIVE_SMS);
        // settle lets the broadcast reach the receiver and the screen update before the field is
        // read.
        phone.settle();

        assertEquals("482913", ((EditText) otp.findViewById(R.id.edit_text_otp_validate)).getText().toString());
    }

    /** The push service delivers a data message (key, value, ...) to the app's messaging service; returns what it shows. */
    private Notification push(String... data) throws Exception {
        // setPackage limits resolution to this app's own messaging service.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        event.putExtra("sendTime", String.valueOf(System.currentTimeMillis()));
        // Arguments are read in pairs as key then value, so the count must be even or data[i + 1]
        // runs past the end.
        for (int i = 0; i < data.length; i += 2) {
            event.putExtra(data[i], data[i + 1]);
        }
        // resolveService finds the manifest service for this action, and its class is then loaded
        // by name.
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications shown before the push are copied and later removed from the new list,
        // leaving only what this push added; exactly one is required.
        List<Notification> shown = new ArrayList<Notification>(shadowOf(manager).getAllNotifications());
        // The service runs through create, one start command with startId 1, and destroy, as one
        // delivery would.
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), event)
                .create().startCommand(0, 1).destroy();
        List<Notification> now = new ArrayList<Notification>(shadowOf(manager).getAllNotifications());
        now.removeAll(shown);
        assertEquals(1, now.size());
        return now.get(0);
    }

    /** The user taps the notification. */
    private static void tap(Phone phone, Notification notification) throws Exception {
        // Sending the PendingIntent is what a tap on the notification does; settle lets the
        // started screens come up.
        notification.contentIntent.send();
        phone.settle();
    }

    /** An SMS-DELIVER PDU (3GPP TS 23.040) with no service centre, a GSM 7-bit text and an international sender. */
    private static byte[] deliverPdu(String sender, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The length written is the digit count before padding, 11 for 23057000000.
        pdu.write(sender.length());
        pdu.write(0x91);
        // Digits are written in swapped pairs after padding an odd count with F: 23057000000
        // becomes 23057000000F, then bytes 0x32, 0x50, 0x07, 0x00, 0x00, 0xF0.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x00);
        byte[] stamp = {0x52, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00};
        pdu.write(stamp, 0, stamp.length);
        // The platform's GsmAlphabet packs the text into GSM 7-bit form as the message's user
        // data.
        byte[] packed = GsmAlphabet.stringToGsm7BitPacked(text);
        pdu.write(packed, 0, packed.length);
        return pdu.toByteArray();
    }
}
