/*
 * Lets the user name a split-bill event, pick its date and set how much each chosen debtor owes,
 * then hands it all to SplitBillSubmitConfirmation. Three parallel lists (names, msisdns, amount
 * strings) are filled from the intent's contact list and share one index per debtor. The inner
 * Adapter shows one row per debtor and writes each edit back into amountList. With share-equally
 * checked, only the total is editable and every debtor gets an equal share of it; otherwise only
 * the rows are editable and the total is recomputed as their sum. A confirmed result from the next
 * screen finishes this one with RESULT_OK as well.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.model.Contact;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.widget.DateEditText;
import com.dortenor.tapandgo.widget.DecimalDigitsInputFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplitBillSubmitAmount extends AbstractMPPActivity {

    /**
     * Sent with the confirmation intent and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CONFIRMATION = 4004;
    /**
     * Both limits go to the DecimalDigitsInputFilter on the total field and on every debtor row.
     */
    private static final int NON_DECIMAL_DIGITS = 5;
    private static final int DECIMAL_DIGITS = 2;
    /**
     * Compared with the parsed total on Next: 10000 passes, 10000.01 is rejected.
     */
    private static final int MAX_SPLIT_BILL_AMOUNT = 10000;

    public static final String KEY_MSISDN = "KEY_MSISDN";
    public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
    @InjectView(R.id.listview_debtor_amount)        ListView debtorAmountListview;
    @InjectView(R.id.ui_btn_positive)               CustomButton nextButton;
    @InjectView(R.id.ui_btn_negative)               CustomButton cancelButton;
    @InjectView(R.id.edittext_total_amount)         EditText totalAmountEdittext;
    @InjectView(R.id.edittext_event)                EditText eventTextview;
    @InjectView(R.id.textview_event_date)           TextView eventDateTextview;
    @InjectView(R.id.checkbox_share_equally)        CheckBox shareEquallyCheckbox;
    @InjectView(R.id.checkbox_include_me)           CheckBox includeMeCheckbox;

    private String msisdn;
    private String encryptedCardInfo;

    /**
     * Index i in all three lists is the same debtor. amountList holds strings as typed, starting
     * at "0.00".
     */
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> msisdnList = new ArrayList<>();
    ArrayList<String> amountList = new ArrayList<>();


    private Adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_split_bill_submit_amount);

        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.splitbill_tag));

        encryptedCardInfo = getIntent().getStringExtra(KEY_ENCRYPTED_CARD_INFO);
        msisdn = getIntent().getStringExtra(KEY_MSISDN);

        // The extra must be a List of Contact; if it is absent, the for-each over null throws
        // NullPointerException.
        for (Contact debtor :
                (List<Contact>) getIntent().getSerializableExtra("DEBTOR_LIST_HASHMAP")) {
            nameList.add(debtor.getName());
            msisdnList.add(debtor.getMsisdn());
            amountList.add("0.00");
        }

        adapter = new Adapter();

        debtorAmountListview.setAdapter(adapter);

        totalAmountEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a total redistributes it only in share-equally mode.
                // safelyValueOfEditText turns an empty field or a lone "." into "0.00", so the
                // parse in setEqualAmountToDebtor does not fail mid-typing.
                if (shareEquallyCheckbox.isChecked()) {
                    setEqualAmountToDebtor(safelyValueOfEditText(s));
                }
            }
        });
        totalAmountEdittext.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(NON_DECIMAL_DIGITS, DECIMAL_DIGITS)});

        totalAmountEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The total is enabled only in share-equally mode; otherwise it is computed
                    // and already formatted. On blur "12.5" becomes "12.50".
                    if (totalAmountEdittext.isEnabled()) {
                        totalAmountEdittext.setText(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(safelyValueOfEditText(totalAmountEdittext.getText()))));
                    }
                }


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: event name, then every debtor amount positive, then total
                // within MAX_SPLIT_BILL_AMOUNT. The first failure shows its dialog and stops.
                if (StringUtilities.isNullOrTrimmedEmpty(eventTextview.getText().toString())) {
                    showErrorDialog(R.string.splitbill_amount_empty_event_name_error, null);
                    return;
                }

                if (isAllAmountValid() == false) {
                    showErrorDialog(R.string.splitbill_amount_invalid_amount_error, null);
                    return;
                }

                try {
                    // An empty or unparsable total throws here and gets the general error dialog
                    // instead.
                    if (Double.parseDouble(totalAmountEdittext.getText().toString()) > MAX_SPLIT_BILL_AMOUNT) {
                        showErrorDialog(R.string.splitbill_amount_invalid_amount_error, null);
                        return;
                    }
                } catch (NumberFormatException ex) {
                    showErrorDialog(R.string.dialog_error_general_app_error, null);
                    return;
                }



                Intent nextIntent = new Intent(thisContext, SplitBillSubmitConfirmation.class);
                nextIntent.putExtra(KEY_MSISDN, msisdn);
                nextIntent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
                nextIntent.putExtra("KEY_SPLIT_BILL_EVENT", eventTextview.getText().toString());
                // eventDateEditText is set by initDatePicker at the end of onCreate, before any
                // click can reach this.
                nextIntent.putExtra("KEY_SPLIT_BILL_EVENT_DATE", eventDateEditText.getTimestamp());
                nextIntent.putExtra("KEY_SPLIT_BILL_TOTAL_AMOUNT", String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(totalAmountEdittext.getText().toString())));
                nextIntent.putExtra("KEY_SPLIT_BILL_INCLUDE_ME", includeMeCheckbox.isChecked());
                nextIntent.putStringArrayListExtra("KEY_SPLIT_BILL_DEBTOR_NAME_LIST", nameList);
                nextIntent.putStringArrayListExtra("KEY_SPLIT_BILL_DEBTOR_MSISDN_LIST", msisdnList);
                // Rewrites amountList in place to two decimals, e.g. "3." to "3.00", before the
                // list is attached.
                formatAmount();
                nextIntent.putStringArrayListExtra("KEY_SPLIT_BILL_DEBTOR_AMOUNT_LIST", amountList);
                // The confirmation screen is not kept in the back stack once the user leaves it.
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivityForResult(nextIntent, REQUEST_CODE_CONFIRMATION);
            }
        });

        includeMeCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Include-me only matters in share-equally mode. Toggling it there changes the
                // divisor and re-splits the current total. If the total text cannot be parsed,
                // both boxes are unchecked. Outside that mode the box is forced back off.
                if (shareEquallyCheckbox.isChecked()) {
                    try {
                        setEqualAmountToDebtor(totalAmountEdittext.getText().toString());
                        shareEquallyCheckbox.setChecked(true);
                        adapter.notifyDataSetChanged();
                    } catch (NumberFormatException e) {
                        shareEquallyCheckbox.setChecked(false);
                        includeMeCheckbox.setChecked(false);
                    }
                } else {
                    includeMeCheckbox.setChecked(false);
                }
            }
        });

        shareEquallyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any change of mode starts from zero. The total is reset first, and in
                // share-equally mode its watcher spreads 0.00 to every debtor. The total becomes
                // editable only in share-equally mode, and include-me follows the same state.
                clearTotalAmount();
                clearAllDebtorAmount();
                totalAmountEdittext.setEnabled(shareEquallyCheckbox.isChecked());
                includeMeCheckbox.setChecked(shareEquallyCheckbox.isChecked());
            }
        });
        // performClick toggles the checkbox and runs the listener above, so the screen starts in
        // the opposite of the layout's checked state with every amount at 0.00.
        shareEquallyCheckbox.performClick();

        initDatePicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CONFIRMATION:
                // Only an OK result is passed up; any other result leaves this screen open for
                // edits.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
        }
    }

    private DateEditText eventDateEditText;

    private void initDatePicker() {
        // Binds the date widget to eventDateTextview using the display format string. Next reads
        // its timestamp.
        eventDateEditText = new DateEditText(thisContext, eventDateTextview, getResources().getString(R.string.splitbill_date_format_for_display));
        eventDateEditText.initNowDate();
        eventDateEditText.makeDateEdit();
    }

    /**
     * Sums the debtor amounts, e.g. "1.50" and "2.25" give "3.75". The total's watcher then fires
     * but does nothing outside share-equally mode, so this does not loop.
     */
    private void calculateTotalAmount() {
        double totalAmount = 0;
        for (int i = 0; i < nameList.size(); i++) {
            totalAmount += Double.parseDouble(amountList.get(i));
        }
        totalAmountEdittext.setText(String.format(Locale.ENGLISH, "%.2f", totalAmount));
    }

    private void setEqualAmountToDebtor(String totalAmount) {
        // BigDecimal.valueOf goes through the double's string form, so "10.10" stays 10.1 rather
        // than a binary approximation.
        BigDecimal bdAmount = BigDecimal.valueOf(Double.parseDouble(totalAmount));
        BigDecimal bdEqualSplitAmount = BigDecimal.ZERO;

        int includeMe = 0;
        if (includeMeCheckbox.isChecked()) {
            includeMe = 1;
        }

        // The divisor is the debtor count plus one when include-me is checked. With scale 2 and
        // HALF_EVEN, 100.00 over 3 debtors plus me gives 25.00 each, while 10.00 over 3 gives 3.33
        // each, so the shares need not add back to the total.
        bdEqualSplitAmount = bdAmount.divide(BigDecimal.valueOf(nameList.size() + includeMe), 2, RoundingMode.HALF_EVEN);

        setAllDebtorAmount(bdEqualSplitAmount.toString());
    }

    private void setAllDebtorAmount(String amount) {
        for (int i = 0; i < nameList.size(); i++) {
            amountList.set(i, amount);
        }

        // The total's watcher can reach this before the adapter is assigned, hence the null check.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void clearTotalAmount() {
        totalAmountEdittext.setText("0.00");
    }

    private void clearAllDebtorAmount() {
        for (int i = 0; i < nameList.size(); i++) {
            amountList.set(i, "0.00");
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the text unchanged unless it is blank or just ".". For example, "" and "." give
     * "0.00", and "3." stays "3.".
     */
    private String safelyValueOfEditText (Editable s) {
        String result = "0.00";

        if (StringUtilities.isNullOrTrimmedEmpty(s.toString()) == false && s.toString().equals(".") == false) {
            result = s.toString();
        }

        return result;
    }

    /**
     * Returns false as soon as an amount is zero or negative, or if any amount fails to parse. An
     * empty list counts as valid.
     */
    private boolean isAllAmountValid() {
        boolean result = true;
        try {
            for (String amount :
                    amountList) {
                if (Float.parseFloat(amount) <= 0.00f) {
                    return false;
                }
            }
        } catch (NumberFormatException ex) {
            Log.e("testing", "invalid format exception", ex);
            result = false;
        }

        return result;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public Object getItem(int position) {
            return nameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String name = nameList.get(position);
            // A new row is inflated on every call and convertView is ignored, so every row gets
            // fresh listeners.
            convertView = LayoutInflater.from(getApplication()).inflate(R.layout.split_bill_submit_amount_list_item, null);
            final EditText editText = (EditText) convertView.findViewById(R.id.edittext_amount);
            TextView textView = (TextView) convertView.findViewById(R.id.textview_contact_name);
            textView.setText(name);

            // Rows are editable only when amounts are not shared equally.
            editText.setEnabled(shareEquallyCheckbox.isChecked() == false);
            editText.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(NON_DECIMAL_DIGITS, DECIMAL_DIGITS)});

            // This watcher is added before the setText below, so filling the row also stores its
            // value and, in manual mode, recomputes the total.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes this row's text into its own slot by position. The total is
                    // recomputed only in manual mode, because in share-equally mode the total
                    // drives the rows.
                    amountList.set(position, safelyValueOfEditText(s));

                    if (shareEquallyCheckbox.isChecked() == false) {
                        calculateTotalAmount();
                    }
                }
            });

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                  @Override
                                                  public void onFocusChange(View v, boolean hasFocus) {
                                                      if (!hasFocus) {
                                                          // On blur the stored amount is reformatted, e.g.
                                                          // "7.5" becomes "7.50", and the setText fires the
                                                          // watcher again to store the formatted string.
                                                          editText.setText(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(amountList.get(position))));
                                                      } else {
                                                          // Selecting everything on focus means typing
                                                          // replaces the "0.00" rather than appending to it.
                                                          editText.setSelection(0, editText.getText().length());
                                                          editText.setSelectAllOnFocus(true);
                                                          editText.selectAll();

                                                      }

                                                  }
                                              }
            );

            if (amountList.get(position) != null) {
                // Shows the amount stored for this debtor, so rows rebuilt by notifyDataSetChanged
                // keep their values.
                editText.setText(amountList.get(position));

            }

            return convertView;
        }
    }

    /**
     * Normalises each amount to two decimals by parsing it as a float. An unparsable entry throws
     * NumberFormatException, but Next only gets here after isAllAmountValid has parsed every
     * entry.
     */
    private void formatAmount() {
        for (int i = 0; i < amountList.size(); i++){
            amountList.set(i, String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(amountList.get(i))));
        }
    }

}
