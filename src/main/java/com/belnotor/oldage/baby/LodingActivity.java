/*
 * Shows a timed loading screen with both parents' photos and a banner ad, then moves on to
 * ResultActivity. onCreate picks the banner kind from SplashScreen.adtype, starts a fade on two
 * views that hide themselves when it ends, and draws the two bitmaps that SelectPhotoActivity's
 * start button stored. After 9 s checkads decides whether to show an interstitial on the way out.
 * It reads and writes SplashScreen.increment, which SelectPhotoActivity's checkads also updates,
 * so the count of screen changes before an ad runs across both screens.
 */
package com.belnotor.oldage.baby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.belnotor.oldage.R;
import com.belnotor.oldage.oldify.your.face.SplashScreen;
import com.belnotor.oldage.oldify.your.face.Wrapper;

public class LodingActivity extends Wrapper {
    private String adId = "YOUR_AD_APP_ID";
    public String mediaType = "video";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loding);


        // adtype must be non-null; a value other than "facebook" or "admob" adds no banner.
        if (SplashScreen.adtype.equals("facebook")) {
            AdView adView = new AdView(LodingActivity.this, SplashScreen.fb_banner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout adMob = findViewById(R.id.adMobView);
            adMob.addView(adView);
            adView.loadAd();
        } else if (SplashScreen.adtype.equals("admob")) {
            RelativeLayout adMob = findViewById(R.id.adMobView);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(LodingActivity.this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(SplashScreen.banner_key);
            adMob.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        // Each bar gets its own Animation instance, because one instance holds one listener, and
        // each listener must hide its own view.
        final View loading = findViewById(R.id.bar);
        Animation fadeout = AnimationUtils.loadAnimation(this, R.anim.loading);
        fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE also removes the bar from layout, so it stops taking space once the fade
                // ends.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loading.startAnimation(fadeout);
        final View loading1 = findViewById(R.id.bar1);
        Animation fadeout1 = AnimationUtils.loadAnimation(this, R.anim.loading);
        fadeout1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animation animation) {
                loading1.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loading1.startAnimation(fadeout1);

        // Wait 9000 ms (9 s) before leaving. This is how long the loading screen stays up,
        // whatever the animations do; leaving it sooner drops the step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkads();
            }
        }, 9000);

        LinearLayout dad = findViewById(R.id.dadimage);
        // dadBitmap and momBitmap are set by the start button on the previous screen, which opens
        // this one only when both parents are selected.
        Drawable dadDrawable = new BitmapDrawable(SelectPhotoActivity.dadBitmap);
        dad.setBackgroundDrawable(dadDrawable);

        LinearLayout mum = findViewById(R.id.momimage);
        Drawable momDrawable = new BitmapDrawable(SelectPhotoActivity.momBitmap);
        mum.setBackgroundDrawable(momDrawable);


    }

    // Opens the result screen, showing an interstitial every "counter" navigations when one is loaded.
    private void checkads() {
        if (!SplashScreen.ads) {
            startActivity(new Intent(LodingActivity.this, ResultActivity.class));
            finish();
        } else if (SplashScreen.adtype.equals("facebook")) {
            // Example: with counter 3 and increment 1, the first two calls raise increment to 2
            // and then 3 and navigate with no ad. The third finds them equal and, if the ad has
            // loaded, resets increment to 1 and shows it.
            if (SplashScreen.counter == SplashScreen.increment) {
                if (SplashScreen.interstitialAd == null) {
                    startActivity(new Intent(LodingActivity.this, ResultActivity.class));
                    finish();
                } else if (SplashScreen.interstitialAd.isAdLoaded()) {
                    SplashScreen.increment = 1;
                    startActivity(new Intent(LodingActivity.this, ResultActivity.class));
                    finish();
                    SplashScreen.interstitialAd.show();
                } else if (SplashScreen.ads) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads();
                        }
                    }, 500);
                } else {
                    startActivity(new Intent(LodingActivity.this, ResultActivity.class));
                    finish();
                }
            } else {
                // Counts this screen change toward the next interstitial.
                SplashScreen.increment++;
                startActivity(new Intent(LodingActivity.this, ResultActivity.class));
                finish();
            }
        } else if (SplashScreen.adtype.equals("admob")) {
            // Same rule for AdMob, using interstitialAd1 and its isLoaded check.
            if (SplashScreen.counter == SplashScreen.increment) {
                if (SplashScreen.interstitialAd1 == null) {
                    startActivity(new Intent(LodingActivity.this, ResultActivity.class));
                    finish();
                } else if (SplashScreen.interstitialAd1.isLoaded()) {
                    SplashScreen.increment = 1;
                    startActivity(new Intent(LodingActivity.this, ResultActivity.class));
                    finish();
                    SplashScreen.interstitialAd1.show();
                } else if (SplashScreen.ads) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads();
                        }
                    }, 500);
                } else {
                    startActivity(new Intent(LodingActivity.this, ResultActivity.class));
                    finish();
                }
            } else {
                SplashScreen.increment++;
                startActivity(new Intent(LodingActivity.this, ResultActivity.class));
                finish();
            }
        }
    }
}
