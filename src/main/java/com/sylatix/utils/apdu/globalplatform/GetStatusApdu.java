package com.sylatix.utils.apdu.globalplatform;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * GlobalPlatform GET STATUS of applications: 80 F2 40 P2, P2 00 for the first answer and 01 for
 * the next part of an answer that ended with 6310. The search criteria and Le are appended.
 */
public class GetStatusApdu extends CommandApdu {

	public GetStatusApdu(boolean next) {
		super(0x80, 0xF2, 0x40, next ? 0x01 : 0x00);
	}
}
