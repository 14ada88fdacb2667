/*
 * ImageView that also carries a bank URL string, set and read by its callers.
 */
package com.dortenor.tapandgo.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopUpApplyImageView extends ImageView {

	private String bankUrl;
	
	public TopUpApplyImageView(Context context) {
		super(context);
	}

	public TopUpApplyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getBankUrl() {
		return bankUrl;
	}

	public void setBankUrl(String bankUrl) {
		this.bankUrl = bankUrl;
	}

}
