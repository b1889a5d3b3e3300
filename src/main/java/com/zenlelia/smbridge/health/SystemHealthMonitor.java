package com.zenlelia.smbridge.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.util.Util;

/**
 * Scheduled receiver that refreshes the device's CPU and memory usage and free storage, then logs
 * each figure against its warning and critical levels in ApplicationProperties. No LogDirectory
 * entry covers system health, so the results go to the Android log only.
 */
public class SystemHealthMonitor extends BroadcastReceiver
{
    private static final String TAG = "SYSTEM_HEALTH";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Util.updateDeviceStats();

        int cpu = ApplicationProperties.getCpuUsage();
        // Critical is tested before warning, so a figure past both levels is logged once, as
        // critical.
        report("CPU usage " + cpu + "%", cpu >= ApplicationProperties.CPU_CRITICAL_LEVEL,
                cpu >= ApplicationProperties.CPU_WARNING_LEVEL);

        int memory = ApplicationProperties.getMemoryUsage();
        report("Memory usage " + memory + "%", memory >= ApplicationProperties.MEMORY_CRITICAL_LEVEL,
                memory >= ApplicationProperties.MEMORY_WARNING_LEVEL);

        // The hard drive figure is free space in MB, so lower is worse
        int freeSpace = ApplicationProperties.getHardDriveUsage();
        // The comparisons are reversed here because a lower free-space figure is worse. A value
        // equal to a level counts as reaching it.
        report("Free storage " + freeSpace + " MB", freeSpace <= ApplicationProperties.HDD_CRITICAL_LEVEL,
                freeSpace <= ApplicationProperties.HDD_WARNING_LEVEL);
    }

    /**
     * Only one line is logged per figure: critical takes precedence over warning, and warning over
     * healthy.
     */
    private static void report(String figure, boolean critical, boolean warning)
    {
        if (critical) Log.e(TAG, figure + " is at a critical level");
        else if (warning) Log.w(TAG, figure + " is at a warning level");
        else Log.d(TAG, figure + " is healthy");
    }
}
