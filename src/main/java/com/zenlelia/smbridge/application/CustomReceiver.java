package com.zenlelia.smbridge.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenlelia.smbridge.SMBridge;

public class CustomReceiver extends BroadcastReceiver
{
    private static final String TAG = "CUSTOM_RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // getAction() may be null, in which case both this log and the equals call below are
        // affected.
        Log.d(TAG, "Received Intent: " + intent.getAction());

        // Only the custom START_SM_BRIDGE action starts the service; any other action is logged
        // and ignored.
        if(intent.getAction().equals("START_SM_BRIDGE"))
        {
            Log.d(TAG, "Starting Service");
            context.startService(new Intent(context, SMBridge.class));
        }
    }
}
