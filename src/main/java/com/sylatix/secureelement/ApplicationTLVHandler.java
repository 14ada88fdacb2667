/*
 * Parses the TLV records that describe one secure-element application into plain fields. parseTag
 * receives a one-byte or two-byte tag with the value's length, buffer and offset; each known tag
 * fills its field and sets its matching *toparse flag to false, and any other tag aborts with
 * ParsingException. A caller sets to true the flags of the tags it needs, passes the handler to
 * TLVParser.parseTLV, then reads checkTags or single flags to see what is still missing. Display
 * data from tags 0x6D, 0x5F50, 0x5F45 and 0x7F20 all go into one shared DisplayControlTemplate.
 */
package com.sylatix.secureelement;

import com.sylatix.utils.ListFactory;
import com.sylatix.utils.Utils;
import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVHandler;

import java.util.List;

public class ApplicationTLVHandler extends TLVHandler {

	/**
	 * Decoded values; each stays null or 0 until its tag is seen, and a repeated tag overwrites
	 * the earlier value.
	 */
	byte[] aid;
	int lifeCycle;
	DisplayControlTemplate applicationDCT;
	int updateCounter;
	int priorityIndicator;
	byte[] groupHead;
	/**
	 * This and the other Lists hold AIDs as hex strings built by getAidList.
	 */
	List groupMembersAids;
	List crelApplication;
	List policyRestrictedApp;
	byte[] discretionaryData;
	int family;
	int displayIndicator;
	int continuousProcessing;
	byte[] recognitionAlgo;
	byte[] assignedProtocols;
	List conflictListMembers;

	/**
	 * Request flags: true means the tag was asked for and not yet found. All start false, so a
	 * handler with no flags set passes checkTags.
	 */
	private boolean aidtoparse;
	private boolean lifecycletoparse;
	private boolean dcttoparse;
	private boolean urltoparse;
	private boolean appimagetoparse;
	private boolean displaymessagetoparse;
	private boolean appupdatecountertoparse;
	private boolean priorityindicatortoparse;
	private boolean groupheadtoparse;
	private boolean groupmemberstoparse;
	private boolean crelaidtoparse;
	private boolean policyrestrictedapptoparse;
	private boolean appdiscrettoparse;
	private boolean familytoparse;
	private boolean displayindicatortoparse;
	private boolean continuousprocesstoparse;
	private boolean recognitionalgotoparse;
	private boolean assignedprotocoltoparse;
	private boolean conflictmemberstoparse;

	public ApplicationTLVHandler() {
		super();
	}
	
	/**
	 * Returns the AIDs found between offset and offset+inlength as hex strings, in order. The 0x61
	 * length byte is skipped unread and i advances past the AID only, so each entry must hold just
	 * the 0x4F element. Example: 61 07 4F 05 followed by five AID bytes moves i from 0 to 2, reads
	 * aidlen 5, moves to 4 and ends at 9. inlength 0 gives an empty list.
	 */
	public List getAidList(byte[] content, int offset, int inlength) throws ParsingException {
		List result = ListFactory.getInstance().getList();
		int i = offset;
		int aidlen;

		// each entry: 0x61 <len> 0x4F <aidlen> <aid>
		while (i < offset + inlength) {
			if (content[i] != (byte) 0x61)
				throw new ParsingException();

			i = i + 1 + 1;
			// aidlen is a signed byte, so a length byte of 0x80 or more reads as negative and
			// fails the 5..16 check below.
			aidlen = content[i + 1];
			if (! ( (content[i] == (byte) 0x4F) && (aidlen >= 5) && (aidlen <= 16) ) )        
				throw new ParsingException();
			i = i + 1 + 1;
			byte [] ret = new byte[aidlen];
			System.arraycopy(content, i, ret, 0, aidlen);
			result.add(Utils.getAsHexString(ret));
			i = i + aidlen;
		}
		
		return result;
	}

	/**
	 * Handles one-byte tags. Lengths are checked only for the AID, family, display indicator,
	 * continuous processing, group head and the two lists that must not be empty; other
	 * single-value tags read their bytes whatever the length.
	 */
	public void parseTag(byte tag, int length, byte[] content, int offset)
			throws ParsingException {
		switch (tag) {
		case ((byte) 0x4F):
			if ((length < 5 ) || (length > 16))
				throw new ParsingException();
			aid = new byte[length];
			System.arraycopy (content, offset, aid, 0, length);
			aidtoparse = false;
			break;
		case ((byte) 0x80):
			appupdatecountertoparse = false;
			// Two bytes read as a short with no mask, so a value with its top bit set is stored as
			// a negative int, unlike tag 0x8A.
			updateCounter = Utils.readShort(content, offset);
			break;
		case ((byte) 0x81):
			priorityindicatortoparse = false;
			// Kept as a signed byte: 0xFF is stored as -1; family and display indicator behave the
			// same.
			priorityIndicator = content[offset];
			break;
		case ((byte) 0xa6):
			appdiscrettoparse = false;
			discretionaryData = new byte[length];
			System.arraycopy(content, offset,
					this.discretionaryData, 0, length);
			break;
		case ((byte) 0x87):
			if (length != 1)
				throw new ParsingException();
			familytoparse = false;
			family = content[offset];
			break;
		case ((byte) 0x8a):
			if ((length < 1) || (length > 2))
				throw new ParsingException();
			continuousprocesstoparse = false;
			// Masked to unsigned, so a single byte 0xFF gives 255, not -1.
			if (length == 2)
				continuousProcessing = Utils.readShort(content, offset) & 0xffff;
			else
				continuousProcessing = content[offset] & 0xff;
			break;
		case ((byte) 0x88):
			if (length != 1)
				throw new ParsingException();
			displayindicatortoparse = false;
			displayIndicator = content[offset];
			break;
		case ((byte) 0x8c):
			assignedprotocoltoparse = false;
			assignedProtocols = new byte[length];
			System.arraycopy(content, offset, assignedProtocols, 0, length);
			break;
		case ((byte) 0x8b):
			recognitionalgotoparse = false;
			recognitionAlgo = new byte[length];
			System.arraycopy(content, offset,
					recognitionAlgo, 0, length);
			break;
		case ((byte) 0xa2):
			groupheadtoparse = false;
			// The value must itself start with a 0x4F element whose length is 5..16; the AID is
			// copied from two bytes in, and any bytes after it are not read.
			int grouplength = content[offset + 1];
			if ( (content[offset] == (byte) 0x4F) && (grouplength >= 5) && (grouplength <= 16) ) {
				groupHead = new byte[grouplength];
				System.arraycopy(content, offset + 1 + 1,
					groupHead, 0, grouplength);
			} else {
				throw new ParsingException();
			}
			break;
		case ((byte) 0xa3):
			groupmemberstoparse = false;
			groupMembersAids = getAidList(content,offset, length);
			break;
		case ((byte) 0xa4):
			crelaidtoparse = false;
			crelApplication = getAidList(content,offset, length);
			break;
		case ((byte) 0xa5):
			// An empty policy list is rejected here, whereas an empty 0xA3 or 0xA4 value yields an
			// empty list.
			if (length == 0)
				throw new ParsingException();
			policyrestrictedapptoparse = false;
			policyRestrictedApp = getAidList(content,offset, length);
			break;
		case ((byte) 0xA0):
			if (length == 0)
				throw new ParsingException();
			conflictmemberstoparse = false;
			conflictListMembers = getAidList(content,offset, length);
			break;
		case ((byte) 0x6d):
			appimagetoparse = false;
			// Created lazily so image, URI and message tags can fill one template in any order;
			// here the whole 0x6D value is stored as the image bytes.
			if (applicationDCT == null)
				applicationDCT = new DisplayControlTemplate();
			applicationDCT.setApplicationImage(content, offset, length);
			break;
		default:
			throw new ParsingException();
		}
	}

	/**
	 * Handles two-byte tags; unknown ones throw, as in the one-byte variant.
	 */
	public void parseTag(short tag, int length, byte[] content, int offset)
			throws ParsingException {
		switch (tag) {
		case (short) 0x9f70:
			if (length != 2)
				throw new ParsingException();
			lifecycletoparse = false;
			lifeCycle = Utils.readShort(content, offset);
			break;
		case (short) 0x5f50:
			urltoparse = false;
			if (applicationDCT == null)
				applicationDCT = new DisplayControlTemplate();
			// Decoded with the platform default charset.
			applicationDCT.setUri(new String(content, offset, length));
			break;
		case (short) 0x5f45:
			displaymessagetoparse = false;
			if (applicationDCT == null)
				applicationDCT = new DisplayControlTemplate();
			applicationDCT.setApplicationDisplayMessage(DCTTLVHandler.decodeDisplayMessage(content, offset+1, length));
			break;
		case (short) 0x7f20:
			dcttoparse = false;
			// Replaces any template built from earlier 0x6D, 0x5F50 or 0x5F45 tags, so those
			// values are lost unless the template carries them too.
			applicationDCT = new DisplayControlTemplate(content, offset, length);
			// a requested element stays pending only if the template lacks it
			if (!urltoparse || (applicationDCT.getUri() != null)) 
				urltoparse = false;
			if (!appimagetoparse || (applicationDCT.getApplicationImage() != null))  
				appimagetoparse = false;
			// Unlike URL and image, a requested display message missing from the template fails
			// the whole parse.
			if ((displaymessagetoparse) && (applicationDCT.getApplicationDisplayMessage() == null))
				throw new ParsingException();
			else
				displaymessagetoparse = false;				
			break;
		default:
			throw new ParsingException();
		}
	}

	/**
	 * Returns true when none of the flags tested here is still set, that is, no listed tag that
	 * was requested is still missing.
	 */
	public boolean checkTags() {
		return !(aidtoparse || lifecycletoparse || dcttoparse || urltoparse || appimagetoparse || displaymessagetoparse
			|| appupdatecountertoparse || priorityindicatortoparse || groupheadtoparse || groupmemberstoparse || crelaidtoparse
			|| policyrestrictedapptoparse || appdiscrettoparse || familytoparse || displayindicatortoparse || continuousprocesstoparse
			|| recognitionalgotoparse || assignedprotocoltoparse);
	}

	public boolean isAidtoparse() {
		return aidtoparse;
	}

	/**
	 * Passing true requests the tag; parseTag sets the flag back to false once the tag is read.
	 * The other setters work the same way for their tags.
	 */
	public void setAidtoparse(boolean tag_aid_parsed) {
		this.aidtoparse = tag_aid_parsed;
	}

	public boolean isLifecycletoparse() {
		return lifecycletoparse;
	}

	public void setLifecycletoparse(boolean tag_lifecycle_parsed) {
		this.lifecycletoparse = tag_lifecycle_parsed;
	}

	public boolean isDcttoparse() {
		return dcttoparse;
	}

	public void setDcttoparse(boolean tag_dct_parsed) {
		this.dcttoparse = tag_dct_parsed;
	}

	public boolean isUrltoparse() {
		return urltoparse;
	}

	public void setUrltoparse(boolean tag_url_parsed) {
		this.urltoparse = tag_url_parsed;
	}

	public boolean isDisplaymessagetoparse() {
		return displaymessagetoparse;
	}

	public void setDisplaymessagetoparse(boolean tag_display_message_parsed) {
		this.displaymessagetoparse = tag_display_message_parsed;
	}

	public boolean isAppupdatecountertoparse() {
		return appupdatecountertoparse;
	}

	public void setAppupdatecountertoparse(boolean tag_update_counter_parsed) {
		this.appupdatecountertoparse = tag_update_counter_parsed;
	}

	public boolean isPriorityindicatortoparse() {
		return priorityindicatortoparse;
	}

	public void setPriorityindicatortoparse(boolean tag_priority_parsed) {
		this.priorityindicatortoparse = tag_priority_parsed;
	}

	public boolean isGroupheadtoparse() {
		return groupheadtoparse;
	}

	public void setGroupheadtoparse(boolean tag_group_head_parsed) {
		this.groupheadtoparse = tag_group_head_parsed;
	}

	public boolean isGroupmemberstoparse() {
		return groupmemberstoparse;
	}

	public void setGroupmemberstoparse(boolean tag_group_members_parsed) {
		this.groupmemberstoparse = tag_group_members_parsed;
	}

	public boolean isCrelaidtoparse() {
		return crelaidtoparse;
	}

	public void setCrelaidtoparse(boolean tag_crel_applications_parsed) {
		this.crelaidtoparse = tag_crel_applications_parsed;
	}

	public boolean isPolicyrestrictedapptoparse() {
		return policyrestrictedapptoparse;
	}

	public void setPolicyrestrictedapptoparse(
			boolean tag_policy_restricted_apps_parsed) {
		this.policyrestrictedapptoparse = tag_policy_restricted_apps_parsed;
	}

	public boolean isFamilytoparse() {
		return familytoparse;
	}

	public void setFamilytoparse(boolean tag_CL_Reader_family_parsed) {
		this.familytoparse = tag_CL_Reader_family_parsed;
	}

	public boolean isDisplayindicatortoparse() {
		return displayindicatortoparse;
	}

	public void setDisplayindicatortoparse(boolean tag_display_mode_parsed) {
		this.displayindicatortoparse = tag_display_mode_parsed;
	}

	public boolean isContinuousprocesstoparse() {
		return continuousprocesstoparse;
	}

	public void setContinuousprocesstoparse(
			boolean tag_continuous_processing_parsed) {
		this.continuousprocesstoparse = tag_continuous_processing_parsed;
	}

	public boolean isRecognitionalgotoparse() {
		return recognitionalgotoparse;
	}

	public void setRecognitionalgotoparse(boolean tag_recognition_algorithm_parsed) {
		this.recognitionalgotoparse = tag_recognition_algorithm_parsed;
	}

	public boolean isAssignedprotocoltoparse() {
		return assignedprotocoltoparse;
	}

	public void setAssignedprotocoltoparse(boolean tag_assigned_protocol_parsed) {
		this.assignedprotocoltoparse = tag_assigned_protocol_parsed;
	}

	public boolean isAppimagetoparse() {
		return appimagetoparse;
	}

	public void setAppimagetoparse(boolean tag_application_image_parsed) {
		this.appimagetoparse = tag_application_image_parsed;
	}

	public boolean isAppdiscrettoparse() {
		return appdiscrettoparse;
	}

	public void setAppdiscrettoparse(boolean tag_discretionnary_data_parsed) {
		this.appdiscrettoparse = tag_discretionnary_data_parsed;
	}
	/**
	 * Requests tag 0xA0; parseTag clears this flag when the conflict list is read.
	 */
	public void setConflictmemberstoparse(boolean tag_conflict_member_list_parsed) {
		this.conflictmemberstoparse = tag_conflict_member_list_parsed;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller reach this
	 * handler; null if tag 0x4F was never seen.
	 */
	public byte[] getAid() {
		return aid;
	}

	public int getLifeCycle() {
		return lifeCycle;
	}

	/**
	 * null until one of the display tags has been parsed.
	 */
	public DisplayControlTemplate getApplicationDCT() {
		return applicationDCT;
	}

	public int getUpdateCounter() {
		return updateCounter;
	}

	public int getPriorityIndicator() {
		return priorityIndicator;
	}

	public byte[] getGroupHead() {
		return groupHead;
	}

	/**
	 * null unless tag 0xA3 was parsed; otherwise a list of hex strings, possibly empty.
	 */
	public List getGroupMembersAids() {
		return groupMembersAids;
	}

	public List getCrelApplication() {
		return crelApplication;
	}

	public List getPolicyRestrictedApp() {
		return policyRestrictedApp;
	}

	public byte[] getDiscretionaryData() {
		return discretionaryData;
	}

	public int getFamily() {
		return family;
	}

	public int getDisplayIndicator() {
		return displayIndicator;
	}

	public int getContinuousProcessing() {
		return continuousProcessing;
	}

	public byte[] getRecognitionAlgo() {
		return recognitionAlgo;
	}

	public byte[] getAssignedProtocols() {
		return assignedProtocols;
	}

	public List getConflictMembersList() {
		return conflictListMembers;
	}
}
