/*
 * Detects device shakes from accelerometer readings and reports each one to an OnShakeListener.
 * The constructor calls start, which gets the sensor service and posts listener registration to
 * the main looper, once at once and once after 100 ms. onSensorChanged accepts at most one sample
 * per 100 ms, compares it with the last accepted sample, and fires onShake when the scaled rate of
 * change passes the threshold. stop unregisters and clears the manager, so a registration still
 * waiting in a posted runnable does nothing.
 */
package com.alibaba.wireless.windvane.forwing.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.windvane.util.AliWvLog;

public class ShakeListener implements SensorEventListener {

    // 设置摇晃加速度的阀值
    private static final int SPEED_THRESHOLD = 2000;
    // 两次检测之间的最小间隔
    private static final int TIME_INTERVAL_THRESHOLD = 100;

    private Context mContext;
    private SensorManager mSensorManager;

    private OnShakeListener mShakeListener;

    /**
     * Time and axis values of the last accepted sample; they start at zero, so the first reading
     * is measured against zero values and a zero time.
     */
    private long mLastUpdateTime;
    private float mLastX;
    private float mLastY;
    private float mLastZ;

    public ShakeListener(Context context) {
        this.mContext = context;
        start();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mShakeListener = listener;
    }

    public void start() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            AliWvLog.w("ShakeListener", "start: Sensors not supported");
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mSensorManager != null) {
                    mSensorManager.registerListener(ShakeListener.this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                            SensorManager.SENSOR_DELAY_UI);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSensorManager != null) {
                    mSensorManager.registerListener(ShakeListener.this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                            SensorManager.SENSOR_DELAY_UI);
                }
            }
        }, TIME_INTERVAL_THRESHOLD);
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from any sensor other than the accelerometer are ignored.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - mLastUpdateTime;
        // Samples closer than 100 ms to the last accepted one are dropped without touching the
        // stored sample, so every comparison spans at least that interval.
        if (timeInterval < TIME_INTERVAL_THRESHOLD) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - mLastX;
        float deltaY = y - mLastY;
        float deltaZ = z - mLastZ;
        // Change magnitude per millisecond, scaled by 10000; for example a change of 25 over 100
        // ms gives 25 / 100 * 10000 = 2500, which passes the 2000 threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

        if (speed > SPEED_THRESHOLD) {
            if (mShakeListener != null) {
                mShakeListener.onShake();
            }
        }

        // The stored sample advances on every accepted reading, whether or not a shake fired.
        mLastUpdateTime = currentUpdateTime;
        mLastX = x;
        mLastY = y;
        mLastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnShakeListener {
        void onShake();
    }
}
