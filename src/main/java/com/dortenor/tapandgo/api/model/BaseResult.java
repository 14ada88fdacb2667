package com.dortenor.tapandgo.api.model;

import java.io.Serializable;

/**
 * Abstract base class for the result models. It holds the HTTP status, a response result code
 * string, Chinese and English messages, and an internal message. Subclasses add their own typed
 * result code. It implements Serializable, so every subclass is serializable too as long as its
 * own fields are.
 */
public abstract class BaseResult implements Serializable {

	/**
	 * The status is a boxed Integer, so it stays null until it is set, and unboxing it before then
	 * throws.
	 */
	private Integer httpResultCode;
	private String responseResultCode;
	private String chiMsg;
	private String engMsg;
	private String internalMsg;
	
	public Integer getHttpResultCode() {
		return httpResultCode;
	}
	public void setHttpResultCode(Integer httpResultCode) {
		this.httpResultCode = httpResultCode;
	}
	
	public String getResponseResultCode() {
		return responseResultCode;
	}
	public void setResponseResultCode(String responseResultCode) {
		this.responseResultCode = responseResultCode;
	}
	
	public String getChiMsg() {
		return chiMsg;
	}
	public void setChiMsg(String chiMsg) {
		this.chiMsg = chiMsg;
	}
	
	public String getEngMsg() {
		return engMsg;
	}
	public void setEngMsg(String engMsg) {
		this.engMsg = engMsg;
	}
	
	public String getInternalMsg() {
		return internalMsg;
	}
	public void setInternalMsg(String internalMsg) {
		this.internalMsg = internalMsg;
	}
	
}
