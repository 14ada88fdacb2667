/*
 * Shows one transaction's details. onCreate reads a HistoryDetailsModel passed as a serializable
 * extra under KEY_HISTORY_DATA, formats its date and signed amount, and fills four text views; the
 * back button closes the screen. getStringAmount picks which amount and currency to show and
 * derives the sign from the C/D indicator. It then passes the joined text through
 * CommonUtilities.replaceString.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.model.HistoryDetailsModel;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

public class HistoryDetailsActivity extends AbstractActivity {

	/**
	 * Intent extra key under which callers place the HistoryDetailsModel; initData reads the
	 * model's fields without a null check, so it expects the extra to be present.
	 */
	public static final String KEY_HISTORY_DATA = "history_data";
	
	@InjectView(R.id.tv_history_date)
	TextView tvDate;
	
	@InjectView(R.id.tv_history_item)
	TextView tvItem;
	
	@InjectView(R.id.tv_history_amount)
	TextView tvAmount;
	
	@InjectView(R.id.tv_history_ref_num)
	TextView tvRefNumber;
	
	@InjectView(R.id.btn_history_cancel)
	CustomButton btnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_history_details);
		super.onCreate(savedInstanceState);

		setActionBarTitle(getResources().getString(R.string.action_bar_title_history_details));
		
		initData();
		
		initEvent();
	}
	
	private void initEvent() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	private void initData() {
		Intent intent = getIntent();
		
		// Without an intent, the views keep their layout defaults.
		if ( intent == null ) {
			return;
		}
		
		HistoryDetailsModel detailModel = (HistoryDetailsModel) intent.getSerializableExtra(KEY_HISTORY_DATA);
		String strTime = getTransDate(detailModel.getTransDate());
		tvDate.setText(strTime);
		tvItem.setText(detailModel.getDescription());
		String strAmount = getStringAmount(detailModel);
		tvAmount.setText(strAmount);
		tvRefNumber.setText(detailModel.getReferenceNumber());
	}
	
	private String getStringAmount(HistoryDetailsModel historyDetail) {
		String dcIndicator = historyDetail.getDcIndi().trim();
		String amount = null;
		String currency = null;
		String symbol = "+";
		// The local pair is shown only when both currencies are MUR, compared ignoring case. If
		// the foreign currency is MUR and the local one is different, the foreign pair is shown.
		// Any other foreign currency also shows the foreign pair.
		if(historyDetail.getForeignCurrency().equalsIgnoreCase("MUR")){
			if(historyDetail.getForeignCurrency().equalsIgnoreCase(historyDetail.getLocalCurrency())){
				amount = historyDetail.getLocalAmount();
				currency = historyDetail.getLocalCurrency();
			}else{
				amount = historyDetail.getForeignAmout();
				currency = historyDetail.getForeignCurrency();
			}
		}else{
			amount = historyDetail.getForeignAmout();
			currency = historyDetail.getForeignCurrency();
		}
		// For D, an amount that already has a leading minus loses it and the symbol stays "+", so
		// "-50.00" gives "+MUR 50.00" while "50.00" gives "-MUR 50.00". An indicator other than C
		// or D is used as the sign itself.
		if("C".equals(dcIndicator)){
			symbol = "+";
		}else if("D".equals(dcIndicator)){
			if(amount.startsWith("-")){
				amount = amount.replaceFirst("-", "");
			}else{
				symbol = "-";
			}
		}else{
			symbol = dcIndicator;
			Log.e("testing", "HistoryFragment, displayTransHisRecord, Unknown amount dc indicator:" + dcIndicator);
		}
		StringBuffer strAmount = new StringBuffer();
		strAmount.append(symbol).append(currency).append(" ").append(amount);
		return CommonUtilities.replaceString(strAmount.toString());
	}
	
	/**
	 * Converts the raw date from the list format to the detail display format; both formats come
	 * from string resources.
	 */
	private String getTransDate(String inDate) {
		return CommonUtilities.convertDateFormat(inDate, getResources().getString(R.string.history_date_format_for_list), getResources().getString(R.string.history_details_date_format_for_display));
	}
}
