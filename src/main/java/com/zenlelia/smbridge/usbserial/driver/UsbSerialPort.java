package com.zenlelia.smbridge.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * One serial port of a {@link UsbSerialDriver}: opened on a device connection, configured, then
 * read and written with the caller's timeouts.
 */
public interface UsbSerialPort {
    /** 1 stop bit. */
    public static final int STOPBITS_1 = 1;

    /**
     * Claims the port's interface on a connection opened with UsbManager.openDevice and enables
     * the UART.
     */
    public void open(UsbDeviceConnection connection) throws IOException;

    /**
     * Sets baud rate and line format, e.g. (115200, 8, STOPBITS_1, 0) for 8 data bits, no parity.
     */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /**
     * Drops whatever the adapter still holds in its receive and/or transmit buffers.
     */
    public void purgeHwBuffers(boolean flushReadBuffers, boolean flushWriteBuffers) throws IOException;

    /**
     * Reads into dest until it is full or the timeout passes.
     *
     * @return the number of bytes read, 0 when nothing came in time
     */
    public int read(byte[] dest, int timeoutMillis) throws IOException;

    /**
     * Writes all of src.
     *
     * @return the number of bytes written
     */
    public int write(byte[] src, int timeoutMillis) throws IOException;
}
