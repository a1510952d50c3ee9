package com.belnotor.oldage.oldify.your.face;

import android.app.Activity;

/**
 * Common base of every screen of the app.
 */
public class Wrapper extends Activity {
}
