package com.sylatix.wallet.views;

import com.sylatix.wallet.WalletEntry;

/**
 * The screen describing one card service.
 */
public interface ServiceDescriptionView {

	void setServiceStatus(WalletEntry entry);
}
