/*
 * Plain bean for a ticket entry with an id, a ticket id, names in En and Zh variants, and a type.
 * The type reuses PurchasableItem.ItemType, which PurchasableItem.parseItemType can produce from
 * text.
 */
package com.dortenor.tapandgo.activity.model;

public class TicketItem {
    private String id;
    /**
     * Shares the enum with PurchasableItem, so a value added there becomes valid here too. It is
     * null until set.
     */
    private PurchasableItem.ItemType type;
    private String ticketId;
    private String itemNameEn;
    private String itemNameZh;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PurchasableItem.ItemType getType() {
        return type;
    }

    public void setType(PurchasableItem.ItemType type) {
        this.type = type;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getItemNameEn() {
        return itemNameEn;
    }

    public void setItemNameEn(String itemNameEn) {
        this.itemNameEn = itemNameEn;
    }

    public String getItemNameZh() {
        return itemNameZh;
    }

    public void setItemNameZh(String itemNameZh) {
        this.itemNameZh = itemNameZh;
    }
}
