/*
 * Screen for choosing the phone number of an airtime or data top-up, offered in three tabs:
 * recently used numbers, device contacts with a name search, and a number typed twice. Contact
 * rows come from the phone-number table through two loaders, and whichever one finishes last
 * leaves its cursor in mContactCursor, which the recent list and the typed-number lookup read to
 * find a name and photo. initView runs only once the contacts permission is settled, either
 * directly in onCreate or from onRequestPermissionsResult. Every selection path fills confirmInfo
 * and calls returnNumber, which hands the number back as a RESULT_OK extra and finishes.
 */
package com.dortenor.tapandgo.activity.topup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManager;
import com.dortenor.tapandgo.activity.model.SendOnlineConfirmationInfo;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.module.SelectNumberActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

public class SelectNumberActivity extends AbstractMPPActivity implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Request code checked in onActivityResult; a result other than RESULT_OK for it finishes this
     * screen.
     */
    public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 1900;
    /**
     * Prefix for typed numbers, taken from extractCountryCode in onCreate and again when the
     * spinner selection changes.
     */
    private String countryCode;

    // 1 = airtime recharge, 2 = data package recharge
    private int topupType = 1;
    /**
     * Intent extra that supplies topupType; initData falls back to 1 when the extra is absent.
     */
    public static final String INTENT_DATA_KEY_TYPE = "INTENT_DATA_KEY_TYPE";

    /**
     * Extra key under which returnNumber puts the chosen number in the result intent.
     */
    public static final String RESULT_DATA_KEY_NUMBER = "SELECTED_NUMBER";
    /**
     * Holds the photo bytes, name and number of the chosen entry; only the number leaves this
     * activity, through returnNumber.
     */
    private SendOnlineConfirmationInfo confirmInfo;
    /**
     * Filled by the ObjectGraph injection in onCreate. It validates numbers and supplies the
     * recent entries for the current topupType.
     */
    @Inject
    SelectNumberActivityManager manager;
    /**
     * Created in getRecentSendOnline after the recent loader finishes; until then the recent tab
     * gives the list a null adapter.
     */
    private RecentAdapter mRecentAdapter;
    /**
     * Holds this activity as the callbacks passed to every restartLoader call.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mCallbacks;
    private boolean isInitialize = true;

    /**
     * Whether READ_CONTACTS is granted. It gates each contacts loader restart, the typed-number
     * contact lookup and every photo read.
     */
    private boolean have_read_contact_permission = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the superclass's
        // onCreate runs.
        setContentView(R.layout.activity_select_numbert);
        super.onCreate(savedInstanceState);
        // Must run before the title is chosen, because it sets topupType from the intent.
        initData();
        // A topupType other than 1 or 2 leaves the action bar title unchanged.
        if(topupType ==1)
            setActionBarTitle(getString(R.string.title_activity_airtime_recharge));
        else if(topupType ==2)
            setActionBarTitle(getString(R.string.title_activity_data_package_recharge));
        // Fills the @Inject manager field. This has to happen before initView, whose click
        // handlers call manager.
        ObjectGraph.create(new SelectNumberActivityModule(this)).inject(this);
        mCallbacks=this;
        // A new confirmInfo is created for each onCreate and marked as an online transfer.
        confirmInfo = new SendOnlineConfirmationInfo();
        confirmInfo.setTransferType(SendOnlineConfirmationInfo.TransferType.ONLINE);
        Log.d("testing","SendOnlineActivity, confirmInfo.getTransferType() = "+confirmInfo.getTransferType());
        // init search text
        searchTextBundle = new Bundle();
        // Empty search text makes onCreateLoader query all contacts. The bundle is static, so this
        // reset also clears text left by an earlier instance.
        searchTextBundle.putString(searchTextKey, "");

        {
            // Shows the first entry of the country-code array and derives countryCode from it, so
            // the typed-number path has a prefix before the spinner reports a selection.
            countryCodeDisplayTextview.setText(getResources().getStringArray(R.array.country_code_array)[0]);
            countryCode = extractCountryCode(getResources().getStringArray(R.array.country_code_array)[0]);
        }
        // Check whether read contact permission is granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Check if we need to give an explanation to user before asking for permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {
                //Denied permission before and stop asking
                have_read_contact_permission = false;
                // The user declined before, so the screen is built without contacts and nothing is
                // requested. In the request branch initView waits for onRequestPermissionsResult
                // with request code 300.
                initView();
            } else {
                // request permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        300);
            }
        } else {
            // Permission already held: build the screen with contact loading enabled.
            have_read_contact_permission = true;
            initView();
        }
    }

    private void initData() {
        topupType = getIntent().getIntExtra(INTENT_DATA_KEY_TYPE,1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mContactCursor is still null if no load ever finished, for example when contacts were
        // never readable.
        if (mContactCursor != null) {
            mContactCursor.close();

        }
    }

    /**
     * The widgets below are assigned by SelectNumberActivity$$ViewInjector under these same ids,
     * which is why they are package-visible rather than private.
     */
    @InjectView(R.id.textview_country_code_display)
    TextView countryCodeDisplayTextview;
    @InjectView(R.id.spinner_mobile_number_country_code)
    Spinner countryCodeSpinner;
    @InjectView(R.id.send_online_recent)
    TextView tagRecent;
    @InjectView(R.id.send_online_contact)
    TextView tagContact;
    @InjectView(R.id.send_online_mobile)
    TextView tagMobile;

    @InjectView(R.id.send_online_mobile_detail)
    LinearLayout mobileDetail;
    @InjectView(R.id.send_online_list)
    ListView list;
    @InjectView(R.id.searchView)
    SearchView searchView;

    //Mobile
    @InjectView(R.id.send_online_mobile_number)
    EditText mobileNumEt;
    @InjectView(R.id.send_online_mobile_re_number)
    EditText mobileReNumEt;
    @InjectView(R.id.send_online_mobile_next_button)
    CustomButton mobileNextButton;
    @InjectView(R.id.send_online_mobile_reset_button)
    CustomButton mobileResetButton;
    /**
     * Wires the three tabs, the typed-number buttons, the contact adapter and the country-code
     * spinner, and starts the recent loader when contacts can be read. Each tab listener hides the
     * other two views, highlights its own tab in white and sets the other two tabs back to blue.
     */
    private void initView() {
        Log.d("testing", "SendOnlineActivity, initView");
        // Recent tab: hides the search box and shows mRecentAdapter in the list.
        tagRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableSearchView();
                list.setAdapter(mRecentAdapter);
                tagRecent.setBackgroundColor(getResources().getColor(R.color.white));
                tagRecent.setTextColor(getResources().getColor(R.color.blue_button_text));
                tagContact.setBackgroundColor(getResources().getColor(R.color.background_gradient_bottom_blue));
                tagContact.setTextColor(getResources().getColor(R.color.white));
                tagMobile.setBackgroundColor(getResources().getColor(R.color.background_gradient_bottom_blue));
                tagMobile.setTextColor(getResources().getColor(R.color.white));

                mobileDetail.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
        });
        tagContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting the all-contacts loader re-queries with the current search text.
                // Without permission the adapter keeps whatever cursor it has, which is none at
                // first.
                if(have_read_contact_permission==true)
                {
                    //refresh contact data
                    getLoaderManager().restartLoader(ContactAllQuery.QUERY_ID, null, mCallbacks);
                }
                list.setAdapter(mContactAdapter);
                // Only this tab shows the search box; the other two tabs hide it.
                setupSearchView(list);
                tagRecent.setBackgroundColor(getResources().getColor(R.color.background_gradient_bottom_blue));
                tagRecent.setTextColor(getResources().getColor(R.color.white));
                tagContact.setBackgroundColor(getResources().getColor(R.color.white));
                tagContact.setTextColor(getResources().getColor(R.color.blue_button_text));
                tagMobile.setBackgroundColor(getResources().getColor(R.color.background_gradient_bottom_blue));
                tagMobile.setTextColor(getResources().getColor(R.color.white));

                mobileDetail.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
        });
        // Manual-entry tab: the entry form replaces the list.
        tagMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableSearchView();
                tagRecent.setBackgroundColor(getResources().getColor(R.color.background_gradient_bottom_blue));
                tagRecent.setTextColor(getResources().getColor(R.color.white));
                tagContact.setBackgroundColor(getResources().getColor(R.color.background_gradient_bottom_blue));
                tagContact.setTextColor(getResources().getColor(R.color.white));
                tagMobile.setBackgroundColor(getResources().getColor(R.color.white));
                tagMobile.setTextColor(getResources().getColor(R.color.blue_button_text));

                mobileDetail.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        });
        mobileNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed number must equal the repeated entry and pass manager.isMobileNumber
                // for countryCode before any contact is looked up. With no contact match the name
                // stays as the prefix plus the digits, for example "230" and "12345678" give
                // "23012345678", and both ids stay -1, which getContactPhoto turns into the
                // default picture.
                String mobileNum = mobileNumEt.getText().toString();
                String displayName=countryCode+mobileNum;
                long contactId=-1;
                long photoId=-1;
                String reMobileNum = mobileReNumEt.getText().toString();
                if (mobileNum.equals(reMobileNum)) {
                    if (manager.isMobileNumber(countryCode,mobileNum)) {
                        if(have_read_contact_permission==true && mContactCursor != null)
                        {
                            // Just search for mobile number
                            mContactCursor.moveToFirst();
                            String searchNormalizedNumber = CommonUtilities.normalizeContactNumber(mobileNum);
                            String contactDataNumber;
                            while (!mContactCursor.isAfterLast()) {

                                // Column 3 is ContactAllQuery.NUMBER. Both numbers are compared in
                                // normalized form, and the first matching row supplies the name,
                                // photo id and contact id.
                                contactDataNumber=mContactCursor.getString(3);
                                contactDataNumber = CommonUtilities.normalizeContactNumber(contactDataNumber);
                                if (contactDataNumber != null && contactDataNumber.equals(searchNormalizedNumber) )
                                {
                                    displayName=mContactCursor.getString(ContactAllQuery.DISPLAY_NAME);
                                    photoId=mContactCursor.getLong(ContactAllQuery.PHOTO_ID);
                                    contactId=mContactCursor.getLong(ContactAllQuery.CONTACT_ID);
                                    break;
                                }
                                mContactCursor.moveToNext();
                            }

                        }
                        Bitmap contactBitmap = getContactPhoto(photoId, contactId);
                        confirmInfo.setPhoto(CommonUtilities.getBytes(contactBitmap));
                        confirmInfo.setName(displayName);
                        // The returned number is always the prefix plus the typed digits, even
                        // when a contact matched. The contacts tab returns the contact's
                        // normalized number instead.
                        confirmInfo.setNumber(countryCode+mobileNum);
                        returnNumber();
                    } else {
                        showErrorDialog(R.string.send_online_invalid_mobile, null);
                    }
                } else {
                    showErrorDialog(R.string.send_online_number_incorrect, null);
                }

            }
        });
        mobileResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both entries and their focus; countryCode and the spinner selection stay
                // as they are.
                mobileNumEt.setText("");
                mobileReNumEt.setText("");
                mobileNumEt.clearFocus();
                mobileReNumEt.clearFocus();
            }
        });
        //Map adapter columns to TextView
        mContactAdapter=new ContactAdapter(this,R.layout.contact_list_item,null,
                ContactAllQuery.PROJECTION,new int[]{R.id.contact_number},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // The contact adapter starts with no cursor and binds rows once the all-contacts loader
        // delivers one. Only the recent loader is started here; the all-contacts loader first runs
        // when the contacts tab is opened.
        if(have_read_contact_permission==true)
        {

            //Initialize the loader, and receive Contacts data in cursor.
            getLoaderManager().restartLoader(ContactRecentQuery.QUERY_ID, null, mCallbacks);
        }

        // The spinner lists the whole country-code array. The text view above shows the chosen
        // entry and opens the spinner when tapped.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(this,
                R.layout.custom_spinner_wide_space_text_item,
                getResources().getStringArray(R.array.country_code_array));
        countryCodeSpinner.setAdapter(spinnerArrayAdapter);
        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryCodeDisplayTextview.setText(parent.getItemAtPosition(position).toString());
                // Selecting an entry with the same derived code leaves the typed numbers alone. A
                // change clears both fields, and choosing position 0 also caps both fields at 8
                // characters and sets the sample hint.
                if (!countryCode.equals(extractCountryCode(parent.getItemAtPosition(position).toString()))) {
                    countryCode = extractCountryCode(parent.getItemAtPosition(position).toString());
                    mobileNumEt.setText("");
                    mobileReNumEt.setText("");
                    if (position == 0) {
                        CommonUtilities.setEditTextMaxLength(mobileNumEt, 8);
                        CommonUtilities.setEditTextMaxLength(mobileReNumEt, 8);
                        mobileNumEt.setHint(getString(R.string.telephone_number_sample_hk));
                        mobileReNumEt.setHint(getString(R.string.telephone_number_sample_hk));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        countryCodeDisplayTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryCodeSpinner.performClick();
            }
        });
    }
    private final static int POSITION_NUMBER_MAU = 0;


    private ContactAdapter mContactAdapter;
    // Only one country code is supported
    private String extractCountryCode(String countryCodeFull) {
        // Every entry maps to the same prefix; the argument is not read.
        return "230";
    }

    /**
     * Latest cursor from either loader. The typed-number lookup and RecentAdapter read it, and
     * onDestroy closes it.
     */
    private Cursor mContactCursor;


    /**
     * Each text change stores the query in the static bundle and restarts the all-contacts loader,
     * which reads the text back in onCreateLoader. Null or empty text is stored as empty, which
     * means all contacts. Submit returns false, so the default submit handling applies.
     */
    private void setupSearchView(final ListView listView) {
        // Setup SearchView for contact list
        searchView.setVisibility(View.VISIBLE);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                if(newText!=null && !newText.equalsIgnoreCase("")){
                    searchTextBundle.putString(searchTextKey, newText);
                }
                else{
                    searchTextBundle.putString(searchTextKey, "");
                }

                if(have_read_contact_permission==true)
                {
                    getLoaderManager().restartLoader(ContactAllQuery.QUERY_ID, null, mCallbacks);
                }
                mContactAdapter.notifyDataSetChanged();
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        searchView.setSubmitButtonEnabled(false);
    }

    /**
     * Queries the phone lookup filter URI with the URL-encoded constraint and asks only for
     * display names. It returns null when the resolver gives no cursor; otherwise the caller
     * receives the open cursor, moved to its first row if there is one, and owns closing it.
     */
    public Cursor getFilteredContactList(CharSequence constraint) {
        Cursor cursor = thisContext.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(constraint.toString())),

                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);

        // cursor is null if there is no content provider
        if (cursor == null) {
            return null;
        }

        if (cursor.moveToFirst())
            cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

        return cursor;
    }

    private void disableSearchView() {
        searchView.setVisibility(View.GONE);
    }

    /**
     * This interface defines constants for the Cursor and CursorLoader, based on constants defined
     * in the {@link android.provider.ContactsContract.CommonDataKinds.Phone} class.
     */
    public interface ContactAllQuery {
        // A content URI for the phone numbers table
        final static Uri URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // The desired sort order for the returned Cursor.
        final static String SORT_ORDER = ContactsContract.Contacts.DISPLAY_NAME;
        // The query column numbers which map to each value in the projection
        final static int _ID = 0;
        /**
         * These indices follow the order of PROJECTION. Reordering either one breaks every read by
         * index, including the literal 3 in the typed-number lookup.
         */
        final static int CONTACT_ID = 1;
        final static int DISPLAY_NAME = 2;
        final static int NUMBER = 3;
        final static int PHOTO_ID = 4;
        // The query projection (columns to fetch from the provider)
        final static String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactAllQuery.SORT_ORDER,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
        };

        /**
         * Loader id 0, distinct from ContactRecentQuery.QUERY_ID so that onCreateLoader and
         * onLoadFinished can tell the two loaders apart.
         */
        final static int QUERY_ID=0;

    }

    /**
     * Loader id 1. Its loader reads the same phone table as ContactAllQuery, and its result
     * triggers the construction of the recent list.
     */
    public interface ContactRecentQuery {
        int QUERY_ID = 1;

        // The query projection
        final static String[] PROJECTION = {
                "contactNum",// Contact's mobile or telephone number
                "sendDate",// SendOnlineInfo date to this mobile or telephone number
        };

    }

    /*
     * Returns a CursorLoader to fetch the Contacts data.
     *
     * @see android.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, Bundle)
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // An id other than 0 or 1 returns a null loader.
        CursorLoader loader =null;
        switch (id) {
            // Blank or whitespace-only search text loads every phone row, sorted by display name.
            case ContactAllQuery.QUERY_ID:
            {
                Log.d("testing","SendOnlineActivity, onCreateLoader = ContactAllQuery.QUERY_ID");
                /*
                * Obtain search text from the Bundle object. This call should always be successful,
                * because it is set in onCreate.
                */
                String searchText=searchTextBundle.getString(searchTextKey);
                // Check search text valid or not
                if(StringUtilities.isNullOrTrimmedEmpty(searchText)==true){
                    // Return all name
                    // Starts the query
                    loader=new CursorLoader(this,ContactAllQuery.URI,ContactAllQuery.PROJECTION,null,null,ContactAllQuery.SORT_ORDER);
                }
                else{
                    // Return certain name
                    // Starts the query
                    String filterStr=ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME+" LIKE ?";
                    // Search text "ann" gives the selection "DISPLAY_NAME LIKE ?" with the
                    // argument "%ann%", which matches any name containing it. The text is bound as
                    // an argument, not pasted into the SQL.
                    String[] filterArgs=new String[]{"%"+searchText+"%"};
                    loader=new CursorLoader(this,ContactAllQuery.URI,ContactAllQuery.PROJECTION,filterStr,filterArgs,ContactAllQuery.SORT_ORDER);
                }

            }
            break;
            // The recent loader also loads the full phone table, so that recent numbers can be
            // matched to contacts once it finishes.
            case ContactRecentQuery.QUERY_ID:
                Log.d("testing","SendOnlineActivity, onCreateLoader = ContactRecentQuery.QUERY_ID");
                // get all contacts; the recent list is matched against them after loading
                loader=new CursorLoader(this,ContactAllQuery.URI,ContactAllQuery.PROJECTION,null,null,ContactAllQuery.SORT_ORDER);
        }

        return loader;
    }

    /**
     * Static, so the search text is shared across instances; each onCreate resets it to empty.
     */
    private static Bundle searchTextBundle;
    private static final String searchTextKey = "SEARCH_TEXT_KEY";
    /**
     * Called for either loader id; it only detaches the contact adapter from its cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Deletes references that the adapter has to the Cursor about to be closed.
        mContactAdapter.changeCursor(null);
    }

    /**
     * Binds one phone row per list item and fills the name and photo views in addition to the
     * default number mapping. Each row becomes a selectable entry.
     */
    private class ContactAdapter extends SimpleCursorAdapter{
        public ContactAdapter(Context context, int layout, Cursor c, String[] from,
                              int[] to, int flags) {
            super(context,layout,c,from,to,flags);
        }

        @SuppressLint("InlinedApi")
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ImageView contactImage = (ImageView) view.findViewById(R.id.contact_thumbnail);
            TextView contactName = (TextView) view.findViewById(R.id.contact_name);
            TextView contactNumber = (TextView) view.findViewById(R.id.contact_number);

            final String finalContactName = cursor.getString(ContactAllQuery.DISPLAY_NAME);
            final String finalContactNum = cursor.getString(ContactAllQuery.NUMBER);

            final long contactId=cursor.getLong(ContactAllQuery.CONTACT_ID);
            final long photoId =cursor.getLong(ContactAllQuery.PHOTO_ID);
            // The photo is decoded each time a row is bound, through getContactPhoto.
            final Bitmap contactBitmap=getContactPhoto(photoId,contactId);

            contactImage.setImageBitmap(contactBitmap);
            contactName.setText(finalContactName);
            contactNumber.setText(finalContactNum);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contact's number is normalized before validation and returned in that
                    // form. An invalid number shows an error and keeps the screen open.
                    String normalizedNumber = CommonUtilities.normalizeContactNumber(finalContactNum);
                    if (manager.isMobileNumber(normalizedNumber)) {
                        confirmInfo.setPhoto(CommonUtilities.getBytes(contactBitmap));
                        confirmInfo.setName(finalContactName);
                        confirmInfo.setNumber(normalizedNumber);
                        returnNumber();
                    } else {
                        showErrorDialog(R.string.send_online_invalid_mobile, null);
                    }
                }
            });
        }
    }
    //only return bitmap; if the permission is missing or photoId is not valid,
    // we just return non-null bitmap( drawable bitmap.)
    private Bitmap getContactPhoto(long photoId, long contactId){
        // A photo is read only when permission is held and photoId is positive. Callers pass -1
        // when no contact matched; that value, 0, or missing permission all give the bundled
        // profile picture.
        Bitmap contactBitmap;
        if(have_read_contact_permission==true) {
            if (photoId > 0) {
                // The photo stream is found by contactId; photoId only decides whether to try.
                final Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                final InputStream photoInputStream = ContactsContract.Contacts.openContactPhotoInputStream(thisContext.getContentResolver(), contactUri);
                contactBitmap = BitmapFactory.decodeStream(photoInputStream);
            } else {
                contactBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profile_picture);
            }
        }
        else{
            contactBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profile_picture);
        }

        return contactBitmap;
    }
    private void returnNumber() {
        // Only the number goes into the result; the name and photo in confirmInfo stay in this
        // activity. setResult must come before finish for the caller to receive it.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY_NUMBER, confirmInfo.getNumber());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * This callback method, from LoaderCallbacks<Cursor>, must be defined.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // A null or closed cursor is ignored, leaving the adapters and mContactCursor unchanged.
        if (cursor != null && !cursor.isClosed()) {
            Log.i("testing", "SendOnlineActivity, onLoadFinished != null");
            // This swaps the new cursor into the adapter.
            int id = loader.getId();
            switch (id) {
                case ContactAllQuery.QUERY_ID: {// finish loading contact information
                    mContactCursor=cursor;
                    // changeCursor also closes the cursor the adapter held before.
                    mContactAdapter.changeCursor(cursor);
                }


                break;
                case ContactRecentQuery.QUERY_ID: {// get all SendOnline info from database

                    // The cursor must be stored before the recent list is built, because
                    // RecentAdapter scans it. Setting the adapter replaces whatever the list was
                    // showing.
                    mContactCursor=cursor;
                    getRecentSendOnline();
                    list.setAdapter(mRecentAdapter);

                }
                break;
            }
        }
        Log.i("testing","SendOnlineActivity, onLoadFinished, finished");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1900 this screen closes unless the result is OK; for request 1000 it closes
        // only when the result is OK. Other request codes are ignored.
        switch(requestCode) {
            case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
                if (resultCode!=RESULT_OK) {
                    // Handle error
                    Log.e("testing","SendOnlineActivity, onActivityResult, PIN validate fail");
                    finish();
                }

                break;
            case 1000: {
                // close this activity when the next step succeeded
                if(resultCode == RESULT_OK){
                    finish();
                }

            }
            break;
        }
    }

    /**
     * Builds a new adapter over the manager's recent entries for the current topupType; the
     * adapter reads that list directly.
     */
    private void getRecentSendOnline() {
        Log.d("testing","SendOnlineActivity, getRecentSendOnline, start");
        mRecentAdapter=new RecentAdapter(this,R.layout.contact_list_item,manager.getRecentSendOnlineInfo(topupType));
        Log.d("testing","SendOnlineActivity, getRecentSendOnline, end");
    }

    /**
     * getCount and getItem read the stored list instead of ArrayAdapter's own storage, which stays
     * empty because no items are passed to super.
     */
    public class RecentAdapter extends ArrayAdapter<SendOnlineInfo> {
        // Initialize resource ID
        private int layoutResId;
        private List<SendOnlineInfo> sendOnlineInfos;
        public RecentAdapter(Context context, int textViewResourceId, List<SendOnlineInfo> sendOnlineInfos) {
            super(context, textViewResourceId);
            this.sendOnlineInfos=sendOnlineInfos;
            layoutResId=textViewResourceId;
        }

        /**
         * Reuses convertView through its ViewHolder, then scans mContactCursor from the top for a
         * row whose normalized number equals the entry's. A match supplies the contact's name, its
         * number as stored in contacts, and its ids. Otherwise the entry's number is shown as both
         * name and number with the default picture. mContactCursor must already be set, which
         * onLoadFinished does before it creates this adapter.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("testing","SendOnlineActivity, RecentAdapter getView "+position);
            final ViewHolder holder;
            if (convertView == null) {
                View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
                holder = new ViewHolder();
                holder.contactImage = (ImageView) view.findViewById(R.id.contact_thumbnail);
                holder.contactName = (TextView) view.findViewById(R.id.contact_name);
                holder.contactNumber = (TextView) view.findViewById(R.id.contact_number);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            long contactId=-1;
            long photoId=-1;
            // show the stored number as name and number unless it matches a contact
            String currentNameStr = sendOnlineInfos.get(position).getContactNum();
            String contactDataNumber = currentNameStr;
            String searchNormalizedNumber = CommonUtilities.normalizeContactNumber(sendOnlineInfos.get(position).getContactNum());
            mContactCursor.moveToFirst();
            while(!mContactCursor.isAfterLast()) {
                String cursorNumber=mContactCursor.getString(ContactAllQuery.NUMBER);
                String normalizedNumber = CommonUtilities.normalizeContactNumber(cursorNumber);

                if (normalizedNumber != null && normalizedNumber.equals(searchNormalizedNumber) )
                {
                    contactDataNumber = cursorNumber;
                    currentNameStr = mContactCursor.getString(ContactAllQuery.DISPLAY_NAME);
                    contactId=mContactCursor.getLong(ContactAllQuery.CONTACT_ID);
                    photoId=mContactCursor.getLong(ContactAllQuery.PHOTO_ID);
                    break;
                }
                mContactCursor.moveToNext();
            }

            final String finalContactNum =contactDataNumber;
            final String finalContactName = currentNameStr;

            final Bitmap contactBitmap=getContactPhoto(photoId,contactId);
            holder.contactImage.setImageBitmap(contactBitmap);
            holder.contactName.setText(currentNameStr);
            holder.contactNumber.setText(contactDataNumber);

            // Clicking a row returns the shown number in normalized form. The listener is replaced
            // each time the row view is reused.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmInfo.setPhoto(CommonUtilities.getBytes(contactBitmap));
                    confirmInfo.setName(finalContactName);
                    confirmInfo.setNumber(CommonUtilities.normalizeContactNumber(finalContactNum));
                    returnNumber();
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return sendOnlineInfos.size();
        }

        @Override
        public SendOnlineInfo getItem(int position){
            return sendOnlineInfos.get(position);
        }

    }


    /**
     * Keeps a row's three child views in its tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        public ImageView contactImage;
        public TextView contactName;
        public TextView contactNumber;
    }
    /*
     * Callback received when a permission request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 300 is handled. Both outcomes build the screen and differ only in
        // whether contacts are read; an empty grantResults counts as a denial.
        switch (requestCode) {
            case 300:
                // Check if the only required permission has been granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted.
                    have_read_contact_permission = true;
                    initView();
                } else {
                    have_read_contact_permission = false;
                    initView();
                }
                break;
        }
    }

}
