/*
 * Result screen shown after a transaction. It reads the amount and status from the engine's
 * transaction info and picks a matching message and a green or red wave image. For a failed
 * transaction, the engine state chooses a more specific message. The back key defers to the engine
 * when a lost-and-stolen flag is raised.
 */
package com.sylatix.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.views.EngineContextInfo;
import com.sylatix.engine.views.TransactionCompleteView;
import com.sylatix.widgets.R;

public class TransactionCompleteActivity extends BigHeaderedMmppuiActivity  implements TransactionCompleteView {

	TextView text_transaction_amount;
	TextView text_transaction_status;
	ImageView image_wave;

	@Override
	public void doOnCreateBig(Bundle savedInstanceState) {
		
		// The fade transition is set here and again in onStart, so it applies both when the screen
		// is created and when it is started again.
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		text_transaction_amount = (TextView) findViewById(R.id.text_transaction_amount);
		text_transaction_status = (TextView) findViewById(R.id.text_transaction_result);
		image_wave = (ImageView) findViewById(R.id.image_transaction_wave);
		
		MMPPV1Engine engine = getEngine();
		engine.addFullAccountDetailsView(this);
		EngineContextInfo contextInfo =  engine.getTransactionInfo(); 
		text_transaction_amount.setText(contextInfo.getTransactionAmount());
		int status = engine.getTransactionInfo().getTransactionStatus();
		// A status that matches none of the four cases leaves the text and image as the layout
		// defines them.
		switch (status) {
		case EngineContextInfo.TRANSACTION_SUCCESS: // success
			text_transaction_status.setText(R.string.text_transaction_successful);
			image_wave.setImageResource(R.drawable.wave_green);
			break;
		case EngineContextInfo.TRANSACTION_FAILED: // error
			// The engine state refines the failure message; states other than 1, 2 and 4 fall back
			// to the generic failure text. Every failure shows the red wave.
			switch(engine.getState(false)) {
			case 1: // blocked
				text_transaction_status.setText(R.string.text_transaction_blocked);
				break;
			case 2: // expired
				text_transaction_status.setText(R.string.text_transaction_expired);
				break;
			case 4: // not activated
				text_transaction_status.setText(R.string.text_transaction_not_activated);
				break;
			default:
				text_transaction_status.setText(R.string.text_transaction_failed);
			}
			
			image_wave.setImageResource(R.drawable.wave_red);
			break;
		case EngineContextInfo.TRANSACTION_RESULT_TERMINAL: // check terminal
			text_transaction_status.setText(R.string.text_transaction_check_terminal);
			image_wave.setImageResource(R.drawable.wave_green);
			break;
		case EngineContextInfo.TRANSACTION_TIMEOUT: // timeout
			text_transaction_status.setText(R.string.text_transaction_timeout);
			image_wave.setImageResource(R.drawable.wave_red);			
			break;
		}
	}

	@Override
	public void onBackPressed() {
		MMPPV1Engine engine = getEngine();
		// When the lost-and-stolen flag is raised, the engine handles the back key and the screen
		// is not closed here; otherwise the normal back behaviour finishes the activity.
		if (engine.getTransactionInfo().isLostAndStolenRaised()) {
			engine.processLostAndStolenCounterReset(this);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_transaction_complete);
	}

	@Override
	public void finishView() {
		finish();
	}
	
}
