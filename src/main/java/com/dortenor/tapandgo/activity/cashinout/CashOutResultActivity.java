/*
 * Shows the status message of a cash-out result and closes with RESULT_OK when the back button is
 * pressed. onCreate sets the layout, calls the parent, sets the title, then runs initData before
 * initView. initData reads a CashOutResultInfo from the intent extras under
 * INTENT_KEY_CASH_OUT_INFO, and initView shows its status message.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.cashinout.model.CashOutResultInfo;

public class CashOutResultActivity extends AbstractActivity{
	
	/**
	 * Extra key under which the CashOutResultInfo must be placed, because initData reads it with
	 * this constant.
	 */
	public static final String INTENT_KEY_CASH_OUT_INFO = "INTENT_KEY_CASH_OUT_INFO";

    @InjectView(R.id.tv_result_msg)
    TextView tvResultMsg;
    @InjectView(R.id.btn_back)
    Button btnBack;

    private CashOutResultInfo cashOutResultInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Reuses the activity_cash_in_result_2 layout, which provides the two view ids injected
        // here.
        setContentView(R.layout.activity_cash_in_result_2);
		super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.activity_new_cash_out_title));

        initData();
		initView();
	}

    private void initData() {
		Bundle bundle = getIntent().getExtras();
		// The cast assumes the extra is a CashOutResultInfo, and a missing extras bundle makes
		// this line throw.
		cashOutResultInfo = (CashOutResultInfo)bundle.get(CashOutResultActivity.INTENT_KEY_CASH_OUT_INFO);
    }
    
    private void initView() {
    	tvResultMsg.setText(cashOutResultInfo.getStatusMsg());
    	btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
	
}
