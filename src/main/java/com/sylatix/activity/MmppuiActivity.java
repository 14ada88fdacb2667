/*
 * Base for the app's activities. On creation it counts live instances, sends the user back to the
 * launch activity when no engine exists, caches the Android view controller and then calls the
 * subclass's doOnCreate. Each resume registers the activity with that controller. When the last
 * instance is destroyed, the database and the secure element selector are shut down. Subclasses
 * reach the engine for the configured AID through getEngine, and show dialogs and toasts through
 * the helpers.
 */
package com.sylatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.database.DBAdapter;
import com.sylatix.engine.core.EngineFactory;
import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.views.ViewControllerFactory;
import com.sylatix.impl.android.engine.views.AndroidViewController;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementSelector;

import java.io.IOException;

public abstract class MmppuiActivity extends Activity {

	@Override
	public String toString() {
		return this.getClass().getName();
	}

	/**
	 * Static, so it is shared by every subclass. The increment happens before the redirect, so a
	 * redirected activity is also decremented in onDestroy.
	 */
	static int count = 0;
	AndroidViewController viewController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		count++;

		String classname = getClass().getSimpleName();

		// When coming back into the app from outside without an engine,
		// restart through the launch activity
		if (EngineFactory.getInstance() == null && !getClass().getSimpleName().equalsIgnoreCase("MainActivity") && !getClass().getSimpleName().equalsIgnoreCase("MPassMainActivity")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(intent);
			finish();
			return;
		}

		if (viewController == null)
			viewController = (AndroidViewController) ViewControllerFactory.getInstance().getViewController();
		doOnCreate(savedInstanceState);
	}

	protected abstract void doOnCreate(Bundle savedInstanceState);

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registers this activity as the current one with the cached view controller each time it
		// comes to the front.
		viewController.setCurrentActivity(this, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		count--;
		// Shared resources are released only when no activity counted here is still alive.
		if (count == 0) {
			DBAdapter.getInstance().close();
			SecureElementSelector.getInstance().shutDown();
		}
	}

	public MMPPV1Engine getEngine() {
		try {
			// Any of the four listed exceptions yields null instead of propagating to the caller.
			return EngineFactory.getInstance().getEngine(PropertiesManager.getInstance().getAID());
		} catch (CardException | CardletNotFoundException
				| IOException | CardletSecurityException e) {
			return null;
		}
	}

	public void showErrorDialogAndQuit(final String title, final String message) {
		final Activity thisActivity = this;
		// The worker thread only posts to the UI thread, where the dialog is built. Its OK button
		// finishes this activity.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					MmppuiActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
							builder.setTitle(title);
							builder.setMessage(message);

							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									MmppuiActivity.this.finish();
								}
							});

							AlertDialog ad = builder.create();
							ad.show();
						}
					});
				} catch (Exception e) {
				}
			}
		});
		t.start();
	}


	public void toastMessage(final int message, boolean showTooLong) {
		// showTooLong set to true gives the short duration, and false gives the long one.
		final int duration = (showTooLong ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MmppuiActivity.this, message, duration).show();
			}
		});
	}

	public void toastMessage(final String message, boolean showTooLong) {
		final int duration = (showTooLong ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MmppuiActivity.this, message, duration).show();
			}
		});
	}
}
