/*
 * Checks the launcher and the app menu under Robolectric: the 3 s splash, the exit dialog and the
 * Exit screen, and when an interstitial is due. It also covers how taps wait for an interstitial
 * that is still loading, the AdMob failure path, and the banner each screen gets for each ad
 * network. The tests set the ad state in SplashScreen's static fields directly before acting.
 * Calling interstitialAd.loadAd puts the ad back into loading; waiting taps move on once that load
 * fails and ads turns false.
 */
package com.belnotor.oldage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.belnotor.oldage.baby.LodingActivity;
import com.belnotor.oldage.baby.SelectPhotoActivity;
import com.belnotor.oldage.lovepredictor.date;
import com.belnotor.oldage.lovepredictor.main;
import com.belnotor.oldage.lovepredictor.names;
import com.belnotor.oldage.lovepredictor.photo;
import com.belnotor.oldage.oldify.your.face.ImageChooser;
import com.belnotor.oldage.oldify.your.face.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    @Test
    public void launcherOpensTheMenuAfterThreeSeconds() {
        // SplashScreen opens the menu 3000 ms after it starts: at 2900 ms nothing has opened, and
        // at 3000 ms the menu has opened and the splash is finishing.
        Activity splash = Screens.launch();
        assertTrue(splash instanceof SplashScreen);
        Screens.idle(2900);
        assertNull(shadowOf(Screens.app()).peekNextStartedActivity());
        Screens.idle(100);
        Activity menu = Screens.next();
        assertTrue(menu instanceof Main2Activity);
        assertTrue(splash.isFinishing());
        for (int tile : new int[]{R.id.old, R.id.lovepredictor, R.id.babypredict}) {
            assertTrue(menu.findViewById(tile).isShown());
        }
    }

    @Test
    public void backAsksBeforeExitAndExitClosesTheApp() {
        Main2Activity menu = Screens.startApp();
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Later closes the dialog and starts nothing, while submit opens Exit.
        dialog.findViewById(R.id.btnLater).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(Screens.app()).peekNextStartedActivity());

        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        Activity exit = Screens.next();
        assertTrue(exit instanceof Exit);
        // Exit ignores back and finishes itself 3 s later.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        Screens.idle(3000);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void anInterstitialIsDueEveryCounterTapsAndWaitsWhileItLoads() {
        Main2Activity menu = Screens.startApp();
        // As before the interstitial's load failed: a new load, which fails 500 ms later here.
        SplashScreen.ads = true;
        SplashScreen.interstitialAd.loadAd();

        // increment starts at 1, so the first two tiles open their screens at once and bring it to
        // 3.
        menu.findViewById(R.id.old).performClick();
        assertEquals(ImageChooser.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.lovepredictor).performClick();
        assertEquals(main.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, SplashScreen.increment);

        // With increment at counter, the interstitial is due and still loading, so the third tile
        // waits: nothing has started 400 ms later.
        menu.findViewById(R.id.babypredict).performClick();
        Screens.idle(400);
        assertNull(shadowOf(Screens.app()).peekNextStartedActivity());
        // A second tap while it waits opens the screen once.
        menu.findViewById(R.id.babypredict).performClick();
        Screens.idle(600);
        // By 1000 ms the load has failed and ads is false, the screen has opened once, and
        // increment is still 3.
        assertFalse(SplashScreen.ads);
        assertEquals(SelectPhotoActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        assertEquals(3, SplashScreen.increment);
    }

    @Test
    public void exitWaitsForTheLoadingExitAdThenExits() {
        Main2Activity menu = Screens.startApp();
        SplashScreen.ads = true;
        SplashScreen.interstitialAd.loadAd();
        // The exit ad is still loading, so confirming exit opens nothing at once; Exit opens once
        // the load fails, within 1000 ms.
        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertNull(shadowOf(Screens.app()).peekNextStartedActivity());
        Screens.idle(1000);
        assertTrue(Screens.next() instanceof Exit);
        assertNull(Screens.next());
    }

    @Test
    public void admobLoadFailureSwitchesAdsOffAndTheClosedExitAdOpensExit() {
        SplashScreen.adtype = "admob";
        Screens.startApp();
        // Under AdMob the interstitial's load fails during start-up, and that turns ads off.
        assertFalse(SplashScreen.ads);

        // With exitAfterAd set, closing the interstitial leads through adClosed to Exit.
        Main2Activity.exitAfterAd = true;
        SplashScreen.interstitialAd1.show();
        assertTrue(Screens.next() instanceof Exit);
    }

    @Test
    public void everyScreenGetsTheBannerOfItsNetwork() {
        List<Class<? extends Activity>> bannerScreens = Arrays.asList(names.class, date.class, photo.class,
                SelectPhotoActivity.class, LodingActivity.class);
        for (String network : new String[]{"admob", "facebook"}) {
            SplashScreen.adtype = network;
            for (Class<? extends Activity> screen : bannerScreens) {
                // Each of these five screens puts exactly one view in adMobView, for either
                // network.
                ViewGroup banner = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adMobView);
                assertEquals(screen + " " + network, 1, banner.getChildCount());
            }
            // The menus show an AdMob banner, or a Facebook native ad once one loads.
            for (Class<? extends Activity> menu : Arrays.asList(main.class, Main2Activity.class)) {
                ViewGroup banner = Robolectric.buildActivity(menu).setup().get().findViewById(R.id.adMobView);
                assertEquals(network.equals("admob") ? 1 : 0, banner.getChildCount());
            }
            Screens.idle(1000);
        }
        // adtype is left at "facebook" here, so this checks that the app menu's native ad
        // container is visible.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(Main2Activity.class).setup().get()
                .findViewById(R.id.native_ad_container).getVisibility());
    }
}
