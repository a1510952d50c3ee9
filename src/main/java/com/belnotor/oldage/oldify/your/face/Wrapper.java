package com.belnotor.oldage.oldify.your.face;

import android.app.Activity;
import android.os.Handler;

/**
 * Common base of every screen of the app.
 */
public class Wrapper extends Activity {

    /** Posts this screen's own delayed steps; those still pending are dropped when it is destroyed. */
    protected final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
