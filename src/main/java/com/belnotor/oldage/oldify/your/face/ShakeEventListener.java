package com.belnotor.oldage.oldify.your.face;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that reports a shake: a rise in the acceleration's magnitude between two
 * readings past SHAKE_THRESHOLD. The fall back to rest is the same shake.
 */
public class ShakeEventListener implements SensorEventListener {

    /** Rise in acceleration, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 12;
    /**
     * Starting at gravity means a first reading at rest, about 9.8, rises by about zero.
     */
    private float lastAcceleration = SensorManager.GRAVITY_EARTH;
    private OnShakeListener mShakeListener;

    public interface OnShakeListener {
        void onShake();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent se) {
        float x = se.values[0], y = se.values[1], z = se.values[2];
        float acceleration = (float) Math.sqrt(x * x + y * y + z * z);
        // From rest, 9.8 to 22.0 is a rise of 12.2 and counts; falling back gives a negative rise.
        float rise = acceleration - lastAcceleration;
        lastAcceleration = acceleration;
        if (rise > SHAKE_THRESHOLD) {
            // A listener must be set before readings arrive.
            mShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
