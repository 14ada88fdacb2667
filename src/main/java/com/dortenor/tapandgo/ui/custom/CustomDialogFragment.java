/*
 * Base dialog fragment whose dialog calls renewTimer on the shared Timer.getTimer() instance each
 * time a touch is released inside it, then dispatches the event as usual so the dialog's views
 * still receive it.
 */
package com.dortenor.tapandgo.ui.custom;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.MotionEvent;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.service.Timer;

public class CustomDialogFragment extends DialogFragment {

	private Timer timer = Timer.getTimer();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				// Only ACTION_UP renews, so one tap renews once rather than for each down and move
				// event.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					timer.renewTimer();
					Log.d("testing", "dialog fragment, renew timer ");
				}
				return super.dispatchTouchEvent(event);
			}
		};
	}
}
