/*
 * Drives the baby predictor under Robolectric with native graphics, so bitmaps hold real pixels
 * that the tests can read. It picks a photo for each parent, crops it, chooses a gender, waits out
 * the loading screen and reads the blended baby. twoTonePhoto gives a photo whose halves make
 * turning and blending visible by colour. pickAndCrop runs the tap, pick, crop and Done cycle that
 * the end-to-end test repeats for each parent. The other tests build single screens directly, with
 * the crops or the photo preset in static fields.
 */
package com.belnotor.oldage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotor.oldage.baby.CropActivity;
import com.belnotor.oldage.baby.LodingActivity;
import com.belnotor.oldage.baby.PhotoCache;
import com.belnotor.oldage.baby.ResultActivity;
import com.belnotor.oldage.baby.SelectPhotoActivity;
import com.belnotor.oldage.lovepredictor.photo;
import com.belnotor.oldage.oldify.your.face.ImageChooser;
import com.belnotor.oldage.oldify.your.face.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyTest {

    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    /** 60 x 40: red above, green below. */
    static Bitmap twoTonePhoto() {
        // Rows 0 to 19 stay red and rows 20 to 39 turn green, so a quarter turn makes the colour
        // boundary vertical.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int y = 20; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                photo.setPixel(x, y, Color.GREEN);
            }
        }
        return photo;
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Taps parentView and picks the saved photo, which finishes the selection screen and opens the
     * crop screen. It then presses the turn button unless rotateButton is 0, and presses Done. It
     * returns the selection screen that Done opens; the caller must use that one from then on,
     * since the old one is finishing.
     */
    private Activity pickAndCrop(Activity select, int parentView, Bitmap photo, int rotateButton) throws Exception {
        select.findViewById(parentView).performClick();
        Screens.pick(select, Screens.photoFile(photo));
        assertTrue(select.isFinishing());
        Activity crop = Screens.next();
        if (rotateButton != 0) {
            crop.findViewById(rotateButton).performClick();
        }
        crop.findViewById(R.id.buttonDone).performClick();
        return Screens.next();
    }

    @Test
    public void bothParentsCroppedAndAGenderGiveTheBaby() throws Exception {
        Screens.startApp().findViewById(R.id.babypredict).performClick();
        Activity select = Screens.next();
        select.findViewById(R.id.imgDad).performClick();
        // The first parent tap asks for storage write permission, and the test grants it before
        // any photo is picked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(select).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(select).getNextStartedActivityForResult().intent.getAction());
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Turned right, red is on the right; the circle comes from the centred square.
        select = pickAndCrop(select, R.id.imgDad, twoTonePhoto(), R.id.buttonRotateRight);
        // Turned, the 60 x 40 photo is 40 wide and 60 high. The centred 40 x 40 square keeps rows
        // 10 to 49, so columns 0 to 19 are green and columns 20 to 39 red. A corner point such as
        // (2, 2) lies outside the circle.
        Bitmap dadCrop = shown(select.findViewById(R.id.imgDad));
        assertEquals(40, dadCrop.getWidth());
        assertEquals(40, dadCrop.getHeight());
        assertEquals(Color.GREEN, dadCrop.getPixel(5, 20));
        assertEquals(Color.RED, dadCrop.getPixel(34, 20));
        assertEquals(Color.TRANSPARENT, dadCrop.getPixel(2, 2));

        // With only the dad's crop in place, start opens nothing.
        select.findViewById(R.id.btnstart).performClick();
        assertNull(shadowOf(Screens.app()).peekNextStartedActivity());

        // The mom is plain blue, so each half of the baby is a known mean.
        Bitmap blue = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        select = pickAndCrop(select, R.id.imgMom, blue, 0);
        // The girl button sets gender 2, the index of "It's a Girl" in ResultActivity's labels.
        select.findViewById(R.id.rbgirl).performClick();
        select.findViewById(R.id.btnstart).performClick();
        long shown = SystemClock.uptimeMillis();
        Activity loading = Screens.next();
        assertTrue(loading instanceof LodingActivity);
        // The loading screen shows the very bitmap of the dad's crop, not a copy.
        assertSame(dadCrop, ((BitmapDrawable) loading.findViewById(R.id.dadimage).getBackground()).getBitmap());

        // The host runs the bars' animation while it draws the screen, so its clock has moved on.
        Screens.idle(shown + 8900 - SystemClock.uptimeMillis());
        assertNull(shadowOf(Screens.app()).peekNextStartedActivity());
        Screens.idle(200);
        Activity result = Screens.next();
        assertTrue(result instanceof ResultActivity);
        assertEquals("It's a Girl", ((TextView) result.findViewById(R.id.babyGender)).getText().toString());
        Bitmap baby = shown(result.findViewById(R.id.babyImage));
        int w = baby.getWidth(), h = baby.getHeight();
        // The baby is scaled to CropActivity's crop size, larger than the 40 x 40 crops. So w / 4
        // falls in the dad's green half and w * 3 / 4 in his red half.
        assertTrue(w > 100 && h > 100);
        // Per channel the mean is (a & b) + ((a ^ b) & 0xfe) >>> 1. Green's 0xff with blue's 0x00
        // gives 0 + 0xfe / 2 = 127, and alpha 0xff with 0xff stays 255. So green and blue give
        // (255, 0, 127, 127), and red and blue give (255, 127, 0, 127).
        assertEquals(Color.argb(255, 0, 127, 127), baby.getPixel(w / 4, h / 2));
        assertEquals(Color.argb(255, 127, 0, 127), baby.getPixel(w * 3 / 4, h / 2));
        // Both crops are transparent at the corner, and the mean of two zero pixels is zero.
        assertEquals(Color.TRANSPARENT, baby.getPixel(1, 1));
    }

    @Test
    public void turnedLeftTheTopGoesLeft() {
        // The crop screen is built directly for "Dad" from SelectPhotoActivity.dadPhoto, with no
        // selection screen before it.
        SelectPhotoActivity.dadPhoto = twoTonePhoto();
        Activity crop = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("type", "Dad")).setup().get();
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        // Turned left, the red top lands on the left: after the centred square, red fills columns
        // 0 to 19 and green fills columns 20 to 39, the mirror of the right turn.
        assertEquals(Color.RED, PhotoCache.dadCroppedBitmap.getPixel(5, 20));
        assertEquals(Color.GREEN, PhotoCache.dadCroppedBitmap.getPixel(34, 20));
    }

    @Test
    public void boyIsGenderOne() {
        PhotoCache.dadCroppedBitmap = twoTonePhoto();
        PhotoCache.momCroppedBitmap = twoTonePhoto();
        // Built with both crops already cached, as after two crop screens.
        Activity select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        select.findViewById(R.id.rbboy).performClick();
        select.findViewById(R.id.btnstart).performClick();
        // The boy button stores gender 1, and the result screen built next uses it as the label
        // index.
        assertEquals(1, SelectPhotoActivity.gender);
        Activity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals("It's a Boy", ((TextView) result.findViewById(R.id.babyGender)).getText().toString());
    }

    @Test
    public void startTappedTwiceWhileTheAdLoadsOpensTheLoadingScreenOnce() {
        Screens.startApp();
        PhotoCache.dadCroppedBitmap = twoTonePhoto();
        PhotoCache.momCroppedBitmap = twoTonePhoto();
        Activity select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        // Setting increment to counter makes an interstitial due on this start tap, and the fresh
        // load keeps the ad loading, so the tap waits for it.
        SplashScreen.ads = true;
        SplashScreen.increment = SplashScreen.counter;
        SplashScreen.interstitialAd.loadAd();
        // The second tap comes 400 ms into the wait; 1000 ms after the first tap the loading
        // screen has opened exactly once.
        select.findViewById(R.id.btnstart).performClick();
        Screens.idle(400);
        select.findViewById(R.id.btnstart).performClick();
        Screens.idle(600);
        assertTrue(Screens.next() instanceof LodingActivity);
        assertNull(Screens.next());
    }

    @Test
    public void picksWithNoFilePathAreIgnored() {
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity[] screens = {Robolectric.buildActivity(SelectPhotoActivity.class).setup().get(),
                Robolectric.buildActivity(photo.class).setup().get(), Robolectric.buildActivity(ImageChooser.class).setup().get()};
        int[] pickers = {R.id.imgDad, R.id.imageView, R.id.choosePhoto};
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(pickers[i]).performClick();
            // A cursor with only a title column has no data column, so the pick yields no path;
            // the test still requires each screen to close that cursor.
            RoboCursor noPath = Screens.cursor("title", "IMG_1");
            Screens.pick(screens[i], noPath);
            assertTrue(noPath.isClosed());
            screens[i].findViewById(pickers[i]).performClick();
            // A pick whose query gives no cursor at all must also leave the screen open and start
            // nothing.
            Screens.pick(screens[i], (RoboCursor) null);
            assertFalse(screens[i].isFinishing());
            assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        }
    }
}
