/*
 * Supplies the Android view controller base with this app's concrete activity classes, one per
 * screen, such as card home, PIN entry, waiting, acknowledgement and error. It also supplies the
 * string resource for the debug warning. The base class decides when each screen is launched; this
 * subclass only answers which class or resource to use.
 */
package com.sylatix;

import com.sylatix.activity.AckActivity;
import com.sylatix.activity.CardHomeActivity;
import com.sylatix.activity.CardSettingsActivity;
import com.sylatix.activity.ErrorActivity;
import com.sylatix.activity.HelpActivity;
import com.sylatix.activity.PinViewActivity;
import com.sylatix.activity.RemovePhoneMessageActivity;
import com.sylatix.activity.TransactionCompleteActivity;
import com.sylatix.activity.TransactionListActivity;
import com.sylatix.activity.WaitingActivity;
import com.sylatix.engine.views.EngineContextInfo;
import com.sylatix.impl.android.engine.views.AndroidViewController;
import com.sylatix.widgets.R;

public class MMPPUIViewController extends AndroidViewController {

	@Override
	protected Class getTransactionListActivityClass() {

		return TransactionListActivity.class;
	}

	@Override
	protected Class getHelpActivityClass() {
		return HelpActivity.class;
	}

	@Override
	protected Class getRemovePhoneMessageActivityClass() {
		return RemovePhoneMessageActivity.class;
	}

	@Override
	protected Class getCardSettingsActivityClass() {
		return CardSettingsActivity.class;
	}

	@Override
	protected Class getErrorActivityClass() {
		return ErrorActivity.class;
	}

	@Override
	protected Class getCardHomeActivityClass() {
		return CardHomeActivity.class;
	}

	@Override
	protected Class getPinViewClass() {
		return PinViewActivity.class;
	}

	@Override
	protected Class getTransactionCompleteActivityClass() {
		return TransactionCompleteActivity.class;
	}

	/**
	 * The body is empty, so a call here shows nothing, while getTransactionCompleteActivityClass
	 * still names an activity class.
	 */
	@Override
	public void displayTransactionCompleteView(final EngineContextInfo contextInfo) {
	}

	@Override
	protected Class getWaitingActivityClass() {
		return WaitingActivity.class;
	}

	@Override
	protected Class getAckActivityClass() {
		return AckActivity.class;
	}

	@Override
	protected int getWarningMessageId() {
		return R.string.text_warning_debug;
	}

}
