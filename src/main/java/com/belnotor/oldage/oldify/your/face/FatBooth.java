package com.belnotor.oldage.oldify.your.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Bundle;
import android.widget.Toast;

import com.belnotor.oldage.R;

/**
 * Ages originalImage into finalImage: a bulge around the detected face, grey, then the wrinkle
 * mask. originalImage stays whole, since FatifyResult shows it again on a shake.
 */
public class FatBooth extends Wrapper implements FaceDetectionListener {

    /**
     * originalImage is set by ImageChooser before this screen starts; finalImage is set before
     * FatifyResult starts.
     */
    public static Bitmap originalImage, finalImage;
    private final PointF faceMid = new PointF();
    private float eyesDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FaceDetector takes an RGB_565 bitmap of even width.
        int width = originalImage.getWidth() & ~1;
        // An odd width such as 301 loses its last column, giving 300.
        Bitmap face565 = Bitmap.createBitmap(originalImage, 0, 0, width, originalImage.getHeight())
                .copy(Bitmap.Config.RGB_565, false);
        // There is room for one face and a limit of one, so only the first face found is used.
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(width, face565.getHeight(), 1).findFaces(face565, faces);
        if (found > 0) {
            faces[0].getMidPoint(faceMid);
            eyesDistance = faces[0].eyesDistance();
        }
        // Without a face, faceMid and eyesDistance stay zero and go unused.
        faceDetected(found > 0);
    }

    @Override
    public void faceDetected(Boolean b) {
        Bitmap aged = originalImage;
        if (b) {
            // spreadEffect recycles both of its inputs, so it gets copies.
            aged = Effects.spreadEffect(originalImage.copy(Bitmap.Config.ARGB_8888, false),
                    originalImage.copy(Bitmap.Config.ARGB_8888, false), faceMid.x, faceMid.y, eyesDistance);
        } else {
            Toast.makeText(this, "No face found", Toast.LENGTH_LONG).show();
        }
        // Grey and wrinkles are applied with or without a face. The mask is scaled to the grey
        // image's size before the merge.
        Bitmap gray = Effects.toGrayscale(aged);
        Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wrinkles),
                gray.getWidth(), gray.getHeight(), true);
        finalImage = Effects.mergingEffect(gray, mask);
        startActivity(new Intent(FatBooth.this, FatifyResult.class));
        // Finishing here means Back from the result skips this screen.
        finish();
    }
}
