/*
 * Tracks the proximity sensor through static state: callers set activity, call Init to register a
 * listener, read dis or disTrue, and call UnInit to stop updates. The listener copies each raw
 * reading to disTrue and maps it to dis, 0 for a reading of exactly 0 and 5 otherwise.
 */
package com.cx.arrlibrary;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximitySensor {
    private static final String TAG = "APP_Songshu_PS";
    public static Activity activity;
    /**
     * Starts at 5, the not-near value, until the first event arrives.
     */
    public static int dis = 5;
    public static float disTrue = 0f;
    private static SensorManager sensorManager;
    private static Sensor sensor;

    private static SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        /*传感器监听触发的回调*/
        @Override
        public void onSensorChanged(SensorEvent event) {
            disTrue = event.values[0];
            // a reading of exactly 0 means something is near the sensor
            if (disTrue == 0.0) {
                dis = 0;
            } else {
                dis = 5;
            }
        }
    };


    /**
     * Stays true after UnInit, since that call leaves both fields set.
     */
    public static boolean IsEnable() {
        return sensorManager != null && sensor != null;
    }

    /**
     * Does nothing until activity is set; repeated calls reuse the cached service and sensor but
     * register the listener again.
     */
    public static void Init() {
        if(activity == null) {
            return;
        }
        if(sensorManager == null) {
            sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
        }
        if(sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        // Devices without a proximity sensor leave sensor null, so nothing is registered and IsEnable
        // stays false.
        if(sensorManager != null && sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }


    public static void UnInit() {
        if(sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(listener);
        }
    }
}
