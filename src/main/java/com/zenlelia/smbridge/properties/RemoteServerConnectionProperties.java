package com.zenlelia.smbridge.properties;

/**
 * This class will be used to store the static variables representing the connection to the server that will be tested
 */
public class RemoteServerConnectionProperties {
    private static boolean remoteConnectionActive = false;

    public static boolean isRemoteConnectionActive() {
        return remoteConnectionActive;
    }

    public static void setRemoteConnectionActive(boolean remoteConnectionActive) {
        RemoteServerConnectionProperties.remoteConnectionActive = remoteConnectionActive;
    }

    /**
     * Upper bound on the number of queued outgoing communications.
     */
    public static final int MAX_COMMUNICATION_QUEUE_SIZE = 50;
}
