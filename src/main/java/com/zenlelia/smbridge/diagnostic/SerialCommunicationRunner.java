package com.zenlelia.smbridge.diagnostic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlelia.smbridge.diagnostic.internal.InternalCPUTemperatureReader;

/**
 * Each broadcast advances a shared counter. Diagnosis runs when the counter is at 0, and on the
 * other receives logs are sent and brightness is updated.
 */
public class SerialCommunicationRunner extends BroadcastReceiver
{
    // Number of receives in one cycle; the diagnosis runs once per cycle
    private final int DIAGNOSTIC_FREQUENCY = 15;

    /**
     * This is static, so the cycle position is shared across receiver instances. It is not
     * synchronized.
     */
    private static int count_diagnosis = 0;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The check reads the old value before incrementing. Only a count of 0 reaches the
        // diagnosis branch.
        if (count_diagnosis++ > 0)
        {
            // Reset after 15 increments, so one cycle is 15 receives: one diagnosis and 14
            // send/brightness passes.
            if (count_diagnosis >= DIAGNOSTIC_FREQUENCY)
                count_diagnosis = 0;

            // Send the diagnostic logs to the server if it is appropriate
            DiagnosticManager.getInstance().sendDiagnosticLogs();
            DiagnosticManager.getInstance().updateBrightness();
        }
        else
        {
            // Pulse serial communication to all DVI boards
            DiagnosticManager.getInstance().runDiagnosis();
        }

        // A new reader is started on every receive, whichever branch ran.
        InternalCPUTemperatureReader tempMonitor = new InternalCPUTemperatureReader();
        tempMonitor.start();
    }
}
