// Device stand-in for the display's boards behind their CP2102 USB serial adapter, written for this
// project. It lives under src/test/java, not stubs/, because it is joined to Android through
// Robolectric's USB shadows.
package com.zenlelia.smbridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * The display's sending card (DVI board) and its receiving cards (logic boards), reached through a
 * CP2102 adapter (vendor 0x10C4, product 0xEA60). {@link #attach} plugs the adapter in with USB
 * permission granted; each time the program opens it, the stand-in reads the request frames the
 * program writes and answers each one, worked out from the frame and the values in a properties
 * file read again for every frame (see README):
 * <pre>
 *   dvi.N.signal=1          signal on the DVI board of board index N (0 or 1)
 *   board.N.ports=0         ports the logic board N answers on (comma list; empty: no link)
 *   board.N.temperature=35.5  board.N.voltage=5.0
 * </pre>
 * Frame: 55 AA, ack, command id, source, destination, device type (00 DVI board, 01 logic board),
 * port, board (2), read 00 / write 01, reserved, register (4), data length (2), the data of a
 * write, checksum (2: 0x5555 plus bytes 2 to the end of the data, little-endian). The reply has the
 * same layout from AA 55, source and destination swapped, ack 0 when done (ACK_NO_BOARD when the
 * addressed logic board is not linked on that port), the data of a read, and its checksum. A
 * frame whose checksum is wrong gets no reply. Every frame received is recorded, in
 * {@link #frames()} and as a hex line in the log file.
 */
public class DisplayBoards
{
    public static final String PRODUCT_NAME = "CP2102 USB to UART Bridge Controller";
    /** Ack of a request to a logic board that does not answer on the asked port. */
    public static final int ACK_NO_BOARD = 0x03;

    static final int REGISTER_LINK = 0x00000000;
    static final int REGISTER_DVI_SIGNAL = 0x02000017;
    static final int REGISTER_STATUS = 0x0A000000;

    private static DisplayBoards attached;

    private final File values;
    private final File log;
    private final UsbDevice device;
    private final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile Thread line;

    private DisplayBoards(File values, File log)
    {
        this.values = values;
        this.log = log;
        UsbInterface serial = new UsbInterface(0, 0, PRODUCT_NAME, 0xFF, 0, 0);
        serial.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{serial});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x10C4, 0xEA60, 0, 0, 0, "Silicon Labs",
                PRODUCT_NAME, "1.00", new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub()
                {
                    @Override
                    public String getSerial(String packageName)
                    {
                        return "0001";
                    }
                });
    }

    /**
     * Plugs the adapter in, with permission granted, answering from the values file and recording
     * the frames in the log file (null: not logged).
     */
    public static DisplayBoards attach(File values, File log)
    {
        DisplayBoards boards = new DisplayBoards(values, log);
        attached = boards;
        shadowOf(usbManager()).addOrUpdateUsbDevice(boards.device, true);
        return boards;
    }

    /** Unplugs the adapter: it leaves the device list and stops answering. */
    public void detach()
    {
        attached = null;
        shadowOf(usbManager()).removeUsbDevice(device);
        Thread served = line;
        line = null;
        if (served == null) return;
        try
        {
            served.join();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    public List<byte[]> frames()
    {
        synchronized (frames)
        {
            return new ArrayList<byte[]>(frames);
        }
    }

    private static UsbManager usbManager()
    {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    /**
     * Robolectric's UsbManager, which also hands each connection the program opens on the adapter
     * to the stand-in. Named in src/test/resources/robolectric.properties.
     */
    @Implements(UsbManager.class)
    public static class UsbHost extends ShadowUsbManager
    {
        @Implementation
        protected UsbDeviceConnection openDevice(UsbDevice device)
        {
            UsbDeviceConnection connection = super.openDevice(device);
            DisplayBoards boards = attached;
            if (boards != null && connection != null && boards.device.equals(device))
            {
                boards.serve(connection);
            }
            return connection;
        }
    }

    /** Answers on the newest connection only; the line of an older one stops. */
    private void serve(final UsbDeviceConnection connection)
    {
        Thread thread = new Thread("display-boards")
        {
            @Override
            public void run()
            {
                try
                {
                    InputStream in = waitForClaim(connection, this);
                    while (in != null && line == this)
                    {
                        byte[] head = readBytes(in, 18, this);
                        if (head == null) return;
                        int length = (head[16] & 0xFF) | (head[17] & 0xFF) << 8;
                        byte[] rest = readBytes(in, (head[10] == 1 ? length : 0) + 2, this);
                        if (rest == null) return;
                        byte[] frame = new byte[head.length + rest.length];
                        System.arraycopy(head, 0, frame, 0, head.length);
                        System.arraycopy(rest, 0, frame, head.length, rest.length);
                        record(frame);
                        byte[] reply = answer(frame);
                        if (reply != null) shadowOf(connection).writeIncomingData(reply);
                    }
                }
                catch (IOException e)
                {
                    // The program's end of the line is gone
                }
            }
        };
        thread.setDaemon(true);
        line = thread;
        thread.start();
    }

    /**
     * The stream of what the program writes, once it has claimed the interface (Robolectric makes
     * the connection's pipe then); null once this line is no longer served.
     */
    private InputStream waitForClaim(UsbDeviceConnection connection, Thread self)
    {
        while (line == self)
        {
            InputStream in = shadowOf(connection).getOutgoingDataStream();
            try
            {
                in.available();
                return in;
            }
            catch (NullPointerException | IOException e)
            {
                // Not claimed yet
            }
            try
            {
                Thread.sleep(2);
            }
            catch (InterruptedException e)
            {
                return null;
            }
        }
        return null;
    }

    /** Waits for count bytes; null once this line is no longer served. */
    private byte[] readBytes(InputStream in, int count, Thread self) throws IOException
    {
        while (line == self && in.available() < count)
        {
            try
            {
                Thread.sleep(2);
            }
            catch (InterruptedException e)
            {
                return null;
            }
        }
        if (line != self) return null;
        byte[] bytes = new byte[count];
        int read = 0;
        while (read < count) read += in.read(bytes, read, count - read);
        return bytes;
    }

    private void record(byte[] frame)
    {
        frames.add(frame);
        if (log == null) return;
        StringBuilder hex = new StringBuilder();
        for (byte b : frame) hex.append(String.format("%02X ", b & 0xFF));
        try (FileWriter writer = new FileWriter(log, true))
        {
            writer.write(hex.toString().trim() + "\n");
        }
        catch (IOException e)
        {
            // Recording is best effort
        }
    }

    /** The reply to one request frame, or null when the frame is not one (bad header or checksum). */
    byte[] answer(byte[] frame)
    {
        int n = frame.length;
        if ((frame[0] & 0xFF) != 0x55 || (frame[1] & 0xFF) != 0xAA) return null;
        if (checksum(frame, n - 2) != ((frame[n - 2] & 0xFF) | (frame[n - 1] & 0xFF) << 8)) return null;

        Properties board = load();
        int type = frame[6] & 0xFF;
        int port = frame[7] & 0xFF;
        int index = (frame[8] & 0xFF) | (frame[9] & 0xFF) << 8;
        boolean write = frame[10] == 1;
        int register = (frame[12] & 0xFF) | (frame[13] & 0xFF) << 8 | (frame[14] & 0xFF) << 16 | (frame[15] & 0xFF) << 24;
        int length = (frame[16] & 0xFF) | (frame[17] & 0xFF) << 8;

        int ack = 0;
        byte[] data = new byte[write ? 0 : length];
        // A logic board request reaches a board linked on that port; 0xFF/0xFFFF reach every board
        if (type == 1 && port != 0xFF && index != 0xFFFF && !linked(board, index, port))
        {
            ack = ACK_NO_BOARD;
        }
        else if (write)
        {
            // a write is acknowledged, with no data
        }
        else if (type == 0 && register == REGISTER_DVI_SIGNAL)
        {
            data[0] = (byte) ("1".equals(board.getProperty("dvi." + index + ".signal", "1").trim()) ? 1 : 0);
        }
        else if (type == 1 && register == REGISTER_LINK)
        {
            data[0] = 1;
        }
        else if (type == 1 && register == REGISTER_STATUS && length >= 4)
        {
            // Temperature: b7 valid, b0 below zero, then half degrees; voltage: b7 valid, b6..b0 tenths
            float temperature = Float.parseFloat(board.getProperty("board." + index + ".temperature", "35").trim());
            float voltage = Float.parseFloat(board.getProperty("board." + index + ".voltage", "5").trim());
            data[0] = (byte) (0x80 | (temperature < 0 ? 1 : 0));
            data[1] = (byte) Math.round(Math.abs(temperature) * 2);
            data[3] = (byte) (0x80 | Math.round(voltage * 10) & 0x7F);
        }

        byte[] reply = new byte[18 + data.length + 2];
        System.arraycopy(frame, 0, reply, 0, 18);
        reply[0] = (byte) 0xAA;
        reply[1] = 0x55;
        reply[2] = (byte) ack;
        reply[4] = frame[5];
        reply[5] = frame[4];
        System.arraycopy(data, 0, reply, 18, data.length);
        int sum = checksum(reply, reply.length - 2);
        reply[reply.length - 2] = (byte) sum;
        reply[reply.length - 1] = (byte) (sum >> 8);
        return reply;
    }

    private static boolean linked(Properties board, int index, int port)
    {
        for (String linkedPort : board.getProperty("board." + index + ".ports", "").split(","))
        {
            if (linkedPort.trim().equals(String.valueOf(port))) return true;
        }
        return false;
    }

    static int checksum(byte[] frame, int end)
    {
        int sum = 0x5555;
        for (int i = 2; i < end; i++) sum += frame[i] & 0xFF;
        return sum & 0xFFFF;
    }

    private Properties load()
    {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(values))
        {
            properties.load(in);
        }
        catch (IOException e)
        {
            // No file: every value takes its default
        }
        return properties;
    }
}
