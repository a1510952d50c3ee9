/*
 * Static bitmap helpers: a per-channel darken, a radial magnify around a point, a multiply blend
 * of an image with a mask, and a grayscale conversion. Each one builds and returns a new bitmap.
 * spreadEffect also recycles both bitmaps it is given, so callers must not touch them afterwards.
 */
package com.belnotor.oldage.oldify.your.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class Effects {

    public static Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
        // image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());

        // The parameters are overwritten, so every call halves R, G and B and keeps alpha; a pixel
        // (255, 200, 100) becomes (127, 100, 50) after the int truncation.
        red = 0.5;
        green = 0.5;
        blue = 0.5;

        // color information
        int A, R, G, B;
        int pixel;
        // scan through all pixels
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // get pixel color
                pixel = src.getPixel(x, y);
                // get color on each channel
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                // apply filter on each channel R, G, B
                R *= red;
                G *= green;
                B *= blue;
                // set new color pixel to output bitmap
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));

            }
        }

        // return final image

        return bmOut;
    }

    /**
     * Within radius z of (x, y), each output pixel samples the source nearer the centre, scaled by
     * k = sin(d·π/2/z)^0.7, which is below 1 inside the circle and 1 at its edge. This enlarges
     * the middle. With z=100, a pixel 50 px out gets k≈0.785 and samples about 39 px from the
     * centre. dest only sizes dstPixels, which must hold at least srcW*srcH entries because every
     * slot is overwritten.
     */
    public static Bitmap spreadEffect(Bitmap src, Bitmap dest, float x, float y, float z) {
        int srcH = src.getHeight();
        int srcW = src.getWidth();
        int[] srcPixels = new int[src.getHeight() * src.getWidth()];
        src.getPixels(srcPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        int[] dstPixels = new int[dest.getHeight() * dest.getWidth()];
        dest.getPixels(dstPixels, 0, dest.getWidth(), 0, 0, dest.getWidth(), dest.getHeight());

        float r = 1;
        float sx = 1;
        float sy = 1;
        float sqrt = 1;
        int index = 0;
        int offset[] = new int[2];
        for (float j = 0; j < srcH; j += sy) {

            for (float i = 0; i < srcW; i += sx) {
                r = (sx * (i - x) * (sx * (i - x)) + (sy * (j - y) * (sy * (j - y))));
                sqrt = (float) Math.sqrt(r);
                // Pixels outside the radius, or exactly at the centre (where the sine would be 0),
                // copy themselves.
                if (sqrt > z || sqrt == 0) {
                    offset[0] = (int) (Math.floor(i));
                    offset[1] = (int) (Math.floor(j));
                } else {
                    float k = (float) Math.sin(sqrt * 1.570796326794897 / z);
                    k = (float) Math.pow(k, 0.7);
                    offset[0] = (int) (Math.floor(((sx * (i - x)) * k) + x));
                    offset[1] = (int) (Math.floor(((sy * (j - y)) * k) + y));
                }
                dstPixels[index++] = srcPixels[(offset[1] * srcW) + offset[0]];
            }
        }
        // Both inputs are released here; the result is a fresh ARGB_8888 bitmap of the source's
        // size.
        src.recycle();
        dest.recycle();
        return Bitmap.createBitmap(dstPixels, srcW, srcH, Bitmap.Config.ARGB_8888);

    }

    /**
     * Keeps a channel within 0..255.
     */
    static int clamp(int c) {
        if (c > 255)
            return 255;
        else if (c < 0)
            return 0;
        else
            return c;
    }

    /**
     * Walks pixels by flat index over dest's size, so mask must be at least as large as dest.
     */
    public static Bitmap mergingEffect(Bitmap dest, Bitmap mask) {
        int destPixels[] = new int[dest.getHeight() * dest.getWidth()];
        dest.getPixels(destPixels, 0, dest.getWidth(), 0, 0, dest.getWidth(), dest.getHeight());
        int maskPixels[] = new int[mask.getHeight() * mask.getWidth()];
        mask.getPixels(maskPixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
        int res[] = new int[dest.getWidth() * dest.getHeight()];
        int s, d, sr, sg, sb, da, dr, dg, db, rr, rg, rb;
        for (int i = 0; i < dest.getHeight() * dest.getWidth(); i++) {
            s = maskPixels[i];
            d = destPixels[i];
            sr = (s >> 16) & 0xff;
            sg = (s >> 8) & 0xff;
            sb = s & 0xff;

            da = (d >> 24) & 0xff;
            dr = (d >> 16) & 0xff;
            dg = (d >> 8) & 0xff;
            db = d & 0xff;

            // multiply blend; alpha is taken from the destination
            rr = clamp(((sr * dr + 128) >> 8) + sr * dr + 128 >> 8);
            rg = clamp(((sg * dg + 128) >> 8) + sg * dg + 128 >> 8);
            rb = clamp(((sb * db + 128) >> 8) + sb * db + 128 >> 8);

            res[i] = (da << 24) & 0xff000000 | (rr << 16) & 0x00ff0000 | (rg << 8) & 0x0000ff00 | rb & 0x000000ff;
        }
        return Bitmap.createBitmap(res, dest.getWidth(), dest.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public static Bitmap toGrayscale(Bitmap bitmapSrc) {
        int width, height;
        height = bitmapSrc.getHeight();
        width = bitmapSrc.getWidth();

        // RGB_565 has no alpha, so transparent source areas come out over the new bitmap's initial
        // black.
        Bitmap bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmapResult);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps each pixel to a weighted gray.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bitmapSrc, 0, 0, paint);
        return bitmapResult;
    }
}
