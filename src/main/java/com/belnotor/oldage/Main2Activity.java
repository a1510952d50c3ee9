/*
 * Home screen with three tiles, each opening another screen, plus an ad whose kind follows
 * SplashScreen.adtype: an AdMob banner or a Facebook native ad. Tile taps go through one pacing
 * rule kept in SplashScreen's static fields: increment counts taps until it equals counter, and
 * the open at that point is paired with an interstitial if one is loaded. Back shows a confirm
 * dialog whose exit button may show an interstitial and otherwise opens Exit. Waiting for an ad to
 * finish loading uses 500 ms retries on handler.
 */
package com.belnotor.oldage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belnotor.oldage.baby.SelectPhotoActivity;
import com.belnotor.oldage.lovepredictor.main;
import com.belnotor.oldage.oldify.your.face.ImageChooser;
import com.belnotor.oldage.oldify.your.face.MainActivity;
import com.belnotor.oldage.oldify.your.face.SplashScreen;
import com.belnotor.oldage.oldify.your.face.Wrapper;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends Wrapper {

    /**
     * Log lines from this screen are tagged with MainActivity's simple name, not this class's.
     */
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Kept as a field so the load listener can hand this same instance to inflateAd.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Root of the inflated native ad layout; the banner code in onCreate declares a local of the
     * same name that hides this field.
     */
    private LinearLayout adView;
    /**
     * Set to true right before an exit interstitial is shown; static, so it stays readable after
     * this activity is gone, and nothing in this class sets it back to false.
     */
    public static boolean exitAfterAd=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Each tile opens its screen only through the matching checkAds method, never directly.
        final RelativeLayout oldage = findViewById(R.id.old);
        final RelativeLayout lovepred = findViewById(R.id.lovepredictor);
        final RelativeLayout babypred = findViewById(R.id.babypredict);

        // Which ad shows here depends only on adtype, not on SplashScreen.ads, so the banner or
        // native ad loads even when interstitials are off; a value matching neither string leaves
        // both containers empty.
        if (SplashScreen.adtype.equals("admob")) {
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            // The banner is built in code with the unit id from SplashScreen and added to
            // adMobView before the request, so it fills that container once the ad loads.
            AdView adView = new AdView(Main2Activity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(SplashScreen.banner_key);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            //If it is admob then load admob ads as banner
        }
        if (SplashScreen.adtype.equals("facebook")) {
            loadNativeAd();
            //If it is facebook ads then load facebook ads as native
        }
        oldage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAdsForOldify();
            }
        });
        lovepred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAdsForLovePredictor();
            }
        });
        babypred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAdsForBabyPredictor();
            }
        });

    }

    /**
     * Opens SelectPhotoActivity, pairing it with an interstitial each time the shared count
     * reaches SplashScreen.counter. Example with counter 3 and increment 1: the first tap raises
     * increment to 2, the second to 3, and both open the screen directly; the third finds them
     * equal, and if the ad is loaded, resets increment to 1 and opens the screen with the ad. With
     * ads on and an adtype that is neither value, the tap opens nothing.
     */
    private void checkAdsForBabyPredictor() {
        if (!SplashScreen.ads) {
            Intent intent = new Intent(Main2Activity.this, SelectPhotoActivity.class);
            startActivity(intent);
        } else if (SplashScreen.adtype.equals("facebook")) {
            // While increment equals counter but no ad object exists, every tap opens the screen
            // without changing increment, so this equal state lasts until an ad can be shown.
            if (SplashScreen.counter == SplashScreen.increment) {
                if (SplashScreen.interstitialAd == null) {
                    Intent intent = new Intent(Main2Activity.this, SelectPhotoActivity.class);
                    startActivity(intent);
                } else if (SplashScreen.interstitialAd.isAdLoaded()) {
                    // Reset before opening so counting starts over; the screen is started first
                    // and the ad shown after, so the ad sits on top and the user is on the new
                    // screen when it closes.
                    SplashScreen.increment = 1;
                    Intent intent = new Intent(Main2Activity.this, SelectPhotoActivity.class);
                    startActivity(intent);
                    SplashScreen.interstitialAd.show();
                } else {
                    // If the ad exists but is still loading, this retries every 500 ms without
                    // moving on; the user waits until it loads or ads are switched off. A later tap
                    // replaces the pending retry, so the screen opens once. The else branch runs
                    // only if ads became false since the outer check.
                    if (SplashScreen.ads == true) {
                        // handler is the same object used by the other tile methods and the exit
                        // dialog, so clearing it with null also drops their pending retries.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                checkAdsForBabyPredictor();
                            }
                        }, 500);
                    } else {
                        Intent intent = new Intent(Main2Activity.this, SelectPhotoActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                // Below the threshold a tap only counts toward it; the test is for equality, so
                // the ad is offered only on the tap where increment has just reached counter.
                SplashScreen.increment++;
                Intent intent = new Intent(Main2Activity.this, SelectPhotoActivity.class);
                startActivity(intent);
            }
        } else if (SplashScreen.adtype.equals("admob")) {
            // Same steps for AdMob, using interstitialAd1 and its isLoaded check in place of the
            // Facebook ad and isAdLoaded.
            if (SplashScreen.counter == SplashScreen.increment) {
                if (SplashScreen.interstitialAd1 == null) {
                    Intent intent = new Intent(Main2Activity.this, SelectPhotoActivity.class);
                    startActivity(intent);
                } else if (SplashScreen.interstitialAd1.isLoaded()) {
                    // The count resets only when an ad is actually shown; opening without an ad
                    // leaves it where it is.
                    SplashScreen.increment = 1;
                    Intent intent = new Intent(Main2Activity.this, SelectPhotoActivity.class);
                    startActivity(intent);
                    SplashScreen.interstitialAd1.show();
                } else {
                    if (SplashScreen.ads == true) {
                        // Each retry re-enters this method from the top, so a change to adtype or
                        // counter while waiting is honoured on the next try.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                checkAdsForBabyPredictor();
                            }
                        }, 500);
                    } else {
                        Intent intent = new Intent(Main2Activity.this, SelectPhotoActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                SplashScreen.increment++;
                Intent intent = new Intent(Main2Activity.this, SelectPhotoActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Same ad gating as checkAdsForBabyPredictor, but opens main; all three methods share one
     * increment, so taps on any tile count toward the same ad.
     */
    private void checkAdsForLovePredictor() {
        if (!SplashScreen.ads) {
            Intent intent = new Intent(Main2Activity.this, main.class);
            startActivity(intent);
        } else if (SplashScreen.adtype.equals("facebook")) {
            // Checks the same shared increment as the other two tiles, so taps on the baby or
            // oldify tile can make this tap the one that shows the ad.
            if (SplashScreen.counter == SplashScreen.increment) {
                if (SplashScreen.interstitialAd == null) {
                    Intent intent = new Intent(Main2Activity.this, main.class);
                    startActivity(intent);
                } else if (SplashScreen.interstitialAd.isAdLoaded()) {
                    // Resetting here also resets the count for the other two tiles, since all
                    // three read and write this one field.
                    SplashScreen.increment = 1;
                    Intent intent = new Intent(Main2Activity.this, main.class);
                    startActivity(intent);
                    SplashScreen.interstitialAd.show();
                } else {
                    if (SplashScreen.ads == true) {
                        // A tap on any tile during this wait replaces this retry, so only the most
                        // recently tapped screen is opened once the ad loads.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                checkAdsForLovePredictor();
                            }
                        }, 500);
                    } else {
                        Intent intent = new Intent(Main2Activity.this, main.class);
                        startActivity(intent);
                    }
                }
            } else {
                // A tap below the threshold here advances the shared count, so the next tap on any
                // tile may be the one paired with the ad.
                SplashScreen.increment++;
                Intent intent = new Intent(Main2Activity.this, main.class);
                startActivity(intent);
            }
        } else if (SplashScreen.adtype.equals("admob")) {
            if (SplashScreen.counter == SplashScreen.increment) {
                if (SplashScreen.interstitialAd1 == null) {
                    Intent intent = new Intent(Main2Activity.this, main.class);
                    startActivity(intent);
                } else if (SplashScreen.interstitialAd1.isLoaded()) {
                    // Same reset and order as the Facebook branch: the screen opens first and the
                    // AdMob interstitial is shown over it.
                    SplashScreen.increment = 1;
                    Intent intent = new Intent(Main2Activity.this, main.class);
                    startActivity(intent);
                    SplashScreen.interstitialAd1.show();
                } else {
                    if (SplashScreen.ads == true) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                checkAdsForLovePredictor();
                            }
                        }, 500);
                    } else {
                        Intent intent = new Intent(Main2Activity.this, main.class);
                        startActivity(intent);
                    }
                }
            } else {
                SplashScreen.increment++;
                Intent intent = new Intent(Main2Activity.this, main.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Same ad gating as checkAdsForBabyPredictor, but opens ImageChooser.
     */
    private void checkAdsForOldify() {
        // Taps with ads off open ImageChooser at once and leave increment unchanged, so they never
        // count toward the next ad.
        if (!SplashScreen.ads) {
            Intent intent = new Intent(Main2Activity.this, ImageChooser.class);
            startActivity(intent);
        } else if (SplashScreen.adtype.equals("facebook")) {
            if (SplashScreen.counter == SplashScreen.increment) {
                if (SplashScreen.interstitialAd == null) {
                    Intent intent = new Intent(Main2Activity.this, ImageChooser.class);
                    startActivity(intent);
                } else if (SplashScreen.interstitialAd.isAdLoaded()) {
                    SplashScreen.increment = 1;
                    Intent intent = new Intent(Main2Activity.this, ImageChooser.class);
                    startActivity(intent);
                    SplashScreen.interstitialAd.show();
                } else {
                    if (SplashScreen.ads == true) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                checkAdsForOldify();
                            }
                        }, 500);
                    } else {
                        Intent intent = new Intent(Main2Activity.this, ImageChooser.class);
                        startActivity(intent);
                    }
                }
            } else {
                SplashScreen.increment++;
                Intent intent = new Intent(Main2Activity.this, ImageChooser.class);
                startActivity(intent);
            }
        } else if (SplashScreen.adtype.equals("admob")) {
            if (SplashScreen.counter == SplashScreen.increment) {
                // A missing AdMob ad opens the screen without an ad and without resetting
                // increment.
                if (SplashScreen.interstitialAd1 == null) {
                    Intent intent = new Intent(Main2Activity.this, ImageChooser.class);
                    startActivity(intent);
                }
                else if (SplashScreen.interstitialAd1.isLoaded()) {
                    SplashScreen.increment = 1;
                    Intent intent = new Intent(Main2Activity.this, ImageChooser.class);
                    startActivity(intent);
                    SplashScreen.interstitialAd1.show();
                }
                else {

                    if (SplashScreen.ads == true) {
                        // Retries every 500 ms until interstitialAd1 reports loaded, then opens
                        // ImageChooser together with the ad.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                checkAdsForOldify();
                            }
                        }, 500);
                    } else {
                        Intent intent = new Intent(Main2Activity.this, ImageChooser.class);
                        startActivity(intent);
                    }
                }

            } else {
                // Counts this tap toward the shared threshold before opening the screen.
                SplashScreen.increment++;
                Intent intent = new Intent(Main2Activity.this, ImageChooser.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Requests a Facebook native ad for the placement id in SplashScreen.fb_native; the layout is
     * filled only when the load succeeds, and a failure is only logged, so native_ad_container
     * stays empty.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, SplashScreen.fb_native);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Passes the field, the same ad this listener was attached to, into the binding
                // step.
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    /**
     * Builds the native ad view from native_ad_layout1, fills it from the ad's text fields and
     * registers it so the SDK handles impressions and clicks on it.
     */
    private void inflateAd(NativeAd nativeAd) {

        // Detaches the ad from any views registered earlier before it is bound to the new layout.
        nativeAd.unregisterView();

        // Add the AdOptionsView
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the container as parent so its layout params apply, but not attached; it
        // is added explicitly on the next line.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout1, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Looked up on the whole activity after the ad layout is attached, so the search also
        // covers views inside it; old children are cleared so only one options view is shown.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);

        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        FrameLayout frameLayout = adView.findViewById(R.id.frm_media);

        // An empty listener still makes the frame clickable, so taps that land on it are consumed
        // and do nothing.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button act as click targets for the ad; the body, social context
        // and sponsored label do not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Media and icon views are passed so the SDK draws the ad's main image and icon into them.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves this screen directly; it always asks first through the dialog.
        backDialog();
    }

    /**
     * Shows a centred, title-less dialog with a transparent window background, so only
     * dialog_layout's own shape is drawn. Later just dismisses it; the exit button runs the same
     * ad checks as the tiles but ignores counter and increment, so an exit ad is shown whenever
     * one is loaded.
     */
    private void backDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation1);
        dialog.setContentView(R.layout.dialog_layout);
        // Touches outside do not close it, but the back key still can, since only outside-touch
        // cancelling is turned off.
        dialog.setCanceledOnTouchOutside(false);

        Button exitButton = dialog.findViewById(R.id.btnSubmit);
        Button later = dialog.findViewById(R.id.btnLater);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With ads off, Exit opens straight away and its timer later finishes this
                // activity along with the rest of its affinity.
                if (!SplashScreen.ads) {
                    Intent intent = new Intent(Main2Activity.this, Exit.class);
                    startActivity(intent);

                } else if (SplashScreen.adtype.equals("facebook")) {
                    if (SplashScreen.interstitialAd == null) {
                        Intent intent = new Intent(Main2Activity.this, Exit.class);
                        startActivity(intent);
                    } else if (SplashScreen.interstitialAd.isAdLoaded()) {
                        // When the ad is shown, Exit is not started here and the dialog stays
                        // open; only exitAfterAd records that this ad was shown for leaving.
                        exitAfterAd=true;
                        SplashScreen.interstitialAd.show();
                    } else {
                        if (SplashScreen.ads) {
                            // performClick re-runs this whole listener after 500 ms, so the ads
                            // and adtype checks are repeated from the top on each try.
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // While the exit ad is loading, this retries the exit path.
                                    exitButton.performClick();
                                }
                            }, 500);
                        } else {
                            Intent intent = new Intent(Main2Activity.this, Exit.class);
                            startActivity(intent);
                        }
                    }
                } else if (SplashScreen.adtype.equals("admob")) {
                    // AdMob counterpart using interstitialAd1; a null ad means Exit opens without
                    // any ad.
                    if (SplashScreen.interstitialAd1 == null) {
                        Intent intent = new Intent(Main2Activity.this, Exit.class);
                        startActivity(intent);
                    } else if (SplashScreen.interstitialAd1.isLoaded()) {
                        // Same as the Facebook branch: the flag is set before show so it is
                        // already true while the ad is on screen.
                        exitAfterAd=true;
                        SplashScreen.interstitialAd1.show();
                    } else {
                        if (SplashScreen.ads) {
                            // Also clears any tile retry still waiting on handler, so pressing
                            // exit cancels a pending screen open.
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    exitButton.performClick();
                                }
                            }, 500);
                        } else {
                            Intent intent = new Intent(Main2Activity.this, Exit.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Shown last, after both buttons have their listeners, so no tap can arrive before they
        // are set.
        dialog.show();

    }

}
