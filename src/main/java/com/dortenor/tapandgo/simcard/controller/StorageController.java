/*
 * Contract for storing string fields with defaults, a smart-card-reader value and a PUK counter,
 * written separately or together, plus building TLV bytes from one tag-to-value entry.
 */
package com.dortenor.tapandgo.simcard.controller;

import java.util.Map;

public interface StorageController {

	public abstract boolean writeData(String field, String value);
	
	public abstract String readData(String field, String defValue);
	
	public abstract Boolean writeDataForSmartcardReader(String pin);
	
	public abstract String readDataForSmartcardReader();
	
	public abstract Boolean writePUKCounter(int pukCounter);
	
	public abstract Integer readPUKCounter();

	public abstract Boolean writeDataForSmartcardReaderAndPUKCounter(String result, int pukCounter);
	
	public abstract byte[] composeTLVData(Map.Entry<Byte, byte[]> tlvEntry);
	
}
