/*
 * Background thread that finishes a settings change after the Ethernet app reports success. It
 * waits, cycles eth0 down and up through root netcfg commands, waits again, and then continues
 * only if the current settings load and are in APPLYING, at which point it marks them APPLIED.
 * checkForValidUpdate compares the settings against the board, then probes internet reachability
 * up to five times over http or https as chosen by forceSecureConnection, and records the outcome
 * with NetworkProperties.setValidConnectionToSM. When no internet is found or a checked exception
 * occurs, it rolls back through NetworkRollbackHandler, and falls to error-mode settings if that
 * rollback fails. Unvalidated settings are then sent to RemoteValidator, while validated ones end
 * with NetworkLogger.cleanup().
 */
package com.zenlelia.smbridge.networking.newProcess.Phase3;

import android.util.Log;

import com.zenlelia.smbridge.database.GeneralDataUpdaterSingleton;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.FailedAppliedNetworkSetting;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.Phase4.LocalSettingsChecker;
import com.zenlelia.smbridge.networking.newProcess.Phase4.RemoteValidator;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;
import com.zenlelia.smbridge.networking.newProcess.util.IPGrabber;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkLogger;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkRollbackHandler;
import com.zenlelia.smbridge.networking.newProcess.util.TerminalCommands;
import com.zenlelia.smbridge.properties.NetworkProperties;
import com.zenlelia.smbridge.properties.RESTProperties;
import com.zenlelia.smbridge.rest.RestManager;

import java.io.IOException;

/**
 * Because the class extends Thread, the unqualified sleep() calls below are the inherited static
 * Thread.sleep and pause this worker thread.
 */
public class PostEthernetApply extends Thread implements Runnable
{

    @Override
    public void run()
    {
        // Guarded because there may be no last-applied settings; the getter is called a second
        // time for echoValues.
        if (NetworkProperties.getLastAppliedNetworkSettings() != null)
        {
            NetworkProperties.getLastAppliedNetworkSettings().echoValues();
        }

        // The fixed delays add up to at least 60 s before the checks: 10 s wait, 10 s after eth0
        // down, 10 s after eth0 up, and 30 s in waitForEthernetToComplete. An interrupt skips the
        // rest of this block; for example, one during the first wait skips the down/up cycle
        // entirely.
        try
        {
            waitForEthernetAppToApply();
            shutdownEthernet();
            turnOnEthernet();
        }
        catch (InterruptedException e)
        {
            // When sleep throws InterruptedException it clears the interrupt status, so the 30 s
            // wait that follows runs normally unless the thread is interrupted again.
            e.printStackTrace();
        }

        waitForEthernetToComplete();
        NetworkSettings networkSettings = getNetworkSettings();

        // Null means loading failed, and getNetworkSettings has already stored error-mode
        // settings.
        if(!areNetworkSettingsValid(networkSettings))
            return;

        // Same APPLYING gate as EthernetUpdateFailure, so settings that have already been rolled
        // back or applied are not processed again.
        if(!areNetworkSettingsInAValidState(networkSettings))
            return;

        // Set on the loaded object before the connectivity check, so any rollback below receives
        // settings already marked APPLIED.
        networkSettings.setCurrentState(NetworkSettingsState.APPLIED);
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_SETTINGS_APPLIED, null);
        NetworkLogger.addLog("Post Ethernet Apply - Settings Network Settings state to APPLIED");

        // The shared flag is raised for every change that reaches APPLIED, whether or not the
        // connection check succeeds.
        RESTProperties.needToCheckForHTTPS = true;

        if(!checkForValidUpdate(networkSettings))
        {
            NetworkLogger.addLog("Post Ethernet Apply - Did not find valid internet connection.");
            // When the check fails, unvalidated settings (validated == 0) are not sent to
            // RemoteValidator; only validated ones go on to cleanup.
            if (networkSettings.validated == 1)
                handleValidatedNetworkSettings();
            return;
        }

        // Only validated == 0 goes to the server; any other value takes the already-validated
        // path.
        if(networkSettings.validated == 0)
        {
            handleNonValidatedNetworkSettings(networkSettings);
        }
        else
        {
            handleValidatedNetworkSettings();
        }
    }

    /**
     * Unlike the validated path, this path does not call NetworkLogger.cleanup().
     */
    private void handleNonValidatedNetworkSettings(NetworkSettings networkSettings)
    {
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_SETTINGS_NOT_VALIDATED, null);
        NetworkLogger.addLog("Post Ethernet Apply - Settings NOT validated.  Attempting to Validate");
        RemoteValidator.sendNetworkSettingsToServer(networkSettings);
    }

    private void handleValidatedNetworkSettings()
    {
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_NETWORK_SETTINGS_ALREADY_VALIDATED, null);
        NetworkLogger.addLog("Post Ethernet Apply - Network Settings are Already Validated");
        NetworkLogger.cleanup();
    }

    /**
     * Returns null on failure, after replacing the stored settings with error-mode settings, so
     * callers must check for null.
     */
    private NetworkSettings getNetworkSettings()
    {
        NetworkSettings networkSettings = null;

        try
        {
            networkSettings = NetworkProperties.getCurrentNetworkSettings();
        }
        catch (InvalidNetworkSettings invalidNetworkSettings)
        {
            NetworkLogger.addLog("Post Ethernet Apply - getNetworkSettings failed, so setting to ERROR MODE");
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_FAILED_TO_GET_ETHERNET_SETTINGS, null);
            NetworkProperties.setCurrentNetworkSettings(NetworkSettings.getNewNetworkSettingsInErrorMode());
            networkSettings = null;
        }

        return networkSettings;
    }



    private boolean areNetworkSettingsValid(NetworkSettings networkSettings)
    {
        if(networkSettings == null)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_NETWORK_SETTINGS_NULL, null);
            NetworkLogger.addLog("Post Ethernet Apply - Network Settings were NULL");
            return false;
        }

        return true;
    }

    /**
     * Wraps networkStateCorrect and adds a summary log line when the state is wrong.
     */
    private boolean areNetworkSettingsInAValidState(NetworkSettings networkSettings)
    {
        if (!networkStateCorrect(networkSettings))
        {
            NetworkLogger.addLog("Post Ethernet Apply - Network State was not correct to move forward with further Network Settings application");
            return false;
        }

        return true;
    }

    /**
     * Returns true only when a probe succeeds or the settings are validated static (networkMode
     * 1). Every exception path returns false, the InvalidNetworkSettings catch by falling through
     * to the final return.
     */
    private boolean checkForValidUpdate(NetworkSettings networkSettings)
    {
        try
        {
            NetworkLogger.addLog("Post Ethernet Apply - Checking if Network Settings Match");
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_CHECK_IF_NETWORK_SETTINGS_MATCH, null);

            // Any checked exception raised from here on lands in one of the catch blocks below,
            // and each of them attempts a rollback.
            LocalSettingsChecker.checkNetworkSettingsMatch(networkSettings);

            try
            {
                // A failed IP lookup is only logged and does not affect the result.
                NetworkLogger.addLog("Current Board IP Address: " + IPGrabber.getCurrentIP());
            }
            catch (IOException e)
            {
                NetworkLogger.addLog("Unable to Grab Current IP Address");
                LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_UNABLE_TO_GET_CURRENT_IP_ADDRESS, null);
            }

            // Validated static settings skip the internet probes entirely and are counted as a
            // valid connection.
            if (networkSettings.networkMode == 1 && networkSettings.validated == 1)
            {
                NetworkLogger.addLog("Network Settings are Validated Static IP.  Setting Internet Connection Status to: Internet Found!");
                NetworkProperties.setValidConnectionToSM(true);
                return true;
            }

            // Read once before the loop. 0 alternates between http and https, 2 forces http, and
            // any other value, including 1, forces https.
            int forceSecureConnection = GeneralDataUpdaterSingleton.getInstance().getForceSecureConnection();
            boolean foundInternet = false;
            // At most five attempts. A success only ends the loop at the top of the next
            // iteration, so the 5 s sleep still follows it; success on attempt 2 means two probes
            // and 10 s of sleep.
            for(int cnt = 0; cnt < 5; cnt++)
            {
                if(foundInternet)
                    break;

                LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_CHECKING_FOR_INTERNET_CONNECTION, String.valueOf(cnt + 1));
                NetworkLogger.addLog("Checking For Internet Connectivity.  Attempt #" + (cnt + 1));

                if(forceSecureConnection == 0)
                {
                    Log.d("PostEthernetApply", "Force Network Connection is set to 0 (OPEN).  Checking for connection type available now.");
                    // In open mode, attempts 1 to 3 (cnt 0 to 2) probe over http and attempts 4
                    // and 5 over https.
                    if(cnt < 3)
                    {
                        Log.d("PostEthernetApply", "Checking for HTTP internet connection");
                        foundInternet = RestManager.processCheckForInternet("http://");
                    }
                    else
                    {
                        Log.d("PostEthernetApply", "Checking for HTTPS internet connection");
                        foundInternet = RestManager.processCheckForInternet("https://");
                    }
                }
                else if (forceSecureConnection == 2)
                {
                    Log.d("PostEthernetApply", "Force Network Connection is set to 2 (UNSECURE).  Forcing Unsecure Communication");
                    foundInternet = RestManager.processCheckForInternet("http://");
                }
                else
                {
                    Log.d("PostEthernetApply", "Force Network Connection is set to 1 (SECURE).  Forcing Secure Communication");
                    foundInternet = RestManager.processCheckForInternet("https://");
                }

                // The sleep also runs after the last attempt, so five failed probes add 25 s of
                // sleep on top of the probe time.
                sleep(5000);
            }

            if(!foundInternet)
            {
                NetworkLogger.addLog("Post Ethernet Apply - Failed To Find Valid Internet Connection.  Rolling Back Network Settings");
                LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_NO_INTERNET_CONNECTION, null);
                // If this rollback throws InvalidNetworkSettings, setValidConnectionToSM(false) is
                // skipped and the InvalidNetworkSettings catch below handles it instead.
                NetworkRollbackHandler.rollBackupNetworkSettings(networkSettings, "No Internet Found");
                NetworkProperties.setValidConnectionToSM(false);
                return false;
            }

            NetworkProperties.setValidConnectionToSM(true);
            return true;
        }
        catch (FailedAppliedNetworkSetting failedAppliedNetworkSetting)
        {
            failedAppliedNetworkSetting.printStackTrace();
            NetworkLogger.addLog("Post Ethernet Apply - Failed To Apply Network Settings");
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_FAILED_TO_APPLY_NETWORK_SETTINGS, null);
            // try to rollback network settings
            try
            {
                NetworkRollbackHandler.rollBackupNetworkSettings(networkSettings, "PostEthernetApply Failed");
            }
            catch (InvalidNetworkSettings e)
            {
                e.printStackTrace();
                NetworkLogger.addLog("Post Ethernet Apply - Invalid Network Settings.  Settings Network Settings to ERROR MODE");
                LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_INVALID_NETWORK_SETTINGS, "Error-1");
                NetworkProperties.setCurrentNetworkSettings(NetworkSettings.getNewNetworkSettingsInErrorMode());
            }
            return false;
        }
        catch (InvalidNetworkSettings invalidNetworkSettings)
        {
            NetworkLogger.addLog("Post Ethernet Apply - Invalid Network Settings.  Attempting to Roll Back");
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_INVALID_NETWORK_SETTINGS, "Error-2");
            invalidNetworkSettings.printStackTrace();
            try
            {
                NetworkRollbackHandler.rollBackupNetworkSettings(networkSettings, "PostEthernetApply Received Invalid Network Settings");
            }
            catch (InvalidNetworkSettings e)
            {
                LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_INVALID_NETWORK_SETTINGS, "Error-3");
                NetworkLogger.addLog("Post Ethernet Apply - After Invalid Network Settings Failure, also failed Rollback.  Setting Network Settings to ERROR MODE");
                e.printStackTrace();
                NetworkProperties.setCurrentNetworkSettings(NetworkSettings.getNewNetworkSettingsInErrorMode());
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            NetworkLogger.addLog("Post Ethernet Apply - Thread was Interrupted");
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_THREAD_INTERRUPTED, null);
            try
            {
                NetworkLogger.addLog("Post Ethernet Apply - Failed Due To Thread Interruption");
                NetworkRollbackHandler.rollBackupNetworkSettings(networkSettings, "PostEthernetApply Failed Due To Thread Interrupted");
            }
            catch (InvalidNetworkSettings invalidNetworkSettings)
            {
                NetworkLogger.addLog("Post Ethernet Apply - InterruptedException - Invalid Network settings - Setting to ERROR MODE");
                LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_INVALID_NETWORK_SETTINGS, "Error-4");
                invalidNetworkSettings.printStackTrace();
                NetworkProperties.setCurrentNetworkSettings(NetworkSettings.getNewNetworkSettingsInErrorMode());
            }

            return false;
        }

        // Reached only from the InvalidNetworkSettings catch.
        return false;
    }

    /**
     * A fixed pause with no polling; the Ethernet app's progress is not checked.
     */
    private void waitForEthernetAppToApply() throws InterruptedException
    {
        NetworkLogger.addLog("Waiting for 10 seconds for Ethernet App To Apply");
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_WAIT_10_SECONDS_FOR_ETH_TO_APPLY, null);
        sleep(10000);
    }

    private void shutdownEthernet() throws  InterruptedException
    {
        NetworkLogger.addLog("Shutting Down Ethernet");
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_SHUTTING_DOWN_ETHERNET, null);
        // Brings eth0 down through a root shell, then pauses 10 s before turnOnEthernet brings it
        // back up.
        TerminalCommands.runCommand("su root netcfg eth0 down echo done");
        sleep(10000);
    }

    private void turnOnEthernet() throws  InterruptedException
    {
        NetworkLogger.addLog("Turning Ethernet Back On");
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_TURNING_ON_ETHERNET, null);
        TerminalCommands.runCommand("su root netcfg eth0 up echo done");
        sleep(10000);
        NetworkLogger.addLog("Ethernet Should Be Back On.");
        LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_SHOULD_BE_ON, null);
    }

    /**
     * Compares the states' numeric values rather than the enum constants themselves.
     */
    private boolean networkStateCorrect(NetworkSettings networkSettings)
    {
        if(networkSettings.getCurrentState().toValue() != NetworkSettingsState.APPLYING.toValue())
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_POST_ETH_APPLY_NETWORK_STATE_NOT_IN_APPLYING_MODE, null);
            NetworkLogger.addLog("Post Ethernet Apply - Network State is not set to APPLYING");
            return false;
        }

        return true;
    }

    /**
     * An interrupt here is swallowed: the pause is cut short, but run() still goes on to load and
     * check the settings.
     */
    private void waitForEthernetToComplete()
    {
        try
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_WAIT_30_SECONDS_FOR_SYSTEM_TO_UPDATE, null);
            NetworkLogger.addLog("Waiting 30 Seconds For Everything To Complete");
            sleep(30000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_FAILED_30_SECOND_PAUSE, null);
            NetworkLogger.addLog("Failed To Pause For 30 Seconds");
        }
    }
}
