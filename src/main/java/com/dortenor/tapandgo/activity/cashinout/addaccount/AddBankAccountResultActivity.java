/*
 * Shows the outcome of adding a bank account. The NormalResult in the launching intent supplies
 * the English message, and the back button ends the screen with RESULT_OK for the caller's
 * onActivityResult.
 */
package com.dortenor.tapandgo.activity.cashinout.addaccount;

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

public class AddBankAccountResultActivity extends AbstractActivity {


    public static final String RESULT_DATA_KEY_RESPONSE = "RESULT_DATA_KEY_RESPONSE";



    @InjectView(R.id.tv_add_bank_account_result) TextView tvResult;
    @InjectView(R.id.iv_add_bank_account_result_img) ImageView ivResult;
    @InjectView(R.id.btn_back) Button btnBack;


    private BankAccountEntity bankAccountEntity;
    private NormalResult normalResult;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists while the base class's
        // onCreate runs.
        setContentView(R.layout.activity_add_bank_account_result);
        super.onCreate(savedInstanceState);

        setActionBarTitle(this.getResources().getString(R.string.activity_add_account_result_title));
        initData();
        initView();
    }

    private void initData() {
        // The launching intent must carry extras. If the key is absent, normalResult stays null
        // and the text view keeps its layout text.
        this.normalResult = (NormalResult) getIntent().getExtras().get(RESULT_DATA_KEY_RESPONSE);
    }


    private void initView() {
        if(this.normalResult != null) {
            tvResult.setText(normalResult.getEngMsg());
        }

        // The result code goes back to the caller with no data intent attached.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();

            }
        });
    }

}
