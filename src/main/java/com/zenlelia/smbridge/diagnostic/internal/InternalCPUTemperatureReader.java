package com.zenlelia.smbridge.diagnostic.internal;

import android.util.Log;

import com.zenlelia.smbridge.properties.InternalSystemProperties;
import com.zenlelia.smbridge.properties.ModuleVerbose;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * One reading of the CPU temperature, started as a thread by SerialCommunicationRunner each
 * minute. The kernel's first thermal zone gives millidegrees Celsius; the value in degrees is
 * stored in InternalSystemProperties, from where the check-in sends it.
 */
public class InternalCPUTemperatureReader extends Thread
{
    private static final String TAG = "CPU_TEMP";
    private static final String THERMAL_ZONE_FILE = "/sys/class/thermal/thermal_zone0/temp";

    @Override
    public void run()
    {
        // Only thermal_zone0 is read. Any I/O or format error leaves the previous stored value in
        // place.
        try (BufferedReader reader = new BufferedReader(new FileReader(THERMAL_ZONE_FILE)))
        {
            // Example: 48500 in the file gives 48.5. An empty file makes readLine return null and
            // trim throw a NullPointerException, which the RuntimeException catch handles like a
            // parse error.
            double temperature = Long.parseLong(reader.readLine().trim()) / 1000.0;
            InternalSystemProperties.setCpuTemperature(temperature);
            if (ModuleVerbose.CPU_TEMP) Log.d(TAG, "CPU temperature " + temperature + "\u00b0C");
        }
        catch (IOException | RuntimeException e)
        {
            // The last stored reading is kept
            if (ModuleVerbose.CPU_TEMP) Log.d(TAG, "Could not read the CPU temperature");
        }
    }
}
