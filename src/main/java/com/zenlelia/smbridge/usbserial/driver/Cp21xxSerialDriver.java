package com.zenlelia.smbridge.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Driver for the Silicon Labs CP210x USB-to-UART bridge (the display's CP2102 adapter). The chip
 * has one port on interface 0: it is set up with CP210x vendor control requests and carries the
 * serial data on the interface's bulk IN and OUT endpoints.
 */
public class Cp21xxSerialDriver implements UsbSerialDriver {
    public static final int VENDOR_SILICON_LABS = 0x10C4;
    public static final int PRODUCT_CP2102 = 0xEA60;

    private static final String TAG = "Cp21xxSerialDriver";

    private final UsbDevice device;
    private final UsbSerialPort port;

    public Cp21xxSerialDriver(UsbDevice device) {
        this.device = device;
        // One port is created per driver, so getPorts and getPort always return the same instance.
        this.port = new Cp21xxSerialPort();
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    @Override
    public UsbSerialPort getPort() {
        return port;
    }

    /**
     * The CP210x's single port.
     */
    private class Cp21xxSerialPort implements UsbSerialPort {
        // bmRequestType of a vendor request to the interface, host to device.
        private static final int REQUEST_TYPE_OUT = 0x41;
        private static final int IFC_ENABLE = 0x00;
        private static final int SET_LINE_CTL = 0x03;
        private static final int PURGE = 0x12;
        private static final int SET_BAUDRATE = 0x1E;
        private static final int UART_ENABLE = 0x0001;
        // PURGE bits: 0 and 2 clear the transmit queue, 1 and 3 the receive queue.
        private static final int PURGE_TRANSMIT = 0x0005;
        private static final int PURGE_RECEIVE = 0x000A;
        private static final int CONTROL_TIMEOUT = 5000;

        private UsbDeviceConnection connection;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private UsbRequest readRequest;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            this.connection = connection;
            dataInterface = device.getInterface(0);
            // Passing true as the force argument detaches any kernel driver bound to the
            // interface.
            if (!connection.claimInterface(dataInterface, true)) {
                throw new IOException("Could not claim the interface of " + device.getDeviceName());
            }
            // If an interface has several bulk endpoints in one direction, the last one found is
            // used.
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = dataInterface.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        readEndpoint = endpoint;
                    } else {
                        writeEndpoint = endpoint;
                    }
                }
            }
            if (readEndpoint == null || writeEndpoint == null) {
                throw new IOException("No bulk IN and OUT endpoints on " + device.getDeviceName());
            }
            // The UART is enabled before any read request is set up or any parameter is sent.
            vendorRequest(IFC_ENABLE, UART_ENABLE, null);
            // One read request for the port's life, so data arriving between reads is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                readRequest = new UsbRequest();
                if (!readRequest.initialize(connection, readEndpoint)) {
                    throw new IOException("Could not set up reading from " + device.getDeviceName());
                }
            }
            Log.d(TAG, "Opened " + device.getDeviceName());
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // The baud rate is sent least significant byte first. Example: 115200 = 0x0001C200 is
            // sent as {0x00, 0xC2, 0x01, 0x00}.
            byte[] baud = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24)};
            // If this step fails, the line control request is not sent.
            vendorRequest(SET_BAUDRATE, 0, baud);
            // Line control: data bits in 15..8, parity in 7..4 (0 none, 1 odd, 2 even), stop bits in 3..0 (0 = one, 2 = two).
            vendorRequest(SET_LINE_CTL, (dataBits << 8) | (parity << 4) | (stopBits == STOPBITS_1 ? 0 : 2), null);
        }

        @Override
        public void purgeHwBuffers(boolean flushReadBuffers, boolean flushWriteBuffers) throws IOException {
            // Purging both queues sends 0x000F in one request.
            int value = (flushReadBuffers ? PURGE_RECEIVE : 0) | (flushWriteBuffers ? PURGE_TRANSMIT : 0);
            if (value != 0) {
                // With both flags false, no request is sent.
                vendorRequest(PURGE, value, null);
            }
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (readRequest == null) {
                // Before API 26 there is no request wait with a timeout: one bulk transfer, < 0 on timeout.
                return Math.max(connection.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis), 0);
            }
            // The adapter hands data over in packets as it arrives: keep reading until dest is full.
            ByteBuffer buffer = ByteBuffer.wrap(dest);
            // The deadline covers the whole read, not each packet. Example: with 5000 ms, a first
            // packet after 4000 ms leaves 1000 ms for the rest.
            long deadline = SystemClock.uptimeMillis() + timeoutMillis;
            while (buffer.hasRemaining()) {
                long left = deadline - SystemClock.uptimeMillis();
                if (left <= 0) {
                    break;
                }
                // queue fills the buffer from its current position, and the completed request
                // moves the position forward, so each pass adds to what has already arrived.
                if (!readRequest.queue(buffer)) {
                    throw new IOException("Could not queue a read on " + device.getDeviceName());
                }
                try {
                    // A null return means the wait failed rather than timed out, and it is
                    // reported as an IOException.
                    if (connection.requestWait(left) == null) {
                        throw new IOException("Reading from " + device.getDeviceName() + " failed");
                    }
                } catch (TimeoutException e) {
                    // Take the cancelled request back so the next read does not see it.
                    if (readRequest.cancel()) {
                        // Waiting here collects the cancelled request so it is not mistaken for
                        // the completion of a later queued read.
                        connection.requestWait();
                    }
                    break;
                }
            }
            // The return value is the number of bytes filled. It is less than dest.length when the
            // deadline passes first.
            return buffer.position();
        }

        @Override
        public int write(byte[] src, int timeoutMillis) throws IOException {
            // One bulk transfer is made. A short write is returned as a count and is not thrown as
            // an error.
            int written = connection.bulkTransfer(writeEndpoint, src, src.length, timeoutMillis);
            if (written < 0) {
                throw new IOException("Writing to " + device.getDeviceName() + " failed");
            }
            return written;
        }

        /**
         * Sends a CP210x vendor request to the port's interface, with data if the request has any.
         */
        private void vendorRequest(int request, int value, byte[] data) throws IOException {
            // The index field carries the interface number, as vendor requests addressed to an
            // interface require.
            int result = connection.controlTransfer(REQUEST_TYPE_OUT, request, value, dataInterface.getId(),
                    data, data == null ? 0 : data.length, CONTROL_TIMEOUT);
            // Any negative result becomes an IOException, so open and setParameters stop at the
            // first request that fails.
            if (result < 0) {
                throw new IOException("CP210x request 0x" + Integer.toHexString(request) + " to "
                        + device.getDeviceName() + " failed: " + result);
            }
        }
    }
}
