/*
 * Base activity that the app's screens extend, giving each one the same window setup, dialogs and
 * security checks. onCreate sets the secure-window flag when the constant asks for it, fetches the
 * shared timers and installs a custom action bar view. It also turns off Beam push, reads the card
 * mode and loads the PIN-at-launch preference into a static shared by every instance. While the
 * activity is resumed, a broadcast receiver routes notification taps to the inbox, history or
 * split-bill screen. On each resume, an expired reg key timer (with a paired plastic card) or a
 * return from background after the inactivity timeout starts a validation activity for result, and
 * onActivityResult clears that state. A counted progress dialog, dialog helpers, keyboard and
 * spannable-text helpers and app restart round out the class, while touch-up events keep renewing
 * the inactivity timer.
 */
package com.dortenor.tapandgo.activity;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.TapAndGoApplication;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentErrorDialog;
import com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentInfo;
import com.dortenor.tapandgo.activity.startpage.StartPageActivity;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.ptom.P2mPaymentResult;
import com.dortenor.tapandgo.service.Foreground;
import com.dortenor.tapandgo.service.RegKeyTimer;
import com.dortenor.tapandgo.service.Timer;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.ui.custom.CustomDialog.CustomDialogInterface;
import com.dortenor.tapandgo.utilities.Constants;
import com.dortenor.tapandgo.utilities.NotificationReceiver;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import java.util.StringTokenizer;

/**
 * Abstract so each screen supplies its own layout and behaviour on top of the lifecycle handling
 * defined here.
 */
public abstract class AbstractActivity extends FragmentActivity {

	/**
	 * Handling for notification
	 */
	public final static String ABSTRACT_ACTIVITY_NOTIFICATION_INTENT_ACTION = "com.hktpayment.tapngo.action.NOTIFICATION_TRIGGER_ACTIVITY";
	/**
	 * Extra key under which a broadcast carries a NotificationReceiver.NotificationIntentTarget;
	 * notificationReceiver reads it to choose the screen to open.
	 */
	public final static String ABSTRACT_ACTIVITY_NOTIFICATION_TARGET_INTENT_KEY = "ABSTRACT_ACTIVITY_NOTIFICATION_TARGET_INTENT_KEY";
	
	/**
	 * Request codes let onActivityResult tell a returning PIN validation from a returning reg key
	 * validation.
	 */
	public static final int REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION = 1999;
	public static final int REQUEST_CODE_BACKGROUND_TIMEOUT_REGKEY_VALIDATION = 1998;
	
	/**
	 * doBack returns an int, which BaseBackPressedListener fills with a string resource id naming
	 * the page that becomes current.
	 */
	public interface OnBackPressedListener {
		public int doBack();
	}

	public static class BaseBackPressedListener implements OnBackPressedListener {
		private final FragmentActivity activity;

		public BaseBackPressedListener(FragmentActivity activity) {
			this.activity = activity;
		}

		@Override
		public int doBack() {
			int results = R.string.activity_main_drawer_item_tap_and_go;
			int number = activity.getFragmentManager().getBackStackEntryCount();
			if (number == 1) {
				activity.finish();
			} else if (number > 1) {
				String backStackName = activity.getFragmentManager().getBackStackEntryAt(number - 2).getName();
				results = Integer.parseInt(backStackName);
				activity.getFragmentManager().popBackStack();
			}
			return results;
		}
	}

	/**
	 * Both timers are fetched from their shared getTimer() accessors in onCreate, so every
	 * activity reads and renews the same timing state.
	 */
	private Timer timer;
	private RegKeyTimer regKeyTimer;

	private ActionBar actionBar;
	private ProgressDialog progressDialog = null;
	protected Context thisContext = this;
	/**
	 * Counts show calls not yet matched by dismissProgressDialog; the single progressDialog stays
	 * up while this is above zero.
	 */
	private int numberOfProgressDialog;
	protected CardMode cardMode;

	private int backgroundDrawable = 0;

	private boolean isTimerOnclickSet = false;

	private boolean isShowing = false;

	private boolean isActivationFlow = false;

	/**
	 * Static and boxed: null means the preference has not been read in this process yet, so only
	 * the first onCreate loads it; setPinAtLaunch overwrites it for all instances.
	 */
	private static Boolean isPinAtLaunchEnabled;

	/**
	 * Static across activities; false from the moment a background-timeout PIN validation is
	 * launched until it returns RESULT_OK, and onBackPressed reads it.
	 */
	private static boolean isValidated = true;

	CustomDialog dialog;

	CustomDialog yesNoDialog;

	private CustomActionBar customActionBar;

	/**
	 * Tracks registration so unregisterNotificationReceiver can skip unregisterReceiver when
	 * nothing is registered, which Android would reject with an IllegalArgumentException.
	 */
	private boolean isNotificationReceiverRegistered = false;

	BitmapDrawable background;


	/**
	 * Called from onResume; the permission argument makes the receiver accept only broadcasts from
	 * senders holding that permission, and the null handler runs onReceive on the main thread.
	 */
	protected void registerNotificationReceiver() {
		Log.v("testing", "AbstractActivity, registerNotificationReceiver,  i am " + getClass().getName());
		IntentFilter intent = new IntentFilter();
		intent.addAction(ABSTRACT_ACTIVITY_NOTIFICATION_INTENT_ACTION);
		registerReceiver(notificationReceiver, intent, "com.hktpayment.mytmoney.mauritius.RECEIVE_BROADCAST.permission.ALLOW_BROADCAST", null);
		isNotificationReceiverRegistered = true;
	}
	
	/**
	 * Called from onPause, so the receiver is only active while the activity is in the foreground.
	 */
	protected void unregisterNotificationReceiver() {
		Log.v("testing", "AbstractActivity, unregisterNotificationReceiver isNotificationReceiverRegistered = " + isNotificationReceiverRegistered);
		if (isNotificationReceiverRegistered) {
			unregisterReceiver(notificationReceiver);
			isNotificationReceiverRegistered = false;
		}
	}

	
	private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Log.v("testing", "AbstractActivity, notificationReceiver onReceive,  i am " + getClass().getName());
			NotificationReceiver.NotificationIntentTarget target = (NotificationReceiver.NotificationIntentTarget) intent.getSerializableExtra(ABSTRACT_ACTIVITY_NOTIFICATION_TARGET_INTENT_KEY);
			
			Log.v("testing", "AbstractActivity, notificationReceiver onReceive, target =  " + target);

			// HISTORY and SPLIT_BILL_PAYMENT_INFO have their own screens; every other target value
			// opens the inbox.
			switch (target) {
			case HISTORY:
				intentToHistory();
				break;
			case SPLIT_BILL_PAYMENT_INFO:
				intentToSplitBillPaymentInfo(intent);
				break;
			default:
				intentToInbox();
				break;
			}
			
			
		}
	};

	/**
	 * Opens MainFragmentActivity with FRAGMENT_INDEX set to the messages drawer item's string id,
	 * which selects the page to show.
	 */
	protected void intentToInbox() {
		Intent intent = new Intent(this,MainFragmentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("FRAGMENT_INDEX", R.string.activity_main_drawer_item_messages);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	protected void intentToHistory() {
		Intent intent = new Intent(this,MainFragmentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("FRAGMENT_INDEX", R.string.activity_main_drawer_item_transaction_history);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Copies the owner number, amount and split bill id from the notification intent into the
	 * extras SplitBillPaymentInfo reads.
	 */
	protected void intentToSplitBillPaymentInfo(Intent intent) {
		Intent i = new Intent(this, SplitBillPaymentInfo.class);
		String displayOwnerMsisdn = intent.getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN");
		String amount = intent.getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT");
		String id = intent.getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID");
		
		// If any of the three extras is missing, all three are replaced with empty strings, so the
		// target screen never receives a partial set or a null.
		if (displayOwnerMsisdn == null || amount == null || id == null) {
			Log.e("testing", "AbstractActivity, onCreate, notifyTarget is split bill, but data is null");
			displayOwnerMsisdn = "";
			amount = "";
			id = "";
		}
		
		i.putExtra("KEY_DISPLAY_OWNER_MSISDN", displayOwnerMsisdn);
		i.putExtra("KEY_AMOUNT", amount);
		i.putExtra("KEY_SPLIT_BILL_ID", id);
		startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE stops the window content from appearing in screenshots and in the recent
		// apps preview.
		if (Constants.SET_FLAG_SECURE) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		ButterKnife.inject(this);


		// Timers must be assigned here, before dispatchTouchEvent and onResume dereference them.
		if (timer == null) {
			timer = Timer.getTimer();
		}

		if (regKeyTimer == null) {
			regKeyTimer = RegKeyTimer.getTimer();
		}

		inflateActionBar();
		// Resets the count so a new activity instance starts with no outstanding progress dialogs.
		numberOfProgressDialog = 0;

		// Disable Android Beam
		disableAndroidBeam();

		getCardMode();

		// Loaded at most once per process because the field is static.
		if (isPinAtLaunchEnabled == null)
			getPinAtLaunchStatus();

	}

	@Override
	protected void onDestroy() {
		Log.v("testing", "AbstractActivity, onDestroy,  i am " + getClass().getName());
		// Dismissing dialogs that are still visible stops them outliving the activity's window.
		super.onDestroy();

		if (dialog != null && dialog.isVisible())
			dialog.dismiss();

		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		if (yesNoDialog != null && yesNoDialog.isVisible())
			yesNoDialog.dismiss();

	}

	// Android Beam
	private NfcAdapter mNfcAdapter;

	/**
	 * Fetched lazily and cached; getDefaultAdapter returns null on devices without NFC, so callers
	 * must check for null.
	 */
	public NfcAdapter getNfcAdapter() {
		if (mNfcAdapter == null) {
			mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		}
		return mNfcAdapter;
	}

	/**
	 * Clearing both NDEF push callbacks stops this activity from offering content over Android
	 * Beam.
	 */
	private void disableAndroidBeam() {
		getNfcAdapter();
		if (mNfcAdapter != null) {
			mNfcAdapter.setNdefPushMessageCallback(null, this);
			mNfcAdapter.setOnNdefPushCompleteCallback(null, this);
		}
	}

	/**
	 * Reference counted: only the call made at count zero shows the dialog, and every call adds
	 * one. Two calls give count 2, and the dialog stays up until the second matching
	 * dismissProgressDialog.
	 */
	protected void showProgressDialog(String titleString, String text) {

		Log.i("testing", "AbstractActivity " + getClass().getName() + ", progressDialog: showProgressDialog");

		if (numberOfProgressDialog == 0) {

			if (progressDialog == null) {

				progressDialog = new ProgressDialog(thisContext, R.style.progress_bar_style);

			}

			// Back cannot cancel this variant, so only dismissProgressDialog removes it.
			progressDialog.setCancelable(false);

			if (!progressDialog.isShowing()) {
				Log.i("testing", "progressDialog: showProgressDialog");

				progressDialog.show();

				// The content view is swapped after show() so the custom layout replaces the
				// default one the dialog builds when first shown.
				progressDialog.setContentView(getProgressView());

			}

		}
		numberOfProgressDialog++;
		Log.w("testing", "AbstractActivity number of Progress dialog alive: " + numberOfProgressDialog);
	}

	/**
	 * Shares the counter and dialog instance with showProgressDialog, but lets the back key cancel
	 * the dialog (outside touches still cannot), and cancelling finishes the activity.
	 */
	protected void showWebviewProgressDialog(String titleString, String text) {
		Log.i("testing", "AbstractActivity " + getClass().getName() + ", progressDialog: showProgressDialog");

		if (numberOfProgressDialog == 0) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(thisContext, R.style.progress_bar_style);
			}
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					finish();
				}

			});
			if (!progressDialog.isShowing()) {
				Log.i("testing", "progressDialog: showProgressDialog");

				progressDialog.show();
				progressDialog.setContentView(getProgressView());
			}
		}
		numberOfProgressDialog++;
		Log.w("testing", "AbstractActivity number of Progress dialog alive: " + numberOfProgressDialog);

	}

	/**
	 * Decrements first, then dismisses once no callers remain; the clamp to zero means an
	 * unmatched dismiss from count 0 leaves 0 rather than -1, so a later show still works.
	 */
	protected void dismissProgressDialog() {
		numberOfProgressDialog--;
		if (numberOfProgressDialog < 1) {
			if (progressDialog != null && progressDialog.isShowing()) {
				Log.i("testing", "AbstractActivity " + getClass().getName() + ", progressDialog: dismissProgressDialog");

				progressDialog.dismiss();
			}
			numberOfProgressDialog = 0;
		}
		Log.w("testing", "AbstractActivity number of Progress dialog remains: " + numberOfProgressDialog);

	}

	/**
	 * All three info dialog overloads build a CustomDialog with a title, body and listener and
	 * show it under the tag info_dialog.
	 */
	protected void showInfoDialog(int stringTitleId, int stringBodyId, OnClickListener listener) {

		String title = getString(stringTitleId);
		String body = getString(stringBodyId);
		CustomDialog dialog = CustomDialog.newInstance(title, body, listener);
		dialog.show(this.getFragmentManager(), "info_dialog");
	}

	/**
	 * Passes an empty title, so the dialog shows the body only.
	 */
	protected void showInfoDialog(int stringBodyId, OnClickListener listener) {

		String title = "";
		String body = getString(stringBodyId);
		CustomDialog dialog = CustomDialog.newInstance(title, body, listener);
		dialog.show(this.getFragmentManager(), "info_dialog");
	}

	protected void showInfoDialog(String body, OnClickListener listener) {

		String title = "";
		CustomDialog dialog = CustomDialog.newInstance(title, body, listener);
		dialog.show(this.getFragmentManager(), "info_dialog");
	}

    /**
     * Resolves the string resource and then delegates through the string overloads to
     * showErrorDialog(String, OnClickListener).
     */
    protected void showErrorDialog(int resId, String title, OnClickListener positiveOnClickListener) {
		String message = this.getString(resId);
		showErrorDialog(message, title, positiveOnClickListener);
	}

    protected void showErrorDialog(String message, String title, OnClickListener positiveOnClickListener) {
        showErrorDialog(message, positiveOnClickListener);
    }

    /**
     * Skips showing once the activity is destroyed; the dialog is kept in the dialog field so
     * dismissErrorDialog and onDestroy can close it, and a new error dialog replaces the reference
     * to the previous one.
     */
    protected void showErrorDialog(String message, OnClickListener positiveOnClickListener) {
        Log.v("testing", "AbstractActivity, showErrorDialog");
        if (isDestroyed()) {
            return;
        }
        dialog = CustomDialog.newInstance(message, positiveOnClickListener);
        dialog.show(this.getFragmentManager(), "error_dialog");
    }

	/**
	 * Builds the dialog from a caller-supplied content interface and layout, tagged with the id as
	 * a string.
	 */
	protected void showErrorDialog(CustomDialogInterface dialogInterface, int layoutId, int id) {
		Log.v("testing", "AbstractActivity, showErrorDialog");

		dialog = CustomDialog.newInstance(dialogInterface, layoutId, id);
		dialog.show(this.getFragmentManager(), Integer.toString(id));

	}

	/**
	 * Null button labels keep the texts defined in the yes_no_dialog layout.
	 */
	protected void showYesNoDialog(String title, String message, final OnClickListener positiveOnClickListener,
			final OnClickListener negOnClickListener) {

		showYesNoDialog(title, message, null, positiveOnClickListener, null, negOnClickListener);

	}

	protected void showYesNoDialog(final String title, final String msg, final String posButtonString,
			final OnClickListener positiveOnClickListener, final String negButtonString,
			final OnClickListener negOnClickListener) {

		Log.v("testing", "AbstractActivity, showYesNoDialog");

		// The content callback only inflates the view when given this same id; any other id makes
		// it return null.
		final int id = 99;

		yesNoDialog = CustomDialog.newInstance(new CustomDialogInterface() {
			@Override
			public View setDialogViewContent(int id) {
				View view = null;
				if (id == 99) {
					view = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.yes_no_dialog, null);

					CustomButton positiveButton = (CustomButton) view.findViewById(R.id.ui_btn_positive);
					CustomButton negativeButton = (CustomButton) view.findViewById(R.id.ui_btn_negative);
					TextView content = (TextView) view.findViewById(R.id.alertdialog_tv_content);
					TextView header = (TextView) view.findViewById(R.id.alertdialog_tv_title);
					View divider = (View) view.findViewById(R.id.alertdialog_view_seperator);

					// The caller's listener runs before the dialog closes, and dismiss only
					// happens if the dialog is still visible.
					positiveButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (positiveOnClickListener != null) {
								positiveOnClickListener.onClick(v);
							}

							if (yesNoDialog != null && yesNoDialog.isVisible())
								yesNoDialog.dismiss();
						}
					});

					if (posButtonString != null)
						positiveButton.setText(posButtonString);

					negativeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (negOnClickListener != null) {
								negOnClickListener.onClick(v);
							}

							if (yesNoDialog != null && yesNoDialog.isVisible())
								yesNoDialog.dismiss();
						}
					});

					if (negButtonString != null)
						negativeButton.setText(negButtonString);

					content.setText(msg);

					// A null title hides both the header and its divider, so the message stands
					// alone.
					if (title != null) {
						divider.setVisibility(View.VISIBLE);
						header.setVisibility(View.VISIBLE);
						header.setText(title);
					} else {
						divider.setVisibility(View.GONE);
						header.setVisibility(View.GONE);
					}

				}
				return view;

			}

		}, R.layout.yes_no_dialog, id);
		// Stored in yesNoDialog so the button handlers and onDestroy can dismiss it.
		yesNoDialog.show(this.getFragmentManager(), Integer.toString(id));

	}

	protected void showErrorDialog(int stringBodyId, OnClickListener listener) {

		String body = this.getString(stringBodyId);
		showErrorDialog(body, listener);
	}

	protected void dismissErrorDialog() {
		if (dialog != null && dialog.isVisible())
			dialog.dismiss();
	}

	/**
	 * Inflated with the CustomDialog theme wrapper so the progress layout uses the dialog styling.
	 */
	protected View getProgressView() {

		View progress = View
				.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.custom_progress_dialog_view, null);

		return progress;
	}

	protected void initSplashScreen() {
		// requestFeature must run before content is set, so this has to be called before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		/*
		 * Get Actionbar and hide it
		 */
		ActionBar actionBar = getActionBar();
		if (actionBar != null)
			actionBar.hide();
	}

	/**
	 * Amount null or empty hides the amount row; otherwise the amount is coloured as deducted when
	 * isDebit is true and as received when it is false. Empty or null content hides the
	 * description.
	 */
	protected void showTransactionCompleteDialog(String title, String amount, String content, boolean isDebit, int id,
			OnClickListener positiveOnClickListener) {
		Log.v("testing", "showTransactionCompleteDialog");
		View view = View
				.inflate(new ContextThemeWrapper(thisContext, com.dortenor.tapandgo.R.style.CustomDialog), R.layout.custom_dialog, null);
		ImageView paypassImage = (ImageView) view.findViewById(R.id.iv_paypass);
		paypassImage.setVisibility(View.VISIBLE);

		LinearLayout layoutTransactionUpper = (LinearLayout) view.findViewById(R.id.layout_transaction_upper);

		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_transaction);
		layout.setVisibility(View.VISIBLE);

		TextView dollarSign = (TextView) view.findViewById(R.id.textview_dollar_sign);

		if (amount == null || amount.equals("")) {
			layoutTransactionUpper.setVisibility(View.GONE);
			dollarSign.setVisibility(View.GONE);
		} else {
			if (isDebit) {
				dollarSign.setTextColor(this.getResources().getColor(R.color.paynow_dialog_deducted));
			} else {
				dollarSign.setTextColor(this.getResources().getColor(R.color.paynow_dialog_received));
			}
			dollarSign.setText(amount);
			layoutTransactionUpper.setVisibility(View.VISIBLE);
			dollarSign.setVisibility(View.VISIBLE);

		}

		TextView transactionStatus = (TextView) view.findViewById(R.id.tv_transaction_message);
		transactionStatus.setText(title);

		TextView transactionDescription = (TextView) view.findViewById(R.id.alertdialog_tv_content);
		if (!"".equals(content) && content != null) {
			transactionDescription.setText(content);
		} else {
			transactionDescription.setVisibility(View.GONE);
		}

		dialog = CustomDialog.newInstance(view, id, positiveOnClickListener);
		dialog.show(this.getFragmentManager(), Integer.toString(id));

	}

	/**
	 * Consumes one token as the prefix and puts a minus before it for negative amounts. A size-8
	 * pixel span covers the sign and the prefix, and the absolute value follows unstyled; with
	 * tokens over "$" and amount -150 the result is "-$150" with "-$" small.
	 */
	protected Spannable getSpannableAmountString(StringTokenizer t, int amount) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (amount < 0)
			builder.append("-");
		builder.append(t.nextToken()); // Start amount string
		builder.setSpan(new AbsoluteSizeSpan(8), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		amount = Math.abs(amount);
		builder.append(Integer.toString(amount));
		return builder;
	}

	protected void inflateActionBar() {
		// When there is no action bar, the custom bar is never created and customActionBar stays
		// null.
		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(false);
			initCustomActionBar();
		}
	}

	protected void setActionBarTitle(String newTitle) {

		customActionBar.setMiddleTitle(newTitle);
	}

	protected void setActionBarHomeAsUp() {
		actionBar.setDisplayHomeAsUpEnabled(true);

	}

	/**
	 * Only records the resource id in backgroundDrawable.
	 */
	protected void setBackgroundDrawable(int resId) {
		backgroundDrawable = resId;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}


	/**
	 * Focus is requested first so the forced soft keyboard opens for this field.
	 */
	protected void setEditTextFocusAndRequestKeyboard(EditText edittextView) {
		edittextView.requestFocus();
		InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	protected void closeSoftKeyboard() {
		// Uses the decor view's window token, so it hides the keyboard whichever view has focus.
		InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard when it is showing and leaves it hidden otherwise.
		keyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * The first token is plain text. If another token remains, errorContent follows in large,
	 * bold, coloured style and then the next token is appended. Tokens "Enter ", " again" with
	 * "PIN" give "Enter PIN again" with PIN highlighted; with a single token errorContent is left
	 * out, and any tokens after the second are ignored.
	 */
	protected Spannable getSpannableErrorString(StringTokenizer t, String errorContent) {
		SpannableStringBuilder message = new SpannableStringBuilder();
		message.append(t.nextToken());
		if (t.countTokens() != 0) {
			int start = message.length();
			message.append(errorContent);
			message.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.error_text_large)), start,
					message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mainpage_button_text)), start,
					message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			message.setSpan(new StyleSpan(Typeface.BOLD), start, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			message.append(t.nextToken());

		}
		return message;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every finger lift renews the shared inactivity timer; all events are still passed on to
		// super.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			Log.d("testing", "Renew Timer at Dispatch");
			timer.renewTimer();
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected  void onResume() {
		Log.v("testing", "AbstractActivity, onResume,  i am " + getClass().getName());
		TapAndGoApplication.isActivityShowing = true;
		isShowing = true;
		super.onResume();
		registerNotificationReceiver();
		
		if (regKeyTimer.isTimerEnabled() && regKeyTimer.isRegKeyTimeout()) {
			//only go to POPUP when plastic card is paired
			if(isPlasticCardPaired()){
				this.goToRegKeyCheck();
				return;
			}
		}

		Log.v("testing", "AbstractActivity, onResume,  i am " + getClass().getName() + ", isActivationFlow = " + isActivationFlow);

		if (isActivationFlow) {
			return;
		}

		// Depends on isPinAtLaunchEnabled having been loaded in onCreate or set through
		// setPinAtLaunch.
		if (!isPinAtLaunchEnabled)
			return;
		
		Log.d("testing", "AbstractActivity, onResume,  Foreground.isWentToBackground()" + Foreground.isWentToBackground());
		Log.d("testing", "AbstractActivity, onResume,  timer.isTimeout()" + timer.isTimeout());
		Log.d("testing", "AbstractActivity, onResume, validationStarted" + TapAndGoApplication.validationStarted);
		// When the app was not backgrounded or the timer has not expired, the background flag is
		// cleared so a later resume starts fresh.
		if (Foreground.isWentToBackground() && timer.isTimeout()) {

			// The app-wide validationStarted flag makes only one activity launch PIN validation,
			// even if several resume after the same timeout.
			if (!TapAndGoApplication.validationStarted) {
				TapAndGoApplication.validationStarted = true;
				isValidated = false;
				this.goToPINValidation(REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION);
			}
		} else {
			Foreground.setWentToBackground(false);
		}
	}
	
	/**
	 * START_STEP tells the controller to begin at the PIN validation step; the result comes back
	 * to onActivityResult.
	 */
	protected void goToPINValidation(int requestCode) {
		Log.d("testing", "AbstractActivity, goToPINValidation");
		Intent i = new Intent(this, PINValidationControllerActivity.class);
		i.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_VALIDATE);
		startActivityForResult(i, requestCode);
	}

	@Override
	protected void  onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is acted on; any other result leaves isValidated false and
		// validationStarted true.
		if (requestCode == REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION && resultCode == RESULT_OK) {
			Log.d("testing", "AbstractActivity, onActivityResult, PIN validate success");
			isValidated = true;
			TapAndGoApplication.validationStarted = false;

		} else if (requestCode == REQUEST_CODE_BACKGROUND_TIMEOUT_REGKEY_VALIDATION && resultCode == RESULT_OK) {
			Log.d("testing", "AbstractActivity, onActivityResult, Reg Key validate success");
			regKeyTimer.resetRegKeyTimer();
			
		}
	}
	
	@Override
	protected  void onPause() {
		Log.v("testing", "AbstractActivity, onPause,  i am " + getClass().getName());
		TapAndGoApplication.isActivityShowing = false;
		isShowing = false;
		unregisterNotificationReceiver();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// While a PIN validation is pending, back sends the task to the background rather than
		// leaving the screen.
		if (isValidated)
			super.onBackPressed();
		else
			goToBackground();
	}

	/**
	 * Plain back navigation that ignores the validation state.
	 */
	public void onNormalBackPressed() {
		super.onBackPressed();
	}

	public boolean isActivityShowing() {

		return isShowing;

	}

	/**
	 * When true, onResume skips the PIN-at-launch checks, but the reg key check before them still
	 * runs.
	 */
	protected void setActicationFlow(boolean status) {
		Log.v("testing", "AbstractActivity, setActicationFlow,  i am " + getClass().getName() + ", isActivationFlow = " + status);
		isActivationFlow = status;

	}

	private void getCardMode() {
		// The stored mode is matched case-insensitively; any value other than the two names maps
		// to VIRTUAL_PLASTIC_CARD.
		String tempMode = PreferenceUtilities.getValueFromPref(thisContext, "CURRENT_CARD_MODE_KEY");

		if (tempMode.equalsIgnoreCase("VIRTUAL_CARD"))
			cardMode = CardMode.VIRTUAL_CARD;
		else if (tempMode.equalsIgnoreCase("PLASTIC_CARD"))
			cardMode = CardMode.PLASTIC_CARD;
		else
			cardMode = CardMode.VIRTUAL_PLASTIC_CARD;

	}
	
	private void getPinAtLaunchStatus() {
		// Defaults to false when the preference was never saved.
		isPinAtLaunchEnabled = PreferenceUtilities.getBooleanFromPref(thisContext, "PIN_AT_LAUNCH_KEY", false);
	}

	// restart application
	protected void restartApp(int duration) {

		// Schedules StartPageActivity to open once, duration milliseconds from now, through an RTC
		// alarm; it does not close the current activity.
		Intent mainIntent = new Intent(thisContext, StartPageActivity.class);
		PendingIntent mPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, mainIntent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + duration, mPendingIntent);
	}

	protected void restartApp() {

		Intent intent = new Intent(getApplicationContext(), StartPageActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This setFlags call replaces the previous one, so the effective flags open
		// StartPageActivity in a new, cleared task; finish then closes this activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	protected void goToBackground() {
		// Passing true moves the whole task to the background even when this activity is not its
		// root.
		moveTaskToBack(true);
	}


	/**
	 * On RESULT_OK, onActivityResult resets the reg key timer.
	 */
	protected void goToRegKeyCheck() {
		Log.d("testing", "AbstractActivity, go to  Reg Key checking");
		Intent i = new Intent(thisContext, RegKeyVerificationActivity.class);
		startActivityForResult(i, REQUEST_CODE_BACKGROUND_TIMEOUT_REGKEY_VALIDATION);
	}
	
	/**
	 * Virtual cards skip this; otherwise the timer is enabled and restarted, so onResume later
	 * finds it running.
	 */
	protected void startRegKeyChecking() {
		//No need for Virtual Card
		if (cardMode == CardMode.VIRTUAL_CARD)
			return;

		Log.d("testing", "AbstractActivity, start Reg Key checking");
		regKeyTimer.enableTimer();
		regKeyTimer.resetRegKeyTimer();
	}

	public boolean isPlasticCardPaired() {
		// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
		// other stored value yields false.
		String storedValue = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.IS_PAIRED);
		Log.d("testing", "AbstractActivity, isPlasticCardPaired, storedValue=" + storedValue);
		if (storedValue != null) {
			Boolean status = Boolean.parseBoolean(storedValue);
			if (status != null) {
				return status;
			}
		}	
		return false;
	}
	
	/**
	 * Changes the static value for every activity, taking effect at the next onResume.
	 */
	public void setPinAtLaunch(boolean status) {
		isPinAtLaunchEnabled = status;
	}

	/**
	 * Resolves the string and shows a MerchantPaymentErrorDialog with the payment result under the
	 * tag dialog.
	 */
	protected void showPaymentErrorDialog(int resId, P2mPaymentResult result) {
		String errorString = getString(resId);
		showPaymentErrorDialog(errorString, result);
	}

	protected void showPaymentErrorDialog(String errorString, P2mPaymentResult result) {
		MerchantPaymentErrorDialog errorFragment = MerchantPaymentErrorDialog.newInstance(errorString, result);
		errorFragment.show(this.getFragmentManager(), "dialog");
	}
	
	/**
	 * Does nothing when the custom action bar was never created.
	 */
	protected void setActionBarRightIcon(int id){
		if (customActionBar != null){

			customActionBar.showRightImage(id);
		}
		
	}

	private void initCustomActionBar() {
		// Adds DISPLAY_SHOW_CUSTOM on top of the existing display options, then sets a
		// CustomActionBar centred and filling the action bar in both directions.
		actionBar.setDisplayOptions( actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

		customActionBar = new CustomActionBar(actionBar.getThemedContext());
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams( ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		customActionBar.setLayoutParams(layoutParams);
		actionBar.setCustomView(customActionBar);

	}



	/**
	 * Returns null when the activity has no action bar.
	 */
	public CustomActionBar getCustomActionBar() {
		return customActionBar;
	}
}
