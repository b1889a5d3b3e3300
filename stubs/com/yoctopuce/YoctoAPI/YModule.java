// Device stand-in for Yoctopuce's YoctoAPI library, which no registry serves, written for this project.
package com.yoctopuce.YoctoAPI;

/** The one module of the stand-in: present while the lux file (see YLightSensor) exists. */
public class YModule
{
    private static final long POWER_ON = System.currentTimeMillis();

    public static YModule FirstModule()
    {
        return YLightSensor.luxFile().isFile() ? new YModule() : null;
    }

    public String get_serialNumber() throws YAPI_Exception
    {
        // The serial is fixed here, unlike YoctoAPI, where each module reports its own.
        return "LIGHTMK3-STANDIN";
    }

    public String getFirmwareRelease() throws YAPI_Exception
    {
        return "stand-in";
    }

    public long get_upTime() throws YAPI_Exception
    {
        return System.currentTimeMillis() - POWER_ON;
    }
}
