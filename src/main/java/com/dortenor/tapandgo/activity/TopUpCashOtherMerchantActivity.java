/*
 * Shows a QR code built from an account id fetched for the SIM card, so it can be scanned for a
 * cash top-up. onCreate injects dependencies and starts the secure element connection.
 * serviceConnected then gives the MPP application to the controller and runs GetCardInfoAsyncTask.
 * On success that task starts GetOtherMerchantAcctIdTask, which calls the manager in the
 * background and turns a fixed merchant id plus the zero-padded account id into a QR bitmap. Each
 * failure shows an error dialog whose button closes the activity. While resumed, the window
 * brightness is raised and a wake lock is held, and onPause undoes both.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.InjectView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.TopUpCashOtherMerchantActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TopUpCashOtherMerchantActivity extends AbstractMPPActivity
{
	@InjectView(R.id.imageView_top_up_cash_other_merchant_qr)
	ImageView imageViewQr;
	@InjectView(R.id.button_top_up_cash_other_merchant_cancel)
	CustomButton buttonCancel;
	
	/**
	 * Filled by the object graph in onCreate; serviceConnected and both tasks rely on these two
	 * fields being set.
	 */
	@Inject
	MPPControllerImpl mppController;
	@Inject
	TopUpCashOtherMerchantActivityManager manager;
	
	/**
	 * Given in dp and passed through CommonUtilities.getPixels in generateQRCode before encoding.
	 */
	private final int QR_CODE_WIDTH_IN_DP = 300;
	private final int QR_CODE_HEIGHT_IN_DP = 300;
	/**
	 * Window brightness runs from 0 to 1, where a negative value means the system default; this
	 * value is applied while the code is on screen.
	 */
	private final static float MAX_BRIGHTNESS_VALUE = 0.75f;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Overwritten in each onResume with the window's current value before brightness is raised,
	 * and written back in onPause.
	 */
	private float originalBrightness = 0.5f;
	/**
	 * One attributes object is shared by saveBrightness, setBrightness and getBrightness, so it
	 * must be set here before onResume first runs.
	 */
	WindowManager.LayoutParams layoutParams;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_top_up_cash_other_merchant);
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(R.string.activity_top_up_cash_top_up_other_merchant));
		
		// thisContext comes from the superclass; the graph is built before the secure element
		// connection starts, so the injected fields exist by the time serviceConnected runs.
		ObjectGraph.create(new TopUpCashOtherMerchantActivityModule(thisContext)).inject(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		layoutParams = this.getWindow().getAttributes();
		
		// This progress dialog stays up until serviceConnected dismisses it.
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		connectToSE();
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public void serviceConnected(SEService paramSEService)
	{
		super.serviceConnected(paramSEService);
		// The controller must hold the application before the card info task uses it.
		mppController.setMPPApplication(getMPPApplication());
		getMPPPAN();
		// getMPPPAN only starts the task, so this line runs while the card lookup is still
		// pending.
		dismissProgressDialog();
	}
	
	
	private void getMPPPAN()
	{
        // The anonymous subclass supplies the success and failure callbacks; cardMode comes from
        // the superclass.
        GetCardInfoAsyncTask getCardInfoTask = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController)
		{
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();	
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}
			
			@Override
			public void getCardInfoSuccess(CardInfo result)
			{
				// The account-id request starts here, so the second step always follows a
				// successful card lookup.
				getAcctId(result);
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errorMsg)
			{
				// Once the failure message is acknowledged, the activity closes.
				showErrorDialog(errorMsg, new View.OnClickListener()
				{						
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
				dismissProgressDialog();
			}						
		};
		getCardInfoTask.execute();
	}
	
	private void getAcctId(CardInfo cardInfo)
	{
        GetOtherMerchantAcctIdTask getAcctIdTask = new GetOtherMerchantAcctIdTask(cardInfo)
        {
        
        	@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			protected void onPostExecute(CardInfoResultV2 result)
			{
				// A null result leaves the screen as it is, with no dialog.
				super.onPostExecute(result);
				dismissProgressDialog();
				if (result != null)
				{
					try
					{
						String serverMsg = "";
						// Locale.CHINESE prints as "zh", so both zh_TW and zh_CN get the Chinese
						// message, and every other locale gets the English one.
						if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
						{
							serverMsg = result.getChiMsg();
						}
						else
						{
							serverMsg = result.getEngMsg();							
						}
						String internalErrorMsgInEngOnly = result.getInternalMsg();
							
						
						// A null result code makes this switch throw NullPointerException, which
						// is caught below.
						switch(result.getResultCode())
						{
							case SUCCESS:
								// A null or empty id counts as a failure even though the call
								// succeeded.
								if (result.getAccountId() != null && !result.getAccountId().equals(""))
								{
									showAcctIdQrCode(result.getAccountId());
								}
								else
								{
									showErrorDialog(R.string.dialog_error_general_api_default_error, "GetPriceRiteAcctIdTask return null", new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											finish();
										}
									});
									Log.e("testing", "GetPriceRiteAcctIdTask, getAccountId is null");
								}
								
								break;
		
							// For these codes, the server's localized message is shown as is, with
							// the internal message as detail.
							case BAD_REQUEST:
							case NOT_FOUND:
							case PSG_NO_RESPONSE:
							case INVALID_CARD_TIER:
							case PROFILE_NOT_FOUND:
							case PROFILE_NOT_MATCH:
							case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
							case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
							case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
							case INPUT_VALUE_NOT_COMPLETED:
							case REJECTED_BY_FD:
								Log.e("testing", "Call CardInfoResultV2 API fail");
		
								showErrorDialog(serverMsg, "Call CardInfoResultV2 API fail" + "\n" + "server msg= " + internalErrorMsgInEngOnly,
										new View.OnClickListener() 
										{
											@Override
											public void onClick(View v)
											{
												finish();
											}
										});
		
								break;

							// Any unlisted code falls back to a generic message when the server
							// sent none; placing default before later labels does not stop
							// NO_INTERNET or the timeouts from matching their own cases.
							default:
								if (serverMsg == null || serverMsg.equals(""))
								{
									serverMsg = getString(R.string.dialog_error_general_api_default_error);
								}
		
								Log.e("testing", "Call CardInfoResultV2 API fail");
		
								showErrorDialog(serverMsg, "Call CardInfoResultV2 API fail" + "\n" + "server msg= " + internalErrorMsgInEngOnly,
										new View.OnClickListener() 
										{
											@Override
											public void onClick(View v)
											{
												finish();
											}
										});
		
								break;
									
							
		
							case NO_INTERNET:
								Log.e("testing", "Call GetPizzaHutCouponNumberTask API, no internet");
								showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										finish();
									}
								});
								break;
		
		
							case SOCKET_TIMEOUT:
								showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new View.OnClickListener()
									{
										@Override
										public void onClick(View v) {
											finish();
										}
									});
		
								break;
		
								// connection timeout
							case CONNECTION_TIMEOUT:
								showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new View.OnClickListener() {
		
									@Override
									public void onClick(View v)
									{
										finish();
									}
								});
		
								break;
						}
					}
					catch(NullPointerException e)
					{
						// Also reached when any getter used above throws NullPointerException, for
						// example a missing result code.
						Log.e("testing", "GetPriceRiteAcctIdTask, getAcctId, catch NullPointerException");
						showErrorDialog(R.string.dialog_error_general_app_error, "GetPriceRiteAcctIdTask, getCouponNum, nullPointerException", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
				}
			}
		};
		getAcctIdTask.execute();
	}
	
    private class GetOtherMerchantAcctIdTask extends AsyncTask<Void, Void, CardInfoResultV2>
    {
    	CardInfo cardInfo;
    	
    	GetOtherMerchantAcctIdTask(CardInfo cardInfo)
    	{
    		this.cardInfo = cardInfo;
    	}
        @Override
        protected CardInfoResultV2 doInBackground(Void... params)
        {
        	// Runs off the main thread; the manager receives the RSA-encrypted card info, so
        	// cardInfo must not be null.
        	return manager.callGetOtherMerchantAcctIdAPI(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }
	
	/**
	 * Builds the QR payload, checks its length and shows the bitmap or an error dialog.
	 */
	private void showAcctIdQrCode(String acctId)
	{		
		// left-pad the account id with zeros to 19 characters
		acctId = String.format("%19s", acctId).replace(' ', '0');		
		
		String TOP_UP_CASH_MERCHANT_ID = "5450537003350";
		
		Log.d("testing", "TOP_UP_CASH_MERCHANT_ID: " + TOP_UP_CASH_MERCHANT_ID);
		Log.d("testing", "acctId: " + acctId);
		
		// The payload is the 13-character merchant id followed by the 19-character account id, 32
		// characters in all.
		String qrCodeContent = TOP_UP_CASH_MERCHANT_ID + acctId;
		
		// Padding never shortens the value, so only an id longer than 19 characters reaches this
		// branch; for example, "12345" becomes fourteen zeros followed by "12345" and passes.
		if (acctId.length() != 19)
		{
			//account id is incorrect
			showErrorDialog(R.string.activity_top_up_cash_top_up_711_account_id_length_incorrect, "account id is incorrect", new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
			return;
		}
		
		// width and height for QR code is set to be 300dp
		final String contents = qrCodeContent;
		// A null bitmap means encoding failed in generateQRCode.
		Bitmap bmp = generateQRCode(contents, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);
		if (bmp != null)
		{
			imageViewQr.setImageBitmap(bmp);
		}
		else
		{
			showErrorDialog(R.string.dialog_error_general_app_error, "showAcctIdQrCode return null", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

    /**
     * Uses error correction level H, the highest QR level, and returns null instead of throwing
     * when encoding fails.
     */
    protected Bitmap generateQRCode(String contents, int widthInDp, int heightInDp)
    {
    	
    	Bitmap bitmap = null;
    	BarcodeEncoder enc = new BarcodeEncoder(contents,
				BarcodeFormat.QR_CODE.toString(), CommonUtilities.getPixels(thisContext, widthInDp),
				CommonUtilities.getPixels(thisContext, heightInDp));
		enc.setErrorCorrection(ErrorCorrectionLevel.H);
		try
		{
			bitmap = enc.encodeAsBitmap();
		} catch (WriterException e)
		{
			Log.e("testing", "AbstractCouponDetailManager generateBarcode encouter exception, e: ", e);
			bitmap = null;
		}
		
    	return bitmap;
    }
	
	
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// Brightness is saved before it is raised, so originalBrightness holds the value from
		// before this screen.
		acquireWakeLock();
		saveBrightness();
		setBrightness(MAX_BRIGHTNESS_VALUE);
		
		Log.d("testing", "MPPPersoActivity onResume");
		Log.d("testing", "MPPPersoActivity onResume, isFinishing(): " + ((Activity) thisContext).isFinishing());

	}

	@Override
	protected void onPause()
	{
		releaseWakeLock();
		// only set brightness back to original value when the current
		// brightness is still the maximum value
		if (getBrightness() == MAX_BRIGHTNESS_VALUE)
		{
			setBrightness(originalBrightness);
		}

		super.onPause();
		Log.d("testing", "MPPPersoActivity onPause");
		Log.d("testing", "MPPPersoActivity onPause, isFinishing(): " + ((Activity) thisContext).isFinishing());
	}

	private void saveBrightness()
	{
		originalBrightness = layoutParams.screenBrightness;
	}

	private void setBrightness(float value)
	{
		layoutParams.screenBrightness = value;
		getWindow().setAttributes(layoutParams);
	}

	private float getBrightness()
	{
		return layoutParams.screenBrightness;
	}

	private void acquireWakeLock()
	{
		// The lock is created once and reused; each onResume acquires it and each onPause releases
		// it, so the reference-counted lock stays balanced.
		if (wakeLock == null)
		{
			PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
		}

		if (wakeLock != null)
		{
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock()
	{
		// Does nothing if no lock was ever created.
		if (wakeLock != null)
		{
			wakeLock.release();
		}
	}

}
