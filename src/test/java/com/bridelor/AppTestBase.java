package com.bridelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import webservice.WebService;

/** Shared set-up of the app's tests: the stand-in web service behind the JVM's HTTP proxy, and waiting for the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.PhoneGeocoder.class)
public abstract class AppTestBase {

    static {
        // The phone's URL.getContent() gives the response stream (the JVM's would give an AWT image source).
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set in an earlier sandbox
        }
    }

    /**
     * The phone's geocoder, answering from {@link #addresses} (Robolectric's keeps its results per
     * Geocoder instance, and the app makes a new one for each look-up).
     */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address address : addresses) {
                if (name.toLowerCase(Locale.ENGLISH).startsWith(address.getLocality().toLowerCase(Locale.ENGLISH))) {
                    found.add(address);
                }
            }
            return found;
        }
    }

    protected WebService service;
    protected Application app;
    protected SharedPreferences prefs;
    private int serviceStarts;
    /** The last main screen opened, to close it. */
    protected ActivityController<TabHostActivity> mainScreen;

    @Before
    public void startService() throws IOException {
        service = new WebService();
        int port = service.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SMSOTP", Context.MODE_PRIVATE);
        PhoneGeocoder.addresses = new ArrayList<>();
        // FileProvider keeps the roots of the first files dir it saw for the whole JVM; each test has its own
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A GPS fix, as the phone's location provider gives it. */
    protected static Location gpsFix(double latitude, double longitude, float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** The camera's photo: a small JPEG of a heap of rubbish on a road. */
    protected static byte[] cameraPhoto() {
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x707070));
        g.fillRect(0, 0, 32, 24);
        g.setColor(new Color(0x8B5A2B));
        g.fillOval(8, 10, 16, 10);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** An address the phone's geocoder knows. */
    protected static Address address(String city, double latitude, double longitude, String... lines) {
        Address address = new Address(Locale.ENGLISH);
        address.setLocality(city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        return address;
    }

    /**
     * Opens the main screen laid out before any server reply is handled, as on a phone, where the
     * first frame (the tab pager adds its pages then) comes first: the service holds its replies
     * (its lock) until then.
     */
    protected TabHostActivity openMainScreen(Intent intent) {
        TabHostActivity main;
        synchronized (service) {
            mainScreen = Robolectric.buildActivity(TabHostActivity.class, intent).setup();
            main = mainScreen.get();
            layOut(main);
        }
        return main;
    }

    /** Lays out the screen's views, as its first frame on the phone does. */
    protected static void layOut(TabHostActivity main) {
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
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

    /** The next of the app's own screens started (system ones, which name no class, skipped), or null. */
    protected Intent nextScreen() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /** Waits as waitFor does, letting the phone's clock run too (Picasso delivers in 200 ms batches). */
    protected void waitInTime(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
