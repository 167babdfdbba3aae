/*
 * Turns a stream of accelerometer events into shake decisions by comparing each accepted sample
 * with the one accepted before it. The only state is that last sample and its time: isShake reads
 * and updates it, and reset clears it. After reset, the next event only seeds the state, so a
 * comparison starts from the second event.
 */
package com.welnera.healtheveryone.shake;

import android.hardware.SensorEvent;

/**
 * 摇一摇判断：加速度采样至少间隔 70ms 才参与计算，速度 = 三轴变化量的模 / 间隔(ms) * 10000，
 * 速度达到 400 即为摇晃。时间取传感器事件自带的时间戳。
 */
public class ShakeMath {
    private static final int SPEED_SHRESHOLD = 400;      // 摇晃检测阈值
    private static final int UPTATE_INTERVAL_TIME = 70; // 检测的间隔时间
    /**
     * 上一次参与计算的采样；reset 之后的第一个采样只作为起点，不做判断。
     */
    private boolean hasLastSample;
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeMath() {
        reset();
    }

    /**
     * 清除上一次的采样
     */
    public void reset() {
        hasLastSample = false;
        lastUpdateTime = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    /**
     * @param event 加速度传感器事件
     * @return 这一次采样是否判定为摇晃
     */
    public boolean isShake(SensorEvent event) {
        // 事件时间戳单位为纳秒
        long currentUpdateTime = event.timestamp / 1000000L;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (!hasLastSample) {
            saveSample(currentUpdateTime, x, y, z);
            return false;
        }
        // An interval that is negative because of an earlier timestamp is also below 70 and is
        // ignored, like a short one.
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 间隔不足时忽略这次采样，上一次采样保持不变
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return false;
        }
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        // Saved before the threshold test, so every accepted sample becomes the new baseline
        // whether or not it counts as a shake.
        saveSample(currentUpdateTime, x, y, z);
        // Example: a change of (3, 4, 0) over 100 ms has magnitude 5, and 5 / 100 * 10000 = 500,
        // which reaches 400; the same change over 150 ms gives about 333 and is not a shake.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 10000;
        return speed >= SPEED_SHRESHOLD;
    }

    private void saveSample(long time, float x, float y, float z) {
        hasLastSample = true;
        lastUpdateTime = time;
        lastX = x;
        lastY = y;
        lastZ = z;
    }
}
