package com.calnelio.tsm.agentlibrary.proxy;

import android.net.Uri;
import android.text.TextUtils;

import com.calnelio.tsm.agentlibrary.notification.Notification;
import com.calnelio.tsm.agentlibrary.notification.UserNotification;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs personalisation sessions with the TSM server: the server's scripts are played on the
 * secure element of the configuration, and the notification is told the end state (10 when the
 * server reports success).
 */
public class Agent {

    /**
     * Java system property naming a base URL (scheme, host and port) that replaces the one of the
     * configured server URL; unset, the configured URL is used as it is.
     */
    public static final String SERVER_URL_PROPERTY = "tapandgo.tsm.url";

    /** Transport failures allowed on one URL before the session ends. */
    private static final long RETRIES = 3;

    private final ProxyBase proxy;
    private Thread worker;

    public Agent(Configuration configuration, Notification notification, UserNotification userNotification) {
        proxy = new HttpProxy(configuration, notification, userNotification);
    }

    /**
     * Starts a session for the user in the background. A session still running after timeout ms
     * is dropped, which ends it with state 1042.
     *
     * @return false when a session is still running or no server URL is configured.
     */
    public synchronized boolean launch(String userId, long timeout) {
        if (worker != null && worker.isAlive()) {
            return false;
        }
        if (proxy.configuration == null || TextUtils.isEmpty(proxy.configuration.getDefaultURL())) {
            return false;
        }
        final Session session = new Session();
        session.url = serverUrl(proxy.configuration.getDefaultURL().replace("%s", Uri.encode(userId != null ? userId : "")));
        session.initialCountdown = RETRIES;
        session.countdown = RETRIES;
        session.countdownThreshold = 0;
        SessionManager sessionManager = SessionManager.getInstance();
        synchronized (sessionManager.sessions) {
            sessionManager.sessions.addElement(session);
            sessionManager.current = session;
        }
        proxy.apduCount = 0;

        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                drop(session);
            }
        }, timeout);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    proxy.reset();
                    proxy.execute();
                } finally {
                    timer.cancel();
                    drop(session);
                }
                if (proxy.notification != null) {
                    proxy.notification.notifyEnd(proxy.state);
                }
            }
        });
        worker.start();
        return true;
    }

    private static void drop(Session session) {
        SessionManager sessionManager = SessionManager.getInstance();
        synchronized (sessionManager.sessions) {
            sessionManager.remove(session);
            if (sessionManager.current == session) {
                sessionManager.current = null;
            }
        }
    }

    private static String serverUrl(String url) {
        String base = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        Uri baseUri = Uri.parse(base);
        Uri uri = Uri.parse(url);
        return uri.buildUpon().scheme(baseUri.getScheme()).encodedAuthority(baseUri.getEncodedAuthority()).build().toString();
    }
}
