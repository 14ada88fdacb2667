/*
 * Shows the outcome of a bank account deletion. It reads a NormalResult from the launching
 * intent's extras and puts that result's English message in the text view. When the back button is
 * pressed, it returns RESULT_OK and closes.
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
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.database.entity.BankAccountEntity;

public class DeleteBankAccountResultActivity extends AbstractActivity {

    @InjectView(R.id.tv_add_bank_account_result) TextView tvResult;
    @InjectView(R.id.iv_add_bank_account_result_img) ImageView ivResult;
    @InjectView(R.id.btn_back) Button btnBack;

    private BankAccountEntity bankAccountEntity;
    private NormalResult normalResult;
    /**
     * Extra key under which the caller must put the NormalResult.
     */
    public static final String RESULT_DATA_KEY_RESPONSE = "RESULT_DATA_KEY_RESPONSE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_bank_account_result);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.activity_add_account_result_title));

        initData();
        initView();
    }

    private void initData() {
        Bundle data = this.getIntent().getExtras();
        // If the extras lack this key, normalResult stays null and initView leaves the result text
        // unchanged.
        normalResult = (NormalResult) data.get(RESULT_DATA_KEY_RESPONSE);
    }

    private void initView() {
        if (normalResult != null) {
            // Only the English message is shown, whatever the locale.
            tvResult.setText(normalResult.getEngMsg());
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
