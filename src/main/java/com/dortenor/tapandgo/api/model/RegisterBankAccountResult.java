/*
 * Adds a mapping id to NormalResult, so a bank account registration reports its outcome with
 * NormalResult.ResultCode.
 */
package com.dortenor.tapandgo.api.model;

public class RegisterBankAccountResult extends NormalResult {

	private String mappingId;

	public String getMappingId() {
		return mappingId;
	}

	public void setMappingId(String mappingId) {
		this.mappingId = mappingId;
	}
}
