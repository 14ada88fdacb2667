package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jwetherell.quick_response_code.qrcode.decoder.ErrorCorrectionLevel;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PartnersPacificCoffeeActivityManager;
import com.dortenor.tapandgo.module.PartnersPacificCoffeeActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Shows one fixed coupon as a QR code once the SE service connects. While in front it keeps the
 * screen on, holds a wake lock and raises the screen brightness.
 */
public class PartnersPacificCoffeeActivity extends AbstractMPPActivity
{
    @Inject
    PartnersPacificCoffeeActivityManager manager;
    @Inject
    MPPControllerImpl mppController;

    @InjectView(R.id.imageView_partner_pacificcoffee_qr)
    ImageView imageViewQr;
    @InjectView(R.id.button_partner_pacificcoffee_tnc_info)
    Button buttonTncInfo;
    @InjectView(R.id.button_partner_pacificcoffee_cancel)
    CustomButton buttonCancel;
    @InjectView(R.id.textView_partner_pacificcoffee_serial_no)
    TextView textViewSerialNo;

    private final int QR_CODE_WIDTH_IN_DP = 200;
    private final int QR_CODE_HEIGHT_IN_DP = 200;
    private final String PACIFIC_COFFEE_COUPON_SN = "00000001"; //format shall be 8 digits
    /**
     * Payload for the QR code. It is encoded only after the SE service connects.
     */
    private final String PACIFIC_COFFEE_COUPON_NUMBER = "001999990050009000000000000010";

    private PowerManager.WakeLock wakeLock = null;
    private static final float MAX_BRIGHTNESS_VALUE = 0.75F;
    /**
     * Overwritten in every onResume, before onPause can read it.
     */
    private float originalBrightness = 0.5F;

    WindowManager.LayoutParams layoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Called before super.onCreate. The @InjectView fields are used later in this method
		// without being injected here, so keep this order.
		setContentView(R.layout.activity_partners_pacificcoffee);
		super.onCreate(savedInstanceState);

		setActionBarTitle(getResources().getString(R.string.activity_partners_pacificcoffee_store));

        // ==========================================
        // Setup objects injection
        ObjectGraph.create(new PartnersPacificCoffeeActivityModule(this)).inject(this);

        //set up the screen for not to sleep mode
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Keep this object. setBrightness changes it and applies it again, and onPause reads it
        // back.
        layoutParams = getWindow().getAttributes();

        // ====================================
        super.showProgressDialog("", this.getString(R.string.dialog_progress_connect_se));
        // The QR code is shown, and the progress dialog dismissed, only in serviceConnected. If
        // the service never connects, the dialog stays.
        super.connectToSE();
        // ====================================

        textViewSerialNo.setText(String.format(getResources().getString(R.string.activity_partners_pacificcoffee_serial_no), PACIFIC_COFFEE_COUPON_SN));

        // ==========================================
        // Setup button
        buttonCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        buttonTncInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showTnCInfoDialog();
            }
        });
        // ==========================================
	}

    @Override
    public void serviceConnected(SEService seService)
    {
        // ==========================================
        // Hand the SE application over to the controller
        super.serviceConnected(seService);
        // Done before the QR code is shown. The controller has no application until the service
        // connects.
        mppController.setMPPApplication(super.getMPPApplication());
        // ==========================================

        showCouponNumQrCode(PACIFIC_COFFEE_COUPON_NUMBER);

        // Runs after the QR code or the error dialog has been put up, so the progress dialog
        // always closes.
        super.dismissProgressDialog(); //dismiss the connecting SE progress dialog
    }

    /**
     * This method should be called in UI/Main thread (i.e. Activity) as this is showing the QR code to users.
     * @param couponNum
     */
    private void showCouponNumQrCode(String couponNum)
    {
        // Sizes are in dp (200 x 200). generateQRCode converts them to pixels.
        final Bitmap bitmap = generateQRCode(couponNum, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);

        if(bitmap != null)
        {
            imageViewQr.setImageBitmap(bitmap);
        }
        else
        {
            // Only way out when encoding fails: the dialog's button finishes the activity.
            showErrorDialog(R.string.dialog_error_general_app_error, "showCouponNumQrCode return null", new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });
        }
    }

    /**
     * This method should be called in UI/Main thread (i.e. Activity) as this is generating the QR code for showing to users.
     * @param what
     * @param barcodeWidth
     * @param barcodeHeight
     */
    protected Bitmap generateQRCode(String what, int barcodeWidth, int barcodeHeight)
    {
        // Stays null if encoding throws, so callers must check for null.
        Bitmap bitmap = null;

        //encode the data to a QR code
        //Note: the passed in barcodeWidth & barcodeHeight must be converted to Pixels as default unit of this component is Pixels whereas it is common to use DP as measurement in Android Dev
        BarcodeEncoder encoder = new BarcodeEncoder(what, BarcodeFormat.QR_CODE.toString(), CommonUtilities.getPixels(this.thisContext, barcodeWidth), CommonUtilities.getPixels(this.thisContext, barcodeHeight));
        encoder.setErrorCorrection(ErrorCorrectionLevel.H); //highest level of error correction

        try
        {
            bitmap = encoder.encodeAsBitmap();
        }
        catch (WriterException e)
        {
            Log.e("testing", "AbstractCouponDetailManager generateBarcode encouter exception, e: ", e);
        }

        return bitmap;
    }

    /**
     * Shows the terms and conditions dialog.
     */
    private void showTnCInfoDialog()
    {
        super.showInfoDialog(R.string.activity_partners_pizzahut_tnc, R.string.activity_partners_pacificcoffee_tnc_content, null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Save before overriding. If the order were swapped, saveBrightness would record 0.75 and
        // the user's value would be lost.
        acquireWakeLock();
        // store brightness value which is set by user.
        saveBrightness();
        setBrightness(MAX_BRIGHTNESS_VALUE);

        android.util.Log.d("testing", "MPPPersoActivity onResume");
        android.util.Log.d("testing", "MPPPersoActivity onResume, isFinishing(): " + ((Activity)thisContext).isFinishing());
    }

    @Override
    protected void onPause()
    {
        // Releases the lock acquired in onResume. The two calls must stay paired.
        releaseWakeLock();
        // restore if the brightness value is maximum.
        if (getBrightness() == MAX_BRIGHTNESS_VALUE) {
            setBrightness(originalBrightness);
        }
        super.onPause();

        android.util.Log.d("testing", "MPPPersoActivity onPause");
        android.util.Log.d("testing", "MPPPersoActivity onPause, isFinishing(): " + ((Activity)thisContext).isFinishing());
    }

    /**
     * save original screen brightness setting, so it can be restored in onPause.
     */
    private void saveBrightness() {
        // A negative value (the window default) means follow the system brightness, and it is
        // restored as such.
        originalBrightness = layoutParams.screenBrightness;
    }

    private void setBrightness(float brightness) {
        layoutParams.screenBrightness = brightness;
        // The change takes effect only when the params are applied to the window again.
        getWindow().setAttributes(layoutParams);
    }

    private float getBrightness() {
        return layoutParams.screenBrightness;
    }

    private void acquireWakeLock() {
        // Created once and reused across resumes.
        if (wakeLock == null)
        {
            PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
            // A partial lock keeps only the CPU awake. The screen stays on because of
            // FLAG_KEEP_SCREEN_ON.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
        }

        if (wakeLock != null)
        {
            // Wake locks are reference counted by default. An acquire without a matching release
            // keeps the lock held.
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
}
