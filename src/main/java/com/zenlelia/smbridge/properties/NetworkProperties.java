/*
 * Holds the current, previous and last applied network settings and whether the connection to SM
 * is working. Apart from the last-applied pair, the accessors are synchronized on the class, and
 * every field is volatile. Reading the current settings before any have been set throws instead of
 * returning null. Marking the connection as working also adds an ASN success log.
 */
package com.zenlelia.smbridge.properties;

import com.zenlelia.smbridge.logs.asn.ASNLog;
import com.zenlelia.smbridge.logs.asn.ASNLogType;
import com.zenlelia.smbridge.logs.asn.ASNManager;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.LastAppliedNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;

public class NetworkProperties {
    private static volatile NetworkSettings currentNetworkSettings;
    private static volatile NetworkSettings previousNetworkSettings;

    private static volatile LastAppliedNetworkSettings lastAppliedNetworkSettings;

    private static volatile boolean validConnectionToSM = false;

    /**
     * Callers must handle InvalidNetworkSettings, which is thrown whenever nothing has been set,
     * or null was set last.
     */
    public synchronized static NetworkSettings getCurrentNetworkSettings() throws InvalidNetworkSettings {
        if (currentNetworkSettings == null) {
            throw new InvalidNetworkSettings("Network Settings are Missing!");
        }

        return currentNetworkSettings;
    }

    public synchronized static void setCurrentNetworkSettings(NetworkSettings currentNetworkSettings) {
        NetworkProperties.currentNetworkSettings = currentNetworkSettings;
    }

    public synchronized static boolean isValidConnectionToSM() {
        return validConnectionToSM;
    }

    public synchronized static void setValidConnectionToSM(boolean validConnectionToSM) {
        NetworkProperties.validConnectionToSM = validConnectionToSM;

        //ASN stuff!!!
        if(validConnectionToSM){
            ASNManager.getInstance().addASNLog(new ASNLog(ASNLogType.ASN_SUCCESSFUL_NETWORK_CONNECTION));
        }
    }

    /**
     * Unlike the current settings, this getter can return null.
     */
    public synchronized static NetworkSettings getPreviousNetworkSettings() {
        return previousNetworkSettings;
    }

    public synchronized static void setPreviousNetworkSettings(NetworkSettings previousNetworkSettings) {
        NetworkProperties.previousNetworkSettings = previousNetworkSettings;
    }

    /**
     * Not synchronized. The field is volatile, so a reader still sees the latest reference set.
     */
    public static LastAppliedNetworkSettings getLastAppliedNetworkSettings() {
        return lastAppliedNetworkSettings;
    }

    public static void setLastAppliedNetworkSettings(LastAppliedNetworkSettings lastAppliedNetworkSettings) {
        NetworkProperties.lastAppliedNetworkSettings = lastAppliedNetworkSettings;
    }
}
