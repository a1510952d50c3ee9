/*
 * The first screen of the flow: two round slots for the dad and mom photos, boy and girl options,
 * and a start button. Tapping a slot checks the storage permission and opens the gallery picker.
 * The picked file is decoded into a static bitmap, and CropActivity opens while this screen
 * finishes. CropActivity stores its crop in PhotoCache and starts this activity again, and
 * onCreate then refills the slots and selection flags from PhotoCache. Start needs both photos: it
 * copies the shown bitmaps and the gender into static fields and goes to LodingActivity through
 * the interstitial counter.
 */
package com.belnotor.oldage.baby;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.belnotor.oldage.R;
import com.belnotor.oldage.oldify.your.face.SplashScreen;
import com.belnotor.oldage.oldify.your.face.Wrapper;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectPhotoActivity extends Wrapper {
    Button startButton;
    CircleImageView dadImageView, momImageView;
    /**
     * Request codes that tell onActivityResult which slot the picked image belongs to.
     */
    public int dadRequestCode = 100;
    public int momRequestCode = 101;
    /**
     * These flags gate the start button. A new instance is created after every crop, so they are
     * rebuilt from PhotoCache in onCreate and never carried over.
     */
    public boolean momSelected = false, dadSelected = false;
    /**
     * dadPhoto and momPhoto hold the uncropped picks that CropActivity reads. dadBitmap and
     * momBitmap hold the images shown at start time, which LodingActivity reads.
     */
    public static Bitmap dadPhoto, momPhoto;
    public static Bitmap dadBitmap, momBitmap;
    RadioButton boyRadio, girlRadio;
    /**
     * 1 for boy, 2 for girl. If neither is checked at start it keeps its earlier value, which is 0
     * until first set, as a static int.
     */
    public static int gender;

    /**
     * Passed to requestPermissions; a result with this code in onActivityResult reopens the picker
     * for the dad slot.
     */
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 10;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);


        if (SplashScreen.adtype.equals("facebook")) {
            AdView adView = new AdView(SelectPhotoActivity.this, SplashScreen.fb_banner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout adMob = findViewById(R.id.adMobView);
            adMob.addView(adView);
            adView.loadAd();

        } else if (SplashScreen.adtype.equals("admob")) {
            RelativeLayout adMob = findViewById(R.id.adMobView);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(SelectPhotoActivity.this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(SplashScreen.banner_key);
            adMob.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }


        startButton = findViewById(R.id.btnstart);
        boyRadio = findViewById(R.id.rbboy);
        girlRadio = findViewById(R.id.rbgirl);
        dadImageView = findViewById(R.id.imgDad);
        momImageView = findViewById(R.id.imgMom);

        // A slot with no cropped bitmap keeps its layout image and stays unselected, so start
        // stays blocked until both crops exist.
        if (PhotoCache.dadCroppedBitmap != null) {
            dadImageView.setImageBitmap(PhotoCache.dadCroppedBitmap);
            dadSelected = true;
        }

        if (PhotoCache.momCroppedBitmap != null) {
            momImageView.setImageBitmap(PhotoCache.momCroppedBitmap);
            momSelected = true;
        }
        if (PhotoCache.dadCroppedBitmap == null && PhotoCache.momCroppedBitmap == null) {
            dadSelected = false;
            momSelected = false;
        }

        // RequiresApi M because requestPermissions on the activity needs API 23. When the
        // permission is missing, this tap only requests it and does not open the picker.
        dadImageView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {

                if (ContextCompat.checkSelfPermission(SelectPhotoActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, dadRequestCode);
                }
            }
        });

        momImageView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(SelectPhotoActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, momRequestCode);
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either photo is missing, the tap does nothing. The casts need BitmapDrawable
                // images, which setImageBitmap in onCreate supplies for each selected slot.
                if (dadSelected && momSelected) {
                    dadBitmap = ((BitmapDrawable) dadImageView.getDrawable()).getBitmap();
                    momBitmap = ((BitmapDrawable) momImageView.getDrawable()).getBitmap();
                    if (boyRadio.isChecked()) {
                        gender = 1;
                    } else if (girlRadio.isChecked()) {
                        gender = 2;
                    }
                    checkads();
                }
            }
        });

    }

    // Opens the loading screen, showing an interstitial every "counter" navigations when one is loaded.
    private void checkads() {
        if (!SplashScreen.ads) {
            startActivity(new Intent(SelectPhotoActivity.this, LodingActivity.class));
            finish();
        } else if (SplashScreen.adtype.equals("facebook")) {
            // Example: with counter 2, one start tap raises increment from 1 to 2 with no ad. The
            // next tap finds them equal and shows the ad if it has loaded.
            if (SplashScreen.counter == SplashScreen.increment) {
                if (SplashScreen.interstitialAd == null) {
                    startActivity(new Intent(SelectPhotoActivity.this, LodingActivity.class));
                    finish();
                } else if (SplashScreen.interstitialAd.isAdLoaded()) {
                    SplashScreen.increment = 1;
                    startActivity(new Intent(SelectPhotoActivity.this, LodingActivity.class));
                    finish();
                    SplashScreen.interstitialAd.show();
                } else if (SplashScreen.ads) {
                    // A later tap on start replaces the pending retry.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads();
                        }
                    }, 500);
                } else {
                    startActivity(new Intent(SelectPhotoActivity.this, LodingActivity.class));
                    finish();
                }
            } else {
                // increment is shared with LodingActivity, so screen changes from both screens
                // count toward the same interstitial.
                SplashScreen.increment++;
                startActivity(new Intent(SelectPhotoActivity.this, LodingActivity.class));
                finish();
            }
        } else if (SplashScreen.adtype.equals("admob")) {
            if (SplashScreen.counter == SplashScreen.increment) {
                if (SplashScreen.interstitialAd1 == null) {
                    startActivity(new Intent(SelectPhotoActivity.this, LodingActivity.class));
                    finish();
                } else if (SplashScreen.interstitialAd1.isLoaded()) {
                    SplashScreen.increment = 1;
                    startActivity(new Intent(SelectPhotoActivity.this, LodingActivity.class));
                    finish();
                    SplashScreen.interstitialAd1.show();
                } else if (SplashScreen.ads) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads();
                        }
                    }, 500);
                } else {
                    startActivity(new Intent(SelectPhotoActivity.this, LodingActivity.class));
                    finish();
                }
            } else {
                SplashScreen.increment++;
                startActivity(new Intent(SelectPhotoActivity.this, LodingActivity.class));
                finish();
            }
        }
    }

    /**
     * Only a successful pick with data is handled in the dad and mom branches; a cancelled pick
     * falls through and nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == dadRequestCode && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Resolves the picked content URI to a file path via the DATA column, then decodes
            // that file into a full bitmap. A pick that gives no path (no cursor, no row or no
            // DATA column) is ignored, as a cancelled one is.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) return;
            boolean found = cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath == null) return;
            // decodeFile returns null for a file it cannot decode, and that null is what
            // CropActivity then receives as dadPhoto.
            dadPhoto = BitmapFactory.decodeFile(picturePath);
            dadSelected = true;
            // This screen finishes, so the picker that CropActivity starts on return is a fresh
            // instance that reloads from PhotoCache.
            Intent intent = new Intent(SelectPhotoActivity.this, CropActivity.class);
            intent.putExtra("type", "dad");
            startActivity(intent);
            finish();
        } else if (requestCode == momRequestCode && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) return;
            boolean found = cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath == null) return;
            momSelected = true;
            momPhoto = BitmapFactory.decodeFile(picturePath);
            Intent intent = new Intent(SelectPhotoActivity.this, CropActivity.class);
            intent.putExtra("type", "mom");
            startActivity(intent);
            finish();
        } else if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, dadRequestCode);
        } else if (requestCode == 11) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, momRequestCode);

        }
    }

    /**
     * Closes the screen without going back to any other screen in this flow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
