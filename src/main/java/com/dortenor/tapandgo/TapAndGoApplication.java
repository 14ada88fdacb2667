/*
 * Starts the app process: attachBaseContext installs MultiDex, then onCreate stores the
 * application context in a static field and calls initializeModules. initializeModules wires the
 * library singletons: logger, view controllers, byte arrays, engine, properties, card renderer,
 * initialization service, card image helpers and foreground tracking. onCreate then registers a
 * notification channel on API 26 and later and swaps the serif typeface for a bundled font. The
 * public static fields are app-wide state that other classes read and write directly.
 * initializeModules depends on applicationContext, so it must run after that field is set.
 */
package com.dortenor.tapandgo;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.sylatix.bytes.ByteArrayFactory;
import com.sylatix.bytes.DefaultByteArrayFactory;
import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.EngineFactory;
import com.sylatix.engine.views.ViewControllerFactory;
import com.sylatix.impl.android.configuration.AndroidPropertiesManager;
import com.sylatix.impl.android.tools.AndroidCLDRenderer;
import com.sylatix.impl.logs.AndroidLoggerFactory;
import com.sylatix.impl.service.InitializationServiceFactory;
import com.sylatix.utils.logs.LoggerFactory;
import com.dortenor.tapandgo.activity.cardimageupdater.CardImageDownloader;
import com.dortenor.tapandgo.activity.cardimageupdater.CardThumbnail;
import com.dortenor.tapandgo.mpp.CustomEngineFactory;
import com.dortenor.tapandgo.mpp.MPPViewControllerFactory;
import com.dortenor.tapandgo.service.Foreground;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.service.Timer;

import java.lang.reflect.Field;

/**
 * Custom application class.
 */
public class TapAndGoApplication extends Application {
    /**
     * Version name from the package manager; it stays null if the lookup fails, and that null is
     * then handed to the logger.
     */
    static String appVersion = null;
    public static boolean isActivityShowing = false;
    public static ParentalCtrlInfoRetriever.AccountRelationship accountRelation = null;
    public static String accountId = null;
    /**
     * Reset to false at the end of each initializeModules run.
     */
    public static boolean validationStarted = false;

    /**
     * Loaded from assets in initTypeFace and also written into Typeface.SERIF.
     */
    public static Typeface typeFaceGotham = null;

    /**
     * Null until onCreate sets it; initializeModules passes it to the properties manager, the card
     * renderer and both card image helpers.
     */
    private static Context applicationContext = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so that classes in secondary dex
        // files can be loaded on pre-Lollipop devices.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before initializeModules, which reads this static field.
        applicationContext = getApplicationContext();
        initializeModules();

        // Create the NotificationChannel, only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and display name are the same string; notifications built with this
            // id get the light, vibration and importance settings below.
            String id = "my.t money service";
            CharSequence name = "my.t money service";
            String description = getResources().getString(R.string.notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            android.app.NotificationChannel mChannel = new android.app.NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        initTypeFace();
    }
    private void initTypeFace(){
        typeFaceGotham = Typeface.createFromAsset(getAssets(), "Gotham-Book.ttf");
        try {
            // Reflection overwrites the static Typeface.SERIF field so that text drawn with the
            // serif family renders in Gotham; if the field is missing or not accessible, the stack
            // trace is printed and the default serif font stays.
            Field f = Typeface.class.getDeclaredField("SERIF");
            f.setAccessible(true);
            f.set(null, typeFaceGotham);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * <p>
     * Initialize modules
     * </p>
     */
    public void initializeModules() {
        try {
            // On NameNotFoundException the stack trace is printed and appVersion keeps its
            // previous value, which is null on the first run.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // log
        LoggerFactory.setInstance(new AndroidLoggerFactory());
        LoggerFactory.setVersion(appVersion);

        // view controller
        ViewControllerFactory.setInstance(new MPPViewControllerFactory());

        // byte array factory
        ByteArrayFactory.setInstance(new DefaultByteArrayFactory());

        // engine factory
        EngineFactory.setInstance(new CustomEngineFactory());

        // properties manager
        PropertiesManager.setInstance(new AndroidPropertiesManager(applicationContext, R.raw.mmppui));

        // cldrenderer
        AndroidCLDRenderer.CardElementsConfig cardElements = new AndroidCLDRenderer.CardElementsConfig(
                R.drawable.ce_chip,
                R.drawable.ce_hologram,
                R.drawable.ce_brand_mastercard,
                R.drawable.ce_brand_maestro,
                R.drawable.ce_magstripe,
                R.drawable.ce_signature_panel);
        // The renderer gets the font name strings, the background, two slots that both use
        // card_grey, and the card element drawables built just above.
        AndroidCLDRenderer.initRenderer(applicationContext,
                R.string.font_courier_new, R.string.font_times_new_roman,
                R.string.font_ocr_a, R.string.font_ocr_b,
                R.drawable.white_background,
                R.drawable.card_grey,
                R.drawable.card_grey,
                cardElements);

        // service connection to SE
        InitializationServiceFactory.getService();

        // card image downloader
        CardImageDownloader.getInstance().initCardImageDownloader(applicationContext);

        // card thumbnail image
        CardThumbnail.getInstance().initCardThumbnail(applicationContext);

        // app on foreground, init count down timer
        Foreground.init(this);
        // This is the same Timer singleton whose isTimeout() the PIN activities check before
        // deciding whether to ask for the PIN.
        Timer.getTimer().forceTimeout();
        validationStarted = false;
    }

}
