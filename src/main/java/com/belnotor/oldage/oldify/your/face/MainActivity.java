package com.belnotor.oldage.oldify.your.face;

/**
 * Its simple name is the log tag of the menu and love predictor screens.
 */
public class MainActivity {
}
