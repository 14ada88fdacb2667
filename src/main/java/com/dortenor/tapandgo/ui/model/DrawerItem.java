/*
 * Holds one entry in one of three shapes: a named item with an image resource id and a tag, a
 * title, or a spinner. The one-argument constructors chain to the three-argument one with a null
 * name, image id 0 and a negative tag (ITEM_TITLE -2, ITEM_SPINNER -1), then set their own field.
 */
package com.dortenor.tapandgo.ui.model;

public class DrawerItem {

	static final int ITEM_SPINNER = -1;
	static final int ITEM_TITLE = -2;
	
	String ItemName;
	int imgResID;
	String title;
	int tag;
	boolean isSpinner;

	public DrawerItem(boolean isSpinner) {
		this(null, 0, ITEM_SPINNER);
		this.isSpinner = isSpinner;
	}

	public DrawerItem(String title) {
		this(null, 0, ITEM_TITLE);
		this.title = title;
	}

	public DrawerItem(String itemName, int imgResId, int tag) {
		setItemName(itemName);
		setImgResID(imgResId);
		setTag(tag);
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public int getImgResID() {
		return imgResID;
	}

	public void setImgResID(int imgResID) {
		this.imgResID = imgResID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * This is true only when the boolean constructor got true; a spinner built with false still
	 * carries tag ITEM_SPINNER.
	 */
	public boolean isSpinner() {
		return isSpinner;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

}
