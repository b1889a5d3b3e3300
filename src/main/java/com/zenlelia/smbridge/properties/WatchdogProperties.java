/*
 * Shared watchdog counters: attempts against a maximum of three, plus a restart day that starts at
 * -1.
 */
package com.zenlelia.smbridge.properties;

public class WatchdogProperties {
    public static final int MAX_WATCHDOG_ATTEMPTS = 3;
    public static int countOfAttempts = 0;

    public static int last2AMPlayerRestart_Day = -1;
}
