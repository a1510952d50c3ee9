/*
 * Shows FatBooth.finalImage with rounded corners and lets a shake toggle it with
 * FatBooth.originalImage. The accelerometer listener is registered in onResume and removed in
 * onPause. Save and share both write the final image as a PNG to an Oldify folder on external
 * storage, under a name fixed in onCreate, and then ask the media scanner to index it. Share first
 * saves if nothing was saved yet, then offers the file through a chooser. Each creation also bumps
 * a persistent result counter, and back or retry simply finishes the activity.
 */
package com.belnotor.oldage.oldify.your.face;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotor.oldage.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FatifyResult extends Wrapper implements View.OnClickListener {

    /**
     * The persisted count after this screen's own increment.
     */
    int resultCount;
    /**
     * Computed when the activity object is constructed, before onCreate.
     */
    final String local_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Oldify" + "/";
    /**
     * Set once per screen, so save and share write and refer to the same file, and a second save
     * overwrites it.
     */
    String file_name;
    ImageView fatify;
    //boolean to check if need to show Fatify or original copy.
    boolean showFatify = true;
    /**
     * Set by save or share; once true, share sends the existing file without writing again.
     */
    boolean saved;
    // SensorManager Object and ShakeEventListener Object
    private SensorManager mSensorManager;
    private ShakeEventListener mSensorListener;

    boolean shownow;


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fatifyresult);

        // A millisecond timestamp keeps names distinct between screens.
        file_name = System.currentTimeMillis() + ".png";
        fatify = findViewById(R.id.fatimage);
        Log.d("fatify", "oncreate showfatify " + showFatify);
        // FatBooth.finalImage must already be set before this activity starts.
        fatify.setImageBitmap(getRoundedCornerBitmap(FatBooth.finalImage));
        shownow = false;

        TextView save = findViewById(R.id.save);
        TextView retry = findViewById(R.id.retry);
        ImageButton redirect = findViewById(R.id.redirect);
        TextView share = findViewById(R.id.share);
        share.setOnClickListener(this);
        save.setOnClickListener(this);
        retry.setOnClickListener(this);
        redirect.setOnClickListener(this);

        //count results shown
        SharedPreferences preferences = getSharedPreferences("rate", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // commit writes synchronously, so the read just below sees the new value, for example 4
        // becoming 5.
        edit.putInt("resultcount", preferences.getInt("resultcount", 0) + 1);
        edit.commit();
        resultCount = preferences.getInt("resultcount", 0);
        Log.d("check", "result count " + resultCount);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorListener = new ShakeEventListener();
        mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

            @Override
            public void onShake() {

                // Each shake flips the flag and redraws the matching image with rounded corners.
                showFatify = !showFatify;
                Log.d("fatify", "onShake showfatify " + showFatify);
                if (showFatify) {
                    fatify.setImageBitmap(getRoundedCornerBitmap(FatBooth.finalImage));
                } else {
                    fatify.setImageBitmap(getRoundedCornerBitmap(FatBooth.originalImage));
                }
            }
        });
        Toast.makeText(this, "Shake to Switch Photo ", Toast.LENGTH_LONG).show();

        findViewById(R.id.redirect).setVisibility(View.INVISIBLE);


    }

    /**
     * Fills a rounded rectangle with a 12 px radius, then draws the bitmap with SRC_IN so it shows
     * only where the rectangle was painted. The corners stay transparent; only the fill colour's
     * alpha affects the result.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 12;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @SuppressLint("WrongConstant")
    public void save() {

        saved = saveBitmapToSDCard(FatBooth.finalImage);

        if (saved) {
            // Build.VERSION.SDK is a string and is parsed here; the mount broadcast is sent only
            // below KitKat.
            if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.KITKAT)
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            scanNewImageAdded();
            Toast.makeText(this, "Image Saved to SD Card in Oldify Folder", Toast.LENGTH_LONG).show();
            Log.d("check", "image saved");

        } else
            Log.d("check", "image not saved");

    }

    @Override
    public void onBackPressed() {
        retry();
    }

    @SuppressLint("WrongConstant")
    public boolean saveBitmapToSDCard(Bitmap bm) {
        boolean b;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File myDir = new File(local_path);
            if (!myDir.exists()) myDir.mkdirs();

            try {
                FileOutputStream fout;
                fout = new FileOutputStream(local_path + file_name);

                // PNG is lossless, so the quality value 100 has no effect.
                b = bm.compress(Bitmap.CompressFormat.PNG, 100, fout);

                fout.flush();
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            Toast.makeText(this, "Please insert SD Card", Toast.LENGTH_LONG).show();
            return false;
        }
        return b;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shakes are detected only while the activity is in the foreground.
        mSensorManager.registerListener(mSensorListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();

        mSensorManager.unregisterListener(mSensorListener);
    }

    @Override
    public void onClick(View v) {
        // The redirect button has no case here and falls to default.
        switch (v.getId()) {
            case R.id.save:
                save();
                break;
            case R.id.share:
                share();
                break;

            case R.id.retry:
                retry();
                break;


            default:
                break;
        }
    }

    /**
     * Back press also comes here, so both just close the screen.
     */
    public void retry() {
        finish();

    }

    //On share picture click this method is called
    @SuppressLint("WrongConstant")
    public void share() {
        // Reuses an earlier save so the file is not written twice.
        if (!saved)
            saved = saveBitmapToSDCard(FatBooth.finalImage);

        if (saved) {
            scanNewImageAdded();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            File myFile = new File(local_path, file_name);
            Uri uri = Uri.fromFile(myFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "My Aged Look");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "");
            startActivity(Intent.createChooser(intent, "Choose"));
        } else
            Toast.makeText(this, "Could not save to temporary location...\nPlease insert SD card", Toast.LENGTH_SHORT).show();

    }

    private void scanNewImageAdded() {
        Log.i("check", "adding image to media store...");
        // The instance initializer connects as soon as this object is built; the scan starts on
        // connection, and the connection is closed when the scan completes.
        MediaScannerConnection.MediaScannerConnectionClient connectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {

            MediaScannerConnection con = new MediaScannerConnection(FatifyResult.this.getApplicationContext(), this);

            {
                con.connect();
                Log.i("check", "Connection to MediaStore created...");
            }

            public void onMediaScannerConnected() {
                con.scanFile(local_path + file_name, "image/png");
                Log.i("check", "mImageSavePath scanning started..." + local_path + file_name);
            }

            public void onScanCompleted(String path, Uri uri) {
                con.disconnect();
                Log.i("check", "scanning completed...");
            }
        };
    }

}
