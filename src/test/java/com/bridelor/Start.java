package com.bridelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: runs the launcher activity with the stand-in web service up and the JVM's HTTP
 * proxy pointed at it, and follows the app as a new user would, printing each screen it reaches
 * (the activity class and its visible texts, open dialogs and toasts). It plays the parts of the
 * phone: the user's taps and typing, the Google account picker's result, the system starting
 * services, the location fixes and the camera.
 *
 * Run it with: mvn test -Dtest=Start (its name matches none of Surefire's default test patterns,
 * so a plain mvn test leaves it out).
 */
public class Start extends AppTestBase {

    // a spot in Pune, where the stand-in service knows places
    private static final double LATITUDE = 18.5210;
    private static final double LONGITUDE = 73.8570;
    private static final String MOBILE_NUMBER = "9876543210";

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private int toastsShown;

    @Test
    public void start() throws Exception {
        // the phone: location on, a GPS fix in Pune; its geocoder knows Pune and Bengaluru
        PhoneGeocoder.addresses.add(address("Pune", LATITUDE, LONGITUDE, "FC Road, Shivajinagar", "Pune 411005"));
        PhoneGeocoder.addresses.add(address("Bengaluru", 12.9716, 77.5946, "MG Road, Bengaluru"));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());

        // the launcher activity, from the manifest's MAIN/LAUNCHER filter
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        step("Launcher activity: " + launch.getComponent().getClassName());
        Activity splash = open(launch);

        // the location permission: the user allows it
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            step("User allows " + String.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // the push registration the splash started; login waits for its id
        waitUntil("push registration id", () -> !prefs.getString("key_registration_id", "").isEmpty());
        step("Push registration id: " + prefs.getString("key_registration_id", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // login with Google
        Activity login = next(splash);
        login.findViewById(R.id.login_img_gplus).performClick();
        ShadowActivity.IntentForResult signIn = nextForResult(login);
        step("Google sign-in asked (" + signIn.intent.getAction() + "): the user picks an account");
        Intent account = new Intent()
                .putExtra("id", "104857600123456789012")
                .putExtra("email", "asha.kulkarni@mail.example")
                .putExtra("display_name", "Asha Kulkarni");
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, account);
        waitUntil("server login", () -> shadowOf(login).peekNextStartedActivity() != null);
        step("Logged in, user_id " + prefs.getString("user_id", ""));

        // phone verification
        Activity sms = next(login);
        type(sms, R.id.inputMobile, MOBILE_NUMBER);
        sms.findViewById(R.id.btn_request_sms).performClick();
        waitUntil("OTP request", () -> ((ActivitySMS) sms).viewPager.getCurrentItem() == 1);
        show(sms);
        String otp = service.lastOtp(MOBILE_NUMBER);
        step("SMS to " + MOBILE_NUMBER + " carries the code " + otp + "; the user types it");
        type(sms, R.id.inputOtp, otp);
        sms.findViewById(R.id.btn_verify_otp).performClick();
        waitUntil("OTP verification", () -> shadowOf(sms).peekNextStartedActivity() != null);

        // the demo video, then on to the main screen
        Activity demo = next(sms);
        demo.findViewById(R.id.btn_continue).performClick();
        TabHostActivity main = (TabHostActivity) next(demo);

        // the location disclosure: OK
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        idle();
        // fresh fixes reach the report tab: accuracy, address, area status
        shadowOf(locationManager).simulateLocation(fix());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(locationManager).simulateLocation(fix());
        waitUntil("area status", () -> {
            View message = main.findViewById(R.id.notification_message);
            return message instanceof TextView && message.isShown()
                    && ((TextView) message).getText().length() > 0;
        });
        show(main);

        // report a dirty spot: camera button, camera permission, the camera's photo
        main.findViewById(R.id.captureTrCaptur).performClick();
        idle();
        ShadowActivity.PermissionsRequest camera = shadowOf(main).getLastRequestedPermission();
        if (camera != null && camera.requestedPermissions.length > 0
                && app.checkSelfPermission(camera.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            step("User allows " + String.join(", ", camera.requestedPermissions));
            shadowOf(app).grantPermissions(camera.requestedPermissions);
            main.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions,
                    new int[camera.requestedPermissions.length]);
            idle();
        }
        ShadowActivity.IntentForResult capture = nextForResult(main);
        if (capture == null) {
            show(main);
            throw new AssertionError("The camera was not started");
        }
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // written through the app's FileProvider; the JVM stream closes the file, as closing it
        // the Android way needs java.io opened to reflection (the descriptor still gets marked closed)
        ParcelFileDescriptor descriptor = app.getContentResolver().openFileDescriptor(output, "w");
        try (OutputStream out = new FileOutputStream(descriptor.getFileDescriptor())) {
            takePhoto(out);
        }
        try {
            descriptor.close();
        } catch (RuntimeException alreadyClosed) {
            // the file is closed above
        }
        step("Camera (" + capture.intent.getAction() + ") saved a photo to " + output);
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        idle();

        Activity markPoints = next(main);
        waitUntil("complaint types", () -> markPoints.findViewById(R.id.complaint_spinner).isShown());
        show(markPoints);
        markPoints.findViewById(R.id.btn_submit).performClick();
        waitUntil("complaint upload", markPoints::isFinishing);
        show(markPoints);
        back(markPoints, main, null);

        // the map tab: places around the user
        main.findViewById(R.id.tab_view_map).performClick();
        idle();
        shadowOf(locationManager).simulateLocation(fix());
        waitUntil("places around", () -> {
            View counter = main.findViewById(R.id.nearTvDirty);
            return counter instanceof TextView && !((TextView) counter).getText().toString().endsWith(": 0");
        });
        show(main);

        // the same places as a list
        step("User taps the list button");
        main.findViewById(R.id.menuList).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(main);
        main.findViewById(R.id.menuList).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // search a city: the city list from the server, pick one
        step("User taps Search City");
        main.findViewById(R.id.nearLlyCity).performClick();
        idle();
        ShadowActivity.IntentForResult search = nextForResult(main);
        Activity cities = next(main);
        ListView list = cities.findViewById(R.id.List);
        waitUntil("city list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        show(cities);
        int pick = 0;
        while (pick < list.getAdapter().getCount() - 1 && !list.getAdapter().getItem(pick).toString().contains("Bengaluru")) {
            pick++;
        }
        step("User picks " + list.getAdapter().getItem(pick));
        list.performItemClick(list, pick, list.getAdapter().getItemId(pick));
        idle();
        back(cities, main, search);
        // the map looks the city up with the phone's geocoder, then asks for its places
        TextView mapMessage = main.findViewById(R.id.toast);
        waitUntil("the city's places", () -> mapMessage.isShown() && mapMessage.getText().toString().contains(" in "));
        show(main);

        // the places the user reported
        step("User switches to places marked by me");
        ((CompoundButton) main.findViewById(R.id.markedByMe)).setChecked(true);
        waitUntil("places marked by me", () -> mapMessage.isShown()
                && mapMessage.getText().toString().contains("marked by you"));
        show(main);
    }

    // ---- the phone's parts ----

    private static Location fix() {
        return gpsFix(LATITUDE, LONGITUDE, 8f);
    }

    /** The camera: a JPEG of a heap of rubbish on a road. */
    private static void takePhoto(OutputStream out) throws IOException {
        out.write(cameraPhoto());
    }

    /** Creates, starts and shows the activity an intent names, as the system does. */
    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller;
        // On a phone, create, start, resume and the first frame run before the main thread handles
        // any reply; Robolectric idles the main looper between the steps, so the service's replies
        // are held (its lock) until the first frame is laid out (a ViewPager adds its pages then).
        synchronized (service) {
            controller = Robolectric.buildActivity(type, intent).setup();
            layOut(controller.get());
        }
        screens.add(controller);
        idle();
        show(controller.get());
        return controller.get();
    }

    /** Opens the activity the given one started, and stops (or ends, if finishing) the given one. */
    private Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            show(from);
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        Activity next = open(intent);
        ActivityController<? extends Activity> controller = controller(from);
        controller.pause().stop();
        if (from.isFinishing()) {
            controller.destroy();
            screens.remove(controller);
        }
        idle();
        return next;
    }

    /** Ends a finished activity and brings back the one under it, with its result if it asked for one. */
    private void back(Activity finished, Activity under, ShadowActivity.IntentForResult request) {
        ActivityController<? extends Activity> top = controller(finished);
        top.pause().stop().destroy();
        screens.remove(top);
        ActivityController<? extends Activity> controller = controller(under);
        controller.restart();
        if (request != null) {
            shadowOf(under).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        controller.resume();
        idle();
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError(activity + " is not open");
    }

    /** Lets the app and the phone's clock run until the condition holds; shows the open screens if it never does. */
    private void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        try {
            waitInTime(what, condition);
        } catch (AssertionError timedOut) {
            for (ActivityController<? extends Activity> controller : screens) {
                show(controller.get());
            }
            throw timedOut;
        }
    }

    /** The next activity started for a result, past plain starts and the system's permission dialogs. */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && (started.requestCode < 0
                || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())));
        return started;
    }

    private static void type(Activity activity, int id, String text) {
        EditText input = activity.findViewById(id);
        input.setText(text);
        step("User types \"" + text + "\"");
    }

    private void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("No dialog is open");
        }
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        step("User taps " + button.getText());
        button.performClick();
    }

    // ---- printing ----

    private static void step(String text) {
        System.out.println("-- " + text);
    }

    /** A frame: measures and lays out the activity's views on the screen. */
    private static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, display.widthPixels, display.heightPixels);
    }

    private void show(Activity activity) {
        layOut(activity);
        System.out.println();
        System.out.println("== Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            showDialog(dialog);
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast().replace("\n", " / "));
            toastsShown = ShadowToast.shownToastCount();
        }
    }

    private static void showDialog(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        System.out.println("   [dialog] " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace("\n", " / "));
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                texts.add("[" + ((EditText) view).getHint() + "]");
            }
        }
        if (view instanceof ViewPager && view.getWidth() > 0) {
            // only the current page is on the screen
            ViewPager pager = (ViewPager) view;
            int left = pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (Math.abs(pager.getChildAt(i).getLeft() - pager.getPaddingLeft() - left) < 2) {
                    collectTexts(pager.getChildAt(i), texts);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
