package com.sylatix.utils.apdu.emv;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * GET DATA of one data object: 80 CA T1 T2 00, the tag in P1 P2 (00 in P1 for a one-byte tag).
 */
public class GetDataApdu extends CommandApdu {

	public GetDataApdu(short tag) {
		super(0x80, 0xCA, (tag >> 8) & 0xFF, tag & 0xFF);
		setLe(0x00);
	}
}
