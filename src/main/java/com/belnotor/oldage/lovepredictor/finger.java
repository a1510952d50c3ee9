/*
 * Runs a screen that takes two names and two touch steps, then shows a percentage and one of ten
 * fixed messages. myfin checks that both names are filled, sets chk and shows progress toasts.
 * crhfin hides the keyboard, requires chk, clears it, runs calculate at 10 s and msg at 15 s.
 * calculate stores the score in end, and msg reads it. The score uses the same swapped-case
 * character sums as the date screen, but adds the total name length instead of a date value.
 */
package com.belnotor.oldage.lovepredictor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotor.oldage.R;
import com.belnotor.oldage.oldify.your.face.Wrapper;

public class finger extends Wrapper {
    EditText myname, crushname;
    int end;
    /**
     * 0 until myfin accepts the names; crhfin clears it again, so each run needs a new myfin
     * first.
     */
    int chk = 0;
    String[] msgs = {"Are You Sure \nYou Both Love Eachother ?",
            "Your Are Just Kidding",
            "Give Time To EachOther",
            "You Both Need to \nUnderstand Eachother",
            "Give Time To Eachother",
            "You Both Have Faith in \nEachother",
            "Romantic Love Life",
            "Made for Eachother",
            "Perfect for Eachother",
            "Ready to Marry"};

    int result = 0;
    /**
     * One entry is shown per timer tick in myfin, in order.
     */
    String[] tasks = {"You can Take Your finger Now",
            "Working on Finger Print",
            "Found Some Characteristics",
            "Matching Both Characteristics",
            "Calculating..."};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger);
        myname = findViewById(R.id.editText7);
        crushname = findViewById(R.id.editText8);
        Toast.makeText(getApplicationContext(), "Plz. Enter Your and Your Crush Name.", Toast.LENGTH_SHORT).show();
        Toast.makeText(getApplicationContext(), "Just Keep Your Finger \n On The White Space Below Your Name.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only lets crhfin go ahead once both name fields are non-empty.
     */
    public void myfin(View x) {
        String myNameText = String.valueOf(myname.getText());
        String crushNameText = String.valueOf(crushname.getText());
        if (myNameText.equals("") || crushNameText.equals("")) {
            Toast.makeText(getApplicationContext(), "Plz. Enter Your and Your's Crush Name.", Toast.LENGTH_LONG).show();
        } else {
            chk = 10;
            // 8 s at 1.6 s intervals gives about five ticks, matching the five tasks entries;
            // more ticks would index past the array.
            new CountDownTimer(6000 + 2000, 1600) {
                int tick = 0;

                public void onTick(long millisUntilFinished) {
                    Toast.makeText(getApplicationContext(), tasks[tick], Toast.LENGTH_SHORT).show();
                    tick++;
                }

                public void onFinish() {
                }
            }.start();
        }
    }

    /**
     * Hides the keyboard even when crhfin refuses to run because myfin hasn't succeeded.
     */
    @SuppressLint("WrongConstant")
    public void crhfin(View x) {
        final InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The tapped view's window token hides the keyboard whether or not a field has focus.
        imm.hideSoftInputFromWindow(x
                .getWindowToken(), 0);

        if (chk == 0) {
            Toast.makeText(getApplicationContext(), "First Your Finger Print is Required ", Toast.LENGTH_LONG).show();
        } else {
            chk = 0;
            // calculate runs at 10 s and msg at 15 s, so end is set before msg reads it; tapping
            // again after chk is cleared only shows the refusal toast.
            Handler calculateHandler = new Handler();
            calculateHandler.postDelayed(new Runnable() {
                public void run() {
                    calculate(null);
                }
            }, 10000);
            Handler messageHandler = new Handler();
            messageHandler.postDelayed(new Runnable() {
                public void run() {
                    // A score of 46 gives index 4, "Give Time To Eachother".
                    msg(end / 10);
                }
            }, 15000);
        }

    }

    /**
     * Clamps the index to the last message, since a score of 100 gives 10.
     */
    public void msg(int x) {
        if (x > 9) {
            x = 9;
        }
        TextView message = findViewById(R.id.textView18);
        String fullline = "\" " + msgs[x] + " \"";
        message.setText(fullline);
        result = 10;
    }

    /**
     * Rebuilds both names with swapped case and turns them into end, then animates the percentage
     * in textView9.
     */
    public void calculate(View view) {
        EditText tv, tv2;
        TextView tview;
        tv = findViewById(R.id.editText8);
        tview = findViewById(R.id.textView9);

        tv2 = findViewById(R.id.editText7);
        StringBuilder name1 = new StringBuilder(tv2.getText());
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
            // The name lengths become the offset added below.
            int l1 = mt.length(), l2 = ht.length();
            Toast toast = Toast.makeText(getApplicationContext(), mt, Toast.LENGTH_LONG);
            View vw = toast.getView();
            vw.setBackgroundResource(R.drawable.toastids);
            int met = 0, het = 0, i = 0;
            for (; i < l1; i++) {
                met += mt.charAt(i);
            }
            i = 0;
            for (; i < l2; i++) {
                het += ht.charAt(i);
            }
            // The sum of code values is reduced to 0..100; for example, 1212 % 101 = 0.
            end = (het + met) % 101;
            // Names of 3 and 4 characters give an offset of 7, so a base of 40 becomes 47.
            int offset = 0 + (l1 + l2);
            // With long names 100 - offset can be 0 or less, so no offset is added and end stays
            // 0..100.
            if ((end) < 100 - offset) {
                end = end + offset;
            }

            animateTextView(0, end, tview);
        }
    }

    /**
     * Same count-up animation as the date screen: update n waits round(100 * (1 - (1 -
     * n/difference)^1.6)) * n ms, so the last value shows at 100 * finalValue ms.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview) {
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.8f);

        int start = Math.min(initialValue, finalValue);
        int end = Math.max(initialValue, finalValue);

        int difference = Math.abs(finalValue - initialValue);
        Handler handler = new Handler();

        for (int count = start; count <= end; count++) {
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
