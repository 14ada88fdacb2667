package com.dortenor.tapandgo.activity;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * Binds the views of the Top Up Cash Other Merchant page.
 *
 */
public class TopUpCashOtherMerchantActivity$$ViewInjector
{
	/**
	 * Bind the views of the Top Up Cash Other Merchant page.
	 * 
	 * @param finder
	 *            the finder used to look up the views
	 * @param target
	 *            the activity whose fields are set
	 * @param source
	 *            the object the views are looked up in
	 */
	public static void inject(ButterKnife.Finder finder, final TopUpCashOtherMerchantActivity target, Object source)
	{
		// findRequiredView fails if the layout lacks either id, so both views must exist in the
		// activity's layout.
		target.imageViewQr = (ImageView) finder.findRequiredView(source, R.id.imageView_top_up_cash_other_merchant_qr, "field 'imageViewQr'");
		target.buttonCancel = (CustomButton) finder.findRequiredView(source, R.id.button_top_up_cash_other_merchant_cancel, "field 'buttonCancel'");
	}
	
	/**
	 * Clear the bound view fields.
	 * 
	 * @param target
	 *            the activity whose fields are cleared
	 */
	public static void reset(TopUpCashOtherMerchantActivity target)
	{
		// Clearing the fields stops the activity from keeping references to views after they are
		// released.
		target.imageViewQr = null;
		target.buttonCancel = null;
	}
}
