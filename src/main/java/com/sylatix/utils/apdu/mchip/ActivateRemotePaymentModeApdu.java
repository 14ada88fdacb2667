package com.sylatix.utils.apdu.mchip;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * Puts the application in remote payment mode: 80 1C 01 00.
 */
public class ActivateRemotePaymentModeApdu extends CommandApdu {

	public ActivateRemotePaymentModeApdu() {
		super(0x80, 0x1C, 0x01, 0x00);
	}
}
