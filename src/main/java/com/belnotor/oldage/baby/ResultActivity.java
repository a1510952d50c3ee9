package com.belnotor.oldage.baby;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotor.oldage.R;
import com.belnotor.oldage.oldify.your.face.Wrapper;

/**
 * Shows the predicted baby: both parents' crops, scaled to the crop view's size, blended half and
 * half, with the chosen gender.
 */
public class ResultActivity extends Wrapper {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // Both parents are scaled to the one crop size, so dad[i] and mom[i] are the same pixel.
        int width = CropActivity.cropWidth, height = CropActivity.cropHeight;
        int[] dad = new int[width * height], mom = new int[width * height];
        Bitmap.createScaledBitmap(SelectPhotoActivity.dadBitmap, width, height, true)
                .getPixels(dad, 0, width, 0, 0, width, height);
        Bitmap.createScaledBitmap(SelectPhotoActivity.momBitmap, width, height, true)
                .getPixels(mom, 0, width, 0, 0, width, height);
        // Masking each byte's low bit keeps the shift from carrying a bit into the channel below;
        // 0xff and 0x00 give 0x7f, or 127.
        for (int i = 0; i < dad.length; i++) {
            // Each of the four channels is the mean of the parents'.
            dad[i] = (dad[i] & mom[i]) + (((dad[i] ^ mom[i]) & 0xfefefefe) >>> 1);
        }
        ((ImageView) findViewById(R.id.babyImage)).setImageBitmap(Bitmap.createBitmap(dad, width, height, Bitmap.Config.ARGB_8888));
        ((TextView) findViewById(R.id.babyGender)).setText(new String[]{"", "It's a Boy", "It's a Girl"}[SelectPhotoActivity.gender]);
    }
}
