/*
 * Picks the recipient of an online transfer through three tabs that share one list view. The tabs
 * are recent numbers from the manager, phone book numbers read through a cursor, and a mobile
 * number typed twice. Every path ends in goToTransferAmount, which packs number, name and photo
 * into a SendOnlineConfirmationInfo and starts TransferAmountActivity for a result. A RESULT_OK
 * answer then closes this screen. Before initView and showRecent run, the layout, the view fields
 * and the injected manager must be ready, in that order.
 */
package com.dortenor.tapandgo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SendOnlineActivityManager;
import com.dortenor.tapandgo.activity.model.SendOnlineConfirmationInfo;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.module.SendOnlineActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.ContactsHelper;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * First step of sending money online: the recipient is picked from the numbers paid recently, from
 * the phone book or by typing a mobile number, then TransferAmountActivity takes the amount.
 */
public class SendOnlineActivity extends AbstractActivity {

    /**
     * Matched in onRequestPermissionsResult to refresh the recent list after the contacts prompt.
     */
    private static final int READ_CONTACTS_REQ_CODE = 300;

    // Only one country code is supported
    private static final String COUNTRY_CODE = "230";

    /**
     * SimpleCursorAdapter needs the _ID column; the name and number fill each row.
     */
    private static final String[] CONTACT_PROJECTION = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER};

    @Inject
    SendOnlineActivityManager manager;

    @InjectView(R.id.send_online_recent)
    TextView tagRecent;
    @InjectView(R.id.send_online_contact)
    TextView tagContact;
    @InjectView(R.id.send_online_mobile)
    TextView tagMobile;
    @InjectView(R.id.send_online_list)
    ListView list;
    @InjectView(R.id.send_online_mobile_detail)
    LinearLayout mobileDetail;
    @InjectView(R.id.textview_country_code_display)
    TextView countryCodeDisplayTextview;
    @InjectView(R.id.send_online_mobile_number)
    EditText mobileNumEt;
    @InjectView(R.id.send_online_mobile_re_number)
    EditText mobileReNumEt;
    @InjectView(R.id.send_online_mobile_next_button)
    CustomButton mobileNextButton;

    /**
     * Owned by this screen: closed when showContacts replaces it and again in onDestroy.
     */
    private Cursor contactCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are injected in super.onCreate, so the layout is set first.
        setContentView(R.layout.activity_send_online);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.title_activity_send_online));
        // Injection must come before showRecent, whose RecentAdapter calls manager at
        // construction.
        ObjectGraph.create(new SendOnlineActivityModule(this)).inject(this);

        initView();
        showRecent();

        // The prompt runs alongside the recent list; its answer arrives in
        // onRequestPermissionsResult.
        if (!hasReadContactsPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQ_CODE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactCursor != null) {
            contactCursor.close();
        }
    }

    private void initView() {
        // Only the first country code entry is displayed, while the number checked and sent always
        // uses COUNTRY_CODE.
        countryCodeDisplayTextview.setText(getResources().getStringArray(R.array.country_code_array)[0]);

        tagRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecent();
            }
        });
        tagContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContacts();
            }
        });
        tagMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tagMobile);
            }
        });
        mobileNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two fields must match exactly. For example, "5712 3456" against "57123456"
                // shows the incorrect-number error.
                String mobileNum = mobileNumEt.getText().toString();
                if (!mobileNum.equals(mobileReNumEt.getText().toString())) {
                    showErrorDialog(R.string.send_online_number_incorrect, null);
                } else if (!manager.isMobileNumber(COUNTRY_CODE + mobileNum)) {
                    showErrorDialog(R.string.send_online_invalid_mobile, null);
                } else {
                    goToTransferAmount(COUNTRY_CODE + mobileNum);
                }
            }
        });
    }

    /**
     * The selected tab is white with blue text, the others blue with white text; the mobile number
     * tab shows the number fields in place of the list.
     */
    private void selectTab(TextView selectedTab) {
        // All three tabs are recoloured each time, so only one ever looks selected.
        for (TextView tab : new TextView[]{tagRecent, tagContact, tagMobile}) {
            boolean selected = tab == selectedTab;
            tab.setBackgroundColor(getResources().getColor(selected ? R.color.white : R.color.background_gradient_bottom_blue));
            tab.setTextColor(getResources().getColor(selected ? R.color.blue_button_text : R.color.white));
        }
        // The number fields and the list are never shown together.
        mobileDetail.setVisibility(selectedTab == tagMobile ? View.VISIBLE : View.GONE);
        list.setVisibility(selectedTab == tagMobile ? View.GONE : View.VISIBLE);
    }

    private void showRecent() {
        selectTab(tagRecent);
        // A new adapter reloads the recent numbers from the manager each time the tab is chosen.
        list.setAdapter(new RecentAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored number is passed as is; goToTransferAmount normalizes it.
                goToTransferAmount(((SendOnlineInfo) parent.getItemAtPosition(position)).getContactNum());
            }
        });
    }

    /**
     * Without the READ_CONTACTS permission the list stays empty.
     */
    private void showContacts() {
        selectTab(tagContact);
        // The old cursor is closed before it is replaced, so repeated taps on the tab don't leave
        // cursors open.
        if (contactCursor != null) {
            contactCursor.close();
        }
        // Sorted by display name. Without the permission the cursor is null, so the adapter shows
        // no rows.
        contactCursor = hasReadContactsPermission()
                ? getContentResolver().query(Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, Phone.DISPLAY_NAME)
                : null;
        list.setAdapter(new SimpleCursorAdapter(this, R.layout.contact_list_item, contactCursor,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, new int[]{R.id.contact_name, R.id.contact_number}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the contacts cursor moved to the tapped row.
                Cursor contact = (Cursor) parent.getItemAtPosition(position);
                String number = contact.getString(contact.getColumnIndexOrThrow(Phone.NUMBER));
                // The normalized number is checked, but the raw number is passed on, and
                // goToTransferAmount normalizes it again.
                if (manager.isMobileNumber(CommonUtilities.normalizeContactNumber(number))) {
                    goToTransferAmount(number);
                } else {
                    showErrorDialog(R.string.send_online_invalid_mobile, null);
                }
            }
        });
    }

    /**
     * The recipient is named and pictured as in the phone book, or by the number itself.
     */
    private void goToTransferAmount(String contactNumber) {
        // The phone book lookup uses the number as given, before normalization.
        ContactsHelper contact = new ContactsHelper(contactNumber, thisContext);
        String number = CommonUtilities.normalizeContactNumber(contactNumber);
        byte[] photo = contact.getPhoto();

        SendOnlineConfirmationInfo confirmInfo = new SendOnlineConfirmationInfo();
        confirmInfo.setTransferType(SendOnlineConfirmationInfo.TransferType.ONLINE);
        confirmInfo.setNumber(number);
        // Without a contact name, the normalized number is shown as the name.
        confirmInfo.setName(contact.getName() != null ? contact.getName() : number);
        // Without a contact photo, the default profile drawable is converted to bytes so the photo
        // is never null.
        confirmInfo.setPhoto(photo != null ? photo
                : CommonUtilities.getBytes(BitmapFactory.decodeResource(getResources(), R.drawable.profile_picture)));

        Intent intent = new Intent(thisContext, TransferAmountActivity.class);
        // TransferAmountActivity reads this extra under the class name of
        // SendOnlineConfirmationInfo.
        intent.putExtra(SendOnlineConfirmationInfo.class.getName(), confirmInfo);
        startActivityForResult(intent, TransferAmountActivity.TRANSFER_AMOUNT_REQ_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The transfer is done, so the picker closes too.
        if (requestCode == TransferAmountActivity.TRANSFER_AMOUNT_REQ_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Recent numbers can now be shown under their contact names.
        if (requestCode == READ_CONTACTS_REQ_CODE) {
            // The list is rebuilt whether or not the permission was granted.
            showRecent();
        }
    }

    private boolean hasReadContactsPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    private class RecentAdapter extends ArrayAdapter<SendOnlineInfo> {

        RecentAdapter() {
            // The recent numbers are fetched once, when the adapter is built.
            super(SendOnlineActivity.this, R.layout.contact_list_item, manager.getRecentSendOnlineInfo());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new row is inflated only when none is offered.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.contact_list_item, parent, false);
            String number = getItem(position).getContactNum();
            // The phone book is looked up on every getView call, so scrolling repeats the lookups.
            ContactsHelper contact = new ContactsHelper(number, getContext());
            byte[] photo = contact.getPhoto();

            ((TextView) view.findViewById(R.id.contact_name)).setText(contact.getName() != null ? contact.getName() : number);
            ((TextView) view.findViewById(R.id.contact_number)).setText(number);
            ImageView contactImage = (ImageView) view.findViewById(R.id.contact_thumbnail);
            // The image is set in both branches, so a recycled row never keeps another contact's
            // photo.
            if (photo != null) {
                contactImage.setImageBitmap(CommonUtilities.getBitmap(photo));
            } else {
                contactImage.setImageResource(R.drawable.profile_picture);
            }
            return view;
        }
    }
}
