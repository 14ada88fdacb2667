/*
 * Supplies bank rows to an Android adapter view in the same shape as the account adapter. A prompt
 * Bank built by clear() sits at index 0, followed by the caller's banks, and every row is labelled
 * by getBankNameEn in a TextView from custom_spinner_bank_account_item.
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
import com.dortenor.tapandgo.api.model.Bank;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<Bank> mList = new ArrayList<>();

    public BankListAdapter(@NonNull Context context, @NonNull List<Bank> list) {
        this.mContext = context;
        this.clear();
        this.addAll(list);
    }

    @Override
    public int getCount() {
        if(mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the prompt at position 0, so positions 1 to n map to the caller's
        // banks.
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

        // Every row, the prompt included, uses the same getter, so no position test is needed
        // here.
        Bank bank = mList.get(position);


            ((TextView)convertView).setText(bank.getBankNameEn());


        return convertView;
    }

    public List<Bank> getmList() {
        return mList;
    }

    public void setmList(List<Bank> mList) {
        this.addAll(mList);
    }


    /**
     * l must be non-null, because ArrayList.addAll(null) throws NullPointerException. The list is
     * cleared and the prompt re-added first, so repeated calls replace the banks rather than pile
     * them up.
     */
    private void addAll(List<Bank> l) {
        this.clear();
        this.mList.addAll(l);
    }


    private void clear() {
        this.mList.clear();
        this.mList.add(new Bank("Please Select Bank"
                ,null,null));
    }
}
