/*
 * Shows the status message of a cash-in result and lets the user leave with the back button.
 * onCreate sets the layout, calls the parent, sets the title, then runs initData and initView.
 * initData reads a CashInResultInfo from the intent extras, and initView writes its message into
 * the injected text view.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.cashinout.model.CashInResultInfo;

public class CashInResult2Activity extends AbstractActivity {

    @InjectView(R.id.tv_result_msg)
    TextView tvResultMsg;
    @InjectView(R.id.btn_back)
    Button btnBack;

    private CashInResultInfo cashInResultInfo;
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_in_result_2);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.activity_instant_cash_in_title));

        // initData has to run first, because initView dereferences cashInResultInfo.
        initData();
        initView();
    }

    private void initData() {

        // If the intent has no extras, bundle is null and the lookup below throws.
        Bundle bundle = getIntent().getExtras();
        cashInResultInfo = (CashInResultInfo)bundle.get("INTENT_KEY_CASH_IN_RESULT");
    }

    private void initView() {

        tvResultMsg.setText(cashInResultInfo.getStatusMsg());
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK reaches whichever activity started this one for a result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

}
