package com.zenlelia.smbridge.usbserial.driver;

/**
 * A runtime exception that is thrown for USB serial specific errors.
 *
 */
public class UsbSerialRuntimeException extends RuntimeException {
    /**
     * Unchecked, so USB serial errors need no throws clause.
     */
    public UsbSerialRuntimeException() {
    }

    /**
     * Keeps the underlying cause together with the message.
     */
    public UsbSerialRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UsbSerialRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public UsbSerialRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
