package com.dortenor.tapandgo.activity.cashinout.model;

import com.dortenor.tapandgo.api.model.BankAccount;

import java.io.Serializable;
import java.util.List;

/**
 * The bank accounts to register again under a new device key, handed over as an intent extra.
 */
public class UpdateBankListModel implements Serializable {

    private List<BankAccount> list;

    public UpdateBankListModel(List<BankAccount> list) {
        this.list = list;
    }

    public List<BankAccount> getList() {
        return list;
    }
}
