/*
 * Backs an Android list of split-bill debtors, where each row shows a name and an amount colored
 * by payment status. The filter builds a new list from the original items and publishes it as the
 * list that getCount, getItem and getView read, then refreshes the view. The contact-permission
 * flag is static, so the most recent constructor call decides for every instance whether names are
 * looked up.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.model.SplitBillDebtorListItem;
import com.dortenor.tapandgo.utilities.ContactsHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomDebtorListAdapter extends BaseAdapter implements Filterable {
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private List<SplitBillDebtorListItem> originalData = null;
	
    /**
     * Starts as the very same list as originalData and is swapped for a freshly built list each
     * time filter results are published.
     */
    private List<SplitBillDebtorListItem> filteredData = null;
    
    private ItemFilter filter = new ItemFilter();
    
    /**
     * Being static, this is overwritten by each new adapter and read by every existing adapter's
     * getView.
     */
    public static boolean have_read_contact_permission = false;
    
	public CustomDebtorListAdapter(Context context, List<SplitBillDebtorListItem> originalData, boolean have_read_contact_permission) {
		this.context = context;
		this.originalData = originalData;
		// Until a filter result is published, both fields point at the caller's list, so changes
		// the caller makes to it show up here.
		this.filteredData = originalData;
		CustomDebtorListAdapter.have_read_contact_permission = have_read_contact_permission;

		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return filteredData.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position within the filtered list, so the same item gets a different id
		// after the filter changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SplitBillDebtorListItem item = filteredData.get(position);
		ViewHolder viewHolder;
		
		// A row is inflated only when no recycled view is offered, and its holder is kept in the
		// tag so later reuse skips the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.split_bill_details_list_item, null);
			viewHolder.contactNameTextview = (TextView)convertView.findViewById(R.id.contact_name);
			viewHolder.amountTextview = (TextView)convertView.findViewById(R.id.amount);
			convertView.setTag(viewHolder);
		} else {
		    viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Stays null without permission, which makes the check below fall back to showing the
		// display number.
		String contactName = null;
		if (CustomDebtorListAdapter.have_read_contact_permission) {
			ContactsHelper contact = new ContactsHelper(item.getDisplayMsisdn(), context);
			contactName = contact.getName();
		}
		
		if (!StringUtilities.isNullOrTrimmedEmpty(contactName)) {
			viewHolder.contactNameTextview.setText(contactName);
		} else {
			viewHolder.contactNameTextview.setText(item.getDisplayMsisdn());
		}
		// The currency string resource is joined directly to the amount, so the amount's own
		// string form decides the digits shown.
		viewHolder.amountTextview.setText(context.getString(R.string.default_currency_rs) + item.getAmount());
		
		// set name & amount text color by payment status
		switch (item.getPaymentStatus()) {
			case PAID:
				viewHolder.contactNameTextview.setTextColor(context.getResources().getColor(R.color.split_bill_pay_status_paid));
				viewHolder.amountTextview.setTextColor(context.getResources().getColor(R.color.split_bill_pay_status_paid));
				break;
			case UNPAID:
				viewHolder.contactNameTextview.setTextColor(context.getResources().getColor(R.color.split_bill_pay_status_unpaid));
				viewHolder.amountTextview.setTextColor(context.getResources().getColor(R.color.split_bill_pay_status_unpaid));
				break;
			case DECLINED:
				viewHolder.contactNameTextview.setTextColor(context.getResources().getColor(R.color.split_bill_pay_status_declined));
				viewHolder.amountTextview.setTextColor(context.getResources().getColor(R.color.split_bill_pay_status_declined));
				break;
			case NON_TAP_AND_GO_USER:
				viewHolder.contactNameTextview.setTextColor(context.getResources().getColor(R.color.split_bill_pay_status_non_tap_and_go_user));
				viewHolder.amountTextview.setTextColor(context.getResources().getColor(R.color.split_bill_pay_status_non_tap_and_go_user));
				break;
		}
		
		return convertView;
	}
	
    static private class ViewHolder {
    	TextView contactNameTextview;
    	TextView amountTextview;
    }
    
	private class ItemFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			
			// The match below compares the status enum's name exactly and case-sensitively, so a
			// constraint of "PAID" keeps only items whose status is PAID.
			List<SplitBillDebtorListItem> tmpList = originalData;

			int count = tmpList.size();
			List<SplitBillDebtorListItem> nlist = new ArrayList<SplitBillDebtorListItem>(count);

			// filter text is null
			if ( constraint == null ) {
				// A null constraint yields a full copy of the original items, which undoes any
				// earlier filtering.
				nlist.addAll(originalData);
			} else {
				String filterString = constraint.toString();
				for ( int i = 0; i < count; i++ ) {
					if (tmpList.get(i).getPaymentStatus().toString().equals(filterString)) {
						nlist.add(tmpList.get(i));
					}
				}
			}
			results.values = nlist;
			results.count = nlist.size();

			return results;
		}

		/**
		 * Notify about filtered list to ui
		 * @param constraint text
		 * @param results filtered result
		 */
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The cast holds because performFiltering always stores an ArrayList in
			// results.values.
			filteredData = (ArrayList<SplitBillDebtorListItem>) results.values;
			notifyDataSetChanged();
		}
	}

	@Override
	public Filter getFilter() {
		// The same filter instance is returned on every call, so all callers share it.
		return filter;
	}

}
