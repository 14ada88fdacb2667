/*
 * Decodes a secure element's application-details response into a value object and exposes each
 * decoded field through a getter. The byte[] constructor checks the outer tag and reads its BER
 * length. It then feeds the content to TLVParser with an ApplicationTLVHandler callback and copies
 * the handler's results into fields. URL, image and display message are taken from the display
 * control template when one is present. Getters treat an absent value as an error: a null
 * reference or an int equal to 0 raises NullValueException instead of returning a default, so
 * callers must catch it for optional tags.
 */
package com.sylatix.secureelement;

import com.sylatix.utils.tlv.BERTLVUtils;
import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVParser;

import java.util.List;

/**
 * if all field are left to zero, it indicates that this object hasn't been updated
 */
public class ApplicationDetails {
	private byte[] aid;
	private int lifeCycle;
	private String url;
	private byte[] image;
	private String displayMessage;
	private DisplayControlTemplate displayControlInformation;
	private int updateCounter;
	private int priorityIndicator;
	private byte[] groupHead;
	private List groupMembers;
	private List crelApplication;
	private List policyRestrictedApp;
	private byte[] discretionaryData;
	private int applicationFamily;
	private int displayIndicator;
	private int continuousProcessing;
	private byte[] recognitionAlgo;
	private byte[] assignedProtocols;

	/**
	 * Leaves every field null or 0, so each getter on such an instance throws NullValueException.
	 */
	public ApplicationDetails() {
		super();
	}

	/**
	 * Expects a response that starts with tag 0x61 and a BER length (one byte, or 0x81/0x82 followed
	 * by one or two length bytes), with the TLV content parsed right after the length. For example,
	 * 61 0A parses 10 bytes from offset 2. A wrong leading tag, a parse error
	 * or a missing required tag all raise CardException.
	 */
	public ApplicationDetails(byte[] data) throws CardException {
	   super();
	   //parse data;
      if(data[0] != 0x61)
      {
         throw new CardException();
      }	
      ApplicationTLVHandler handler = new ApplicationTLVHandler();
      int tlvLength = BERTLVUtils.getTLVLength(data, 1);
      // getTLVLengthByte gives how many bytes the length field itself occupies, so the content
      // starts right after the tag and that field.
      int tlvOffset = 1 + BERTLVUtils.getTLVLengthByte(data, 1);
      handler.setAidtoparse(true);
      try
      {
         TLVParser.parseTLV(data, tlvOffset, tlvLength, handler);
      }      
      catch (ParsingException pe)
      {
         // A ParsingException is mapped to CardException, so callers see the same exception type
         // for a bad tag, bad TLV content or missing tags.
         throw new CardException();
      }
      
      //check required tags
      if (!handler.checkTags()){
    	  throw new CardException();
      }
      this.aid=handler.getAid();
      this.lifeCycle=handler.getLifeCycle();
      this.displayControlInformation=handler.getApplicationDCT();
      // url, image and displayMessage are filled only from the template; without one they stay
      // null and their getters throw.
      if(displayControlInformation!=null){
    	  this.url = displayControlInformation.getUri();
    	  this.image = displayControlInformation.getApplicationImage();
    	  this.displayMessage =displayControlInformation.getApplicationDisplayMessage();
      }
      // If the handler yields 0 for any of these ints, the matching getter throws
      // NullValueException later, so a real value of 0 can never be read back.
      this.updateCounter = handler.getUpdateCounter();
      this.priorityIndicator = handler.getPriorityIndicator();
      this.groupHead = handler.getGroupHead();
      // The lists are stored by reference, and the getters hand out those same List instances.
      this.groupMembers = handler.getGroupMembersAids();
      this.crelApplication = handler.getCrelApplication();
      this.policyRestrictedApp = handler.getPolicyRestrictedApp();
      this.discretionaryData = handler.getDiscretionaryData();
      this.applicationFamily = handler.getFamily();
      this.displayIndicator = handler.getDisplayIndicator();
      this.continuousProcessing = handler.getContinuousProcessing();
      this.recognitionAlgo = handler.getRecognitionAlgo();
      this.assignedProtocols = handler. getAssignedProtocols();
	}

	/**
	 * Returns the stored array itself, so a caller that modifies it also changes this object.
	 */
	public byte[] getAid() throws NullValueException {
		if(aid==null){
			throw new NullValueException();
		}
		return aid;
	}

	public int getLifeCycle() throws NullValueException {
		// Zero serves as the unset marker, so a life cycle value of 0 is reported as missing.
		if(lifeCycle==0){
			throw new NullValueException();
		}
		return lifeCycle;
	}

	public String getUrl() throws NullValueException {
		if(url == null){
			throw new NullValueException();
		}
		return url;
	}

	public byte[] getImage() throws NullValueException{
		if(image==null){
			throw new NullValueException();
		}
		return image;
	}

	public String getDisplayMessage() throws NullValueException {
		if(displayMessage==null){
			throw new NullValueException();
		}
		return displayMessage;
	}

	public int getUpdateCounter() throws NullValueException {
		if(updateCounter==0){
			throw new NullValueException();
		}
		return updateCounter;
	}

	public int getPriorityIndicator() throws NullValueException {
		if(priorityIndicator==0){
			throw new NullValueException();
		}
		return priorityIndicator;
	}

	public byte[] getGroupHead() throws NullValueException {
		if(groupHead==null){
			throw new NullValueException();
		}
		return groupHead;
	}

	public List getGroupMembers() throws NullValueException {
		if(groupMembers==null){
			throw new NullValueException();
		}
		return groupMembers;
	}

	public List getCrelApplication() throws NullValueException {
		if(crelApplication==null){
			throw new NullValueException();
		}
		return crelApplication;
	}

	public List getPolicyRestrictedApp() throws NullValueException {
		if(policyRestrictedApp==null){
			throw new NullValueException();
		}
		return policyRestrictedApp;
	}

	public byte[] getDiscretionaryData() throws NullValueException {
		if(discretionaryData==null){
			throw new NullValueException();
		}
		return discretionaryData;
	}

	public int getDisplayIndicator() throws NullValueException {
		if(displayIndicator==0){
			throw new NullValueException();
		}
		return displayIndicator;
	}

	public int getContinuousProcessing() throws NullValueException {
		if(continuousProcessing==0){
			throw new NullValueException();
		}
		return continuousProcessing;
	}

	public byte[] getRecognitionAlgo() throws NullValueException {
		if(recognitionAlgo==null){
			throw new NullValueException();
		}
		return recognitionAlgo;
	}
	public byte[] getAssignedProtocols() throws NullValueException {
		if(assignedProtocols==null){
			throw new NullValueException();
		}
		return assignedProtocols;
	}
	
	public int getApplicationFamily() throws NullValueException {
		if(applicationFamily==0){
			throw new NullValueException();
		}
		return applicationFamily;
	}

	public DisplayControlTemplate getDisplayControlInformation() throws NullValueException {
		if(displayControlInformation==null){
			throw new NullValueException();
		}
		return displayControlInformation;
	}

}
