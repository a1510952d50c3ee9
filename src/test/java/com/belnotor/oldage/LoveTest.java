/*
 * Runs the love predictor's menu and its four tests (names, birthdays, fingers and photos) under
 * Robolectric. It checks the permission request, the wait for a due ad, the toasts on missing
 * input, and each score and message. openTest reaches a test through the launcher's love tile and
 * then the menu's form entry by index. The expected scores build on the names score, the sum of
 * the upper-cased names' character codes modulo 101. Each other test adds its own offset to that
 * score.
 */
package com.belnotor.oldage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnotor.oldage.lovepredictor.date;
import com.belnotor.oldage.lovepredictor.finger;
import com.belnotor.oldage.lovepredictor.main;
import com.belnotor.oldage.lovepredictor.names;
import com.belnotor.oldage.lovepredictor.photo;
import com.belnotor.oldage.oldify.your.face.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoveTest {

    /**
     * The love menu asks for these three in this order, and denyAll answers them in the same
     * order.
     */
    static final String[] ASKED = {Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    static Activity loveMenu() {
        Screens.startApp().findViewById(R.id.lovepredictor).performClick();
        return Screens.next();
    }

    /** Opens the love menu's entry: 0 names, 1 birthdays, 2 fingers, 3 photos. */
    static Activity openTest(int entry) {
        Activity menu = loveMenu();
        Screens.form(menu).getChildAt(entry).performClick();
        return Screens.next();
    }

    static void type(Activity screen, int field, String text) {
        EditText editText = screen.findViewById(field);
        // The host's Activity.getCurrentFocus() knows only what it is told.
        shadowOf(screen).setCurrentFocus(editText);
        editText.setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String lastToast() {
        List<String> texts = RealToast.texts();
        return texts.get(texts.size() - 1);
    }

    /**
     * Answers the menu's pending permission request the way the system would, with all three of
     * ASKED denied.
     */
    private static void denyAll(Activity menu) {
        int denied = PackageManager.PERMISSION_DENIED;
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ASKED)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{denied, denied, denied}));
    }

    @Test
    public void menuAsksForPermissionsAgainAfterADenialAndOpensEachTest() {
        Activity menu = loveMenu();
        assertTrue(menu instanceof main);
        // Kept so that a new request can be told apart from the first one.
        Object asked = shadowOf(menu).getLastRequestedPermission();
        assertArrayEquals(ASKED, shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        // After a plain denial the system lets the app explain: it asks again once the user agrees.
        shadowOf(menu.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS, true);
        // With rationale allowed, the denial brings up a dialog, and its positive button makes a
        // fresh request for the same three permissions.
        denyAll(menu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        assertNotSame(asked, shadowOf(menu).getLastRequestedPermission());
        assertArrayEquals(ASKED, shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        // After "don't ask again" every request is denied at once, so it is not asked again.
        shadowOf(menu.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS, false);
        // Taken after the new request, so assertSame shows that a further denial makes no request
        // of its own.
        asked = shadowOf(menu).getLastRequestedPermission();
        denyAll(menu);
        assertSame(asked, shadowOf(menu).getLastRequestedPermission());

        ViewGroup entries = Screens.form(menu);
        Class<?>[] tests = {names.class, date.class, finger.class, photo.class};
        for (int i = 0; i < tests.length; i++) {
            // Entry i must open tests[i]; the order of the form's children is the order of the
            // tests.
            entries.getChildAt(i).performClick();
            assertTrue(tests[i].isInstance(Screens.next()));
        }
    }

    @Test
    public void aDueAdIsAwaitedOnceAndNotAfterTheMenuIsLeft() {
        Screens.startApp();
        ActivityController<main> menu = Robolectric.buildActivity(main.class).setup();
        // Empties the list of started activities, so later Screens.next calls see only what the
        // taps open.
        while (shadowOf(Screens.app()).getNextStartedActivity() != null) {
            // The permission request.
        }
        View namesEntry = Screens.form(menu.get()).getChildAt(0);
        // Raising increment to counter makes the interstitial due on the next tap, and the fresh
        // load keeps it loading, so that tap waits.
        SplashScreen.ads = true;
        SplashScreen.increment = SplashScreen.counter;
        SplashScreen.interstitialAd.loadAd();
        namesEntry.performClick();
        Screens.idle(400);
        // A second tap during the wait still opens the names screen only once.
        namesEntry.performClick();
        Screens.idle(600);
        assertTrue(Screens.next() instanceof names);
        assertNull(Screens.next());

        // A new wait starts, but the menu is left and destroyed before it can end, and a second
        // later nothing has opened.
        SplashScreen.ads = true;
        SplashScreen.interstitialAd.loadAd();
        namesEntry.performClick();
        menu.get().onBackPressed();
        menu.pause().stop().destroy();
        Screens.idle(1000);
        assertNull(Screens.next());
    }

    @Test
    public void scoreButtonsWorkWithNoFieldFocused() {
        // 0 marks the fingers screen, whose second finger is its form's fourth child rather than a
        // view with an id.
        int[] buttons = {R.id.imageButton, R.id.imageButton4, 0, R.id.imageButton7};
        // The texts differ in their trailing spaces, and assertEquals compares them exactly.
        String[] toasts = {"Plz. Enter Both Name ", "Plz. Enter Both Name", "First Your Finger Print is Required ",
                "Plz. Enter Both Name and Select Both Images"};
        for (int entry = 0; entry < buttons.length; entry++) {
            // Nothing is typed and no field has focus before the tap.
            Activity test = openTest(entry);
            (buttons[entry] == 0 ? Screens.form(test).getChildAt(3) : test.findViewById(buttons[entry])).performClick();
            assertEquals(toasts[entry], lastToast());
        }
    }

    @Test
    public void namesGiveTheirScoreThenTheMessage() {
        Activity names = openTest(0);
        // "AB" and "C" sum to 65 + 66 + 67 = 198, and 198 % 101 = 97, the expected score.
        type(names, R.id.editText, "ab");
        type(names, R.id.editText2, "c");
        names.findViewById(R.id.imageButton).performClick();
        // The button stays disabled until the result is shown.
        assertFalse(names.findViewById(R.id.imageButton).isEnabled());
        // By 8 s the "Calculating..." toast has appeared; by 20 s the score and message are in and
        // the button is enabled again.
        Screens.idle(8000);
        assertEquals("Calculating...", lastToast());
        Screens.idle(12000);
        assertEquals("97%", text(names, R.id.textView2));
        assertEquals("\" Ready to Marry \"", text(names, R.id.textView16));
        assertTrue(names.findViewById(R.id.imageButton).isEnabled());
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
    }

    @Test
    public void birthdaysAddTheirOffsetToTheNamesScore() {
        date date = (date) openTest(1);
        assertEquals("Click on CupCake To Set Dates.", RealToast.texts().get(0));
        ViewGroup form = Screens.form(date);
        form.getChildAt(1).performClick();
        // DatePicker months count from 0, so month 2 is shown as 03 and month 10 as 11, in
        // day/month/year order.
        pickDate(2001, 2, 5);
        form.getChildAt(4).performClick();
        pickDate(1999, 10, 20);
        assertEquals("05/03/2001", text(date, R.id.textView5));
        assertEquals("20/11/1999", text(date, R.id.textView11));

        // "A" + "B" = 131 % 101 = 30; (5 + 3 + 2001 + 20 + "11" "1999") % 11 = 2.
        type(date, R.id.editText3, "a");
        type(date, R.id.editText5, "b");
        // The names score of 30 plus the date offset of 2 gives 32%.
        date.findViewById(R.id.imageButton4).performClick();
        Screens.idle(20000);
        assertEquals("32%", text(date, R.id.textView12));
        assertEquals("\" You Both Need to \nUnderstand Eachother \"", text(date, R.id.textView17));
        assertTrue(date.findViewById(R.id.imageButton4).isEnabled());
    }

    @Test
    public void namesAndBirthdaysRefuseAnEmptyNameAndReenableTheirButton() {
        int[][] forms = {{0, R.id.editText, R.id.imageButton}, {1, R.id.editText5, R.id.imageButton4}};
        String[] toasts = {"Plz. Enter Both Name ", "Plz. Enter Both Name"};
        for (int i = 0; i < forms.length; i++) {
            Activity test = openTest(forms[i][0]);
            // Only one of the two names is filled, so the button refuses with a toast and stays
            // enabled.
            type(test, forms[i][1], "b");
            test.findViewById(forms[i][2]).performClick();
            assertEquals(toasts[i], lastToast());
            assertTrue(test.findViewById(forms[i][2]).isEnabled());
        }
    }

    @Test
    public void fingersAddTheNamesLength() {
        Activity finger = openTest(2);
        ViewGroup form = Screens.form(finger);
        // "A" and "B" give 30, and the two one-letter names add 1 + 1, so the score is 32% once
        // both fingers are pressed in order.
        type(finger, R.id.editText7, "a");
        type(finger, R.id.editText8, "b");
        // Form children 1 and 3 are the first and second finger.
        form.getChildAt(1).performClick();
        form.getChildAt(3).performClick();
        Screens.idle(16000);
        assertEquals("32%", text(finger, R.id.textView9));
        assertEquals("\" You Both Need to \nUnderstand Eachother \"", text(finger, R.id.textView18));
    }

    @Test
    public void crushFingerFirstIsRefused() {
        Activity finger = openTest(2);
        ViewGroup form = Screens.form(finger);
        type(finger, R.id.editText7, "a");
        type(finger, R.id.editText8, "b");
        // Pressing the second finger before the first gets the refusal toast, and no score appears
        // even 16 s later.
        form.getChildAt(3).performClick();
        assertEquals("First Your Finger Print is Required ", lastToast());
        Screens.idle(16000);
        assertEquals("", text(finger, R.id.textView9));
    }

    /**
     * An 8 x 8 red photo saved to a file for the photo screen's pickers.
     */
    static File photoFile() throws Exception {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        return Screens.photoFile(photo);
    }

    @Test
    public void photosShiftTheNamesScoreByTwenty() throws Exception {
        Activity photo = openTest(3);
        type(photo, R.id.editText6, "a");
        type(photo, R.id.editText9, "b");
        photo.findViewById(R.id.imageView).performClick();
        Screens.pick(photo, photoFile());
        photo.findViewById(R.id.imageView2).performClick();
        Screens.pick(photo, photoFile());
        // 30 from the names plus 20 from the photos gives 50%.
        photo.findViewById(R.id.imageButton7).performClick();
        Screens.idle(16000);
        assertEquals("50%", text(photo, R.id.textView15));
        assertEquals("\" You Both Have Faith in \nEachother \"", text(photo, R.id.textView19));
        assertTrue(photo.findViewById(R.id.imageButton7).isEnabled());
    }

    @Test
    public void photosNeedBothImages() throws Exception {
        Activity photo = openTest(3);
        type(photo, R.id.editText6, "a");
        type(photo, R.id.editText9, "b");
        photo.findViewById(R.id.imageView).performClick();
        Screens.pick(photo, photoFile());
        // With only one image, the button refuses, stays enabled, and no score is shown.
        photo.findViewById(R.id.imageButton7).performClick();
        assertEquals("Plz. Enter Both Name and Select Both Images", lastToast());
        Screens.idle(16000);
        assertEquals("", text(photo, R.id.textView15));
        assertTrue(photo.findViewById(R.id.imageButton7).isEnabled());
    }
}
