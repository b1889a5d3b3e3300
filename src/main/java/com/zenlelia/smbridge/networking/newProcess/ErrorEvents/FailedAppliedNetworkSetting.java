/*
 * Checked exception carrying a message, caught by PostEthernetApply's settings check.
 */
package com.zenlelia.smbridge.networking.newProcess.ErrorEvents;

public class FailedAppliedNetworkSetting extends Exception
{

    public FailedAppliedNetworkSetting(String message)
    {
        super(message);
    }
}
