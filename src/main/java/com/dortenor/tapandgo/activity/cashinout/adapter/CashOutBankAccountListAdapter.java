/*
 * Supplies bank-account rows to an Android adapter view, each a TextView from
 * custom_spinner_bank_account_item. Unlike the other two adapters, clear() only empties the list
 * and adds no prompt entry. The backing list therefore holds exactly the accounts last passed to
 * the constructor or to setmList.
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

public class CashOutBankAccountListAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<BankAccount> mList = new ArrayList<>();



    public CashOutBankAccountListAdapter(@NonNull Context context, @NonNull List<BankAccount> list) {
        this.mContext = context;
        this.clear();
        this.addAll(list);
    }

    @Override
    public int getCount() {
        if(mList == null) {
            return 0;
        }
        // The count equals the number of accounts, with no extra row, so three accounts give 3.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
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

        // Index 0 is a real account here and is labelled with its bank's English name; every later
        // row is labelled with getAccNickName.
        if(position == 0)
            ((TextView)convertView).setText(bankAccount.getBankNameEn());
        else {
            ((TextView)convertView).setText(bankAccount.getAccNickName());
        }

        return convertView;
    }

    public List<BankAccount> getmList() {
        return mList;
    }

    /**
     * Replaces the whole list, and a null argument leaves it empty.
     */
    public void setmList(List<BankAccount> mList) {
        this.addAll(mList);
    }


    /**
     * Clearing first makes repeated calls replace the accounts rather than append to them.
     */
    private void addAll(List<BankAccount> l) {
        this.clear();
        if(l != null)
            this.mList.addAll(l);
    }


    private void clear() {
        this.mList.clear();
    }
}
