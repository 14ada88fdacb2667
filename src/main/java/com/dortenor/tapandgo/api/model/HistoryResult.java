/*
 * Holds one page of transaction history: a result code, the haveNext and havePrev flags as text, a
 * txnFile value, first and last keys, and the row list. Each Record is a non-static inner class
 * without Serializable, so HistoryDetailsModel copies the shown fields out of it before they
 * travel between screens.
 */
package com.dortenor.tapandgo.api.model;

import java.util.List;

public class HistoryResult extends BaseResult {

	private HistoryResultCode resultCode;
	/**
	 * Stored as text rather than a boolean, so callers test its content. havePrev beside it has a
	 * setter only.
	 */
	private String haveNext;
	private String havePrev;
	private String txnFile;
	/**
	 * firstKey and lastKey are stored and returned as given, and nothing here builds or checks
	 * them.
	 */
	private String firstKey;
	private String lastKey;
	/**
	 * Null until set. getRecordList returns this very list, and setRecordList keeps the caller's
	 * list, so edits made through either side show in this result.
	 */
	private List<Record> recordList;

	public HistoryResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(HistoryResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public String getHaveNext() {
		return haveNext;
	}

	public void setHaveNext(String haveNext) {
		this.haveNext = haveNext;
	}

	public void setHavePrev(String havePrev) {
		this.havePrev = havePrev;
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

	public List<Record> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<Record> recordList) {
		this.recordList = recordList;
	}

	/**
	 * Beyond the shared codes, it names profile lookups by IMSI and masked PAN, a missing active
	 * card, SIM or mobile number, and REJECTED_BY_FD.
	 */
	public enum HistoryResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		PROFILE_NOT_FOUND_IMSI,
		PROFILE_NOT_MATCH_MASKEDPAN,
		INPUT_VALUE_NOT_COMPETED,
		ACCOUNT_NO_ACTIVE_CARD_EXCEPTION,
		ACCOUNT_NO_ACTIVE_SIM_EXCEPTION,
		ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION,
		REJECTED_BY_FD,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	/**
	 * One transaction row. An inner class, so it is created through its HistoryResult.
	 */
	public class Record {

		/**
		 * Every field is a string exactly as received, with no dates or amounts parsed. Each
		 * Record also holds a reference to its HistoryResult, so keeping a Record keeps the whole
		 * page in memory.
		 */
		private String transDate;
		private String postDate;
		private String foreignAmout;
		private String foreignCurrency;
		private String localAmount;
		private String localCurrency;
		private String description;
		private String transType;
		private String dcIndi;
		private String topupType;
		private String referenceNumber;

		public String getTransDate() {
			return transDate;
		}

		public void setTransDate(String transDate) {
			this.transDate = transDate;
		}

		/**
		 * postDate, transType and topupType have setters but no getters, which is why
		 * HistoryDetailsModel cannot copy them.
		 */
		public void setPostDate(String postDate) {
			this.postDate = postDate;
		}

		public String getForeignAmout() {
			return foreignAmout;
		}

		public void setForeignAmout(String foreignAmout) {
			this.foreignAmout = foreignAmout;
		}

		public String getForeignCurrency() {
			return foreignCurrency;
		}

		public void setForeignCurrency(String foreignCurrency) {
			this.foreignCurrency = foreignCurrency;
		}

		public String getLocalAmount() {
			return localAmount;
		}

		public void setLocalAmount(String localAmount) {
			this.localAmount = localAmount;
		}

		public String getLocalCurrency() {
			return localCurrency;
		}

		public void setLocalCurrency(String localCurrency) {
			this.localCurrency = localCurrency;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setTransType(String transType) {
			this.transType = transType;
		}

		public String getDcIndi() {
			return dcIndi;
		}

		public void setDcIndi(String dcIndi) {
			this.dcIndi = dcIndi;
		}

		public void setTopupType(String topupType) {
			this.topupType = topupType;
		}

		public String getReferenceNumber() {
			return referenceNumber;
		}

		public void setReferenceNumber(String referenceNumber) {
			this.referenceNumber = referenceNumber;
		}
	}
}
