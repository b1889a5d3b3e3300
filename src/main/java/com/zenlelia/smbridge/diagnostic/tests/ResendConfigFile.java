package com.zenlelia.smbridge.diagnostic.tests;

import android.util.Log;

import com.zenlelia.smbridge.diagnostic.ConfigPacket;
import com.zenlelia.smbridge.diagnostic.DiagnosticManager;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Replays the configuration packets parsed from a captured serial log: each recorded request is
 * written as it was captured, and a reply of the recorded size is read before the next one is sent.
 */
public class ResendConfigFile
{
    private String TAG = "ResendConfig";
    private final int WRITE_TIMEOUT = 1000;         //- serial write timeout
    private final int READ_TIMEOUT = 5000;          //- serial read timeout

    public void newSendConfig(UsbSerialPort serialPort, ArrayList<ConfigPacket> configPackets)
    {
        //-- without a serial connection the packets cannot be sent
        if (serialPort == null)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.NO_CONNECTION_TO_DVI_BOARD, "Config packets not sent");
            return;
        }

        try
        {
            // An empty list sends nothing. A packet that is not acknowledged is only logged, and
            // the replay goes on to the next packet.
            for (int i = 0; i < configPackets.size(); i++)
            {
                ConfigPacket packet = configPackets.get(i);

                // Purging first keeps leftover bytes from the previous reply from being read as
                // this packet's reply.
                serialPort.purgeHwBuffers(true, true);
                serialPort.write(packet.getSendData(), WRITE_TIMEOUT);

                //-- a zero first byte means nothing came back; the acknowledgement byte is 0 on success
                byte rxResponse[] = new byte[packet.getReceiveSize()];
                serialPort.read(rxResponse, READ_TIMEOUT);
                // Index 2 is read as the acknowledgement byte, the same position
                // BrightnessController checks.
                boolean acknowledged = rxResponse[0] != 0 && rxResponse[2] == 0;
                Log.d(TAG, "Config packet " + (i + 1) + " of " + configPackets.size() + (acknowledged ? " acknowledged" : " not acknowledged"));
            }
        }
        catch (IOException e)
        {
            // The first IOException ends the replay, and later packets in the list are not sent.
            LogService.getInstance().SaveGeneralLog(LogDirectory.NO_CONNECTION_TO_DVI_BOARD, e.getMessage());
            DiagnosticManager.getInstance().reinitializeConnection();
        }
    }
}
