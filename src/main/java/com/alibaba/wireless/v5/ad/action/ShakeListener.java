/*
 * Detects shakes from accelerometer readings; on a shake it vibrates for a second and calls the
 * registered OnShakeListener. The constructor registers at game rate right away, stop unregisters,
 * and start can register again. Each accepted reading is compared with the last accepted one, and
 * readings under 100 ms apart are dropped, so every comparison spans at least that gap.
 */
package com.alibaba.wireless.v5.ad.action;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

/**
 * 
 * 针对加速度传感器
 */
public class ShakeListener implements SensorEventListener {
	// 速度阈值，当摇晃速度达到这值后产生作用
	private static final int SPEED_THRESHOLD = 2000; 
	// 两次检测的时间间隔
	private static final int TIME_INTERVAL_THRESHOLD = 100; 

	// 上次检测时间
	private long mLastUpdateTime; 
	// 传感器管理器
	private SensorManager mSensorManager;

	private Context mContext;
	private float mLastX;
	private float mLastY;
	private float mLastZ;

	private OnShakeListener mShakeListener;

	public ShakeListener(Context context) {
		mContext = context;
		start();
	}
	
	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	public void start() {
		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);

		if (mSensorManager == null) {
			return;
		}
		// If registration returns false, the listener is unregistered and start returns without
		// raising anything.
		if (!mSensorManager.registerListener(
				this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME)) {
			mSensorManager.unregisterListener(this);
		}
	}

	public void stop() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			// Nulling the manager makes a second stop do nothing.
			mSensorManager = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		long now = TimeStampManager.getServerTime();       //以net数据为准

		long timeDelta = now - mLastUpdateTime;
		// Returns before the stored values change, so the baseline stays at the older reading.
		if (timeDelta < TIME_INTERVAL_THRESHOLD) {
			return;
		}

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - mLastX;
		float deltaY = y - mLastY;
		float deltaZ = z - mLastZ;

		// 速度(两点之间的距离差为位移，除以时间差 = 速度)
		double speed = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY) + (deltaZ * deltaZ))
				/ timeDelta * 10000;

		// Example: a combined change of 40 over 150 ms gives 40 / 150 * 10000 ≈ 2667, above 2000,
		// so it counts as a shake; a change of 30 gives exactly 2000 and does not.
		if (speed > SPEED_THRESHOLD) {
			// With no listener nothing vibrates, but the reading still becomes the new baseline
			// below.
			if(mShakeListener != null) {
				onVibrator();
				mShakeListener.onShake();
			}
		}

		mLastUpdateTime = now;
		mLastX = x;
		mLastY = y;
		mLastZ = z;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
	}
	
	private void onVibrator() {
		Vibrator vibrator;
		
		vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator == null) {
			vibrator = (Vibrator) mContext.getApplicationContext()
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibrator.vibrate(1000);
	}
	
	public interface OnShakeListener {
		public void onShake();
	}

}
