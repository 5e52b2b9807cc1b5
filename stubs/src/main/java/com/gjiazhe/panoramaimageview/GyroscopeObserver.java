// Stand-in for com.gjiazhe.panoramaimageview.GyroscopeObserver (PanoramaImageView library): listens to the
// gyroscope, adds up the rotation about the device's vertical axis (clamped to +-max rotate radian) and moves
// its PanoramaImageViews by that share of the maximum. Without a gyroscope nothing moves.
package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class GyroscopeObserver implements SensorEventListener {

    private static final double NS2S = 1.0 / 1000000000.0;

    private final List<PanoramaImageView> views = new ArrayList<>();
    private SensorManager sensorManager;
    private long lastTimestamp;
    private double rotateRadian;
    private double maxRotateRadian = Math.PI / 9;

    public void setMaxRotateRadian(double maxRotateRadian) {
        this.maxRotateRadian = maxRotateRadian;
    }

    public void register(Context context) {
        unregister();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        lastTimestamp = 0;
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    void addView(PanoramaImageView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp != 0) {
            // Only rotation about the y axis is added up, so the views only pan sideways. The
            // library also tracks rotation about the x axis for vertical pans.
            rotateRadian += event.values[1] * (event.timestamp - lastTimestamp) * NS2S;
            rotateRadian = Math.max(-maxRotateRadian, Math.min(maxRotateRadian, rotateRadian));
            for (PanoramaImageView view : views) {
                view.setOffset((float) (rotateRadian / maxRotateRadian));
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
