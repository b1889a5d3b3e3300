// Stand-in for the device's ethernet app (com.fsl.ethernet), another app on the device, written for this project.
package com.fsl.ethernet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The ethernet app: on com.fsl.ethernet.UPDATE it reads network_settings.txt at the root of
 * external storage (mode, ip, mask, gateway, dns1, dns2 and four proxy fields, comma separated),
 * checks it, and answers com.fsl.ethernet.UPDATE_SUCCESSFUL, or UPDATE_FAILURE when the file is
 * missing or malformed or when the system property ethernet.app.answer is "failure"; when it is
 * "none" the update is received and left unanswered. Each update it receives is appended, with its
 * answer, to the file named by ethernet.app.log (default target/ethernet-app.log).
 */
public class EthernetApp extends BroadcastReceiver
{
    public static final String UPDATE = "com.fsl.ethernet.UPDATE";

    /** Installs the app on the device: registers its receiver for the update broadcast. */
    public static void install(Context context)
    {
        context.registerReceiver(new EthernetApp(), new IntentFilter(UPDATE), Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String settings = readSettings();
        String answerProperty = System.getProperty("ethernet.app.answer", "success");
        if (answerProperty.equals("none"))
        {
            record(settings + " -> none");
            Log.d("EthernetApp", "Update " + settings + " left unanswered");
            return;
        }
        boolean applied = settings != null && isValid(settings.split(",", -1))
                && !answerProperty.equals("failure");
        record(settings + " -> " + (applied ? "success" : "failure"));
        Log.d("EthernetApp", "Update " + settings + " answered " + (applied ? "success" : "failure"));
        Intent answer = new Intent(applied ? "com.fsl.ethernet.UPDATE_SUCCESSFUL" : "com.fsl.ethernet.UPDATE_FAILURE");
        answer.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(answer);
    }

    private static String readSettings()
    {
        try
        {
            File file = new File(Environment.getExternalStorageDirectory(), "network_settings.txt");
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /** DHCP (mode 0) needs nothing more; static (mode 1) needs an address, a mask and a gateway. */
    private static boolean isValid(String[] fields)
    {
        if (fields.length != 10)
        {
            return false;
        }
        if (fields[0].equals("0"))
        {
            return true;
        }
        return fields[0].equals("1") && isAddress(fields[1]) && isAddress(fields[2]) && isAddress(fields[3]);
    }

    private static boolean isAddress(String value)
    {
        return value.matches("(\\d{1,3}\\.){3}\\d{1,3}");
    }

    private static void record(String line)
    {
        try (FileWriter log = new FileWriter(System.getProperty("ethernet.app.log", "target/ethernet-app.log"), true))
        {
            log.write(line + "\n");
        }
        catch (IOException e)
        {
            Log.d("EthernetApp", "Cannot record: " + e.getMessage());
        }
    }
}
