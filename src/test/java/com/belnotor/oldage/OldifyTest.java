/*
 * Robolectric tests of the aging flow, from the menu through the photo chooser and FatBooth to the
 * FatifyResult screen, which shows, toggles, saves and shares the aged photo. Before each test the
 * app's static state is reset through Screens and a shadow accelerometer is registered, so a shake
 * is a pair of sensor events sent to the screen's listeners. The first test walks the whole flow
 * with a real PNG file. The other two set FatBooth's static images directly and build FatifyResult
 * alone.
 */
package com.belnotor.oldage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.belnotor.oldage.oldify.your.face.FatBooth;
import com.belnotor.oldage.oldify.your.face.FatifyResult;
import com.belnotor.oldage.oldify.your.face.ImageChooser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldifyTest {

    /**
     * Fill colour of every test photo; after the PNG round trip the un-aged view must still match
     * it exactly.
     */
    static final int PHOTO_COLOR = Color.rgb(200, 40, 40);
    /**
     * The same sensor instance is registered in freshProcess and set on every event, so listeners
     * on it receive them.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void freshProcess() {
        // Statics outlive a test, so each test restores the values a fresh process has.
        Screens.freshProcess();
        shadowOf((SensorManager) Screens.app().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
    }

    static Bitmap plainPhoto() {
        // A 40 by 30 photo: (20, 15) lies inside the image and (0, 0) in a corner, which rounding
        // leaves transparent.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        return photo;
    }

    static int shownPixel(Activity result, int x, int y) {
        ImageView image = result.findViewById(R.id.fatimage);
        // Fails with a ClassCastException if the image view does not hold a BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(x, y);
    }

    /**
     * One shake is a jolt and a return to rest. With gravity on y, the jolt's magnitude is
     * sqrt(25² + 9.8²) ≈ 26.9, about 2.7 g.
     */
    private void shake(int times) {
        ShadowSensorManager sensors = shadowOf((SensorManager) Screens.app().getSystemService(Context.SENSOR_SERVICE));
        for (int i = 0; i < times; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{25, 9.8f, 0}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 9.8f, 0}).build());
        }
    }

    @Test
    public void pickedPhotoIsAgedShownSwappedOnShakeSavedAndShared() throws Exception {
        // The save below writes to external storage, so it must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Main2Activity menu = Screens.startApp();
        menu.findViewById(R.id.old).performClick();
        Activity chooser = Screens.next();
        assertTrue(chooser instanceof ImageChooser);
        chooser.findViewById(R.id.choosePhoto).performClick();
        // Answers the chooser's gallery request with the plain photo's file.
        Screens.pick(chooser, Screens.photoFile(plainPhoto()));
        Activity booth = Screens.next();
        assertTrue(booth instanceof FatBooth);
        // FatBooth finishes itself once it has started the result screen.
        assertTrue(booth.isFinishing());
        Activity result = Screens.next();
        assertTrue(result instanceof FatifyResult);
        // The plain photo has no face, yet aging still goes ahead after this toast.
        assertTrue(RealToast.texts().contains("No face found"));

        // Grey (luminance 74 from 200, 40, 40), multiplied by the tan wrinkle mask, rounded corners.
        int aged = shownPixel(result, 20, 15);
        assertEquals(255, Color.alpha(aged));
        assertEquals(63, Color.red(aged), 4);
        assertEquals(58, Color.green(aged), 4);
        assertEquals(51, Color.blue(aged), 4);
        assertEquals(0, Color.alpha(shownPixel(result, 0, 0)));

        // The first shake shows the untouched photo and the second brings back the aged one, so
        // shakes toggle.
        shake(1);
        assertEquals(PHOTO_COLOR, shownPixel(result, 20, 15));
        shake(1);
        assertEquals(aged, shownPixel(result, 20, 15));

        result.findViewById(R.id.save).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Oldify").listFiles();
        // Exactly one file in the Oldify folder, and it holds the aged pixels.
        assertEquals(1, saved.length);
        assertEquals(aged, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(20, 15));

        result.findViewById(R.id.share).performClick();
        Intent chooserIntent = shadowOf(Screens.app()).getNextStartedActivity();
        Intent send = chooserIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share wraps a send intent in a chooser, and its stream is the file saved above.
        assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        result.findViewById(R.id.retry).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void aSmallMoveIsNoShake() {
        // FatifyResult is built directly from these static images, with grey standing in for aging
        // so that a swap would show.
        FatBooth.originalImage = plainPhoto();
        FatBooth.finalImage = plainPhoto().copy(Bitmap.Config.ARGB_8888, true);
        FatBooth.finalImage.eraseColor(Color.GRAY);
        Activity result = Robolectric.buildActivity(FatifyResult.class).setup().get();
        ShadowSensorManager sensors = shadowOf((SensorManager) Screens.app().getSystemService(Context.SENSOR_SERVICE));
        // Magnitude sqrt(5² + 9.8²) ≈ 11.0, about 1.1 g, far below a shake's 2.7 g.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{5, 9.8f, 0}).build());
        assertEquals(Color.GRAY, shownPixel(result, 20, 15));
    }

    @Test
    public void withoutStorageSaveAndShareSayWhy() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        FatBooth.originalImage = plainPhoto();
        FatBooth.finalImage = plainPhoto();
        Activity result = Robolectric.buildActivity(FatifyResult.class).setup().get();
        result.findViewById(R.id.save).performClick();
        assertEquals("Please insert SD Card", RealToast.texts().get(RealToast.texts().size() - 1));
        result.findViewById(R.id.share).performClick();
        assertEquals("Could not save to temporary location...\nPlease insert SD card",
                RealToast.texts().get(RealToast.texts().size() - 1));
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        // listFiles returns null because nothing created the Oldify folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Oldify").listFiles() == null);
    }
}
