/*
 * Builds the fixed GET CHALLENGE command, which asks the card for a random number.
 */
package com.sylatix.utils.apdu.emv;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * GET CHALLENGE: 00 84 00 00 00.
 */
public class GetChallengeApdu extends CommandApdu {

	public GetChallengeApdu() {
		super(0x00, 0x84, 0x00, 0x00);
		setLe(0x00);
	}
}
