// Device stand-in for Yoctopuce's YoctoAPI library, which no registry serves, written for this project.
package com.yoctopuce.YoctoAPI;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The stand-in light sensor: its lux is the number in the file named by the system property
 * yocto.lux.file (default stubs/light-sensor.txt); it is online while that file exists.
 */
public class YLightSensor
{
    static File luxFile()
    {
        return new File(System.getProperty("yocto.lux.file", "stubs/light-sensor.txt"));
    }

    /**
     * The name is ignored here, unlike YoctoAPI; every call gives a sensor that reads the same lux
     * file.
     */
    public static YLightSensor FindLightSensor(String func)
    {
        return new YLightSensor();
    }

    public boolean isOnline()
    {
        return luxFile().isFile();
    }

    public double getCurrentValue() throws YAPI_Exception
    {
        try
        {
            return Double.parseDouble(new String(Files.readAllBytes(luxFile().toPath())).trim());
        }
        catch (IOException | NumberFormatException e)
        {
            throw new YAPI_Exception("Cannot read the lux: " + e.getMessage());
        }
    }
}
