package com.zenlelia.smbridge.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;

import com.zenlelia.smbridge.properties.ApplicationProperties;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: the repeating receivers, the device's addresses and usage figures, and the date
 * formats of the web pages and the database.
 */
public class Util
{
    private static final String TAG = "UTIL";

    // The previous /proc/stat reading, so each CPU figure covers the time since the last update
    private static long lastCpuTotal = 0;
    private static long lastCpuIdle = 0;

    /**
     * Schedules the receiver to be broadcast every interval milliseconds, the first time now.
     */
    public static void startService(String name, Class<?> receiver, int interval)
    {
        startService(name, receiver, interval, 0);
    }

    /**
     * Schedules the receiver to be broadcast every interval milliseconds, the first time after
     * firstDelay milliseconds.
     */
    public static void startService(String name, Class<?> receiver, int interval, int firstDelay)
    {
        Log.d(TAG, "Starting " + name + " every " + interval + " ms");
        getAlarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + firstDelay, interval, getPendingIntent(receiver));
    }

    public static void cancelPreviousService(String name, Class<?> receiver)
    {
        Log.d(TAG, "Cancelling " + name);
        getAlarmManager().cancel(getPendingIntent(receiver));
    }

    private static AlarmManager getAlarmManager()
    {
        return (AlarmManager) ApplicationProperties.getContext().getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getPendingIntent(Class<?> receiver)
    {
        Context context = ApplicationProperties.getContext();
        return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The hardware address of the named interface as "AA:BB:CC:DD:EE:FF", or "" when it has none.
     */
    public static String getMACAddress(String interfaceName)
    {
        try
        {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                if (!networkInterface.getName().equalsIgnoreCase(interfaceName)) continue;
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder address = new StringBuilder();
                for (byte part : mac)
                {
                    if (address.length() > 0) address.append(':');
                    address.append(String.format("%02X", part));
                }
                return address.toString();
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "Could not read the MAC address of " + interfaceName);
        }
        return "";
    }

    /**
     * The first address of this device that is not a loopback one, IPv4 or IPv6 as asked, or "".
     */
    public static String getIPAddress(boolean useIPv4)
    {
        try
        {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses()))
                {
                    if (address.isLoopbackAddress() || (address instanceof Inet4Address) != useIPv4) continue;
                    String text = address.getHostAddress();
                    int zone = text.indexOf('%');
                    return zone < 0 ? text : text.substring(0, zone);
                }
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "Could not read the IP address");
        }
        return "";
    }

    /**
     * Refreshes the CPU and memory usage (percent) and the free storage (MB) in
     * ApplicationProperties.
     */
    public static void updateDeviceStats()
    {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat")))
        {
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) total += Long.parseLong(fields[i]);
            long idle = Long.parseLong(fields[4]);
            long totalDelta = total - lastCpuTotal;
            if (totalDelta > 0)
            {
                ApplicationProperties.setCpuUsage((int) (100 * (totalDelta - (idle - lastCpuIdle)) / totalDelta));
            }
            lastCpuTotal = total;
            lastCpuIdle = idle;
        }
        catch (IOException | RuntimeException e)
        {
            Log.d(TAG, "Could not read the CPU usage");
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) ApplicationProperties.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        if (memoryInfo.totalMem > 0)
        {
            ApplicationProperties.setMemoryUsage((int) (100 * (memoryInfo.totalMem - memoryInfo.availMem) / memoryInfo.totalMem));
        }

        StatFs storage = new StatFs(Environment.getDataDirectory().getPath());
        ApplicationProperties.setHardDriveUsage((int) (storage.getAvailableBytes() / (1024 * 1024)));
    }

    /**
     * The value form of an HTML datetime-local input.
     */
    public static String getHTTPDDateFormat(Date date)
    {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).format(date);
    }

    public static String getSQLFormattedDateTime(Date date)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
