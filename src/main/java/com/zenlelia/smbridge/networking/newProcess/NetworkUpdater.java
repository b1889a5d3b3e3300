/*
 * Drives a settings change from request to broadcast, and supplies the settings to apply at boot
 * or after a failure. updateNetworkSettings stamps the new settings, moves the stored current
 * settings into the previous slot of NetworkProperties, stores the new ones as current, then
 * starts a background thread. That thread reads the current settings back from NetworkProperties,
 * writes them to a file, flushes the eth0 addresses, waits ten seconds and broadcasts an update
 * intent. getBootNetworkSettings and getLastKnownGoodSettings load from DatabaseHandler, fall back
 * to the default DHCP preset, and return the settings in APPLY or LKGC mode.
 */
package com.zenlelia.smbridge.networking.newProcess;

import android.content.Intent;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.Phase2.NetworkSettingsFileWriter;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsMode;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkLogger;
import com.zenlelia.smbridge.networking.newProcess.util.TerminalCommands;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.NetworkProperties;

import java.util.Calendar;

public class NetworkUpdater
{
    /**
     * Null input is logged and rejected before anything is stored. The new settings must be stored
     * as current before the thread starts, because the thread reads its input from
     * NetworkProperties, not from this argument. The method returns as soon as the thread starts
     * and does not wait for the apply.
     */
    public static void updateNetworkSettings(NetworkSettings ns) throws InvalidNetworkSettings
    {
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_UPDATING_NETWORK_SETTINGS, null);
        NetworkLogger.addLog("Updating Network Settings");

        if(ns == null)
        {
            NetworkLogger.addLog("Network Updater reported that the network settings were NULL");
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_CANNOT_UPDATE_NETWORK_SETTINGS_NULL, null);
            throw new InvalidNetworkSettings("Network Settings Invalid");
        }

        // Overwrites any earlier change time with the present time in epoch milliseconds.
        ns.changeTimestamp = Calendar.getInstance().getTime().getTime();

        NetworkLogger.addLog("Saving Network Settings to public holder");
        logNewNetworkSettings(ns);

        NetworkLogger.addLog("Running the thread that will update network settings");
        updateNetworkSettingsThread thread = new updateNetworkSettingsThread();
        thread.start();
    }

    /**
     * A missing current value is logged and skipped, so nothing moves into the previous slot; a
     * null previous value is only logged.
     */
    private static void logNewNetworkSettings(NetworkSettings ns)
    {
        NetworkLogger.addLog("Logging Network Settings");

        NetworkSettings currentSettings = null;
        try
        {
            currentSettings = NetworkProperties.getCurrentNetworkSettings();
        }
        catch (InvalidNetworkSettings e)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_NEW_NETWORK_SETTINGS_NULL, null);
            NetworkLogger.addLog("Attempted to log the new network settings but noticed the current network settings were missing.  Continuing...");
        }

        NetworkSettings previousSettings = NetworkProperties.getPreviousNetworkSettings();

        if(previousSettings == null)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_NEW_NETWORK_SETTINGS_PREV_NET_SETTINGS_NULL, null);
            NetworkLogger.addLog("Tried to get the PreviousNetworkSettings but I believe the network settings were invalid");
        }

        // This is a reference comparison, so the current object moves to the previous slot only
        // when it is not already the same object stored there.
        if(currentSettings != null && currentSettings != previousSettings)
        {
            NetworkLogger.addLog("Something already in CNS, moving CNS to PNS and filling CNS");
            NetworkProperties.setPreviousNetworkSettings(currentSettings);
        }

        // serialize is called once for each log entry, and it reads currentMode, so ns must have a
        // mode set by this point.
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_SETTING_CURRENT_NETWORK_SETTINGS, ns.serialize());
        NetworkLogger.addLog("Setting the CurrentNetworkSettings to: " + ns.serialize());
        NetworkProperties.setCurrentNetworkSettings(ns);
    }

    /**
     * A database failure falls back to a newly created and saved default DHCP preset. On both
     * paths the mode is set to APPLY, and setCurrentMode resets the state to INITIALIZED again.
     */
    public static NetworkSettings getBootNetworkSettings()
    {
        NetworkLogger.addLog("Getting Boot Network Settings");
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_PULLING_BOOT_NETWORK_SETTINGS, null);

        NetworkSettings ns = null;
        try
        {
            ns = DatabaseHandler.getLastNetworkSetting();
        }
        catch (InvalidNetworkSettings e)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_FAILED_TO_PULL_LAST_NETWORK_SETTINGS, null);
            NetworkLogger.addLog("Asked Database For Last Network Settings, but Request Failed");

            NetworkLogger.addLog("Creating and Saving Default Network Settings");
            ns = createAndSaveDefaultNetworkSettings();
        }

        ns.setCurrentState(NetworkSettingsState.INITIALIZED);
        ns.setCurrentMode(NetworkSettingsMode.APPLY);
        return ns;
    }

    /**
     * validated is set to 1 before the save. A failed save is only logged and the unsaved preset
     * is still returned, so the caller always gets settings.
     */
    private static NetworkSettings createAndSaveDefaultNetworkSettings()
    {
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_CREATING_AND_SAVING_DEFAULT_NETWORK_SETTINGS, null);
        NetworkSettings ns = new NetworkSettings();
        ns.loadDefaultDHCPSettings();
        try
        {
            ns.validated = 1;
            DatabaseHandler.saveNetworkSettings(ns);
        }
        catch (InvalidNetworkSettings e)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_FAILED_TO_CREATE_DEFAULT_NETWORK_SETTINGS, null);
            NetworkLogger.addLog("Failed To Create and Save new default network settings");
        }
        return ns;
    }

    /**
     * Unlike the boot path, the default DHCP fallback here is not saved; either result is returned
     * in LKGC mode.
     */
    public static NetworkSettings getLastKnownGoodSettings()
    {
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_PULLING_LAST_KNOWN_GOOD_NETWORK_SETTINGS, null);
        NetworkLogger.addLog("Pulling the Last Known Good Settings");

        NetworkSettings ns = null;
        try
        {
            ns = DatabaseHandler.getLastValidNetworkSetting();
        }
        catch (InvalidNetworkSettings e)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_FAILED_TO_PULL_LKGC_PULLING_DEFAULT_DHCP_SETTINGS, null);
            NetworkLogger.addLog("Failed To Apply Last Known Good Config.  Loading Default DHCP");

            ns = new NetworkSettings();
            ns.loadDefaultDHCPSettings();
        }

        ns.setCurrentState(NetworkSettingsState.INITIALIZED);
        ns.setCurrentMode(NetworkSettingsMode.LKGC);
        return ns;
    }

    private void test()
    {
    }

    /**
     * Runs the apply on its own thread, so the ten-second wait does not block the caller.
     */
    private static class updateNetworkSettingsThread extends Thread implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                // Uses whatever is stored as current at the moment the thread runs, which can be
                // newer than the settings passed to updateNetworkSettings.
                NetworkSettings ns = NetworkProperties.getCurrentNetworkSettings();
                // Marks the connection to SM as not valid before the interface is touched.
                NetworkProperties.setValidConnectionToSM(false);

                NetworkSettingsFileWriter fileWriter = new NetworkSettingsFileWriter();
                boolean success = fileWriter.writeNetworkSettingsToFile(ns);
                // A failed write stops here, before the flush, so the interface keeps its
                // addresses.
                if(!success)
                {
                    LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_FAILED_TO_WRITE_NETWORK_SETTINGS_TO_LOCAL_FILE, ns.serialize());
                    NetworkLogger.addLog("Failed to write to Network Settings File.  Bailing...");
                    return;
                }
                LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_FLUSHING_ETHERNET_SETTINGS, null);
                NetworkLogger.addLog("Flushing Ethernet Settings");
                // Removes every address from eth0 through a root shell before the new settings are
                // announced.
                TerminalCommands.runCommand("su root ip addr flush eth0");

                try
                {
                    NetworkLogger.addLog("10 Second Flush Wait...");
                    // If the sleep is interrupted, the stack trace is printed and the flow still
                    // continues to the broadcast.
                    sleep(10000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_FLUSH_COMPLETE, null);
                NetworkLogger.addLog("Ethernet Flush Complete.  Sending Intent to Freescale App...");
                sendIntentToFreescaleApp(ns);
            }
            catch(InvalidNetworkSettings e)
            {
                // Any InvalidNetworkSettings raised in the try block replaces the current settings
                // with the error preset, whose serialize output is all zeros; the previous slot is
                // not changed.
                LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_UPDATING_NETWORK_SETTINGS_INVALID_NETWORK_SETTINGS, null);
                NetworkLogger.addLog("Invalid Network Settings.  Going into Error Mode");

                e.printStackTrace();
                NetworkProperties.setCurrentNetworkSettings(NetworkSettings.getNewNetworkSettingsInErrorMode());
            }

        }

        /**
         * Stamps the applied time and marks the settings APPLYING before sending. The intent
         * carries only an action and a flag, with no extras, and FLAG_INCLUDE_STOPPED_PACKAGES
         * lets it reach receivers in apps that are in the stopped state.
         */
        private void sendIntentToFreescaleApp(NetworkSettings ns)
        {
            ns.setAppliedTimestamp(Calendar.getInstance().getTime());
            ns.setCurrentState(NetworkSettingsState.APPLYING);

            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_SENDING_INTENT_TO_ETHERNET_APP, ns.serialize());
            Intent networkSettingsIntent = new Intent();
            networkSettingsIntent.setAction("com.fsl.ethernet.UPDATE");
            networkSettingsIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            ApplicationProperties.getContext().sendBroadcast(networkSettingsIntent);
        }
    }
}
