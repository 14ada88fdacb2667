/*
 * Shows the transaction amount and two buttons that accept or refuse the pending payment. Either
 * choice goes to the engine with this activity as the cancellable view, and the engine can later
 * close the screen through finishView.
 */
package com.sylatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.views.CancellableView;
import com.sylatix.widgets.R;

/**
 * The Class AckActivity.
 */
public class AckActivity extends SmallHeaderedMmppuiActivity implements CancellableView {

	/**
	 * Instantiates a new ack activity.
	 */
	public AckActivity() {}

	@Override
	public void doOnCreateSmall(final Bundle savedInstanceState) {

		final MMPPV1Engine engine = getEngine();
		// Registers this screen with the engine before the buttons are wired, so the engine holds
		// a reference to it before any button is pressed.
		engine.addFullAccountDetailsView(this);


		final TextView textAmount = (TextView) findViewById(R.id.text_transaction_amount);
		textAmount.setText(engine.getTransactionInfo().getTransactionAmount());

		final Button ack = (Button) findViewById(R.id.btn_ack);
		final Button nack = (Button) findViewById(R.id.btn_nack);

		ack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				engine.processAck(AckActivity.this);

			}
		});

		nack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The refusal button cancels the payment rather than sending a negative
				// acknowledgement.
				engine.cancelPayement(AckActivity.this);
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_ack);
	}

	/*
	 * (non-Javadoc)
	 * @see com.sylatix.engine.views.CancellableView#finishView()
	 */
	@Override
	public void finishView() {
		finish();
	}

}
