/*
 * Serializes a NetworkSettings object and writes it as UTF-8 text to network_settings.txt at the
 * root of external storage, then reports success as a boolean. Each step is logged through both
 * NetworkLogger and LogService. An unwritable file, a FileNotFoundException or an IOException is
 * logged and returns false instead of propagating to the caller.
 */
package com.zenlelia.smbridge.networking.newProcess.Phase2;

import android.os.Environment;
import android.util.Log;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class NetworkSettingsFileWriter
{
    public boolean writeNetworkSettingsToFile(NetworkSettings networkSettings)
    {
        // Writes whatever serialize() returns; the caller gets true only when the bytes were
        // written and the stream closed without an exception.
        return writeToFile(networkSettings.serialize());
    }

    private boolean writeToFile(final String data)
    {
        try
        {
            NetworkLogger.addLog("Attempting to write to external networking text file");
            // The full payload is logged before the filesystem is touched, so the attempted
            // content is recorded even when the write later fails.
            LogService.getInstance().SaveGeneralLog(LogDirectory.NETWORK_SETTINGS_WRITING_TO_FILE, data);
            File externalDir = Environment.getExternalStorageDirectory();
            // Fixed file name in the external storage root; every call targets the same file.
            File localFile = new File(externalDir, "network_settings.txt");

            // The file is created first because File.canWrite() returns false for a file that does
            // not exist yet.
            if (!localFile.exists())
            {
                LogService.getInstance().SaveGeneralLog(LogDirectory.NETWORK_SETTINGS_LOCAL_FILE_DID_NOT_EXIST, null);
                NetworkLogger.addLog("External network file did not exist.  Creating file");
                localFile.createNewFile();
            }

            if (localFile.canWrite())
            {
                // Opened without the append flag, so FileOutputStream truncates the file and it
                // holds only the latest serialized settings.
                FileOutputStream fsOut = new FileOutputStream(localFile);
                // The charset is explicit so the bytes written do not depend on the platform's
                // default encoding.
                byte[] dataBytes = data.getBytes(Charset.forName("UTF-8"));
                // If write throws, the stream is still closed; the IOException branch returns false.
                try
                {
                    fsOut.write(dataBytes);
                }
                finally
                {
                    fsOut.close();
                }
                Log.d("NETCODE", "Completed writing to external networking text file");
                NetworkLogger.addLog("Completed writing to external networking text file");
                LogService.getInstance().SaveGeneralLog(LogDirectory.COMPLETED_WRITING_TO_NETWORK_LOCAL_FILE, data);
                return true;
            }
            else
            {
                Log.d("NETCODE", "Unable to write to external networking text file");
                NetworkLogger.addLog("Unable to write to external networking text file");
                LogService.getInstance().SaveGeneralLog(LogDirectory.FAILED_TO_WRITE_TO_NETWORK_LOCAL_FILE, data);
                return false;
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            Log.d("NETCODE", "File Not Found Exception when attempting to write to external networking text file");
            NetworkLogger.addLog("File Not Found Exception when attempting to write to external networking text file");
            LogService.getInstance().SaveGeneralLog(LogDirectory.FILE_NOT_FOUND_EXCEPTION_LOCAL_NETWORKING_FILE, null);
        }
        catch (IOException e)
        {
            Log.d("NETCODE", "IOException when attempting to write to external networking text file");
            NetworkLogger.addLog("IOException when attempting to write to external networking text file");
            LogService.getInstance().SaveGeneralLog(LogDirectory.FILE_IO_EXCEPTION_LOCAL_NETWORKING_FILE, null);
            e.printStackTrace();
        }

        // Reached only after one of the two catch blocks; the canWrite branches return directly.
        return false;
    }
}
