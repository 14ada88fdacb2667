/*
 * Supplies bank-account rows to an Android adapter view, each row a TextView inflated from
 * custom_spinner_bank_account_item. The backing list starts with a prompt BankAccount built in
 * clear(). The constructor and setmList both go through addAll, which calls clear first, so index
 * 0 holds the prompt and the caller's accounts fill indices 1 to n.
 */
package com.dortenor.tapandgo.activity.cashinout.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.BankAccount;

import java.util.ArrayList;
import java.util.List;

public class BankAccountListAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<BankAccount> mList = new ArrayList<>();



    public BankAccountListAdapter(@NonNull Context context, @NonNull List<BankAccount> list) {
        this.mContext = context;
        this.clear();
        this.addAll(list);
    }

    @Override
    public int getCount() {
        if(mList == null) {
            return 0;
        }
        // The count includes the prompt row, so two accounts give 3.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the prompt, so selecting it yields null, while position 2 returns the
        // second caller account.
        if((mList == null) || (position == 0))
            return null;
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_spinner_bank_account_item, parent, false);
        }

        BankAccount bankAccount = mList.get(position);

        // Row 0 shows the prompt through getBankNameEn; later rows join short name and account
        // number, e.g. XY-001234.
        if(position == 0)
            ((TextView)convertView).setText(bankAccount.getBankNameEn());
        else {
            ((TextView)convertView).setText(bankAccount.getShortName() + "-" + bankAccount.getBankAcctNum());
        }

        return convertView;
    }

    public List<BankAccount> getmList() {
        return mList;
    }

    /**
     * Replaces the contents rather than appending. The attached view sees the change only after
     * notifyDataSetChanged, which this method does not call.
     */
    public void setmList(List<BankAccount> mList) {
        this.addAll(mList);
    }


    /**
     * A null list leaves just the prompt row.
     */
    private void addAll(List<BankAccount> l) {
        this.clear();
        if(l != null)
            this.mList.addAll(l);
    }


    private void clear() {
        this.mList.clear();
        this.mList.add(new BankAccount(null,null,null,
                "Please Select Account" ,null
                ,null,null,null,null));
    }
}
