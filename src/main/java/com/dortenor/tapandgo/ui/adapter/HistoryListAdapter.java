/*
 * Shows transaction history records as list rows with a date, a description and a signed amount. A
 * null record list is treated as empty. setRecordList swaps the list without notifying the list
 * view, so callers refresh it themselves. getView reformats the date using two string-resource
 * patterns and chooses the local or the foreign amount. It then adds a sign and a text color based
 * on the debit/credit indicator.
 */
package com.dortenor.tapandgo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.HistoryResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
    /**
     * May be null; getCount and getItem treat null as an empty list.
     */
    private List<HistoryResult.Record> recordList;
    private Context mContext;

    public HistoryListAdapter(Context context, List<HistoryResult.Record> recordList) {
        this.recordList = recordList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList == null ? null : recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_history_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.txDate = (TextView) convertView.findViewById(R.id.tv_history_date);
            viewHolder.txDetails = (TextView) convertView.findViewById(R.id.tv_history_detail);
            viewHolder.txAmount = (TextView) convertView.findViewById(R.id.tv_history_amount);
            viewHolder.linItem = (LinearLayout) convertView.findViewById(R.id.lin_history_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HistoryResult.Record record = recordList.get(position);
        if (position % 2 == 0) {
            viewHolder.linItem.setBackgroundResource(R.drawable.background_cell_blue);
        } else {
            viewHolder.linItem.setBackgroundResource(R.drawable.background_cell_blue);
        }

        // The raw date is parsed with the list pattern and rewritten in the display pattern, both
        // taken from string resources.
        String date = record.getTransDate();
        viewHolder.txDate.setText(CommonUtilities.convertDateFormat(
                date
                , mContext.getResources().getString(R.string.history_date_format_for_list)
                , mContext.getResources().getString(R.string.history_details_date_format_for_display)));

        String details = CommonUtilities.replaceString(record.getDescription());
        viewHolder.txDetails.setText(details);

        // The indicator is trimmed before comparison, so a padded value such as "C " still
        // matches; it must not be null.
        String dcIndi = record.getDcIndi().trim();
        String amount;
        String currency;
        // The local amount is used only when both currencies are MUR. For example, foreign MUR
        // with local MUR shows the local amount. Foreign MUR with any other local currency, or any
        // non-MUR foreign currency, shows the foreign amount and currency.
        if (record.getForeignCurrency().equalsIgnoreCase("MUR")) {
            if (record.getForeignCurrency().equalsIgnoreCase(record.getLocalCurrency())) {
                amount = record.getLocalAmount();
                currency = record.getLocalCurrency();
            } else {
                amount = record.getForeignAmout();
                currency = record.getForeignCurrency();
            }
        } else {
            amount = record.getForeignAmout();
            currency = record.getForeignCurrency();
        }
        // "C" gives a plus sign in the credit color. "D" gives a minus in the deducted color,
        // unless the amount already starts with a minus. In that case the leading minus is dropped
        // and the row shows as a credit, so D with -150.00 becomes +150.00. Any other indicator
        // becomes the prefix itself, and the text color is not set.
        String amountStr = "";
        if ("C".equals(dcIndi)) {
            viewHolder.txAmount.setTextColor(mContext.getResources().getColor(R.color.history_record_amount_plugs));
            amountStr = "+";
        } else if ("D".equals(dcIndi)) {
            amountStr = "-";
            if (amount.startsWith("-")) {
                amountStr = "+";
                amount = amount.replaceFirst("-", "");
                viewHolder.txAmount.setTextColor(mContext.getResources().getColor(R.color.history_record_amount_plugs));
            } else {
                viewHolder.txAmount.setTextColor(mContext.getResources().getColor(R.color.paynow_dialog_deducted));
            }
        } else {
            amountStr = dcIndi;
            Log.e("testing", "HistoryFragment, displayTransHisRecord, Unknown " +
                    "amount dc indicator:" + dcIndi);
        }
        // Builds sign, currency, a space and the amount, for example "-MUR 150.00", then passes
        // the result through replaceString before display.
        amountStr = amountStr + currency + " " + amount;
        viewHolder.txAmount.setText(CommonUtilities.replaceString(amountStr));
        return convertView;
    }

    public List<HistoryResult.Record> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<HistoryResult.Record> recordList) {
        this.recordList = recordList;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Holds the four views looked up once per inflated row and reused when the row is recycled.
     */
    static class ViewHolder {
        TextView txDate;
        TextView txDetails;
        TextView txAmount;
        LinearLayout linItem;
    }

}
