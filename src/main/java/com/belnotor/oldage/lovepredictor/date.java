/*
 * Runs a screen that takes two names and two dates and turns them into a percentage and one of ten
 * fixed messages. Each date view opens a DatePickerDialog through mydt or crushdt, which set user
 * so the shared listener knows which view to fill. tasking checks that both names are filled,
 * shows progress toasts for 8 s, runs calculate at 9 s and msg at 15 s. calculate stores the score
 * in end, and msg reads it later. Before that, tasking may show an interstitial ad, paced by
 * counters kept as statics in SplashScreen.
 */
package com.belnotor.oldage.lovepredictor;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.belnotor.oldage.R;
import com.belnotor.oldage.oldify.your.face.SplashScreen;
import com.belnotor.oldage.oldify.your.face.Wrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class date extends Wrapper {

    /**
     * day, month and yearx seed the next picker; month is kept 0-based, as DatePickerDialog
     * expects.
     */
    int day;
    int month;
    int yearx;
    /**
     * 0 sends a picked date to textView5, 1 sends it to textView11.
     */
    int user;
    String todaydate, todaydate1;
    /**
     * Writes the picked date as zero-padded dd/MM/yyyy, the fixed layout that calculate parses by
     * position.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String sd1 = "", sm1 = "", sy1 = "";
            yearx = year;
            (date.this).month = month+1;
            date.this.day = day;
            // The four branches pad day and month separately; day 5 with picker month 10 gives
            // "05" and "11", while day 12 with picker month 0 gives "12" and "01".
            if((date.this).month<10 && day<10)
            {
                sd1="";sm1="0";sy1="";
                sd1 += "0"+String.valueOf(date.this.day);
                sm1 += String.valueOf((date.this).month);
                sy1 += String.valueOf(yearx);

            }
            else if((date.this).month<10){
                sd1 = "";
                sm1 = "0";
                sy1 = "";
                sd1 += (String.valueOf(date.this.day));
                sm1 += String.valueOf((date.this).month);
                sy1+=(String.valueOf(yearx));

            }
            else if(day<10)
            {
                sd1="";sm1="";sy1="";
                sd1 += "0"+(String.valueOf(date.this.day));
                sm1 += String.valueOf((date.this).month);
                sy1+=(String.valueOf(yearx));
            }
            else
            {
                sd1="";sm1="";sy1="";
                sd1 += (String.valueOf(date.this.day));
                sm1 += String.valueOf((date.this).month);
                sy1+=(String.valueOf(yearx));
            }
            TextView tv, tv1;
            tv = findViewById(R.id.textView5);
            tv1 = findViewById(R.id.textView11);
            String set = sd1 + "/" + sm1 + "/" + sy1;
            // The target view is whichever date handler ran last, since both handlers share this
            // one listener.
            if (user == 0) {
                tv.setText(set);
            } else {
                tv1.setText(set);
            }
            // Kept 0-based again, as the picker that onCreateDialog opens next takes it.
            (date.this).month = month;
        }
    };
    /**
     * Score from 0 to 100 set by calculate; msg reads it as end / 10 when the 15 s delay fires.
     */
    int end;
    /**
     * Raised after each showDialog, so no id is used twice; the Activity would reuse a dialog
     * already built for an id, so this makes onCreateDialog build a fresh picker from the current
     * fields each time.
     */
    int dialogId = 0;
    /**
     * Indexed by end / 10, so a score of 100 gives 10, which msg clamps to 9.
     */
    String[] msgs = {"Are You Sure \nYou Both Love Eachother ?",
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
    String names = "samplename";

    int result = 0;
    /**
     * One entry is shown per timer tick in tasking, in order.
     */
    String[] tasks = {"Working on Names",
            "Working on Birth Dates",
            "Found Some Characteristics",
            "Matching Both Characteristics",
            "Calculating..."};

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);
        // Any adtype other than these two leaves the banner container empty.
        if (SplashScreen.adtype.equals("facebook")) {
            com.facebook.ads.AdView adView1 = new com.facebook.ads.AdView(this, SplashScreen.fb_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            adContainer.addView(adView1);
            adView1.loadAd();
        } else if (SplashScreen.adtype.equals("admob")) {

            RelativeLayout adContainer = findViewById(R.id.adMobView);
            com.google.android.gms.ads.AdView adview = new com.google.android.gms.ads.AdView(this);
            adview.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adview.setAdUnitId(SplashScreen.banner_key);
            adContainer.addView(adview);
            AdRequest adRequest = new AdRequest.Builder().build();
            adview.loadAd(adRequest);

        }
        Toast.makeText(getApplicationContext(), "Click on CupCake To Set Dates.", Toast.LENGTH_LONG).show();

        DateFormat df = DateFormat.getDateInstance();
        String mydate = df.format(new Date());
        Date cd = new Date();

        // Both date views start at today's date in dd/MM/yyyy, so calculate can parse them even if
        // the user never opens a picker.
        SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
        TextView today, today1;
        today = findViewById(R.id.textView5);
        today1 = findViewById(R.id.textView11);
        todaydate = sd.format(cd);
        today.setText(sd.format(cd));
        today1.setText(sd.format(cd));
        // The seed fields are read back from the formatted text; month is made 0-based for the
        // picker.
        day = Integer.parseInt(todaydate.substring(0, 2));
        month = Integer.parseInt(todaydate.substring(3, 5)) - 1;
        yearx = Integer.parseInt(todaydate.substring(6));
    }

    /**
     * Targets the first date view, then opens a picker.
     */
    public void mydt(View x) {
        user = 0;
        showDialog(dialogId);
        dialogId++;
    }

    /**
     * Targets the second date view, then opens a picker.
     */
    public void crushdt(View x) {
        user = 1;
        showDialog(dialogId);
        dialogId++;
    }

    /**
     * The id is ignored; every picker opens on day/month/yearx, which hold the last picked date,
     * today's date, or the first date after calculate resets them.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this, datePickerListener, yearx, month, day);
    }

    /**
     * Taps are counted in SplashScreen.increment; when it reaches SplashScreen.counter and the ad
     * is loaded, the ad is shown and the count goes back to 1. If the ad isn't loaded, the count
     * stays at counter, so the next tap tries again.
     */
    @SuppressLint("WrongConstant")
    public void tasking(View x) {
        if (SplashScreen.ads) {
            if (SplashScreen.adtype.equals("facebook")) {
                if (SplashScreen.counter == SplashScreen.increment) {
                    if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isAdLoaded()) {
                        SplashScreen.increment = 1;
                        SplashScreen.interstitialAd.show();
                    }
                } else
                    SplashScreen.increment++;
            } else if (SplashScreen.adtype.equals("admob")) {
                if (SplashScreen.counter == SplashScreen.increment) {
                    if (SplashScreen.interstitialAd1 != null && SplashScreen.interstitialAd1.isLoaded()) {
                        SplashScreen.increment = 1;
                        SplashScreen.interstitialAd1.show();
                    }
                } else
                    SplashScreen.increment++;
            }
        }
        final InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The tapped button's window token hides the keyboard whether or not a field has focus.
        imm.hideSoftInputFromWindow(x
                .getWindowToken(), 0);
        EditText myname = findViewById(R.id.editText3);
        EditText crushname = findViewById(R.id.editText5);
        final TextView calculateButton = findViewById(R.id.imageButton4);
        // Blocks repeat runs; it is re-enabled at once when a name is empty, or when the 15 s step
        // finishes.
        calculateButton.setEnabled(false);


        String myNameText = String.valueOf(myname.getText());
        String crushNameText = String.valueOf(crushname.getText());
        if (myNameText.equals("") || crushNameText.equals("")) {
            Toast.makeText(getApplicationContext(), "Plz. Enter Both Name", Toast.LENGTH_LONG).show();
            calculateButton.setEnabled(true);
        } else {


            // Ticks about every 2 s over 8 s, at most around five ticks, matching the five entries
            // of tasks; onTick indexes tasks without a bound check.
            new CountDownTimer(8000, 2000) {

                int tick = 0;

                public void onTick(long millisUntilFinished) {
                    Toast.makeText(getApplicationContext(), tasks[tick], Toast.LENGTH_SHORT).show();
                    tick++;
                }

                public void onFinish() {
                }
            }.start();

            // calculate runs at 9 s, after the 8 s progress timer, and msg runs at 15 s, so end is
            // already set when msg reads it.
            Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                public void run() {
                    calculate(null);
                }
            }, 8000 + 1000);
            delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                public void run() {
                    // A score of 73 gives index 7, "Made for Eachother".
                    msg((end / 10));
                    calculateButton.setEnabled(true);
                }
            }, 15000);
        }
    }


    /**
     * Clamps the index to the last message; end is never negative, so there is no lower bound
     * check.
     */
    public void msg(int x) {
        if (x > 9) {
            x = 9;
        }
        TextView message = findViewById(R.id.textView17);
        String fullline = "\" " + msgs[x] + " \"";
        message.setText(fullline);
        result = 10;
    }


    /**
     * Combines both date texts and both names into end, then animates the percentage in
     * textView12.
     */
    public void calculate(View view) {
        TextView tv, today, tview, tv1;

        tv1 = findViewById(R.id.textView11);

        today = findViewById(R.id.textView5);

        todaydate = String.valueOf(today.getText());

        todaydate1 = String.valueOf(tv1.getText());
        // Substrings 0-2, 3-5 and 6 onward only parse when the text is in dd/MM/yyyy form;
        // onCreate and the listener both write it that way.
        int ch1 = Integer.parseInt(todaydate.substring(0, 2)), ch2 = Integer.parseInt(todaydate.substring(3, 5)), ch3;
        ch3 = Integer.parseInt(todaydate.substring(6));
        int ch4 = Integer.parseInt(todaydate1.substring(0, 2)), ch5, ch6;
        ch6 = Integer.parseInt(todaydate1.substring(6));
        // the second month text and the second year are joined as text before parsing
        ch5 = Integer.parseInt(todaydate1.substring(3, 5) + ch6);
        // Always between 0 and 10; dates 05/03/1990 and 12/11/1992 give 5+3+1990+12+111992 =
        // 114002, and 114002 % 11 = 9.
        int avg = (ch1 + ch2 + ch3 + ch4 + ch5) % 11;
        // Resets the picker seed to the first date, so the next picker opens on it.
        day = Integer.parseInt(todaydate.substring(0, 2));
        month = Integer.parseInt(todaydate.substring(3, 5)) - 1;
        yearx = Integer.parseInt(todaydate.substring(6));
        tv = findViewById(R.id.editText5);
        tview = findViewById(R.id.textView12);
        EditText tv2;
        tv2 = findViewById(R.id.editText3);
        StringBuilder name1 = new StringBuilder(tv2.getText());
        // Swaps the case of each letter; characters that are neither upper nor lower case stay as
        // they are, so "Ab1" becomes "aB1" and the sum below depends on the case the user typed.
        for (int i = 0; i < name1.length(); i++) {
            char ch = name1.charAt(i);
            if (Character.isLowerCase(ch)) {
                name1.setCharAt(i, Character.toUpperCase(ch));
            } else {
                name1.setCharAt(i, Character.toLowerCase(ch));
            }
        }
        String mt = name1.toString();

        StringBuilder name2 = new StringBuilder(tv.getText());
        for (int i = 0; i < name2.length(); i++) {
            char ch = name2.charAt(i);
            if (Character.isLowerCase(ch)) {
                name2.setCharAt(i, Character.toUpperCase(ch));
            } else {
                name2.setCharAt(i, Character.toLowerCase(ch));
            }
        }
        String ht = name2.toString();
        if (mt.equals("") || ht.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Both the Name", Toast.LENGTH_SHORT).show();
        } else {
            int l1 = mt.length();
            int l2 = ht.length();

            Toast toast = Toast.makeText(getApplicationContext(), mt, Toast.LENGTH_LONG);
            View vw = toast.getView();
            vw.setBackgroundResource(R.drawable.toastids);

            int met = 0;
            int i = 0;
            // Adds up the UTF-16 code values of the swapped-case name.
            for (; i < l1; i++) {
                met += mt.charAt(i);
            }

            int het = 0;
            i = 0;
            for (; i < l2; i++) {
                het += ht.charAt(i);
            }

            // end is from 0 to 100; avg is added only when the sum stays below 100, so 1170 % 101
            // = 59 plus avg 4 gives 63.
            end = (het + met) % 101;
            if ((end) < 100 - avg) {
                end = end + avg;
            }

            animateTextView(0, end, tview);

        }
    }

    /**
     * Posts one update per value from start to end, each with a longer delay, so the text counts
     * up to finalValue; the callers here always start from 0.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview) {
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.8f);

        int start = Math.min(initialValue, finalValue);
        int end = Math.max(initialValue, finalValue);

        int difference = Math.abs(finalValue - initialValue);
        Handler handler = new Handler();

        for (int count = start; count <= end; count++) {
            // DecelerateInterpolator(0.8f) maps x to 1 - (1 - x)^1.6; for count 25 of 50 this
            // gives about 0.67, rounded to 67 and times 25, so the update shows at 1675 ms.
            int time = Math.round(decelerateInterpolator.getInterpolation(((float) count) / difference) * 100) * count;

            final int finalCount = ((initialValue > finalValue) ? initialValue - count : count);

            handler.postDelayed(new Runnable() {
                public void run() {
                    textview.setText(finalCount + "%");
                }
            }, time);
        }
    }
}
