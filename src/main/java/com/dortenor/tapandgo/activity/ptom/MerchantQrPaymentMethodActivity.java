/*
 * Offers two ways to pay a merchant by QR code: showing the user's own code or scanning the
 * merchant's. `onCreate` sets the layout and installs a custom action bar view carrying the
 * centred title. It then wires the two buttons to launch the show and scan activities. This screen
 * stays on the back stack under whichever one is opened.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class MerchantQrPaymentMethodActivity extends AbstractActivity {

	@InjectView(R.id.button_scan_qr) CustomButton scanQrButton;
	@InjectView(R.id.button_show_qr) CustomButton showQrButton;
	private ActionBar actionBar;
	private CustomActionBar customActionBar;

	@Override public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_merchant_payment_method);
		super.onCreate(savedInstanceState);
		// `customActionBar` is only created inside this branch, and the middle title below depends
		// on it.
		if (getActionBar() != null) {
			actionBar = getActionBar();
			initCustomActionBar();
			setActionBarTitle(this.getString(R.string.activity_main_button_quick_pay_for_pc));
		}

		// custom actionbar middle title
		customActionBar.setMiddleTitle(this.getString(R.string.activity_main_button_quick_pay_for_pc));

		showQrButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Opens the screen that displays a QR code; this activity is not finished.
				Intent intent = new Intent(MerchantQrPaymentMethodActivity.this.thisContext, MerchantShowQrActivity.class);
				MerchantQrPaymentMethodActivity.this.startActivity(intent);
			}
		});

		scanQrButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Opens MerchantQrPaymentActivity, which immediately starts the scanner and routes
				// the result.
				Intent intent = new Intent(MerchantQrPaymentMethodActivity.this.thisContext, MerchantQrPaymentActivity.class);
				MerchantQrPaymentMethodActivity.this.startActivity(intent);
			}
		});
	}
	
	private void initCustomActionBar() {
		// ORs in DISPLAY_SHOW_CUSTOM so the existing display flags are kept while the custom view
		// is enabled.
		actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
		customActionBar = new CustomActionBar(actionBar.getThemedContext());
		// The custom view fills the whole bar and is centred, so its middle title sits in the
		// middle of the bar.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		customActionBar.setLayoutParams(params);
		actionBar.setCustomView(customActionBar);
	}
}
