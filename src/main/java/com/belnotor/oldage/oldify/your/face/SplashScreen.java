package com.belnotor.oldage.oldify.your.face;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belnotor.oldage.Exit;
import com.belnotor.oldage.Main2Activity;
import com.belnotor.oldage.R;

/**
 * Launcher. Holds the ad settings every screen reads, loads the interstitial of adtype, and opens
 * the menu after 3 s.
 */
public class SplashScreen extends Wrapper {

    /**
     * A failed load of either network clears this; screens then move on without waiting for an ad.
     */
    public static boolean ads = true;
    /** "facebook" or "admob"; any other value shows no ads. */
    public static String adtype = "facebook";
    /** An interstitial is shown on every counter-th navigation; increment counts them. */
    public static int counter = 3, increment = 1;
    // Placeholder ad unit ids: put the app's own ids here.
    public static String banner_key = "YOUR_ADMOB_BANNER_ID";
    public static String interstitial_key = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String fb_banner = "YOUR_FB_BANNER_ID";
    public static String fb_native = "YOUR_FB_NATIVE_ID";
    public static String fb_interstitial = "YOUR_FB_INTERSTITIAL_ID";
    /**
     * Only the one matching adtype is created here; the other stays null.
     */
    public static com.facebook.ads.InterstitialAd interstitialAd;
    public static InterstitialAd interstitialAd1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (adtype.equals("facebook")) {
            // The application context outlives this screen, which finishes after 3 s, while the
            // static ad is shown from later screens.
            interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), fb_interstitial);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    adClosed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ends the screens' 500 ms retries: they move on without an ad.
                    ads = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } else if (adtype.equals("admob")) {
            interstitialAd1 = new InterstitialAd(getApplicationContext());
            interstitialAd1.setAdUnitId(interstitial_key);
            interstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // As with Facebook's onError, this ends the screens' retries.
                    ads = false;
                }
            });
            interstitialAd1.loadAd(new AdRequest.Builder().build());
        }

        // This is posted on a new Handler, not Wrapper's, so it is not dropped if this screen is
        // destroyed first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, Main2Activity.class));
                finish();
            }
        }, 3000);
    }

    /**
     * Loads the next interstitial; the exit ad, shown by Main2Activity with exitAfterAd set, goes
     * on to Exit.
     */
    private void adClosed() {
        if (adtype.equals("facebook")) {
            // Reloading after each close keeps an ad loading for the next due navigation.
            interstitialAd.loadAd();
        } else {
            interstitialAd1.loadAd(new AdRequest.Builder().build());
        }
        if (Main2Activity.exitAfterAd) {
            // It is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(getApplicationContext(), Exit.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
