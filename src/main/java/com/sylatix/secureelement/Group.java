/*
 * Represents an application that heads a group and lists the AIDs of its members by asking the CRS
 * application with GET STATUS. getGroupMembers serves a cached list and queries only while that
 * list is empty, so an empty answer is retried on every call. refreshGroupMembersList does nothing
 * when the configuration reports no CRS; otherwise it gathers every response page, then scans the
 * 0x61 records for a group member list.
 */
package com.sylatix.secureelement;

import com.sylatix.bytes.ByteArray;
import com.sylatix.bytes.ByteArrayFactory;
import com.sylatix.configuration.PropertiesManager;
import com.sylatix.secureelement.impl.ApplicationImpl;
import com.sylatix.utils.ListFactory;
import com.sylatix.utils.Utils;
import com.sylatix.utils.apdu.globalplatform.GetStatusApdu;
import com.sylatix.utils.tlv.BERTLVUtils;
import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVParser;

import java.util.List;

public class Group extends ApplicationImpl {
	private List groupMembersList;
	
	public Group(String aid, SecureElementConnexion controllerConnexion) throws CardletNotFoundException, CardException, CardletSecurityException {
		super (aid, controllerConnexion);
		this.groupMembersList = ListFactory.getInstance().getList();
	}
	
	public List getGroupMembers() throws CardletNotFoundException, CardException, CardletSecurityException{
		if (groupMembersList.size() == 0)
			refreshGroupMembersList();
		return groupMembersList;
	}

	public void refreshGroupMembersList() throws CardletNotFoundException, CardException, CardletSecurityException {
			if (!PropertiesManager.getInstance().isCRSAvailable())
				return;
			PropertiesManager.getInstance().getCRS_AID();
			Application crsInstance = secureElementConnexion.getSecureElementController().getCrsApplicationInterface();
			int i = 0;
			boolean again = false;
			byte[] result = null;
			
			try {
				do {
					// With again set, GET STATUS asks for the next part after a 0x6310 reply; the
					// data is tag 0x4F with this application's AID, naming the record wanted.
					GetStatusApdu cmd = new GetStatusApdu(again);
					ByteArray tmpBA = ByteArrayFactory.getInstance().getByteArray(0);
					tmpBA.appendByte((byte)0x4F);
					byte[] targetAID = Utils.readHexString(this.getAID());
					tmpBA.appendByte((byte) (targetAID.length));
					tmpBA.appendBytes(targetAID, targetAID.length);
					cmd.appendData(tmpBA, true);
					tmpBA = ByteArrayFactory.getInstance().getByteArray(0);
					tmpBA.appendByte((byte) 0x00);
					cmd.appendData(tmpBA, false);
					
					byte[] tmpresponse = crsInstance.exchangeData(cmd.getBytes());
					
					short tmpsw = Utils.readShort(tmpresponse, tmpresponse.length - 2);

					// 0x9000 ends the loop, 0x6310 means more data follows, 0x6A88 is reported as
					// CardletNotFoundException, and any other status fails with CardException.
					switch (tmpsw) {
						case (short) 0x6A88 :
							throw new CardletNotFoundException();
						case (short) 0x9000 :
							again = false;
							break;
						case (short) 0x6310 :
							again = true;
							break;
						default :
							throw new CardException();
					}
					
					// The two status bytes are dropped and each page is appended to the earlier
					// ones, so result becomes one continuous run of records.
					if (result == null) {
						result = new byte[tmpresponse.length - 2];
						System.arraycopy(tmpresponse, 0, result, 0, tmpresponse.length - 2);
		
					} else {
						byte[] tmpByteArray = new byte[result.length + tmpresponse.length - 2];
						System.arraycopy(result, 0, tmpByteArray, 0, result.length);
						System.arraycopy(tmpresponse, 0, tmpByteArray, result.length, tmpresponse.length - 2);
						result = tmpByteArray;
					}
				} while (again);
				// Each record is 0x61, a BER length and its contents; i moves to the end of one
				// record before the next is read.
				while (i < result.length) {
					if (result[i++] != (byte) 0x61)
						throw new CardException();
							
					ApplicationTLVHandler appparser = new ApplicationTLVHandler();
					int aclen = BERTLVUtils.getTLVLength(result, i);
					int offset = i + BERTLVUtils.getTLVLengthByte(result, i);
					// Requesting only tag 0xA3 lets the flag show whether this record held a
					// member list. A record without one leaves the list unchanged, a later record
					// with one replaces it, and any tag the handler does not know becomes
					// CardException.
					appparser.setGroupmemberstoparse(true);
					try {
						TLVParser.parseTLV(result, offset, aclen, appparser);
					} catch (ParsingException e) {
						throw new CardException();
					}
					i = offset + aclen;
					if (!appparser.isGroupmemberstoparse()) {
						groupMembersList = appparser.getGroupMembersAids();
						if (groupMembersList.size() == 0) {
							throw new CardException();
						}
					}
				}
			} finally {
				// The CRS application is disconnected both on success and when any exception
				// leaves the loop.
				if (crsInstance != null)
					crsInstance.disconnect();
			}
	}
}
