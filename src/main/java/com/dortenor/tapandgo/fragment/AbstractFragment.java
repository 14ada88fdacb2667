/*
 * Base fragment for the app's screens. It locks the host activity to portrait, reads the stored
 * card mode into cardMode, and wires the back-press listener and view injection once the view
 * exists. It also provides helpers for progress, info, error and yes/no dialogs and for the action
 * bar title. The progress dialog is one shared, reference-counted instance: every
 * showProgressDialog raises a counter and every dismissProgressDialog lowers it, and the dialog
 * closes only when the count drops below one, so the calls must be paired. The host must implement
 * OnFragmentInteractionListener, be a MainFragmentActivity by onViewCreated and be an
 * AbstractActivity for getNfcAdapter.
 */
package com.dortenor.tapandgo.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.MainFragmentActivity;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.ui.custom.CustomDialog.CustomDialogInterface;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

public abstract class AbstractFragment extends Fragment implements
		CustomDialog.CustomDialogInterface {
	private OnFragmentInteractionListener mListener;
	/**
	 * Set to the host activity in onCreate; it is null before that, which showProgressDialog
	 * checks for.
	 */
	public Context thisContext;

	/**
	 * The most recently shown yes/no dialog; each showYesNoDialog replaces it, so only the latest
	 * one is dismissed by its buttons or by onDetach.
	 */
	CustomDialog yesNoDialog;

	private ProgressDialog progressDialog = null;

	FragmentActivity activity;

	/**
	 * Number of showProgressDialog calls not yet matched by dismissProgressDialog.
	 */
	private int numberOfProgressDialog;

	protected CardMode cardMode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisContext = getActivity();
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		numberOfProgressDialog = 0;
		//get cardMode
		String cardModeStr = PreferenceUtilities.getValueFromPref(thisContext, "CURRENT_CARD_MODE_KEY");
		
		// Matching ignores case; any value other than the two names falls back to
		// VIRTUAL_PLASTIC_CARD.
		if(cardModeStr.equalsIgnoreCase("VIRTUAL_CARD")){
			cardMode = CardMode.VIRTUAL_CARD;
		}else if(cardModeStr.equalsIgnoreCase("PLASTIC_CARD")){
			cardMode = CardMode.PLASTIC_CARD;
		}else{
			cardMode = CardMode.VIRTUAL_PLASTIC_CARD;
		}
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The same activity is then cast to MainFragmentActivity, so hosting this fragment
		// elsewhere throws ClassCastException here.
		activity = (FragmentActivity) getActivity();

		// Initialize back press listener interface to provide unified handling
		// of the back button behavior
		((MainFragmentActivity) activity)
				.setOnBackPressedListener(new AbstractActivity.BaseBackPressedListener(activity));

		// Binds the subclass's @InjectView fields to this view, so subclasses may use those fields
		// only after calling super.onViewCreated.
		ButterKnife.inject(this, view);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails fast at attach time, and the error message names the activity that
			// lacks the interface.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
		// Closes a yes/no dialog that is still visible so it does not stay on screen after this
		// fragment leaves its activity.
		if (yesNoDialog != null && yesNoDialog.isVisible()) {
			yesNoDialog.dismiss();
		}
	}

	protected void showProgressDialog(String title, String message) {
		if (thisContext == null) {
			return;
		}

		// The dialog is created lazily once and then reused for every later call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(thisContext,
					R.style.progress_bar_style);
		}

		progressDialog.setCancelable(false);

		// If the dialog is already showing, this call only raises the counter; the custom view is
		// applied right after the dialog is first shown.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.setContentView(getProgressView());
		}		
		// Example: two show calls give a count of 2; one dismiss leaves 1 and the dialog stays up;
		// the second dismiss gives 0 and closes it.
		numberOfProgressDialog++;
		Log.d("testing", "no of dialog opening: " + numberOfProgressDialog);
	}

	protected void dismissProgressDialog() {
		// The decrement happens whether or not anything is showing, and the dialog closes only
		// once the count falls below 1.
		numberOfProgressDialog--;
		if (numberOfProgressDialog < 1) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		Log.d("testing", "no of dialog closing: " + numberOfProgressDialog);
	}

	/**
	 * Inflates the progress layout through a CustomDialog-themed context so the dialog content
	 * picks up that style.
	 */
	protected View getProgressView() {
		Context contextThemeWrapper = new ContextThemeWrapper(thisContext,
				R.style.CustomDialog);
		return View.inflate(contextThemeWrapper,
				R.layout.custom_progress_dialog_view, null);
	}

	protected void showInfoDialog(int titleId, int msgId, OnClickListener clickListener) {
		CustomDialog customDialog = CustomDialog
				.newInstance(getString(titleId), getString(msgId), clickListener);
		customDialog.show(getFragmentManager(), "info_dialog");
	}

	protected void showErrorDialog(String msg, String posButtonString,
			OnClickListener clickListener) {
		showErrorDialog(msg, clickListener);
	}
	
    /**
     * Resolves the message resource, then follows the same path as the String overloads.
     */
    protected void showErrorDialog(int msgId, String posButtonString, OnClickListener clickListener) {
        showErrorDialog(getString(msgId), posButtonString, clickListener);
    }
    
    protected void showErrorDialog(String msg, OnClickListener clickListener) {
        CustomDialog customDialog = CustomDialog.newInstance( msg, clickListener);
        customDialog.show(getFragmentManager(), "error_dialog");
    }

	/**
	 * This fragment itself serves as the dialog interface, and the tag includes the button text
	 * id, so dialogs with different ids get different tags.
	 */
	protected void showErrorDialog(int msgId, int negativeButtonText) {
		CustomDialog customDialog = CustomDialog.newInstance(this, msgId,
				negativeButtonText);
		customDialog.show(getFragmentManager(), "dialog" + negativeButtonText);
	}
	
	protected void showErrorDialog(int msgId, OnClickListener clickListener) {
        showErrorDialog(getString(msgId), clickListener);
    }

	protected void setActionBarTitle(String title) {

		ActionBar actionBar = getActivity().getActionBar();

		if (actionBar != null) {
			// When the custom display option is set, the custom view is treated as a
			// CustomActionBar and the title goes to its middle title; otherwise the standard title
			// is used.
			if ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
				CustomActionBar custom = (CustomActionBar) actionBar.getCustomView();
				custom.setMiddleTitle(title);
			} else {
				actionBar.setTitle(title);
			}
		}
	}

	protected void showYesNoDialog(String title, String msg,
			final OnClickListener positiveOnClickListener,
			final OnClickListener negOnClickListener) {
		// Null button strings keep the default texts from the yes_no_dialog layout.
		showYesNoDialog(title, msg, null, positiveOnClickListener, null,
				negOnClickListener);
	}

	protected void showYesNoDialog(final String title, final String msg,
			final String posButtonString,
			final OnClickListener positiveOnClickListener,
			final String negButtonString,
			final OnClickListener negOnClickListener) {

		int dialogId = CustomDialog.TYPE_CUSTOM_LAYOUT;

		// CustomDialog asks this callback for its view; it builds one only for TYPE_CUSTOM_LAYOUT
		// and returns null for any other id.
		CustomDialogInterface customDialogInterface = new CustomDialogInterface() {
			@Override
			public View setDialogViewContent(int dialogId) {

				if (dialogId == CustomDialog.TYPE_CUSTOM_LAYOUT) {
					Context contextThemeWrapper = new ContextThemeWrapper(
							thisContext, R.style.CustomDialog);
					View view = View.inflate(contextThemeWrapper,
							R.layout.yes_no_dialog, null);

					CustomButton positiveButton = (CustomButton) view
							.findViewById(R.id.ui_btn_positive);
					CustomButton negativeButton = (CustomButton) view
							.findViewById(R.id.ui_btn_negative);
					TextView contentText = (TextView) view
							.findViewById(R.id.alertdialog_tv_content);
					TextView titleText = (TextView) view
							.findViewById(R.id.alertdialog_tv_title);
					View seperatorView = view
							.findViewById(R.id.alertdialog_view_seperator);

					positiveButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The caller's listener runs first and may be null; the dialog is
							// dismissed afterwards in either case.
							if (positiveOnClickListener != null) {
								positiveOnClickListener.onClick(v);
							}

							if (yesNoDialog != null && yesNoDialog.isVisible()) {
								yesNoDialog.dismiss();
							}
						}
					});

					if (posButtonString != null) {
						positiveButton.setText(posButtonString);
					}

					negativeButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (negOnClickListener != null) {
								negOnClickListener.onClick(v);
							}

							if (yesNoDialog != null && yesNoDialog.isVisible()) {
								yesNoDialog.dismiss();
							}
						}
					});

					if (negButtonString != null) {
						negativeButton.setText(negButtonString);
					}

					contentText.setText(msg);

					// A null title hides both the title and the separator, leaving only the
					// message and the buttons.
					if (title != null) {
						seperatorView.setVisibility(View.VISIBLE);
						titleText.setVisibility(View.VISIBLE);
						titleText.setText(title);
					} else {
						seperatorView.setVisibility(View.GONE);
						titleText.setVisibility(View.GONE);
					}

					return view;
				}

				return null;
			}

		};

		// Stored in the field before show so that the button listeners and onDetach can find and
		// dismiss it; the tag is the dialog type as text.
		yesNoDialog = CustomDialog.newInstance(customDialogInterface,
				R.layout.yes_no_dialog, dialogId);
		yesNoDialog.show(getFragmentManager(), Integer.toString(dialogId));
	}
	
	protected NfcAdapter getNfcAdapter() {
        // Requires the host to be an AbstractActivity.
        return ((AbstractActivity)getActivity()).getNfcAdapter();
	}

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getActivity().getActionBar();

        if (actionBar != null) {
            // On every resume, a custom action bar has its right image hidden, so a screen that
            // wants it shown must show it again after this runs.
            if ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
                CustomActionBar custom = (CustomActionBar) actionBar.getCustomView();
                custom.hideRightImage();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the container instead of inflating a layout; subclasses with content override
        // this method, as CashInFragment does.
        return container;
    }
}
