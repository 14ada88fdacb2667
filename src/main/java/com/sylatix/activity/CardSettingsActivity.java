/*
 * Settings screen that lists the card holder options through an OptionsAdapter bound to the
 * engine. On back, unsaved changes bring up a save prompt. Yes passes the engine's configurable
 * options to updateCardHolderConfiguration with this activity as the SettingsView; No closes the
 * screen without saving. Results come back through onSuccess and onError.
 */
package com.sylatix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.sylatix.activity.adapter.OptionsAdapter;
import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.views.SettingsView;
import com.sylatix.widgets.R;

/**
 * The Class CardSettingsActivity.
 */
public class CardSettingsActivity extends SmallHeaderedMmppuiActivity implements SettingsView {

	/** The adapter. */
	OptionsAdapter adapter;

	/** The list_options. */
	ListView list_options;

	@Override
	public void doOnCreateSmall(final Bundle savedInstanceState) {

		final MMPPV1Engine engine = getEngine();
		list_options = (ListView) findViewById(R.id.list_options);
		adapter = new OptionsAdapter(this, engine);
		list_options.setAdapter(adapter);

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {

		// Without pending changes, back behaves as usual.
		if (adapter.needsSave()) {

			final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// Yes does not close the screen itself; it closes only when onSuccess
							// is called with closing set to true.
							getEngine().updateCardHolderConfiguration(getEngine().getCardHolderConfigurableOptions(),
									CardSettingsActivity.this);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							finish();
							break;
						default:
							break;
					}

				}
			};
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.text_save_settings).setPositiveButton(R.string.text_dialog_yes, listener)
					.setNegativeButton(R.string.text_dialog_no, listener).show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_cardsettings);

	}

	/*
	 * (non-Javadoc)
	 * @see com.sylatix.engine.views.SettingsView#onError()
	 */
	@Override
	public void onError() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.sylatix.engine.views.SettingsView#onSuccess(boolean)
	 */
	@Override
	public void onSuccess(final boolean closing) {
		// When closing is true, shows the settings-saved toast and finishes. When it is false,
		// shows the PIN-updated toast and the screen stays open.
		if (closing) {
			toastMessage(R.string.text_settings_saved, true);
			finish();
		} else {
			toastMessage(R.string.pin_updated, true);
		}

	}

}
