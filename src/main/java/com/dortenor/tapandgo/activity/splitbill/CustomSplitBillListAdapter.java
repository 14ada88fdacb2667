package com.dortenor.tapandgo.activity.splitbill;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.model.SplitBillListItem;
import com.dortenor.tapandgo.fragment.TransferFragment;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.ContactsHelper;

import java.util.List;

/**
 * Adapter for split bills where the user is either owner or receiver. The list always ends with
 * one extra blank row.
 */
public class CustomSplitBillListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private  boolean have_read_contact_permission = false;

	TransferFragment transferFragment;

	private String encryptedCardInfo;
	private String maskedPan;
	private String msisdn;

	List<SplitBillListItem> items;

	public CustomSplitBillListAdapter(TransferFragment transferFragment, String encryptedCardInfo, String maskedPan, String msisdn, List<SplitBillListItem> items ) {
		this.transferFragment = transferFragment;
		// Copied once at construction, so later changes to the fragment's flag are not seen by
		// this adapter.
		this.have_read_contact_permission = TransferFragment.have_read_contact_permission;

		this.encryptedCardInfo = encryptedCardInfo;
		this.maskedPan = maskedPan;
		this.msisdn = msisdn;
		this.items = items;

		inflater = (LayoutInflater) transferFragment.thisContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// one extra row for the blank item at the bottom
		return (items.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the trailing blank row, whose position equals items.size().
		if (position < items.size()) {
			return items.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// append add new list items
	public void addSplitBillItems(List<SplitBillListItem> newItems) {
		// Appends to the list object passed in by the constructor or by refreshSplitBillList, so
		// the caller's list changes too.
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void refreshSplitBillList(List<SplitBillListItem> items) {
		// Replaces the reference. Later additions and removals then modify this new list.
		this.items = items;
		notifyDataSetChanged();
	}

	public void splitBillDeclined(String splitBillId) {
        // An id that is not in the list is ignored and the view is not refreshed.
        Integer pos = getSplitBillListItemIndexFromId(splitBillId);
        if (pos != null) {
            SplitBillListItem newItem = items.get(pos);
            newItem.setPaymentStatus(SplitBillListItem.PaymentStatus.DECLINED);
            notifyDataSetChanged();
        }
    }

	public void splitBillPaid(String splitBillId) {
		Integer pos = getSplitBillListItemIndexFromId(splitBillId);
		if (pos != null) {
			SplitBillListItem newItem = items.get(pos);
			newItem.setPaymentStatus(SplitBillListItem.PaymentStatus.PAID);
			notifyDataSetChanged();
		}
	}

	public void splitBillReminderSent(String splitBillId) {
		Integer pos = getSplitBillListItemIndexFromId(splitBillId);
		if (pos != null) {
			SplitBillListItem newItem = items.get(pos);
			newItem.setCanSendReminder(false);
			notifyDataSetChanged();
		}
	}

	public void deleteSplitBillItem(String splitBillId) {
        Integer pos = getSplitBillListItemIndexFromId(splitBillId);
        if ( pos != null ) {
            // intValue() selects remove(int), which removes by index. Passing the Integer would
            // call remove(Object) and look for an element equal to it.
            items.remove(pos.intValue());
			notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the first item with this id. Returns null if the id is null or blank,
     * the list is null or empty, or nothing matches.
     */
    private Integer getSplitBillListItemIndexFromId(String splitBillId) {
		if (!StringUtilities.isNullOrTrimmedEmpty(splitBillId)) {
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).getSplitBillId().equals(splitBillId)) {
						return i;
					}
				}
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		OwnerViewHolder viewHolderOwner;
		ReceiverViewHolder viewHolderReceiver;
		String contactName = null;

		// when we come to bottom of list, create a blank list item
		if (position == items.size()) {
			View blankItem = inflater.inflate(
					R.layout.split_bill_blank_list_item, null);
			return blankItem;
		}

		SplitBillListItem item = items.get(position);

		if (item != null && item.getIsOwner() != null && item.getIsOwner()) {
			// Owner and receiver rows use different layouts, but only one view type is reported. A
			// recycled view may therefore be the other layout, which the tag check detects.
			if (v == null || !(v.getTag() instanceof OwnerViewHolder)) {
				viewHolderOwner = new OwnerViewHolder();
				v = inflater.inflate(R.layout.split_bill_owner_list_item, null);
				viewHolderOwner.dateTextview = (TextView) v.findViewById(R.id.textview_date);
				viewHolderOwner.amountTextview = (TextView) v.findViewById(R.id.textview_amount);
				viewHolderOwner.eventTextview  = (TextView) v.findViewById(R.id.textview_event);
				viewHolderOwner.detailButton   = (ImageButton) v.findViewById(R.id.btn_detail);
				viewHolderOwner.sendReminderButton = (CustomButton) v.findViewById(R.id.btn_send_reminder);
				viewHolderOwner.deleteButton = (CustomButton) v.findViewById(R.id.btn_delete);
				v.setTag(viewHolderOwner);
			} else {
				viewHolderOwner = (OwnerViewHolder)v.getTag();
			}
			
			viewHolderOwner.dateTextview.setText(CommonUtilities.getDateFromTimestamp(item.getEventTimestamp()));
			viewHolderOwner.amountTextview.setText(transferFragment.thisContext.getString(R.string.default_currency_rs) + item.getAmount());
			viewHolderOwner.eventTextview.setText(item.getEventName());
			
			// Listeners are reattached on every bind, so a recycled row's buttons always act on
			// the item currently shown.
			viewHolderOwner.detailButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// show split bill detail for this event
					Intent intent = new Intent(transferFragment.thisContext, SplitBillDetail.class);
					intent.putExtra("KEY_ENCRYPTED_CARD_INFO", encryptedCardInfo);
					intent.putExtra("KEY_MSISDN", item.getDisplayOwnerMsisdn());
					intent.putExtra("KEY_SPLIT_BILL_ID", item.getSplitBillId());
					// Each action uses its own request code (7003 to 7007), so results can be told
					// apart when they come back to the fragment.
					transferFragment.startActivityForResult(intent, TransferFragment.DETAILS_OF_SPLIT_BILL_REQ_CODE);
				}
			});
			
			viewHolderOwner.sendReminderButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// show split bill send reminder activity for this event
					Intent intent = new Intent(transferFragment.thisContext, SendReminderActivity.class);
					intent.putExtra("KEY_ENCRYPTED_CARD_INFO", encryptedCardInfo);
					intent.putExtra("KEY_MSISDN", item.getDisplayOwnerMsisdn());
					intent.putExtra("KEY_SPLIT_BILL_ID", item.getSplitBillId());
					transferFragment.startActivityForResult(intent, TransferFragment.SEND_REMINDER_REQ_CODE);
				}
			});
			
			viewHolderOwner.deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// show split bill delete activity for this event
					Intent intent = new Intent(transferFragment.thisContext, DeleteSplitBillActivity.class);
					intent.putExtra("KEY_ENCRYPTED_CARD_INFO", encryptedCardInfo);
					intent.putExtra("KEY_MSISDN", item.getDisplayOwnerMsisdn());
					intent.putExtra("KEY_SPLIT_BILL_ID", item.getSplitBillId());
					transferFragment.startActivityForResult(intent, TransferFragment.DELETE_SPLIT_BILL_REQ_CODE);
				}
			});

            // Every branch sets the visibility of both buttons, because a recycled row may carry
            // the state of another item. A null settled flag shows the reminder button disabled
            // and hides delete.
            if (item.getIsSettled() == null) {
                // null value
                viewHolderOwner.sendReminderButton.setEnabled(false);
                viewHolderOwner.sendReminderButton.setVisibility(View.VISIBLE);
                viewHolderOwner.deleteButton.setVisibility(View.GONE);
            } else if (item.getIsSettled()) {
                // show delete button
                viewHolderOwner.sendReminderButton.setVisibility(View.GONE);
                viewHolderOwner.deleteButton.setVisibility(View.VISIBLE);
            } else {
                // show send reminder button
                viewHolderOwner.sendReminderButton.setEnabled((item.getCanSendReminder() != null && item.getCanSendReminder()));
                viewHolderOwner.sendReminderButton.setVisibility(View.VISIBLE);
                viewHolderOwner.deleteButton.setVisibility(View.GONE);
            }
		} else if (item != null && item.getIsOwner() != null && !item.getIsOwner()) {
			if (v == null || !(v.getTag() instanceof ReceiverViewHolder)) {
				viewHolderReceiver = new ReceiverViewHolder();
				v = inflater.inflate(R.layout.split_bill_receiver_list_item, null);
				viewHolderReceiver.dateTextview = (TextView) v.findViewById(R.id.textview_date);
				viewHolderReceiver.amountTextview = (TextView) v.findViewById(R.id.textview_amount);
				viewHolderReceiver.eventTextview  = (TextView) v.findViewById(R.id.textview_event);
				viewHolderReceiver.payButton = (CustomButton) v.findViewById(R.id.btn_pay);
				viewHolderReceiver.declineButton = (CustomButton) v.findViewById(R.id.btn_decline);
				viewHolderReceiver.paymentActionLinearLayout = (LinearLayout) v.findViewById(R.id.linearlayout_payment_action);
				viewHolderReceiver.paymentStatusTextview = (TextView) v.findViewById(R.id.textview_payment_status);
				viewHolderReceiver.billOwnerTextview = (TextView) v.findViewById(R.id.textview_bill_owner);
				v.setTag(viewHolderReceiver);
			} else {
				viewHolderReceiver = (ReceiverViewHolder)v.getTag();
			}
			
			viewHolderReceiver.dateTextview.setText(CommonUtilities.getDateFromTimestamp(item.getEventTimestamp()));
			viewHolderReceiver.amountTextview.setText(transferFragment.thisContext.getString(R.string.default_currency_rs) + item.getAmount());
			viewHolderReceiver.eventTextview.setText(item.getEventName());
			
			if (item.getDisplayOwnerMsisdn() != null) {
				if (have_read_contact_permission) {
					ContactsHelper contact = new ContactsHelper(item.getDisplayOwnerMsisdn(), transferFragment.thisContext);
					contactName = contact.getName();
				}
				
				if (!StringUtilities.isNullOrTrimmedEmpty(contactName)) {
					viewHolderReceiver.billOwnerTextview.setText(contactName);
				} else {
					viewHolderReceiver.billOwnerTextview.setText(item.getDisplayOwnerMsisdn());
				}
				
			}
			
			// Each case sets visibility for both the status text and the pay/decline actions, so a
			// recycled row never shows both.
			switch (item.getPaymentStatus()) {
				case PAID:
					viewHolderReceiver.paymentStatusTextview.setVisibility(View.VISIBLE);
					viewHolderReceiver.paymentStatusTextview.setText(transferFragment.getString(R.string.splitbill_pay_status_paid));
					viewHolderReceiver.paymentStatusTextview.setTextColor(transferFragment.thisContext.getResources().getColor(R.color.split_bill_pay_status_paid));
					viewHolderReceiver.paymentActionLinearLayout.setVisibility(View.GONE);
	
					break;
				case UNPAID:
					viewHolderReceiver.paymentStatusTextview.setVisibility(View.GONE);
					viewHolderReceiver.paymentActionLinearLayout.setVisibility(View.VISIBLE);
					
					// Pay and decline listeners are attached only for unpaid bills. The other
					// cases hide the action layout that holds these buttons.
					viewHolderReceiver.payButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// show split bill payment activity for this event
							Intent intent = new Intent(transferFragment.thisContext, SplitBillPaymentInfo.class);
							intent.putExtra("KEY_ENCRYPTED_CARD_INFO", encryptedCardInfo);
							intent.putExtra("KEY_MSISDN", msisdn);
							intent.putExtra("KEY_DISPLAY_OWNER_MSISDN", item.getDisplayOwnerMsisdn());
							// Passes whatever the owner label shows, either the contact name or
							// the MSISDN.
							intent.putExtra("KEY_OWNER_NAME", viewHolderReceiver.billOwnerTextview.getText().toString());
							intent.putExtra("KEY_AMOUNT", item.getAmount());
							intent.putExtra("KEY_MASKED_PAN", maskedPan);
							intent.putExtra("KEY_SPLIT_BILL_ID", item.getSplitBillId());
							transferFragment.startActivityForResult(intent, TransferFragment.PAY_SPLIT_BILL_REQ_CODE);
						}
					});
					
					viewHolderReceiver.declineButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// show split bill decline activity for this event
							Intent intent = new Intent(transferFragment.thisContext, DeclineSplitBillActivity.class);
							intent.putExtra("KEY_ENCRYPTED_CARD_INFO", encryptedCardInfo);
							intent.putExtra("KEY_MSISDN", msisdn);
							intent.putExtra("KEY_SPLIT_BILL_ID", item.getSplitBillId());
							transferFragment.startActivityForResult(intent, TransferFragment.DECLINE_SPLIT_BILL_REQ_CODE);
						}
					});
					
					break;
				case DECLINED:
					viewHolderReceiver.paymentStatusTextview.setVisibility(View.VISIBLE);
					viewHolderReceiver.paymentStatusTextview.setText(transferFragment.thisContext.getString(R.string.splitbill_pay_status_declined));
					viewHolderReceiver.paymentStatusTextview.setTextColor(transferFragment.thisContext.getResources().getColor(R.color.split_bill_pay_status_declined));
					viewHolderReceiver.paymentActionLinearLayout.setVisibility(View.GONE);
					break;
			}
		}
		return v;
	}
	
	static private class OwnerViewHolder {
		TextView dateTextview;
		TextView amountTextview;
		TextView eventTextview;
		ImageButton detailButton;
		CustomButton sendReminderButton;
		CustomButton deleteButton;
	}
	
	static private class ReceiverViewHolder {
		TextView dateTextview;
		TextView amountTextview;
		TextView eventTextview;
		TextView paymentStatusTextview;
		TextView billOwnerTextview;
		CustomButton payButton;
		CustomButton declineButton;
		LinearLayout paymentActionLinearLayout;
	}
}
