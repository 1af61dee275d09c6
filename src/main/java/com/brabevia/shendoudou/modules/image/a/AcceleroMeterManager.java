/*
 * Keeps one shared accelerometer listener and tells one handler each time the reading changes
 * between upright and sideways. It stays silent while the reading stays in the same class.
 * startOrientationListen resets the last state and registers, and stopOrientationListen
 * unregisters.
 */
package com.brabevia.shendoudou.modules.image.a;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its handler when the phone turns between upright and sideways, from the accelerometer.
 */
public class AcceleroMeterManager implements SensorEventListener {

    private static AcceleroMeterManager s_instance;

    private final SensorManager m_sensorManager;
    private MobileOrientation m_handler;
    /**
     * 0 before the first reading, 1 upright, 2 sideways.
     */
    private int m_orientation = 0;

    private AcceleroMeterManager(Context context) {
        m_sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The first caller's context fixes the sensor service, and later contexts are ignored.
     */
    public static synchronized AcceleroMeterManager getInstance(Context context) {
        if (s_instance == null)
            s_instance = new AcceleroMeterManager(context);
        return s_instance;
    }

    public void setHandler(MobileOrientation handler) {
        m_handler = handler;
    }

    public void startOrientationListen(Activity activity) {
        // Reset so the first reading after each start is reported, even if it matches the state
        // before the last stop.
        m_orientation = 0;
        Sensor sensor = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered and the handler is never called.
        if (sensor != null)
            m_sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stopOrientationListen() {
        m_sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gravity pulls along y when upright and along x when on its side.
        int orientation = Math.abs(event.values[1]) >= Math.abs(event.values[0]) ? 1 : 2;
        // A null handler leaves the state unchanged, so the next reading after setHandler is still
        // reported. Ties count as upright, while x 9.5 and y 1 give sideways and onHorizontal.
        if (orientation == m_orientation || m_handler == null)
            return;
        m_orientation = orientation;
        if (orientation == 1)
            m_handler.onVertical();
        else
            m_handler.onHorizontal();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
