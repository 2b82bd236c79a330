package com.valvirex.customer.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.bnesc.customer.R;
import com.valvirex.customer.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host: the server stand-in, then the
 * App application and the launcher activity. It plays the host's part only: it says yes to the
 * permission prompt, gives the device a location, lets time pass, brings up each activity the app
 * starts, and for each screen saves a screenshot under target/screens/ and prints its texts. The
 * welcome screen's button is pressed as a user would. Not a test: run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static BackendServer server;
    private int screen;

    public static void main(String[] args) throws IOException {
        server = BackendServer.start(0);
        System.setProperty("valvirex.base_url", server.url());
        System.setProperty("valvirex.geocode_host", server.url().substring(0, server.url().length() - 1));
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-37.8105);
        location.setLongitude(144.9625);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (activity != null) {
            letTimePass(activity.getWindow().getDecorView());
            show(activity);
            View welcome = activity.findViewById(R.id.welcome_btn);
            if (welcome != null) {
                System.out.println("Pressing \"" + ((TextView) welcome).getText() + "\"");
                welcome.performClick();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null || next.getComponent() == null ? null : start(next);
        }
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two seconds of the device's time, with the server's replies and images coming in. The screen
     * is drawn every tenth of a second, as a device's would be, so that animations such as Glide's
     * cross-fade from a placeholder run on.
     */
    private static void letTimePass(View root) {
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(screen);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        System.out.println("== Screen " + name);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown)) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
