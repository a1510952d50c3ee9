/*
 * Runs the app's home menu, where each menu tap opens a feature screen and most taps pass through
 * a shared interstitial-ad pacing rule first. At creation it either adds an AdMob banner or, for
 * the Facebook ad type, loads a native ad that inflateAd() lays out once the listener reports a
 * load, and then it asks for account and storage permissions. The ad switches, keys, loaded
 * interstitials and the counter and increment values all live as static fields on SplashScreen, so
 * taps here and on other screens move the same pacing state. Delayed retries go through the
 * inherited handler, which all three pacing methods share.
 */
package com.belnotor.oldage.lovepredictor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.belnotor.oldage.R;
import com.belnotor.oldage.oldify.your.face.MainActivity;
import com.belnotor.oldage.oldify.your.face.SplashScreen;
import com.belnotor.oldage.oldify.your.face.Wrapper;

import java.util.ArrayList;
import java.util.List;

public class main extends Wrapper {

    int unicode = 0x1F60A;
    Typeface t1;
    /**
     * Kept in a field so the listener built in loadNativeAd() can pass this same instance to
     * inflateAd() once it loads.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    /**
     * Log tag for the native-ad callbacks; it uses MainActivity's simple name, so these entries
     * are logged under that name and not under this class's name.
     */
    private final String TAG = MainActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because they look up
        // containers in activity_main1.
        setContentView(R.layout.activity_main1);

        // adtype chooses the ad network for the whole screen, compared case-sensitively here and
        // again in each pacing method; any value other than "admob" or "facebook" leaves the
        // banner slot empty.
        if (SplashScreen.adtype.equals("admob")) {
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            AdView mAdMobAdView = new AdView(this);
            mAdMobAdView.setAdSize(AdSize.BANNER);
            // Size and unit id are both set before loadAd(), as the AdMob banner needs them before
            // a request; the unit id comes from SplashScreen.banner_key.
            mAdMobAdView.setAdUnitId(SplashScreen.banner_key);
            adContainer.addView(mAdMobAdView);

            AdRequest adMobAdRequest = new AdRequest.Builder().build();
            mAdMobAdView.loadAd(adMobAdRequest);
        }
        if (SplashScreen.adtype.equals("facebook")) {

            // No banner is added for this network; the native ad fills native_ad_container
            // instead, but only after it loads.
            loadNativeAd();

        }

        // This runs on every creation, including re-creation, so the request is repeated each time
        // the screen is built; permissions that are already granted come back granted without a
        // prompt.
        requestStoragePermission();
    }

    /**
     * Public, with a View parameter, which is the signature a layout onClick attribute needs; all
     * the work happens in checkAdsForNames().
     */
    public void toname(View view) {

        checkAdsForNames();
    }

    /**
     * Decides whether this tap also shows an interstitial. With ads off it only opens the names
     * screen. With ads on, increment counts taps since the last ad: while it differs from counter
     * it is raised and the screen opens; once it equals counter and the interstitial is loaded, it
     * is reset to 1, the screen opens and the ad is shown. Example with counter 3 and increment 1:
     * the first two taps raise increment to 2 and 3, and the third tap shows the ad.
     */
    private void checkAdsForNames() {
        if (!SplashScreen.ads)
            startActivity(new Intent(main.this, names.class));
        else {
            {
                // Only these two adtype values are handled; with ads on and any other value, the
                // tap opens no screen.
                if (SplashScreen.adtype.equals("facebook")) {
                    if (SplashScreen.counter == SplashScreen.increment) {

                        // A null interstitial still navigates but leaves increment equal to
                        // counter, so every later tap comes back to this same check.
                        if (SplashScreen.interstitialAd == null) {

                            startActivity(new Intent(main.this, names.class));
                        } else if (SplashScreen.interstitialAd.isAdLoaded()) {
                            // The reset is to 1, not 0, so with counter 3 the next ad comes after
                            // exactly two plain taps.
                            SplashScreen.increment = 1;

                            // The screen is started before show() in the same call, so opening it
                            // never depends on the ad.
                            startActivity(new Intent(main.this, names.class));
                            SplashScreen.interstitialAd.show();
                        } else {

                            // When the ad is due but not loaded yet, this retries every 500 ms. It
                            // keeps retrying for as long as the ad stays unloaded and ads stay on,
                            // so the tap does not navigate until one of those changes. A later tap
                            // replaces the pending retry, and leaving this screen drops it.
                            if (SplashScreen.ads) {
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        checkAdsForNames();
                                    }
                                }, 500);
                            } else {
                                startActivity(new Intent(main.this, names.class));
                            }


                        }
                    } else {
                        // The comparison happens before this increment, so the tap that makes
                        // increment equal to counter still opens the screen with no ad; the
                        // following tap is the one that checks.
                        SplashScreen.increment++;
                        startActivity(new Intent(main.this, names.class));

                    }
                } else if (SplashScreen.adtype.equals("admob")) {

                    // The AdMob branch mirrors the Facebook one, but uses interstitialAd1 and its
                    // isLoaded() in place of isAdLoaded().
                    if (SplashScreen.counter == SplashScreen.increment) {

                        if (SplashScreen.interstitialAd1 == null) {

                            startActivity(new Intent(main.this, names.class));
                        } else if (SplashScreen.interstitialAd1.isLoaded()) {
                            SplashScreen.increment = 1;

                            startActivity(new Intent(main.this, names.class));
                            SplashScreen.interstitialAd1.show();
                        } else {

                            if (SplashScreen.ads) {
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        checkAdsForNames();
                                    }
                                }, 500);
                            } else {
                                startActivity(new Intent(main.this, names.class));
                            }


                        }
                    } else {
                        SplashScreen.increment++;
                        startActivity(new Intent(main.this, names.class));

                    }
                }

            }
        }


    }

    /**
     * Click handler that passes the tap to checkAdsForDate().
     */
    public void tobirthdays(View view) {
        checkAdsForDate();
    }

    /**
     * Same ad pacing as checkAdsForNames(), but the target is the date screen. Both share the
     * static counters, so taps on any menu entry move toward the same next ad.
     */
    private void checkAdsForDate() {
        if (!SplashScreen.ads)
            startActivity(new Intent(main.this, date.class));
        else {

            if (SplashScreen.adtype.equals("facebook")) {
                if (SplashScreen.counter == SplashScreen.increment) {

                    if (SplashScreen.interstitialAd == null) {

                        startActivity(new Intent(main.this, date.class));
                    } else if (SplashScreen.interstitialAd.isAdLoaded()) {
                        SplashScreen.increment = 1;

                        startActivity(new Intent(main.this, date.class));
                        SplashScreen.interstitialAd.show();
                    } else {

                        if (SplashScreen.ads) {
                            // removeCallbacksAndMessages(null) clears every pending message on the
                            // shared handler, so a retry queued by another menu entry is dropped
                            // and only this entry's retry stays.
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    checkAdsForDate();
                                }
                            }, 500);
                        } else {
                            startActivity(new Intent(main.this, date.class));
                        }


                    }
                } else {
                    SplashScreen.increment++;
                    startActivity(new Intent(main.this, date.class));

                }
            } else if (SplashScreen.adtype.equals("admob")) {

                if (SplashScreen.counter == SplashScreen.increment) {

                    if (SplashScreen.interstitialAd1 == null) {

                        startActivity(new Intent(main.this, date.class));
                    } else if (SplashScreen.interstitialAd1.isLoaded()) {
                        SplashScreen.increment = 1;

                        startActivity(new Intent(main.this, date.class));
                        SplashScreen.interstitialAd1.show();
                    } else {

                        if (SplashScreen.ads) {
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    checkAdsForDate();
                                }
                            }, 500);
                        } else {
                            startActivity(new Intent(main.this, date.class));
                        }


                    }
                } else {
                    SplashScreen.increment++;
                    startActivity(new Intent(main.this, date.class));

                }
            }


        }
    }

    /**
     * Opens the finger screen directly: there is no ad check and increment is left unchanged, so
     * these taps do not count toward the next interstitial.
     */
    public void tofingers(View view) {
        startActivity(new Intent(main.this, finger.class));
    }

    /**
     * Click handler that passes the tap to checkAdsForPhoto().
     */
    public void tophoto(View view) {
        checkAdsForPhoto();
    }

    /**
     * Same ad pacing as checkAdsForNames(), but the target is the photo screen. It shares the
     * static counters with the other menu entries.
     */
    private void checkAdsForPhoto() {
        if (!SplashScreen.ads)
            startActivity(new Intent(main.this, photo.class));
        else {

            if (SplashScreen.adtype.equals("facebook")) {
                if (SplashScreen.counter == SplashScreen.increment) {

                    if (SplashScreen.interstitialAd == null) {

                        startActivity(new Intent(main.this, photo.class));
                    } else if (SplashScreen.interstitialAd.isAdLoaded()) {
                        SplashScreen.increment = 1;

                        startActivity(new Intent(main.this, photo.class));
                        SplashScreen.interstitialAd.show();
                    } else {

                        if (SplashScreen.ads) {
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    checkAdsForPhoto();
                                }
                            }, 500);
                        } else {
                            startActivity(new Intent(main.this, photo.class));
                        }


                    }
                } else {
                    SplashScreen.increment++;
                    startActivity(new Intent(main.this, photo.class));

                }
            } else if (SplashScreen.adtype.equals("admob")) {

                if (SplashScreen.counter == SplashScreen.increment) {

                    if (SplashScreen.interstitialAd1 == null) {

                        startActivity(new Intent(main.this, photo.class));
                    } else if (SplashScreen.interstitialAd1.isLoaded()) {
                        SplashScreen.increment = 1;

                        startActivity(new Intent(main.this, photo.class));
                        SplashScreen.interstitialAd1.show();
                    } else {

                        if (SplashScreen.ads) {
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    checkAdsForPhoto();
                                }
                            }, 500);
                        } else {
                            startActivity(new Intent(main.this, photo.class));
                        }


                    }
                } else {
                    SplashScreen.increment++;
                    startActivity(new Intent(main.this, photo.class));

                }
            }


        }
    }

    /**
     * The rationale check looks only at GET_ACCOUNTS, while both request paths ask for three
     * permissions together under request code 1, the code onRequestPermissionsResult() matches on.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
            //If the user has denied the permission previously, explain why it is needed
            new AlertDialog.Builder(this)
                    .setTitle("Permission needed")
                    .setMessage("This permission is required to proceed...")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //And finally ask for the permission
                            ActivityCompat.requestPermissions(main.this, new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel makes no request, so onRequestPermissionsResult() is not
                            // called and nothing asks again until the screen is next created.
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            //And finally ask for the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Code 1 is the only one requestStoragePermission() sends; any other code falls through
        // and is ignored.
        switch (requestCode) {
            case 1: {
                // Only the first result is checked, and that is GET_ACCOUNTS. A denial that the
                // system still lets the app explain re-enters requestStoragePermission(), which
                // explains and asks again; after "don't ask again" it stops, as every new request
                // would be denied at once.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                    //Ask again while the permission is not granted
                    requestStoragePermission();
                }
            }
        }


    }

    /**
     * Creates the native ad with SplashScreen.fb_native as its placement id and loads it
     * asynchronously; only onAdLoaded changes the screen, and the other callbacks only log.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, SplashScreen.fb_native);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // A failed load leaves native_ad_container as the layout defines it, and no retry is
            // scheduled from here.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Shows the ad in a view in your app
                inflateAd(nativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Builds the loaded ad's on-screen view: it inflates native_ad_layout1, adds it to
     * native_ad_container, puts a fresh AdOptionsView in ad_choices_container, copies the ad's
     * texts into the inflated views and registers the title and the call-to-action button as click
     * targets. It is reached from onAdLoaded, so the ad's text fields are available by then.
     */
    private void inflateAd(NativeAd nativeAd) {

        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout1, nativeAdLayout, false);
        // Inflation used the parent only for layout params (attachToRoot false), so this explicit
        // addView is what places the view; each call adds one more child.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clearing first keeps exactly one options view in the container if this runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        // All of these are looked up inside adView, so they come from this inflation and not from
        // any earlier one.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        FrameLayout frm_media = adView.findViewById(R.id.frm_media);
        // An empty listener still makes the frame clickable, so taps on the media area are
        // consumed here and do not reach views behind it.
        frm_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Grid adapter over a fixed array of drawables; getItem and getItemId return placeholders, so
     * anything using it must work by position.
     */
    class ImageAdapter extends BaseAdapter {
        /**
         * Used only to create new ImageViews in getView().
         */
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            // The count follows mThumbIds, so adding a drawable there adds a cell.
            return mThumbIds.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A recycled view already has its size and scale type set, so only its image is
            // replaced below.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);
                // AbsListView.LayoutParams takes pixels, so each cell is 400 by 330 px whatever
                // the screen density.
                imageView.setLayoutParams(new AbsListView.LayoutParams(400, 330));
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(0, 0, 0, 0);
            } else {
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(mThumbIds[position]);
            return imageView;
        }

        // references to our images
        private Integer[] mThumbIds = {
                R.drawable.name01, R.drawable.birthday2, R.drawable.finger2, R.drawable.ddd
        };
    }
}
