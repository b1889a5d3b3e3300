package com.zenlelia.smbridge.properties;

import java.net.Socket;
import java.util.Calendar;

/**
 * This class will be used to store the static variables related to the socket connection that will be used between this service and the local
 * server
 */

public class LocalServerConnectionProperties {

    /**
     * Milliseconds since the epoch, 0 meaning no attempt yet.
     */
    private static long lastConnectionAttempt = 0;

    public static Socket getSocketConnection() {
        return socketConnection;
    }

    public static void setSocketConnection(Socket socketConnection) {
        LocalServerConnectionProperties.socketConnection = socketConnection;
    }

    private static Socket socketConnection;
    public static final String LOCAL_IP = "127.0.0.1";
    /**
     * Interval and timeout values are in minutes.
     */
    public static final int LOCAL_COMMUNICATION_MONITOR_FREQUENCY = 2; //time in minutes
    public static final int LOCAL_CONNECTION_TIMEOUT = 5; //time in minutes
    public static final int MAX_LOCAL_CONNECTION_TIMEOUT = 15;
    public static final int LOCAL_PORT = 9002;

    public static boolean isForceReconnect() {
        return forceReconnect;
    }

    public static void setForceReconnect(boolean forceReconnect) {
        LocalServerConnectionProperties.forceReconnect = forceReconnect;
    }

    private static boolean forceReconnect = false;
    /**
     * Milliseconds since the epoch; 0 means nothing has been received yet.
     */
    private static long lastSuccessfulDisplayCheckIn; //used to track res times

    public static long getLastSuccessfulDisplayCheckIn() {
        return lastSuccessfulDisplayCheckIn;
    }

    /**
     * Body is empty, so the passed value is discarded; markCommunicationWithPlayer is what updates
     * the timestamp.
     */
    public static void setLastSuccessfulDisplayCheckIn(long lastSuccessfulDisplayCheckIn) {
    }

    public static void markCommunicationWithPlayer(){
        lastSuccessfulDisplayCheckIn = Calendar.getInstance().getTime().getTime();
    }

    public static long getLastConnectionAttempt() {
        return lastConnectionAttempt;
    }

    public static void setLastConnectionAttempt(long lastConnectionAttempt) {
        LocalServerConnectionProperties.lastConnectionAttempt = lastConnectionAttempt;
    }

    /**
     * This method is used to test whether or not the display responding based on the bolean return.
     * @param minutes integer value in minutes to be evaluated in generalSettings
     * @return boolean value where if true the player is not responding, if false the player is responding
     */
    public static boolean isPlayerNotResponding(int minutes){
        // Never reports a timeout before the first check-in has been recorded.
        if(lastSuccessfulDisplayCheckIn == 0){return false;} //0 represents a fresh timer

        long timeSinceLastCommunication = (Calendar.getInstance().getTime().getTime() - lastSuccessfulDisplayCheckIn);

        // Minutes converted to milliseconds, for example 5 gives 300000.
        if(timeSinceLastCommunication > (minutes * 1000 * 60)){ //turn to milis
            // Restarting the timer means a single silence is reported once, and again only after
            // another full period.
            lastSuccessfulDisplayCheckIn = Calendar.getInstance().getTime().getTime();
            return true;
        }

        return false;
    }

    public static final int MAX_PENDING_COMMANDS = 50;
    public static final int MIN_RECONNECT_TIME = 1; //time in minutes to wait before reconnecting
}
