/*
 * Runs the sending side of a phone-to-phone offline transfer: after PIN validation it waits for an
 * NDEF message over NFC, reads the receiver's imsi and msisdn from it, looks up contact details
 * and opens SendOnlineConfirmationActivity. onCreate reads the transfer data from the launch
 * intent and injects the manager. onResume and onPause switch foreground dispatch on and off, so
 * NDEF intents come back through onNewIntent. processIntent feeds the first record to
 * handleNfcResult, which checks the number with the manager and starts goToConfirmPage's
 * background lookup. Each error dialog here finishes the activity when its button is clicked.
 */
package com.dortenor.tapandgo.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PToPOfflineSendNfcActivityManager;
import com.dortenor.tapandgo.activity.model.SendOnlineConfirmationInfo;
import com.dortenor.tapandgo.module.PToPOfflineSendNfcActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.TLVUtilities;

import dagger.ObjectGraph;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

public class PToPOfflineSendNfcActivity extends AbstractPINActivity {

    /**
     * Filled from getNfcAdapter each time dispatch is enabled; disableForegroundDispatch skips the
     * call while it is still null.
     */
    NfcAdapter mNfcAdapter;

    /**
     * Outer tag of the receiver's data; handleNfcResult pairs it with one of the two inner tags
     * below to look up each value in the record payload.
     */
    public final static byte RECEIVER_DATA_TAG = (byte) 0x62;
    public final static byte RECEIVER_DATA_IMSI_TAG = (byte) 0x01;
    public final static byte RECEIVER_DATA_MSISDN_TAG = (byte) 0x02;

    /**
     * These request codes let onActivityResult tell the PIN check result apart from the
     * confirmation page's result.
     */
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7302;
    private static final int SEND_ONLINE_CONFIRMATION_ACTIVITY_VALIDATE_REQ_CODE = 7303;

    /**
     * Copied from confirmInfo by getTransferInfo; isTransferInfoComplete needs amount and masked
     * pan non-null and the emoji code changed from its -1 default.
     */
    private String transferAmt = null;
    private String transferMaskedPan = null;
    private int transferEmojiCode = -1;
    private String transferTitle = null;
    /**
     * True from onCreate until the first successful PIN result, so the completeness check in
     * onActivityResult runs only once.
     */
    private boolean isFromOnCreate = false;
    /**
     * onResume enables foreground dispatch only while this is false.
     */
    private boolean isTimeOut = false;
    /**
     * Interrupted in onDestroy if it has been assigned.
     */
    private Thread CountDownTimerThread;

    /**
     * Plain holder that GetContactInfoTask fills in the background and hands to onPostExecute.
     */
    private class ContactInfoObject {
        private String name;
        private byte[] photo;

        public String getName() {
            return name;
        }

        public void setName(String aName) {
            name = aName;
        }

        public byte[] getPhoto() {
            return photo;
        }

        public void setPhoto(byte[] aPhoto) {
            photo = aPhoto;
        }

    }

    @Inject
    PToPOfflineSendNfcActivityManager manager;

    /**
     * Transfer details from the launch intent; goToConfirmPage adds the receiver's imsi, number,
     * name and photo and forwards the object to the confirmation page.
     */
    SendOnlineConfirmationInfo confirmInfo;

    @InjectView(R.id.button_pay_now_cancel) CustomButton btnCancel;

    /**
     * Static, so every GetContactInfoTask reads the value set by the latest onCreate; false means
     * contacts are not queried and the msisdn plus a default picture are used instead.
     */
    public static boolean have_read_contact_permission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else so the PIN result handled in onActivityResult is known to
        // follow this launch.
        isFromOnCreate = true;
        setContentView(R.layout.activity_ptop_offline_send_nfc);
        // Hands the PIN request code to the superclass; onActivityResult handles results under the
        // same code.
        setRequestCode(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);

        // If a rationale should be shown, the flag stays false and nothing is requested; otherwise
        // the system permission dialog is requested with code 300. The flag becomes true only when
        // the permission is already granted at this point.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
            // don't have permission yet

            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)){

                have_read_contact_permission = false;

            }
            else {
                int MY_PERMISSION_ACCESS_CONTACTS = 300;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        MY_PERMISSION_ACCESS_CONTACTS );
            }
        }
        else{
            // have permission
            have_read_contact_permission = true;
        }


        // The transfer fields are filled before super.onCreate runs; isTransferInfoComplete checks
        // them later, once PIN validation returns OK.
        getTransferInfo(getIntent());

        super.onCreate(savedInstanceState);

        // Injection fills manager, which handleNfcResult and GetContactInfoTask call, so it has to
        // finish before any NDEF intent is processed.
        ObjectGraph.create(new PToPOfflineSendNfcActivityModule(thisContext)).inject(this);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onPause() {
        // Stops NFC dispatch to this activity while it leaves the foreground.
        disableForegroundDispatch();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Dispatch has to be re-enabled on each resume because onPause turns it off.
        if (!isTimeOut) {
            enableForegroundDispatch();
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // A failed PIN check closes the activity. A success right after onCreate checks the
            // transfer data once, and incomplete data shows an error that closes the activity.
            case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                if (resultCode != RESULT_OK) {
                    Log.e("testing", "PToPOfflineReceiveActivity, onActivityResult, PIN validate fail");
                    finish();
                } else if (isFromOnCreate) {
                    isFromOnCreate = false;
                    if (!isTransferInfoComplete()) {
                        showErrorDialog(R.string.dialog_error_general_app_error,
                                "PToPOfflineSendNfcActivity, onActivityResult, isTransferInfoComplete false", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }
                }
                break;
            // Any result from the confirmation page finishes this activity, whatever its result
            // code.
            case SEND_ONLINE_CONFIRMATION_ACTIVITY_VALIDATE_REQ_CODE:
                Log.d("testing", "PToPOfflineReceiveActivity, onActivityResult, back from Send money activity");
                finish();
                break;


        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        Log.d("testing", "PToPOfflineSendNfcActivity onNewIntent");

        super.onNewIntent(intent);

        // Foreground dispatch targets this activity with SINGLE_TOP, so each discovered NDEF
        // message arrives here and goes to processIntent.
        processIntent(intent);
    }

    private void enableForegroundDispatch() {

        Log.d("testing", "PToPOfflineSendNfcActivity enableForegroundDispatch");

        mNfcAdapter = getNfcAdapter();

        // Clears any NDEF push callback for this activity, so this screen only reads data and
        // pushes none.
        mNfcAdapter.setNdefPushMessageCallback(null, this);

        // SINGLE_TOP routes the pending intent to onNewIntent of the running instance instead of
        // creating another activity.
        Intent intent = new Intent(this, PToPOfflineSendNfcActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                0);

        IntentFilter ndef = null;

        try {
            ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            // The wildcard type matches every MIME-typed NDEF record; addDataType can throw
            // MalformedMimeTypeException, hence the catch.
            ndef.addDataType("*/*");    /* Handles all MIME based dispatches. */

            ndef.setPriority(999);

        } catch (Exception e) {
            Log.e("testing", "configNdefFilter: fail to instantiate filter", e);
        }

        IntentFilter[] intentFilter = {ndef};

        // The null tech list leaves the NDEF filter above as the only rule for which intents are
        // dispatched here.
        mNfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilter, null);
    }

    private void disableForegroundDispatch() {

        Log.d("testing", "PToPOfflineSendNfcActivity disableForegroundDispatch");

        // The adapter is told to stop dispatching only while isActivityShowing reports the
        // activity as shown and an adapter was obtained.
        if (isActivityShowing()) {

            if (mNfcAdapter != null) {
                mNfcAdapter.disableForegroundDispatch(this);
            }
        }
    }

    void processIntent(Intent intent) {

        Log.d("testing", "PToPOfflineSendNfcActivity processIntent");

        // Only the first NdefMessage and its first record are read; further messages or records
        // are ignored.
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        boolean isOk = false;

        if (rawMsgs != null && rawMsgs.length > 0) {
            NdefMessage message = (NdefMessage) rawMsgs[0];
            if (message != null) {
                if (message.getRecords() != null && message.getRecords().length > 0) {
                    handleNfcResult(message.getRecords()[0].getPayload());
                    // isOk becomes true once a payload is handed on, even if handleNfcResult then
                    // reports its own error, so the generic dialog below covers only a missing
                    // message or an empty record list.
                    isOk = true;
                }
            }
        }

        if (!isOk) {
            Log.e("testing", "PToPOfflineSendNfcActivity, processIntent msg not valid");
            showErrorDialog(R.string.activity_ptop_send_amount_error_get_nfc_data_fail,
                    "PToPOfflineSendNfcActivity, processIntent msg not valid", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }

    private void getTransferInfo(Intent aIntent) {
        // A null intent leaves all transfer fields at their defaults, which isTransferInfoComplete
        // then reports as incomplete.
        if (aIntent != null) {
            confirmInfo = (SendOnlineConfirmationInfo) aIntent.getSerializableExtra(SendOnlineConfirmationInfo.class.getName());
            Log.d("testing", "PToPOfflineSendNfcActivity, getTransferInfo, confirmInfo.getTransferType() = " + confirmInfo.getTransferType());
            transferAmt = confirmInfo.getAmount();
            transferMaskedPan = confirmInfo.getCardNum();
            transferEmojiCode = confirmInfo.getEmoji();
            transferTitle = confirmInfo.getConfirmationTitle();
        }
    }

    /**
     * The title is not checked. Example: amount "100.00", a masked pan and emoji 3 give true;
     * emoji still at -1 gives false.
     */
    private boolean isTransferInfoComplete() {
        return (transferAmt != null && transferMaskedPan != null && transferEmojiCode != -1);
    }

    /**
     * Looks up the receiver's contact info on a background thread while a progress dialog is
     * shown; onPostExecute runs on the main thread, fills confirmInfo and opens the confirmation
     * page for a result.
     */
    private void goToConfirmPage(final String rcvImsi, final String rcvMsisdn) {
        new GetContactInfoTask(rcvMsisdn) {
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            protected void onPostExecute(ContactInfoObject result) {
                super.onPostExecute(result);
                if (result != null) {
                    Log.v("testing", "PToPOfflineSendNfcActivity, goToConfirmPage, transferAmt= " + transferAmt);
                    Log.v("testing", "PToPOfflineSendNfcActivity, goToConfirmPage, transferMaskedPan= " + transferMaskedPan);
                    Log.v("testing", "PToPOfflineSendNfcActivity, goToConfirmPage, rcvImsi= " + rcvImsi);
                    Log.v("testing", "PToPOfflineSendNfcActivity, goToConfirmPage, rcvMsisdn= " + rcvMsisdn);

                    confirmInfo.setImsi(rcvImsi);
                    confirmInfo.setNumber(rcvMsisdn);
                    String name = result.getName();
                    byte[] photo = result.getPhoto();

                    // An empty or null contact name falls back to the msisdn, and a null photo
                    // falls back to the bundled profile picture, so the confirmation page always
                    // receives both.
                    if (name != null && !name.equals("")) {
                        confirmInfo.setName(name);
                    } else {
                        confirmInfo.setName(rcvMsisdn);
                    }
                    if (photo != null) {
                        confirmInfo.setPhoto(photo);
                    } else {
                        confirmInfo.setPhoto(CommonUtilities.getBytes(BitmapFactory.decodeResource(getResources(), R.drawable.profile_picture)));
                    }

                    Intent intent = new Intent(thisContext, SendOnlineConfirmationActivity.class);
                    Bundle bundle = new Bundle();
                    // confirmInfo is stored under its class name, the same key getTransferInfo
                    // reads it from.
                    bundle.putSerializable(SendOnlineConfirmationInfo.class.getName(), confirmInfo);
                    Log.d("testing", "PToPOfflineSendNfcActivity, goToConfirmPage, confirmInfo.getTransferType() = " + confirmInfo.getTransferType());
                    intent.putExtras(bundle);
                    // The confirmation page's result returns under
                    // SEND_ONLINE_CONFIRMATION_ACTIVITY_VALIDATE_REQ_CODE, where this activity
                    // finishes.
                    startActivityForResult(intent, SEND_ONLINE_CONFIRMATION_ACTIVITY_VALIDATE_REQ_CODE);
                } else {
                    Log.e("testing", "PToPOfflineSendNfcActivity, goToConfirmPage, GetContactTask return null ");
                    showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // The progress dialog is dismissed on both branches, after the next screen or the
                // error dialog has been started.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Reads the payload as nested TLV data: the outer RECEIVER_DATA_TAG followed by the imsi or
     * msisdn inner tag forms the path passed to TLVUtilities.getTagValueFromData, and a null value
     * counts as missing. Both values must be found, decode as US-ASCII and the msisdn must pass
     * manager.isHKMobileNumber before goToConfirmPage runs; otherwise an error dialog is shown.
     * For example, a payload carrying only the imsi entry gives a null msisdn and the NFC-data
     * error.
     */
    private void handleNfcResult(byte[] msg) {
        Log.v("testing", "PToPOfflineSendNfcActivity, handleNfcResult message");

        if (msg != null) {
            String imsiStr = null;
            String msisdnStr = null;
            byte[] imsi = TLVUtilities.getTagValueFromData(msg, new byte[]{RECEIVER_DATA_TAG, RECEIVER_DATA_IMSI_TAG});
            byte[] msisdn = TLVUtilities.getTagValueFromData(msg, new byte[]{RECEIVER_DATA_TAG, RECEIVER_DATA_MSISDN_TAG});

            if (imsi != null && msisdn != null) {
                // If decoding fails, both strings can stay null and the check below routes to the
                // NFC-data error.
                try {
                    imsiStr = new String(imsi, "US-ASCII");
                    msisdnStr = new String(msisdn, "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                    Log.e("testing", "PToPOfflineSendNfcActivity, handleNfcResult imsi / msisdn Charset wrong");
                }

                if (imsiStr != null && msisdnStr != null) {
                    Log.d("testing", "PToPOfflineSendNfcActivity, handleNfcResult imsi / msisdn: " + imsiStr + ", " + msisdnStr);

                    if (manager.isHKMobileNumber(msisdnStr)) {
                        goToConfirmPage(imsiStr, msisdnStr);
                    } else {
                        showErrorDialog(R.string.activity_ptop_send_amount_error_invalid_hk_mobile,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }
                } else {
                    Log.e("testing", "PToPOfflineSendNfcActivity, handleNfcResult imsi / msisdn string null");
                    showErrorDialog(R.string.activity_ptop_send_amount_error_get_nfc_data_fail,
                            "PToPOfflineSendNfcActivity, handleNfcResult imsi / msisdn null", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                }
            } else {
                Log.e("testing", "PToPOfflineSendNfcActivity, handleNfcResult imsi / msisdn null");
                showErrorDialog(R.string.activity_ptop_send_amount_error_get_nfc_data_fail,
                        "PToPOfflineSendNfcActivity, handleNfcResult imsi / msisdn null", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            }
        } else {
            Log.e("testing", "PToPOfflineSendNfcActivity, handleNfcResult msg null");
            showErrorDialog(R.string.activity_ptop_send_amount_error_get_nfc_data_fail,
                    "PToPOfflineSendNfcActivity, handleNfcResult msg null", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Builds a ContactInfoObject for the given msisdn in doInBackground; goToConfirmPage
     * subclasses it anonymously to add the progress dialog and the follow-up steps.
     */
    private class GetContactInfoTask extends AsyncTask<Void, Void, ContactInfoObject> {
        String rcvMsisdn;

        GetContactInfoTask(String rcvMsisdn) {
            this.rcvMsisdn = rcvMsisdn;
        }

        @Override
        protected ContactInfoObject doInBackground(Void... params) {

            // A new object is always returned. With contact permission the manager supplies name
            // and photo, and onPostExecute replaces any null among them. Without it, the msisdn
            // and the default picture are used directly.
            ContactInfoObject retObj = new ContactInfoObject();

            if ( have_read_contact_permission ) {
                retObj.setName(manager.getContactName(rcvMsisdn));
                retObj.setPhoto(manager.getContactPhoto(rcvMsisdn));
            }
            else {
                retObj.setName(rcvMsisdn);

                Bitmap myLogo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_picture);

                ByteArrayOutputStream bStream = new ByteArrayOutputStream();

                // PNG is lossless, so the quality value 100 has no effect here.
                myLogo.compress(Bitmap.CompressFormat.PNG, 100, bStream);

                retObj.setPhoto(bStream.toByteArray());

            }

            return retObj;
        }


    }

    @Override
    public void onDestroy() {
        // Interrupts the countdown thread, if one was assigned, so it does not run on after the
        // activity is destroyed.
        if (CountDownTimerThread != null) {
            CountDownTimerThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Only defers to the superclass.
        super.onStop();
    }
}
