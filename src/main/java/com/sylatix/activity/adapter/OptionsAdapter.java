/*
 * Reads the options from the engine on each call instead of caching them, so every row shows the
 * object the engine holds. Each row's click flips one option through setOption, which also raises
 * the flag that needsSave reports.
 */
package com.sylatix.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.payment.CardHolderConfigurableOptions;
import com.sylatix.widgets.R;

/**
 * Lists the cardholder options of the card as switches: PIN pre-entry, PIN always required and
 * acknowledgement always required. A tap changes the engine's options in place; the card is only
 * written when the screen saves them.
 */
public class OptionsAdapter extends BaseAdapter {

	/**
	 * Row positions double as option ids and as indexes into OPTION_TEXTS, so the constants must
	 * stay 0, 1, 2 in the order of the texts.
	 */
	private static final int OPTION_PIN_PREENTRY = 0;
	private static final int OPTION_PIN_ALWAYS = 1;
	private static final int OPTION_ACK_ALWAYS = 2;
	private static final int[] OPTION_TEXTS = { R.string.options_text_help_prepin,
			R.string.options_text_help_pin_always, R.string.options_text_help_ack_always };

	private final Context context;
	private final MMPPV1Engine engine;
	/**
	 * Set on the first toggle and never cleared, so toggling an option twice still reports a save.
	 */
	private boolean changed;

	public OptionsAdapter(Context context, MMPPV1Engine engine) {
		this.context = context;
		this.engine = engine;
	}

	/**
	 * True once an option was changed.
	 */
	public boolean needsSave() {
		return changed;
	}

	private CardHolderConfigurableOptions getOptions() {
		return engine == null ? null : engine.getCardHolderConfigurableOptions();
	}

	@Override
	public int getCount() {
		// With no engine or no options there are no rows; isOptionOn and setOption read the
		// options without a null check and rely on this.
		return getOptions() == null ? 0 : OPTION_TEXTS.length;
	}

	@Override
	public Object getItem(int position) {
		return Boolean.valueOf(isOptionOn(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private boolean isOptionOn(int option) {
		CardHolderConfigurableOptions options = getOptions();
		switch (option) {
			case OPTION_PIN_PREENTRY:
				return options.isPinPrentry();
			case OPTION_PIN_ALWAYS:
				return options.isPinAlwaysReqIfCurrencyProvided();
			default:
				// Any position other than 0 or 1 reads the acknowledgement option.
				return options.isAckAlwaysRequiredIfCurrencyProvided();
		}
	}

	private void setOption(int option, boolean on) {
		CardHolderConfigurableOptions options = getOptions();
		switch (option) {
			case OPTION_PIN_PREENTRY:
				options.setPinPrentry(on);
				break;
			case OPTION_PIN_ALWAYS:
				// One switch sets both the currency-provided and currency-not-provided flags,
				// while isOptionOn shows only the currency-provided one.
				options.setPinAlwaysReqIfCurrencyProvided(on);
				options.setPinAlwaysReqIfCurrencyNotProvided(on);
				break;
			default:
				options.setAckAlwaysRequiredIfCurrencyProvided(on);
				options.setAckAlwaysRequiredIfCurrencyNotProvided(on);
				break;
		}
		changed = true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent,
					false);
		}
		final CheckedTextView option = (CheckedTextView) row.findViewById(android.R.id.text1);
		option.setText(OPTION_TEXTS[position]);
		option.setChecked(isOptionOn(position));
		// Set on every bind, replacing the previous position's listener, so a recycled row toggles
		// its current option.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setOption(position, !isOptionOn(position));
				// Re-reads the stored value, so the check mark matches what the options object now
				// holds.
				option.setChecked(isOptionOn(position));
			}
		});
		return row;
	}
}
