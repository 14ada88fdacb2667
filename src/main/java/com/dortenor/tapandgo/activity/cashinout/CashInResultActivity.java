/*
 * Shows a full cash-in result taken from a CashInResultInfo in the launching intent. The screen
 * gives the sender, amount, a success or failure label with a matching icon, the status message,
 * the reference number and the card number. onCreate sets the layout before the parent runs, sets
 * the title, then calls initData and initView. initView depends on the object that initData
 * stores. The back button returns RESULT_OK and closes the screen.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.cashinout.model.CashInResultInfo;

public class CashInResultActivity extends AbstractActivity {

    @InjectView(R.id.tv_transfer_from)
    TextView tvTransferFrom;
    @InjectView(R.id.tv_transfer_amount)
    TextView tvTransferAmount;
    @InjectView(R.id.tv_transfer_status)
    TextView tvTransferStatus;
    @InjectView(R.id.iv_status)
    ImageView ivStatus;
    @InjectView(R.id.tv_result_msg)
    TextView tvResultMsg;
    @InjectView(R.id.tv_ref_no)
    TextView tvRefNo;
    @InjectView(R.id.tv_card_no)
    TextView tvCardNo;
    @InjectView(R.id.btn_back)
    Button btnBack;
    
    /**
     * Set once in initData, and every view filled in initView reads from it.
     */
    private CashInResultInfo cashInResultInfo;
    private String amount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_in_result);
		super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.activity_instant_cash_in_title));

        // This order matters, because initView would hit a null cashInResultInfo if it ran first.
        initData();
		initView();
	}

    private void initData() {

        Bundle bundle = getIntent().getExtras();
        // The cast assumes the extra is a CashInResultInfo. A missing extras bundle or a missing
        // key leads to a null pointer failure here or in initView.
        cashInResultInfo = (CashInResultInfo) bundle.get("INTENT_KEY_CASH_IN_RESULT");
        
    }

    private void initView() {

        tvTransferFrom.setText(cashInResultInfo.getTransferFrom());
        
        tvTransferAmount.setText(cashInResultInfo.getTransactionAmount());

        // The == comparison with ResultCode.SUCCESS means that only that exact constant selects
        // the success label and icon.
        if (cashInResultInfo.getStatus() == CashInResultInfo.ResultCode.SUCCESS){

            tvTransferStatus.setText(R.string.activity_cash_out_result_txt_success);
            ivStatus.setImageResource(R.drawable.icon_cash_in_out_success);

        }
        else {
            
        	// any other status is shown as a failure
            tvTransferStatus.setText(R.string.activity_cash_out_result_txt_fail);
            ivStatus.setImageResource(R.drawable.icon_cash_in_out_fail);

        }

        tvResultMsg.setText(cashInResultInfo.getStatusMsg());

        tvRefNo.setText(cashInResultInfo.getRefNo());
        tvCardNo.setText(cashInResultInfo.getCardNo());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands RESULT_OK back to the caller before the activity closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
	
}
