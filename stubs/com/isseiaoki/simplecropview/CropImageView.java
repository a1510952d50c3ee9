package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SimpleCropView's CropImageView (not served): an ImageView that rotates its bitmap
 * and cuts a circle out of the centred square of it. No crop frame is drawn or dragged.
 */
public class CropImageView extends ImageView {

    public enum CropMode {CIRCLE}

    public enum RotateDegrees {
        ROTATE_90D, ROTATE_M90D
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** CIRCLE is the only mode here. */
    public void setCropMode(CropMode mode) {
    }

    private Bitmap getBitmap() {
        return ((BitmapDrawable) getDrawable()).getBitmap();
    }

    public void rotateImage(RotateDegrees degrees) {
        Bitmap source = getBitmap();
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h], rotated = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // The rotated bitmap is h wide and w high.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (degrees == RotateDegrees.ROTATE_90D) {
                    rotated[x * h + (h - 1 - y)] = pixels[y * w + x];
                } else {
                    rotated[(w - 1 - x) * h + y] = pixels[y * w + x];
                }
            }
        }
        setImageBitmap(Bitmap.createBitmap(rotated, h, w, Bitmap.Config.ARGB_8888));
    }

    public Bitmap getCroppedBitmap() {
        Bitmap source = getBitmap();
        // Always the centred square, where the real view crops to the user's frame.
        int size = Math.min(source.getWidth(), source.getHeight());
        int[] pixels = new int[size * size];
        source.getPixels(pixels, 0, size, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        float r = size / 2f;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                float dx = x + 0.5f - r, dy = y + 0.5f - r;
                if (dx * dx + dy * dy > r * r) {
                    pixels[y * size + x] = Color.TRANSPARENT;
                }
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
