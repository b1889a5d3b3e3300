// Device stand-in for Yoctopuce's YoctoAPI library, which no registry serves, written for this project.
package com.yoctopuce.YoctoAPI;

/** Library set-up; the stand-in's sensor needs no USB host or hub, so both calls succeed. */
public class YAPI
{
    public static void EnableUSBHost(Object context) throws YAPI_Exception
    {
    }

    /**
     * The url is ignored and nothing is thrown here, unlike YoctoAPI, where RegisterHub throws
     * when it cannot reach the hub.
     */
    public static void RegisterHub(String url) throws YAPI_Exception
    {
    }
}
