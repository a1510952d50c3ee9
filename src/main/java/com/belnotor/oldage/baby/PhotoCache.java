/*
 * Cropped parent photos shared between screens; null until a crop is saved.
 */
package com.belnotor.oldage.baby;

import android.graphics.Bitmap;

public class PhotoCache {
    public static Bitmap dadCroppedBitmap = null;
    public static Bitmap momCroppedBitmap = null;

}
