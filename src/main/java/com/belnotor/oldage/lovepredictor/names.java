/*
 * Runs a name-compatibility screen: the user enters two names, and getresultofnames() turns them
 * into a percentage and a verdict line. A tap first applies the same interstitial pacing as the
 * home menu, hides the keyboard and disables the button, then shows four progress toasts over 8 s.
 * At 8 s calculate() sums the character codes of both case-swapped names, stores the sum modulo
 * 101 in end and animates the percentage; at 15 s msg(end / 10) shows the verdict and the button
 * comes back. end is the only state carried between those two delayed steps, so the 8 s step has
 * to stay before the 15 s one.
 */
package com.belnotor.oldage.lovepredictor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.belnotor.oldage.R;
import com.belnotor.oldage.oldify.your.face.MainActivity;
import com.belnotor.oldage.oldify.your.face.SplashScreen;
import com.belnotor.oldage.oldify.your.face.Wrapper;

import java.util.ArrayList;
import java.util.List;

public class names extends Wrapper {

    /**
     * Verdicts indexed 0 to 9 by msg(); the index is the percentage divided by 10, so they run
     * from the lowest score to the highest.
     */
    String[] msgs = {

            "Are You Sure \nYou Both Love Eachother ?",
            "Your Are Just Kidding",
            "Give Time To EachOther",
            "You Both Need to \nUnderstand Eachother",
            "Give Time To Eachother",
            "You Both Have Faith in \nEachother",
            "Romantic Love Life",
            "Made for Eachother",
            "Perfect for Eachother",
            "Ready to Marry"
    };
    /**
     * end carries the last percentage from calculate() to the delayed msg() call; result is set to
     * 10 by msg().
     */
    int result = 0, end;

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    /**
     * Shown in this order, one per timer tick in getresultofnames().
     */
    String[] tasks = new String[]{
            "Trying To Decode Names",
            "Finding Meanings ",
            "Matching",
            "Calculating...",
    };
    private final String TAG = MainActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names);

        // Unlike the home screen, Facebook mode uses a banner here, placed in the same adMobView
        // container; the two SDKs both name their class AdView, so the AdMob one is written fully
        // qualified.
        if (SplashScreen.adtype.equals("facebook")) {

            AdView adView = new AdView(this, SplashScreen.fb_banner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            adContainer.addView(adView);
            adView.loadAd();
        } else if (SplashScreen.adtype.equals("admob")) {
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            com.google.android.gms.ads.AdView mAdMobAdView = new com.google.android.gms.ads.AdView(this);
            mAdMobAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            mAdMobAdView.setAdUnitId(SplashScreen.banner_key);
            adContainer.addView(mAdMobAdView);

            AdRequest adMobAdRequest = new AdRequest.Builder().build();
            mAdMobAdView.loadAd(adMobAdRequest);


        }
    }

    /**
     * Unlike the menu pacing, an ad that is due but null or not yet loaded is simply skipped with
     * no retry, and increment stays equal to counter, so the next tap checks again. The
     * calculation below runs on every tap either way.
     */
    public void getresultofnames(View view) {

        if (SplashScreen.ads) {
            if (SplashScreen.adtype.equals("facebook")) {
                if (SplashScreen.counter == SplashScreen.increment) {


                    if (!(SplashScreen.interstitialAd == null)) {

                        if (SplashScreen.interstitialAd.isAdLoaded()) {
                            SplashScreen.increment = 1;

                            SplashScreen.interstitialAd.show();
                        }

                    }


                } else {
                    SplashScreen.increment++;
                }
            } else if (SplashScreen.adtype.equals("admob")) {

                if (SplashScreen.counter == SplashScreen.increment) {


                    if (!(SplashScreen.interstitialAd1 == null)) {

                        if (SplashScreen.interstitialAd1.isLoaded()) {
                            SplashScreen.increment = 1;

                            SplashScreen.interstitialAd1.show();
                        }

                    }


                } else {
                    SplashScreen.increment++;
                }

            }

        }

        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // The tapped button's window token hides the keyboard whether or not a field has focus.
        // This runs before the empty-name check.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


        final EditText name1 = findViewById(R.id.editText);
        final TextView b = findViewById(R.id.imageButton);
        // The button stays disabled for the whole 15 s run, so a second tap cannot queue another
        // set of timers; both branches below enable it again.
        b.setEnabled(false);

        EditText name2 = findViewById(R.id.editText2);
        String n1 = String.valueOf(name1.getText());
        String n2 = String.valueOf(name2.getText());

        // This checks the raw text; calculate() repeats the check on the case-swapped text, which
        // is empty in exactly the same cases.
        if (!n1.equals("") && !n2.equals("")) {


            // Ticks fire at roughly 0, 2, 4 and 6 s, giving four toasts that match the four
            // entries in tasks. A longer total time or a shorter interval could index past the
            // end of the array.
            new CountDownTimer(8000, 2000) {

                int i = 0;

                public void onTick(long millisUntilFinished) {


                    Toast.makeText(getApplicationContext(), tasks[i], Toast.LENGTH_SHORT).show();
                    i++;


                }

                public void onFinish() {
                }
            }.start();


            // These Handlers are created on the main thread from the click, so both runnables run
            // on the UI thread and can update views.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {


                            // calculate() ignores its View argument, so null is passed.
                            calculate(null);


                        }
                    },
                    8000);
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {

                            // This runs 7 s after calculate() has set end; end / 10 lies from 0 to
                            // 10, and msg() clamps 10 to the last entry. Example: end 27 gives
                            // index 2.
                            msg(end / 10);
                            b.setEnabled(true);


                        }
                    },
                    15000);


        } else {
            Toast.makeText(getApplicationContext(), "Plz. Enter Both Name ", Toast.LENGTH_LONG).show();
            b.setEnabled(true);
        }


    }

    /**
     * The clamp is needed because a score of 100 gives index 10 while msgs holds indexes 0 to 9;
     * callers must pass 0 or more, which calculate() guarantees.
     */
    public void msg(int number) {

        if (number > 9) {
            number = 9;

        }
        TextView message = findViewById(R.id.textView16);
        message.setText("\" " + msgs[number] + " \"");
        result = 10;
    }

    /**
     * Swaps the case of each name, sums each result's char codes and maps the total to 0..100 with
     * % 101. Example: "Ab" and "Cd" become "aB" and "cD", with sums 97+66=163 and 99+68=167; the
     * total 330 % 101 gives 27, so end is 27 and the count runs to 27%. Because the swap changes
     * the codes, the same names typed in different case score differently.
     */
    @SuppressLint("WrongConstant")
    public void calculate(View view) {
        // The local TextView named result, declared below, hides the int field of the same name
        // inside this method.
        int asciinamet1 = 0;
        int asciinamet2 = 0;//Variable to store ASCII Code
        EditText name2 = findViewById(R.id.editText2);
        //Input Edit Text
        TextView result = findViewById(R.id.textView2);
        //Result Text View

        StringBuilder mystr = new StringBuilder(((EditText) findViewById(R.id.editText)).getText());
        //StringBuilder created
        {
            char c;

            for (int i = 0; i < mystr.length(); i++) {
                c = mystr.charAt(i);
                //Get character one by one
                if (Character.isLowerCase(c)) {
                    //If the charachter is in lower case
                    mystr.setCharAt(i, Character.toUpperCase(c));
                    //Make it uppercase
                } else {
                    // Every char that is not lowercase goes through toLowerCase: uppercase letters
                    // flip, while digits and spaces stay as they are.
                    mystr.setCharAt(i, Character.toLowerCase(c));
                }
            }
        }
        String str1 = mystr.toString();
        //Make a string of it

        StringBuilder mystr1 = new StringBuilder(name2.getText());
        {
            char c1;
            for (int i = 0; i < mystr1.length(); i++) {
                c1 = mystr1.charAt(i);
                if (Character.isLowerCase(c1)) {
                    mystr1.setCharAt(i, Character.toUpperCase(c1));
                } else {
                    mystr1.setCharAt(i, Character.toLowerCase(c1));
                }
            }
        }

        String str2 = mystr1.toString();

        if (str1.equals("") || str2.equals("")) {
            //Check if any one of the input is empty or not
            Toast.makeText(getApplicationContext(), "Please Enter Both the Name", Toast.LENGTH_SHORT).show();
        } else {

            int size1 = str1.length();
            int size2 = str2.length();
            //Store size
            Toast.makeText(getApplicationContext(), str1, Toast.LENGTH_LONG).getView().setBackgroundResource(R.drawable.toastids);
            for (int i = 0; i < size1; i++) {
                asciinamet1 = asciinamet1 + str1.charAt(i);
            }
            for (int i = 0; i < size2; i++) {
                asciinamet2 = asciinamet2 + str2.charAt(i);
            }
            int add_ascii = asciinamet1 + asciinamet2;

            // The remainder by 101 keeps the score between 0 and 100 while the sums stay
            // non-negative.
            int per = add_ascii % 101;
            end = per;
            animateTextView(0, per, result);

        }
    }

    /**
     * Posts one runnable per value from start to end on a new Handler, each delayed by
     * round(interpolation(j / diff) * 100) * j ms. Both factors grow with j, so the values appear
     * in rising order, and the last one lands at 100 * end ms: 2.7 s for 27 and 10 s for 100,
     * which runs past the 15 s verdict. calculate() always passes 0 as the starting value.
     */
    public void animateTextView(final int initialValue, final int finalValue, final TextView textview) {
        DecelerateInterpolator i = new DecelerateInterpolator(0.8f);
        final int start = Math.min(initialValue, finalValue), end = Math.max(initialValue, finalValue);

        final int diff = Math.abs(finalValue - initialValue);

        Handler h = new Handler();

        for (int j = start; j <= end; j++) {

            // When both values are 0, diff is 0 and 0f / 0 is NaN; Math.round(NaN) is 0, so a
            // single 0% is posted with no delay.
            final float ratio = (float) j / diff;
            int duration = Math.round(i.getInterpolation(ratio) * 100) * j;

            final int finalJ = j;

            Runnable r = new Runnable() {

                @Override
                public void run() {

                    int value = initialValue > finalValue ? initialValue - finalJ
                            : finalJ;
                    textview.setText(value + "%");
                }

            };

            h.postDelayed(r, duration);
        }

    }

    /**
     * The same native-ad flow as on the home screen: it loads SplashScreen.fb_native and fills
     * native_ad_container from onAdLoaded.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, SplashScreen.fb_native);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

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
     * Lays out the loaded native ad the same way as the home screen: it adds the inflated layout,
     * replaces the options view, copies the texts and registers the title and button for clicks.
     */
    private void inflateAd(NativeAd nativeAd) {

        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout1, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        FrameLayout frm_media = adView.findViewById(R.id.frm_media);
        // An empty listener makes the media frame clickable, so taps on it stop there.
        frm_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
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
}
