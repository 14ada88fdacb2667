package com.sylatix.engine.core;

/**
 * A card service as stored in the local database: the payment application's AID, the name the
 * user gave it and the provisioning details. A service not yet saved has the database id
 * Integer.MAX_VALUE.
 */
public class Service {

	private int dbId = Integer.MAX_VALUE;
	private String id;
	private String name = "";
	private String owner;
	private String state;
	private String url;
	private String authFlag;
	private String imageURL;
	private String shortInfo;
	private String goalState;
	private String AID;
	private String TAR;
	private int cardholderOptions;
	private int isDefault;

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Empty, never null, until a name is set.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuthFlag() {
		return authFlag;
	}

	public void setAuthFlag(String authFlag) {
		this.authFlag = authFlag;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getShortInfo() {
		return shortInfo;
	}

	public void setShortInfo(String shortInfo) {
		this.shortInfo = shortInfo;
	}

	public String getGoalState() {
		return goalState;
	}

	public void setGoalState(String goalState) {
		this.goalState = goalState;
	}

	public String getAID() {
		return AID;
	}

	public void setAID(String aid) {
		AID = aid;
	}

	public String getTAR() {
		return TAR;
	}

	public void setTAR(String tar) {
		TAR = tar;
	}

	/**
	 * 1 when the cardholder chose PIN pre-entry.
	 */
	public int getCardholderOptions() {
		return cardholderOptions;
	}

	public void setCardholderOptions(int cardholderOptions) {
		this.cardholderOptions = cardholderOptions;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
