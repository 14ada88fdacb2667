/*
 * Shows a two-column grid of fixed airtime amounts for the phone number passed in by
 * AirtimeMethodSelectActivity. A tap opens AirtimeConfirmationActivity with the number and the
 * chosen amount's price. onCreate builds the data before the view. AmountListAdapter renders each
 * entry and reports taps through AmountItemOnClickListener back to makeAirtimeRecharge. A missing
 * number shows an error that closes the screen.
 */
package com.dortenor.tapandgo.activity.topup;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.topup.model.AirtimeAmount;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;

import java.util.ArrayList;
import java.util.List;

public class AirtimeSelectAmountActivity extends AbstractMPPActivity {

    private CustomActionBar customActionBar;
    private ActionBar actionBar;
    // List amount
    private RecyclerView recyclerAmount;
    private GridLayoutManager mLayoutManager;
    private AmountListAdapter mAmountAdapter;
    private List<AirtimeAmount> mAmountList;
    // PIN control
    public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7500;
    private String phoneNumber;
    // data key
    public static final String DATA_KEY_AIRTIME_PHOME = "DATA_KEY_AIRTIME_PHOME";
    public static final String DATA_KEY_AIRTIME_AMOUNT = "DATA_KEY_AIRTIME_AMOUNT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_airtime_amount_select);
        super.onCreate(savedInstanceState);

        if (getActionBar() != null) {
            actionBar = getActionBar();
            initCustomActionBar();
            setActionBarTitle(getString(R.string.title_services_method_airtime));
        }
        // customActionBar exists only if the action bar branch above ran, hence the separate null
        // check.
        if (customActionBar != null) {
            customActionBar.setMiddleTitle(getString(R.string.title_services_method_airtime));
        }
        // must initData first
        initData();
        // initView runs after initData because the adapter is built from mAmountList, which
        // initData creates.
        initView();
    }

    private void initData() {
        mAmountList = new ArrayList<>();
        // Three fixed entries fill two columns as two rows: 50 and 100 on the first row and 300
        // alone on the second.
        mAmountList.add(new AirtimeAmount("01", "Rs. 50", "50"));
        mAmountList.add(new AirtimeAmount("02", "Rs. 100", "100"));
        mAmountList.add(new AirtimeAmount("03", "Rs. 300", "300"));

        // This is null when the starting intent has no such extra; makeAirtimeRecharge checks for
        // that at tap time.
        phoneNumber = getIntent().getStringExtra(AirtimeMethodSelectActivity.INTENT_DATA_KEY_PHONE_NUMBER);
    }

    private void initView() {
        recyclerAmount = (RecyclerView) findViewById(R.id.recycle_list_amount);
        // Two spans, vertical scrolling, not reversed.
        mLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        recyclerAmount.setLayoutManager(mLayoutManager);
        mAmountAdapter = new AmountListAdapter(mAmountList, new AmountItemOnClickListener() {
            @Override
            public void onItemClick(AirtimeAmount item, int position) {
                makeAirtimeRecharge(item);
            }
        });
        recyclerAmount.setAdapter(mAmountAdapter);
    }

    private void makeAirtimeRecharge(AirtimeAmount item) {
        Log.d("testing", "makeAirtimeRecharge = " + item.getItemName());
        // Only null is rejected; an empty string still goes on to the confirmation screen.
        if(phoneNumber == null){
            showErrorDialog(R.string.airtime_msg_invalid_phone_number, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing on dismissal returns the user to the number choice, since that
                    // screen remains on the back stack.
                    AirtimeSelectAmountActivity.this.finish();
                }
            });
            return;
        }
        item.getPrice();
        goToNextPage(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only the PIN request code is handled here, and a non-OK result closes this screen.
        if(requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE){
            if(resultCode == RESULT_OK){
                Log.v("testing", "Airtime top up, onActivityResult, PIN validate success");
                goToNextPage(null);
            }else {
                Log.e("testing", "Airtime top up, onActivityResult, PIN validate fail");
                finish(); // go back to payment home
            }
        }
    }

    /**
     * Starts the confirmation screen without finishing this one, so back returns to the amount
     * grid.
     */
    private void goToNextPage(AirtimeAmount item) {
        Intent intent = new Intent(this, AirtimeConfirmationActivity.class);
        intent.putExtra(DATA_KEY_AIRTIME_PHOME, this.phoneNumber);
        intent.putExtra(DATA_KEY_AIRTIME_AMOUNT, item.getPrice());
        startActivity(intent);
    }


    private void initCustomActionBar() {
        actionBar.setDisplayOptions(actionBar.getDisplayOptions()
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        // create custom title layout
        customActionBar = new CustomActionBar(actionBar.getThemedContext());
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        customActionBar.setLayoutParams(layoutParams);
        actionBar.setCustomView(customActionBar);
    }

    /**
     * Keeps the list reference it is given rather than a copy, so it shows the entries as the
     * caller holds them. Each row tap goes to the listener with the item and its adapter position.
     */
    public class AmountListAdapter extends RecyclerView.Adapter<AmountListAdapter.MyViewHolder> {

        private List<AirtimeAmount> mList;
        private AmountItemOnClickListener amountItemOnClickListener;

        public AmountListAdapter(List<AirtimeAmount> list, AmountItemOnClickListener amountItemOnClickListener) {
            this.mList = list;
            this.amountItemOnClickListener = amountItemOnClickListener;
        }

        /**
         * Inflates with attachToRoot false, leaving the RecyclerView to attach the row itself.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view from view_airtime_amount_item in /res/layout
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_airtime_amount_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // A new listener is set on every bind, so a recycled row reports the item and position
            // it shows now, not the ones it was first built for.
            final AirtimeAmount item = mList.get(position);
            holder.itemName.setText(item.getItemName());
            // set item click listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amountItemOnClickListener.onItemClick(item, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows rather than failing.
            if (mList == null) return 0;
            return mList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView itemName;

            public MyViewHolder(View v) {
                super(v);
                // The text view is looked up once per row view here and reused on each bind.
                itemName = (TextView) v.findViewById(R.id.tv_item_name);
            }
        }
    }

    /**
     * Callback from AmountListAdapter rows to the activity; the activity's implementation ignores
     * the position.
     */
    public interface AmountItemOnClickListener {
        void onItemClick(AirtimeAmount item, int position);
    }
}
