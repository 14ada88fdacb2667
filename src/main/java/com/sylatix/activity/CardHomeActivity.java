/*
 * Main card screen: below the big card header it shows pay, lock and default buttons, an options
 * menu and NFC prompts, and hands each action to the engine. Most actions start a new thread, post
 * the progress bar to the UI thread, then call the engine; onResume later hides the bar and
 * rebuilds the controls from the card state, where 0 is normal, 1 blocked and 2 expired. Hiding
 * account details, renaming and, without CHV support, default changes update this screen directly.
 */
package com.sylatix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.core.impl.MMPPV1EngineImpl;
import com.sylatix.engine.views.CardDisplayable;
import com.sylatix.impl.service.InitializationServiceFactory;
import com.sylatix.widgets.R;

/**
 * The Class CardHomeActivity.
 */
public class CardHomeActivity extends BigHeaderedMmppuiActivity implements CardDisplayable {

	/** The payment button. */

	private Button payButton;
	/**
	 * Always hidden by init, so the pay button is the only payment control offered.
	 */
	private Button mpassButton;

	/** The button_set_default. */
	private Button button_set_default;

	/** The button_show_full_account. */
	private Button button_show_full_account;

	/**
	 * Shown before each background engine call and hidden again in onResume.
	 */
	private View progressBar;

	private View separator1;

	private TextView text_press;

	/**
	 * Target of updateDialog; it must be assigned before updateDialog runs, because the posted
	 * code calls its setters directly.
	 */
	ProgressDialog dialog;

	public CardHomeActivity() {}

	/**
	 * Initializes the CardHomeActivity.
	 */

	@Override
	protected void doOnCreateBig(final Bundle savedInstanceState) {

		button_show_full_account = (Button) findViewById(R.id.lock);
		button_set_default = (Button) findViewById(R.id.default_button);

		progressBar = findViewById(R.id.progressBar1);

		separator1 = findViewById(R.id.separator1);

		text_press = (TextView) findViewById(R.id.text_pay);

		payButton = (Button) findViewById(R.id.button_pay);
		mpassButton = (Button) findViewById(R.id.button_pow3);

		final MMPPV1Engine engine = getEngine();

		// Acts as a toggle: when details are unlocked it hides them and redraws at once; otherwise
		// it asks the engine, on a background thread, to show them.
		button_show_full_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (engine.isCardInfoUnlocked()) {
					engine.hideAccountDetails();
					onNeedRefresh();
				} else {
					showFullAccountDetails();
				}
			}

		});
		button_set_default.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Toggles the default flag; both branches hand the engine call to a background
				// thread.
				if (engine.isCardDefault(false, false)) {
					unmakeDefault();
				} else {
					makeDefault();
				}
			}

		});

		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// initiatePayment runs on a new thread so the UI thread stays free, and the
				// progress bar change is posted back to the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.VISIBLE);
							}
						});

						engine.initiatePayment();
					}
				}).start();

			}
		});

		// Must run after the buttons are looked up, because it changes the pay and mpass buttons.
		init();

		final NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
		final NfcAdapter adapter = manager.getDefaultAdapter();
		// No prompt appears without an adapter. A disabled adapter triggers the enable prompt only
		// if the service needs NFC; an enabled adapter triggers the turn-off prompt only if it
		// does not.
		if (adapter != null && !adapter.isEnabled()) {
			if (InitializationServiceFactory.getService().requiresNFC()) {
				askForNFC();
			}
		} else if (adapter != null && !InitializationServiceFactory.getService().requiresNFC()) {
			askToTurnOffNFC();
		}

	}

	private void init() {
		mpassButton.setVisibility(View.GONE);
		payButton.setBackgroundResource(R.drawable.btn_pay_selector);
	}

	private void askForNFC() {
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Yes opens the system wireless settings so the user can change NFC; No
						// only dismisses the dialog.
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
					default:
						break;
				}

			}
		};
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.text_nfc_check).setPositiveButton(R.string.text_dialog_yes, listener)
				.setNegativeButton(R.string.text_dialog_no, listener).show();
	}

	private void askToTurnOffNFC() {
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
					default:
						break;
				}

			}
		};
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.text_nfc_check_off).setPositiveButton(R.string.text_dialog_yes, listener)
				.setNegativeButton(R.string.text_dialog_no, listener).show();
	}

	/**
	 * Refreshes the components according to the card state.
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Clears a progress bar left visible by an action that moved to another screen.
		progressBar.setVisibility(View.INVISIBLE);

		final MMPPV1Engine engine = getEngine();
		final int state = engine.getState(true);
		switch (state) {
			case 1: // blocked
				// Blocked and expired cards are both deactivated, differing only in the flag
				// passed. Blocked cards also get the locked-down layout.
				engine.deactivateCard(true);
				initBlockedComponents();
				break;
			case 2: // expired
				engine.deactivateCard(false);
				initComponents();
				break;
			default:
				initComponents();
				break;
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Initiate the components according to the cards setting
	 */
	private void initComponents() {

		final MMPPV1Engine engine = getEngine();
		refreshCardState();
		text_name.setText(engine.getName());

		// The alt drawable marks the default card.
		if (engine.isCardDefault(true, true)) {
			button_set_default.setBackgroundResource(R.drawable.ic_default_alt);
		} else {
			button_set_default.setBackgroundResource(R.drawable.ic_default);

		}
		// Without CHV support there is nothing to unlock, so the lock button and its separator are
		// hidden.
		if (!engine.getApplication().getState().isCHVSupported()) {
			button_show_full_account.setVisibility(View.INVISIBLE);
			separator1.setVisibility(View.INVISIBLE);

		} else {
			final boolean isUnlocked = engine.isCardInfoUnlocked();
			button_show_full_account.setVisibility(View.VISIBLE);
			if (isUnlocked) {
				button_show_full_account.setBackgroundResource(R.drawable.ic_lock_alt);

			} else {
				button_show_full_account.setBackgroundResource(R.drawable.ic_lock);

			}
			separator1.setVisibility(View.VISIBLE);
			// Restores the clicks that initBlockedComponents turned off.
			button_set_default.setClickable(true);

		}

		// Runs after the CHV branch and keeps the separator in step with the lock button.
		separator1.setVisibility(button_show_full_account.getVisibility());

		// Expired hides the pay controls, and normal shows pay with the tap-to-pay hint. Blocked
		// and any other value change nothing here.
		switch (engine.getState(false)) {
			case 1: // blocked

				break;

			case 2: // expired
				payButton.setVisibility(View.GONE);
				text_press.setVisibility(View.GONE);

				break;
			case 0: // normal
				payButton.setVisibility(View.VISIBLE);
				text_press.setTextColor(getResources().getColor(R.color.color_text_grey));
				text_press.setText(getResources().getString(R.string.tap_to_pay));
		}

	}

	/**
	 * Locked-down layout for a blocked card: no default, lock or pay action, and the hint line
	 * becomes a red blocked message.
	 */
	private void initBlockedComponents() {

		button_set_default.setBackgroundResource(R.drawable.ic_wrong);
		button_set_default.setClickable(false);
		button_show_full_account.setVisibility(View.INVISIBLE);
		separator1.setVisibility(View.INVISIBLE);
		payButton.setVisibility(View.GONE);
		text_press.setVisibility(View.VISIBLE);
		text_press.setTextColor(getResources().getColor(R.color.color_text_error_red));
		text_press.setText(getResources().getString(R.string.text_error_card_blocked));

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {

		final MMPPV1Engine engine = getEngine();
		// The menu is rebuilt from scratch on every call, so items removed for one state do not
		// stay removed after the state changes.
		menu.clear();

		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.homemenu, menu);

		if (!engine.getApplication().getState().isCHVSupported()) {
			menu.removeItem(R.id.menu_item_show_full_account_details);
			menu.removeItem(R.id.menu_item_account_settings);
		}

		// Removals per state come on top of the CHV removals: blocked keeps unblock, expired keeps
		// details and history, and normal drops only unblock.
		switch (engine.getState(false)) {
			case 1: // blocked
				menu.removeItem(R.id.menu_item_account_settings);
				menu.removeItem(R.id.menu_item_show_full_account_details);
				menu.removeItem(R.id.menu_item_show_transaction_history);
				menu.removeItem(R.id.menu_item_rename_card);
				break;
			case 2: // expired
				menu.removeItem(R.id.menu_item_account_settings);
				menu.removeItem(R.id.menu_item_rename_card);
				menu.removeItem(R.id.menu_item_unblock_card);
				break;
			// Falls through to default, which only breaks.
			case 0: // normal
				menu.removeItem(R.id.menu_item_unblock_card);
			default:
				break;
		}

		// The item may already be gone, for example in the blocked state, so its title is set only
		// if it still exists: Hide when details are unlocked, Show otherwise.
		if (engine.getApplication().getState().isCHVSupported()
				&& menu.findItem(R.id.menu_item_show_full_account_details) != null) {
			final MenuItem item = menu.findItem(R.id.menu_item_show_full_account_details);
			if (engine.isCardInfoUnlocked()) {
				item.setTitle(R.string.text_menu_hide_full_account);
			} else {
				item.setTitle(R.string.text_menu_show_full_account);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();

		// Each handled branch returns true to consume the selection; unknown ids go to the
		// superclass.
		if (id == R.id.menu_item_account_settings) {
			showSettings();
			return true;
		} else if (id == R.id.menu_item_show_full_account_details) {
			final MMPPV1Engine engine = getEngine();
			if (engine.isCardInfoUnlocked()) {
				engine.hideAccountDetails();
				onNeedRefresh();
			} else {
				showFullAccountDetails();
			}
			return true;

		} else if (id == R.id.menu_item_show_transaction_history) {
			progressBar.setVisibility(View.VISIBLE);
			// The transaction log is fetched on a new thread, after the bar has been made visible
			// on the UI thread just above.
			new Thread(new Runnable() {

				@Override
				public void run() {

					progressBar.setVisibility(View.VISIBLE);

					getEngine().displayTransactionLog();

				}
			}).start();

			return true;

		} else if (id == R.id.menu_item_rename_card) {
			displayRenameCard();
			return true;
		} else if (id == R.id.menu_item_unblock_card) {
			showUnblockCard();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * This method will inititate the card renaming by showing a dialog in the
	 * application.
	 */
	private void displayRenameCard() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.dialog_rename_title);
		alert.setMessage(R.string.dialog_rename_message);

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		// The filter stops typing past the limit, and the OK handler checks the length again and
		// rejects an empty name. With a limit of 20, a 25-character paste is cut to 20 characters
		// and accepted.
		final int MAX_NAME_LENGTH = PropertiesManager.getInstance().getMAX_NAME_LENGTH();
		input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(MAX_NAME_LENGTH) });
		// Here and in the OK handler the engine must be an MMPPV1EngineImpl, or the cast throws
		// ClassCastException.
		input.setText(((MMPPV1EngineImpl) getEngine()).getName());
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				// we don't want an empty name...
				if (!TextUtils.isEmpty(value) && (value.length() <= PropertiesManager.getInstance().getMAX_NAME_LENGTH())) {
					MMPPV1Engine engine = getEngine();
					engine.renameCard(value);
					// Reads the name back from the engine, so the header shows the name the engine
					// kept.
					text_name.setText(((MMPPV1EngineImpl) engine).getName());
				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}

	/**
	 * showSettings, showUnblockCard and showFullAccountDetails share one pattern: a new thread,
	 * the progress bar posted to the UI thread, then the engine display call.
	 */
	private void showSettings() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.VISIBLE);
					}
				});

				getEngine().displaySettings();
			}
		}).start();
	}

	private void showUnblockCard() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.VISIBLE);
					}
				});

				getEngine().displayUnblockPinScreen();
			}
		}).start();
	}

	private void unmakeDefault() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.VISIBLE);
					}
				});

				final MMPPV1Engine engine = getEngine();
				engine.unMakeDefaultCard();
				// Without CHV support the screen refreshes itself here; otherwise the bar stays
				// visible until onResume hides it.
				if (!engine.getApplication().getState().isCHVSupported()) {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.INVISIBLE);
							initComponents();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Same flow as unmakeDefault, but it sets the default flag instead of clearing it.
	 */
	private void makeDefault() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.VISIBLE);
					}
				});

				final MMPPV1Engine engine = getEngine();
				engine.makeDefaultCard();
				if (!engine.getApplication().getState().isCHVSupported()) {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.INVISIBLE);
							initComponents();
						}
					});
				}
			}
		}).start();

	}




	/**
	 * Show full account details.
	 */
	private void showFullAccountDetails() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.VISIBLE);
					}
				});

				getEngine().displayFullAccountDetails();
			}
		}).start();

	}



	/**
	 * Update dialog.
	 * 
	 * @param title the title
	 * @param message the message
	 */
	public void updateDialog(final String title, final String message) {

		// A null title or message leaves that part of the dialog unchanged. The catch covers only
		// the posting of the update; the posted code runs later on the UI thread, outside the
		// catch.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (title != null) {
								dialog.setTitle(title);
							}
							if (message != null) {
								dialog.setMessage(message);
							}
						}
					});

				} catch (final Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}



	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * @see com.sylatix.activity.BigHeaderedMmppuiActivity#initLayout()
	 */
	@Override
	protected void initLayout() {
		// Called by the base doOnCreate before doOnCreateBig looks up the buttons.
		setContentView(R.layout.activity_card_home);
	}

	/*
	 * (non-Javadoc)
	 * @see com.sylatix.activity.BigHeaderedMmppuiActivity#onNeedRefresh()
	 */
	@Override
	public void onNeedRefresh() {
		// After the base class redraws the card, resets the lock button to its locked icon; this
		// runs after details are hidden from the button or the menu.
		super.onNeedRefresh();

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				button_show_full_account.setBackgroundResource(R.drawable.ic_lock);

			}
		});

	}

	/*
	 * (non-Javadoc)
	 * @see com.sylatix.activity.BigHeaderedMmppuiActivity#onCardUnlocked()
	 */
	@Override
	public void onCardUnlocked() {
		// Redraws the card, then switches the lock button to its unlocked icon.
		super.onCardUnlocked();

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				button_show_full_account.setBackgroundResource(R.drawable.ic_lock_alt);

			}
		});

	}
}
