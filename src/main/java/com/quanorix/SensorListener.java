package com.quanorix;

/**
 * 传感器数据回调，数据为字符串
 */
public interface SensorListener {
    /**
     * 重力传感器数据
     */
    void onGravity(String callBackData);

    /**
     * 陀螺仪数据
     */
    void onGyroscope(String callBackData);
}
