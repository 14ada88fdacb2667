/*
 * Holds the request parameters for a transaction history query, every one as a String. The no-arg
 * constructor fills every field from the REQ_ defaults plus two platform values. A new instance
 * therefore already has a row count of "20" and an order of "DESC". Callers then change single
 * fields through the setters.
 */
package com.dortenor.tapandgo.api.model;

import com.dortenor.tapandgo.utilities.CommonUtilities;

public class TransactionHistoryReqParams {
	
	/**
	 * These defaults are Strings. The empty ones leave a field as an empty String, not null, after
	 * construction.
	 */
	public static final String REQ_ROW_PER_PAGE = "20";
	public static final String REQ_START_TIME = "";
	public static final String REQ_END_TIME = "";
	public static final String REQ_NO_OF_TRANS = "";
	public static final String REQ_TRANS_TYPE = "";
	public static final String REQ_PAGING_ACTION = "I";
	public static final String REQ_TXN_FILE = "";
	public static final String REQ_FIRST_KE = "";
	public static final String REQ_LAST_KEY = "";
	public static final String REQ_ORDER = "DESC";
	/**
	 * Only the Y value has a constant here; no other haveNext value is defined.
	 */
	public static final String REQ_HAVE_NEXT_Y = "Y";
	

	private String rowPerPage;
	private String startTime;
	private String endTime;
	private String noOfTrans;
	private String transType;
	private String pagingAction;
	private String txnFile;
	private String firstKey;
	private String lastKey;
	private String order;
	private String os;
	private String osVer;
	private String haveNext;
	
	/**
	 * Calls defaultParam, so every field except possibly osVer, whose value comes from
	 * CommonUtilities, is non-null right after construction.
	 */
	public TransactionHistoryReqParams() {
		super();
		defaultParam();
	}
	
	/**
	 * Assigns all thirteen fields. A field added later stays null after construction unless it is
	 * also set here.
	 */
	private void defaultParam() {
		this.rowPerPage = REQ_ROW_PER_PAGE;
		this.startTime = REQ_START_TIME;
		this.endTime = REQ_END_TIME;
		this.noOfTrans = REQ_NO_OF_TRANS;
		this.transType = REQ_TRANS_TYPE;
		this.pagingAction = REQ_PAGING_ACTION;
		this.txnFile = REQ_TXN_FILE;
		// firstKey takes its default from the constant named REQ_FIRST_KE.
		this.firstKey = REQ_FIRST_KE;
		this.lastKey = REQ_LAST_KEY;
		this.order = REQ_ORDER;
		// os has no named constant; the literal is assigned directly.
		this.os = "A";
		// The OS version is read once, when the object is built. A later change has to go through
		// setOsVer.
		this.osVer = CommonUtilities.getOSVersion();
		this.haveNext = REQ_HAVE_NEXT_Y;
	}
	
	public String getRowPerPage() {
		return rowPerPage;
	}
	/**
	 * Nothing checks that the value is numeric, so a page size goes through as whatever text is
	 * given, such as "20".
	 */
	public void setRowPerPage(String rowPerPage) {
		this.rowPerPage = rowPerPage;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getNoOfTrans() {
		return noOfTrans;
	}
	public void setNoOfTrans(String noOfTrans) {
		this.noOfTrans = noOfTrans;
	}
	public String getTransType() {
		return transType;
	}
	public void setTransType(String transType) {
		this.transType = transType;
	}
	public String getPagingAction() {
		return pagingAction;
	}
	public void setPagingAction(String pagingAction) {
		this.pagingAction = pagingAction;
	}
	public String getTxnFile() {
		return txnFile;
	}
	public void setTxnFile(String txnFile) {
		this.txnFile = txnFile;
	}
	public String getFirstKey() {
		return firstKey;
	}
	public void setFirstKey(String firstKey) {
		this.firstKey = firstKey;
	}
	public String getLastKey() {
		return lastKey;
	}
	public void setLastKey(String lastKey) {
		this.lastKey = lastKey;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getOsVer() {
		return osVer;
	}
	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}
	public String getHaveNext() {
		return haveNext;
	}
	public void setHaveNext(String haveNext) {
		this.haveNext = haveNext;
	}	
	
}
