/*
 * Screen that shows manager.isMPPDefault's answer as a switch and sends any change to
 * SettingsPinEnableModificationActivity. onCreate inflates the layout, injects dependencies and
 * calls connectToSE; the rest of setup continues in serviceConnected. serviceConnected looks up
 * the engine, wires the buttons and starts CheckMPPDefaultCardTask, whose result sets isDefault,
 * the switch and isPreferencesLoaded. OK compares the switch with isDefault and, on a difference,
 * starts the modification screen with request code 4002. When that screen succeeds, the status is
 * read again and returned to the caller.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import butterknife.InjectView;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.EngineFactory;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsPinEnableActivityManager;
import com.dortenor.tapandgo.module.SettingsPinEnableActivityModule;
import com.dortenor.tapandgo.mpp.CustomMPPEngine;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;

import dagger.ObjectGraph;

import java.io.IOException;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * To retrieve current enablePin setting and implement the "enablePin"
 * / "disablePin"
 */
public class SettingsPinEnableActivity extends AbstractMPPActivity {

	/**
	 * Matched in onActivityResult to recognise the modification screen's result.
	 */
	private final int SETTING_PIN_ENABLE_GO_TO_MODIFY_REQ_CODE = 4002;

	@InjectView(R.id.ui_btn_positive)
	CustomButton okButton;
	@InjectView(R.id.ui_btn_negative)
	CustomButton cancelButton;

	@InjectView(R.id.switch_always_on)
	Switch pinEnableSwitch;

	@Inject
	SettingsPinEnableActivityManager manager;

	@Inject
	MPPControllerImpl mppController;

	private CustomMPPEngine mppEngine;

	/**
	 * Status as first loaded; compared with the switch on OK and with the re-read status after
	 * modification.
	 */
	private boolean isDefault;

	/**
	 * Set only when the initial load returns non-null; onActivityResult checks it before comparing
	 * anything.
	 */
	private boolean isPreferencesLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_settings_enable_pin_dialog);
		super.onCreate(savedInstanceState);

		// The progress dialog stays up until serviceConnected dismisses it.
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		setActionBarTitle(getString(R.string.activity_setting_tag_and_go_settings_title));

		ObjectGraph og = ObjectGraph.create(new SettingsPinEnableActivityModule(this));
		og.inject(this);

		connectToSE();
	}

	private void initButtonView() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isPreferenceChanged()) {

					final Intent intent = new Intent(SettingsPinEnableActivity.this, SettingsPinEnableModificationActivity.class);

					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// The extra carries the inverse of the switch: a checked switch asks for
					// IS_PIN_ENABLE false, an unchecked one for true.
					intent.putExtra(SettingsPinEnableModificationActivity.IS_PIN_ENABLE, !pinEnableSwitch.isChecked());
					startActivityForResult(intent, SETTING_PIN_ENABLE_GO_TO_MODIFY_REQ_CODE);
				} else {
					onBackPressed();
				}
			}
		});
	}

	private boolean isPreferenceChanged() {
		// True when the switch differs from the loaded status; e.g. isDefault true with the switch
		// unchecked gives true. Before the load finishes, isDefault is false.
		return isDefault != pinEnableSwitch.isChecked();
	}

	@Override
	public void serviceConnected(SEService service) {
		super.serviceConnected(service);

		mppController.setMPPApplication(getMPPApplication());

		try {
			// The engine is looked up by the AID from PropertiesManager and cast to
			// CustomMPPEngine; any listed exception shows an error dialog whose button backs out.
			mppEngine = (CustomMPPEngine) EngineFactory.getInstance().getEngine(PropertiesManager.getInstance().getAID());
			mppController.setMPPEngine(mppEngine);

			// The buttons are wired only after a successful lookup, so on failure OK and cancel
			// get no listeners.
			initButtonView();
			isMPPDefault();

		} catch (CardException | CardletNotFoundException | IOException | CardletSecurityException e) {
			e.printStackTrace();
			showErrorDialog(R.string.dialog_error_general_app_error, "Engine lookup failed", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SettingsPinEnableActivity.this.onBackPressed();
				}
			});
		}
		dismissProgressDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == SETTING_PIN_ENABLE_GO_TO_MODIFY_REQ_CODE) {
			if (resultCode == RESULT_OK) {

				// The new status is compared only if the first load succeeded; otherwise the
				// result is ignored.
				if (mppController != null && isPreferencesLoaded) {

					// Reads the status again, on the calling thread rather than in a task.
					final boolean newPinStatus = manager.isMPPDefault(mppController);

					// Only an actual change shows the success dialog; an unchanged status leaves
					// the screen open with no message.
					if (newPinStatus != isDefault) {

						showErrorDialog(R.string.activity_setting_enable_pin_dialog_result_success_msg, new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent();
								// The caller receives isMPPDefault's new result under the
								// IS_PIN_ENABLE key.
								intent.putExtra(SettingsPinEnableModificationActivity.IS_PIN_ENABLE, newPinStatus);

								setResult(RESULT_OK, intent);
								SettingsPinEnableActivity.this.finish();
							}
						});
					}
				}
			}
		}
	}

	/**
	 * check the default card and update the ui
	 */
	private void isMPPDefault() {

		// onPreExecute runs on the calling thread before the background check starts, so the
		// loading dialog appears at once.
		new CheckMPPDefaultCardTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(Boolean res) {
				super.onPostExecute(res);

				Log.v("testing", "CheckMPPDefaultCardTask res= " + res);

				// null means the check failed; true or false sets isDefault and the switch
				// together, so isPreferenceChanged starts out false.
				if (res != null) {
					if (res) {
						isDefault = true;
						pinEnableSwitch.setChecked(true);
					} else {
						isDefault = false;
						pinEnableSwitch.setChecked(false);
					}
					isPreferencesLoaded = true;
				} else {

					// error
					Log.e("testing", "CheckMPPDefaultCardTask return null");

					showErrorDialog(R.string.dialog_error_general_app_error, "CheckMPPDefaultCardTask return null", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SettingsPinEnableActivity.this.onBackPressed();
						}
					});
				}
				dismissProgressDialog();
			}

		}.execute();
	}

	/**
	 * Runs manager.isMPPDefault off the UI thread; the anonymous subclass in isMPPDefault adds the
	 * UI callbacks.
	 */
	private class CheckMPPDefaultCardTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return manager.isMPPDefault(mppController);
		}
	}
}
