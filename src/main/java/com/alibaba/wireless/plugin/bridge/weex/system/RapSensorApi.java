/*
 * Serves device information, vibration and beeps, and manages three subscriptions fed by the
 * device: shake from the accelerometer, tilt from the gravity sensor, and blow from a BlowSensor
 * that posts messages to a main-thread handler. Each subscription keeps a set of callbacks, and
 * its listener notifies every member of that set. onPause detaches the sensor listeners and stops
 * blow detection. onResume re-attaches whichever listeners still have subscribers and restarts
 * blow detection if a sensor exists. The two frequency fields are shared by all subscribers, and
 * the latest listen call overwrites them.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.taobao.windvane.jsbridge.api.BlowSensor;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;

import java.util.HashSet;
import java.util.Set;

public class RapSensorApi extends ApiPlugin implements Handler.Callback {


    /**
     * 传感器管理器
     */
    private SensorManager mSensorManager;

    /**
     * 摇一摇检测间隔
     */
    private long vibratorFrequency;

    /**
     * 摇一摇回调
     */
    private Set<CallbackContext> shakeCallback = new HashSet<>();

    /**
     * 吹气回调
     */
    private Set<CallbackContext> blowCallback = new HashSet<>();

    /**
     * 陀螺仪回调
     */
    private Set<CallbackContext> gyroCallback = new HashSet<>();

    /**
     * 吹气传感器
     */
    private BlowSensor blowSensor;


    /**
     * Bound to the main looper with this class as its callback, so BlowSensor messages are handled
     * by handleMessage on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * Only model, manufacturer (taken from Build.BRAND) and simulator carry real values; the
     * simulator flag is true when the build fingerprint contains "generic".
     */
    protected JSONObject getInfoObj() {
        JSONObject res = new JSONObject();
        res.put("type", "");
        res.put("model", Build.MODEL);
        res.put("manufacturer", Build.BRAND);
        res.put("serial", "");
        res.put("uuid", "");
        res.put("ttid", "");
        res.put("simulator", Build.FINGERPRINT.contains("generic"));
        return res;
    }


    @RapPluginAnno(runOnUIThread = false)
    public Object getInfo(String params, CallbackContext c) {
        BridgeResult result = new BridgeResult();
        result.setData(getInfoObj());
        c.success(result);
        return result.getResult();
    }

    @RapPluginAnno(runOnUIThread = false)
    public Object getInfoSync(String params, CallbackContext c) {
        BridgeResult result = new BridgeResult();
        result.setData(getInfoObj());
        return result.getResult();
    }


    private Vibrator vibrator;

    @RapPluginAnno
    public void vibrate(String params, CallbackContext c) {
        BridgeResult result = new BridgeResult();
        //震动
        JSONObject res = JSONObject.parseObject(params);
        // A duration that is missing, zero or negative, or params that parse to null, all fall
        // back to 350 ms; for example {"duration":0} vibrates for 350 ms.
        int ms = res == null ? 0 : res.getIntValue("duration");//vibrate duration Unit millisecond, default is 350ms

        if (ms <= 0) {
            ms = 350;
        }

        // The service is looked up once and cached. If none is available the vibration is skipped,
        // but success is still reported.
        if (vibrator == null) {
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            vibrator.vibrate(ms);
        }
        Log.d(mPageContext.getPluginId(), "vibrate: start ...");
        c.success(result);
    }

    @RapPluginAnno
    public void beep(final String params, CallbackContext c) {
        JSONObject o = JSONObject.parseObject(params);
        // A missing count reads as 0, which plays no tone; the loop below then only stops and
        // releases the generator.
        final int count = o.getIntValue("count");

        // Tones play off the caller's thread with a 500 ms gap after each one, so a count of 3
        // takes about 1.5 s; success is sent right away without waiting.
        new Thread() {
            public void run() { //发声
                //ToneGenerator类管理音频输出流
                ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
                for (int i = 0; i < count; i++) {
                    tg.startTone(ToneGenerator.TONE_PROP_BEEP);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                tg.stopTone();
                tg.release(); //释放资源
            }
        }.start();

        c.success(new BridgeResult());
    }


    /**
     * Time and axis values of the last accelerometer sample that passed the throttle; the axes
     * start at 0, so the first sample can never trigger a shake.
     */
    private long mLastUpdateTime;
    private float mLastX;
    private float mLastY;
    private float mLastZ;

    private SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - mLastUpdateTime;
            // Samples that arrive sooner than vibratorFrequency after the last accepted one are
            // dropped without updating the stored values.
            if (timeInterval < vibratorFrequency) {
                return;
            }
            mLastUpdateTime = currentUpdateTime;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            // Magnitude of the change between accepted samples; for example (1,2,9.8) then (9,8,3)
            // gives sqrt(64+36+46.24) ≈ 12.1, which exceeds 10 and notifies every shake
            // subscriber.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
            if (speed > 10 && Math.abs(mLastX) > 0 && Math.abs(mLastY) > 0 && Math.abs(mLastZ) > 0) {
                for (CallbackContext c : shakeCallback) {
                    c.notify(new BridgeResult());
                }
            }
            // Stored after every accepted sample, whether or not a shake fired, so the next
            // comparison is against this sample.
            mLastX = x;
            mLastY = y;
            mLastZ = z;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @RapPluginAnno
    public void listenShake(String params, CallbackContext c) {
        JSONObject o = JSONObject.parseObject(params);
        boolean isOn = o.getBooleanValue("isOn");

        // The frequency is read and defaulted even when turning off, so an off call also
        // overwrites the shared interval.
        vibratorFrequency = o.getLongValue("frequency");

        if (vibratorFrequency <= 0) {
            vibratorFrequency = 500;
        }

        if (isOn) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            }
            // If no sensor service exists, the caller gets fail and is not added to the set.
            if (mSensorManager == null) {
                c.fail(new BridgeResult());
            } else {
                shakeCallback.add(c);
                mSensorManager.registerListener(shakeListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            }
        } else {
            if (mSensorManager != null) {
                // Detaches the single shared listener even if other shake callbacks remain; they
                // are notified again only after onResume re-registers it because the set is
                // non-empty.
                mSensorManager.unregisterListener(shakeListener);
            }
            shakeCallback.remove(c);
            c.success(new BridgeResult());
        }
    }

    @Override
    public void onDestroy() {
        if (blowSensor != null) {
            blowSensor.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSensorManager != null){
            // Re-registers only for kinds that still have subscribers; the gravity listener
            // returns at the normal rate here, while listenGyro registers it at the game rate.
            if (shakeCallback.size() > 0) {
                mSensorManager.registerListener(shakeListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            }
            if (gyroCallback.size() > 0) {
                mSensorManager.registerListener(gyroListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        // Blow detection restarts only if a sensor object still exists; turning blow off sets it
        // to null.
        if (blowCallback.size() > 0) {
            if (blowSensor != null) {
                blowSensor.start();
            }
        }
    }

    @Override
    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(shakeListener);
            mSensorManager.unregisterListener(gyroListener);
        }
        if (blowSensor != null) {
            blowSensor.stop();
        }
        super.onPause();
    }

    private SensorEventListener gyroListener = new SensorEventListener() {

        // Time of the last emitted reading; starting at 0 lets the first gravity event through
        // immediately.
        private long currentTime = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (Sensor.TYPE_GRAVITY == event.sensor.getType()) {
                if (gyroFrequency <= (System.currentTimeMillis() - currentTime)) {
                    // Gravity readings are negated and scaled by one tenth, so a device lying face
                    // up reports z near -0.98.
                    float sensorX = -event.values[0] / 10;
                    float sensorY = -event.values[1] / 10;
                    float sensorZ = -event.values[2] / 10;
                    JSONObject jo = new JSONObject();
                    jo.put("x", sensorX);
                    jo.put("y", sensorY);
                    jo.put("z", sensorZ);
                    BridgeResult result = new BridgeResult();
                    result.setData(jo);
                    for (CallbackContext c : gyroCallback) {
                        c.notify(result);
                    }
                    currentTime = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Minimum milliseconds between gravity notifications, shared by all subscribers; listenGyro
     * defaults it to 100.
     */
    private long gyroFrequency;

    @RapPluginAnno
    public void listenGyro(String params, CallbackContext c) {
        JSONObject o = JSONObject.parseObject(params);
        boolean isOn = o.getBooleanValue("isOn");

        gyroFrequency = o.getLongValue("frequency");

        if (gyroFrequency <= 0) {
            gyroFrequency = 100;
        }

        if (isOn) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            }
            if (mSensorManager == null) {
                c.fail(new BridgeResult());
            } else {
                gyroCallback.add(c);
                mSensorManager.registerListener(gyroListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_GAME);
            }
        } else {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(gyroListener);
            }
            gyroCallback.remove(c);
            c.success(new BridgeResult());
        }
    }

    @RapPluginAnno
    public void listenBlow(String params, CallbackContext c) {
        JSONObject o = JSONObject.parseObject(params);
        boolean isOn = o.getBooleanValue("isOn");

        if (isOn) {
            // Each on call replaces the sensor with a fresh one bound to the handler after
            // stopping the old one, and callbacks from earlier calls stay subscribed.
            if (blowSensor != null) {
                blowSensor.stop();
            }
            blowCallback.add(c);
            blowSensor = new BlowSensor(handler);
            blowSensor.start();
        } else {
            if (blowSensor != null) {
                // Turning off stops detection for every subscriber, though only this callback is
                // removed from the set.
                blowSensor.stop();
                blowSensor = null;
            }
            blowCallback.remove(c);
            c.success(new BridgeResult());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 吹气检测失败
            case 4102:
                // Failure is sent to every blow subscriber without checking isAlive.
                for (CallbackContext c : blowCallback) {
                    c.fail(new BridgeResult());
                }
                return true;
            // 检测到吹气
            case 4101:
                // Detections are dropped while isAlive is false, but the message still counts as
                // handled.
                if (!isAlive) {
                    return true;
                }
                for (CallbackContext c : blowCallback) {
                    c.notify(new BridgeResult());
                }
                return true;
        }
        return false;
    }
}
