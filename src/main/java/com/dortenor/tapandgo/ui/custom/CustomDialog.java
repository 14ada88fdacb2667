/*
 * Dialog fragment whose content depends on a type code chosen by one of four newInstance
 * factories. The message factories store title and message in the arguments Bundle; the other two
 * hold a caller-built view or a callback that supplies the content. onCreate sets a no-title
 * style, onCreateView picks the content by type, and onStart sizes the window to its content and
 * makes it non-cancelable. For example, newInstance("Title", "Msg", l) yields type 3: the title
 * view is shown with "Title", the content reads "Msg", and tapping the neutral button runs l and
 * then dismisses.
 */
package com.dortenor.tapandgo.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortenor.tapandgo.R;

/**
 * Message, info, transaction or caller-built dialog, configured through the fields that its
 * newInstance call writes.
 */
public class CustomDialog extends CustomDialogFragment {
	/**
	 * Each dialog keeps the values its own newInstance call gave it, so a later newInstance call
	 * does not change what an earlier dialog builds in onCreateView.
	 */
	protected View 		  						  		view;
	/**
	 * Only TYPE_ERROR_DIALOG and TYPE_INFO_DIALOG, and TYPE_TRANSACTION_DIALOG with a view set,
	 * are built here; every other value goes to customDialogInterface.
	 */
	public int										type;
	/**
	 * Inflated on every onCreateView, even in the branches that then return a different view.
	 */
	protected int 										layerRes = R.layout.custom_dialog;
	protected CustomDialogInterface 		 		customDialogInterface;
	/**
	 * Runs before dismiss when the neutral button is tapped; when null, the tap only dismisses.
	 */
	protected View.OnClickListener 	positiveOnClickListener; 
	
	// Pos types
	public static final int TYPE_ERROR_DIALOG					= 0;
	public static final int TYPE_ENABLE_PIN_DIALOG			= 1;
	public static final int TYPE_ALERTS_DIALOG				= 2;
	public static final int TYPE_INFO_DIALOG					= 3;
	public static final int TYPE_ALWAYS_READY_DIALOG			= 4;
	public static final int TYPE_TRANSACTION_DIALOG			= 5;
	public static final int TYPE_MINOR_UPDATE_DIALOG			= 6;
	public static final int TYPE_FORCE_UPDATE_DIALOG			= 7;
	public static final int TYPE_ENABLE_P2P_DIALOG			= 8;
	// Custom Layout Dialog
	public static final int TYPE_CUSTOM_LAYOUT				= 99;

	/**
	 * Error dialog with a message only; the title view is left as the layout defines it.
	 */
	public static CustomDialog newInstance(String contentMessage, View.OnClickListener onClickListener) {
		CustomDialog frag = new CustomDialog();
		frag.type = TYPE_ERROR_DIALOG;
		frag.layerRes = R.layout.custom_dialog;
		frag.positiveOnClickListener = onClickListener;
		Bundle args = new Bundle();
		args.putString("message", contentMessage);
		frag.setArguments(args);
		return frag;
	}
	
	public static CustomDialog newInstance(String title, String contentMessage, View.OnClickListener onClickListener) {
		CustomDialog frag = new CustomDialog();
		frag.type = TYPE_INFO_DIALOG;
		frag.layerRes = R.layout.custom_dialog;
		frag.positiveOnClickListener = onClickListener;
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", contentMessage);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Sets no arguments Bundle, so dialogType must not be TYPE_ERROR_DIALOG or TYPE_INFO_DIALOG,
	 * whose branch reads the message from getArguments().
	 */
	public static CustomDialog newInstance(CustomDialogInterface dialogInterface, int layerResId, int dialogType) {
		CustomDialog frag = new CustomDialog();
		frag.type = dialogType;
		frag.layerRes = layerResId;
		frag.customDialogInterface = dialogInterface;
		return frag;
	}
	
	/**
	 * The view is used only when dialogType is TYPE_TRANSACTION_DIALOG, and it must contain a
	 * CustomButton with id ui_btn_neutral for the click wiring.
	 */
	public static CustomDialog newInstance(View view, int dialogType, View.OnClickListener onClickListener) {
		CustomDialog frag = new CustomDialog();
		frag.type = dialogType;
		frag.view = view;
		frag.layerRes = R.layout.custom_dialog;
		frag.positiveOnClickListener = onClickListener;
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called in onCreate because a DialogFragment's style must be set before its dialog is
		// created.
		setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Wrapping the activity in the CustomDialog theme makes the inflated views take that
		// style's attributes.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.CustomDialog);
		
		// This local view shadows the field; the field is read explicitly as this.view below.
		View view = View.inflate(contextThemeWrapper, layerRes, null);

		if (type == TYPE_ERROR_DIALOG || type == TYPE_INFO_DIALOG) {
			if (type == TYPE_INFO_DIALOG) {
				String title = getArguments().getString("title");
				TextView dialogTitle = (TextView) view.findViewById(R.id.alertdialog_tv_title);
				dialogTitle.setVisibility(View.VISIBLE);
				dialogTitle.setText(title);
			}
			
			String msg = getArguments().getString("message");
			TextView dialogContent = (TextView) view.findViewById(R.id.alertdialog_tv_content);
			dialogContent.setText(msg);

			// always close dialog upon neutral button pressed.
			CustomButton btn_neutral = (CustomButton) view.findViewById(R.id.ui_btn_neutral);
			// Both handlers dismiss, so with or without a caller listener the neutral button
			// closes the dialog.
			if (positiveOnClickListener != null) {
				btn_neutral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positiveOnClickListener.onClick(v);
						dismiss();
					}
				});
			} else {
				btn_neutral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}
		} else if (type == TYPE_TRANSACTION_DIALOG && this.view != null) {
			// The layout inflated above is discarded and the caller's view is shown instead.
			view = this.view;
			// always close dialog upon neutral button pressed.
			CustomButton btn_neutral = (CustomButton) view.findViewById(R.id.ui_btn_neutral);
			if (positiveOnClickListener != null) {
				btn_neutral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positiveOnClickListener.onClick(v);
						dismiss();
					}
				});
			} else {
				btn_neutral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}
		} else {
			// customDialogInterface must be non-null here; it returns the whole content view for
			// the given type.
			view = customDialogInterface.setDialogViewContent(type);
		}
		
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();    //super.onStart() is where dialog.show() is actually called on the underlying dialog, so we have to do it after this point
		Dialog d = getDialog(); 
		if (d != null) {
			d.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); 
			// With cancel disabled, back presses and outside touches do not close the dialog,
			// leaving dismiss calls as the way out.
			setCancelable(false);
		}
	}
	
	/**
	 * Implemented by callers using the layout-and-type factory; it receives the type code and
	 * returns the full dialog view.
	 */
	public static interface CustomDialogInterface {
		public View setDialogViewContent(int type);
	}

}
