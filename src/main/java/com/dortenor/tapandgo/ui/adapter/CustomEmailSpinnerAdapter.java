/*
 * Shows a list of email strings in a spinner, one centered TextView per entry from
 * custom_spinner_email_item. Count and items are read from the list passed in, which is also
 * shared with the superclass.
 */
package com.dortenor.tapandgo.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dortenor.tapandgo.R;

import java.util.List;

/**
 * Adapter used to show email text directly in a spinner.
 *
 */
public class CustomEmailSpinnerAdapter extends ArrayAdapter<String> {
    Context thisContext;
    List<String> emailAccounts;

    public CustomEmailSpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.thisContext = context;
        this.emailAccounts = objects;
    }

    @Override
    public int getCount() {
        return emailAccounts.size();
    }

    @Override
    public String getItem(int position) {
        return emailAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a new row on every call and ignores convertView, so no view is reused. Drop-down
     * rows are not overridden here and come from the superclass, using the resource id given to
     * the constructor.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewSpinnerItem = LayoutInflater.from(thisContext).inflate(R.layout.custom_spinner_email_item, parent, false);
        TextView textviewEmail = (TextView) viewSpinnerItem.findViewById(R.id.spinner_item_textview_email);
        textviewEmail.setText(emailAccounts.get(position));
        textviewEmail.setGravity(Gravity.CENTER);

        return viewSpinnerItem;

    }
}
