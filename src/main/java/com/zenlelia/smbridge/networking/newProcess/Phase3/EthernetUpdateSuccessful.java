/*
 * Receives the Ethernet app's success broadcast, logs it, and hands the remaining work to a new
 * PostEthernetApply thread. This keeps the long sleeps and network checks out of onReceive, which
 * by default runs on the main thread.
 */
package com.zenlelia.smbridge.networking.newProcess.Phase3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkLogger;

public class EthernetUpdateSuccessful extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogService.getInstance().SaveGeneralLog(LogDirectory.FREESCALE_APP_RESPONDED, null);
        NetworkLogger.addLog("Received Ethernet Update Successful");
        NetworkLogger.addLog("Starting PostEthernetApply Thread");
        // start() rather than run(), so the work runs on the new thread.
        new PostEthernetApply().start();
    }
}
