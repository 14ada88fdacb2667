package com.dortenor.tapandgo.host;

import com.dortenor.stubs.server.DeploymentKeys;
import com.dortenor.stubs.server.PaymentServer;

import org.junit.rules.ExternalResource;

import java.io.File;

/**
 * The deployment keys and a fresh payment server stand-in for each test; every HTTP call of the app
 * goes to it through the tapandgo.server.url setting.
 */
public class Backend extends ExternalResource {

    private static DeploymentKeys keys;

    public PaymentServer server;

    /** The key file the key library reads (TAPANDGO_KEYS), written once per run. */
    public static synchronized DeploymentKeys keys() throws Exception {
        if (keys == null) {
            String path = System.getenv("TAPANDGO_KEYS");
            keys = DeploymentKeys.writeFresh(new File(path != null ? path : "target/keys.properties"));
        }
        return keys;
    }

    @Override
    protected void before() throws Throwable {
        server = new PaymentServer(keys());
        server.start();
        System.setProperty("tapandgo.server.url", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("tapandgo.server.url");
        server.stop();
    }
}
