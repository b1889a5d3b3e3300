/*
 * Holds the latest installed versions of four apps, refreshed by checkAppVersions, which reads the
 * player and watchdog versions from files and sets the bridge version directly. It also copies the
 * values into static fields, so other code can read the last results without a VersionChecker
 * instance. The root version is never assigned here and stays 0.
 */
package com.zenlelia.smbridge.versioning.versionLookup;

public class VersionChecker {

    private int playerVersion;
    private int bridgeVersion;
    private int watchdogVersion;
    private int rootVersion;

    public static final String PLAYER_FILE_NAME="player.txt";
    public static final String WATCHDOG_FILE_NAME="watchdog.txt";

    /**
     * The static copies hold 0 until checkAppVersions first runs.
     */
    private static int staticPlayerVersion = 0;
    private static int staticBridgeVersion = 0;
    private static int staticWatchdogVersion = 0;

    public int getPlayerVersion() {
        return playerVersion;
    }

    public int getBridgeVersion() {
        return bridgeVersion;
    }

    public int getWatchdogVersion() {
        return watchdogVersion;
    }

    public int getRootVersion() {
        return rootVersion;
    }

    public void checkAppVersions(){
        FileReader fileReader = new FileReader();
        playerVersion = fileReader.getPlayerVersion();
        // The bridge version is fixed in code rather than read from a file.
        bridgeVersion = 403;
        watchdogVersion = fileReader.getWatchdogVersion();

        //set static values for retrieval
        staticPlayerVersion = playerVersion;
        staticBridgeVersion = bridgeVersion;
        staticWatchdogVersion = watchdogVersion;

    }

    public static int getStaticPlayerVersion(){
        return staticPlayerVersion;
    }

    public static int getStaticBridgeVersion(){
        return staticBridgeVersion;
    }

    public static int getStaticWatchdogVersion(){
        return staticWatchdogVersion;
    }

}
