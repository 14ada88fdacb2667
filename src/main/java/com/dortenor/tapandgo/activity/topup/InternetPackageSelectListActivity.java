/*
 * Shows a fixed list of four internet packages in a vertical RecyclerView. Tapping one opens
 * InternetPackageConfirmActivity with the phone number received from
 * InternetPackageMethodSelectActivity, plus the package's price and name. initData must run before
 * initView because the adapter is built on mAmountList. The adapter reports taps back through
 * AmountItemOnClickListener to makeDataPackage, which refuses to go on without a number.
 */
package com.dortenor.tapandgo.activity.topup;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.topup.model.InternetPackageItem;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;

import java.util.ArrayList;
import java.util.List;

public class InternetPackageSelectListActivity extends AbstractActivity {

    /**
     * Extra keys under which goToNextPage passes the phone number, the item price and the package
     * name.
     */
    public static final String DATA_KEY_AIRTIME_PHOME = "DATA_KEY_AIRTIME_PHOME";
    public static final String DATA_KEY_AIRTIME_AMOUNT = "DATA_KEY_AIRTIME_AMOUNT";
    public static final String DATA_KEY_PACKAGE_NAME = "DATA_KEY_PACKAGE_NAME";

    private ActionBar actionBar;
    private CustomActionBar customActionBar;

    private RecyclerView recyclerAmount;
    private AmountListAdapter mAmountAdapter;
    private List<InternetPackageItem> mAmountList;
    private LinearLayoutManager mLayoutManager;

    /**
     * Taken from the INTENT_DATA_KEY_PHONE_NUMBER extra; it is null when the starting intent lacks
     * that extra.
     */
    private String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_package_list_select);
        super.onCreate(savedInstanceState);

        if (getActionBar() != null) {
            actionBar = getActionBar();
            initCustomActionBar();
            setActionBarTitle(getString(R.string.title_services_method_mobile_package));
        }

        customActionBar.setMiddleTitle(getString(R.string.title_services_method_mobile_package));

        initData();
        initView();
    }

    private void initData() {
        mAmountList = new ArrayList<>();

        // The list is fixed in code, so the adapter always shows these four entries in this order.
        mAmountList.add(new InternetPackageItem("mfs24", "24H No Limit Data", "Rs 15", "15", ""));
        mAmountList.add(new InternetPackageItem("mfsweekly", "Weekly Unlimited", "Rs 95", "95", "15 GB"));
        mAmountList.add(new InternetPackageItem("mfsmonthly", "Monthly Unlimited", "Rs 315", "315", "75 GB"));
        mAmountList.add(new InternetPackageItem("mfs3month", "3-Month Unlimited", "Rs 815", "815", "270 GB"));

        phoneNumber = getIntent().getStringExtra(InternetPackageMethodSelectActivity.INTENT_DATA_KEY_PHONE_NUMBER);
    }

    private void initView() {

        recyclerAmount = (RecyclerView) findViewById(R.id.recycle_list_amount);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerAmount.setLayoutManager(mLayoutManager);
        mAmountAdapter = new AmountListAdapter(mAmountList, new AmountItemOnClickListener() {
            @Override
            public void onItemClick(InternetPackageItem amountItem, int position) {
                makeDataPackage(amountItem);
            }
        });
        recyclerAmount.setAdapter(mAmountAdapter);
    }

    private void makeDataPackage(InternetPackageItem amountItem) {
        Log.d("testing", "makeAirtimeRecharge = " + amountItem.getItemName());

        // With no number, an error dialog is shown and its button finishes this activity. An empty
        // string is not checked here and is passed on.
        if (phoneNumber == null) {
            showErrorDialog(R.string.airtime_msg_invalid_phone_number, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        }
        goToNextPage(amountItem);
    }

    private void goToNextPage(InternetPackageItem amountItem) {
        Intent it = new Intent(InternetPackageSelectListActivity.this, InternetPackageConfirmActivity.class);
        it.putExtra(DATA_KEY_AIRTIME_PHOME, phoneNumber);
        // The amount extra carries getItemPrice, while the list row displays getItemPriceName.
        it.putExtra(DATA_KEY_AIRTIME_AMOUNT, amountItem.getItemPrice());
        it.putExtra(DATA_KEY_PACKAGE_NAME, amountItem.getItemName());
        startActivity(it);
    }

    /**
     * ORs DISPLAY_SHOW_CUSTOM into the existing options so other flags stay set, then makes a
     * CustomActionBar that fills the bar and centers its content.
     */
    private void initCustomActionBar() {
        actionBar.setDisplayOptions(actionBar.getDisplayOptions()
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(actionBar.getThemedContext());
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        customActionBar.setLayoutParams(lp);
        actionBar.setCustomView(customActionBar);
    }


    /**
     * Holds the list by reference, so it shows whatever mAmountList contains, and it passes each
     * tap to the listener along with the tapped item and its position.
     */
    public class AmountListAdapter extends RecyclerView.Adapter<AmountListAdapter.MyViewHolder> {
        private List<InternetPackageItem> mList;
        private AmountItemOnClickListener amountItemOnClickListener;

        public AmountListAdapter(List<InternetPackageItem> mList, AmountItemOnClickListener amountItemOnClickListener) {
            this.mList = mList;
            this.amountItemOnClickListener = amountItemOnClickListener;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView itemName;
            public TextView itemPrice;
            public TextView itemDesc;

            /**
             * Looks up the three TextViews once per inflated row, so binding only has to set their
             * text.
             */
            public MyViewHolder(View view) {
                super(view);

                itemName = (TextView) view.findViewById(R.id.tv_item_name);
                itemPrice = (TextView) view.findViewById(R.id.tv_item_price);
                itemDesc = (TextView) view.findViewById(R.id.tv_item_desc);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_internet_package_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final InternetPackageItem amountItem = mList.get(position);
            holder.itemName.setText(amountItem.getItemName());
            holder.itemPrice.setText(amountItem.getItemPriceName());
            holder.itemDesc.setText(amountItem.getItemDesc());

            // A new listener is set on every bind, so a recycled row always reports the item it
            // now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    amountItemOnClickListener.onItemClick(amountItem, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty and gives zero rows.
            if (mList == null)
                return 0;

            return mList.size();
        }
    }

    /**
     * Callback for row taps; the activity implements it inline in initView.
     */
    public interface AmountItemOnClickListener {
        void onItemClick(InternetPackageItem amountItem, int position);
    }

}
