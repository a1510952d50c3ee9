/*
 * Shows a full-screen goodbye layout, then after 3000 ms calls finishAffinity(), which finishes
 * this activity and those below it in the task with the same affinity. Back presses are swallowed
 * while it waits.
 */
package com.belnotor.oldage;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.WindowManager;

import com.belnotor.oldage.oldify.your.face.Wrapper;

public class Exit extends Wrapper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        // Delay in milliseconds before the app's screens are closed.
        int EXIT_TIME_OUT = 3000;
        new Handler().postDelayed(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void run() {
                // Runs on the main thread once the delay ends, even if the user has touched the
                // screen.
                finishAffinity();
            }
        }, EXIT_TIME_OUT);
    }

    @Override
    public void onBackPressed() {
    //do nothing
    }
}
