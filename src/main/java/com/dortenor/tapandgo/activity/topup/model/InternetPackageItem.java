package com.dortenor.tapandgo.activity.topup.model;

/**
 * One data package on offer: its id, name, price label, price sent to the server and a short
 * description of the allowance.
 */
public class InternetPackageItem {

    private String itemId;
    private String itemName;
    private String itemPriceName;
    private String itemPrice;
    private String itemDesc;

    public InternetPackageItem(String itemId, String itemName, String itemPriceName, String itemPrice, String itemDesc) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemPriceName = itemPriceName;
        this.itemPrice = itemPrice;
        this.itemDesc = itemDesc;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPriceName() {
        return itemPriceName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getItemDesc() {
        return itemDesc;
    }
}
