package com.dortenor.tapandgo.activity.topup.model;

/**
 * One airtime amount on offer: its id, the label shown and the price sent to the server.
 */
public class AirtimeAmount {

    private String itemId;
    private String itemName;
    private String price;

    public AirtimeAmount(String itemId, String itemName, String price) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.price = price;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPrice() {
        return price;
    }
}
