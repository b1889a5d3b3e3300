/*
 * Checked exception carrying a message; the callers here handle it by rolling back or switching to
 * error-mode settings.
 */
package com.zenlelia.smbridge.networking.newProcess.ErrorEvents;

public class InvalidNetworkSettings extends Exception
{

    public InvalidNetworkSettings(String message)
    {
        super(message);
    }
}
