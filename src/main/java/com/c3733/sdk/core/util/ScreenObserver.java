/*
 * Turns accelerometer readings into shake notifications for one listener at a time. The single
 * shared instance registers itself with the sensor service when a listener is set, and unregisters
 * when the listener is replaced or cleared. onSensorChanged forwards every reading whose overall
 * magnitude passes the threshold.
 */
package com.c3733.sdk.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while a listener is set and reports each shake of the device as a
 * screen event. Setting null stops watching.
 */
public final class ScreenObserver implements SensorEventListener {

    /**
     * Acceleration, gravity included, above which a reading counts as a shake (about 1.6 g).
     */
    private static final float SHAKE_THRESHOLD = 16f;

    private static ScreenObserver instance;

    private ScreenListener listener;

    private ScreenObserver() {
    }

    public static ScreenObserver getInstance() {
        if (instance == null) {
            instance = new ScreenObserver();
        }
        return instance;
    }

    public void setListener(ScreenListener listener) {
        // Unregistering first means repeated calls never leave the observer registered twice. With
        // no accelerometer, or with a null listener, it stays unregistered.
        SensorManager manager = (SensorManager) ContextHolder.get().getSystemService(Context.SENSOR_SERVICE);
        manager.unregisterListener(this);
        this.listener = listener;
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (listener != null && sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // This is the magnitude of the whole vector, which is about 9.8 at rest from gravity
        // alone. A reading of 10, 10 and 8 gives sqrt(264) ≈ 16.2 and fires. Every reading above
        // the threshold fires, so one shake can report several events.
        if (listener != null && Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD) {
            listener.onScreenEvent();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
