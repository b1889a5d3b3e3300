/*
 * Looks up the device's ambient temperature sensor through the app context and, as a
 * SensorEventListener, logs each event's values under the TEMP_SENSOR tag.
 */
package com.zenlelia.smbridge.sensors.internalSensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.zenlelia.smbridge.properties.ApplicationProperties;

import java.util.Arrays;

public class InternalTemperatureSensor implements android.hardware.SensorEventListener{

    /**
     * Runs at construction, so ApplicationProperties.getContext() must already return a context;
     * getDefaultSensor returns null when the device has no ambient temperature sensor.
     */
    private final SensorManager sensorManager = (SensorManager) ApplicationProperties.getContext().getSystemService( Context.SENSOR_SERVICE);

    private final Sensor tempSensor = sensorManager.getDefaultSensor( Sensor.TYPE_AMBIENT_TEMPERATURE);

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d( "TEMP_SENSOR" , " Values: " + Arrays.toString( event.values));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


}
