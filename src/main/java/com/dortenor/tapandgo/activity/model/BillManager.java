/*
 * Holds a list of bill types and a list of bills, and filters the bills by the app id of a chosen
 * bill type. Both lists are stored by reference through plain setters, read back as is, and
 * cleared together by resetManager.
 */
package com.dortenor.tapandgo.activity.model;

import java.util.ArrayList;
import java.util.List;

public class BillManager {
    private List<BillType> billTypeList;
    private List<Bill> billList;

    /**
     * Collects the distinct app ids of the given bills in first-seen order using a linear contains
     * check, so bills with ids A, B, A give [A, B].
     */
    private List<String> getAllBillType(List<Bill> billList){
        List<String> allBillType=new ArrayList<String>();
        for(Bill bill: billList){
            if(!allBillType.contains(bill.getAppId())){
                allBillType.add(bill.getAppId());
            }
        }
        return allBillType;
    }

    /**
     * Always returns a new list. It is empty when the type or its app id is null or no bill list
     * is set, and bills whose app id is null never match.
     */
    public List<Bill> getBillListByAppId(BillType billType){
        List<Bill> resultList=new ArrayList<Bill>();
        if(billType==null || billType.getAppId()==null){
            return resultList;
        }

        if(billList!=null){
            for(Bill bill:billList){
                if(bill.getAppId()!=null && billType.getAppId().equals(bill.getAppId())){
                    resultList.add(bill);
                }
            }
        }
        return resultList;
    }

    public List<BillType> getBillTypeList() {
        return billTypeList;
    }

    public void setBillTypeList(List<BillType> billTypeList) {
        this.billTypeList = billTypeList;
    }

    public List<Bill> getBillList() {
        return billList;
    }

    public void setBillList(List<Bill> billList) {
        this.billList = billList;
    }

    public void resetManager(){
        // After a reset both getters return null, not empty lists.
        billTypeList=null;
        billList=null;
    }
}
