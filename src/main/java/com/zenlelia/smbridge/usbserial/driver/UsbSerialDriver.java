package com.zenlelia.smbridge.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * An interface to a set of list of {@link UsbSerialPort}s.
 */
public interface UsbSerialDriver {
    /**
     * Returns the raw {@link UsbDevice} backing this port.
     *
     * @return the device
     */
    public UsbDevice getDevice();

    /**
     * Returns the list of all available ports
     *
     * @return a list of {@link UsbSerialPort} objects
     */
    public List<UsbSerialPort> getPorts();

    /**
     * Returns the first available port in the port list
     * @return The first port in the port list
     */
    public UsbSerialPort getPort();
}
