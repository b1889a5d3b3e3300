package com.zenlelia.smbridge.heartbeat;

import android.util.Log;

/**
 * Thread started once by SMBridge. Every second it gives the HeartbeatWriter a tick; every tenth
 * tick the writer builds the display details (app name, date, version) with HeartbeatBuilder and
 * writes them to bridgeStatus.txt on external storage.
 */
public class DisplayDetailsWriter extends Thread
{
    private static final String TAG = "DISPLAY_DETAILS";
    private static final long TICK_PERIOD = 1000;

    private final HeartbeatWriter heartbeatWriter = new HeartbeatWriter();

    public DisplayDetailsWriter()
    {
        super("DisplayDetailsWriter");
    }

    @Override
    public void run()
    {
        Log.d(TAG, "Display details writer started");
        // The loop ends only on an interrupt. An interrupt during regulateHeartbeat leaves the
        // flag set, so the next sleep throws at once.
        while (true)
        {
            heartbeatWriter.regulateHeartbeat();
            try
            {
                // Each tick is one second plus the time regulateHeartbeat takes, so the period
                // slowly drifts.
                Thread.sleep(TICK_PERIOD);
            }
            catch (InterruptedException e)
            {
                Log.d(TAG, "Display details writer stopped");
                return;
            }
        }
    }
}
