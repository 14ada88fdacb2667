/*
 * Holds one card application's descriptive fields, its status and the list of intents it offers,
 * and looks up intent actions by numeric type. Intents are parsed from a delimited string into
 * WalletIntentData objects. The typed getters raise IntentNotFoundException when no intent of
 * their type exists, which WalletEngine relies on to sort entries.
 */
package com.sylatix.wallet;

import com.sylatix.payment.cld.CLD;
import com.sylatix.utils.ListFactory;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class holds the data fields for a Paypass entry. It is meant to be
 * POJO (Plain Old Java Object).
 */




public class WalletEntry {
	
	private int family;
	private String name;
	private String version;
	private String vendor;
	private String AID;
	private CLD cld;
	private byte[] rawBitmap;
	/**
	 * Starts as an empty list, so initIntentsFromString can append without a prior setter call;
	 * setIntentsData may replace it, null included.
	 */
	private List intentsData = ListFactory.getInstance().getList();
	private int status;
	private String packageInfo;
	private String providerIntent;
	
	
	
	public String getPackageInfo() {
		return packageInfo;
	}


	public void setPackageInfo(String packageInfo) {
		this.packageInfo = packageInfo;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public List getIntentsData() {
		return intentsData;
	}


	public void setIntentsData(List intentsData) {
		this.intentsData = intentsData;
	}


	public int getFamily() {
		return family;
	}


	public void setFamily(int family) {
		this.family = family;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public String getVendor() {
		return vendor;
	}


	public void setVendor(String vendor) {
		this.vendor = vendor;
	}


	public CLD getCld() {
		return cld;
	}


	public void setCld(CLD cld) {
		this.cld = cld;
	}


	public String getAID() {
		return AID;
	}


	public void setAID(String aid) {
		AID = aid;
	}
	
	
	/**
	 * Adds a label only for status 1 or 2. For example, the name "Card" with status 2 gives "Card
	 * (Expired)"; any other status gives the bare name.
	 */
	public String toString(){
		String append ="";
		
		switch (status){
		
			// blocked
			case(1):
				append = " (Blocked)";
			break;
			// expired
			case(2):
				append = " (Expired)";
			break;
		
		
		}
		
		return getName() + append;
	}
	
	
	/**
	 * Produces exactly the same text as toString.
	 */
	public String getNameAndStatus(){
		
		String append ="";
		
		switch (status){
		
			// blocked
			case(1):
				append = " (Blocked)";
			break;
			// expired
			case(2):
				append = " (Expired)";
			break;
		
		
		}
		
		return getName() + append;
	}
	
	
	
	/**
	 * Any failure while building the CLD is printed and swallowed, leaving the previous cld value
	 * in place.
	 */
	public void setCLDFromBytes(byte[] cld_bytes, int offset, int len){
		try {
			this.cld  = new CLD(cld_bytes, offset, len);
		} catch (Exception e) {
		   e.printStackTrace();
		}
		
	}
	
	


	public String getProviderIntent() {
		return providerIntent;
	}


	public void setProviderIntent(String providerIntent) {
		this.providerIntent = providerIntent;
	}


	/**
	 * Expects "|"-separated entries, each with three ","-separated fields: type, action and class.
	 * For example, "2,a,b|6,c,d" appends two entries, of types 2 and 6. Existing entries are kept
	 * and fields past the third are ignored. Fewer than three fields throw NoSuchElementException,
	 * and a non-numeric type throws NumberFormatException.
	 */
	public void initIntentsFromString(String string){
		StringTokenizer tok = new StringTokenizer(string, "|");
		
		while (tok.hasMoreTokens()){
			String entry = tok.nextToken();
			StringTokenizer tok2 = new StringTokenizer(entry,",");
			int type = Integer.parseInt(tok2.nextToken());
			String action = tok2.nextToken();
			String classs = tok2.nextToken();
			WalletIntentData intentData =new WalletIntentData(type, action, classs);
			intentsData.add(intentData);
		}
		
	}
	
	
	/**
	 * Gets the action intent, if any was provided.
	 * 
	 * @return the app action intent
	 * @throws IntentNotFoundException if not defined
	 */
	public String getMainActionIntent() throws IntentNotFoundException{
		
		return getIntentByType(1);	
	}
	
	
	public String getPayActionIntent() throws IntentNotFoundException{
		return getIntentByType(2);
	}
	
	
	
	public String getMakeDefaultIntent() throws IntentNotFoundException{
		return getIntentByType(4);
	}
	
	public String getUnMakeDefaultIntent() throws IntentNotFoundException{
		return getIntentByType(5);
	}
	
	
	public String getPOW3ScanIntent() throws IntentNotFoundException{
		return getIntentByType(6);
	}
	
	
	/**
	 * Returns the action of the first entry with the requested type; a null list and a list with
	 * no match both throw IntentNotFoundException.
	 */
	private String getIntentByType(int type) throws IntentNotFoundException{
		
		if (intentsData == null) throw new IntentNotFoundException();
		
		Iterator iter = intentsData.iterator();
		 
		while (iter.hasNext()){
			WalletIntentData ent = (WalletIntentData) iter.next();
			if (ent.type == type) return ent.getActionName();
		}
		
		throw new IntentNotFoundException();
		
	}


	public byte[] getRawBitmap() {
		return rawBitmap;
	}


	public void setRawBitmap(byte[] rawBitmap) {
		this.rawBitmap = rawBitmap;
	}

}
