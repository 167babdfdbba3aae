/*
 * Registers itself with the device's default accelerometer at game rate and hands every sensor
 * event to a ShakeMath instance; when its isShake returns true, the registered OnShakeListener
 * runs. The constructor calls start, so listening begins on creation. stop and pause unregister;
 * start and restore register again and reset the kept ShakeMath.
 */
package com.welnera.healtheveryone.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇
 */
public class ShakeListener implements SensorEventListener {
    private static final int SPEED_SHRESHOLD = 400;      // 摇晃检测阈值
    private static final int UPTATE_INTERVAL_TIME = 70; // 检测的间隔时间
    private SensorManager sensorManager;
    private Sensor sensor;
    private long lastUpdateTime;
    private OnShakeListener onShakeListener;
    private Context mContext;
    private ShakeMath mShakeMath;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeListener(Context c) {
        mContext = c;
        // Listening is active as soon as the object exists, so callers only need pause and restore
        // afterwards.
        start();
    }

    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 获得加速度传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        }

        // 注册
        if (sensor != null) {
            sensorManager.registerListener(ShakeListener.this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        // The first start creates the ShakeMath; later restarts reuse the same instance and call
        // reset on it instead of allocating a new one.
        if (mShakeMath == null) {
            mShakeMath = new ShakeMath();
        }else
        {
            mShakeMath.reset();
        }
    }

    // 取消监听
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 当晃动的时被调用
     *
     * @param listener
     */
    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if(mShakeMath.isShake(event))
        {
            // A shake detected before setOnShakeListener is called is dropped silently.
            if (onShakeListener != null) {
                // 调用接口
                onShakeListener.onShake();
            }
        }
    }

    //对外开通检测停止方式
    public void pause() {
        // pause and restore only delegate to stop and start.
        stop();
    }

    //对外开通检测开始方式
    public void restore() {
        start();
    }

    /**
     * 摇一摇的接口
     */
    public interface OnShakeListener {
        /**
         * 当手机被晃动的时候被调用
         */
        public void onShake();
    }
}
