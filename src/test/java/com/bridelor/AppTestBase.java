package com.bridelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/** Shared set-up of the app's tests: the stand-in web service behind the JVM's HTTP proxy, and waiting for the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected WebService service;
    protected Application app;
    protected SharedPreferences prefs;
    private int serviceStarts;

    @Before
    public void startService() throws IOException {
        service = new WebService();
        int port = service.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SMSOTP", Context.MODE_PRIVATE);
    }

    @After
    public void stopService() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        service.stop();
    }

    /** Runs the services the app started, as the system does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class type;
            try {
                type = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type, intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService(type, intent).create().startCommand(0, ++serviceStarts);
            }
        }
    }

    protected void idle() {
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
    }

    /** Lets the app's background threads, the service and the main looper work until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }
}
