/*
 * Lets the user crop one parent's photo to a circle and hands the result back to the photo picker.
 * The "type" extra chooses the source: dad or mom, read from SelectPhotoActivity's static
 * uncropped bitmaps. Done stores the crop in PhotoCache and records the crop view's size, then
 * restarts SelectPhotoActivity and finishes this screen. Back restarts the picker without saving,
 * and the rotate buttons turn the image in place.
 */
package com.belnotor.oldage.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.belnotor.oldage.R;
import com.belnotor.oldage.oldify.your.face.Wrapper;

public class CropActivity extends Wrapper {

    public CropImageView cropImageView;
    private String imageType;
    /**
     * Static, so they outlive this screen; finishCropping sets them from the crop view's on-screen
     * size, not from the cropped bitmap's size.
     */
    static int cropWidth, cropHeight;
    private final View.OnClickListener clickListener = new CropClickListener();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        initViews();
        cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
        imageType = getIntent().getStringExtra("type");

        // The "type" extra must be present, since equalsIgnoreCase is called on it directly; a
        // value other than dad or mom leaves the view with no image.
        if (imageType.equalsIgnoreCase("dad")) {
            cropImageView.setImageBitmap(SelectPhotoActivity.dadPhoto);
        } else if (imageType.equalsIgnoreCase("mom")) {
            cropImageView.setImageBitmap(SelectPhotoActivity.momPhoto);
        }

    }

    /**
     * Every button shares one listener, which tells them apart by view id.
     */
    private void initViews() {

        cropImageView = findViewById(R.id.cropImageView);
        findViewById(R.id.buttonDone).setOnClickListener(clickListener);
        findViewById(R.id.Iv_back_crop).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);
        findViewById(R.id.buttonDone).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);

    }

    /**
     * Inner class, so it can reach cropImageView and the activity's own methods.
     */
    class CropClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonDone:
                    finishCropping();
                    finish();
                    break;
                // The back button goes through onBackPressed, so it returns to the picker without
                // storing a crop.
                case R.id.Iv_back_crop:
                    onBackPressed();
                    finish();
                    break;

                // Rotates the image by -90 degrees for left and +90 degrees for right.
                case R.id.buttonRotateLeft:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;

                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
            }
        }
    }

    /**
     * Only the entry for the current type is replaced, so a crop already stored for the other
     * parent stays in PhotoCache and still shows when the picker restarts.
     */
    public void finishCropping() {


        if (imageType.equalsIgnoreCase("dad")) {
            PhotoCache.dadCroppedBitmap = cropImageView.getCroppedBitmap();
        } else if (imageType.equalsIgnoreCase("mom")) {
            PhotoCache.momCroppedBitmap = cropImageView.getCroppedBitmap();
        }

        cropHeight = cropImageView.getHeight();
        cropWidth = cropImageView.getWidth();

        startActivity(new Intent(CropActivity.this, SelectPhotoActivity.class));
        finish();


    }

    /**
     * Restarts the picker rather than just closing, because the picker was finished before this
     * screen opened; its onCreate reloads any crops from PhotoCache.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(CropActivity.this, SelectPhotoActivity.class));
        finish();
    }
}
