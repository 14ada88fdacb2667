/*
 * Lets the user tick up to 30 phone contacts to split a bill with, then forwards them to the
 * amount screen. onCreate checks the contacts read permission; once it is settled, initView wires
 * the buttons and search box and starts a CursorLoader over all phone numbers. onLoadFinished
 * turns the rows into Contact objects in allContacts, refreshes selectedContacts against them and
 * reapplies the search filter. ContactAdapter shows the filtered rows and adds or removes entries
 * in selectedContacts on each click. Next validates the selection and starts
 * SplitBillSubmitAmount, and an OK result from it finishes this screen with OK as well.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.Manifest;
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
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.model.Contact;
import com.dortenor.tapandgo.service.Foreground;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SplitBillSubmitContact extends AbstractMPPActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    // variables
    private String encryptedCardInfo;
    private String msisdn;
    /**
     * Holds this activity as the loader callbacks passed to initLoader and restartLoader; it is
     * set in onCreate, so those calls only work after that.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mCallbacks;
    /**
     * Matched in onActivityResult to recognise the result coming back from the amount screen.
     */
    private static final int REQUEST_CODE_AMOUNT = 4005;
    /**
     * Contacts currently ticked, in the order they were ticked. The checkbox handler, the counter
     * text and the extras sent to the amount screen all share this list. updateContactSelected
     * rewrites its entries in place after each reload.
     */
    public List<Contact> selectedContacts;
    /**
     * Holds every phone-number row from the last load, one entry per number. A person with two
     * numbers therefore appears twice under one contact id. The filter reads from this list.
     */
    public List<Contact> allContacts;
    private ContactAdapter mContactAdapter;
    private static Bundle searchTextBundle;
    private static final String searchTextKey = "SEARCH_TEXT_KEY";
    /**
     * Checked before adding a selection: with 30 already ticked, ticking another shows the
     * max-limit error and unticks the box.
     */
    private static final int MAX_SELECTED_CONTACT = 30;
    public static final String DEBTOR_LIST_HASHMAP = "DEBTOR_LIST_HASHMAP";
    public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
    public static final String KEY_MSISDN = "KEY_MSISDN";
    public static final String KEY_HAVE_READ_CONTACT_PERMISSION = "KEY_HAVE_READ_CONTACT_PERMISSION";
    /**
     * Static, so the value set by the last permission check is shared by every instance; it gates
     * the loader and whether contact photos are read.
     */
    public static boolean have_read_contact_permission = false;

    // View
    @InjectView(R.id.listview_contact) ListView contactListview;
    @InjectView(R.id.search_view) SearchView searchView;
    @InjectView(R.id.ui_btn_positive) CustomButton nextButton;
    @InjectView(R.id.ui_btn_negative) CustomButton cancelButton;
    @InjectView(R.id.textview_selected_counter) TextView selectedCounterTextview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_split_bill_submit_contact);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.splitbill_tag));
        mCallbacks = this;
        selectedContacts = new ArrayList<Contact>();
        allContacts = new ArrayList<Contact>();

        // Both extras are only carried through to the amount screen; either is null if the caller
        // did not set it.
        encryptedCardInfo = getIntent().getStringExtra(KEY_ENCRYPTED_CARD_INFO);
        msisdn = getIntent().getStringExtra(KEY_MSISDN);
        // Without the permission, either a dialog opens the application settings screen and closes
        // this activity, or the system request is made and setup waits for
        // onRequestPermissionsResult. With the permission, the view is set up at once.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {
                have_read_contact_permission = false;
                showErrorDialog(R.string.permission_read_contact_msg, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                        finish();
                    }
                });
            } else {
                // The request code 300 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        300);
            }
        } else {
            have_read_contact_permission = true;
            initView();
        }
    }


    /**
     * Runs from onCreate when the permission is already held, or from the permission result. The
     * contacts query starts only when the permission flag is true; without it no contacts are
     * loaded.
     */
    private void initView() {
        // The adapter must exist before setupSearchView runs, because the search listener filters
        // through it.
        mContactAdapter = new ContactAdapter(SplitBillSubmitContact.this,  R.layout.split_bill_submit_contact_list_item);
        setupSearchView();

        contactListview.setVisibility(View.VISIBLE);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty selection shows the minimum-limit error. Otherwise every number must be
                // valid and no two may share a normalized number; each check shows its own dialog
                // when it fails.
                if (selectedContacts == null || selectedContacts.size() == 0) {
                    showErrorDialog(R.string.splitbill_contact_exceed_selected_min_limit_error, null);
                } else {
                    if (isAllNumberValid() && isNoRepeatedNumber()) {
                        Intent intent = new Intent(SplitBillSubmitContact.this, SplitBillSubmitAmount.class);
                        // The selected Contact list is passed as a Serializable extra, keeping its
                        // order.
                        intent.putExtra(DEBTOR_LIST_HASHMAP, (Serializable) selectedContacts);
                        intent.putExtra(KEY_MSISDN, msisdn);
                        intent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                        startActivityForResult(intent, REQUEST_CODE_AMOUNT);
                    }
                }
            }
        });

        // initLoader reuses an existing loader with this id, so calling initView again does not
        // start a second query.
        if (have_read_contact_permission) {
            // load all contacts
            getLoaderManager().initLoader(ContactAllQuery.QUERY_ID, null, mCallbacks);
        };
    }

    /**
     * Stops at the first contact whose raw number fails CommonUtilities.isValidNumber, and names
     * that contact and number in the dialog.
     */
    private boolean isAllNumberValid() {
        for (int i = 0; i < selectedContacts.size(); i++) {
            if (!CommonUtilities.isValidNumber(selectedContacts.get(i).getMsisdn())) {
                showErrorDialog(String.format(getString(R.string.splitbill_invalid_number),
                        selectedContacts.get(i).getName(), selectedContacts.get(i).getMsisdn()), null);
                return false;
            }
        }
        return true;
    }

    /**
     * Compares every pair once by normalized number. With three contacts it checks (0,1), (0,2)
     * and (1,2), and on a match reports the raw number of the first of the pair. Two entries count
     * as repeats when their normalized numbers are equal, even if the raw numbers differ.
     */
    private boolean isNoRepeatedNumber() {
        for (int i = 0; i < selectedContacts.size() - 1; i++) {
            for (int j = i + 1; j < selectedContacts.size(); j++) {
                if (selectedContacts.get(i).getNormalizedMsisdn()
                        .equals(selectedContacts.get(j).getNormalizedMsisdn())) {
                    showErrorDialog(String.format(getString(R.string.splitbill_repeated_number_error),
                            selectedContacts.get(i).getMsisdn()), null);
                    return false;
                }
            }
        }
        return true;
    }

    private void setupSearchView() {
        searchView.setVisibility(View.VISIBLE);
        searchView.setIconifiedByDefault(false);
        // Every text change refilters the adapter by name. Returning false leaves default handling
        // to the SearchView, and submit adds nothing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String newText) {
                mContactAdapter.getFilter().filter(newText);
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        searchView.setSubmitButtonEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the amount screen closes this screen, passing OK on to its
        // caller; any other result leaves the selection in place.
        if (requestCode == REQUEST_CODE_AMOUNT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Foreground.isWentToBackground() is true, contacts are queried again; onLoadFinished
        // ignores the result if nothing changed.
        if (Foreground.isWentToBackground()) {
            if (have_read_contact_permission) {
                getLoaderManager().restartLoader(ContactAllQuery.QUERY_ID, null, mCallbacks);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only ContactAllQuery.QUERY_ID is handled; any other id returns null.
        CursorLoader loader = null;
        switch (id) {
            case ContactAllQuery.QUERY_ID:
                // Queries all phone numbers without a selection, sorted by display name
                loader = new CursorLoader(this, ContactAllQuery.URI, ContactAllQuery.PROJECTION, null, null,
                        ContactAllQuery.SORT_ORDER);

                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or closed cursor is ignored. Each row becomes a Contact whose normalized number
        // is computed here once, so later comparisons use the stored value.
        if (cursor != null && !cursor.isClosed()) {
            switch (loader.getId()) {
                case ContactAllQuery.QUERY_ID:
                    List<Contact> contacts = new ArrayList<Contact>();
                    // On an empty cursor, moveToFirst leaves it after the last row, so the loop
                    // adds nothing.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        long contactId = cursor.getLong(ContactAllQuery.CONTACT_ID);
                        String msisdn = cursor.getString(ContactAllQuery.NUMBER);
                        String name = cursor.getString(ContactAllQuery.DISPLAY_NAME);
                        String normalizedMsisdn = CommonUtilities.normalizeContactNumber(msisdn);
                        long photoId = cursor.getLong(ContactAllQuery.PHOTO_ID);
                        contacts.add(new Contact(contactId, msisdn, normalizedMsisdn, name, photoId));
                        cursor.moveToNext();
                    }
                    // Rebinding only on a changed list leaves the list view untouched when a
                    // reload returns identical data. On a change, stale selections are refreshed
                    // or dropped first. The current search text is then applied again so the
                    // visible rows stay filtered.
                    if (isNewList(contacts)) {
                        allContacts = contacts;
                        updateContactSelected();
                        contactListview.setAdapter(mContactAdapter);
                        mContactAdapter.getFilter().filter(searchView.getQuery());
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != 300) {
            return;
        }
        // initView runs whether or not the permission was granted; only the flag differs, and when
        // it is false no contacts are queried.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            have_read_contact_permission = true;
            initView();
        } else {
            have_read_contact_permission = false;
            initView();
        }
    }

    /**
     * Caches a row's child views on the row through its tag, so a recycled row skips the
     * findViewById calls.
     */
    static class ViewHolder {
        public LinearLayout contactListItem;
        public ImageView contactImage;
        public TextView contactName;
        public TextView contactNumber;
        public CheckBox contactCheckBox;
    }

    /**
     * Column names for a query under loader id 1; onCreateLoader has no case for this id.
     */
    public interface ContactRecentQuery {
        // An identifier for the loader
        final static int QUERY_ID = 1;

        // The desired columns to be bound
        final static String[] PROJECTION = {
                // Sent SMS target number
                "contactNum",
                // Sent SMS sent date
                "sendDate"
        };
    }

    /**
     * Queries the phone-number table sorted by display name. The index constants below must stay
     * in step with the positions in PROJECTION.
     */
    public interface ContactAllQuery {
        // An identifier for the loader
        final static int QUERY_ID = 0;

        // A content URI for the contact phone numbers
        final static Uri URI = Phone.CONTENT_URI;

        final static String SORT_ORDER = Contacts.DISPLAY_NAME;

        // The desired columns to be bound
        final static String[] PROJECTION = {BaseColumns._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME_PRIMARY,
                Phone.NUMBER, Phone.PHOTO_ID};
        final static int _ID = 0;
        final static int CONTACT_ID = 1;
        final static int DISPLAY_NAME = 2;
        final static int NUMBER = 3;
        final static int PHOTO_ID = 4;
    }

    /**
     * Reads the photo through the contacts provider only when the permission flag is set and
     * photoId is positive, looking it up by contactId rather than photoId. Otherwise it decodes
     * the bundled profile_picture drawable. It runs on every row bind.
     */
    private Bitmap getContactPhoto(long photoId, long contactId) {
        Bitmap photo;
        if(have_read_contact_permission) {
            if (photoId > 0) {
                Log.d("AbstractMPPActivity contactId", ""+ contactId);
                Uri base = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
                InputStream istr = ContactsContract.Contacts.openContactPhotoInputStream(thisContext.getContentResolver(), base);
                photo = BitmapFactory.decodeStream(istr);
            } else {
                photo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_picture);
            }
        } else {
            photo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_picture);
        }
        return photo;
    }

    /**
     * Normalizes the given number and reports whether any selected contact already has that
     * normalized number, so the same number cannot be ticked twice through different rows.
     */
    private boolean isRepeatedPhoneNumber(String msisdn) {
        String normalizedMsisdn = CommonUtilities.normalizeContactNumber(msisdn);
        for (Contact contact : selectedContacts) {
            if (contact.getNormalizedMsisdn().equals(normalizedMsisdn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on contact id together with the raw number, because one contact id can have several
     * number rows; -1 means not selected. A row's tick state is read from here rather than from
     * the checkbox.
     */
    private int findContactIndex(Contact target) {
        for (int i = 0; i < selectedContacts.size(); i++) {
            Contact contact = selectedContacts.get(i);
            if (contact.getId() == target.getId()
                    && TextUtils.equals(contact.getMsisdn(), target.getMsisdn())) {
                return i;
            }
        }
        return -1;
    }

    /*
     * check if new contact is added or remove
     */
    private boolean isNewList(List<Contact> contacts) {
        // A null list on either side, or a different size, counts as new at once. Otherwise each
        // old entry must find a new entry equal in id, name, raw number, normalized number and
        // photo id; one miss returns true.
        if (allContacts == null || contacts == null) {
            return true;
        }
        if (allContacts.size() != contacts.size()) {
            return true;
        }
        for (Contact list1element : allContacts) {
            boolean found = false;
            for (Contact list2element : contacts) {
                if (list1element.getId() == list2element.getId()
                        && TextUtils.equals(list1element.getName(), list2element.getName())
                        && TextUtils.equals(list1element.getMsisdn(), list2element.getMsisdn())
                        && TextUtils.equals(list1element.getNormalizedMsisdn(), list2element.getNormalizedMsisdn())
                        && list1element.getPhotoId() == list2element.getPhotoId()) {
                    found = true;
                }
            }
            if(!found) return true;
        }
        return false;
    }

    /**
     * Matches selected entries to the fresh list by contact id only, copying the first matching
     * row's number, name, normalized number and photo id into the selected object.
     */
    private void updateContactSelected() {
        for (int i = 0; i < selectedContacts.size(); i++) {
            boolean stillExist = false;
            for (Contact contact : allContacts) {
                if (contact.getId() == selectedContacts.get(i).getId()) {
                    selectedContacts.get(i).setMsisdn(contact.getMsisdn());
                    selectedContacts.get(i).setName(contact.getName());
                    selectedContacts.get(i).setNormalizedMsisdn(contact.getNormalizedMsisdn());
                    selectedContacts.get(i).setPhotoId(contact.getPhotoId());
                    stillExist = true;
                    break;
                }
            }
            // A selection whose id is gone is removed, and i steps back so the entry shifted into
            // index i is still checked. For [A, B] with A gone, A is removed at 0 and B is checked
            // at 0 next.
            if (!stillExist) {
                selectedContacts.remove(i);
                i--;
            }
        }
        // The counter shows the size after this cleanup.
        selectedCounterTextview.setText(selectedContacts.size() + "");
    }

    /**
     * Displays filteredContact, which publishResults replaces; it starts empty, so no rows show
     * until a filter pass completes.
     */
    private class ContactAdapter extends BaseAdapter implements Filterable {
        List<Contact> filteredContact = new ArrayList<Contact>();
        private Context context;
        private int layoutResId;
        private ItemFilter filter = new ItemFilter();

        public ContactAdapter(Context context, int textViewResourceId) {
            this.layoutResId = textViewResourceId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return filteredContact.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredContact.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position in the filtered list, not the contact id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Fresh rows get a new holder filled by findViewById; a recycled row takes its holder
            // from the tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(thisContext);
                convertView = inflater.inflate(layoutResId, parent, false);
                holder.contactListItem = (LinearLayout) convertView.findViewById(R.id.linearlayout_contact);
                holder.contactImage = (ImageView) convertView.findViewById(R.id.contact_thumbnail);
                holder.contactName = (TextView) convertView.findViewById(R.id.contact_name);
                holder.contactNumber = (TextView) convertView.findViewById(R.id.contact_number);
                holder.contactCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ViewHolder finalHolder = holder;
            final Contact currentContact = filteredContact.get(position);
            final String finalDisplayNum = currentContact.getMsisdn();
            final String name = currentContact.getName();
            final long id = currentContact.getId();
            final long photoId = currentContact.getPhotoId();
            final Bitmap bitmap = getContactPhoto(photoId, id);

            holder.contactImage.setImageBitmap(bitmap);

            holder.contactName.setText(name);
            holder.contactNumber.setText(finalDisplayNum);

            // The tick is set from selectedContacts on every bind, so a recycled row does not keep
            // the previous contact's state.
            holder.contactCheckBox.setChecked(findContactIndex(currentContact) != -1);

            // A click anywhere on the row is turned into a checkbox click, so both go through the
            // handler below.
            holder.contactListItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //perform checkbox click
                    finalHolder.contactCheckBox.performClick();
                }
            });

            holder.contactListItem.setSoundEffectsEnabled(false);

            // By the time this runs, the click has already toggled the box, so isChecked gives the
            // new state and isSelected the state in selectedContacts. An unselected contact is
            // added only if fewer than 30 are selected, its number is not already taken and the
            // number is valid. Each refusal shows its dialog and unticks the box.
            holder.contactCheckBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = findContactIndex(currentContact) != -1;
                    Log.d("testing", "isContactSelected pos " + position + ", finalDisplayNum"
                            + CommonUtilities.normalizeContactNumber(finalDisplayNum) + ", is selected" + isSelected);
                    if (isSelected == false) {
                        if(selectedContacts.size() >= MAX_SELECTED_CONTACT) {
                            showErrorDialog(R.string.splitbill_contact_exceed_selected_max_limit_error, null);
                            ((CheckBox) v).setChecked(false);
                        } else if (isRepeatedPhoneNumber(finalHolder.contactNumber.getText().toString())) {
                            showErrorDialog(R.string.splitbill_contact_repeated_number_error, null);
                            ((CheckBox) v).setChecked(false);
                        } else if (!CommonUtilities.isValidNumber(finalHolder.contactNumber.getText().toString())) {
                            showErrorDialog(R.string.error_invalid_mobile_number, null);
                            ((CheckBox) v).setChecked(false);
                        } else {
                            selectedContacts.add(currentContact);
                        }
                    } else {
                        // For a contact already selected, an unticked box removes it by index. If
                        // the box is still ticked, the repeated-number dialog is shown and the box
                        // is unticked.
                        if (!((CheckBox) v).isChecked()) {
                            int index = findContactIndex(currentContact);
                            if (index != -1) {
                                if (selectedContacts.remove(index) == null) {
                                    showErrorDialog(R.string.dialog_error_general_app_error, null);
                                }
                            } else {
                                showErrorDialog(R.string.dialog_error_general_app_error, null);
                            }
                        } else {
                            showErrorDialog(R.string.splitbill_contact_repeated_number_error, null);
                            ((CheckBox) v).setChecked(false);
                        }
                    }

                    // The counter is refreshed after every click, including refused ones.
                    selectedCounterTextview.setText(selectedContacts.size() + "");
                }
            });
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }


        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.d("testing", "xxxxxx performFiltering");
                FilterResults results = new FilterResults();
                // Runs on the filter's worker thread over allContacts, and an empty or
                // whitespace-only query keeps every contact. Otherwise matching is a
                // case-insensitive substring test on the name, so "an" matches "Daniel".
                List<Contact> filterList = new ArrayList<Contact>(allContacts.size());
                if (StringUtilities.isNullOrTrimmedEmpty(constraint.toString())) {
                    filterList.addAll(allContacts);
                } else {
                    String filterPattern = constraint.toString();
                    for (int i = 0; i < allContacts.size(); i++) {
                        String name = allContacts.get(i).getName();
                        if (name.toLowerCase().contains(filterPattern.toLowerCase())) {
                            filterList.add(allContacts.get(i));
                        }
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; swapping the list and notifying redraws the rows with the
                // new subset.
                filteredContact = (ArrayList<Contact>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
