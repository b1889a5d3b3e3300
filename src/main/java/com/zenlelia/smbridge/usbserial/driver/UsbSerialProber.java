package com.zenlelia.smbridge.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the attached USB devices this package has a driver for: the display's CP2102 adapter
 * (Silicon Labs vendor id 0x10C4, product id 0xEA60).
 */
public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT_PROBER = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT_PROBER;
    }

    /**
     * Returns a new driver for each attached device it knows, in the manager's device-list order.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<UsbSerialDriver>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() == Cp21xxSerialDriver.VENDOR_SILICON_LABS
                    && device.getProductId() == Cp21xxSerialDriver.PRODUCT_CP2102) {
                drivers.add(new Cp21xxSerialDriver(device));
            }
        }
        return drivers;
    }
}
