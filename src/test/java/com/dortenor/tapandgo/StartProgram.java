package com.dortenor.tapandgo;

import com.dortenor.tapandgo.host.Backend;
import com.dortenor.tapandgo.host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): the payment server stand-in on 127.0.0.1 and the app under
 * Robolectric, started from its launcher intent, printing the screens it passes through.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void start() {
        System.out.println("payment server stand-in at " + backend.server.baseUrl());
        Phone phone = new Phone(System.out);
        phone.launch();
        System.out.println("screens: " + phone.screens());
    }
}
