package com.zenlelia.smbridge.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenlelia.smbridge.SMBridge;

/**
 * Starts the bridge service after boot and again after this app is updated, because an update
 * stops the running service.
 */
public class StartupReceiver extends BroadcastReceiver
{
    private static final String TAG = "STARTUP_RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(TAG, "Received Intent: " + intent.getAction());

        // Constant-first equals, so a null action does not throw.
        if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()))
        {
            Log.d(TAG, "Starting Service");
            context.startService(new Intent(context, SMBridge.class));
        }
        // Separate check, not else-if; an action can match only one of the two strings.
        if ("android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction())) {
            // Throw logging info about service being started by OS.
            Log.d(TAG, "SM Bridge Notified of Update by Operating System.  Starting SM Bridge Service");
            // Start the SM Bridge service
            context.startService(new Intent(context, SMBridge.class));
        }
    }
}
