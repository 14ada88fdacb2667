package com.dortenor.tapandgo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.dortenor.stubs.keystore.AndroidKeyStoreProvider;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.TapAndGoApplication;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.MainFragmentActivity;
import com.dortenor.tapandgo.activity.PINValidateForPlasticCardActivity;
import com.dortenor.tapandgo.service.Foreground;
import com.dortenor.tapandgo.service.RegKeyTimer;
import com.dortenor.tapandgo.service.Timer;
import com.dortenor.tapandgo.ui.model.DrawerItem;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jwetherell.quick_response_code.DecoderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Plays the phone's part for the app under Robolectric: starts the app's screens the way the system
 * would (launcher, another app's intent), builds each activity the app starts, hands results back to
 * the screen that asked for them, runs the main looper's due and near-due work and waits for the
 * app's background tasks. Intents for other apps are kept for the caller to look at.
 */
public class Phone {

    /** Work the app posts further ahead than this (timeouts, PIN timers) is left until waited for. */
    private static final Duration NEAR = Duration.ofSeconds(5);
    /** One settle moves the phone's clock this far at most: a screen that polls for ever (a QR code renewed each minute) is left polling. */
    private static final Duration MAX_ADVANCE = Duration.ofSeconds(30);
    private static final long TIMEOUT_MILLIS = 20000;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen parent;
        final int requestCode;
        /** The intent as the app started it, by which the result goes back to the activity or fragment that asked. */
        Intent intent;

        Screen(ActivityController<? extends Activity> controller, Screen parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<Screen>();
    private final List<Intent> outside = new ArrayList<Intent>();
    private final PrintStream trace;
    private Activity lastFinished;

    public Phone() {
        this(null);
    }

    /**
     * A phone that prints each screen it opens and closes to trace. The user has allowed the
     * permissions the app asks for.
     */
    public Phone(PrintStream trace) {
        this.trace = trace;
        // spinners select as a device's do: a listener hears only a change, and after layout
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        AndroidKeyStoreProvider.install();
        startAsNewProcess();
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(requested);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app's process-wide state starts as a new process has it: tests of one class share the
     * process, which a phone would have ended between two users' sessions.
     */
    private static void startAsNewProcess() {
        TapAndGoApplication.isActivityShowing = false;
        TapAndGoApplication.validationStarted = false;
        TapAndGoApplication.accountRelation = null;
        TapAndGoApplication.accountId = null;
        ReflectionHelpers.setStaticField(AbstractActivity.class, "isPinAtLaunchEnabled", null);
        ReflectionHelpers.setStaticField(AbstractActivity.class, "isValidated", true);
        ReflectionHelpers.setStaticField(Foreground.class, "startedActivities", 0);
        Foreground.setWentToBackground(false);
        ReflectionHelpers.setStaticField(Timer.class, "timer", null);
        ReflectionHelpers.setStaticField(RegKeyTimer.class, "timer", null);
    }

    /** Taps the app's icon: starts the launcher activity and lets the app run until it settles. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts a screen from an intent, as another app or the system would, and settles. */
    public Activity start(Intent intent) {
        open(intent, null, -1);
        settle();
        return top();
    }

    /** The screen in front, or null when the app has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The screen in front, which must be of the given class. */
    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        if (!type.isInstance(top)) {
            throw new AssertionError("Expected " + type.getSimpleName() + " in front but found "
                    + (top == null ? "no screen" : top.getClass().getSimpleName()) + "; screens: " + screens());
        }
        return type.cast(top);
    }

    /** The screens from the bottom to the front. */
    public List<String> screens() {
        List<String> names = new ArrayList<String>();
        for (Screen screen : stack) {
            names.add(screen.controller.get().getClass().getSimpleName());
        }
        return names;
    }

    /** The activity that finished last, with its result (for screens another app starts for result). */
    public Activity lastFinished() {
        return lastFinished;
    }

    /** Intents the app sent to other apps (browser, dialer, mail, camera...), oldest first. */
    public List<Intent> outsideIntents() {
        return outside;
    }

    /** Clicks a view of the front screen and settles. */
    public void click(int viewId) {
        View view = top().findViewById(viewId);
        if (view == null) {
            throw new AssertionError("No view " + viewId + " on " + top().getClass().getSimpleName());
        }
        click(view);
    }

    /** Clicks a view and settles. */
    public void click(View view) {
        if (!view.performClick()) {
            throw new AssertionError("Nothing handled the click on " + view);
        }
        settle();
    }

    /** Types text into an edit field of the front screen. */
    public void type(int viewId, String text) {
        ((EditText) top().findViewById(viewId)).setText(text);
    }

    /** Types the PIN on the PIN screen, which must be in front, and submits it. */
    public void enterPin(String pin) {
        top(PINValidateForPlasticCardActivity.class);
        type(R.id.editText_pin_validate_pin, pin);
        click(R.id.button_pin_validate_submit);
    }

    /** Opens the home page's drawer row of the given page and settles. */
    public void drawer(int page) {
        ListView rows = (ListView) top(MainFragmentActivity.class).findViewById(R.id.left_drawer);
        for (int i = 0; i < rows.getCount(); i++) {
            if (((DrawerItem) rows.getItemAtPosition(i)).getTag() == page) {
                rows.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("No drawer row for page " + page);
    }

    /** The message of the dialog in front. */
    public String dialogText() {
        return dialogText(R.id.alertdialog_tv_content);
    }

    /** The text of a view of the dialog in front that holds it. */
    public String dialogText(int viewId) {
        return ((TextView) dialogWith(viewId).findViewById(viewId)).getText().toString();
    }

    /** Taps a button of the dialog in front that holds it, and settles. */
    public void tapInDialog(int viewId) {
        click(dialogWith(viewId).findViewById(viewId));
    }

    /** The dialog shown last that is still showing and holds the view (progress dialogs aside). */
    private Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("No dialog shows view " + viewId + "; screens: " + screens());
    }

    /** Holds a QR code of the text, drawn by the app's own encoder, in front of the camera, and settles. */
    public void scan(String text) throws Exception {
        DecoderActivity.showToCamera(new BarcodeEncoder(text, "QR_CODE", 600, 600).encodeAsBitmap());
        settle();
    }

    /** What another device's scanner reads from a QR code the app shows; a code filling the picture is read as a pure barcode. */
    public static String readQr(Bitmap qr) throws ReaderException {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        try {
            return new QRCodeReader().decode(bitmap).getText();
        } catch (ReaderException e) {
            return new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        }
    }

    /** Presses the back key on the front screen and settles. */
    public void back() {
        top().onBackPressed();
        settle();
    }

    /** Lets time pass on the phone (timeouts, PIN timers), then settles. */
    public void wait(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    /**
     * Moves the app to the background (home key) and back to the front after the given time. The
     * app's PIN and reg-key timers read the wall clock, so their last entry is moved back by that time.
     */
    public void leaveAndReturn(Duration away) {
        ActivityController<? extends Activity> front = stack.get(stack.size() - 1).controller;
        front.pause().stop();
        for (Class<?> timer : new Class<?>[] { Timer.class, RegKeyTimer.class }) {
            long last = ReflectionHelpers.getStaticField(timer, "lastPinEntryTime");
            ReflectionHelpers.setStaticField(timer, "lastPinEntryTime", last - away.toMillis());
        }
        shadowOf(Looper.getMainLooper()).idleFor(away);
        front.restart().resume();
        settle();
    }

    /**
     * Runs the app until nothing more happens: the main looper's due and near-due work, the
     * background tasks, the screens the app starts and the ones it finishes.
     */
    public void settle() {
        long start = android.os.SystemClock.uptimeMillis();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        int quiet = 0;
        while (quiet < 3) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("The app did not settle; screens: " + screens());
            }
            looper.idle();
            boolean changed = followStartedActivities() | closeFinished();
            if (backgroundBusy()) {
                sleep();
                quiet = 0;
                continue;
            }
            Duration next = looper.getNextScheduledTaskTime();
            long uptime = android.os.SystemClock.uptimeMillis();
            if (next.toMillis() > 0 && next.toMillis() - uptime <= NEAR.toMillis() && uptime - start < MAX_ADVANCE.toMillis()) {
                looper.idleFor(Duration.ofMillis(Math.max(0, next.toMillis() - uptime)));
                changed = true;
            }
            quiet = changed ? 0 : quiet + 1;
            if (!changed) {
                sleep();
            }
        }
    }

    private static boolean backgroundBusy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // a task handed on by the serial executor is its active one until it has run, also while
        // the pool is still starting the thread for it (the pool counts it nowhere then)
        Object serial = AsyncTask.SERIAL_EXECUTOR;
        synchronized (serial) {
            if (ReflectionHelpers.getField(serial, "mActive") != null) {
                return true;
            }
        }
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    private static void sleep() {
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean followStartedActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            Screen starter = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            open(started.intent, starter, started.requestCode);
            changed = true;
        }
        // the plain list records the same starts; it is emptied so that it does not grow
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Screen starter, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (REQUEST_PERMISSIONS.equals(intent.getAction()) && starter != null) {
            // the user allows what the screen asks for
            String[] names = intent.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
            int[] grants = new int[names.length];
            shadowOf(app).grantPermissions(names);
            starter.controller.get().onRequestPermissionsResult(requestCode, names, grants);
            return;
        }
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            outside.add(intent);
            log("outside: " + intent);
            return;
        }
        Screen front = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && front != null
                && front.controller.get().getClass().getName().equals(component.getClassName())) {
            // a single-top screen in front takes the intent itself, paused around onNewIntent as on a device
            log("new intent: " + front.controller.get().getClass().getSimpleName());
            front.controller.pause().newIntent(new Intent(intent).setComponent(component)).resume();
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.get(stack.size() - 1), false);
            }
            starter = null;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("No activity class " + component.getClassName(), e);
        }
        Intent explicit = new Intent(intent).setComponent(component);
        // a screen that starts another and finishes itself, while in front, is paused too (onPause unregisters its receivers)
        if (starter != null && (!starter.controller.get().isFinishing()
                || ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(starter.controller.get()) == Stage.RESUMED)) {
            starter.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, explicit);
        Screen screen = new Screen(controller, starter, requestCode);
        screen.intent = intent;
        stack.add(screen);
        log("open: " + type.getSimpleName());
        controller.setup();
        if (starter != null && !starter.controller.get().isFinishing() && stack.contains(starter)) {
            starter.controller.stop();
        }
    }

    private boolean closeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.controller.get().isFinishing()) {
                close(screen, i == stack.size() - 1);
                changed = true;
            }
        }
        return changed;
    }

    private void close(Screen screen, boolean wasInFront) {
        Activity activity = screen.controller.get();
        stack.remove(screen);
        lastFinished = activity;
        log("close: " + activity.getClass().getSimpleName());
        if (wasInFront) {
            screen.controller.pause();
        }
        Screen parent = screen.parent;
        boolean parentInFront = parent != null && !stack.isEmpty() && stack.get(stack.size() - 1) == parent;
        if (parentInFront) {
            parent.controller.restart();
        }
        if (parent != null && stack.contains(parent) && screen.requestCode >= 0) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(parent.controller.get()).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (parentInFront && !parent.controller.get().isFinishing()) {
            parent.controller.resume();
        } else if (wasInFront && !stack.isEmpty() && stack.get(stack.size() - 1) != parent) {
            Screen front = stack.get(stack.size() - 1);
            if (!front.controller.get().isFinishing()) {
                front.controller.restart().resume();
            }
        }
        screen.controller.stop().destroy();
    }

    private void log(String line) {
        if (trace != null) {
            trace.println(line);
        }
    }
}
