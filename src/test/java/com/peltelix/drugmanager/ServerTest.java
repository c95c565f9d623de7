/*
 * Base for Robolectric tests that talk to a local StubServer. Before each test it starts a server
 * with port 0 and the default data and points the drugmanager.api.host system property at it;
 * afterwards it stops the server and puts back whatever value the property had before. waitFor
 * drives the main looper while answers arrive on other threads, and loginAs signs a known user in
 * on the server and writes the token and phone into UserPrefs.
 */
package com.peltelix.drugmanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.peltelix.drugmanager.server.StubServer;
import com.peltelix.drugmanager.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts a fresh stand-in server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;
    protected Application app;
    /** The host given on the command line (-Ddrugmanager.api.host), if any. */
    protected String givenHost;

    @Before
    public void startServer() throws Exception {
        // The outer value is saved before it is replaced so that stopServer can restore it;
        // otherwise one test's server URL would carry over into later tests.
        givenHost = System.getProperty("drugmanager.api.host");
        server = StubServer.start(0, StubServer.DEFAULT_DATA);
        System.setProperty("drugmanager.api.host", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // clearProperty is needed when no value was given, because System.setProperty throws on a
        // null value.
        if (givenHost == null) {
            System.clearProperty("drugmanager.api.host");
        } else {
            System.setProperty("drugmanager.api.host", givenHost);
        }
    }

    /** Runs the main looper until the condition holds: answers arrive from worker threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is ten seconds of wall time. With 10 ms sleeps that is roughly a thousand
        // polls before fail throws an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs any callbacks posted to the main thread, such as a response
            // handler, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs the user in on the server and stores what the app keeps after a login. */
    protected void loginAs(String phone) {
        // Users are matched on the Phone field of the server's users rows, and the first match
        // wins.
        for (JsonObject user : server.rows("users")) {
            if (user.get("Phone").getAsString().equals(phone)) {
                // Only the token and phone are stored here; unlike saveCurInfo, no company or
                // staff ids are written.
                UserPrefs.saveToken(app, server.login(user));
                UserPrefs.savePhone(app, phone);
                return;
            }
        }
        fail("no user " + phone);
    }
}
