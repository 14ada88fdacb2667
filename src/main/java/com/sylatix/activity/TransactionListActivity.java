/*
 * Screen with the small card header that lists the engine's transaction log through a
 * TransactionAdapter.
 */
package com.sylatix.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatix.activity.adapter.TransactionAdapter;
import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.widgets.R;

import java.util.List;

public class TransactionListActivity extends SmallHeaderedMmppuiActivity {

	TextView text_transaction_amount;
	ListView list_transaction;

	@Override
	public void doOnCreateSmall(Bundle savedInstanceState) {

		MMPPV1Engine engine = getEngine();
		engine.addFullAccountDetailsView(this);
		list_transaction = (ListView) findViewById(R.id.list_transaction);
		// The log is read once, when the screen is created, and is passed to the adapter as
		// returned.
		List transactionList = engine.getTransactionsLog();
		TransactionAdapter adapter = new TransactionAdapter(this, transactionList);
		list_transaction.setAdapter(adapter);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_transaction_list);
	}

}
