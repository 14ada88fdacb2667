/*
 * Binds each item of the raw list, cast to TransactionRecord, into the two text lines of the
 * platform's two-line list item, reusing recycled rows.
 */
package com.sylatix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylatix.payment.TransactionRecord;

import java.text.DateFormat;
import java.util.List;

/**
 * Lists the card's transaction log: amount with its currency, then the date. A null log shows no
 * rows.
 */
public class TransactionAdapter extends BaseAdapter {

	private final Context context;
	private final List transactions;

	public TransactionAdapter(Context context, List transactions) {
		this.context = context;
		this.transactions = transactions;
	}

	@Override
	public int getCount() {
		// A null list gives no rows, so getItem, which reads the list unchecked, is not reached
		// from getView.
		return transactions == null ? 0 : transactions.size();
	}

	@Override
	public Object getItem(int position) {
		return transactions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Both lines are set on every bind, empty where a value is null, so a recycled row keeps
		// no text from an earlier record.
		TransactionRecord record = (TransactionRecord) getItem(position);
		// Symbol "$" with amount 12.50 shows "$ 12.50"; a null symbol shows the amount alone.
		String currency = record.getCurrencySymbol() == null ? "" : record.getCurrencySymbol() + " ";
		((TextView) row.findViewById(android.R.id.text1)).setText(currency + record.getTransactionAmout());
		((TextView) row.findViewById(android.R.id.text2)).setText(record.getTransactionDate() == null ? ""
				: DateFormat.getDateInstance().format(record.getTransactionDate()));
		return row;
	}
}
