// Device stand-in for Yoctopuce's YoctoAPI library, which no registry serves, written for this project.
package com.yoctopuce.YoctoAPI;

/** Raised when the stand-in device cannot be read. */
public class YAPI_Exception extends Exception
{
    public YAPI_Exception(String message)
    {
        super(message);
    }
}
