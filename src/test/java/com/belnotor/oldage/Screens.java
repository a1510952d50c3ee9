package com.belnotor.oldage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.belnotor.oldage.baby.PhotoCache;
import com.belnotor.oldage.oldify.your.face.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

/**
 * Drives the app in Robolectric as a user would: starts the launcher, builds each screen the app
 * starts, and answers the gallery with real photo files.
 */
final class Screens {

    /**
     * Numbers both the photo files and the gallery URIs, so none repeat within a test.
     */
    private static int photos;

    /** The app's static state as a fresh process has it. */
    static void freshProcess() {
        // These statics keep their values between tests, so each is set to what the app starts
        // with.
        SplashScreen.ads = true;
        SplashScreen.adtype = "facebook";
        SplashScreen.counter = 3;
        SplashScreen.increment = 1;
        SplashScreen.interstitialAd = null;
        SplashScreen.interstitialAd1 = null;
        Main2Activity.exitAfterAd = false;
        PhotoCache.dadCroppedBitmap = null;
        PhotoCache.momCroppedBitmap = null;
        RealToast.shown.clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the manifest's launcher activity. */
    static Activity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(activityClass(launch), launch).setup().get();
    }

    /** Starts the app and waits for the menu it opens. */
    static Main2Activity startApp() {
        launch();
        // Runs the launcher's delayed start of the menu, which next() then builds.
        idle(3000);
        return (Main2Activity) next();
    }

    /** The root of the screen's own layout. */
    static ViewGroup form(Activity screen) {
        // The first child of the content frame is the layout the screen set.
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Builds and resumes the screen the app started last, or returns null if none. */
    static Activity next() {
        // Each call takes the intent off the list, so the same screen is never built twice.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only an explicit intent names a class; an implicit one has no component and fails
            // here.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A real PNG file of the given pixels, as a gallery holds it. */
    static File photoFile(Bitmap bitmap) throws IOException {
        File file = new File(app().getCacheDir(), "photo" + (++photos) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixels read back exactly as drawn.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the gallery pick that the screen has just asked for with the given file. */
    static void pick(Activity screen, File file) {
        // The app reads the file path from the provider's _data column.
        pick(screen, cursor("_data", file.getAbsolutePath()));
    }

    /** A provider's answer: one row with one column. */
    static RoboCursor cursor(String column, String value) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(column));
        cursor.setResults(new Object[][]{{value}});
        return cursor;
    }

    /** Answers the pick with an item that the provider describes by this cursor, or by none if null. */
    static void pick(Activity screen, RoboCursor cursor) {
        // Fails if the screen has not asked for a result.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Drains the started intents so that a later next() does not build the gallery.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // The gallery, and any permission screen before it, answer here.
        }
        // A new URI on each pick, so an earlier cursor is never answered for it.
        Uri uri = Uri.parse("content://gallery/images/" + (++photos));
        if (cursor != null) {
            shadowOf(app().getContentResolver()).setCursor(uri, cursor);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
