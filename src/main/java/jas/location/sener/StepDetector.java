/*
 * Counts steps from accelerometer events. Each event's magnitude is compared with the previous
 * one; when a rise turns into a fall above PEAK, the previous value was a peak. A step is reported
 * to the listener only if MIN_INTERVAL has passed since the last step.
 */
package jas.location.sener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 加速度计步：合加速度的波峰超过阈值，且与上一步相隔足够时间，算一步
 */
public class StepDetector implements SensorEventListener {
	private static final float PEAK = 11.5f;// 波峰阈值，m/s^2（重力约9.8）
	private static final long MIN_INTERVAL = 250;// 两步最短间隔，毫秒

	private SenerServerListener mListener;
	private float mLast = SensorManager.GRAVITY_EARTH;
	private boolean mRising = false;
	/**
	 * Starts one interval in the past, so a first peak at timestamp 0 already counts.
	 */
	private long mLastStep = -MIN_INTERVAL;

	public StepDetector(SenerServerListener listener) {
		mListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Magnitude of all three axes; at rest it stays near gravity, 9.8.
		float a = (float) Math.sqrt(x * x + y * y + z * z);
		// 上升后开始下降，上一个值就是波峰
		if (mRising && a < mLast && mLast > PEAK) {
			// Sensor timestamps are in nanoseconds, so dividing by 1000000 gives ms. Readings 10,
			// 12, 11 count as a step, because 12 rose, then fell, and exceeds 11.5.
			long now = event.timestamp / 1000000;
			if (now - mLastStep >= MIN_INTERVAL) {
				mLastStep = now;
				mListener.Step();
			}
		}
		// Updated on every event, so the next event compares against this one.
		mRising = a > mLast;
		mLast = a;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
