/*
 * Serializable bean for an item offered for purchase. It holds names, descriptions and image URLs
 * in Zh and En variants, a currency, a float price, an available count, an id and an item type.
 * parseItemType turns a type string from text into the ItemType enum, and TICKET is the only value
 * it recognises.
 */
package com.dortenor.tapandgo.activity.model;

import com.welrotec.mbw.richclient.utils.StringUtilities;

import java.io.Serializable;

public class PurchasableItem implements Serializable {
    /**
     * Java serializes enum constants by name, so renaming TICKET changes the serialized form of
     * items holding it.
     */
    public enum ItemType {
        TICKET
    };
    /**
     * parseItemType compares against this case-insensitively, so "ticket" and "Ticket" both map to
     * ItemType.TICKET.
     */
    private static final String ITEM_TYPE_TICKET = "TICKET";
    private String imageUrlZh;
    private String imageUrlEn;
    private String itemDescZh;
    private String itemDescEn;
    private String itemNameZh;
    private String itemNameEn;
    private String currency;
    private float price;
    /**
     * A primitive, so it reads 0 until set and can't be null.
     */
    private int availableCount;
	/**
	 * Stays null until set, including when it is filled from a parseItemType call that returned
	 * null.
	 */
	private ItemType itemType;
    private String itemId;

    /**
     * Returns null for null or blank input, as judged by StringUtilities, and for any text other
     * than the ticket constant, so callers must handle a null result. The comparison uses the
     * string as given, without trimming it first.
     */
    public static ItemType parseItemType(String typeName) {
        ItemType itemType = null;
        if(StringUtilities.isNullOrTrimmedEmpty(typeName)) {
            itemType = null;
        } else if(typeName.equalsIgnoreCase(ITEM_TYPE_TICKET)) {
            itemType = ItemType.TICKET;
        } else {
            itemType = null;
        }
        return itemType;
    }

    public String getImageUrlZh() {
        return imageUrlZh;
    }

    public void setImageUrlZh(String imageUrlZh) {
        this.imageUrlZh = imageUrlZh;
    }

    public String getImageUrlEn() {
        return imageUrlEn;
    }

    public void setImageUrlEn(String imageUrlEn) {
        this.imageUrlEn = imageUrlEn;
    }

    public String getItemDescZh() {
        return itemDescZh;
    }

    public void setItemDescZh(String itemDescZh) {
        this.itemDescZh = itemDescZh;
    }

    public String getItemDescEn() {
        return itemDescEn;
    }

    public void setItemDescEn(String itemDescEn) {
        this.itemDescEn = itemDescEn;
    }

    public String getItemNameZh() {
        return itemNameZh;
    }

    public void setItemNameZh(String itemNameZh) {
        this.itemNameZh = itemNameZh;
    }

    public String getItemNameEn() {
        return itemNameEn;
    }

    public void setItemNameEn(String itemNameEn) {
        this.itemNameEn = itemNameEn;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

	public ItemType getItemType() {
		return itemType;
	}

	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
