/*
 * Robolectric tests of ProximitySensor's static API. Each test first clears its static
 * sensorManager and sensor fields by reflection and points ProximitySensor.activity at a fresh
 * activity, so Init starts from nothing. One test adds a fake proximity sensor and feeds it
 * readings; the other adds no sensor and expects IsEnable to be false.
 */
package com.cx.arrlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Unity sets ProximitySensor.activity, calls Init and polls dis and IsEnable. */
@RunWith(RobolectricTestRunner.class)
public class ProximitySensorTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Resets the two private statics, so a sensor found by an earlier test does not carry over
        // into the next one.
        for (String name : new String[] {"sensorManager", "sensor"}) {
            Field field = ProximitySensor.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProximitySensor.activity = activity;
    }

    @Test
    public void readingsGiveNearOrFar() {
        ShadowSensorManager shadow = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadow.addSensor(sensor);

        // Init has to run after the sensor is added, so that it can find the sensor.
        ProximitySensor.Init();
        assertTrue(ProximitySensor.IsEnable());

        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {0f}).build());
        // A reading of 0 is expected to give dis 0.
        assertEquals(0, ProximitySensor.dis);

        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {3.5f}).build());
        // A reading of 3.5 is expected to give dis 5 while disTrue keeps the raw 3.5, so dis is
        // not simply the raw value.
        assertEquals(5, ProximitySensor.dis);
        assertEquals(3.5f, ProximitySensor.disTrue, 0f);
    }

    @Test
    public void deviceWithoutSensorIsNotEnabled() {
        // No sensor was added to the manager in this test.
        ProximitySensor.Init();
        assertFalse(ProximitySensor.IsEnable());
    }
}
