/*
 * Runs one perso session against the secure element and reports its outcome to the screen that
 * started it. onCreate fills manager through the Dagger graph, then asks SEConnectionManager for
 * its service. notifyServiceReady either retries that request or opens an SE connection, builds
 * the provisioning agent and calls doPerso. When launchPerso succeeds, a five-minute
 * CountDownTimer drives progressBar, and notifyEnd stops the timer and maps the result code to
 * success or an error dialog. The listener of every error dialog here calls finish(), and a wake
 * lock is held between onResume and onPause.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.calnelio.tsm.agentlibrary.notification.Notification;
import com.calnelio.tsm.agentlibrary.notification.UserInfo;
import com.calnelio.tsm.agentlibrary.notification.UserNotification;
import com.calnelio.tsm.agentlibrary.proxy.Agent;
import com.calnelio.tsm.agentlibrary.proxy.Configuration;
import com.calnelio.tsm.secureElementLayer.manager.SEConnectionManager;
import com.calnelio.tsm.secureElementLayer.protocol.ISEServiceListener;
import com.calnelio.tsm.secureElementLayer.protocol.SEConfiguration;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;
import com.calnelio.tsm.secureElementLayer.protocol.SEHardwareAbsentException;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.MPPPersoActivityManager;
import com.dortenor.tapandgo.module.MPPPersoActivityModule;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class MPPPersoActivity extends AbstractActivity implements
		ISEServiceListener, Notification, UserNotification {
	/*
	 * Constants
	 */
	protected static long PERSO_SESSION_TIMEOUT = 300000;
	public static final int ACTIVITY_RESULT_CODE_ACTIVATE_PC = 2;

	/*
	 * Variables
	 */
	protected int mRetryBindingCounter = 3;
	/**
	 * Singleton obtained in onCreate; the same instance is asked again by retryBinding and
	 * released in onDestroy.
	 */
	protected SEConnectionManager seConnectionManager = null;
	/**
	 * Created only when launchPerso succeeds, so it stays null if no session started; onDestroy
	 * and processEndResult both check for null before cancelling it.
	 */
	protected CountDownTimer sessionTimer;
	/**
	 * Created on the first acquireWakeLock and reused afterwards; each acquire in onResume is
	 * matched by one release in onPause.
	 */
	private WakeLock wakeLock = null;

	/*
	 * Vars set up if SE Connection is successful.
	 */
	Agent proxyagent = null;
	/**
	 * Set together with proxyagent once notifyServiceReady has opened an SE connection, then
	 * passed to doPerso.
	 */
	String tsmUserId = null;

	/*
	 * UI controls
	 */
	@InjectView(R.id.progressBar_mpp_perso_progress)
	ProgressBar progressBar;

	/**
	 * Filled by the ObjectGraph in onCreate before requestService is called, so the service
	 * callback can already use it.
	 */
	@Inject
	MPPPersoActivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d("testing", "MPPPersoActivity onCreate");
		Log.d("testing", "MPPPersoActivity onCreate, isFinishing(): "
				+ ((Activity) thisContext).isFinishing());

		setActicationFlow(true);
		setContentView(R.layout.activity_mppperso);
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(R.string.title_activity_preparation));

		// The module receives this activity; injecting sets manager first and then the
		// AbstractActivity members.
		ObjectGraph og = ObjectGraph.create(new MPPPersoActivityModule(this));
		og.inject(this);

		// Keep the screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A failure to get or request the service is logged and shows the general error dialog,
		// which closes the screen.
		try {
			// The answer to this request arrives later through notifyServiceReady, since this
			// activity is passed as the listener.
			seConnectionManager = SEConnectionManager.getInstance();
			seConnectionManager.requestService(this.getApplicationContext(),
					this);
		} catch (Exception e) {
			Log.e("testing", "Error in onCreate(): " + e);
			showSEErrorAndFinish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with releaseWakeLock in onPause, so the lock is held only while the activity is
		// in the foreground.
		acquireWakeLock();
		Log.d("testing", "MPPPersoActivity onResume");
		Log.d("testing", "MPPPersoActivity onResume, isFinishing(): "
				+ ((Activity) thisContext).isFinishing());
	}

	@Override
	protected void onPause() {
		releaseWakeLock();
		super.onPause();
		Log.d("testing", "MPPPersoActivity onPause");
		Log.d("testing", "MPPPersoActivity onPause, isFinishing(): "
				+ ((Activity) thisContext).isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("testing", "MPPPersoActivity onDestroy");
		// Releases the service requested in onCreate, and cancels any running timer so no tick
		// reaches the progress bar afterwards.
		seConnectionManager.releaseService();
		if (sessionTimer != null) {
			sessionTimer.cancel();
		}
	}

	@Override
	public void notifyServiceReady(int[] idConnectionReady) {
		// An empty array means no connection is ready; that case goes to retryBinding instead of
		// failing at once.
		if (idConnectionReady.length > 0) {
			// A ready service restores the full retry budget for any later binding failure.
			mRetryBindingCounter = 3;
			Log.v("testing", "Secure element service ready!");
			SEConfiguration seConfig = manager.getSEConfiguration();
			String idSEConnect = manager.addSEConnection(
					seConnectionManager, seConfig);
			// A null id means the SE connection could not be added, so no agent is built and the
			// error dialog closes the screen.
			if (idSEConnect != null) {
				Configuration tsmConfig = manager
						.getProvisioningConfig(idSEConnect);
				// This activity is handed over twice, matching the two notification interfaces it
				// implements.
				proxyagent = manager.getProvisioningAgent(tsmConfig, this,
						this);
				tsmUserId = manager.getTSMUserId();
				doPerso(proxyagent, tsmUserId);
			} else {
				Log.e("testing", "SE Connection does not exist!");
				showSEErrorAndFinish();
			}
			Log.v("testing", "Proxy instantiated");
		} else {
			try {
				retryBinding();
			} catch (SEHardwareAbsentException e) {
				Log.e("testing", e.getMessage());
				showSEErrorAndFinish();
			} catch (SEException e) {
				Log.e("testing", e.getMessage());
				showSEErrorAndFinish();
			}
		}
	}

	protected void doPerso(Agent proxyagent, String tsmUserId) {
		// The timer and bar are built only after launchPerso returns true. On false, the generic
		// perso message is formatted with the fixed code 888000, and the dialog finishes the
		// activity.
		if (manager.launchPerso(proxyagent, tsmUserId,
				PERSO_SESSION_TIMEOUT)) {
			// initProgressBar runs before start, so the first tick already sees the max set to the
			// timeout.
			initCountDownTimer();
			initProgressBar();
			sessionTimer.start();
			Log.d("testing", "MPPPersoActivity Request sent successfully");
			Log.d("testing", "MPPPersoActivity Request sent successfully, isFinishing(): "
					+ ((Activity) thisContext).isFinishing());
		} else {
			showErrorDialogOnUI(
					String.format(
							this.getString(R.string.activity_mpp_perso_error_msg),
							888000), new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
	}

	protected void initCountDownTimer() {
		// Runs for PERSO_SESSION_TIMEOUT milliseconds (300000, five minutes) with a tick every 10
		// ms.
		sessionTimer = new CountDownTimer(PERSO_SESSION_TIMEOUT, 10) {
			public void onTick(long millisUntilFinished) {
				// progress is the elapsed time in ms. With 299990 ms left, progress is 300000 -
				// 299990 = 10, on the same scale as the bar max set in initProgressBar.
				int progress = (int) (PERSO_SESSION_TIMEOUT - millisUntilFinished);
				if (progress < PERSO_SESSION_TIMEOUT) {
					progressBar.setProgress(progress);
				}
			}

			// Nothing happens when the time runs out; only processEndResult ends the session here.
			public void onFinish() {

			}
		};
	}

	protected void initProgressBar() {
		// The max is the timeout in ms, so a full bar means the whole session time has passed;
		// 300000 fits in an int.
		progressBar.setMax((int) PERSO_SESSION_TIMEOUT);
		progressBar.setProgress(0);
	}

	protected void retryBinding() throws SEHardwareAbsentException,
			SEException {
		// The counter starts at 3, so after a failed notification up to three new requests are
		// sent; the fourth empty notification in a row shows the retry-limit dialog.
		if (0 < mRetryBindingCounter) {
			mRetryBindingCounter--;
			seConnectionManager.requestService(this.getApplicationContext(),
					this);
		} else {
			Log.e("testing", "CANNOT bind the service");
			// Uses the overload that takes a resource id and a separate description, unlike the
			// string overload used elsewhere.
			showErrorDialogOnUI(R.string.dialog_error_general_se_error_mpp,
					"CANNOT bind the service.... Reached retry limit",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
	}

	/**
	 * Shared failure path for service errors: it shows the general SE error text, and its listener
	 * finishes the activity.
	 */
	private void showSEErrorAndFinish() {
		showErrorDialogOnUI(
				getString(R.string.dialog_error_general_se_error_mpp),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	public void processEndResult(int intResult) {
		Log.d("testing", "MPPPersoActivity processEndResult");
		// Cancelled first, whatever the result code, so no later tick overwrites the bar.
		if (sessionTimer != null) {
			Log.d("testing", "MPPPersoActivity sessionTimer cancel");
			sessionTimer.cancel();
		}
		switch (intResult) {
		// Code 0 only logs: no dialog and no result are set, and the activity stays open.
		case 0:
			Log.v("testing", "Perso result: session ended (0)");
			break;
		case 1:
			Log.e("testing", "Perso result: Connection error (1)");
			showErrorDialogOnUI(String.format(
					this.getString(R.string.activity_mpp_perso_error_msg_1),
					intResult), new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		// Success sets RESULT_OK and finishes before the bar is filled to its max.
		case 10:
			Log.v("testing", "Perso result: Session end and script executed successfully");
			returnSuccessResultToSourceActivity();
			Log.d("testing", "MPPPersoActivity progressBar setProgress getMax");
			progressBar.setProgress(progressBar.getMax());
			break;
		case 11:
			Log.e("testing", "Perso result: Fail with error code 11");
			showErrorDialogOnUI(String.format(
					this.getString(R.string.activity_mpp_perso_error_msg_11),
					intResult), new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case 1015:
			Log.e("testing", "Perso result: Fail with error code 1015");
			showErrorDialogOnUI(String.format(
					this.getString(R.string.activity_mpp_perso_error_msg_1015),
					intResult), new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case 50:
			Log.e("testing", "Perso result: Fail with error code 50");
			showErrorDialogOnUI(String.format(
					this.getString(R.string.activity_mpp_perso_error_msg_50),
					intResult), new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case 53:
			Log.e("testing", "Perso result: Fail with error code 53");
			showErrorDialogOnUI(String.format(
					this.getString(R.string.activity_mpp_perso_error_msg_53),
					intResult), new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		// Any unlisted code is shown with the generic perso message, with the code itself inserted
		// in the text.
		default:
			Log.e("testing", "Perso result: Fail with error code " + intResult);
			showErrorDialogOnUI(String.format(
					this.getString(R.string.activity_mpp_perso_error_msg),
					intResult), new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		}
	}

	/**
	 * Only logs and forwards; all result handling sits in processEndResult.
	 */
	@Override
	public void notifyEnd(int resultCode) {
		Log.d("testing", "notifyEnd, resultCode: " + resultCode);
		processEndResult(resultCode);
	}

	@Override
	public void notifyProgress(int progress) {
		processProgress(progress);
	}

	@Override
	public void notifyUserInfo(UserInfo userInfo) {
		processUserInfo(userInfo);
	}

	/**
	 * Progress reports are only logged; the bar is driven by the session timer, not by these
	 * values.
	 */
	protected void processProgress(int progress) {
		Log.v("testing", "Perso progress: " + progress);
	}

	protected void processUserInfo(UserInfo userInfo) {
		Log.v("testing", "Perso UserInfo: " + userInfo);
	}

	/**
	 * Posts the dialog through runOnUiThread, so it can be called from any thread.
	 */
	protected void showErrorDialogOnUI(final String msg,
			final OnClickListener buttonOkHandle) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showErrorDialog(msg, buttonOkHandle);
			}
		});
	}

	protected void showErrorDialogOnUI(final int msgId, final String errorDesc,
			final OnClickListener buttonOkHandle) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showErrorDialog(msgId, errorDesc, buttonOkHandle);
			}
		});
	}

	protected void returnSuccessResultToSourceActivity() {
		// Returns the intent that started this activity as the result data, together with
		// RESULT_OK.
		this.setResult(RESULT_OK, getIntent());
		this.finish();
	}

	public void acquireWakeLock() {
		// Created lazily once; later calls reuse the same lock.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running; the screen stays on through the window
			// flag set in onCreate.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"wakelock");
		}

		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

	public void releaseWakeLock() {
		// No lock exists before the first acquireWakeLock, so nothing is released in that case.
		if (wakeLock != null) {
			wakeLock.release();
		}
	}
}
