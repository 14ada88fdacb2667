/*
 * Copies the transaction amount and status out of an engine context into a Serializable holder, so
 * they can travel inside an Android Bundle. With a null source, both fields stay null and both
 * getters return null.
 */
package com.dortenor.tapandgo.mpp;

import com.sylatix.engine.views.EngineContextInfo;
import com.dortenor.common.utilities.Log;

import java.io.Serializable;

public class CustomEngineContextInfo implements Serializable {

	String trxAmount;
	Integer trxStatus;

	public CustomEngineContextInfo(EngineContextInfo info){
		if(info != null){
			trxAmount = info.getTransactionAmount();
			trxStatus = info.getTransactionStatus();
		} else{
			Log.e("testing","CustomEngineContextInfo constructor, info is null");
		}

	}

	public String getTransactionAmount() {
		return trxAmount;
	}

	public Integer getTransactionStatus() {
		return trxStatus;
	}
}
